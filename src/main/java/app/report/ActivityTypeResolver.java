package app.report;

import android.app.Activity;

import app.preferences.ChoiceStore;

/**
 * Picks kind from the first matching choice in the store. Kinds 3 and 4 differ only by a second
 * choice.
 */
public final class ActivityTypeResolver {

    public final Activity activity;
    public final int kind;

    public ActivityTypeResolver(Activity activity, ChoiceStore choices) {
        this.activity = activity;

        if (choices.contains(activity.getString(2131755927))) {
            kind = 11;
        } else if (choices.contains(activity.getString(2131755930))) {
            kind = 1;
        } else if (choices.contains(activity.getString(2131755811))) {
            kind = 2;
        } else if (choices.contains(activity.getString(2131755426))) {

            if (choices.contains(activity.getString(2131755428))) {
                kind = 3;
            } else {
                kind = 4;
            }

        } else {
            kind = 5;
        }

        // When nothing matched, "S4" is added to the store.
        if (kind == 5) {
            choices.add("S4");
        }
    }

}

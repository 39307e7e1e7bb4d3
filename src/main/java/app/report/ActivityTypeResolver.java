/*
 * Sets kind from the first marker string found in the choice store, tested in a fixed order, and
 * adds "S4" to the store when none matched.
 */
package app.report;

import android.app.Activity;

import app.preferences.ChoiceStore;
import com.service.secretary.R;

public final class ActivityTypeResolver {

    public final Activity activity;
    public final int kind;

    public ActivityTypeResolver(Activity activity, ChoiceStore choices) {
        this.activity = activity;

        if (choices.contains(activity.getString(R.string.s4_23_Name))) {
            kind = 11;
        } else if (choices.contains(activity.getString(R.string.s4_Hours))) {
            kind = 1;
        } else if (choices.contains(activity.getString(R.string.ru_s4_Hours))) {
            kind = 2;
        } else if (choices.contains(activity.getString(R.string.es1_s4_Hours))) {

            // Inside the es1 hours branch, the es1 name marker picks 3 and its absence picks 4.
            if (choices.contains(activity.getString(R.string.es1_s4_Name))) {
                kind = 3;
            } else {
                kind = 4;
            }

        } else {
            kind = 5;
        }

        if (kind == 5) {
            choices.add("S4");
        }
    }

}

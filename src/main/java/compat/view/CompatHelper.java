/*
 * Static wrappers that each forward one setter call to a notification, window-insets, popup-window
 * or search-view object, mostly with fixed values; none share state.
 */
package compat.view;

import android.app.Notification;
import android.graphics.Insets;
import android.view.WindowInsets;
import android.widget.ListPopupWindow;

import androidx.appcompat.widget.AppCompatPopupWindow;
import androidx.appcompat.widget.SearchView;

public abstract class CompatHelper {

    public static void clearActionContextual(final Notification.Action.Builder builder) {
    	// The contextual flag is forced off; the caller's builder is changed in place.
    	builder.setContextual(false);
    }

    public static void clearBubbleMetadata(final Notification.Builder builder) {
    	// Passing null leaves the built notification without bubble metadata.
    	builder.setBubbleMetadata(null);
    }

    public static void setSystemGeneratedContextualActions(final Notification.Builder builder, final boolean allowed) {
    	// The caller's flag decides whether the system may add its own contextual actions.
    	builder.setAllowSystemGeneratedContextualActions(allowed);
    }

    public static void setSystemWindowInsets(final WindowInsets.Builder builder, final Insets insets) {
    	builder.setSystemWindowInsets(insets);
    }

    public static void setClippedToScreen(final AppCompatPopupWindow popupWindow) {
    	popupWindow.setIsClippedToScreen(true);
    }

    public static void setStableInsets(final WindowInsets.Builder builder, final Insets insets) {
    	builder.setStableInsets(insets);
    }

    public static void disableTouchModal(final AppCompatPopupWindow popupWindow) {
    	popupWindow.setTouchModal(false);
    }

    public static void setAutoCompleteInputMode(final SearchView.SearchAutoComplete searchAutoComplete) {
    	// INPUT_METHOD_NEEDED marks the suggestion popup as needing to work with the input method,
    	// whatever its focus.
    	searchAutoComplete.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
    }

}

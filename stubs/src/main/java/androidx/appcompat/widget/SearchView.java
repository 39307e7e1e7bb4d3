// Stand-in for androidx.appcompat.widget.SearchView (and its SearchAutoComplete text field): the
// framework SearchView.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Subclasses the framework SearchView, whereas the library's SearchView is its own view with its
 * own layout.
 */
public class SearchView extends android.widget.SearchView {
	public SearchView(Context context) {
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Not the text field inside this SearchView, which is the framework's own; the library's
	 * extends AppCompatAutoCompleteTextView.
	 */
	public static class SearchAutoComplete extends AutoCompleteTextView {
		public SearchAutoComplete(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}
}

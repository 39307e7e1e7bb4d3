package app.ui;

import android.os.Bundle;

/**
 * A list that loads again from a state bundle, as CursorListFragment does.
 */
public interface ReloadableList {
	void restartLoading(Bundle state);

	Bundle createState();
}

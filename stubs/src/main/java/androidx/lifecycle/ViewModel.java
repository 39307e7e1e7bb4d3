// Stand-in for androidx.lifecycle.ViewModel.
package androidx.lifecycle;

public abstract class ViewModel {
	/**
	 * Called when the owner's store is cleared, the model being no longer used.
	 */
	protected void onCleared() {
	}
}

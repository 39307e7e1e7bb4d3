/*
 * View model that owns loader records keyed by id; when cleared, it retires each record and
 * empties the map.
 */
package app.loader;

import androidx.lifecycle.ViewModel;

import androidx.collection.SparseArrayCompat;

public class LoaderViewModel extends ViewModel {
	public static final SharedLoaderFactory FACTORY = new SharedLoaderFactory(0);
	public boolean dirty = false;
	public final SparseArrayCompat loaders = new SparseArrayCompat();

	@Override
	public final void onCleared() {
		SparseArrayCompat loaderMap = this.loaders;
		int size = loaderMap.size();
		for (int i = 0; i < size; i++) {
			((LoaderInfo) loaderMap.valueAt(i)).retire(true);
		}
		// The backing array is nulled and the size reset directly, leaving the map empty with
		// nothing to compact.
		int count = loaderMap.mSize;
		Object[] values = loaderMap.mValues;
		for (int j = 0; j < count; j++) {
			values[j] = null;
		}
		loaderMap.mSize = 0;
		loaderMap.mGarbage = false;
	}
}

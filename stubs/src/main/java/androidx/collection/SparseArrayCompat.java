// Stand-in for androidx.collection.SparseArrayCompat.
package androidx.collection;

import java.util.Arrays;

/**
 * Not generic, unlike the library's SparseArrayCompat<E>; keys are kept sorted in the first mSize
 * slots.
 */
public class SparseArrayCompat {
	/**
	 * Starts with 4 slots and doubles when full; the library's default capacity is 10.
	 */
	public int[] mKeys = new int[4];
	public Object[] mValues = new Object[4];
	public int mSize;
	/**
	 * Never set: remove shifts later entries down at once, where the library marks the slot
	 * deleted and compacts later.
	 */
	public boolean mGarbage;

	public Object get(int key) {
		int i = Arrays.binarySearch(mKeys, 0, mSize, key);
		return i < 0 ? null : mValues[i];
	}

	public void put(int key, Object value) {
		int i = Arrays.binarySearch(mKeys, 0, mSize, key);
		if (i >= 0) {
			mValues[i] = value;
			return;
		}
		i = ~i;
		if (mSize == mKeys.length) {
			mKeys = Arrays.copyOf(mKeys, mSize * 2);
			mValues = Arrays.copyOf(mValues, mSize * 2);
		}
		System.arraycopy(mKeys, i, mKeys, i + 1, mSize - i);
		System.arraycopy(mValues, i, mValues, i + 1, mSize - i);
		mKeys[i] = key;
		mValues[i] = value;
		mSize++;
	}

	public void remove(int key) {
		int i = Arrays.binarySearch(mKeys, 0, mSize, key);
		if (i >= 0) {
			System.arraycopy(mKeys, i + 1, mKeys, i, mSize - i - 1);
			System.arraycopy(mValues, i + 1, mValues, i, mSize - i - 1);
			mValues[--mSize] = null;
		}
	}

	public int size() {
		return mSize;
	}

	public Object valueAt(int index) {
		return mValues[index];
	}
}

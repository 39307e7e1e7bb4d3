package app.db;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decoded bitmaps by their URI, the least recently used first; size counts their bytes, and past
 * the limit (a quarter of the heap) the oldest go.
 */
public final class MemoryCache {
	public final Map<String, Bitmap> bitmaps = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
	public long size;
	public long limit = Runtime.getRuntime().maxMemory() / 4;

	public void put(String key, Bitmap bitmap) {
		synchronized (bitmaps) {
			Bitmap old = bitmaps.put(key, bitmap);
			size += bitmap.getByteCount() - (old != null ? old.getByteCount() : 0);
			Iterator<Map.Entry<String, Bitmap>> oldest = bitmaps.entrySet().iterator();
			while (size > limit && oldest.hasNext()) {
				size -= oldest.next().getValue().getByteCount();
				oldest.remove();
			}
		}
	}
}

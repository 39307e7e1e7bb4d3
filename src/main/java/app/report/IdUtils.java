package app.report;

import java.util.List;

/**
 * The ids of the rows checked in a list, as the "ListIds" extra carries them.
 */
public final class IdUtils {
	public static long[] toIds(List<Long> ids) {
		long[] values = new long[ids == null ? 0 : ids.size()];
		for (int i = 0; i < values.length; i++) {
			values[i] = ids.get(i);
		}
		return values;
	}
}

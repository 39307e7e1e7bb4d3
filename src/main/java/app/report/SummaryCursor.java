/*
 * Presents a list of AttendanceResult rows through the Cursor interface so they can be read like a
 * query result. Thirteen column names are fixed at construction: _id, Year and Month, then five
 * midweek and five weekend columns for meetings, attendance, average, second attendance and second
 * average. The value getters read the row at the current position by column index, and isNull
 * reports missing averages. The move methods keep the position within 0 to count-1 or leave it
 * unchanged. Observer, notification URI and buffer-copy calls are accepted but do nothing.
 */
package app.report;

import android.content.ContentResolver;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;

public final class SummaryCursor implements Cursor
{
	/**
	 * Both fields point to the same list. close() clears it, so sourceRows is emptied as well,
	 * even though only rows is set to null.
	 */
	public final ArrayList<AttendanceResult> sourceRows;
	public final ArrayList<String> columnNames;
	public ArrayList<AttendanceResult> rows;
	/**
	 * Starts before the first row. The getters index the list with this value, so they throw at -1
	 * until a move succeeds.
	 */
	public int position = -1;
	public Bundle extras;

	public SummaryCursor(ArrayList<AttendanceResult> data)
	{
		super();
		this.rows = data;
		this.sourceRows = data;
		this.columnNames = new ArrayList<String>();
		this.columnNames.add("_id");
		this.columnNames.add("Year");
		this.columnNames.add("Month");

		// Each name is a field name plus a meeting suffix; for example, Average plus MidWeek gives
		// AverageMidWeek at index 5. The order of these names must match the index chains in
		// getInt, getLong, getString and isNull.
		this.columnNames.add("Meetings" + "MidWeek");
		this.columnNames.add("Attendance" + "MidWeek");
		this.columnNames.add("Average" + "MidWeek");
		this.columnNames.add("Attendance2" + "MidWeek");
		this.columnNames.add("Average2" + "MidWeek");

		this.columnNames.add("Meetings" + "WeekEnd");
		this.columnNames.add("Attendance" + "WeekEnd");
		this.columnNames.add("Average" + "WeekEnd");
		this.columnNames.add("Attendance2" + "WeekEnd");
		this.columnNames.add("Average2" + "WeekEnd");
	}

	@Override
	public void close()
	{
		// Setting rows to null marks the cursor closed: afterwards getCount returns 0, isClosed
		// returns true and requery returns false.
		this.rows.clear();
		this.rows = null;
	}

	@Override
	public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer)
	{
	}

	@Override
	public void deactivate()
	{
	}

	@Override
	public byte[] getBlob(int columnIndex)
	{
		return new byte[0];
	}

	@Override
	public int getColumnCount()
	{
		return this.columnNames.size();
	}

	@Override
	public int getColumnIndex(String columnName)
	{
		// An unknown name gives -1, as ArrayList.indexOf returns.
		return this.columnNames.indexOf(columnName);
	}

	@Override
	public int getColumnIndexOrThrow(String columnName)
	{
		// Membership is checked first, so an unknown name throws instead of returning -1.
		if (!this.columnNames.contains(columnName)) {
			throw new IllegalArgumentException("Column " + columnName + " not found!)");
		}
		return this.columnNames.indexOf(columnName);
	}

	@Override
	public String getColumnName(int columnIndex)
	{
		return this.columnNames.get(columnIndex);
	}

	@Override
	public String[] getColumnNames()
	{
		// Returns a new array on each call, so changes to the array do not reach the column list.
		return this.columnNames.toArray(new String[0]);
	}

	@Override
	public int getCount()
	{
		// After close this is 0, which makes every move method return false.
		return this.rows == null ? 0 : this.rows.size();
	}

	@Override
	public double getDouble(int columnIndex)
	{
		return isNull(columnIndex) ? 0 : 0;
	}

	@Override
	public Bundle getExtras()
	{
		return this.extras;
	}

	@Override
	public float getFloat(int columnIndex)
	{
		return isNull(columnIndex) ? 0f : 0f;
	}

	@Override
	public int getInt(int columnIndex)
	{
		// isNull is checked first, so a missing average gives 0 instead of unboxing null. For
		// example, at position 2, column 9 gives the weekend attendance of the third row. Any
		// index above 12 gives 0.
		return isNull(columnIndex)
					? 0
					: (columnIndex == 0)
							? this.sourceRows.get(position).period.month
							: (columnIndex == 1)
									? this.sourceRows.get(position).period.year
									: (columnIndex == 2)
										? this.sourceRows.get(position).period.month
										: (columnIndex == 3)
											? this.sourceRows.get(position).midWeek.meetings
											: (columnIndex == 4)
												? this.sourceRows.get(position).midWeek.getAttendance()
												: (columnIndex == 5)
													? this.sourceRows.get(position).midWeek.getAverage()
													: (columnIndex == 6)
														? this.sourceRows.get(position).midWeek.getAttendance2()
														: (columnIndex == 7)
															? this.sourceRows.get(position).midWeek.getAverage2()
															: (columnIndex == 8)
																? this.sourceRows.get(position).weekEnd.meetings
																: (columnIndex == 9)
																	? this.sourceRows.get(position).weekEnd.getAttendance()
																	: (columnIndex == 10)
																		? this.sourceRows.get(position).weekEnd.getAverage()
																		: (columnIndex == 11)
																			? this.sourceRows.get(position).weekEnd.getAttendance2()
																			: (columnIndex == 12)
																				? this.sourceRows.get(position).weekEnd.getAverage2()
																				: 0;
	}

	@Override
	public long getLong(int columnIndex)
	{
		// Widens the int result to long. A missing average reads as 0, as does an index above 12.
		int v = isNull(columnIndex)
				? 0
				: (columnIndex == 0)
					? this.sourceRows.get(position).period.month
					: (columnIndex == 1)
							? this.sourceRows.get(position).period.year
							: (columnIndex == 2)
								? this.sourceRows.get(position).period.month
								: (columnIndex == 3)
									? this.sourceRows.get(position).midWeek.meetings
									: (columnIndex == 4)
										? this.sourceRows.get(position).midWeek.getAttendance()
										: (columnIndex == 5)
											? this.sourceRows.get(position).midWeek.getAverage()
											: (columnIndex == 6)
												? this.sourceRows.get(position).midWeek.getAttendance2()
												: (columnIndex == 7)
													? this.sourceRows.get(position).midWeek.getAverage2()
													: (columnIndex == 8)
														? this.sourceRows.get(position).weekEnd.meetings
														: (columnIndex == 9)
															? this.sourceRows.get(position).weekEnd.getAttendance()
															: (columnIndex == 10)
																? this.sourceRows.get(position).weekEnd.getAverage()
																: (columnIndex == 11)
																	? this.sourceRows.get(position).weekEnd.getAttendance2()
																	: (columnIndex == 12)
																		? this.sourceRows.get(position).weekEnd.getAverage2()
																		: 0;
		return v;
	}

	@Override
	public Uri getNotificationUri()
	{
		return null;
	}

	@Override
	public int getPosition()
	{
		return this.position;
	}

	@Override
	public short getShort(int columnIndex)
	{
		return 0;
	}

	@Override
	public String getString(int columnIndex)
	{
		// Works like getInt but returns text. For example, a weekend meeting count of 4 in column
		// 8 gives "4". Missing averages and indices above 12 give null.
		return isNull(columnIndex)
					? null
					: (columnIndex == 0)
							? String.valueOf(this.sourceRows.get(position).period.month)
							: (columnIndex == 1)
									? String.valueOf(this.sourceRows.get(position).period.year)
									: (columnIndex == 2)
										? String.valueOf(this.sourceRows.get(position).period.month)
										: (columnIndex == 3)
											? String.valueOf(this.sourceRows.get(position).midWeek.meetings)
											: (columnIndex == 4)
												? String.valueOf(this.sourceRows.get(position).midWeek.getAttendance())
												: (columnIndex == 5)
													? String.valueOf(this.sourceRows.get(position).midWeek.getAverage())
													: (columnIndex == 6)
														? String.valueOf(this.sourceRows.get(position).midWeek.getAttendance2())
														: (columnIndex == 7)
															? String.valueOf(this.sourceRows.get(position).midWeek.getAverage2())
															: (columnIndex == 8)
																? String.valueOf(this.sourceRows.get(position).weekEnd.meetings)
																: (columnIndex == 9)
																	? String.valueOf(this.sourceRows.get(position).weekEnd.getAttendance())
																	: (columnIndex == 10)
																		? String.valueOf(this.sourceRows.get(position).weekEnd.getAverage())
																		: (columnIndex == 11)
																			? String.valueOf(this.sourceRows.get(position).weekEnd.getAttendance2())
																			: (columnIndex == 12)
																				? String.valueOf(this.sourceRows.get(position).weekEnd.getAverage2())
																				: null;
	}

	@Override
	public int getType(int columnIndex)
	{
		// All thirteen defined columns report INTEGER, even an average that isNull reports as
		// missing; any other index reports NULL.
		switch (columnIndex) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
			return Cursor.FIELD_TYPE_INTEGER;
		default:
			return Cursor.FIELD_TYPE_NULL;
		}
	}

	@Override
	public boolean getWantsAllOnMoveCalls()
	{
		return false;
	}

	@Override
	public boolean isAfterLast()
	{
		// With no rows, count-1 is -1, so position 0 and above already count as after last, while
		// -1 does not.
		return this.position > (getCount() - 1) ;
	}

	@Override
	public boolean isBeforeFirst()
	{
		return this.position == -1;
	}

	@Override
	public boolean isClosed()
	{
		return this.rows == null;
	}

	@Override
	public boolean isFirst()
	{
		return this.position == 0;
	}

	@Override
	public boolean isLast()
	{
		// With no rows this is true at position -1, because count-1 is also -1.
		return this.position == getCount() - 1;
	}

	/**
	 * Only the four average indices read the row at the current position; every other index
	 * returns false without touching the list.
	 */
	@Override
	public boolean isNull(int columnIndex)
	{
		// only the average columns can be missing
		return (columnIndex == 5)
					? this.sourceRows.get(position).midWeek.getAverage() == null
					: (columnIndex == 7)
						? this.sourceRows.get(position).midWeek.getAverage2() == null
						: (columnIndex == 10)
							? this.sourceRows.get(position).weekEnd.getAverage() == null
							: (columnIndex == 12)
								? this.sourceRows.get(position).weekEnd.getAverage2() == null
								: false;
	}

	@Override
	public boolean move(int offset)
	{
		// The target is checked before the position changes, so a refused move leaves the position
		// where it was. For example, with 3 rows at position 0, move(-1) targets -1 and returns
		// false, while move(2) reaches the last row.
		int pos = this.position + offset;
		if ((getCount() == 0) || (pos < 0) || (pos > getCount() - 1)) {
			return false;
		}
		this.position += offset;
		return true;
	}

	@Override
	public boolean moveToFirst()
	{
		// On an empty cursor the position stays as it was and false is returned.
		if (getCount() > 0) {
			this.position = 0;
			return true;
		}
		return false;
	}

	@Override
	public boolean moveToLast()
	{
		if (getCount() > 0) {
			this.position = getCount() - 1;
			return true;
		}
		return false;
	}

	@Override
	public boolean moveToNext()
	{
		return move(1);
	}

	@Override
	public boolean moveToPosition(int pos)
	{
		// Uses the same bounds as move: pos must lie between 0 and count-1.
		if ((getCount() == 0) || (pos < 0) || (pos > getCount() - 1)) {
			return false;
		}
		this.position = pos;
		return true;
	}

	@Override
	public boolean moveToPrevious()
	{
		return move(-1);
	}

	@Override
	public void registerContentObserver(ContentObserver observer)
	{
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
	}

	@Override
	public boolean requery()
	{
		// Only reports whether the cursor is still open; nothing is reloaded.
		return this.rows != null;
	}

	@Override
	public Bundle respond(Bundle extras)
	{
		return null;
	}

	@Override
	public void setExtras(Bundle extras)
	{
		// Extras are stored here and handed back by getExtras; respond ignores its argument and
		// returns null.
		this.extras = extras;
	}

	@Override
	public void setNotificationUri(ContentResolver cr, Uri uri)
	{
	}

	@Override
	public void unregisterContentObserver(ContentObserver observer)
	{
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
	}
}

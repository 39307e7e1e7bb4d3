/*
 * Shows an attendance result for a contact group as a summary card and a bar chart of up to two
 * series. onCreate registers the fragment as its own loader callbacks. onCreateView inflates the
 * cards and starts the loader from buildState(), and onCreateLoader gives an AttendanceLoader the
 * database it opens on first use. onLoadFinished then pushes the result into both cards. The
 * database stays open from that first loader creation until onDestroyView closes it, and taps on
 * either card go to the host activity through the listener set in onAttach.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BaseDataSet;
import com.service.secretary.CardAttendance;
import com.service.secretary.CardAttendanceGraph;
import com.service.secretary.R;

import java.util.ArrayList;

import app.db.ContactGroup;
import app.loader.AxisLabelFormatter;
import app.loader.SharedLoaderFactory;
import app.loader.LoaderCallbacks;
import app.util.ErrorLogger;
import app.content.AsyncLoader;
import app.ui.DateValue;
import app.ui.LoaderFragment;
import app.util.AppUtils;

public class AttendanceFragment extends LoaderFragment implements LoaderCallbacks {
	/**
	 * Shared do-nothing listener used before attach and after detach, so the click handlers can
	 * call listener without a null check.
	 */
	public static final NoopAttendanceListener NO_LISTENER = new NoopAttendanceListener();
	public CardAttendanceGraph attendanceGraph;
	public CardAttendance cardAttendance;
	public AppDatabase database;
	public AttendanceListener listener = NO_LISTENER;
	public ContactGroup group;
	public DateValue day;
	public int option;

	@Override
	public final void readExtras(Bundle extras) {
		group = new ContactGroup(extras);
		if (extras.containsKey("Day"))
			day = new DateValue(extras);
		if (extras.containsKey("Option"))
			option = extras.getInt("Option");
	}

	@Override
	public final void writeExtras(Bundle extras) {
		// Writes the group id and name, the day and the option; day must already be set, since it
		// is written without a check.
		extras.putInt("idGroup", group.groupId);
		extras.putString("GroupDesc", group.name);
		day.writeTo(extras);
		extras.putInt("Option", option);
	}

	@Override
	public final void onLoaderReset() {

	}

	@Override
	public final void onLoadFinished(AsyncLoader loader, Object result) {
		final AttendanceResult attendanceResult = (AttendanceResult) result;
		// Only loader id 0 is handled; results from any other loader id are ignored.
		if (loader.id == 0) {
			cardAttendance.showResult(attendanceResult);
			CardAttendanceGraph graph = attendanceGraph;
			BarChart chart = (BarChart) graph.chart;
			Context context = graph.context;
			graph.labels = attendanceResult.labels;
			graph.values = attendanceResult.values;
			try {
				// Clears any earlier highlight before the chart data is replaced.
				chart.highlightValues(null);
				ArrayList dataSets = new ArrayList<>();
				ArrayList entries = attendanceResult.entries;
				if (entries != null && entries.size() > 0) {
					BaseDataSet<BarEntry> set = new BarDataSet(attendanceResult.entries, context.getString(R.string.loc_meeting_midweek));
					set.setColor(AppUtils.getColor(context, R.color.chart_bar_midweek));
					set.setValueTextColor(AppUtils.getColor(context, R.color.chart_value_text));
					set.setValueFormatter(new SharedLoaderFactory(20));
					// Fewer than 10 bars get 7-point value labels, and 10 or more get 6-point
					// labels so the values crowd less.
					if (attendanceResult.entries.size() < 10) {
						set.setValueTextSize(7.0F);
					} else {
						set.setValueTextSize(6.0F);
					}
					dataSets.add(set);
				}
				ArrayList compareEntries = attendanceResult.compareEntries;
				if (compareEntries != null && compareEntries.size() > 0) {
					BaseDataSet<BarEntry> set = new BarDataSet(attendanceResult.compareEntries, context.getString(R.string.loc_meeting_weekend));
					set.setColor(AppUtils.getColor(context, R.color.chart_bar_weekend));
					set.setValueTextColor(AppUtils.getColor(context, R.color.chart_value_text));
					set.setValueFormatter(new SharedLoaderFactory(20));
					if (attendanceResult.compareEntries.size() < 10) {
						set.setValueTextSize(7.0F);
					} else {
						set.setValueTextSize(6.0F);
					}
					dataSets.add(set);
				}
				int visibility;
				if (dataSets.size() > 0) {
					BarData data = new BarData(dataSets);
					// two data sets are drawn side by side
					if (dataSets.size() > 1) {
						// With two sets of width 0.42, no bar space and a group space of 0.16,
						// each group spans 0.42 × 2 + 0.16 = 1.0 x units, so starting at -0.5
						// centres each pair on its integer x value.
						data.setBarWidth(0.42F);
						data.groupBars(-0.5F, 0.16F, 0.0F);
					}
					chart.setData(data);
					// The axis formatter gets the same labels that were stored on the graph above,
					// plus the graph's label option.
					chart.getXAxis().setValueFormatter(new AxisLabelFormatter(context, graph.labels, graph.labelOption()));
					chart.invalidate();
					visibility = View.VISIBLE;
				} else {
					// With neither series present the whole graph card is hidden.
					visibility = View.GONE;
				}
				graph.setVisibility(visibility);
				chart.fitScreen();
			} catch (Exception e) {
				// A chart failure is only logged; the summary card filled above stays as it is.
				ErrorLogger.logError(e, context);
			}
		}
	}

	@Override
	public final AsyncLoader onCreateLoader(int loaderId, Bundle extras) {
		final FragmentActivity activity = hostActivity;
		// Opened lazily so later loaders reuse the same instance; the null check stops a second
		// open while it is still live, and onDestroyView closes it.
		if (database == null) {
			database = new AppDatabase(hostActivity, true);
			database.open();
		}
		return new AttendanceLoader(activity, database, extras);
	}

	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host activity must implement AttendanceListener; attaching to any other activity
		// fails at once.
		if (!(activity instanceof AttendanceListener)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}
		listener = (AttendanceListener) activity;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this fragment as the loader callbacks before onCreateView starts the loader.
		callbacks = this;
	}

	@Override
	public final void onDetach() {
		super.onDetach();
		// Restores the no-op listener so a late click does not reach the detached activity.
		listener = NO_LISTENER;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_attendance, container, false);

		cardAttendance = (CardAttendance) v.findViewById(R.id.cardAttendance);
		attendanceGraph = (CardAttendanceGraph) v.findViewById(R.id.attendanceGraph);
		cardAttendance.setOnClickCardListener(view -> listener.onAttendanceOverview());
		attendanceGraph.setOnClickDataListener(index -> listener.onAttendanceOverview());

		// The loader starts only after both cards are found, since onLoadFinished writes to them.
		startLoader(buildState());
		return v;
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		if (database != null) {
			database.close();
			// Clearing the field lets the next onCreateLoader open a fresh database.
			database = null;
		}
	}
}

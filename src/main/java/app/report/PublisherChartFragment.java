/*
 * Loads one publisher's report data and spreads it over the report, goal, average and graph cards.
 * The publisher id, name, date filter and Option move through a Bundle via readExtras and
 * writeExtras. onCreateView finds the four cards and only then starts the loader from that state,
 * and onLoadFinished fills every card from the result of loader 0. The host activity must
 * implement ResultCallback: onAttach throws for any other host, and onDetach puts the no-op
 * callback back.
 */
package app.report;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.service.secretary.CardAverage;
import com.service.secretary.CardGoal;
import com.service.secretary.CardGraphPublisher;
import com.service.secretary.CardReportPublisher;

import app.chart.NumberValueFormatter;
import app.util.AppUtils;
import app.content.AsyncLoader;
import app.date.DateUtils;
import app.events.DataClickListener;
import app.goal.GoalSummary;
import app.loader.LoaderCallbacks;
import app.loader.LoaderHelper;
import app.ui.DateValue;
import app.ui.LoaderFragment;
import app.ui.TimeSpan;
import app.util.ErrorLogger;
import com.service.secretary.R;

/**
 * Shows one publisher's report in four cards: report, goal, graph and average. All four are filled
 * from a single PublisherChartData result.
 */
public class PublisherChartFragment extends LoaderFragment implements LoaderCallbacks {
    /**
     * Used while detached so resultCallback is never null and needs no null checks.
     */
    public static final NoopResultCallback NO_CALLBACKS = new NoopResultCallback();
    public long publisherId;
    public String fullName;
    public DateValue filter;
    public int option;
    public ResultCallback resultCallback = NO_CALLBACKS;

    public CardReportPublisher reportCard;
    public CardGoal goalCard;
    public CardGraphPublisher graphCard;
    public CardAverage averageCard;

    @Override
    public final void readExtras(Bundle state) {
        this.publisherId = state.getLong("idPublisher");
        this.fullName = state.getString("FullName");
        this.filter = new DateValue(state);
        this.option = state.getInt("Option");
    }

    @Override
    public final void writeExtras(Bundle state) {
        state.putLong("idPublisher", this.publisherId);
        state.putString("FullName", this.fullName);

        this.filter.writeTo(state);
        state.putInt("Option", this.option);
    }

    @Override
    public final void onLoaderReset() {
    }

    @Override
    public final void onLoadFinished(AsyncLoader loader, Object data) {
        // visibility starts as VISIBLE and drops to GONE when there is nothing to chart. It is
        // applied to the graph card only.
        int visibility = View.VISIBLE;
        // The loader must deliver a PublisherChartData. Any other type throws ClassCastException here.
        final PublisherChartData chartData = (PublisherChartData) data;

        // Only loader 0 fills the cards; a result from any other id passes the cast and is then
        // ignored.
        if (loader.id == 0) {
            CardReportPublisher reportCard = this.reportCard;

            reportCard.goalSummary = chartData.goalSummary;
            reportCard.average = chartData.average;
            final PublisherRecord publisher = chartData.publisher;
            reportCard.show(publisher, new StringBuilder());

            {
                final CardGoal goalCard = this.goalCard;

                // goalSummary must be non-null, because hasGoal alone decides whether the goal
                // card is shown or set to GONE.
                if (chartData.goalSummary.hasGoal()) {
                    goalCard.setVisibility(View.VISIBLE);

                    final GoalSummary summary = chartData.goalSummary;
                    final Context context = goalCard.context;

                    final String date = DateUtils.formatDate(summary.date, -1, context);

                    final android.widget.TextView endView = goalCard.dateView;
                    endView.setText(date);

                    final StringBuilder reasons = new StringBuilder();

                    // target, reached, extra and remaining are cast to TimeSpan. A value of
                    // another type throws ClassCastException, which nothing in this block catches.
                    final String goal = ((TimeSpan) summary.target).formatWithUnits(context);
                    final String preaching = ((TimeSpan) summary.reached).formatWithUnits(context);

                    // The detail text is built as lines joined by newlines: target hours and hours
                    // done, then optional lines for months, the monthly average, and time ahead or
                    // behind.
                    reasons.append(goalCard.formatLine(R.string.rpt_time_hour_2_plural, goal))
                           .append("\n")
                           .append(goalCard.formatLine(R.string.loc_dueHours, preaching));

                    // The months line appears only for a goal spanning two or more months. With 3
                    // months it reads the label, the separator, a space, then 3.
                    if (summary.months > 1) {
                        reasons.append("\n");

                        final int months = summary.months;
                        reasons.append(context.getString(R.string.loc_dueMonths) + context.getString(R.string.com_sep) + " " + months);
                    }

                    if (summary.extra != null) {
                        String habilitation = ((TimeSpan) summary.extra).formatWithUnits(context);

                        reasons.append("\n")
                               .append(goalCard.formatLine(R.string.loc_dueAverageMonth, habilitation));
                    }

                    if (summary.remaining != null) {
                        final TimeSpan remainder = (TimeSpan) summary.remaining;
                        final int end = remainder.totalMinutes();
                        final String remainderText = remainder.formatWithUnits(context);

                        // A negative remaining total selects the delayed text, and zero or more
                        // selects the ahead text. For example, -90 minutes shows as delayed.
                        reasons.append("\n")
                               .append(goalCard.formatLine(end < 0 ? R.string.rpt_timeDelayed : R.string.rpt_timeAhead, remainderText));
                    }

                    goalCard.detailView.setText(reasons);
                } else {
                    goalCard.setVisibility(View.GONE);
                }
            }

            // The averages are handed over as they are; the null check happens only in the graph
            // block below.
            this.averageCard.setAverages(chartData.average);

            {
                final CardGraphPublisher graphCard = this.graphCard;

                final Context context = graphCard.context;

                graphCard.periods = chartData.periods;
                // publisher must be non-null here, since its chartOption is read, just as it was
                // passed to show above.
                graphCard.chartOption = publisher.chartOption;

                final ReportAverages average = chartData.average;
                final BarChart mGraph = (BarChart) graphCard.chart;

                // All chart work sits inside the try, so a chart failure shows an error instead of
                // escaping the load callback.
                try {
                    if (average != null && average.hasValues()) {
                        // Passing null clears any highlighted bar before the data is replaced.
                        mGraph.highlightValues(null);

                        // At least two entries are needed. A single bar or none hides the graph
                        // card.
                        if (chartData.entries != null && chartData.entries.size() > 1) {
                            BarDataSet mGraphDs = new BarDataSet(chartData.entries, context.getString(R.string.rpt_time_hour_2_plural));

                            mGraphDs.setColor(AppUtils.getThemeColor(context, com.service.secretary.R.attr.chartBarColor));
                            mGraphDs.setValueTextColor(AppUtils.getColor(context, R.color.chart_value_text));
                            mGraphDs.setValueFormatter(new NumberValueFormatter(context, true));

                            final int size = chartData.entries.size();
                            // Value labels shrink as bars get denser: below 10 entries the size is
                            // 7, from 10 to 19 it is 6, and 20 or more give 5. For example, 12
                            // entries give size 6.
                            if (size < 10) {
                                mGraphDs.setValueTextSize(7f);
                            } else if (size < 20) {
                                mGraphDs.setValueTextSize(6f);
                            } else {
                                mGraphDs.setValueTextSize(5f);
                            }

                            BarData mGraphData = new BarData(mGraphDs);

                            mGraph.setData(mGraphData);

                            XAxis mXAxis = mGraph.getXAxis();
                            // The x-axis labels are formatted from graphCard.periods, which was
                            // set above from the same result as the entries.
                            mXAxis.setValueFormatter(new LoaderHelper(context, graphCard.periods, graphCard.xAxisMode()));

                            mGraph.invalidate();
                        } else {
                            visibility = View.GONE;
                        }
                    } else {
                        visibility = View.GONE;
                    }

                    // These two calls run on every path through the try, including when no new
                    // data was set. fitScreen resets any zoom so the chart shows its whole data.
                    graphCard.setVisibility(visibility);
                    mGraph.fitScreen();
                } catch (Exception e) {
                    ErrorLogger.showError(e, context);
                }
            }
        }
    }

    @Override
    public final AsyncLoader onCreateLoader(int id, Bundle state) {
        // hostActivity serves as the loader's context. The Bundle is the one built by buildState
        // in onCreateView.
        return new PublisherReportLoader(this.hostActivity, state);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof ResultCallback)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        this.resultCallback = (ResultCallback) activity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate so the fragment itself receives the loader events.
        this.callbacks = this;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_publisher_chart, container, false);

        this.reportCard = view.findViewById(R.id.publisher_report_card);
        this.goalCard = view.findViewById(R.id.publisher_goal_card);
        this.graphCard = view.findViewById(R.id.publisher_graph_card);
        this.averageCard = view.findViewById(R.id.publisher_average_card);

        this.graphCard.setOnClickDataListener(new DataClickListener(21, this));

        // Loading starts only after the four card fields are assigned, since onLoadFinished writes
        // into all of them.
        startLoader(buildState());

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        this.resultCallback = NO_CALLBACKS;
    }
}

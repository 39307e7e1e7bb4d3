/*
 * Shows one congregation or group report for a month on four cards and opens publisher lists from
 * those cards. readExtras and writeExtras restore and save the shared state in month, option and
 * groupId. onCreateView binds the cards and starts the loader, which later delivers one ReportData
 * to onLoadFinished. The click paths reach openMonthReport and openPublisherList, which both start
 * PublisherListActivity with request code 510 and this fragment's groupId.
 */
package app.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BaseDataSet;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.service.mpandroidchart.VerticalTextView;
import com.service.secretary.CardAverage;
import com.service.secretary.CardGraphTotal;
import com.service.secretary.CardReportCongregationTotal;
import com.service.secretary.CardS10;
import com.service.secretary.PublisherListActivity;
import com.service.secretary.R;

import java.util.ArrayList;

import app.callback.ResultHandler;
import app.chart.NumberValueFormatter;
import app.util.ErrorLogger;
import app.content.AsyncLoader;
import app.date.DateUtils;
import app.loader.LoaderCallbacks;
import app.loader.LoaderHelper;
import app.sheet.S10Summary;
import app.ui.DateValue;
import app.ui.LoaderFragment;
import app.util.AppUtils;
import app.widget.ChartMonthClickListener;
import app.text.StringUtils;

/**
 * Fills the total, S-10, average and chart cards in one pass when loader 0 finishes. It is its own
 * loader callback, registered in onCreate.
 */
public class CongregationReportFragment extends LoaderFragment implements LoaderCallbacks
{
  /**
   * Defaults to 1 and is replaced only when the restored bundle has an "Option" key.
   */
  public int option = 1;
  /**
   * Bundle.getLong gives 0 when "idGroup" is absent.
   */
  public long groupId;
  public CardReportCongregationTotal congregationTotalCard;
  public CardS10 s10Card;
  public CardAverage averageCard;
  public CardGraphTotal graphCard;
  /**
   * Set only when the bundle has a "Day" key, yet writeExtras and onLoadFinished both call methods
   * on it, so it must be non-null before either runs.
   */
  public DateValue month;

  @Override
  public final void readExtras(Bundle state)
  {
    if (state.containsKey("Day"))
    month = new DateValue(state);

    if (state.containsKey("Option"))
    option = state.getInt("Option");

    groupId = state.getLong("idGroup");
  }

  @Override
  public final void writeExtras(Bundle state)
  {
    // The DateValue writes its own keys, which readExtras detects through the "Day" key.
    month.writeTo(state);
    state.putInt("Option", option);
    state.putLong("idGroup", groupId);
  }

  /**
   * Does nothing when the fragment is not attached, since getActivity then returns null.
   */
  public final void openMonthReport(DateValue iMonth, boolean valid)
  {
    ComponentActivity activity = getActivity();

    if (activity != null)
    {
      Intent intent = new Intent(activity, PublisherListActivity.class);
      intent.putExtra("ListMode", 6);

      // Period 8 shows the month before, and it always gets the publishers filter; otherwise the
      // filter is added only when valid is true or the period is 7.
      if (iMonth.period == 8)
      {
        // Moves a copy back one month, so the caller's DateValue is left unchanged.
        iMonth = iMonth.copy();
        iMonth.addMonths(-1);
        intent.putExtra("Filter", R.id.menu_filter_publishers);
      }
      else if (valid || iMonth.period == 7)
        intent.putExtra("Filter", R.id.menu_filter_publishers);

      // The same date is written under both the "Month" and "Year" keys.
      iMonth.writeTo(intent, "Month");
      iMonth.writeTo(intent, "Year");
      intent.putExtra("Option", 60);
      intent.putExtra("idGroup", groupId);
      activity.startActivityForResult(intent, 510);
    }
  }

  /**
   * Opens the list in mode 1 with the caller's option, writes only the "Month" key, and adds no
   * filter, unlike openMonthReport.
   */
  public static void openPublisherList(CongregationReportFragment context, DateValue month, int option)
  {
    ComponentActivity activity = context.getActivity();

    if (activity != null)
    {
      Intent intent = new Intent(activity, PublisherListActivity.class);
      intent.putExtra("ListMode", 1);
      month.writeTo(intent, "Month");
      intent.putExtra("Option", option);
      intent.putExtra("idGroup", context.groupId);
      activity.startActivityForResult(intent, 510);
    }
  }

  // loader

  @Override
  public final AsyncLoader onCreateLoader(int id, Bundle state)
  {
    // The id is ignored, so every loader this fragment starts is a ReportLoader built from the
    // given state.
    return new ReportLoader(this.hostActivity, state, 1);
  }

  @Override
  public final void onLoadFinished(AsyncLoader loader, Object result)
  {
    ReportData data = (ReportData)result;

    // Only loader 0 fills the cards, and a result for any other id is dropped.
    if (loader.id == 0)
    {
      CardS10 s10Card = this.s10Card;
      S10Summary summary = data.s10;
      // The summary is stored on the card even when null, because loadDetails below reads it back
      // from the card.
      s10Card.summary = summary;

      if (summary == null)
        s10Card.setVisibility(View.GONE);
      else
      {
        s10Card.setVisibility(View.VISIBLE);
        Context context = s10Card.context;

        // A null weekend or midweek average hides its line instead of showing a zero.
        Integer firstAverage = (Integer)summary.weekendAverage;
        TextView firstAverageText = s10Card.firstAverageText;

        if (firstAverage == null)
          firstAverageText.setVisibility(View.GONE);
        else
        {
          firstAverageText.setVisibility(View.VISIBLE);
          firstAverageText.setText(SummaryItemView.formatLine(R.string.loc_meeting_weekend, ((Integer)summary.weekendAverage).intValue(), context));
        }

        Integer secondAverage = (Integer)summary.midweekAverage;
        TextView secondAverageText = s10Card.secondAverageText;

        if (secondAverage == null)
          secondAverageText.setVisibility(View.GONE);
        else
        {
          secondAverageText.setVisibility(View.VISIBLE);
          secondAverageText.setText(SummaryItemView.formatLine(R.string.loc_meeting_midweek, ((Integer)summary.midweekAverage).intValue(), context));
        }

        s10Card.totalText.setText(SummaryItemView.formatLine(R.string.loc_Publishers_active_plural, summary.total, context));
        s10Card.firstCountText.setText(SummaryItemView.formatLabel(context, context.getString(R.string.loc_Publishers_inactive), String.valueOf(summary.inactiveCount)));
        s10Card.secondCountText.setText(SummaryItemView.formatLabel(context, context.getString(R.string.loc_Publishers_reactivated), String.valueOf(summary.reactivatedCount)));
        s10Card.thirdCountText.setText(SummaryItemView.formatLabel(context, context.getString(R.string.loc_Publishers_deaf), String.valueOf(summary.deafCount)));
        s10Card.fourthCountText.setText(SummaryItemView.formatLabel(context, context.getString(R.string.loc_Publishers_blind), String.valueOf(summary.blindCount)));
        s10Card.fifthCountText.setText(SummaryItemView.formatLabel(context, context.getString(R.string.loc_Publishers_Incarcerated), String.valueOf(summary.incarceratedCount)));

        DateValue period = (DateValue)summary.period;
        TextView periodText = s10Card.periodText;
        periodText.setText(period.format());
        periodText.setText(StringUtils.format(context, context.getString(R.string.com_serviceYear), period.format()));
        s10Card.firstNoteView.setVisibility(View.GONE);
        s10Card.secondNoteView.setVisibility(View.GONE);
        // Runs after every text line is filled, passing the card's summary and a handler with code
        // 19 that targets the card.
        CardS10.loadDetails(context, s10Card.summary, new ResultHandler(19, s10Card));
      }

      // Needs month to be set, because the totals label is the month's title.
      data.totals.label = month.getTitle(hostActivity);

      CardReportCongregationTotal totalCard = congregationTotalCard;
      totalCard.data = data;
      totalCard.groupId = groupId;
      // The text starts with the active publishers line from data.count, and appendTotals then
      // adds the totals after it.
      StringBuilder builder = new StringBuilder().append(SummaryItemView.formatLine(R.string.loc_Publishers_active_plural, data.count.intValue(), totalCard.context)).append("\n");
      totalCard.appendTotals(data.totals, builder);

      // With no total items, showAverage gets nulls instead of an average text.
      if (DateUtils.isEmpty(data.totals.items))
        totalCard.showAverage(null, null);
      else
      {
        StringBuilder averageBuilder = new StringBuilder().append(totalCard.getAverageEmpty()).append("\n");
        totalCard.showAverage(data.totals.getAverage(), averageBuilder);
      }

      ImageView alertImage = totalCard.alertImage;

      if (totalCard.data.flagged)
        alertImage.setVisibility(View.VISIBLE);
      else
        alertImage.setVisibility(View.GONE);

      totalCard.detailView.setVisibility(View.GONE);
      averageCard.setAverages(data.averages);

      CardGraphTotal graphCard = this.graphCard;
      CombinedChart chart = (CombinedChart)graphCard.chart;
      Context graphContext = graphCard.context;
      graphCard.months = data.months;
      graphCard.range = data.totals.range;
      VerticalTextView axisLabel = graphCard.axisLabel;
      axisLabel.setText(R.string.loc_average_plural);
      boolean yearMode = data.yearMode;

      // A change of mode clears initialized, so the next chart draw rebuilds the legend for the
      // new set of series.
      if (graphCard.yearMode != yearMode)
      {
        graphCard.yearMode = yearMode;
        graphCard.initialized = false;

        if (yearMode)
          axisLabel.setVisibility(View.GONE);
        else
          axisLabel.setVisibility(View.VISIBLE);
      }

      // Any exception while building the chart is only logged, and then the card's visibility is
      // not updated.
      try
      {
        // Clears the old highlight before the data changes.
        chart.highlightValues(null);
        int barColor = AppUtils.getColor(graphContext, R.color.chart_bar_publishers);
        int secondBarColor = AppUtils.getColor(graphContext, R.color.chart_bar_regular);
        int lineColor = AppUtils.getColor(graphContext, R.color.chart_line_auxiliary);
        String firstLabel = graphContext.getString(R.string.pub_Publisher_plural);
        String secondLabel = graphContext.getString(R.string.loc_PioneerReg_plural);
        String thirdLabel = graphContext.getString(R.string.loc_PioneerAux_plural);
        String fourthLabel = graphContext.getString(R.string.loc_report_plural);
        String fifthLabel = graphContext.getString(R.string.loc_BibleStudy_plural);
        ArrayList barSets = new ArrayList<>();
        ArrayList<ILineDataSet> lineSets = new ArrayList<>();
        // Each branch assigns this on its first series, and any later series with more than one
        // entry turns it VISIBLE. For example, in year mode 1 year bar, no report bars and 3 line
        // points give GONE and then VISIBLE. A single point in every series leaves the card
        // hidden.
        int visibility;

        // Year mode draws up to two bar series and one line with its own labels, and the line uses
        // the fifth label.
        if (data.yearMode)
        {
          if (data.yearBarEntries != null && data.yearBarEntries.size() > 0)
          {
            BaseDataSet<BarEntry> set = new BarDataSet(data.yearBarEntries, thirdLabel);
            set.setColor(barColor);
            set.setValueTextColor(AppUtils.getColor(graphContext, R.color.chart_value_text));
            set.setValueFormatter(new NumberValueFormatter(graphContext, false));
            set.setValueTextSize(8f);
            barSets.add(set);

            if (data.yearBarEntries.size() > 1)
              visibility = View.VISIBLE;
            else
              visibility = View.GONE;
          }
          else
            visibility = View.GONE;

          if (data.barEntries != null && data.barEntries.size() > 0)
          {
            BaseDataSet<BarEntry> set = new BarDataSet(data.barEntries, fourthLabel);
            set.setColor(secondBarColor);
            set.setValueTextColor(AppUtils.getColor(graphContext, R.color.chart_value_text));
            set.setValueFormatter(new NumberValueFormatter(graphContext, false));
            set.setValueTextSize(8f);
            barSets.add(set);

            if (data.barEntries.size() > 1)
              visibility = View.VISIBLE;
          }

          if (data.yearLineEntries != null && data.yearLineEntries.size() > 0)
          {
            LineDataSet set = new LineDataSet(data.yearLineEntries, fifthLabel);
            CardGraphTotal.styleLine(set, lineColor);
            lineSets.add(set);

            if (data.yearLineEntries.size() > 1)
              visibility = View.VISIBLE;
          }
        }
        else
        {
          // Month mode always shows the axis label, even though the mode-change block above sets
          // it only when the mode flips.
          axisLabel.setVisibility(View.VISIBLE);

          if (data.barEntries != null && data.barEntries.size() > 0)
          {
            BaseDataSet<BarEntry> set = new BarDataSet(data.barEntries, firstLabel);
            set.setColor(barColor);
            set.setValueTextColor(AppUtils.getColor(graphContext, R.color.chart_value_text));
            set.setValueFormatter(new NumberValueFormatter(graphContext, false));

            // Fewer than 10 bars get 7-point value text, and 10 or more get 6-point text.
            if (data.barEntries.size() < 10)
              set.setValueTextSize(7f);
            else
              set.setValueTextSize(6f);

            barSets.add(set);

            if (data.barEntries.size() > 1)
              visibility = View.VISIBLE;
            else
              visibility = View.GONE;
          }
          else
            visibility = View.GONE;

          if (data.secondBarEntries != null && data.secondBarEntries.size() > 0)
          {
            BaseDataSet<BarEntry> set = new BarDataSet(data.secondBarEntries, secondLabel);
            set.setColor(secondBarColor);
            set.setValueTextColor(AppUtils.getColor(graphContext, R.color.chart_value_text));
            set.setValueFormatter(new NumberValueFormatter(graphContext, false));

            if (data.secondBarEntries.size() < 10)
              set.setValueTextSize(7f);
            else
              set.setValueTextSize(6f);

            barSets.add(set);

            if (data.secondBarEntries.size() > 1)
              visibility = View.VISIBLE;
          }

          if (data.lineEntries != null && data.lineEntries.size() > 0)
          {
            LineDataSet set = new LineDataSet(data.lineEntries, thirdLabel);
            CardGraphTotal.styleLine(set, lineColor);
            lineSets.add(set);

            if (data.lineEntries.size() > 1)
              visibility = View.VISIBLE;
          }
        }

        BarData barData;

        // Two bar series are grouped from x = -0.5: 2 × (0.37 + 0.06) + 0.14 = 1.0, so each pair
        // fills exactly one x unit. One series keeps its default width shrunk by a quarter.
        if (barSets.size() > 0)
        {
          barData = new BarData(barSets);

          if (barSets.size() > 1)
          {
            barData.setBarWidth(0.37f);
            barData.groupBars(-0.5f, 0.14f, 0.06f);
          }
          else
            barData.setBarWidth(barData.getBarWidth() * 0.75f);
        }
        else
          barData = null;

        LineData lineData;

        if (lineSets.size() > 0)
          lineData = new LineData(lineSets);
        else
          lineData = null;

        // The chart receives new data only when it will be shown, so a hidden card keeps its old
        // data.
        if (visibility == View.VISIBLE)
        {
          CombinedData combinedData = new CombinedData();

          if (barData != null)
            combinedData.setData(barData);

          if (lineData != null)
            combinedData.setData(lineData);

          // After the first draw in a mode, later loads only swap the data and keep the custom
          // legend.
          if (graphCard.initialized)
            chart.setData(combinedData);
          else
          {
            // Clears any earlier custom legend so that setData computes entries from the new
            // series, which are then read back and edited.
            chart.getLegend().resetCustom();
            chart.setData(combinedData);
            graphCard.initialized = true;
            LegendEntry[] entries = chart.getLegend().getEntries();

            if (yearMode)
            {
              for (LegendEntry entry : entries)
              {
                // The line entry gets a circle marker so it stands apart from the square bar
                // markers.
                if (entry.label.equals(fifthLabel))
                  entry.form = Legend.LegendForm.CIRCLE;
              }

              chart.getLegend().setCustom(entries);
            }
            else
            {
              LegendEntry otherEntry = null;
              LegendEntry firstEntry = null;
              LegendEntry lineEntry = null;

              // Any entry that is neither the publishers bar nor the line becomes otherEntry, and
              // if there are several only the last one is kept.
              for (LegendEntry entry : entries)
              {
                if (entry.label.equals(thirdLabel))
                {
                  entry.form = Legend.LegendForm.CIRCLE;
                  lineEntry = entry;
                }
                else if (entry.label.equals(firstLabel))
                  firstEntry = entry;
                else
                  otherEntry = entry;
              }

              // custom legend order: first bars, other bars, line
              ArrayList<LegendEntry> customEntries = new ArrayList<>();

              if (firstEntry != null)
                customEntries.add(firstEntry);

              if (otherEntry != null)
                customEntries.add(otherEntry);

              if (lineEntry != null)
                customEntries.add(lineEntry);

              chart.getLegend().setCustom(customEntries);
              // The data is set again after the custom legend is in place.
              chart.setData(combinedData);
            }
          }

          // The x-axis labels start at a copy of months moved by the card's offset, which leaves
          // graphCard.months unchanged.
          DateValue firstMonth = graphCard.months.copy();
          firstMonth.addMonths(graphCard.getOffset());
          chart.getXAxis().setValueFormatter(new LoaderHelper(graphContext, firstMonth, true));
          chart.invalidate();
        }

        // The card is hidden when no series had more than one entry.
        graphCard.setVisibility(visibility);
        // Resets any zoom or pan left over from the previous data.
        chart.fitScreen();
      }
      catch (Exception ex)
      {
        ErrorLogger.logError(ex, graphContext);
      }
    }
  }

  @Override
  public final void onLoaderReset()
  {
  }

  @Override
  public final void onCreate(Bundle state)
  {
    super.onCreate(state);
    // Must run in onCreate, before onCreateView calls startLoader, so that the loader's results
    // reach this fragment.
    callbacks = this;
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The view is not attached here, because the fragment manager adds the returned view itself.
    View view = inflater.inflate(R.layout.fragment_congregation_report, container, false);

    congregationTotalCard = view.findViewById(R.id.congregation_report_total);
    s10Card =               view.findViewById(R.id.s_10_form);
    graphCard =             view.findViewById(R.id.congregation_graph_card);
    averageCard =           view.findViewById(R.id.report_average_card);

    // The index tells ReportButtonClickListener which card was tapped: 0 for totals and 1 for
    // S-10.
    congregationTotalCard.setOnClickListener(new ReportButtonClickListener(this, 0));
    s10Card.setOnClickListener(new ReportButtonClickListener(this, 1));
    graphCard.setOnClickDataListener(new ChartMonthClickListener(this));
    // The loader starts each time the view is created, from the state given by buildState.
    startLoader(buildState());
    return view;
  }
}

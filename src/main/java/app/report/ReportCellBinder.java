/*
 * Fills a publisher's report sheet cell by cell and adds a total row and an optional average row.
 * prepareCell must run first, on column 0, because it creates the formats that handleCell and
 * fillCell later cast out of the activity, label and month fields. handleCell formats each data
 * cell and counts the rows that have time, and fillCell then writes sums of rows 6 through the row
 * above. When more than one row was counted, it also writes a row below that divides each total by
 * that count. The seven-argument constructor instead only carries arguments for startExport.
 */
package app.report;

import android.content.Context;
import android.database.Cursor;

import androidx.fragment.app.FragmentActivity;

import app.date.DateUtils;
import app.preferences.PendingExport;
import app.sheet.Cell;
import app.sheet.CellFormat;
import app.sheet.RowBuilder;
import app.sheet.RowFiller;
import app.sheet.SheetInfo;
import app.ui.ChoiceItem;
import app.ui.DateValue;
import com.service.secretary.PublisherListActivity;
import com.service.secretary.ServiceDetailSave;
import com.service.secretary.R;

/**
 * Fields are Object because their contents depend on the constructor. In the sheet role, activity,
 * label and month hold CellFormats after prepareCell. With the seven-argument constructor, they
 * hold the export arguments that startExport casts back.
 */
public final class ReportCellBinder implements PendingExport, RowFiller
{
  /**
   * Becomes true once any row has leftover minutes, which switches the Hours total to the
   * two-decimal format.
   */
  public boolean hasMinutes;
  public final Object context;
  public Object activity, cellRef, label, month;
  /**
   * In the sheet role, counts the rows whose Hours or Minutes is non-null and is the divisor of
   * the average formulas.
   */
  public int count;

  public ReportCellBinder(FragmentActivity iContext)
  {
    context = iContext;
    hasMinutes = false;
    count = 0;
  }

  /**
   * In the export role, context holds the ChoiceItem and count holds the row argument.
   */
  public ReportCellBinder(int row, PublisherListActivity iActivity, String iLabel, String iCellRef, DateValue iMonth, ChoiceItem iChoice, boolean iHasMinutes)
  {
    activity = iActivity;
    month = iMonth;
    label = iLabel;
    context = iChoice;
    count = row;
    cellRef = iCellRef;
    hasMinutes = iHasMinutes;
  }

  @Override
  public boolean handleCell(SheetInfo info, Cursor cursor, int colIndex, int column, RowBuilder builder)
  {
    if
    (
      colIndex == cursor.getColumnIndex("Video") ||
      colIndex == cursor.getColumnIndex("Placements") ||
      colIndex == cursor.getColumnIndex("ReturnVisits") ||
      colIndex == cursor.getColumnIndex("BibleStudies") ||
      colIndex == cursor.getColumnIndex("BibleStudies2") ||
      colIndex == cursor.getColumnIndex("Miles") ||
      colIndex == cursor.getColumnIndex("HoursLDC") ||
      colIndex == cursor.getColumnIndex("TSHours")
    )
    {
      // A zero count returns true without a cell, so the sheet shows a blank. A non-zero value
      // falls through to return false and is filled by default.
      if (cursor.getInt(colIndex) == 0)
        return true;
    }
    else if (colIndex == cursor.getColumnIndex("Hours"))
    {
      // The job of this is to show hours and minutes. Expect times like 1.5 hours

      int iMinutes = cursor.getColumnIndex("Minutes");
      boolean nullHours = cursor.isNull(colIndex);
      boolean nullMinutes = cursor.isNull(iMinutes);

      // A row counts when either value is present, and a null side is read by getInt as 0 on an
      // SQLite cursor.
      if (!nullHours || !nullMinutes)
      {
        int hours = cursor.getInt(colIndex);
        int minutes = cursor.getInt(iMinutes);
        count++; // record keeping for average hours per month
        // For example, hours 1 with minutes 30 gives 90 minutes, so h = 1 and m = 30, and 1 + 30 ×
        // 100 / 6000 writes 1.5. Minutes 75 with hours 0 gives 1.25.
        int allMinutes = hours * 60 + minutes;
        int h = allMinutes / 60;
        int m = allMinutes % 60;

        if (m != 0)
        {
          // Any row with minutes switches the Hours total to the two-decimal format in fillCell.
          hasMinutes = true;
          double value = m == 0 ? h : h + m * 100f / 6000f;
          // label is the two-decimal format created in prepareCell.
          builder.addNumber(column, value).style = (CellFormat) label;
        }
        else
          builder.addInteger(column, h);
      }

      return true;
    }
    else if (colIndex == cursor.getColumnIndex("PioneerReport"))
    {
      int value = cursor.getInt(colIndex);
      // Valid only in the sheet role, where context is the FragmentActivity.
      String text = DateUtils.pioneerName((FragmentActivity)context, value);
      builder.addText(column, text);
      return true;
    }
    else if (colIndex == cursor.getColumnIndex("Year"))
    {
      // The credit column combines the row's Hours, HoursLDC and TSHours through computeHours for
      // that month, and it stays blank unless the result is positive.
      int hours = cursor.getInt(cursor.getColumnIndexOrThrow("Hours"));
      int ldc = cursor.getInt(cursor.getColumnIndexOrThrow("HoursLDC"));
      int ts = cursor.getInt(cursor.getColumnIndexOrThrow("TSHours"));
      DateValue date = new DateValue
      (
        cursor.getInt(cursor.getColumnIndexOrThrow("Year")),
        cursor.getInt(cursor.getColumnIndexOrThrow("Month")),
        1
      );

      hours = ServiceDetailSave.computeHours(date, hours, 0, ldc) + ts;

      if (hours > 0)
        builder.addInteger(column, hours);

      return true;
    }

    return false;
  }

  @Override
  public void fillCell(SheetInfo info, Cursor cursor, int colIndex, int column, RowBuilder builder)
  {
    // The name column of the total row writes "Total", and when more than one month was counted it
    // opens the next row for averages. cellRef is then non-null, and the later columns add their
    // average formulas to that row.
    if (colIndex == cursor.getColumnIndex("FullName"))
    {
      Context context = (FragmentActivity)this.context;
      builder.addText(column, context.getString(R.string.rpt_Total)).style = info.defaultFormat();

      if (count > 1)
      {
        cellRef = info.getOrAddRow(builder.rowNumber + 1);
        ((RowBuilder)cellRef).cellStyle = (CellFormat)month;
        ((RowBuilder)cellRef).addText(column, context.getString(R.string.rpt_average));
      }
    }
    else if
    (
      colIndex == cursor.getColumnIndex("Video") ||
      colIndex == cursor.getColumnIndex("Placements") ||
      colIndex == cursor.getColumnIndex("ReturnVisits") ||
      colIndex == cursor.getColumnIndex("BibleStudies") ||
      colIndex == cursor.getColumnIndex("BibleStudies2") ||
      colIndex == cursor.getColumnIndex("Miles")
    )
    {
      // Sums rows 6 through the row above, and the average cell divides that total cell by count,
      // for example a total over 4 counted rows becomes total / 4.
      builder.addSum(column, 6, builder.rowNumber - 1).style = info.defaultFormat();

      if (cellRef != null)
        ((RowBuilder)cellRef).addEscapedFormula(column, SheetInfo.reference(column, builder.rowNumber) + "/" + String.valueOf(count));
    }
    else if (colIndex == cursor.getColumnIndex("Hours"))
    {
      Cell cell = builder.addSum(column, 6, builder.rowNumber - 1);

      // activity holds a copy of the default format with "0.00", used when any row had minutes.
      if (hasMinutes)
        cell.style = (CellFormat)activity;
      else
        cell.style = info.defaultFormat();

      if (cellRef != null)
        ((RowBuilder)cellRef).addEscapedFormula(column, SheetInfo.reference(column, builder.rowNumber) + "/" + String.valueOf(count));
    }
    else if
    (
      colIndex == cursor.getColumnIndex("HoursLDC") ||
      colIndex == cursor.getColumnIndex("TSHours") ||
      colIndex == cursor.getColumnIndex("Year")
    )
    {
      // These credit columns get totals but no average.
      builder.addSum(column, 6, builder.rowNumber - 1).style = info.defaultFormat();
    }
    else
      builder.addCell(column).style = info.defaultFormat();
  }

  @Override
  public void prepareCell(SheetInfo info, Cursor cursor, int colIndex, Cell cell, RowBuilder row)
  {
    // Runs for column-0 cells only. label and month share the "0.00" number format, and month is
    // also bold for the average row.
    if (cell.column == 0)
    {
      activity = info.copyFormat(info.defaultFormat());
      ((CellFormat)activity).numberFormat = info.addNumberFormat("0.00");
      label = info.workbook.addDefaultCellXf();
      ((CellFormat)label).numberFormat = ((CellFormat)activity).numberFormat;
      month = info.workbook.addDefaultCellXf();
      ((CellFormat)month).font = info.workbook.getBoldFont();
      ((CellFormat)month).numberFormat = ((CellFormat)activity).numberFormat;
    }
  }

  @Override
  public void startExport()
  {
    // Hands the fields back in the constructor's order to a SheetExportTask on a new plain thread.
    SheetExportTask runnable = new SheetExportTask(count, (PublisherListActivity) activity, (String)cellRef, (String)label, (DateValue) month, (ChoiceItem)context, hasMinutes);
    Thread thread = new Thread(runnable);
    thread.start();
  }
}

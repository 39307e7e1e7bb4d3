package app.sheet;

import java.util.ArrayList;

import app.loader.SharedLoaderFactory;
import xml.HtmlBuilder;

/**
 * A sheetView of a sheet. Integer fields use -1 for unset and the texts null, and write leaves
 * those attributes out; workbookViewId, which the format requires, starts at 0. pane holds the
 * view's pane as read and is written back before the selections and other children, which are
 * kept as they were read.
 */
public final class SheetView {

    public int colorId = -1;
    public int defaultGridColor = -1;
    public int rightToLeft = -1;
    public int showFormulas = -1;
    public int showGridLines = -1;
    public int showOutlineSymbols = -1;
    public int showRowColHeaders = -1;
    public int showRuler = -1;
    public int showWhiteSpace = -1;
    public int showZeros = -1;
    public int tabSelected = -1;
    public int windowProtection = -1;
    public int workbookViewId = 0;
    public int zoomScale = -1;
    public int zoomScaleNormal = -1;
    public int zoomScalePageLayoutView = -1;
    public int zoomScaleSheetLayoutView = -1;
    public String topLeftCell;
    public String view;
    public SharedLoaderFactory pane;
    public ArrayList<XmlElement> selections;


    public final void write (HtmlBuilder string) {

        string.startElement("sheetView");
        if (windowProtection != -1)
            string.intAttr(windowProtection, "windowProtection");
        if (showFormulas != -1)
            string.intAttr(showFormulas, "showFormulas");
        if (showGridLines != -1)
            string.intAttr(showGridLines, "showGridLines");
        if (showRowColHeaders != -1)
            string.intAttr(showRowColHeaders, "showRowColHeaders");
        if (showZeros != -1)
            string.intAttr(showZeros, "showZeros");
        if (rightToLeft != -1)
            string.intAttr(rightToLeft, "rightToLeft");
        if (tabSelected != -1)
            string.intAttr(tabSelected, "tabSelected");
        if (showRuler != -1)
            string.intAttr(showRuler, "showRuler");
        if (showOutlineSymbols != -1)
            string.intAttr(showOutlineSymbols, "showOutlineSymbols");
        if (defaultGridColor != -1)
            string.intAttr(defaultGridColor, "defaultGridColor");
        if (showWhiteSpace != -1)
            string.intAttr(showWhiteSpace, "showWhiteSpace");
        if (view != null)
            string.strAttr("view", view);
        if (topLeftCell != null)
            string.strAttr("topLeftCell", topLeftCell);
        if (colorId != -1)
            string.intAttr(colorId, "colorId");
        if (zoomScale != -1)
            string.intAttr(zoomScale, "zoomScale");
        if (zoomScaleNormal != -1)
            string.intAttr(zoomScaleNormal, "zoomScaleNormal");
        if (zoomScaleSheetLayoutView != -1)
            string.intAttr(zoomScaleSheetLayoutView, "zoomScaleSheetLayoutView");
        if (zoomScalePageLayoutView != -1)
            string.intAttr(zoomScalePageLayoutView, "zoomScalePageLayoutView");
        string.intAttr(workbookViewId, "workbookViewId");
        string.beginChildren(false);

        if (pane != null) {
            string.startTag("pane");
            if (pane.xSplit != 0)
                string.floatAttr("xSplit", pane.xSplit);
            if (pane.ySplit != 0)
                string.floatAttr("ySplit", pane.ySplit);
            if (pane.topLeftCell != null)
                string.strAttr("topLeftCell", pane.topLeftCell);
            if (pane.activePane != null)
                string.strAttr("activePane", pane.activePane);
            if (pane.state != null)
                string.strAttr("state", pane.state);
            string.endTag();
        }
        if (selections != null)
            for (XmlElement selection : selections)
                selection.write(string);
        string.endElement(false);
    }

}

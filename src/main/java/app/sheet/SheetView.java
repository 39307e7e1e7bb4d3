/*
 * Writes one worksheet view as a sheetView element through an XmlWriter. Each set attribute goes
 * out in a fixed order, then a pane element built from the pane fields, then the kept selection
 * elements, then the closing tag. write reads the public fields as they stand at the call, so
 * callers fill them first.
 */
package app.sheet;

import java.util.ArrayList;

import app.loader.SharedLoaderFactory;
import xml.XmlWriter;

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


    /**
     * The written attribute order comes from the order of the checks below, not from the field
     * order. For example, windowProtection comes first and zoomScalePageLayoutView last before
     * workbookViewId.
     */
    public final void write (XmlWriter xml) {

        xml.startElement("sheetView");
        if (windowProtection != -1)
            xml.intAttr(windowProtection, "windowProtection");
        if (showFormulas != -1)
            xml.intAttr(showFormulas, "showFormulas");
        if (showGridLines != -1)
            xml.intAttr(showGridLines, "showGridLines");
        if (showRowColHeaders != -1)
            xml.intAttr(showRowColHeaders, "showRowColHeaders");
        if (showZeros != -1)
            xml.intAttr(showZeros, "showZeros");
        if (rightToLeft != -1)
            xml.intAttr(rightToLeft, "rightToLeft");
        if (tabSelected != -1)
            xml.intAttr(tabSelected, "tabSelected");
        if (showRuler != -1)
            xml.intAttr(showRuler, "showRuler");
        if (showOutlineSymbols != -1)
            xml.intAttr(showOutlineSymbols, "showOutlineSymbols");
        if (defaultGridColor != -1)
            xml.intAttr(defaultGridColor, "defaultGridColor");
        if (showWhiteSpace != -1)
            xml.intAttr(showWhiteSpace, "showWhiteSpace");
        // The two text attributes sit between showWhiteSpace and colorId in the output, so moving
        // these checks changes the written order.
        if (view != null)
            xml.strAttr("view", view);
        if (topLeftCell != null)
            xml.strAttr("topLeftCell", topLeftCell);
        if (colorId != -1)
            xml.intAttr(colorId, "colorId");
        if (zoomScale != -1)
            xml.intAttr(zoomScale, "zoomScale");
        if (zoomScaleNormal != -1)
            xml.intAttr(zoomScaleNormal, "zoomScaleNormal");
        if (zoomScaleSheetLayoutView != -1)
            xml.intAttr(zoomScaleSheetLayoutView, "zoomScaleSheetLayoutView");
        if (zoomScalePageLayoutView != -1)
            xml.intAttr(zoomScalePageLayoutView, "zoomScalePageLayoutView");
        // Unlike the other attributes, this one is written with no check, so the starting value 0
        // still appears.
        xml.intAttr(workbookViewId, "workbookViewId");
        xml.beginChildren(false);

        if (pane != null) {
            xml.startTag("pane");
            // A split of 0 counts as no split and is left out. For example, xSplit 2 with ySplit 0
            // writes only xSplit.
            if (pane.xSplit != 0)
                xml.floatAttr("xSplit", pane.xSplit);
            if (pane.ySplit != 0)
                xml.floatAttr("ySplit", pane.ySplit);
            if (pane.topLeftCell != null)
                xml.strAttr("topLeftCell", pane.topLeftCell);
            if (pane.activePane != null)
                xml.strAttr("activePane", pane.activePane);
            if (pane.state != null)
                xml.strAttr("state", pane.state);
            xml.endTag();
        }
        // A null list writes nothing here. Each kept element then writes itself with its own
        // attributes, children or text, in the order it was read.
        if (selections != null)
            for (XmlElement selection : selections)
                selection.write(xml);
        xml.endElement(false);
    }

}

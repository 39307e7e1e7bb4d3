/*
 * Holds page setup options as public fields: error, comment and page-order strings, plus integer
 * settings for copies, draft and monochrome output, fitting, scaling, orientation, paper size,
 * resolution and page numbering.
 */
package app.sheet;

/**
 * Integer fields use -1 for unset. Version starts at 2.
 */
public final class PageSetup {

    public String errors;
    public String cellComments;
    public String pageOrder;
    public int blackAndWhite = -1;
    public int usePrinterDefaults = -1;
    public int copies = -1;
    public int draft = -1;
    public int firstPageNumber = -1;
    public int fitHeight = -1;
    public int fitWidth = -1;
    public int horizontalDpi = -1;
    public int orientation = -1;
    public int paperSize = -1;
    public int scale = -1;
    public int useFirstPageNumber = -1;
    public int verticalDpi = -1;
    public int version = 2;

}

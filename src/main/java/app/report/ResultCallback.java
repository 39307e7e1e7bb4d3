package app.report;

import html.HtmlBuilder;

/**
 * Callback interface that receives a generated document
 *
 */
public interface ResultCallback {
    /**
     * Receives the generated document.
     */
    public void onResult(HtmlBuilder output);
}

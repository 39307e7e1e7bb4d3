package app.report;

import html.HtmlBuilder;

/**
 * Callback that ignores the result.
 *
 */
public final class NoopResultCallback implements ResultCallback {
    /**
     * Ignores the document.
     */
    @Override
    public void onResult(HtmlBuilder html) {}
}

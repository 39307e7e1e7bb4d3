package app.ui;

/**
 * The screen that shows the publisher list; PublisherLoadTask refreshes its list.
 */
public interface PublisherHost {
}

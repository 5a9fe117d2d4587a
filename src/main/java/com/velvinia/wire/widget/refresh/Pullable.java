package com.velvinia.wire.widget.refresh;

/**
 * Content of a PullToRefreshLayout: tells whether a pull may start now.
 */
public interface Pullable {

    /**
     * True when the content is at its top, so pulling down starts a refresh.
     */
    boolean canPullDown();

    /**
     * True when the content is at its end and may load more, so pulling up starts a load.
     */
    boolean canPullUp();
}

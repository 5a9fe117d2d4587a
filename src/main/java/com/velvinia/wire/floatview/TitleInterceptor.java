package com.velvinia.wire.floatview;

/**
 * Receives the title of the page a web view has loaded.
 */
public interface TitleInterceptor {

    void setTitle(String title);
}

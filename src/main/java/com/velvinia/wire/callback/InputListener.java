package com.velvinia.wire.callback;

/**
 * Listener of the account centre's shared input bar: the text sent with the send button, and the
 * soft keyboard shown or hidden (height in pixels).
 */
public interface InputListener {

    void send(String content);

    void keyBoardShow(int height);

    void keyBoardHide(int height);
}

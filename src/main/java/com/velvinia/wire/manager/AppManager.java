package com.velvinia.wire.manager;

import com.velvinia.wire.callback.ChangeHeadCallBack;
import com.velvinia.wire.callback.InputListener;
import com.velvinia.wire.callback.PointVisibilityCallBack;
import com.velvinia.wire.callback.UpdateUserMsgCallback;
import com.velvinia.wire.callback.WebPicSelectCallBack;
import com.velvinia.wire.callback.function.ActionCallBack;

/**
 * Links the pages of the float menu (Sidebar$TransPluginActivity) with each other: a page
 * registers a callback here and another page, or the host activity, reaches it later. Each slot
 * holds one page's callback:
 * <ul>
 * <li>account home refresh (addUserMsgCallback): getMainView, getRefreshable, getUserCenterFragment;</li>
 * <li>account home message dot (addPointVisibilityCallback): getShowCallback;</li>
 * <li>customer FAQ record dot (setPointVisibilityCallBack): getFloatCallback;</li>
 * <li>customer-service web dot (setWebPointVisibilityCallBack): getWebShowListener;</li>
 * <li>welfare "issue failed" / "issuing" tab dots (setFfsbPointCallBack / setFfzPointCallBack):
 * getShowListener / getStateListener;</li>
 * <li>welfare "issuing" / "issued" list reloads (setRefreshCallBack / setActionCallBack):
 * getConfirmCallBack / getCancelCallBack;</li>
 * <li>photo results for avatar and feedback pictures (setChangeHeadCallBack):
 * getActivityResultCallback; web file chooser results (setWebPicSelectCallBack):
 * getSubActivityResultCallback;</li>
 * <li>bottom input bar of the float menu: getInputListener (feedback pages), getWebInputListener
 * (web chat).</li>
 * </ul>
 */
public class AppManager {

    private static volatile AppManager instance;

    private UpdateUserMsgCallback userMsgCallback;
    private PointVisibilityCallBack accountPointCallBack;
    private PointVisibilityCallBack customerPointCallBack;
    private PointVisibilityCallBack webPointCallBack;
    private PointVisibilityCallBack ffsbPointCallBack;
    private PointVisibilityCallBack ffzPointCallBack;
    private ActionCallBack issuingRefreshCallBack;
    private ActionCallBack issuedRefreshCallBack;
    private ChangeHeadCallBack changeHeadCallBack;
    private WebPicSelectCallBack webPicSelectCallBack;
    private InputListener inputListener;
    private InputListener webInputListener;

    private AppManager() {
    }

    public static AppManager getInstance() {
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same as getInstance.
     */
    public static AppManager getManager() {
        return getInstance();
    }

    // ---- account home ----

    public void addUserMsgCallback(UpdateUserMsgCallback callback) {
        this.userMsgCallback = callback;
    }

    public UpdateUserMsgCallback getMainView() {
        return userMsgCallback;
    }

    public UpdateUserMsgCallback getRefreshable() {
        return userMsgCallback;
    }

    public UpdateUserMsgCallback getUserCenterFragment() {
        return userMsgCallback;
    }

    public void addPointVisibilityCallback(PointVisibilityCallBack callback) {
        this.accountPointCallBack = callback;
    }

    public PointVisibilityCallBack getShowCallback() {
        return accountPointCallBack;
    }

    // ---- customer service ----

    public void setPointVisibilityCallBack(PointVisibilityCallBack callback) {
        this.customerPointCallBack = callback;
    }

    public PointVisibilityCallBack getFloatCallback() {
        return customerPointCallBack;
    }

    public void setWebPointVisibilityCallBack(PointVisibilityCallBack callback) {
        this.webPointCallBack = callback;
    }

    public PointVisibilityCallBack getWebShowListener() {
        return webPointCallBack;
    }

    // ---- welfare issue lists ----

    public void setFfsbPointCallBack(PointVisibilityCallBack callback) {
        this.ffsbPointCallBack = callback;
    }

    public PointVisibilityCallBack getShowListener() {
        return ffsbPointCallBack;
    }

    public void setFfzPointCallBack(PointVisibilityCallBack callback) {
        this.ffzPointCallBack = callback;
    }

    public PointVisibilityCallBack getStateListener() {
        return ffzPointCallBack;
    }

    public void setRefreshCallBack(ActionCallBack callback) {
        this.issuingRefreshCallBack = callback;
    }

    public ActionCallBack getConfirmCallBack() {
        return issuingRefreshCallBack;
    }

    public void setActionCallBack(ActionCallBack callback) {
        this.issuedRefreshCallBack = callback;
    }

    public ActionCallBack getCancelCallBack() {
        return issuedRefreshCallBack;
    }

    // ---- activity results ----

    public void setChangeHeadCallBack(ChangeHeadCallBack callback) {
        this.changeHeadCallBack = callback;
    }

    public ChangeHeadCallBack getActivityResultCallback() {
        return changeHeadCallBack;
    }

    public void setWebPicSelectCallBack(WebPicSelectCallBack callback) {
        this.webPicSelectCallBack = callback;
    }

    public WebPicSelectCallBack getSubActivityResultCallback() {
        return webPicSelectCallBack;
    }

    // ---- input bar ----

    public void setInputListener(InputListener listener) {
        this.inputListener = listener;
    }

    public InputListener getInputListener() {
        return inputListener;
    }

    public void setWebInputListener(InputListener listener) {
        this.webInputListener = listener;
    }

    public InputListener getWebInputListener() {
        return webInputListener;
    }

    /**
     * Forgets every page's callback (exit).
     */
    public synchronized void release() {
        userMsgCallback = null;
        accountPointCallBack = null;
        customerPointCallBack = null;
        webPointCallBack = null;
        ffsbPointCallBack = null;
        ffzPointCallBack = null;
        issuingRefreshCallBack = null;
        issuedRefreshCallBack = null;
        changeHeadCallBack = null;
        webPicSelectCallBack = null;
        inputListener = null;
        webInputListener = null;
    }
}

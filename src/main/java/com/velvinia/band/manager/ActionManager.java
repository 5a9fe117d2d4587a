/*
 * Keeps one shared instance that starts three kinds of tasks, each through its own control object.
 * Starting a kind again first cancels the task held for that kind, then builds and starts a new
 * control. The deep activation runs only while a stored flag is still true.
 */
package com.velvinia.band.manager;

import android.content.Context;

import com.velvinia.band.callback.FilmActionCallBack;
import com.velvinia.band.control.ActivateControl;
import com.velvinia.band.control.PatchControl;
import com.velvinia.band.control.UpdateChecker;
import com.velvinia.band.utils.SpUtils;

public class ActionManager {

    /**
     * Each field holds the control from the most recent call of its kind, so the next call can
     * cancel it; each stays null until its kind is first started.
     */
    private UpdateChecker activeControl;
    private PatchControl multiControl;
    private ActivateControl deepControl;

    private static ActionManager instance;

    private ActionManager() {
    }

    public static ActionManager getInstance() {

        if (instance == null) {
            instance = new ActionManager();
        }
        return instance;
    }

    /**
     * 取消上一次的任务并重新发起
     */
    public void activate(final Context context, FilmActionCallBack callBack, String globalId, String channel) {

        if (activeControl != null) {
            activeControl.cancelTask();
        }

        activeControl = new UpdateChecker(context);
        activeControl.checkUpdate(callBack,globalId,channel);
    }

    /**
     * 取消上一次的任务并重新发起
     */
    public void activateWithDetails(final Context context, FilmActionCallBack callBack,String firstDate,String firstTime,String bit,String onlyId,String mac) {

        if (multiControl != null) {
            multiControl.cancelPatchTask();
        }

        multiControl = new PatchControl(context);
        multiControl.startPatch(callBack,firstDate,firstTime,bit,onlyId,mac);
    }

    /**
     * 判断是否需要激活
     */
    public void activateDeep(final Context context, FilmActionCallBack callBack) {

        // The flag reads as true when it was never stored, so the first call activates. It is
        // cleared as soon as activate(callBack) returns, not in the callback, so every later call
        // skips activation.
        if (SpUtils.getInstance(context).getBoolean("NEED_DEEP_ACTIVE_INFO", true)) {

            if (deepControl != null) {
                deepControl.cancelTask();
            }

            deepControl = new ActivateControl(context);
            deepControl.activate(callBack);

            SpUtils.getInstance(context).putBoolean("NEED_DEEP_ACTIVE_INFO", false);

        }
    }
}

/*
 * Holds four PointCallBack listeners and four enabled flags in one shared instance. The three
 * apply methods each store one flag and call the matching listener with show or hide. They then
 * recompute secondEnabled as the OR of firstEnabled, thirdEnabled and rootEnabled, with
 * rootCallBack mirroring that result. applyAllStates sets all three at once, and reset drops the
 * listeners but keeps the flags.
 */
package com.velvinia.wire.manager;

import com.velvinia.wire.callback.function.PointCallBack;

public class PointCallbackManager {

    /**
     * Created lazily by getInstance with no locking.
     */
    private static PointCallbackManager instance;
    /**
     * All four listeners may be null; every apply method checks before calling show or hide.
     */
    private PointCallBack firstCallBack;
    private PointCallBack secondCallBack;
    private PointCallBack thirdCallBack;
    private PointCallBack rootCallBack;
    /**
     * Stores the state passed to applyThirdState or as the third argument of applyAllStates.
     */
    private boolean rootEnabled;
    private boolean firstEnabled;
    /**
     * Not set directly by any apply method; it is always recomputed as the OR of firstEnabled,
     * thirdEnabled and rootEnabled.
     */
    private boolean secondEnabled;
    /**
     * Stores the state passed to applySecondState or as the second argument of applyAllStates.
     */
    private boolean thirdEnabled;

    private PointCallbackManager() {
    }

    public static PointCallbackManager getInstance() {
        if (instance == null) {
            instance = new PointCallbackManager();
        }
        return instance;
    }

    public void setFirstCallBack(PointCallBack firstCallBack) {
        this.firstCallBack = firstCallBack;
    }

    public void setSecondCallBack(PointCallBack secondCallBack) {
        this.secondCallBack = secondCallBack;
    }

    public void setThirdCallBack(PointCallBack thirdCallBack) {
        this.thirdCallBack = thirdCallBack;
    }

    public void setRootCallBack(PointCallBack rootCallBack) {
        this.rootCallBack = rootCallBack;
    }

    public PointCallBack getFirstCallBack() {
        return firstCallBack;
    }

    public PointCallBack getSecondCallBack() {
        return secondCallBack;
    }

    public PointCallBack getThirdCallBack() {
        return thirdCallBack;
    }

    public PointCallBack getRootCallBack() {
        return rootCallBack;
    }

    public void setFirstEnabled(boolean enabled) {
        firstEnabled = enabled;
    }

    public void setSecondEnabled(boolean enabled) {
        secondEnabled = enabled;
    }

    public void setThirdEnabled(boolean enabled) {
        thirdEnabled = enabled;
    }

    public void setRootEnabled(boolean enabled) {
        rootEnabled = enabled;
    }

    public boolean isFirstEnabled() {
        return firstEnabled;
    }

    public boolean isSecondEnabled() {
        return secondEnabled;
    }

    public boolean isThirdEnabled() {
        return thirdEnabled;
    }

    public boolean isRootEnabled() {
        return rootEnabled;
    }

    /**
     * Works on the singleton via getInstance, which is the same object when called on that
     * instance.
     */
    public void applyFirstState(boolean enabled) {
        getInstance().setFirstEnabled(enabled);
        if (getInstance().getFirstCallBack() != null) {
            if (enabled)
                getInstance().getFirstCallBack().show(null);
            else
                getInstance().getFirstCallBack().hide(null);
        }

        // The aggregate uses the stored flags, so disabling first leaves root shown while another
        // is on: with thirdEnabled true, applyFirstState(false) keeps secondEnabled true and calls
        // rootCallBack.show.
        if (isFirstEnabled() || isThirdEnabled() || isRootEnabled()) {
            getInstance().setSecondEnabled(true);
            if (getInstance().getRootCallBack() != null)
                getInstance().getRootCallBack().show(null);
        } else {
            getInstance().setSecondEnabled(false);
            if (getInstance().getRootCallBack() != null)
                getInstance().getRootCallBack().hide(null);
        }
    }

    /**
     * Records the state in thirdEnabled and notifies secondCallBack with a null argument.
     */
    public void applySecondState(boolean enabled) {
        getInstance().setThirdEnabled(enabled);
        if (getInstance().getSecondCallBack() != null) {
            if (enabled)
                getInstance().getSecondCallBack().show(null);
            else
                getInstance().getSecondCallBack().hide(null);
        }

        if (isFirstEnabled() || isThirdEnabled() || isRootEnabled()) {
            getInstance().setSecondEnabled(true);
            if (getInstance().getRootCallBack() != null)
                getInstance().getRootCallBack().show(null);
        } else {
            getInstance().setSecondEnabled(false);
            if (getInstance().getRootCallBack() != null)
                getInstance().getRootCallBack().hide(null);
        }
    }

    /**
     * Records the state in rootEnabled and notifies thirdCallBack.
     */
    public void applyThirdState(boolean enabled) {
        getInstance().setRootEnabled(enabled);
        if (getInstance().getThirdCallBack() != null) {
            if (enabled)
                getInstance().getThirdCallBack().show(null);
            else
                getInstance().getThirdCallBack().hide(null);
        }

        if (isFirstEnabled() || isThirdEnabled() || isRootEnabled()) {
            getInstance().setSecondEnabled(true);
            if (getInstance().getRootCallBack() != null)
                getInstance().getRootCallBack().show(null);
        } else {
            getInstance().setSecondEnabled(false);
            if (getInstance().getRootCallBack() != null)
                getInstance().getRootCallBack().hide(null);
        }
    }

    /**
     * The arguments land in firstEnabled, thirdEnabled and rootEnabled, in that order, and each
     * listener is notified even if its state did not change.
     */
    public void applyAllStates(boolean firstEnabled, boolean secondEnabled,
                               boolean thirdEnabled) {
        getInstance().setFirstEnabled(firstEnabled);
        getInstance().setThirdEnabled(secondEnabled);
        getInstance().setRootEnabled(thirdEnabled);

        if (getInstance().getFirstCallBack() != null) {
            if (firstEnabled)
                getInstance().getFirstCallBack().show(null);
            else
                getInstance().getFirstCallBack().hide(null);
        }
        if (getInstance().getSecondCallBack() != null) {
            if (secondEnabled)
                getInstance().getSecondCallBack().show(null);
            else
                getInstance().getSecondCallBack().hide(null);
        }
        if (getInstance().getThirdCallBack() != null) {
            if (thirdEnabled)
                getInstance().getThirdCallBack().show(null);
            else
                getInstance().getThirdCallBack().hide(null);
        }

        // The aggregate here comes from the arguments, which equal the stored flags just set; for
        // example, (false, false, true) shows root.
        if (firstEnabled || secondEnabled || thirdEnabled) {
            getInstance().setSecondEnabled(true);
            if (getInstance().getRootCallBack() != null)
                getInstance().getRootCallBack().show(null);
        } else {
            getInstance().setSecondEnabled(false);
            if (getInstance().getRootCallBack() != null)
                getInstance().getRootCallBack().hide(null);
        }
    }

    /**
     * Only listeners are cleared; the flags keep their values for the next apply call.
     */
    public void reset() {
        firstCallBack = secondCallBack = thirdCallBack = rootCallBack = null;
    }

}

package com.velvinia.wire.content;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.WireSession;
import com.velvinia.wire.WireTestSupport;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.manager.FloatViewManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.idle;
import static com.velvinia.wire.WireTestSupport.view;
import static com.velvinia.wire.WireTestSupport.views;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Set-up of the gift, event and message tests: the stand-in started, the SDK authorised as the example host does it,
 * a user logged in with the float ball shown, and the float menu opened from the ball's tap.
 */
public abstract class ContentSupport extends WireSession {

    /** An account on the stand-in, logged in as the login controllers leave it, and the float ball shown. */
    protected WireRoutes.Account login(String name, String password) throws Exception {
        routes.addAccount(name, password);
        ResultWrapper<UserInfo> r = HttpApi.loginByPassword(new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType(), name, password, null);
        user = r.getData();
        SessionStore.setCurrentUser(user);
        SessionStore.setSavedUser(user);
        FloatViewManager.getInstance().showLogo(game);
        return routes.account(name);
    }

    /** The float menu's tab with that label, clicked. */
    protected static void selectTab(Sidebar$TransPluginActivity menu, String label) throws Exception {
        ViewGroup body = (ViewGroup) view(menu, "film_float_main_menuitem_body");
        for (int i = 0; i < body.getChildCount(); i++) {
            View item = body.getChildAt(i);
            TextView name = (TextView) view(item, "film_adapter_item_name");
            if (name != null && label.contentEquals(name.getText())) {
                View clickable = item.hasOnClickListeners() ? item : ((ViewGroup) item).getChildAt(0);
                clickable.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no menu tab " + label);
    }

    /** Drags a finger over the view from y0 to y1 in steps (a pull down or up). */
    protected static void drag(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        MotionEvent e = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            float y = y0 + (y1 - y0) * i / steps;
            e = MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        e = MotionEvent.obtain(t, t + (steps + 1) * 10, MotionEvent.ACTION_UP, x, y1, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        idle();
    }

    /** Waits while the looper's clock moves with the wait, so posted delays (page switches) run too. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        WireTestSupport.waitWhileTimePasses("a condition; toasts shown: " + toasts(), 20, condition);
    }

    /** Waits for a shown view by resource name in the activity. */
    protected static View waitView(final Activity a, final String name) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownView(a.getWindow().getDecorView(), name) != null;
            }
        });
        return shownView(a.getWindow().getDecorView(), name);
    }

    /** The shown view of that name (pages of the menu's pagers keep hidden copies of some layouts). */
    protected static View shownView(View root, String name) {
        for (View v : views(root, name)) {
            if (v.isShown()) {
                return v;
            }
        }
        return null;
    }

    /** The shown view of that name nearest to the anchor (in the same page as the anchor). */
    protected static View near(View anchor, String name) {
        for (View v = anchor; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            View found = shownView(v, name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until the shown list of that name has at least n rows. */
    protected static ListView waitRows(final Activity a, final String name, final int n) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = shownView(a.getWindow().getDecorView(), name);
                return v instanceof ListView && ((ListView) v).getAdapter() != null
                        && ((ListView) v).getAdapter().getCount() >= n;
            }
        });
        return (ListView) shownView(a.getWindow().getDecorView(), name);
    }

    /** Clicks the row at the position as a finger would (the list's item click). */
    protected static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        idle();
    }

    /** Clicks a view that shows (a hidden copy of a page's layout is not the user's to click). */
    protected static void click(View v) {
        assertNotNull(v);
        assertTrue("not shown: " + v, v.isShown());
        WireTestSupport.click(v);
    }

    protected static String toasts() {
        return ShadowToast.shownToastCount() + ", the last: " + ShadowToast.getTextOfLatestToast();
    }

    /** Waits (the looper's clock moving) until a toast showed the text. */
    protected static void waitToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        });
    }

    /** Waits for a shown dialog of the class and returns it. */
    protected static <T extends Dialog> T waitDialog(final Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shownDialog(type) != null;
            }
        });
        return shownDialog(type);
    }

    protected static <T extends Dialog> T shownDialog(Class<T> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return type.cast(d);
            }
        }
        return null;
    }

    protected static String clipboard() {
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.hasPrimaryClip() ? String.valueOf(cm.getPrimaryClip().getItemAt(0).getText()) : null;
    }
}

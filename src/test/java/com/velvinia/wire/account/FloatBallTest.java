/*
 * Robolectric tests of the float ball that appears after a login. They cover its red dot and icon
 * taken from the float menu config on the routes, and the float menu a tap opens, with one tab and
 * one page per module. They also cover docking and dimming after a drag, and whether login shows
 * the notice dialog or the scrolling marquee. Each test edits routes.floatMenu or routes.config
 * before loginAndShowBall, so the config fetched at login already carries the change. Some checks
 * read private fields of FloatViewManager and TopWarnFloatView through reflection.
 */
package com.velvinia.wire.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import android.app.Dialog;

import androidx.viewpager.widget.ViewPager;

import com.velvinia.wire.manager.FloatViewManager;

import java.lang.reflect.Field;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.floatview.LogoFloatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The float ball shown after login and the float menu its tap opens. */
@RunWith(RobolectricTestRunner.class)
public class FloatBallTest extends AccountCentreSupport {

    @Test
    public void ballShowsItsConfigAndRedDotAndOpensOnePagePerModule() throws Exception {
        // a module this SDK has no page for, listed before the others
        routes.floatMenu.add(1, map("moduleType", "8", "moduleName", "News", "iconUrl", routes.floatMenu.get(0).get("iconUrl"),
                "iconUrlFalse", routes.floatMenu.get(0).get("iconUrl"), "dotTag", "0", "linkUrl", ""));
        // Logs in after the menu config was changed, so the extra module at index 1 is part of
        // what the ball and menu receive.
        loginAndShowBall("alice01", "secret1");
        final LogoFloatView logo = logoView();
        // unread messages on the stand-in: the config flags the message module, the ball shows a red dot
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view(logo, "film_logo_img_point_left").getVisibility() == View.VISIBLE
                        || view(logo, "film_logo_img_point_right").getVisibility() == View.VISIBLE;
            }
        });
        // the ball's icon is the config's
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A drawable on the ball's image shows that the config's icon was loaded.
                return ((ImageView) view(logo, "film_logo_tv_float_view")).getDrawable() != null;
            }
        });
        tap(logo);
        Sidebar$TransPluginActivity menu = openStartedMenu();
        ViewGroup tabs = (ViewGroup) view(menu, "film_float_main_menuitem_body");
        // Tabs and pager pages both equal the module count, including the module without a page of
        // its own.
        assertEquals(routes.floatMenu.size(), tabs.getChildCount());
        ViewPager pager = (ViewPager) view(menu, "film_float_view_pager");
        assertEquals(routes.floatMenu.size(), pager.getAdapter().getCount());
        // laid out in the game's landscape, the tab column leaves the pages a width
        assertTrue("the menu's pages have no width", pager.getWidth() > tabs.getWidth());
        // each tab after the unknown module still opens its own page
        selectMenuTab(menu, routes, "7");
        // The module of type 7 is expected in the last position, so the pager's current item is
        // the list size minus one.
        assertEquals(routes.floatMenu.size() - 1, pager.getCurrentItem());
        // The account page opened this way shows the logged-in user's name.
        assertEquals(user.getUserName(), text(waitView(menu, "film_account_tv_account_main_id")));
    }

    @Test
    public void ballDocksAtTheEdgeAndDimsWhenLeftAlone() throws Exception {
        loginAndShowBall("alice02", "secret1");
        final LogoFloatView logo = logoView();
        final View body = view(logo, "film_logo_layout_content");
        // The ball starts fully opaque.
        assertEquals(1.0f, body.getAlpha(), 0.001f);
        // a drag ends the touch and starts the idle countdown again, shorter here than the 5 s it uses
        logo.showTime = 100;
        // A drag of 110 px right and 60 px down, from (10, 300) to (120, 360), over 40 ms, ending
        // with ACTION_UP.
        long t = android.os.SystemClock.uptimeMillis();
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 300, 0));
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20, android.view.MotionEvent.ACTION_MOVE, 120, 360, 0));
        logo.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40, android.view.MotionEvent.ACTION_UP, 120, 360, 0));
        idle();
        // After the drag the window x is 0, so the ball is docked at the left edge.
        assertEquals(0, ((android.view.WindowManager.LayoutParams) logo.getLayoutParams()).x);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Once the 100 ms idle time has passed, the body dims to 0.6 alpha.
                return Math.abs(body.getAlpha() - 0.6f) < 0.001f;
            }
        });
        // no menu was opened by the drag
        assertEquals(null, org.robolectric.Shadows.shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void loginShowsTheMarqueeWhenThereIsNoNotice() throws Exception {
        // Only topContent is set and there is no noticeUrl, so login goes straight to the marquee.
        routes.config.put("topContent", "Server maintenance at 02:00");
        loginAndShowBall("alice03", "secret1");
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // The marquee view must exist and be attached to a parent.
                return topWarn() != null && topWarn().getParent() != null;
            }
        });
        // warnView is private in TopWarnFloatView, so it is read by reflection.
        Field f = com.velvinia.wire.floatview.TopWarnFloatView.class.getDeclaredField("warnView");
        f.setAccessible(true);
        Object warn = f.get(topWarn());
        Field content = null;
        // Scans every non-static String field of the inner view for one holding exactly the
        // configured text, whatever the field's name.
        for (Field each : warn.getClass().getDeclaredFields()) {
            if (each.getType() == String.class && !java.lang.reflect.Modifier.isStatic(each.getModifiers())) {
                each.setAccessible(true);
                if ("Server maintenance at 02:00".equals(each.get(warn))) {
                    content = each;
                }
            }
        }
        assertNotNull("the marquee does not carry the server's text", content);
    }

    @Test
    public void loginShowsTheNoticeAndClosingItBringsTheMarquee() throws Exception {
        // A notice address on the local test server's port makes login show the notice dialog
        // first.
        routes.config.put("noticeUrl", "http://127.0.0.1:" + server.port() + "/site/page?name=notice");
        loginAndShowBall("alice04", "secret1");
        Dialog notice = waitDialogWith("film_notice_webview_notice");
        assertTrue(notice.isShowing());
        // No marquee exists while the notice is open.
        assertNull(topWarn());
        // Cancelling the notice closes it, and only then does the marquee appear.
        click(view(notice, "film_notice_cancel"));
        assertFalse(notice.isShowing());
        waitFor(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return topWarn() != null && topWarn().getParent() != null;
            }
        });
    }

    /**
     * Reads FloatViewManager's private topWarnView from its singleton; it is null until a marquee
     * has been created.
     */
    private static View topWarn() throws Exception {
        Field f = FloatViewManager.class.getDeclaredField("topWarnView");
        f.setAccessible(true);
        return (View) f.get(FloatViewManager.getInstance());
    }
}

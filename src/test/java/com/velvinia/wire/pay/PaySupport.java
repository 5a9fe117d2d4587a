package com.velvinia.wire.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.velvinia.band.model.params.FilmPayParams;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.wire.WireTestSupport;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.velvinia.wire.WireTestSupport.idle;
import static com.velvinia.wire.WireTestSupport.nextStarted;
import static com.velvinia.wire.WireTestSupport.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The game's part and the user's part of the pay screens, for the pay job tests. */
final class PaySupport {

    private PaySupport() {
    }

    /** A complete game order as the example host gives FilmApi.filmPay. */
    static FilmPayParams order(String userName, String productId, double amount) {
        FilmPayParams p = new FilmPayParams();
        p.setUserName(userName);
        p.setOrderId("game-" + System.nanoTime());
        p.setAmount(amount);
        p.setCurrency("USD");
        p.setProductId(productId);
        p.setProductName(amount + " USD gems");
        p.setProductDesc("A pouch of gems");
        p.setServerId("1");
        p.setServerName("S1");
        p.setRoleId("r1");
        p.setRoleName("Hero");
        p.setExtra("test-extra");
        return p;
    }

    /**
     * FilmApi.filmPay refuses a second call within 2 seconds of a call that has not ended in an outcome (a refused
     * order, or one of an earlier test); waits until that throttle has lapsed, then calls it.
     */
    static void filmPay(Activity game, FilmPayParams params, WireTestSupport.Calls calls) throws Exception {
        final Field last = com.velvinia.band.components.PayComponent.class.getDeclaredField("lastPayTime");
        last.setAccessible(true);
        waitFor("the 2 s pay throttle", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                long t = last.getLong(null);
                return t == -1 || System.currentTimeMillis() - t > 2100;
            }
        });
        FilmApi.filmPay(game, params, calls);
        idle();
    }

    /** Waits until `from` (or the application) starts an activity of the class, then creates and resumes it. */
    static <T extends Activity> T waitStarted(final Activity from, final Class<T> type) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor("the start of " + type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                Intent i;
                while ((i = nextStarted(from)) != null) {
                    if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        T a = Robolectric.buildActivity(type, found[0]).setup().get();
        idle();
        return a;
    }

    /** True when no activity of the class was asked for since the last look. */
    static boolean nothingStarted(Activity from, Class<?> type) {
        Intent i;
        while ((i = nextStarted(from)) != null) {
            if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                return false;
            }
        }
        return true;
    }

    /** Taps the item of the list or grid whose text view of the name reads label. */
    static void clickItem(AdapterView<?> list, String labelView, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            View name = WireTestSupport.view(row, labelView);
            if (name != null && label.equals(((TextView) name).getText().toString())) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                idle();
                return;
            }
        }
        throw new AssertionError("no item " + label + " in " + labels(list, labelView));
    }

    /** The texts of the named view in each item of the list or grid. */
    static List<String> labels(AdapterView<?> list, String labelView) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(WireTestSupport.text(WireTestSupport.view(row, labelView)));
        }
        return out;
    }

    /** The pay page's web view loading `url` is sent to another address, as a link or redirect of the page does. */
    static void pageGoesTo(Activity page, String url) {
        WebView web = (WebView) WireTestSupport.view(page, "film_web_msf_web");
        assertNotNull("no web view", web);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        idle();
    }

    /** The user taps the link of the pay page (as the server answers its address) that reads label. */
    static void tapPageLink(Activity page, String label) throws Exception {
        String html = WireTestSupport.pageText(loadedUrl(page));
        Matcher link = Pattern.compile("<a href=\"([^\"]*)\">" + Pattern.quote(label) + "</a>").matcher(html);
        assertTrue(html, link.find());
        pageGoesTo(page, link.group(1));
    }

    /** The address the activity's web view loaded last. */
    static String loadedUrl(Activity page) {
        return shadowOf((WebView) WireTestSupport.view(page, "film_web_msf_web")).getLastLoadedUrl();
    }

    /**
     * Waits for the pay outcome while the time of the main looper goes on (the pay centre reports the H5 outcomes
     * 500 ms after the page's address).
     */
    static void awaitWhileTimePasses(final WireTestSupport.Calls calls, final String event) throws Exception {
        WireTestSupport.waitWhileTimePasses(event + " (so far " + calls.events + ")", 100, new Callable<Boolean>() {
            public Boolean call() {
                return calls.has(event);
            }
        });
    }
}

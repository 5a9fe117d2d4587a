/*
 * Tests the web pages that the pay centre opens. Each test logs in through GameSession, opens the
 * pay centre with a filmPay call and launches one page with ActivityLauncher. Every started
 * activity is taken from the previous screen's next started intent and built by Robolectric. The
 * page is then driven by calling its WebViewClient callbacks and its "obj" bridge methods
 * directly. An address the page reaches, or text its bridge receives, decides which
 * FilmPayCallBack method the game hears. That result is kept in outcome, and each test checks it
 * along with whether the page and the pay centre finish.
 */
package com.velvinia.wire.web;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.velvinia.band.callback.FilmPayCallBack;
import com.velvinia.band.model.params.FilmPayParams;
import com.velvinia.band.sdk.FilmApi;
import com.velvinia.wire.activity.Members$GenPluginActivity;
import com.velvinia.wire.activity.Problem$GenPluginActivity;
import com.velvinia.wire.activity.Streams$DialogPluginActivity;
import com.velvinia.wire.activity.Tagging$GenPluginActivity;
import com.velvinia.wire.exit.GameSession;
import com.velvinia.wire.manager.ActivityLauncher;
import com.velvinia.wire.manager.DialogManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Scanner;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web-page activities that ActivityLauncher opens from the pay centre, their JavaScript bridge
 * ("obj"), the WebViewClient callbacks (called here as the WebView would call them) and the error page from the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends GameSession {

    /**
     * The clients load this asset address after onReceivedError, and errorPageAndRetry also reads
     * the same asset's text to find its retry call.
     */
    private static final String ERROR_PAGE = "file:///android_asset/FilmOSError.html";

    /**
     * Written by the pay callback and null until the game hears a result. waitOutcome polls it
     * while it advances the main looper.
     */
    private String outcome;
    private Streams$DialogPluginActivity payCentre;

    /** The game's filmPay with the logged-in user: the pay centre (Streams$DialogPluginActivity) opens. */
    private void openPayCentre(String name) throws Exception {
        login(name, "pass1234");
        // The account's protocolStatus is set on the routes before filmPay, so that the server's
        // answers during the pay flow carry it.
        routes.account(name).protocolStatus = 1;
        // the server's "otherShow" 1: the pay centre and its methods rather than Google billing at once
        routes.otherShow = 1;
        FilmPayParams params = new FilmPayParams();
        params.setUserName(name);
        // The order id includes the user name, so each test pays a distinct order.
        params.setOrderId("web-" + name);
        params.setAmount(4.99);
        params.setCurrency("USD");
        params.setProductId("gem_60");
        params.setProductName("60 gems");
        params.setProductDesc("A pouch of 60 gems");
        params.setServerId("1");
        params.setServerName("S1");
        params.setRoleId("r1");
        params.setRoleName("Hero");
        params.setExtra("web");
        // The callback only records which of its four methods was called; the tests compare that
        // word after the page ends.
        FilmApi.filmPay(game, params, new FilmPayCallBack() {
            public void onPaySuccess() {
                outcome = "success";
            }

            public void onPayFailed() {
                outcome = "failed";
            }

            public void onPayCancel() {
                outcome = "cancel";
            }

            public void onPayChecking() {
                outcome = "checking";
            }
        });
        // filmPay starts the pay centre from the game activity. It is built here so that the pages
        // can be launched from it and its finishing can be checked.
        payCentre = (Streams$DialogPluginActivity) startNext(game, Streams$DialogPluginActivity.class);
    }

    /** Waits for the activity the screen starts next, and creates it as the system would. */
    private static Activity startNext(final Activity from, Class<? extends Activity> type) throws Exception {
        // A one-element array lets the anonymous Callable hand the intent back out, because it can
        // only capture final locals.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The next started intent is polled because the screen starts it asynchronously.
                // The first non-null value is kept in next[0].
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        // Checking the target class before building the activity makes a wrong screen fail here
        // with the class names, not later at the cast.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        // setup takes the activity through create, start and resume with the real intent. idle
        // then runs the work those steps posted.
        Activity a = Robolectric.buildActivity(type, next[0]).setup().get();
        idle();
        return a;
    }

    private static WebView webView(Activity page, String id) {
        return (WebView) view(page, id);
    }

    /** Calls a method of the page's "obj" bridge as the page's script would: only @JavascriptInterface ones. */
    private static void callBridge(WebView web, String method, Object... args) throws Exception {
        // Robolectric's ShadowWebView keeps the objects added with addJavascriptInterface under
        // their names, here "obj".
        Object bridge = shadowOf(web).getJavascriptInterface("obj");
        assertNotNull("no obj bridge", bridge);
        // The first declared method with a matching name and argument count is called. The
        // annotation check fails the test if the page's script could not reach that method.
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                assertTrue(method + " is not open to JavaScript", m.isAnnotationPresent(JavascriptInterface.class));
                // setAccessible allows the call even when the bridge's class or method is not
                // public.
                m.setAccessible(true);
                m.invoke(bridge, args);
                idle();
                return;
            }
        }
        throw new AssertionError("no bridge method " + method);
    }

    /** The page that failed to load shows the assets' error page; its "Try again" (obj.reloadURL) loads it again. */
    private static void errorPageAndRetry(WebView web, String failing) throws Exception {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Calls the client as the WebView would after a failed host lookup for the given address.
        // The client answers by loading the error asset.
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", failing);
        assertEquals(ERROR_PAGE, shadowOf(web).getLastLoadedUrl());
        InputStream in = RuntimeEnvironment.getApplication().getAssets().open("FilmOSError.html");
        // The \A delimiter matches only at the start of input, so the Scanner returns the whole
        // asset as one token.
        String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        // The asset's retry button calls obj.reloadURL. Calling that method through the bridge
        // must load the failing address again.
        assertTrue(page.contains("window.obj.reloadURL()"));
        callBridge(web, "reloadURL");
        assertEquals(failing, shadowOf(web).getLastLoadedUrl());
    }

    private void waitOutcome(final String expected) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll advances the main looper by 100 ms, so the delayed messages that carry
                // the pay result to the callback get run.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                return outcome != null;
            }
        });
        assertEquals(expected, outcome);
    }

    @Test
    public void membersPageLoadsWithItsRefererRetriesFromTheErrorPageAndReportsSuccess() throws Exception {
        openPayCentre("web01");
        String url = base() + "/site/page?name=pay";
        // The third argument goes out as the Referer header, both on the first load and on later
        // links inside the page.
        ActivityLauncher.startMembersPage(payCentre, url, "https://shop.example");
        Members$GenPluginActivity page = (Members$GenPluginActivity) startNext(payCentre, Members$GenPluginActivity.class);
        WebView web = webView(page, "film_web_msf_web");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("https://shop.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        errorPageAndRetry(web, url);

        // a link inside the page is loaded in place with the same Referer
        WebViewClient client = shadowOf(web).getWebViewClient();
        // true means the client handled the address itself by loading it in the same WebView, with
        // the same Referer header.
        assertTrue(client.shouldOverrideUrlLoading(web, base() + "/site/page?name=step2"));
        assertEquals(base() + "/site/page?name=step2", shadowOf(web).getLastLoadedUrl());
        assertEquals("https://shop.example", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // the pay page's success address closes it and the pay centre tells the game
        assertTrue(client.shouldOverrideUrlLoading(web, "http://pay.example/paySuccess"));
        // The paySuccess address finishes the page. The pay centre then tells the game of success
        // and finishes too.
        assertTrue(page.isFinishing());
        waitOutcome("success");
        assertTrue(payCentre.isFinishing());
    }

    @Test
    public void membersPageBackAsksAndThenCancels() throws Exception {
        openPayCentre("web02");
        ActivityLauncher.startMembersPage(payCentre, base() + "/site/page?name=pay", null);
        Members$GenPluginActivity page = (Members$GenPluginActivity) startNext(payCentre, Members$GenPluginActivity.class);
        // The same ACTION_DOWN event is used for both back presses. onKeyDown returns true because
        // the page handles back by asking, not by closing.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // "go on paying" keeps the page
        android.app.Dialog ask = waitDialogWith("film_nomal_positiveButton");
        click(view(ask, "film_nomal_positiveButton"));
        assertFalse(DialogManager.getInstance().isCancelPayShowing());
        assertFalse(page.isFinishing());
        // back again and "leave": the payment ends as cancelled (no pay step started on the page)
        assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        ask = waitDialogWith("film_nomal_negativeButton");
        click(view(ask, "film_nomal_negativeButton"));
        assertTrue(page.isFinishing());
        // The game hears cancel once the page has finished after the negative button.
        waitOutcome("cancel");
    }

    @Test
    public void problemPageOpensWechatAndItsCloseAddressReportsChecking() throws Exception {
        openPayCentre("web03");
        String url = base() + "/site/page?name=wx";
        // The problem page takes only an address; unlike the members page, no Referer is passed.
        ActivityLauncher.startProblemPage(payCentre, url);
        Problem$GenPluginActivity page = (Problem$GenPluginActivity) startNext(payCentre, Problem$GenPluginActivity.class);
        WebView web = webView(page, "film_web_msf_web");
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        errorPageAndRetry(web, url);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // no WeChat on this device: the page tells the user so and stays
        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=1"));
        Intent wechat = shadowOf(page).getNextStartedActivity();
        if (wechat == null) {
            assertEquals(string("ylgame_java_toast_wechat"), ShadowToast.getTextOfLatestToast());
        } else {
            assertEquals("weixin://wap/pay?prepayid=1", wechat.getDataString());
        }
        assertFalse(page.isFinishing());
        // The payClose address finishes the page, and the game then hears checking rather than
        // success.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://pay.shop.example/payClose"));
        assertTrue(page.isFinishing());
        waitOutcome("checking");
    }

    @Test
    public void taggingPageRendersTheHtmlAndItsSourceDecidesTheOutcome() throws Exception {
        openPayCentre("web04");
        String html = "<html><body><form action='" + base() + "/site/page'>card</form></body></html>";
        // The tagging page receives HTML text rather than an address and shows it with
        // loadDataWithBaseURL as text/html.
        ActivityLauncher.startTaggingPage(payCentre, html);
        Tagging$GenPluginActivity page = (Tagging$GenPluginActivity) startNext(payCentre, Tagging$GenPluginActivity.class);
        WebView web = webView(page, "film_yx_web_frag_card_webview");
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals(html, loaded.data);
        assertEquals("text/html", loaded.mimeType);

        // once a page has loaded, the client asks the page for its source through obj.showSource
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, base() + "/site/page");
        // The client answers onPageFinished by loading a javascript: address that passes the
        // page's source to obj.showSource.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.obj.showSource("));

        // Here the retry reloads the address that failed, not the HTML the page was started with.
        errorPageAndRetry(web, base() + "/site/page");

        // a page with no verdict keeps the screen; "支付失败" (payment failed) ends in onPayFailed
        callBridge(web, "showSource", "<head></head><body>请输入卡密</body>");
        // Only the source text that reaches showSource decides the result, so the page is still
        // open after the first call.
        assertFalse(page.isFinishing());
        callBridge(web, "showSource", "<head></head><body>支付失败</body>");
        assertTrue(page.isFinishing());
        waitOutcome("failed");
    }
}

/*
 * Checks the float menu's custom H5 tab. An entry of module type 6 added to the routes' menu
 * config opens an H5PublicFragment under H5MainFragment. Its WebView loads the entry's linkUrl,
 * and its title bar shows the entry's moduleName.
 */
package com.velvinia.wire.welfare;

import android.webkit.WebView;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.fragment.welfarefragment.H5MainFragment;
import com.velvinia.wire.fragment.welfarefragment.H5PublicFragment;
import com.velvinia.wire.widget.floatview.TitleBarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The custom H5 tab of the float menu (module type 6) loads the page the menu config gives. */
@RunWith(RobolectricTestRunner.class)
public class H5TabTest extends WelfareTestSupport {

    @Test
    public void customTabLoadsTheConfiguredPageUnderItsName() throws Exception {
        final String page = base() + "/site/page?name=anniversary";
        // The entry is added before login and before the menu opens, so the menu config the client
        // receives includes it. Both icon fields point at the same image.
        routes.floatMenu.add(map("moduleType", "6", "moduleName", "Anniversary", "iconUrl", base() + "/site/img/icon.png",
                "iconUrlFalse", base() + "/site/img/icon.png", "dotTag", "0", "linkUrl", page));
        login();
        Sidebar$TransPluginActivity menu = openMenuTab("6");
        H5PublicFragment tab = waitPage(menu, H5MainFragment.class, H5PublicFragment.class);
        final WebView web = (WebView) view(tab, "film_common_web");
        // The page loads after the fragment appears, so the WebView's last loaded address is
        // polled instead of asserted once.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return page.equals(shadowOf(web).getLastLoadedUrl());
            }
        });
        assertEquals("Anniversary", text(((TitleBarView) view(tab, "film_view_bar")).getTitleMsg()));
    }
}

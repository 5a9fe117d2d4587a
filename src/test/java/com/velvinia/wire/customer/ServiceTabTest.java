/*
 * Tests the float menu's service tab (module type "7") for each service type seeded through
 * serviceCentre before login. Type "2" shows the description as text, "3" loads it as a picture,
 * "1" loads it as a page, and "0" opens the signed work-order page. The last test clears
 * ServiceCenterStore and makes the service-centre route answer state "4", then builds the menu
 * again so the tab must fetch. It expects the token toast and no current user.
 */
package com.velvinia.wire.customer;

import android.view.View;
import android.widget.ImageView;

import com.velvinia.stub.server.StubServer;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.database.ServiceCenterStore;
import com.velvinia.wire.database.SessionStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The float menu's customer-service tab (module type 7) by the service type the stand-in gives. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTabTest extends CustomerSupport {

    @Test
    public void textTypeShowsTheServiceContact() throws Exception {
        // Type "2" puts the description into the tab's text view verbatim.
        serviceCentre("2", "support-line: velvinia_help");
        Sidebar$TransPluginActivity menu = loginAndOpenMenu();
        selectMenuTab(menu, routes, "7");
        View contact = waitShown(menu, "film_faq_content_tv");
        assertEquals("support-line: velvinia_help", text(contact));
    }

    @Test
    public void imageTypeShowsTheServicePicture() throws Exception {
        // Type "3" takes the description as an image address on the local stub server.
        serviceCentre("3", "http://127.0.0.1:" + server.port() + "/site/img/icon.png");
        Sidebar$TransPluginActivity menu = loginAndOpenMenu();
        selectMenuTab(menu, routes, "7");
        final ImageView picture = (ImageView) waitShown(menu, "film_faq_content_img");
        // The picture loads asynchronously, so the test waits until the ImageView has a drawable.
        waitFor("the picture", new Callable<Boolean>() {
            public Boolean call() {
                return picture.getDrawable() != null;
            }
        });
    }

    @Test
    public void h5TypeLoadsItsPageWhenTheTabIsSelected() throws Exception {
        String page = "http://127.0.0.1:" + server.port() + "/site/page?name=service";
        // Type "1" takes the description as the page address, and the loaded URL must equal it
        // exactly.
        serviceCentre("1", page);
        Sidebar$TransPluginActivity menu = loginAndOpenMenu();
        selectMenuTab(menu, routes, "7");
        assertEquals(page, waitPageLoaded(menu, "film_common_web", page));
    }

    @Test
    public void workOrderTypeOpensTheSignedWorkOrderPage() throws Exception {
        serviceCentre("0", "");
        Sidebar$TransPluginActivity menu = loginAndOpenMenu();
        selectMenuTab(menu, routes, "7");
        String url = waitPageLoaded(menu, "film_common_web", HXContants.getOrderApi() + "sdkWorkOrder.html/customers?sign=");
        // The loaded URL must be longer than the prefix, so a non-empty signature follows sign=.
        assertTrue(url.length() > (HXContants.getOrderApi() + "sdkWorkOrder.html/customers?sign=").length());
    }

    @Test
    public void tokenNoLongerValidOnTheServiceTabLogsOut() throws Exception {
        serviceCentre("2", "support-line: velvinia_help");
        Sidebar$TransPluginActivity first = loginAndOpenMenu();
        // the menu opened again without the settings asks for them, and the server says the token is no longer valid
        ServiceCenterStore.getInstance().clear();
        server.route("/uc/Api/getServiceCenter", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                return map("state", "4", "errcMsg", "Token no longer valid");
            }
        });
        // The first menu is finished and a new one is built from its intent, so the tab is set up
        // again without the stored settings.
        first.finish();
        Sidebar$TransPluginActivity menu =
                Robolectric.buildActivity(Sidebar$TransPluginActivity.class, first.getIntent()).setup().get();
        selectMenuTab(menu, routes, "7");
        waitToast(string("film_java_tip_token_fail"));
        // After the token failure the session must hold no current user.
        assertNull(SessionStore.getCurrentUser());
    }
}

package com.velvinia.wire.customer;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;

import com.velvinia.wire.WireSession;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.database.ServiceCenterStore;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

/** The customer-service tests' start: the stand-in, the example host authorised, a fresh user logged in, the float menu open. */
public abstract class CustomerSupport extends WireSession {

    /** The service-centre settings are kept per process: the stand-in's of this test are loaded after login. */
    @Override
    protected void beforeStart(Application app) {
        ServiceCenterStore.getInstance().clear();
    }

    /** The wire is authorised in loginAndOpenMenu, after the test has seeded the stand-in. */
    @Override
    protected boolean authAtStart() {
        return false;
    }

    /** Seeds the stand-in's service-centre answer (read after login). */
    protected void serviceCentre(String type, String desc) {
        routes.serviceCenter.put("serviceType", type);
        routes.serviceCenter.put("serviceTypeDesc", desc);
    }

    /**
     * The wire's auth (agreement accepted), the login dialog with a fresh account through to the game's login
     * callback, then the float ball's tap: the float menu it opens.
     */
    protected Sidebar$TransPluginActivity loginAndOpenMenu() throws Exception {
        authWire(game);
        String name = freshName("cs");
        register(server, name, "secret123");
        user = loginThroughDialog(game, name, "secret123");
        waitFor("the service centre", new Callable<Boolean>() {
            public Boolean call() {
                return ServiceCenterStore.getInstance().getServiceCenterBean() != null;
            }
        });
        return openFloatMenu();
    }

    /** Waits for a web view of the name that loaded an address starting with the prefix; returns that address. */
    protected static String waitPageLoaded(final android.app.Activity a, final String name, final String prefix)
            throws Exception {
        final String[] url = new String[1];
        waitFor("a page " + prefix, new Callable<Boolean>() {
            public Boolean call() {
                for (View v : views(a.getWindow().getDecorView(), name)) {
                    String u = shadowOf((WebView) v).getLastLoadedUrl();
                    if (u != null && u.startsWith(prefix)) {
                        url[0] = u;
                        return true;
                    }
                }
                return false;
            }
        });
        return url[0];
    }
}

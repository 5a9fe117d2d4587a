package com.velvinia.wire;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.sdk.FilmGame;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.velvinia.wire.WireTestSupport.authWire;
import static com.velvinia.wire.WireTestSupport.forgetWindows;
import static com.velvinia.wire.WireTestSupport.pointAtServer;
import static com.velvinia.wire.WireTestSupport.startServer;

/**
 * Set-up shared by the tests that drive the wire as a game does (FilmGame): the SDK's windows and session of the test
 * before forgotten, the stand-in started on a free port, the wire started for a game activity and (unless a test
 * class says otherwise) authorised; the float menu opened from the ball.
 */
public abstract class WireSession {

    protected StubServer server;
    protected WireRoutes routes;
    protected FragmentActivity game;
    protected UserInfo user;

    @Before
    public void startSdk() throws Exception {
        forgetWindows();
        server = startServer();
        routes = WireTestSupport.routes(server);
        beforeAuth();
        Application app = RuntimeEnvironment.getApplication();
        beforeStart(app);
        FilmGame.onApplicationOncreate(app);
        pointAtServer();
        game = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        if (authAtStart()) {
            authWire(game);
        }
    }

    @After
    public void stopSdk() {
        WireTestSupport.stopServer(server);
    }

    /** Seeds the stand-in with what the wire reads at its start and auth; nothing by default. */
    protected void beforeAuth() {
    }

    /** What the host does before the wire's start (attaching the band, say); nothing by default. */
    protected void beforeStart(Application app) {
    }

    /** Whether the wire is authorised in the set-up (else the test class does it). */
    protected boolean authAtStart() {
        return true;
    }

    /** The stand-in's address. */
    protected String base() {
        return "http://127.0.0.1:" + server.port();
    }

    /** Requests of the path (e.g. "/uc/submitRole") that reached the stand-in. */
    protected List<StubServer.Request> requests(String path) {
        return WireTestSupport.requests(server, path);
    }

    /** Taps the float ball until the float menu opens, and gives the menu. */
    protected Sidebar$TransPluginActivity openFloatMenu() throws Exception {
        return WireTestSupport.openFloatMenu(game);
    }

    /** Opens the float menu from the ball and selects the tab of the module type. */
    protected Sidebar$TransPluginActivity openMenuTab(String moduleType) throws Exception {
        Sidebar$TransPluginActivity menu = openFloatMenu();
        WireTestSupport.selectMenuTab(menu, routes, moduleType);
        return menu;
    }
}

package com.velvinia.wire.welfare;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.WireSession;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.base.BaseHViewPagerFragment;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.fragment.welfarefragment.WelfareMainFragment;
import com.velvinia.wire.sdk.FilmGame;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;

/**
 * Set-up of the welfare-centre tests: the stand-in server, the SDK authorised like the example host, a user logged in
 * through the login dialog, the game's roles submitted through FilmGame, the float menu opened by tapping the ball.
 */
public abstract class WelfareTestSupport extends WireSession {

    /** A fresh account registered on the stand-in and logged in through the login dialog; the float ball shows. */
    protected UserInfo login() throws Exception {
        String name = freshName("hero");
        register(server, name, "secret123");
        user = loginThroughDialog(game, name, "secret123");
        return user;
    }

    /** The game submits a role (FilmGame.submitUserGameRole, where FilmApi.setUserGameRole leads), as it does after entering a server. */
    protected void submitRole(final String roleId, String roleName, String serverId, String serverName) throws Exception {
        final int before = routes.submittedRoles().size();
        FilmGame.submitUserGameRole(game, "", roleId, roleName, serverId, serverName, "10");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return routes.submittedRoles().size() > before;
            }
        });
    }

    /** The page on top of the page stack of the tab whose host fragment is of the class. */
    protected static Fragment topPage(Sidebar$TransPluginActivity menu, Class<? extends BaseHViewPagerFragment> host) {
        for (Fragment f : menu.getSupportFragmentManager().getFragments()) {
            if (host.isInstance(f)) {
                ArrayList<Fragment> pages = ((BaseHViewPagerFragment) f).fragments;
                if (pages != null && !pages.isEmpty()) {
                    return pages.get(pages.size() - 1);
                }
            }
        }
        return null;
    }

    /** Waits until the top page of the welfare tab is of the class, its view made, and no page switch runs. */
    protected static <T extends Fragment> T waitPage(Sidebar$TransPluginActivity menu, Class<T> type) throws Exception {
        return waitPage(menu, WelfareMainFragment.class, type);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T waitPage(final Sidebar$TransPluginActivity menu,
                                                     final Class<? extends BaseHViewPagerFragment> host,
                                                     final Class<T> type) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                pass(100);
                Fragment f = topPage(menu, host);
                return f != null && type.isInstance(f) && f.getView() != null && f.isResumed()
                        && !((BaseHViewPagerFragment) f.getParentFragment()).isSwitching();
            }
        });
        return (T) topPage(menu, host);
    }

    /** Replaces the stand-in's welfare activities with one of the type. */
    protected void seedActivity(int activeId, String name, int activeType) {
        routes.welfareActivities.add(map("activeId", activeId, "activeName", name,
                "activeTimeType", "2024-01-01 ~ 2030-12-31", "activeType", activeType, "finishFlag", 0,
                "applyFlag", 0, "activeRuleUrl", base() + "/site/page?name=rules" + activeId));
    }

    /** A gear (reward tier) of an activity: optType 3 shows both "apply" and "check"; numUp/numDown bound names. */
    protected void seedGear(int gearId, int activeId, int activeType, String amount, int numDown, int numUp) {
        routes.welfareGears.add(map("gearId", gearId, "activeId", activeId, "activeType", activeType,
                "adapterItemType", 0, "optType", 3, "gearAmount", amount, "gearCumulateAmount", amount,
                "currencyType", "USD", "numUp", numUp, "numDown", numDown));
    }
}

/*
 * Drives the welfare centre tab of the float menu through its fragments. The routes are seeded
 * with roles, activities, gears, props and payout issues, and the requests the screens send are
 * read back from the stub server. Most tests follow one path: welfareTab logs in and seeds three
 * activities, openDetail taps a row of the centre list, pickRole chooses a role in the picker
 * dialog, and gears waits for that role's gear rows. A gear row's request or check button then
 * opens an apply page or a records page. Tests check both the rows shown, through the rows and
 * texts helpers, and the records left on the routes' lists.
 */
package com.velvinia.wire.welfare;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.fragment.welfarefragment.ApplyServiceNameFragment;
import com.velvinia.wire.fragment.welfarefragment.ApplyWelfareFragment;
import com.velvinia.wire.fragment.welfarefragment.CustomTitleFragment;
import com.velvinia.wire.fragment.welfarefragment.CustomizeTitleListFragment;
import com.velvinia.wire.fragment.welfarefragment.CustomizeTitleMainListFragment;
import com.velvinia.wire.fragment.welfarefragment.DFaFangFragment;
import com.velvinia.wire.fragment.welfarefragment.FaFangChengGFragment;
import com.velvinia.wire.fragment.welfarefragment.FaFangShiBFragment;
import com.velvinia.wire.fragment.welfarefragment.FaFangZFragment;
import com.velvinia.wire.fragment.welfarefragment.FafangDetailFragment;
import com.velvinia.wire.fragment.welfarefragment.ServiceNameApplyListFragment;
import com.velvinia.wire.fragment.welfarefragment.WelfareRuleWebFragment;
import com.velvinia.wire.widget.floatview.TitleBarView;
import com.velvinia.wire.widget.refresh.MyPullToRefreshLayout;
import java.util.ArrayList;
import java.util.Map;
import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.velvinia.stub.server.StubServer;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.fragment.welfarefragment.WelfareCenterFragment;
import com.velvinia.wire.fragment.welfarefragment.WelfareDetailFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The welfare centre of the float menu (module type 5), against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WelfareCentreTest extends WelfareTestSupport {

    /** Logs in, the game submits two roles, the stand-in holds two activities; opens the welfare tab. */
    private Sidebar$TransPluginActivity welfareTab() throws Exception {
        // Two roles on two servers become the picker's rows. In these tests row 0 is r-100 on s1
        // and row 1 is r-200 on s2 (Dusk-Brand).
        login();
        submitRole("r-100", "Aria", "s1", "Dawn");
        submitRole("r-200", "Brand", "s2", "Dusk");
        // The activity, gear and prop lists are cleared, so the three activities seeded next are
        // the only ones. They appear at list rows 0, 1 and 2 in the order they are seeded.
        routes.welfareActivities.clear();
        routes.welfareGears.clear();
        routes.welfareProps.clear();
        // Activity ids 7, 8 and 9 are the ids that each test's seedGear calls pass as a gear's
        // activity.
        seedActivity(7, "Spring rebate", 13);
        seedActivity(8, "Legend title", 21);
        seedActivity(9, "Found a server", 22);
        return openMenuTab("5");
    }

    /** Opens the detail of the activity at the row of the welfare list. */
    private WelfareDetailFragment openDetail(Sidebar$TransPluginActivity menu, final int row) throws Exception {
        WelfareCenterFragment centre = waitPage(menu, WelfareCenterFragment.class);
        final ListView list = (ListView) view(centre, "film_welfare_center_list");
        // Waits until the adapter holds more than row items, so the clicked position exists. The
        // count can include the trailing row that follows the last activity.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > row;
            }
        });
        ListAdapter adapter = list.getAdapter();
        // The clicked view is a row built by the adapter, and the row's id comes from the adapter
        // too. The detail fragment is then awaited on the menu.
        list.performItemClick(adapter.getView(row, null, list), row, adapter.getItemId(row));
        return waitPage(menu, WelfareDetailFragment.class);
    }

    /** Taps the role selector and picks the role at the row of the picker. */
    private void pickRole(WelfareDetailFragment detail, int row) throws Exception {
        // The picker's list has no named id, so findList locates it by walking the dialog's view
        // tree. The confirm button then applies the chosen row.
        click(view(detail, "film_act_detail_select_server_layout"));
        Dialog picker = waitDialogWith("film_id_btn_confirm");
        ListView options = findList(picker.getWindow().getDecorView());
        // The row position is passed as the item id too.
        options.performItemClick(options.getAdapter().getView(row, null, options), row, row);
        click(view(picker.getWindow().getDecorView(), "film_id_btn_confirm"));
    }

    /** Waits until the gear list of the detail holds n rows. */
    private ListView gears(WelfareDetailFragment detail, final int n) throws Exception {
        final ListView list = (ListView) view(detail, "film_act_detail_list2");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Footer rows are subtracted so that only gear rows are counted. The wait ends
                // only when exactly n are present.
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == n;
            }
        });
        return list;
    }


    /** The rows the list's adapter makes (headers and footers left out), each as the text it shows. */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter a = list.getAdapter();
        // Unwrapping the HeaderViewListAdapter leaves headers and footers out of the result. If
        // there is no adapter yet, the loop adds nothing and the list is empty.
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        for (int i = 0; a != null && i < a.getCount(); i++) {
            // Each row view is made by the adapter and turned into the texts it shows.
            out.add(texts(a.getView(i, null, list)));
        }
        return out;
    }

    /** Waits until the list of the page shows n rows. */
    private static ListView waitRows(Fragment page, String listName, final int n) throws Exception {
        // Waits on the count from rows, so header and footer views do not count toward n.
        final ListView list = (ListView) view(page, listName);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(list).size() == n;
            }
        });
        return list;
    }

    /** A view of the row of the list's adapter, as the list shows it (its buttons act on the row's item). */
    private static View row(ListView list, int position, String viewName) {
        ListAdapter a = list.getAdapter();
        if (a instanceof HeaderViewListAdapter) {
            a = ((HeaderViewListAdapter) a).getWrappedAdapter();
        }
        // The row view is made by the adapter, not taken from the list's children, so it exists
        // whether or not the list has laid that row out.
        return view(a.getView(position, null, list), viewName);
    }

    /** Detail of the activity at the row, with the role of the picker row chosen and n gears shown. */
    private WelfareDetailFragment detailWithRole(Sidebar$TransPluginActivity menu, int activityRow, int roleRow,
                                                 int gears) throws Exception {
        // Waits for the detail's content to become visible before the role is picked. The gear
        // wait then makes sure the chosen role's gear rows have arrived.
        final WelfareDetailFragment detail = openDetail(menu, activityRow);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view(detail, "film_act_detail_content_layout").getVisibility() == View.VISIBLE;
            }
        });
        pickRole(detail, roleRow);
        gears(detail, gears);
        return detail;
    }

    private Map<String, Object> issue(int id, String roleId, int gearId, String prop, int num, int status) {
        // Builds a payout record and adds it to routes.issues, returning the same map so a test
        // can watch it change. issueStatus picks the tab: in the payout test, statuses 0, 3, 1 and
        // 2 appear under the four tabs in order.
        Map<String, Object> i = map("issueId", id, "userName", user.getUserName(), "roleId", roleId,
                "serverId", "s1", "gearId", gearId, "propName", prop, "propNum", num, "issueDate", "2024-06-01 10:00:00",
                "issueType", 1, "remark", "", "updateTime", "2024-06-01 10:00:00", "issueStatus", status,
                "activationCodes", "");
        routes.issues.add(i);
        return i;
    }

    private static ListView findList(View v) {
        // A depth-first search that returns the first ListView found, or null when the tree has
        // none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** All the text a row shows. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Only visible TextViews are taken, EditTexts included, each followed by '|' in tree
        // order. Hidden texts are left out, so contains checks see only what the row shows.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    @Test
    public void listOpensDetailWhoseRolePickerLoadsThatRolesGears() throws Exception {
        Sidebar$TransPluginActivity menu = welfareTab();
        // Three gears of activity 7 are seeded after the tab opens, but before the detail asks for
        // them.
        seedGear(701, 7, 13, "100", 1, 1);
        seedGear(702, 7, 13, "500", 1, 1);
        seedGear(703, 7, 13, "900", 1, 1);
        WelfareDetailFragment detail = openDetail(menu, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view(detail, "film_act_detail_content_layout").getVisibility() == View.VISIBLE;
            }
        });
        assertEquals("Spring rebate", text(view(detail, "film_act_detail_title")));
        assertEquals(string("film_welfare_selectrole"), text(view(detail, "film_act_detail_select_server_hint")));

        pickRole(detail, 1);
        assertEquals("Dusk-Brand", text(view(detail, "film_act_detail_select_server_info")));
        // The second gear row shows the value 500 formatted with two decimals.
        ListView list = gears(detail, 3);
        assertTrue(texts(list.getAdapter().getView(1, null, list)).contains("500.00"));
        // Only the last gear list request is checked, the one sent after the pick. It carries the
        // chosen role r-200, its server s2 and activity 7.
        List<StubServer.Request> asked = requests("/site/welfare/rebateGearList");
        StubServer.Request last = asked.get(asked.size() - 1);
        assertEquals("r-200", last.param("roleId"));
        assertEquals("s2", last.param("serverId"));
        assertEquals("7", last.param("activeId"));
    }

    @Test
    public void rulesLinkOpensTheActivitysRulePage() throws Exception {
        Sidebar$TransPluginActivity menu = welfareTab();
        // the "no more" row under the last of the three activities opens nothing
        final ListView list = (ListView) view(waitPage(menu, WelfareCenterFragment.class), "film_welfare_center_list");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Four items: the three activities plus the trailing row. Clicking position 3
                // opens no detail, so the openDetail that follows finds the second activity.
                return list.getAdapter() != null && list.getAdapter().getCount() == 4;
            }
        });
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        idle();
        final WelfareDetailFragment detail = openDetail(menu, 1);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Legend title".equals(text(view(detail, "film_act_detail_title")));
            }
        });
        click(view(detail, "film_act_detail_des"));
        WelfareRuleWebFragment rules = waitPage(menu, WelfareRuleWebFragment.class);
        WebView web = (WebView) view(rules, "film_common_web");
        // The rules page of activity 8 is the routes' page named rules8.
        assertEquals(base() + "/site/page?name=rules8", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void applyForItemsWithinTheNumbersAndTheTiersValue() throws Exception {
        Sidebar$TransPluginActivity menu = welfareTab();
        seedGear(701, 7, 13, "100", 1, 1);
        // Two props of gear 701, whose tier value is 100. The chest is worth 20 and allows at most
        // 3; the pouch is worth 50 and allows 1.
        routes.welfareProps.add(map("gearId", 701, "rebateGearPropId", 11, "propName", "Gold chest",
                "propType", "item", "propValue", 20.0, "propNum", 3, "dayNum", 1));
        routes.welfareProps.add(map("gearId", 701, "rebateGearPropId", 12, "propName", "Gem pouch",
                "propType", "item", "propValue", 50.0, "propNum", 1, "dayNum", 1));
        // Activity row 0 with role row 0 (r-100) and one gear row.
        WelfareDetailFragment detail = detailWithRole(menu, 0, 0, 1);
        click(row((ListView) view(detail, "film_act_detail_list2"), 0, "film_item_act_detail_just_line_request"));
        ApplyWelfareFragment apply = waitPage(menu, ApplyWelfareFragment.class);
        ListView items = waitRows(apply, "film_lv_listview", 2);
        assertTrue(rows(items).get(0).contains("Gold chest"));
        TextView submit = (TextView) view(apply, "film_tv_apply_submit");
        // Submit is disabled until an item count has been entered.
        assertFalse(submit.isEnabled());

        // more than the 3 the item allows: the field falls back to 3 (3 x 20 = 60 of the tier's 100)
        EditText chests = (EditText) row(items, 0, "film_et_apply_num");
        type(chests, "9");
        // The field is clamped to the chest's limit of 3, worth 60 in all, which is within 100, so
        // submit becomes enabled.
        assertEquals("3", text(chests));
        assertTrue(submit.isEnabled());
        // one pouch more (60 + 50 = 110): above the tier's value, refused
        View pouchRow = ((ListAdapter) ((HeaderViewListAdapter) items.getAdapter()).getWrappedAdapter())
                .getView(1, null, items);
        // the pouch's field emptied first: the tap counts up from the number it held
        type(view(pouchRow, "film_et_apply_num"), "");
        // After the field is cleared, add makes the count 1. The total becomes 60 + 50 = 110,
        // above 100, so submit shows the beyond text, turns off, and no apply request has gone
        // out.
        click(view(pouchRow, "film_apply_add"));
        assertEquals("1", text(view(pouchRow, "film_et_apply_num")));
        assertEquals(string("film_welfare_beyond_moy"), text(submit));
        assertFalse(submit.isEnabled());
        assertTrue(requests("/site/welfare/applyWelfare").isEmpty());
        // Subtracting the pouch brings the total back to 60, within the tier, so submit is enabled
        // again.
        click(view(pouchRow, "film_apply_subtract"));
        assertTrue(submit.isEnabled());

        click(submit);
        waitPage(menu, WelfareDetailFragment.class);
        // The single request names gear 701 and role r-100. The routes hold one issue: the chest,
        // with the count of 3.
        StubServer.Request sent = requests("/site/welfare/applyWelfare").get(0);
        assertEquals("701", sent.param("gearId"));
        assertEquals("r-100", sent.param("roleId"));
        assertEquals(1, routes.issues.size());
        assertEquals("Gold chest", routes.issues.get(0).get("propName"));
        assertEquals(3, routes.issues.get(0).get("propNum"));
    }

    @Test
    public void applyForAServerNameThenSeeItInTheRecords() throws Exception {
        Sidebar$TransPluginActivity menu = welfareTab();
        // Gear 901 belongs to activity 9, the third list row. Role row 1 is r-200 on s2, which the
        // application's roleId and zoneId must carry.
        seedGear(901, 9, 22, "5000", 2, 8);
        WelfareDetailFragment detail = detailWithRole(menu, 2, 1, 1);
        click(row((ListView) view(detail, "film_act_detail_list2"), 0, "film_item_act_detail_just_line_request"));
        ApplyServiceNameFragment apply = waitPage(menu, ApplyServiceNameFragment.class);
        type(view(apply, "film_et_apply_sname_name"), "Aurora");
        click(view(apply, "film_tv_apply_submit"));
        // The success toast comes before the page returns to the detail.
        waitToast("提交成功");
        detail = waitPage(menu, WelfareDetailFragment.class);
        assertEquals(1, routes.serverNameApplications.size());
        Map<String, Object> applied = routes.serverNameApplications.get(0);
        assertEquals("Aurora", applied.get("aliasServerName"));
        assertEquals("r-200", applied.get("roleId"));
        assertEquals("s2", applied.get("zoneId"));

        // The detail is looked up again after returning. Its gear row's check button opens the
        // server name records.
        click(row(gears(detail, 1), 0, "film_item_act_detail_just_line_check"));
        ServiceNameApplyListFragment records = waitPage(menu, ServiceNameApplyListFragment.class);
        ListView list = (ListView) view(records, "film_welfare_center_list");
        // The list is looked up by name first, and otherwise found by searching the fragment's
        // view tree.
        list = list != null ? list : findList(records.getView());
        final ListView shown = list;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(shown).size() == 1;
            }
        });
        assertTrue(rows(shown).get(0).contains("Aurora"));
    }

    @Test
    public void applyForACustomTitleThenSeeItInTheRecords() throws Exception {
        Sidebar$TransPluginActivity menu = welfareTab();
        seedGear(801, 8, 21, "1000", 2, 6);
        WelfareDetailFragment detail = detailWithRole(menu, 1, 0, 1);
        click(row((ListView) view(detail, "film_act_detail_list2"), 0, "film_item_act_detail_just_line_request"));
        final CustomTitleFragment apply = waitPage(menu, CustomTitleFragment.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view(apply, "film_benefits_apply_confirm_layout").getVisibility() == View.VISIBLE;
            }
        });
        final ListView templates = (ListView) view(apply, "film_benefits_apply_lv_listview");
        // a pull to refresh within the second before the first template's picture loads: the
        // picture load finds the rows cleared and waits for the new first page
        synchronized (routes) {
            ((MyPullToRefreshLayout) view(apply, "film_benefits_apply_refresh_view_body")).autoRefresh();
            // Both the refresh and a second of time happen inside synchronized (routes). The rows
            // are awaited only after the lock is released.
            pass(1000);
        }
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rows(templates).size() == 1;
            }
        });
        // The title field is looked up inside the template list, in its one row.
        type(view(templates, "film_benefits_apply_et_chenghao"), "Hero");
        click(view(apply, "film_benefits_apply_confirm"));
        detail = waitPage(menu, WelfareDetailFragment.class);
        assertEquals(1, routes.titleApplications.size());
        assertEquals("Hero", routes.titleApplications.get(0).get("titleName"));
        assertEquals("Golden", routes.titleApplications.get(0).get("titleTempName"));
        // The application carries role r-100 from picker row 0 and the template name the page
        // showed.
        assertEquals("r-100", routes.titleApplications.get(0).get("roleId"));

        click(row(gears(detail, 1), 0, "film_item_act_detail_just_line_check"));
        CustomizeTitleMainListFragment records = waitPage(menu, CustomizeTitleMainListFragment.class);
        // Clicking tab 1 shows the records page. titlePage then picks the child list whose status
        // argument is 0, the pending one.
        click(view(records, "film_viewpage_tab_1"));
        final CustomizeTitleListFragment pending = titlePage(records, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pending.getView() != null && rows((ListView) view(pending, "film_welfare_center_list")).size() == 1;
            }
        });
        assertTrue(rows((ListView) view(pending, "film_welfare_center_list")).get(0).contains("Hero"));
    }

    private static CustomizeTitleListFragment titlePage(CustomizeTitleMainListFragment records, int status) {
        for (Fragment f : records.getChildFragmentManager().getFragments()) {
            // Finds the child list fragment whose KEY_FaFangZhuangTai argument equals status, and
            // fails the test if none matches.
            if (f instanceof CustomizeTitleListFragment && f.getArguments().getInt("KEY_FaFangZhuangTai") == status) {
                return (CustomizeTitleListFragment) f;
            }
        }
        throw new AssertionError("no page of status " + status);
    }

    @Test
    public void payoutDetailListsEachStatusAndResendsTheFailed() throws Exception {
        Sidebar$TransPluginActivity menu = welfareTab();
        seedGear(701, 7, 13, "100", 1, 1);
        // Five issues: the four for r-100 with statuses 0, 3, 1 and 2 give one row per tab. The
        // issue of r-200 must not appear, so each tab holds exactly one row.
        issue(501, "r-100", 701, "Gold chest", 2, 0);
        issue(502, "r-100", 701, "Gem pouch", 1, 3);
        issue(503, "r-100", 701, "Rare mount", 1, 1);
        Map<String, Object> failed = issue(504, "r-100", 701, "Silver ring", 4, 2);
        issue(505, "r-200", 701, "Other role's chest", 1, 1);
        WelfareDetailFragment detail = detailWithRole(menu, 0, 0, 1);
        click(row((ListView) view(detail, "film_act_detail_list2"), 0, "film_item_act_detail_just_line_check"));
        FafangDetailFragment payouts = waitPage(menu, FafangDetailFragment.class);

        String[][] tabs = {{"film_fafanglist_view_layout_dff", "Gold chest"},
                {"film_fafanglist_view_layout_ffz", "Gem pouch"},
                {"film_fafanglist_view_layout_ffcg", "Rare mount"},
                {"film_fafanglist_view_layout_ffsb", "Silver ring"}};
        Class<?>[] pages = {DFaFangFragment.class, FaFangZFragment.class, FaFangChengGFragment.class,
                FaFangShiBFragment.class};
        // Each tab click shows its child page. The wait needs both the page's view and exactly one
        // row, and that row must then show the expected prop.
        for (int t = 0; t < tabs.length; t++) {
            click(view(payouts, tabs[t][0]));
            final Fragment page = childOf(payouts, pages[t]);
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return page.getView() != null
                            && rows((ListView) view(page, "film_fafang_child_list_list")).size() == 1;
                }
            });
            assertTrue(rows((ListView) view(page, "film_fafang_child_list_list")).get(0).contains(tabs[t][1]));
        }
        Fragment failedPage = childOf(payouts, FaFangShiBFragment.class);
        // The failed page's confirm button resends. The wait polls the same map that issue() added
        // to the routes, until its status goes back to 0.
        click(view(failedPage, "film_fafang_child_list_confirm"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Integer.valueOf(0).equals(failed.get("issueStatus"));
            }
        });
        // The resend request carries the role and the gear of the failed issue.
        StubServer.Request resend = requests("/site/welfare/rebateIssueResend").get(0);
        assertEquals("r-100", resend.param("roleId"));
        assertEquals("701", resend.param("gearId"));
    }

    private static Fragment childOf(Fragment parent, Class<?> type) {
        // Returns the first attached child fragment of the given class, and fails the test if
        // there is none.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void withoutAChosenRoleTheDetailAsksForOneAndLoadsNoGears() throws Exception {
        // submitRole is not called here, so the account has no role. Only activity 7 is listed,
        // with gear 701 seeded under it.
        login();
        routes.welfareActivities.clear();
        seedActivity(7, "Spring rebate", 13);
        seedGear(701, 7, 13, "100", 1, 1);
        Sidebar$TransPluginActivity menu = openMenuTab("5");
        final WelfareDetailFragment detail = openDetail(menu, 0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view(detail, "film_act_detail_content_layout").getVisibility() == View.VISIBLE;
            }
        });
        // the account has no role in the game yet: tapping the selector asks again and says so
        click(view(detail, "film_act_detail_select_server_layout"));
        // waitToast compares the toast with this text as written.
        waitToast("当前区服角色信息不存在");
        // pulling the gear list without a role asks to choose one, and the pull ends
        MyPullToRefreshLayout pull = (MyPullToRefreshLayout) view(detail, "film_act_detail_apply_refresh_view_body");
        // The pull starts a refresh with no role chosen. The screen shows the select-role hint and
        // the layout leaves the REFRESHING state.
        pull.autoRefresh();
        waitToast(string("film_welfare_select_service_role"));
        assertTrue(pull.getState() != MyPullToRefreshLayout.REFRESHING);
        // so does pulling it up to load more (the empty list takes no finger: the layout's call on release)
        ShadowToast.reset();
        // The toast record is reset first, so the toast awaited next comes from onLoadMore, which
        // is called directly with the layout.
        detail.onLoadMore(pull);
        waitToast(string("film_welfare_select_service_role"));
        // None of the three attempts sent a gear list request.
        assertTrue(requests("/site/welfare/rebateGearList").isEmpty());
    }

    @Test
    public void leavingTheDetailBeforeItClosesItselfStillReloadsTheList() throws Exception {
        Sidebar$TransPluginActivity menu = welfareTab();
        WelfareDetailFragment detail = openDetail(menu, 0);
        // Counts the centre list requests made so far. The test passes only once a further request
        // arrives after going back.
        final int loads = requests("/uc/Api/welfareCenterList").size();
        // an application page ends with "continue_return" 100 (the detail closes itself 900 ms later),
        // and the user goes back at once
        Intent done = new Intent(WelfareDetailFragment.WelfareDetailReceiver.class.getName());
        // The broadcast's action is the receiver class's name, and its extra is the
        // "continue_return" value 100.
        done.putExtra("continue_return", "100");
        RuntimeEnvironment.getApplication().sendBroadcast(done);
        idle();
        // Back is tapped before the 900 ms close. pass(1000) then lets the delayed close run after
        // the detail has already been left.
        click(((TitleBarView) view(detail, "film_view_bar")).getBackImh());
        pass(1000);
        waitPage(menu, WelfareCenterFragment.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // More requests than were counted shows that the list was reloaded.
                return requests("/uc/Api/welfareCenterList").size() > loads;
            }
        });
    }

    @Test
    public void emptyServerNameOrTitleShowsItsHintAndSendsNothing() throws Exception {
        Sidebar$TransPluginActivity menu = welfareTab();
        seedGear(901, 9, 22, "5000", 2, 8);
        seedGear(801, 8, 21, "1000", 2, 6);
        // Activity row 2 (server name) with role row 0. Gear 801 is also seeded so that the title
        // detail later shows one row.
        WelfareDetailFragment detail = detailWithRole(menu, 2, 0, 1);
        click(row((ListView) view(detail, "film_act_detail_list2"), 0, "film_item_act_detail_just_line_request"));
        ApplyServiceNameFragment name = waitPage(menu, ApplyServiceNameFragment.class);
        click(view(name, "film_tv_apply_submit"));
        // Submitting an empty name shows the name hint and sends nothing.
        assertEquals(string("film_welfare_fount_server_name"), text(view(name, "film_tv_apply_sname_hint")));
        type(view(name, "film_et_apply_sname_name"), "A");
        click(view(name, "film_tv_apply_submit"));
        // A one-letter name gets the minimum-length hint, built from two strings around the number
        // 2.
        assertEquals(string("film_welfare_under") + 2 + string("film_welfare_fount"),
                text(view(name, "film_tv_apply_sname_hint")));
        // A second passes so that a late request would be recorded; neither the request log nor
        // the routes hold one.
        pass(1000);
        assertTrue(requests("/site/welfare/applyServiceName").isEmpty());
        assertTrue(routes.serverNameApplications.isEmpty());

        // back to the detail, back to the list, and on to the title activity (the chosen role is kept)
        click(((TitleBarView) view(name, "film_temp001")).getBackImh());
        detail = waitPage(menu, WelfareDetailFragment.class);
        click(((TitleBarView) view(detail, "film_view_bar")).getBackImh());
        waitPage(menu, WelfareCenterFragment.class);
        final WelfareDetailFragment titleDetail = openDetail(menu, 1);
        // The role is not picked again: the role chosen before carries over, so the title detail
        // loads its one gear row.
        gears(titleDetail, 1);
        click(row((ListView) view(titleDetail, "film_act_detail_list2"), 0, "film_item_act_detail_just_line_request"));
        final CustomTitleFragment title = waitPage(menu, CustomTitleFragment.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view(title, "film_benefits_apply_confirm_layout").getVisibility() == View.VISIBLE;
            }
        });
        // Confirming with the title field empty puts the fail hint in the template row, and sends
        // no apply request.
        click(view(title, "film_benefits_apply_confirm"));
        ListView templates = (ListView) view(title, "film_benefits_apply_lv_listview");
        assertEquals(string("film_welfare_call_Fail"), text(view(templates, "film_benefits_apply_tv_tip_chenghao")));
        pass(1000);
        assertTrue(requests("/site/welfare/applyTitle").isEmpty());
        assertTrue(routes.titleApplications.isEmpty());
    }
}

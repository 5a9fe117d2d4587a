/*
 * Robolectric tests of the gift centre tab of the float menu, run against the routes' gift list
 * and each account's giftKeys map. The tests seed both before acting and inspect them afterwards.
 * A test logs in through ContentSupport.login, opens the gift tab or the account home's gifts row,
 * and clicks, drags and waits with ContentSupport's helpers, whose waits move the looper's clock.
 * Lists arrive 30 rows at a time, and a pull up at the last row fetches the next page. Claims are
 * checked in three places: the code dialog, the clipboard, and the remaining count the routes keep
 * per gift.
 */
package com.velvinia.wire.content;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;
import com.velvinia.wire.dialog.afterlogin.CommandGiftDialog;
import com.velvinia.wire.dialog.afterlogin.GiftCodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Gift centre (float menu type 3): the paged list, the detail page and its claims, my gifts. */
@RunWith(RobolectricTestRunner.class)
public class GiftCentreTest extends ContentSupport {

    /**
     * Opens the float menu and clicks the tab whose label is the gift centre string resource.
     */
    private Sidebar$TransPluginActivity openGifts() throws Exception {
        Sidebar$TransPluginActivity menu = openFloatMenu();
        selectTab(menu, string("film_layout_home_gift_lable"));
        return menu;
    }

    /**
     * Adds the gifts numbered from to to inclusive, with ids of 100 plus the number, so 4 to 35
     * become ids 104 to 135, clear of the ids 1 to 3 that other tests read; each starts with 10 of
     * 10 left.
     */
    private void addGifts(int from, int to) {
        for (int i = from; i <= to; i++) {
            Map<String, Object> g = new java.util.LinkedHashMap<>();
            g.put("gift_id", 100 + i);
            g.put("pic", "");
            g.put("gift_name", "Pack " + i);
            g.put("gift_content", "Gold x" + i);
            g.put("gift_method", "Redeem in game");
            g.put("total", 10);
            g.put("be_left_num", 10);
            g.put("gift_stime", "2024-01-01");
            g.put("gift_etime", "2030-12-31");
            g.put("git_class_type", 1);
            routes.gifts.add(g);
        }
    }

    /**
     * Builds a fresh row view from the adapter rather than reading a list child, so rows scrolled
     * out of view can be named too.
     */
    private static String rowName(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return text(view(row, "film_itemgift_iv_gift_main_info_name"));
    }

    @Test
    public void giftListLoadsPageByPageFromTheMenu() throws Exception {
        addGifts(4, 35);
        login("gina01", "secret11");
        Sidebar$TransPluginActivity menu = openGifts();

        // The routes already hold three gifts, the first two named in the asserts, so those 3 plus
        // Pack 4 to Pack 30 fill the first page of 30, and Pack 31 to 35 wait for the next page.
        ListView list = waitRows(menu, "film_fragift_lv_gift_main_list_list", 30);
        assertEquals(30, list.getAdapter().getCount());
        assertEquals("Starter Pack", rowName(list, 0));
        assertEquals("Community Pack", rowName(list, 1));
        assertEquals("Pack 30", rowName(list, 29));

        // The finger pulls the list up at its last row: the next page comes and the list ends there.
        final View pull = shownView(menu.getWindow().getDecorView(), "film_fragift_view_gift_main_list_pull");
        // Selecting the last row puts the list at its end, where a pull up asks for more.
        list.setSelection(29);
        idle();
        final com.velvinia.wire.widget.refresh.PullToRefreshLayout layout = (com.velvinia.wire.widget.refresh.PullToRefreshLayout) pull;
        // The drag starts only once the layout reports state 0.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return layout.getState() == 0;
            }
        });
        // Drags from 90% to 10% of the layout's height; at a height of 1000 that is y 900 to 100,
        // in 20 moves of 40 px each.
        drag(pull, pull.getHeight() * 0.9f, pull.getHeight() * 0.1f);
        // The second page adds the remaining 5 rows: 30 plus 5 is 35.
        list = waitRows(menu, "film_fragift_lv_gift_main_list_list", 35);
        assertEquals(35, list.getAdapter().getCount());
        assertEquals("Pack 35", rowName(list, 34));
    }

    @Test
    public void claimingAGiftShowsItsCodeAndTheCodeCopies() throws Exception {
        // The returned account is kept so the test can read the code the routes issued to it.
        WireRoutes.Account account = login("gina02", "secret11");
        Sidebar$TransPluginActivity menu = openGifts();
        ListView list = waitRows(menu, "film_fragift_lv_gift_main_list_list", 3);
        // Taps the get button inside the Starter Pack row, which opens that gift's detail.
        tapOnScreen(view(shownItem(list, "film_itemgift_iv_gift_main_info_name", "Starter Pack"),
                "film_itemgift_iv_gift_main_info_get"));

        View get = waitView(menu, "film_giftinfo_tv_gift_main_info_getcode");
        assertEquals("Starter Pack", text(shownView(menu.getWindow().getDecorView(), "film_giftinfo_tv_gift_main_info_name")));
        // The full remaining count shows as 100%.
        assertEquals("100%", text(shownView(menu.getWindow().getDecorView(), "film_giftinfo_tv_gift_main_info_leftpoint")));
        click(get);
        GiftCodeDialog dialog = waitDialog(GiftCodeDialog.class);
        // giftKeys is keyed by gift id, and the Starter Pack's code is under 1.
        final String key = account.giftKeys.get(1);
        assertNotNull("the stand-in handed out no code", key);
        assertEquals(key, text(view(dialog.getWindow().getDecorView(), "film_gift_et_gift_main_get_code")));
        click(view(dialog.getWindow().getDecorView(), "film_gift_tv_gift_main_get_copy"));
        // The copy button puts the same code on the clipboard.
        assertEquals(key, clipboard());
        waitToast(string("film_java_dialog_gift_success"));
        dialog.dismiss();

        // The detail reloads with the code shown and its own copy button.
        waitFor(new Callable<Boolean>() {
            // After the dialog closes, the detail reloads and shows the claimed code in place of
            // the get button.
            public Boolean call() {
                View code = shownView(menu.getWindow().getDecorView(), "film_giftinfo_et_gift_main_info_code");
                return code != null && key.equals(text(code));
            }
        });
        assertNull(shownView(menu.getWindow().getDecorView(), "film_giftinfo_tv_gift_main_info_getcode"));
        // One claim leaves 99, shown as 99% on the page and checked on the routes below.
        assertEquals("99%", text(shownView(menu.getWindow().getDecorView(), "film_giftinfo_tv_gift_main_info_leftpoint")));
        // Clears earlier toasts so the wait below matches only the toast of this copy.
        ShadowToast.reset();
        android.content.ClipboardManager cm = (android.content.ClipboardManager) menu
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The clipboard is filled with other text first, so only a fresh copy can make the next
        // assert pass.
        cm.setPrimaryClip(android.content.ClipData.newPlainText("x", "other"));
        click(shownView(menu.getWindow().getDecorView(), "film_giftinfo_tv_gift_main_info_copy"));
        assertEquals(key, clipboard());
        waitToast(string("film_java_fragment_gift_copy_yes"));
        assertEquals(99, ((Number) routes.gifts.get(0).get("be_left_num")).intValue());
    }

    @Test
    public void aCommandGiftAsksForItsCode() throws Exception {
        WireRoutes.Account account = login("gina03", "secret11");
        Sidebar$TransPluginActivity menu = openGifts();
        // Row 1 is the Community Pack, whose get button asks for a command code.
        clickRow(waitRows(menu, "film_fragift_lv_gift_main_list_list", 3), 1);
        click(waitView(menu, "film_giftinfo_tv_gift_main_info_getcode"));

        CommandGiftDialog dialog = waitDialog(CommandGiftDialog.class);
        View root = dialog.getWindow().getDecorView();
        ((EditText) view(root, "film_et_command_gift_code")).setText("velvinia");
        // With the right code, the routes issue a key under gift id 2.
        click(view(root, "film_bt_command_gift_submit"));

        GiftCodeDialog codeDialog = waitDialog(GiftCodeDialog.class);
        String key = account.giftKeys.get(2);
        assertNotNull(key);
        assertEquals(key, text(view(codeDialog.getWindow().getDecorView(), "film_gift_et_gift_main_get_code")));
        // The command dialog closes once the code dialog shows.
        assertFalse(dialog.isShowing());
        // One claim lowers the Community Pack's count from 50 to 49.
        assertEquals(49, ((Number) routes.gifts.get(1).get("be_left_num")).intValue());
    }

    @Test
    public void anEmptyOrWrongCommandCodeClaimsNothing() throws Exception {
        WireRoutes.Account account = login("gina04", "secret11");
        Sidebar$TransPluginActivity menu = openGifts();
        clickRow(waitRows(menu, "film_fragift_lv_gift_main_list_list", 3), 1);
        final View get = waitView(menu, "film_giftinfo_tv_gift_main_info_getcode");
        click(get);

        CommandGiftDialog dialog = waitDialog(CommandGiftDialog.class);
        View root = dialog.getWindow().getDecorView();
        ((EditText) view(root, "film_et_command_gift_code")).setText("   ");
        // Three spaces count as empty: a hint toast from the app's strings shows and the dialog
        // stays open.
        click(view(root, "film_bt_command_gift_submit"));
        waitToast(string("film_layout_gift_command_et_lable"));
        assertTrue("the dialog stays for a code", dialog.isShowing());

        ((EditText) view(root, "film_et_command_gift_code")).setText("WRONG");
        click(view(root, "film_bt_command_gift_submit"));
        // The server's refusal of a wrong code is shown as a toast.
        waitToast("Wrong command code");
        // Neither attempt issued a key, lowered the count from 50 or opened the code dialog, and
        // the get button remains.
        assertTrue(account.giftKeys.isEmpty());
        assertEquals(50, ((Number) routes.gifts.get(1).get("be_left_num")).intValue());
        assertNull(shownDialog(GiftCodeDialog.class));
        assertTrue(get.isShown());
    }

    @Test
    public void aGiftWithNoneLeftOffersALeftoverCode() throws Exception {
        WireRoutes.Account account = login("gina05", "secret11");
        // Clears the codes already issued for gift 3, so none can be shared.
        routes.giftKeysIssued.get(3).clear();
        // a gift whose count the server gives as 0
        routes.gifts.get(2).put("total", 0);
        Sidebar$TransPluginActivity menu = openGifts();
        clickRow(waitRows(menu, "film_fragift_lv_gift_main_list_list", 3), 2);

        // With no codes left, the page shows the getnum view instead of the get button; tao holds
        // it.
        View tao = waitView(menu, "film_giftinfo_tv_gift_main_info_getnum");
        // A total of 0 shows as 0%.
        assertEquals("0%", text(waitView(menu, "film_giftinfo_tv_gift_main_info_leftpoint")));
        assertNull(shownView(menu.getWindow().getDecorView(), "film_giftinfo_tv_gift_main_info_getcode"));
        // No one has a code of this gift yet: the stand-in's refusal shows.
        click(tao);
        // The routes refuse while no code of gift 3 has been issued.
        waitToast("There is no code to share yet");
        assertNull(shownDialog(GiftCodeDialog.class));

        // Once one issued code exists, the same click shows it in the code dialog.
        routes.giftKeysIssued.put(3, new ArrayList<>(Arrays.asList("VEL-SHARED1")));
        click(tao);
        GiftCodeDialog dialog = waitDialog(GiftCodeDialog.class);
        assertEquals("VEL-SHARED1", text(view(dialog.getWindow().getDecorView(), "film_gift_et_gift_main_get_code")));
        // The shared code is not added to this account's keys.
        assertTrue(account.giftKeys.isEmpty());
    }

    @Test
    public void claimingWhenTheLastCodeIsGoneShowsTheRefusal() throws Exception {
        WireRoutes.Account account = login("gina06", "secret11");
        Sidebar$TransPluginActivity menu = openGifts();
        clickRow(waitRows(menu, "film_fragift_lv_gift_main_list_list", 3), 0);
        View get = waitView(menu, "film_giftinfo_tv_gift_main_info_getcode");
        // Others take the last codes while the page is open.
        routes.gifts.get(0).put("be_left_num", 0);
        // The page still shows the get button, but the routes now have 0 left and refuse.
        click(get);
        waitToast("No codes are left");
        assertTrue(account.giftKeys.isEmpty());
        assertNull(shownDialog(GiftCodeDialog.class));
    }

    @Test
    public void myGiftsLoadPageByPage() throws Exception {
        addGifts(4, 35);
        WireRoutes.Account account = login("gina08", "secret11");
        // Gives the account codes for all 32 added gifts, ids 104 to 135.
        for (int i = 4; i <= 35; i++) {
            account.giftKeys.put(100 + i, "VEL-KEY" + i);
        }
        Sidebar$TransPluginActivity menu = openFloatMenu();
        // My gifts opens from the account home's gifts row.
        click(waitView(menu, "film_account_tv_account_main_gift"));
        ListView list = waitRows(menu, "film_mygift_lv_gift_main_my_list", 30);
        assertEquals(30, list.getAdapter().getCount());

        // pulled up at the last row: the other two come
        final PullToRefreshLayout layout = (PullToRefreshLayout) shownView(menu.getWindow().getDecorView(),
                "film_mygift_view_gift_main_my_pull");
        // The last row is selected and the layout waits for state 0, then it is pulled up as in
        // the gift list.
        list.setSelection(29);
        idle();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return layout.getState() == 0;
            }
        });
        drag(layout, layout.getHeight() * 0.9f, layout.getHeight() * 0.1f);
        // The first page holds 30 of the 32 codes, and the pull brings the other 2.
        assertEquals(32, waitRows(menu, "film_mygift_lv_gift_main_my_list", 32).getAdapter().getCount());
    }

    @Test
    public void myGiftsListsTheClaimedCodesFromTheAccountHome() throws Exception {
        WireRoutes.Account account = login("gina07", "secret11");
        // Codes exist for gifts 1 and 2 only, so my gifts lists exactly two rows.
        account.giftKeys.put(1, "VEL-AAAA1111");
        account.giftKeys.put(2, "VEL-BBBB2222");
        Sidebar$TransPluginActivity menu = openFloatMenu();
        // The first tab is the account home; its gifts row opens my gifts.
        click(waitView(menu, "film_account_tv_account_main_gift"));

        ListView list = waitRows(menu, "film_mygift_lv_gift_main_my_list", 2);
        assertEquals(2, list.getAdapter().getCount());
        // Row 1 is the Community Pack, with its code.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Community Pack", text(view(row, "film_itemgiftmy_tv_gift_main_my_name")));
        assertTrue(text(view(row, "film_itemgiftmy_tv_gift_main_my_code")).contains("VEL-BBBB2222"));
        // The row is built off screen, so performClick is used; ContentSupport's click would fail
        // its shown check.
        view(row, "film_itemgiftmy_tv_gift_main_my_copy").performClick();
        idle();
        assertEquals("VEL-BBBB2222", clipboard());
        waitToast(string("film_java_adapter_gift_copy_success"));

        // A row opens its detail, without the my-gifts link.
        clickRow(list, 0);
        // Row 0 opens the Starter Pack detail, which shows its code.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View code = shownView(menu.getWindow().getDecorView(), "film_giftinfo_et_gift_main_info_code");
                return code != null && "VEL-AAAA1111".equals(text(code));
            }
        });
        // A detail opened from my gifts has no link back to my gifts.
        assertNull(shownView(menu.getWindow().getDecorView(), "film_giftinfo_tv_gift_main_info_giftmy"));
    }
}

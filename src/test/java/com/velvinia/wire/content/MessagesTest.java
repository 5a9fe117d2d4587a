/*
 * Robolectric tests for the message list, opened from the float menu's messages tab or from the
 * account home. Read state lives on the server side in WireRoutes.Account.readMessages: tests seed
 * it before opening the list and assert on it after a tap or read-all. Read and unread rows are
 * told apart only by the resource id their background drawable was inflated from. The mark and
 * content helpers build a fresh row from the adapter each time, so they follow the adapter's
 * current data rather than what is on screen. The last test saves the activity through its
 * controller and re-creates it, as after process death.
 */
package com.velvinia.wire.content;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Messages (float menu type 4, and the account home's entry): unread marks, detail, read all. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends ContentSupport {

    /** The resource the row's background was made from (the read or unread mark). */
    private static int mark(ListView list, int position) {
        // Passing null as the convertView makes the adapter inflate a new row, so the check never
        // reads a recycled row's old background.
        View row = list.getAdapter().getView(position, null, list);
        Drawable bg = view(row, "film_itemmsg_rlay_account_main_message_adapter_body").getBackground();
        assertNotNull(bg);
        // The id returned here is what the tests compare: two rows with equal ids share a mark,
        // and different ids mean one row is read and the other unread.
        return shadowOf(bg).getCreatedFromResId();
    }

    /**
     * Text of the row's info line at the position, read from a freshly built row view.
     */
    private static String content(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return text(view(row, "film_itemmsg_tv_account_main_message_adapter_info"));
    }

    /**
     * Every list test starts here: the float menu is opened, then switched to the tab whose label
     * is the messages string.
     */
    private Sidebar$TransPluginActivity openMessages() throws Exception {
        Sidebar$TransPluginActivity menu = openFloatMenu();
        selectTab(menu, string("film_layout_home_msg_lable"));
        return menu;
    }

    @Test
    public void theListMarksUnreadMessagesAndTheDetailReadsOne() throws Exception {
        final WireRoutes.Account account = login("mira01", "secret11");
        // Message 2 starts read. Position n holds message n + 1, as the set {2, 3} after tapping
        // position 2 shows, so only position 1 has the read mark and positions 0 and 2 match each
        // other.
        account.readMessages.add(2);
        final Sidebar$TransPluginActivity menu = openMessages();

        ListView list = waitRows(menu, "film_msg_lv_account_main_message_list", 3);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Welcome to Velvinia! Your starter pack waits in the gift centre.", content(list, 0));
        assertEquals(mark(list, 0), mark(list, 2));
        assertNotEquals(mark(list, 0), mark(list, 1));

        // Tapping position 2 opens the detail. The wait polls until its content text shows, and
        // only then is the server's set expected to have gained 3 beside the seeded 2.
        clickRow(list, 2);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = shownView(menu.getWindow().getDecorView(), "film_msginfo_tv_message_main_info_content");
                return v != null && "Bind a phone number to keep your account safe.".equals(text(v));
            }
        });
        assertEquals(new HashSet<>(Arrays.asList(2, 3)), account.readMessages);

        // Back to the list; a new load shows the message read.
        click(near(shownView(menu.getWindow().getDecorView(), "film_msginfo_tv_message_main_info_content"),
                "film_msginfo_iv_message_main_info_back"));
        // After going back the rows are built again. Position 1 (message 2, read from the start)
        // gives the reference id for the read mark.
        final ListView again = waitRows(menu, "film_msg_lv_account_main_message_list", 3);
        final int readMark = mark(again, 1);
        final View pull = shownView(menu.getWindow().getDecorView(), "film_msg_view_account_main_message_pull");
        ((com.velvinia.wire.widget.refresh.PullToRefreshLayout) pull).autoRefresh();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return again.getAdapter().getCount() == 3 && mark(again, 2) == readMark;
            }
        });
        assertNotEquals(readMark, mark(again, 0));
    }

    @Test
    public void readAllMarksEveryMessageRead() throws Exception {
        final WireRoutes.Account account = login("mira02", "secret11");
        account.readMessages.add(2);
        Sidebar$TransPluginActivity menu = openMessages();
        final ListView list = waitRows(menu, "film_msg_lv_account_main_message_list", 3);
        // Message 2 is seeded read, so position 1's mark is the read reference.
        final int readMark = mark(list, 1);

        // Read-all is found beside the list. The wait polls until the unread positions 0 and 2
        // show the read mark; then the server set must hold all three ids.
        click(near(list, "film_msg_tv_account_main_message_readall"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return mark(list, 0) == readMark && mark(list, 2) == readMark;
            }
        });
        assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), account.readMessages);
        // The float menu's item body is scanned for the item whose name is the messages label. Its
        // red dot must be GONE after read-all, and it stays null if no item matches, which the
        // assertion catches.
        View tabDot = null;
        android.view.ViewGroup body = (android.view.ViewGroup) view(menu, "film_float_main_menuitem_body");
        for (int i = 0; i < body.getChildCount(); i++) {
            View item = body.getChildAt(i);
            if (string("film_layout_home_msg_lable").equals(text(view(item, "film_adapter_item_name")))) {
                tabDot = view(item, "film_adapter_item_redpoint");
            }
        }
        assertNotNull(tabDot);
        assertEquals(View.GONE, tabDot.getVisibility());
    }

    @Test
    public void theAccountHomeOpensTheMessagesWithABackButton() throws Exception {
        login("mira03", "secret11");
        final Sidebar$TransPluginActivity menu = openFloatMenu();
        // Here the list is reached through the account home's entry instead of the tab, and only
        // this path shows the back button.
        click(waitView(menu, "film_account_tv_account_main_app"));

        ListView list = waitRows(menu, "film_msg_lv_account_main_message_list", 3);
        assertEquals("Maintenance on Tuesday 02:00 - 04:00 (UTC).", content(list, 1));
        View back = near(list, "film_msg_iv_account_main_message_back");
        assertNotNull("the back button shows when opened from the account home", back);
        // Climbs from the list until the direct parent is a ViewPager, giving the pager that hosts
        // the messages page as its second item (index 1).
        View page = list;
        while (!(page.getParent() instanceof androidx.viewpager.widget.ViewPager)) {
            page = (View) page.getParent();
        }
        final androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) page.getParent();
        assertEquals(1, pager.getCurrentItem());
        click(back);
        // Back to the account home, the first page of the account tab.
        waitFor(new Callable<Boolean>() {
            // Back must return the pager to item 0 and leave its adapter with a single page, so
            // the messages page is removed, not just scrolled away from.
            public Boolean call() {
                return pager.getCurrentItem() == 0 && pager.getAdapter().getCount() == 1;
            }
        });
    }

    @Test
    public void theMessageDetailIsRestoredAfterProcessDeath() throws Exception {
        login("mira04", "secret11");
        // A menu of the same intent, built here to keep its controller for the save.
        Intent intent = openFloatMenu().getIntent();
        // A second menu is built from the first one's intent, so that the test owns its
        // ActivityController and can drive save and re-creation.
        ActivityController<Sidebar$TransPluginActivity> controller =
                Robolectric.buildActivity(Sidebar$TransPluginActivity.class, intent).setup();
        selectTab(controller.get(), string("film_layout_home_msg_lable"));
        // Position 1 opens the detail of message 2, whose text is the maintenance notice checked
        // after restore.
        clickRow(waitRows(controller.get(), "film_msg_lv_account_main_message_list", 3), 1);
        waitView(controller.get(), "film_msginfo_tv_message_main_info_content");

        // The system saves the menu and re-creates it from that state, its fragments too (as after process death).
        Bundle state = new Bundle();
        // The pause, save and stop order matches the system's. The new activity gets the Bundle
        // through setup(state), so the restored detail must show the same content without a tap.
        controller.pause().saveInstanceState(state).stop();
        final Sidebar$TransPluginActivity restored =
                Robolectric.buildActivity(Sidebar$TransPluginActivity.class, intent).setup(state).get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                View v = shownView(restored.getWindow().getDecorView(), "film_msginfo_tv_message_main_info_content");
                return v != null && "Maintenance on Tuesday 02:00 - 04:00 (UTC).".equals(text(v));
            }
        });
    }
}

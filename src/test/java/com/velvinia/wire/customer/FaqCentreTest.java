/*
 * Tests the account home's service row, whose target depends on the server's answers. Service type
 * "0" gives the FAQ centre with work-order buttons, a customerServiceForUser address opens that
 * page, and a number opens the contacts page. Each test seeds routes before loginAndOpenMenu,
 * because the service-centre settings are fetched after login. A page counts as opened when a
 * named WebView's last loaded URL starts with the expected prefix.
 */
package com.velvinia.wire.customer;

import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.GridView;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.constant.HXContants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;

/** The account home's service row: the FAQ centre, the online service page, the contacts page. */
@RunWith(RobolectricTestRunner.class)
public class FaqCentreTest extends CustomerSupport {

    @Test
    public void faqCentreListsEachCategoryAndOpensTheWorkOrderFeedbackAndRecords() throws Exception {
        // Service type "0" with an empty description makes the FAQ home's feedback and record
        // buttons open work-order pages, not native feedback.
        serviceCentre("0", "");
        final Sidebar$TransPluginActivity menu = loginAndOpenMenu();
        click(waitShown(menu, "film_account_tv_account_main_server"));
        waitShown(menu, "film_tv_faq_home_feedback");
        // three categories, each its own questions from the stand-in (2, 2 and 1)
        waitFor("the three FAQ lists", new Callable<Boolean>() {
            // The three category lists fill as each answer arrives, so the test waits until there
            // are three lists holding 2, 2 and 1 groups.
            public Boolean call() {
                List<View> lists = views(menu.getWindow().getDecorView(), "film_item_faq_viewpager_list");
                return lists.size() == 3 && groups(lists.get(0)) == 2 && groups(lists.get(1)) == 2
                        && groups(lists.get(2)) == 1;
            }
        });
        // The payment category is the second list (index 1). Group 0's title and child (0, 0)'s
        // answer are read from freshly built views and trimmed before comparison.
        ExpandableListView payment = (ExpandableListView) views(menu.getWindow().getDecorView(),
                "film_item_faq_viewpager_list").get(1);
        ExpandableListAdapter a = payment.getExpandableListAdapter();
        assertEquals("My purchase did not arrive",
                text(view(a.getGroupView(0, false, null, payment), "film_item_faq_parent_tv_title")).trim());
        assertEquals("Purchases arrive within 5 minutes; otherwise send feedback with the order number.",
                text(view(a.getChildView(0, 0, true, null, payment), "film_item_faq_child_tv_content")).trim());

        click(waitShown(menu, "film_tv_faq_home_feedback"));
        // Only the prefix is matched because a signature follows sign=. Feedback opens
        // sdkWorkOrder.html?sign= and record opens sdkWorkOrder.html/order?sign=, both under
        // HXContants.getOrderApi().
        waitPageLoaded(menu, "film_common_web", HXContants.getOrderApi() + "sdkWorkOrder.html?sign=");
        click(waitShown(menu, "film_tv_faq_home_record"));
        waitPageLoaded(menu, "film_common_web", HXContants.getOrderApi() + "sdkWorkOrder.html/order?sign=");
    }

    @Test
    public void serviceRowWithAnAddressOpensTheOnlineServicePage() throws Exception {
        // The address points at the local stub server's port, and the loaded URL must equal it
        // exactly.
        String page = "http://127.0.0.1:" + server.port() + "/site/page?name=service";
        routes.config.put("customerServiceForUser", page);
        Sidebar$TransPluginActivity menu = loginAndOpenMenu();
        click(waitShown(menu, "film_account_tv_account_main_server"));
        assertEquals(page, waitPageLoaded(menu, "film_huodong_webview_huodong", page));
    }

    @Test
    public void serviceRowWithAContactOpensTheContactsPage() throws Exception {
        // With a number as the value, the row shows it in its number text and opens the contacts
        // page instead of a web view.
        routes.config.put("customerServiceForUser", "1800123456");
        final Sidebar$TransPluginActivity menu = loginAndOpenMenu();
        assertEquals("1800123456", text(waitShown(menu, "film_account_tv_account_main_server_num")));
        click(waitShown(menu, "film_account_tv_account_main_server"));
        final View time = waitShown(menu, "film_customer_tv_vou_work_time");
        // The work-time text is filled when the contacts answer arrives, so it is polled instead
        // of asserted at once.
        waitFor("the contacts", new Callable<Boolean>() {
            public Boolean call() {
                return "Every day 09:00 - 21:00".equals(text(time));
            }
        });
        ListView qa = (ListView) waitShown(menu, "film_customer_listview");
        assertEquals(1, qa.getAdapter().getCount());
        assertEquals("When is the service team online?",
                text(view(qa.getAdapter().getView(0, null, qa), "film_itemqa_tv_qa_title")));
        GridView contacts = (GridView) waitShown(menu, "film_customer_gridview");
        ListAdapter c = contacts.getAdapter();
        // The grid holds two contact cells, and the configured number sits in the second (index
        // 1).
        assertEquals(2, c.getCount());
        assertEquals("1800123456", text(view(c.getView(1, null, contacts), "film_itemlinke_tv_cus_link_value")));
    }

    /**
     * Group count of a view that must be an ExpandableListView, used to check each category's
     * question count.
     */
    private static int groups(View list) {
        return ((ExpandableListView) list).getExpandableListAdapter().getGroupCount();
    }
}

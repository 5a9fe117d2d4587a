/*
 * Tests native feedback reached through the FAQ centre: openFaq seeds service type "2", logs in
 * and opens that centre. The tests drive the feedback form, the history list, replies and the
 * detail thread, and check what arrived on the server through routes.feedbacks, routes.uploads and
 * the request log. seedFeedback writes items straight into routes.feedbacks under a lock on
 * routes, so the app's next history load returns them. chooseType and addPicture drive the type
 * popup and the gallery result through Robolectric shadows. One test holds the reply route on a
 * latch to check that an answer arriving after the page is left leaves the history shown.
 */
package com.velvinia.wire.customer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velvinia.stub.server.StubServer;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.widget.refresh.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native feedback from the FAQ centre (the service centre is not the work-order system): submit with text and a
 * picture, the history, a reply, the detail thread; the feedback page's online service.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest extends CustomerSupport {

    @Test
    public void feedbackWithAPictureReachesTheServerAndTheHistory() throws Exception {
        final Sidebar$TransPluginActivity menu = openFaq();
        // One item is seeded first, so after submitting the server holds two and the submitted one
        // is index 1.
        seedFeedback("The shop page stays empty after the update", false);
        click(waitShown(menu, "film_tv_faq_home_feedback"));
        // Popup position 1 is what reaches the server as type "2", as asserted below.
        chooseType(menu, 1);
        type(waitShown(menu, "film_feedback_et_problem_content"), "My gems did not arrive after paying");
        type(waitShown(menu, "film_feedback_et_email"), "player@example.com");
        type(waitShown(menu, "film_feedback_et_role_name"), "Knight");
        addPicture(menu);
        // On this page the retry view is the submit button.
        click(waitShown(menu, "film_view_err_nomal_retry"));

        waitFor("the feedback on the stand-in", new Callable<Boolean>() {
            public Boolean call() {
                return routes.feedbacks.size() == 2;
            }
        });
        Map<String, Object> sent = routes.feedbacks.get(1);
        assertEquals("2", sent.get("type"));
        assertEquals("My gems did not arrive after paying", sent.get("feedback_content"));
        assertEquals("Knight", sent.get("roleName"));
        assertEquals("player@example.com", sent.get("email"));
        assertEquals(1, routes.uploads.size());
        // The single upload key is a stored path, and its last segment must appear in the
        // feedback_pics value sent with the feedback.
        String stored = routes.uploads.keySet().iterator().next();
        String name = stored.substring(stored.lastIndexOf('/') + 1);
        assertTrue(sent.get("feedback_pics") + "", String.valueOf(sent.get("feedback_pics")).contains(name));

        // the history follows, newest first, both items
        final ListView history = (ListView) waitShown(menu, "film_feedbacklist_list");
        // After submitting, the history opens. The adapter may not exist yet, so it is
        // null-checked, and newest first puts the submitted item at position 0.
        waitFor("the history", new Callable<Boolean>() {
            public Boolean call() {
                return history.getAdapter() != null && history.getAdapter().getCount() == 2;
            }
        });
        assertEquals("My gems did not arrive after paying",
                text(view(history.getAdapter().getView(0, null, history), "film_feedbacklist_item_tv_quesition")));
    }

    @Test
    public void historyReplyAndDetailThread() throws Exception {
        final Sidebar$TransPluginActivity menu = openFaq();
        // Seeded first (id 9000) with an answer. It becomes position 2 once a third item is
        // seeded.
        seedFeedback("I cannot bind my e-mail address", true);
        // Id 9001, unanswered, and newest of the two, so it is position 0 when the reply button is
        // tapped.
        final String latest = seedFeedback("The game closes when I open the map", false);
        click(waitShown(menu, "film_tv_faq_home_record"));
        final ListView history = (ListView) waitShown(menu, "film_feedbacklist_list");
        waitFor("the history", new Callable<Boolean>() {
            public Boolean call() {
                return history.getAdapter() != null && history.getAdapter().getCount() == 2;
            }
        });
        // reply to the newest one through the menu's input bar
        click(view(history.getAdapter().getView(0, null, history), "film_feedbacklist_item_tv_reply"));
        // a newer one comes in and the history is refreshed before the reply is sent
        seedFeedback("The sound stops after a call", false);
        ((PullToRefreshLayout) view(menu, "film_feedbacklist_list_refresh")).autoRefresh();
        // The refresh adds a third row before the reply is sent. The reply must still reach the
        // item chosen before, as the check on answers(latest) shows.
        waitFor("the refreshed history", new Callable<Boolean>() {
            public Boolean call() {
                return history.getAdapter().getCount() == 3;
            }
        });
        type(waitShown(menu, "film_float_layout_et_msg_detail_input"), "It happens on every start");
        click(view(menu, "film_float_layout_tv_msg_detail_send"));
        waitFor("the reply on the stand-in", new Callable<Boolean>() {
            public Boolean call() {
                // answers returns a copy taken under the lock, so reading it twice here is fine
                // even while the server thread adds to the list.
                return answers(latest).size() == 1
                        && "It happens on every start".equals(answers(latest).get(0).get("feedback_answer"));
            }
        });
        // the answered one's thread
        history.performItemClick(history.getAdapter().getView(2, null, history), 2, 2);
        // Position 2 is the oldest, answered item. Idling lets the click's posted work open the
        // detail before its views are looked up.
        idle();
        final View question = waitShown(menu, "film_feedback_detail_quesition");
        waitFor("the thread", new Callable<Boolean>() {
            public Boolean call() {
                return "I cannot bind my e-mail address".equals(text(question));
            }
        });
        ListView thread = (ListView) waitShown(menu, "film_feedback_detail_list_msg");
        // The thread holds the one answer seedFeedback added for the answered item.
        assertEquals(1, thread.getAdapter().getCount());
        assertTrue(text(view(thread.getAdapter().getView(0, null, thread), "film_feedback_detail_item_tv_answer"))
                .contains("Open Settings, then Bind e-mail"));

        // a reply from the thread, and the page left while the server holds its answer: the answer finds no page
        final CountDownLatch left = new CountDownLatch(1);
        // The replacement route blocks for up to DEADLINE_MS until the latch is released, so the
        // reply's answer is held while the test leaves the detail page.
        server.route("/site/feedback/reply", new StubServer.Route() {
            public Object handle(StubServer.Request r) throws Exception {
                left.await(DEADLINE_MS, TimeUnit.MILLISECONDS);
                return map("state", "0", "errcMsg", "");
            }
        });
        click(view(menu, "film_feedback_detail_tv_reply"));
        type(waitShown(menu, "film_float_layout_et_msg_detail_input"), "Thank you, that worked");
        click(view(menu, "film_float_layout_tv_msg_detail_send"));
        // Two reply requests in all: the one sent from the history bar and this one from the
        // thread.
        waitFor("the second reply on the stand-in", new Callable<Boolean>() {
            public Boolean call() {
                return requests("/site/feedback/reply").size() == 2;
            }
        });
        click(view(menu, "film_feedback_detail_img_back"));
        // The latch is released only after the back tap and a short pause, so the answer comes
        // after the page is gone. The wait for AsyncTask's pool to have no active task, then idle,
        // lets that answer be handled before the history is checked.
        pass(500);
        left.countDown();
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor("the answer", new Callable<Boolean>() {
            public Boolean call() {
                return pool.getActiveCount() == 0;
            }
        });
        idle();
        assertTrue(history.isShown());
    }

    @Test
    public void feedbackPageServiceIconOpensTheUsersOnlineService() throws Exception {
        Sidebar$TransPluginActivity menu = openFaq();
        click(waitShown(menu, "film_tv_faq_home_feedback"));
        click(waitShown(menu, "film_feedback_img_service"));
        String page = "http://127.0.0.1:" + server.port() + "/site/page?name=service";
        // The service icon must load exactly the local /site/page?name=service address of the stub
        // server.
        assertEquals(page, waitPageLoaded(menu, "film_service_wb_account_main_service_web", page));
    }

    @Test
    public void feedbackWithoutTypeOrWithEmptyTextShowsItsMessageAndSendsNothing() throws Exception {
        Sidebar$TransPluginActivity menu = openFaq();
        click(waitShown(menu, "film_tv_faq_home_feedback"));
        type(waitShown(menu, "film_feedback_et_email"), "player@example.com");
        // Submitting with no type chosen shows error 2. After choosing type 0 but leaving the text
        // empty, submitting shows error 3.
        click(waitShown(menu, "film_view_err_nomal_retry"));
        waitToast(string("film_java_control_feedback_commit_error_2"));
        chooseType(menu, 0);
        click(waitShown(menu, "film_view_err_nomal_retry"));
        assertEquals(string("film_java_control_feedback_commit_error_3"), ShadowToast.getTextOfLatestToast());
        idle();
        // After idling no feedback may have reached the server, and the form must still be shown.
        assertTrue(routes.feedbacks.isEmpty());
        assertTrue(waitShown(menu, "film_feedback_et_problem_content").isShown());
    }

    // ---------------------------------------------------------------- steps

    /** The float menu, the account home's service row: the FAQ centre (native feedback: service type "2"). */
    private Sidebar$TransPluginActivity openFaq() throws Exception {
        // Service type "2" makes the service row open the FAQ centre with native feedback. Its
        // description is set but not checked here.
        serviceCentre("2", "support@velvinia.example");
        Sidebar$TransPluginActivity menu = loginAndOpenMenu();
        click(waitShown(menu, "film_account_tv_account_main_server"));
        waitShown(menu, "film_tv_faq_home_feedback");
        return menu;
    }

    /** Taps the type box and the type at the position in its popup. */
    private void chooseType(Activity menu, int position) throws Exception {
        // Tapping the type box shows a PopupWindow, fetched as the application's latest one.
        click(waitShown(menu, "film_feedback_cb_type"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = (ListView) view(popup.getContentView(), "film_feedback_acc_list");
        // Both position and id are passed as the position, and a fresh row view is built for the
        // click.
        types.performItemClick(types.getAdapter().getView(position, null, types), position, position);
        idle();
    }

    /** The picture cell, the photo dialog's gallery, and the gallery's answer: a picture file. */
    private void addPicture(Sidebar$TransPluginActivity menu) throws Exception {
        // A small file of fixed bytes is written into the cache dir, and its file URI is given
        // back as the gallery's result.
        File picture = new File(menu.getCacheDir(), "screen.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, (byte) 0xFF, (byte) 0xD9});
        out.close();
        GridView cells = (GridView) waitShown(menu, "film_feedback_list_pic");
        // Tapping cell 0 opens the photo dialog, and its gallery entry starts an activity for
        // result.
        cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);
        idle();
        Dialog photo = waitDialogWith("film_photo_ll_gallery");
        click(view(photo, "film_photo_ll_gallery"));
        Intent chooser = shadowOf(menu).getNextStartedActivityForResult().intent;
        // The started intent is answered with RESULT_OK and the file URI. After idling, the grid
        // must hold 2 cells.
        shadowOf(menu).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        idle();
        assertEquals(2, cells.getAdapter().getCount());
    }

    /** A feedback of the logged-in user on the stand-in, answered by the service team or not; returns its id. */
    private String seedFeedback(String content, boolean answered) {
        // Ids count from 9000 by the current list size. For example, seeding after two items gives
        // "9002", so ids differ as long as nothing is removed.
        String id = String.valueOf(9000 + routes.feedbacks.size());
        List<Map<String, Object>> answers = new ArrayList<>();
        Map<String, Object> f = new java.util.LinkedHashMap<>();
        f.put("feedback_id", id);
        f.put("userName", SessionStore.getCurrentUser().getUserName());
        f.put("type", "1");
        f.put("feedback_content", content);
        f.put("feedback_pics", "[]");
        f.put("contact", "");
        f.put("roleName", "");
        f.put("email", "player@example.com");
        f.put("feedback_answers", answers);
        // The same lock on routes guards answers, because the server side reads this list from
        // another thread.
        synchronized (routes) {
            routes.feedbacks.add(f);
        }
        // Only answered items get a support answer, added through answerFeedback under the item's
        // id.
        if (answered) {
            routes.answerFeedback(id, "Support", "Open Settings, then Bind e-mail, and enter the code we send.");
        }
        return id;
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> answers(String id) {
        synchronized (routes) {
            for (Map<String, Object> f : routes.feedbacks) {
                if (id.equals(f.get("feedback_id"))) {
                    return new ArrayList<>((List<Map<String, Object>>) f.get("feedback_answers"));
                }
            }
        }
        return new ArrayList<>();
    }
}

/*
 * Drives the welfare centre through the menu to reach three shared dialogs, checking what each
 * shows and that closing it leaves the page behind as it was. detail() logs in, submits a role,
 * seeds one activity, opens its detail page and confirms the first server option, then waits until
 * the gear list holds the expected number of rows. payoutTab() builds on it to reach a payout
 * sub-page that lists the issues added by issue(). Rows are read through wrapped() and row(),
 * which build a fresh view from the list's data adapter, past any header or footer wrapper, so a
 * click acts on that row's item. Routes on the shared stub server are cleared or seeded before the
 * page that loads them opens.
 */
package com.velvinia.wire.dialogs;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velvinia.stub.server.StubServer;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.dialog.LoadingDialog;
import com.velvinia.wire.fragment.welfarefragment.CustomTitleFragment;
import com.velvinia.wire.fragment.welfarefragment.FaFangChengGFragment;
import com.velvinia.wire.fragment.welfarefragment.FaFangZFragment;
import com.velvinia.wire.fragment.welfarefragment.FafangDetailFragment;
import com.velvinia.wire.fragment.welfarefragment.WelfareCenterFragment;
import com.velvinia.wire.fragment.welfarefragment.WelfareDetailFragment;
import com.velvinia.wire.welfare.WelfareTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The shared dialogs from their callers in the welfare centre: the description dialog (a gift code copied on
 * the "issued" page, codes claimed on the "issuing" page, each behind the loading dialog), the send dialog (a gear's
 * issue-status area) and the photo viewer (the custom title's picture).
 */
@RunWith(RobolectricTestRunner.class)
public class WelfareDialogsTest extends WelfareTestSupport {

    /** Logs in, the game submits a role, the stand-in holds the one activity; opens its detail with the role chosen. */
    private WelfareDetailFragment detail(Sidebar$TransPluginActivity[] menuOut, int activeId, String name,
                                         int activeType, int gears) throws Exception {
        // The role id "r-100" and server "s1" submitted here are the same values issue() writes
        // into each seeded issue.
        login();
        submitRole("r-100", "Aria", "s1", "Dawn");
        // Clearing leaves the activity from seedActivity as the only one, so position 0 below is
        // that activity.
        routes.welfareActivities.clear();
        seedActivity(activeId, name, activeType);
        Sidebar$TransPluginActivity menu = openMenuTab("5");
        // The menu goes back through the one-element array because callers need it later to find
        // further pages.
        menuOut[0] = menu;
        WelfareCenterFragment centre = waitPage(menu, WelfareCenterFragment.class);
        final ListView list = (ListView) view(centre, "film_welfare_center_list");
        // The centre's adapter fills asynchronously; clicking before any row exists would fail at
        // getView(0).
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        // Simulates the list tapping row 0, with a freshly built row view and the adapter's own
        // item id.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        final WelfareDetailFragment detail = waitPage(menu, WelfareDetailFragment.class);
        // The content layout turns visible once the detail has loaded, and only then is the server
        // picker opened.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view(detail, "film_act_detail_content_layout").getVisibility() == View.VISIBLE;
            }
        });
        click(view(detail, "film_act_detail_select_server_layout"));
        Dialog picker = waitDialogWith("film_id_btn_confirm");
        // The picker's option list is found by walking the dialog's view tree rather than by a
        // view name.
        ListView options = listIn(picker.getWindow().getDecorView());
        options.performItemClick(options.getAdapter().getView(0, null, options), 0, 0);
        click(view(picker.getWindow().getDecorView(), "film_id_btn_confirm"));
        final ListView gearList = (ListView) view(detail, "film_act_detail_list2");
        final int n = gears;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Footer views are subtracted so that n counts only gear rows; for example, one
                // gear row plus one footer gives 2 - 1 = 1.
                return gearList.getAdapter() != null && gearList.getAdapter().getCount() - gearList.getFooterViewsCount() == n;
            }
        });
        return detail;
    }

    /**
     * Adds an issue for the logged-in user's role r-100 on server s1 and gear 701 to
     * routes.issues. status, issueType, num and codes fill issueStatus, issueType, propNum and
     * activationCodes. The same map is returned so that a test can remove it again.
     */
    private Map<String, Object> issue(int id, int status, int issueType, int num, String codes) {
        Map<String, Object> i = map("issueId", id, "userName", user.getUserName(),
                "roleId", "r-100", "serverId", "s1", "gearId", 701, "propName", "Chest " + id, "propNum", num,
                "issueDate", "2024-06-01 10:00:00", "issueType", issueType, "remark", "",
                "updateTime", "2024-06-01 10:00:00", "issueStatus", status, "activationCodes", codes);
        routes.issues.add(i);
        return i;
    }

    @Test
    public void copyingAnIssuedGiftCodeShowsItInTheDescriptionDialog() throws Exception {
        routes.issues.clear();
        // Issue 601 has status 1 and code GIFT-7788, and the "ffcg" tab must list exactly that one
        // row.
        ListView list = payoutTab(new Runnable() {
            public void run() {
                issue(601, 1, 3, 1, "GIFT-7788");
            }
        }, "film_fafanglist_view_layout_ffcg", FaFangChengGFragment.class, 1);
        View copy = row(list, 0, "film_item_fafang_dff_copy");
        assertEquals(View.VISIBLE, copy.getVisibility());
        click(copy);

        Dialog des = waitDialogWith("film_des_tv_msg");
        assertEquals(string("film_welfare_dialog_copy"), text(view(des.getWindow().getDecorView(), "film_des_tv_title")));
        // With a single code, the message is the key label followed directly by the code, with no
        // separator; the two-code case below adds a newline.
        assertEquals(string("film_welfare_key") + "GIFT-7788",
                text(view(des.getWindow().getDecorView(), "film_des_tv_msg")));
        // The copy must also have placed the bare code, without the label, as the first clipboard
        // item.
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT-7788", clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(view(des.getWindow().getDecorView(), "film_des_tv_close"));
        assertFalse(des.isShowing());
    }

    @Test
    public void claimingCodesShowsTheLoadingDialogThenTheCodesAndAVanishedIssueOnlyItsMessage() throws Exception {
        routes.issues.clear();
        // The one-element array lets the runnable hand back the first issue's map so that it can
        // be removed after the page has listed it.
        @SuppressWarnings("unchecked")
        final Map<String, Object>[] gone = new Map[1];
        ListView list = payoutTab(new Runnable() {
            public void run() {
                // Both issues have status 3 and no codes yet, and the "ffz" tab must show both
                // rows before either is claimed.
                gone[0] = issue(611, 3, 3, 1, "");
                issue(612, 3, 3, 2, "");
            }
        }, "film_fafanglist_view_layout_ffz", FaFangZFragment.class, 2);

        // the first issue is gone from the server meanwhile: its message, no codes
        routes.issues.remove(gone[0]);
        // Row 0 is still listed even though its issue has left routes.issues, so this claim is
        // answered with an error.
        click(row(list, 0, "film_item_fafang_ffz_get"));
        // loadingWith also accepts a dialog that has already closed, so this call does not race
        // the quick dismissal checked two lines below.
        LoadingDialog loading = loadingWith("正在领取中，请稍候...");
        waitToast("This issue does not exist");
        assertFalse(loading.isShowing());
        assertNull(shownDialogWith("film_des_tv_msg"));

        click(row(list, 1, "film_item_fafang_ffz_get"));
        loading = loadingWith("正在领取中，请稍候...");
        Dialog des = waitDialogWith("film_des_tv_msg");
        assertFalse(loading.isShowing());
        // Index 1 is the second activationCode request; the first was the failed claim for 611.
        StubServer.Request asked = requests("/site/welfare/activationCode").get(1);
        assertEquals("612", asked.param("issueId"));
        // After the removal, issue 612 is at index 0. Its codes are read back from the route
        // comma-separated, and two are expected for the issue seeded with num 2.
        String[] codes = String.valueOf(routes.issues.get(0).get("activationCodes")).split(",");
        assertEquals(2, codes.length);
        // With two codes, the label is followed by a newline and the codes are joined with "、";
        // for codes A and B this gives label + "\nA、B".
        assertEquals(string("film_welfare_key") + "\n" + codes[0] + "、" + codes[1],
                text(view(des.getWindow().getDecorView(), "film_des_tv_msg")));
        click(view(des.getWindow().getDecorView(), "film_des_tv_close"));
        assertFalse(des.isShowing());
    }

    /**
     * The payout pages of gear 701 of activity 7 ("check"), on the tab of the name, once it lists n rows; the issues
     * are seeded by the runnable once the logged-in user is known.
     */
    private ListView payoutTab(final Runnable seed, String tab, Class<? extends Fragment> page, int n)
            throws Exception {
        Sidebar$TransPluginActivity[] menu = new Sidebar$TransPluginActivity[1];
        // Gear 701 of activity 7, type 13, is seeded before detail() opens the page, so it is the
        // single gear row that detail() waits for.
        seedGear(701, 7, 13, "100", 1, 1);
        WelfareDetailFragment detail = detail(menu, 7, "Spring rebate", 13, 1);
        // Issues are seeded only now because issue() reads the user name, which is known once
        // detail() has logged in.
        seed.run();
        click(row((ListView) view(detail, "film_act_detail_list2"), 0, "film_item_act_detail_just_line_check"));
        FafangDetailFragment payouts = waitPage(menu[0], FafangDetailFragment.class);
        click(view(payouts, tab));
        Fragment child = null;
        // Takes the child fragment of the requested class from the payout page's child manager; if
        // several match, the last one wins.
        for (Fragment f : payouts.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                child = f;
            }
        }
        final Fragment shown = child;
        final int rows = n;
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The child's view may not exist yet right after the tab switch; a null view keeps
                // the wait going instead of failing.
                ListAdapter a = shown.getView() == null ? null
                        : wrapped((ListView) view(shown, "film_fafang_child_list_list"));
                return a != null && a.getCount() == rows;
            }
        });
        return (ListView) view(shown, "film_fafang_child_list_list");
    }

    @Test
    public void aGearsIssueStatusAreaOpensTheSendDialog() throws Exception {
        routes.welfareGears.clear();
        // This gear is seeded directly with optType 3 instead of through seedGear, and the detail
        // must list it as its single row.
        routes.welfareGears.add(map("gearId", 711, "activeId", 7, "activeType", 13, "adapterItemType", 1,
                "optType", 3, "gearAmount", "100", "gearCumulateAmount", "100", "currencyType", "USD",
                "numUp", 1, "numDown", 1));
        Sidebar$TransPluginActivity[] menu = new Sidebar$TransPluginActivity[1];
        WelfareDetailFragment detail = detail(menu, 7, "Spring rebate", 13, 1);
        click(row((ListView) view(detail, "film_act_detail_list2"), 0,
                "film_item_act_detail_and_fafang_status_fafang_status"));
        // The send dialog is found by its close button. The absence of a message view then tells
        // it apart from the description dialog, which uses the same close id.
        Dialog send = waitDialogWith("film_des_tv_close");
        assertTrue(view(send.getWindow().getDecorView(), "film_des_tv_msg") == null);
        click(view(send.getWindow().getDecorView(), "film_des_tv_close"));
        assertFalse(send.isShowing());
        // the detail stays as it was
        assertTrue(detail.isResumed());
    }

    @Test
    public void theChosenTitlesPictureOpensInThePhotoViewer() throws Exception {
        // Serves a 7x3 PNG at Crimson's path, so the viewer's bitmap size shows which title
        // picture was loaded.
        server.route("/site/img/crimson.png", new StubServer.Route() {
            public Object handle(StubServer.Request r) throws Exception {
                return png(7, 3);
            }
        });
        routes.titleTemplates.clear();
        // Golden points at a different image path, so only Crimson's picture can produce the 7x3
        // bitmap awaited below.
        routes.titleTemplates.add(map("tempId", 1, "titleTempName", "Golden",
                "titlePicture", base() + "/site/img/icon.png", "select", false));
        routes.titleTemplates.add(map("tempId", 2, "titleTempName", "Crimson",
                "titlePicture", base() + "/site/img/crimson.png", "select", false));
        seedGear(801, 8, 21, "1000", 2, 6);
        Sidebar$TransPluginActivity[] menu = new Sidebar$TransPluginActivity[1];
        WelfareDetailFragment detail = detail(menu, 8, "Legend title", 21, 1);
        click(row((ListView) view(detail, "film_act_detail_list2"), 0, "film_item_act_detail_just_line_request"));
        final CustomTitleFragment apply = waitPage(menu[0], CustomTitleFragment.class);
        // The confirm layout turns visible once the templates have loaded; the rows are not read
        // before that.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return view(apply, "film_benefits_apply_confirm_layout").getVisibility() == View.VISIBLE;
            }
        });
        // the second style of the first row
        ListView templates = (ListView) view(apply, "film_benefits_apply_lv_listview");
        click(view(wrapped(templates).getView(0, null, templates), "film_benefits_apply_item_layout_2"));
        assertEquals("Crimson", text(view(apply, "film_benefits_apply_tv_name_chenghao")));

        click(view(apply, "film_benefits_apply_img_chenhao"));
        final Dialog viewer = waitDialogWith("film_viewpager");
        // A single picture gives the position counter "1/1".
        assertEquals("1/1", text(view(viewer.getWindow().getDecorView(), "film_show_current_position")));
        // The picture loads asynchronously; the wait ends when the first ImageView inside the
        // pager holds a 7x3 bitmap.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                ImageView page = imageIn(view(viewer.getWindow().getDecorView(), "film_viewpager"));
                return page != null && page.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() == 7
                        && ((BitmapDrawable) page.getDrawable()).getBitmap().getHeight() == 3;
            }
        });
        click(view(viewer.getWindow().getDecorView(), "film_close"));
        assertFalse(viewer.isShowing());
        // Closing the viewer must leave the title page resumed underneath.
        assertTrue(apply.isResumed());
    }

    // ---------------------------------------------------------------- helpers

    private static byte[] png(int w, int h) throws Exception {
        // Encodes a blank RGB image of w by h pixels as PNG bytes with ImageIO, so images served
        // by the tests differ only in size.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** The last loading dialog shown (it may have closed since), once it has shown the text. */
    private static LoadingDialog loadingWith(final String text) throws Exception {
        // Scans every dialog Robolectric has recorded as shown, including closed ones, and keeps
        // the last LoadingDialog whose hint matches. A dialog without a window is skipped before
        // its views are read.
        final LoadingDialog[] found = new LoadingDialog[1];
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof LoadingDialog && d.getWindow() != null) {
                        View hint = view(d.getWindow().getDecorView(), "film_loading_tv_hint");
                        if (hint != null && text.equals(text(hint))) {
                            found[0] = (LoadingDialog) d;
                        }
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    private static ListAdapter wrapped(ListView list) {
        // A ListView with headers or footers wraps its adapter in a HeaderViewListAdapter;
        // unwrapping makes position 0 the first data item rather than a header.
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** A view of the row of the list's adapter, as the list shows it (its buttons act on the row's item). */
    private static View row(ListView list, int position, String viewName) {
        return view(wrapped(list).getView(position, null, list), viewName);
    }

    private static ListView listIn(View v) {
        // Depth-first search in child order that returns the first ListView found, or null if the
        // tree has none.
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    private static ImageView imageIn(View v) {
        // Same depth-first search for an ImageView; it is used to reach the picture on the
        // viewer's first page.
        if (v instanceof ImageView) {
            return (ImageView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ImageView l = imageIn(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }
}

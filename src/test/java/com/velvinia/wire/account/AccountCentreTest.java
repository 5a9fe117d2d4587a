/*
 * Robolectric tests that drive the SDK's float menu account page against a stub server and check
 * both the screens and what reached the server. Each test shapes the server's state first
 * (accounts, routes, menu entries, records), since the login and the home's first user-info load
 * read it, and then opens the account home through openAccountHome. Views are found and driven by
 * their resource names through the shared helpers, and the polling waits let asynchronous loads
 * settle before asserting. Results are checked on both sides: toasts and views on the device, and
 * the routes' account fields, uploads and recorded requests on the server.
 */
package com.velvinia.wire.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.ResultWrapper;
import com.velvinia.wire.http.HttpApi;
import com.velvinia.wire.manager.PointCallbackManager;
import com.velvinia.wire.sdk.FilmGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;

import java.util.Map;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account centre, the float menu's account page, after a login through the login dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest extends AccountCentreSupport {

    @Test
    public void homeShowsTheUserAndCoins() throws Exception {
        // The ptb is set before login so the first user-info load already carries it; a value of
        // 120 must show as 120.00 in the coins view.
        routes.addAccount("bob0101", "secret1").ptb = 120;
        Sidebar$TransPluginActivity menu = openAccountHome("bob0101", "secret1");
        final View coins = waitShown(menu, "film_account_tv_account_main_nb");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text(coins).contains("120.00");
            }
        });
        // For an account created here with no nickname set, the nickname view is expected to show
        // the login name.
        assertEquals("bob0101", text(shown(menu, "film_account_tv_account_main_nickname")));
        // Besides the view checks, this proves the home actually called getUserInfo; it returns
        // the newest matching request.
        waitRequest("/uc/Api/getUserInfo");
    }

    @Test
    public void editProfileSavesNicknameAndBirthdayAndRefusesAnEmptyNickname() throws Exception {
        Sidebar$TransPluginActivity menu = openAccountHome("carol01", "secret1");
        clickShown(menu, "film_account_iv_account_main_more");
        // A nickname of only spaces must be refused on the device: the toast appears and no
        // updateProfile request is sent.
        typeShown(menu, "film_accedit_et_account_main_edit_ninkname", "  ");
        clickShown(menu, "film_accedit_tv_account_main_edit_commit");
        waitToast(string("film_java_fragment_edit_user_nick"));
        assertEquals(0, requestCount("/uc/Api/updateProfile"));

        typeShown(menu, "film_accedit_et_account_main_edit_ninkname", "Carol");
        clickShown(menu, "film_accedit_tv_account_main_edit_birthday");
        // The birthday field opens a date picker dialog; confirming it with its default date fills
        // the field, which the next line checks is not blank.
        Dialog picker = waitDialogWith("film_data_btn_confirm");
        click(view(picker, "film_data_btn_confirm"));
        assertFalse(text(shown(menu, "film_accedit_tv_account_main_edit_birthday")).trim().isEmpty());
        clickShown(menu, "film_accedit_tv_account_main_edit_commit");
        waitToast(string("film_java_fragment_edit_user_success"));
        WireRoutes.Account a = routes.account("carol01");
        assertEquals("Carol", a.nikeName);
        // Only the length is checked, since the picked date depends on the picker's default; at
        // least eight characters rules out an empty or partial birthday.
        assertTrue(a.birthday.length() >= 8);
    }

    @Test
    public void editProfileUploadsTheAvatarPickedFromTheGallery() throws Exception {
        routes.addAccount("cid01010", "secret1").birthday = "1990-01-01";
        Sidebar$TransPluginActivity menu = openAccountHome("cid01010", "secret1");
        clickShown(menu, "film_account_iv_account_main_more");
        clickShown(menu, "film_accedit_iv_account_main_edit_head");
        click(view(waitDialogWith("film_photo_ll_gallery"), "film_photo_ll_gallery"));
        // the device's gallery: the picture the user picks comes back as the result's data Uri
        ShadowActivity.IntentForResult pick = shadowOf(menu).getNextStartedActivityForResult();
        // Choosing the gallery must start an ACTION_PICK activity for a result, which the test
        // answers itself instead of running a gallery.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        final ImageView head = (ImageView) shown(menu, "film_accedit_iv_account_main_edit_head");
        // The old drawable is kept so the wait can detect its replacement by identity, not just
        // any BitmapDrawable.
        final Drawable before = head.getDrawable();
        // Delivers the result for that same intent with RESULT_OK and a file Uri of the generated
        // picture as data, as a gallery would hand back.
        shadowOf(menu).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(menu))));
        // cropped to the avatar's square and shown in place of the default head
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return head.getDrawable() != before && head.getDrawable() instanceof BitmapDrawable;
            }
        });
        // The source picture is 64 by 48, so a 200 by 200 bitmap shows the head holds the
        // processed square, not the raw file.
        assertEquals(200, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        assertEquals(200, ((BitmapDrawable) head.getDrawable()).getBitmap().getHeight());
        clickShown(menu, "film_accedit_tv_account_main_edit_commit");
        waitToast(string("film_java_fragment_edit_user_success"));
        assertEquals(1, routes.uploads.size());
        // With exactly one upload asserted above, the first key of the uploads map is the stored
        // path of that upload.
        String stored = routes.uploads.keySet().iterator().next();
        assertTrue(stored.startsWith("CloudPhoto/image_"));
        byte[] body = routes.uploads.get(stored);
        // the picture itself, as a JPEG
        assertTrue(body.length > 2 && (body[0] & 0xff) == 0xFF && (body[1] & 0xff) == 0xD8);
        // The profile update must send the image host's base followed by the upload's stored key,
        // and the account must then keep that same value.
        assertEquals("https://images.example/" + stored, waitRequest("/uc/Api/updateProfile").param("avatarPicture"));
        assertEquals("https://images.example/" + stored, routes.account("cid01010").avatarPicture);
    }

    /** A small PNG in the app's cache folder, as a gallery app hands it over. */
    private static File picture(Activity a) throws Exception {
        // Left 32 columns in one colour and right 32 in another, so the picture is not a single
        // flat colour.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, x < 32 ? 0xCC3322 : 0x2255AA);
            }
        }
        File f = new File(a.getCacheDir(), "picked.png");
        // ImageIO.write returns false when no writer exists for the format, so this fails the test
        // instead of handing over a missing file.
        assertTrue(ImageIO.write(image, "png", f));
        return f;
    }

    /**
     * The home's load keeps the gift, event and message dots (PointCallbackManager's three states, which the gift,
     * event and message pages clear and the ball's dot shows when it comes back) as the stand-in's user info says.
     */
    @Test
    public void homeRedDotsFollowTheUserInfo() throws Exception {
        // All three states are forced off so the waits below cannot pass on dots left by an
        // earlier state.
        PointCallbackManager.getInstance().applyAllStates(false, false, false); // a new process has no dots
        // a menu of the account page alone: no gift list is read (and so seen) beside the home
        routes.floatMenu.subList(1, routes.floatMenu.size()).clear();
        // a gift to claim and unread messages, the events seen
        WireRoutes.Account a = routes.addAccount("dot01010", "secret1");
        // With seenEvents true, only the gift and message dots are expected after the first visit.
        a.seenEvents = true;
        Sidebar$TransPluginActivity menu = openAccountHome("dot01010", "secret1");
        waitDots(true, false, true);

        // the gifts seen and the messages read: the next visit clears those dots; a new event sets its own
        a.seenGifts = true;
        a.seenEvents = false;
        // Every listed message id is turned into an Integer through its string form and marked
        // read, so the message dot must clear on the next visit.
        for (Map<String, Object> m : routes.messages) {
            a.readMessages.add(Integer.valueOf(String.valueOf(m.get("id"))));
        }
        // Back on the menu finishes it; the assertion makes sure the second visit starts a new
        // menu rather than reusing this one.
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
        // the game's onResume shows the ball again; the user taps it
        FilmGame.showSdkFloatWindow(game);
        // The ball appears asynchronously, so the tap waits until logoView returns a view.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return logoView() != null;
            }
        });
        tap(logoView());
        openStartedMenu();
        // The expected states flip from true, false, true to false, true, false, proving the
        // second load replaced every state instead of only adding dots.
        waitDots(false, true, false);
    }

    private static void waitDots(final boolean gifts, final boolean events, final boolean messages) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                PointCallbackManager dots = PointCallbackManager.getInstance();
                // First, third and root follow gifts, events and messages; second must equal their
                // OR, so for true, false, true it is true, and for false, false, false it is
                // false.
                return dots.isFirstEnabled() == gifts && dots.isThirdEnabled() == events
                        && dots.isRootEnabled() == messages && dots.isSecondEnabled() == (gifts || events || messages);
            }
        });
    }

    @Test
    public void realNameVerificationReachesTheServer() throws Exception {
        Sidebar$TransPluginActivity menu = openAccountHome("dave0101", "secret1");
        final View badge = waitShown(menu, "film_account_tv_account_main_verify");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !text(badge).isEmpty();
            }
        });
        // Before any verification the badge must show the renzheng_no string; the wait above only
        // ensures the text was loaded.
        assertEquals(string("ylgame_java_fragment_account_home_renzheng_no"), text(badge));
        clickShown(menu, "film_account_tv_account_main_verify");
        clickShown(menu, "film_verify_tv_account_main_verify_commit");
        // Committing with both fields empty must be stopped before any verifyIdentity request is
        // sent.
        assertEquals(0, requestCount("/uc/Api/verifyIdentity"));
        typeShown(menu, "film_verify_et_account_main_verify_name", "Dave Lee");
        typeShown(menu, "film_verify_et_account_main_verify_num", "110101199001011234");
        clickShown(menu, "film_verify_tv_account_main_verify_commit");
        waitToast(string("film_java_fragment_verify_success"));
        assertEquals("Dave Lee", routes.account("dave0101").realName);
    }

    @Test
    public void bindEmailWithTheCodeAndRefuseAWrongCode() throws Exception {
        Sidebar$TransPluginActivity menu = openAccountHome("erin0101", "secret1");
        clickShown(menu, "film_account_tv_account_main_bind");
        typeShown(menu, "film_acbind_et_account_main_bind_email", "erin@mail.example");
        clickShown(menu, "film_acbind_tfilm_user_tv_account_main_bind_getcode");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The code is only known once the server has issued it, so the test polls the
                // routes for the last code sent to this address.
                return routes.lastCode("erin@mail.example") != null;
            }
        });
        String code = routes.lastCode("erin@mail.example");
        // Picks a code sure to differ from the real one: if the issued code is 111111 the wrong
        // one is 222222, otherwise 111111.
        String wrong = code.equals("111111") ? "222222" : "111111";
        typeShown(menu, "film_acbind_et_account_main_bind_code", wrong);
        clickShown(menu, "film_acbind_tv_account_main_bind_commit");
        // This toast is a literal text rather than a resource string, unlike the success toasts,
        // and the email must stay unbound.
        waitToast("Wrong verification code");
        assertEquals("", routes.account("erin0101").bindEmail);

        typeShown(menu, "film_acbind_et_account_main_bind_code", code);
        clickShown(menu, "film_acbind_tv_account_main_bind_commit");
        waitToast(string("film_java_fragment_bind_success"));
        assertEquals("erin@mail.example", routes.account("erin0101").bindEmail);
    }

    @Test
    public void aBindRefusedWithoutAMessageSaysTheLoadFailed() throws Exception {
        // Replaces the bindEmail route before the page opens, so every bind gets state 1 with
        // error 5001 and an empty errcMsg.
        server.route("/uc/Api/bindEmail", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                return map("state", "1", "error_code", "5001", "errcMsg", "");
            }
        });
        Sidebar$TransPluginActivity menu = openAccountHome("gus0101", "secret1");
        clickShown(menu, "film_account_tv_account_main_bind");
        typeShown(menu, "film_acbind_et_account_main_bind_email", "gus@mail.example");
        typeShown(menu, "film_acbind_et_account_main_bind_code", "123456");
        clickShown(menu, "film_acbind_tv_account_main_bind_commit");
        // With an empty error message, the page must fall back to the load-fail resource string,
        // and nothing is bound.
        waitToast(string("film_java_tip_load_fail"));
        assertEquals("", routes.account("gus0101").bindEmail);
    }

    @Test
    public void changePasswordThenTheNewOneLogsInAndAWrongOldOneIsRefused() throws Exception {
        Sidebar$TransPluginActivity menu = openAccountHome("fay01010", "secret1");
        clickShown(menu, "film_account_tv_account_main_pasd");
        typeShown(menu, "film_uppasswd_et_account_main_uppassword_oldpassword", "wrong12");
        typeShown(menu, "film_uppasswd_et_account_main_uppassword_newpassword", "better7");
        typeShown(menu, "film_uppasswd_et_account_main_uppassword_new2password", "better7");
        clickShown(menu, "film_uppasswd_tv_account_main_uppassword_commit");
        // A wrong old password is refused with a literal text and leaves the stored password
        // unchanged.
        waitToast("The old password is wrong");
        assertEquals("secret1", routes.account("fay01010").password);

        typeShown(menu, "film_uppasswd_et_account_main_uppassword_oldpassword", "secret1");
        // Only the old password is retyped; the two new-password fields keep their earlier values.
        clickShown(menu, "film_uppasswd_tv_account_main_uppassword_commit");
        waitToast(string("film_java_fragment_reset_success"));
        // The new password is checked by calling the login API directly, not through the dialog;
        // state 0 means accepted and state 1 refused.
        ResultWrapper<UserInfo> in = HttpApi.loginByPassword(new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType(), "fay01010", "better7", null);
        assertEquals("0", in.getState());
        ResultWrapper<UserInfo> old = HttpApi.loginByPassword(new TypeToken<ResultWrapper<UserInfo>>() {
        }.getType(), "fay01010", "secret1", null);
        assertEquals("1", old.getState());
    }

    @Test
    public void vouchersListRedeemACodeAndHelp() throws Exception {
        Sidebar$TransPluginActivity menu = openAccountHome("gus01010", "secret1");
        clickShown(menu, "film_account_tv_account_main_djq");
        final ListView list = (ListView) waitShown(menu, "film_fravoucher_listview");
        // The expected row count is read from the server's voucher list, so the test holds
        // whatever vouchers a new account starts with.
        final int before = routes.account("gus01010").vouchers.size();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == before;
            }
        });
        typeShown(menu, "film_fravoucher_et_vou_code", "NOSUCH1");
        clickShown(menu, "film_fravoucher_tv_convert");
        waitToast("This code is not valid");

        // This code is expected to be accepted, and the list must then grow by exactly one row
        // over the earlier count.
        typeShown(menu, "film_fravoucher_et_vou_code", "VELGIFT5");
        clickShown(menu, "film_fravoucher_tv_convert");
        waitToast(string("film_java_fragment_voucher_info_success"));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The list is looked up again on each poll, so whichever list view is shown after
                // the redemption is the one counted.
                ListView l = (ListView) shown(menu, "film_fravoucher_listview");
                return l.getAdapter() != null && l.getAdapter().getCount() == before + 1;
            }
        });
        // The title's right icon opens the voucher help; it passes once the film_vou_desc text is
        // visible anywhere in the window.
        clickShown(menu, "film_fragment_title_iv_right_icon");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return containsText(menu.getWindow().getDecorView(), string("film_vou_desc"));
            }
        });
    }

    @Test
    public void payRecordsListTheUsersOrders() throws Exception {
        WireRoutes.Account a = routes.addAccount("hal01010", "secret1");
        for (int i = 1; i <= 3; i++) {
            // Three records with amounts of 4.99 times 1, 2 and 3 as strings; the list is then
            // expected to show at least three rows.
            a.records.add(record(String.valueOf(4.99 * i)));
        }
        Sidebar$TransPluginActivity menu = openAccountHome("hal01010", "secret1");
        clickShown(menu, "film_account_tv_account_main_czjl");
        final ListView list = (ListView) waitShown(menu, "film_payrecord_listview");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() >= 3;
            }
        });
        StubServer.Request r = waitRequest("/order/record/list");
        // The record list must be requested for the logged-in user's name, not read from any local
        // state.
        assertEquals("hal01010", r.param("userName"));
    }

    /** A finished order as the stand-in records it. */
    private static Map<String, Object> record(String amount) {
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("recharge_amount", amount);
        m.put("recharge_currency", "USD");
        m.put("recharge_finishTime", "2024-05-01 10:00:00");
        // Builds one order with the keys the record list reads; the values are fixed and shared by
        // every record.
        m.put("recharge_mode", 0);
        return m;
    }

    static boolean containsText(View v, String text) {
        // A TextView matches only when it is shown and its text contains the wanted text; an empty
        // search text matches any shown TextView.
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().contains(text)
                && v.isShown()) {
            return true;
        }
        // Searches the children depth-first and stops at the first match; a view that is neither a
        // TextView nor a ViewGroup gives false.
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (containsText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

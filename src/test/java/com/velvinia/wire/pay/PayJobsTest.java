/*
 * Drives the pay flow under Robolectric, from FilmApi.filmPay through the recharge agreement, the
 * pay centre activity and the Google billing, H5, balance and voucher paths. It runs against a
 * StubServer whose WireRoutes hold accounts, orders, vouchers and pay methods, and uses
 * BillingClientStandIn for Google billing. Before each test the billing client is reset, the
 * server started, the example game attached and a new user registered and logged in; after each
 * test billing is reset again and the server stopped. Tests set their preconditions by writing
 * directly to the routes and the user's account, then check the texts shown, the callbacks in
 * Calls, and order status and records on the server.
 */
package com.velvinia.wire.pay;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.android.billingclient.api.BillingClientStandIn;
import com.velvinia.band.model.params.FilmPayParams;
import com.velvinia.band.model.params.FilmUserInfo;
import com.velvinia.example.ExampleGameActivity;
import com.velvinia.stub.server.StubServer;
import com.velvinia.stub.server.WireRoutes;
import com.velvinia.wire.activity.Members$GenPluginActivity;
import com.velvinia.wire.activity.Problem$GenPluginActivity;
import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.activity.Streams$DialogPluginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static com.velvinia.wire.pay.PaySupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pay jobs, each from the game's FilmApi.filmPay through FilmGame.pay and the pay screens,
 * against the server stand-in and the billing stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

    /**
     * Product ids of the two gears used throughout: GEMS300 is always ordered at 4.99 and GEMS60
     * at 0.99.
     */
    private static final String GEMS60 = "com.velvinia.gems60";
    private static final String GEMS300 = "com.velvinia.gems300";

    /**
     * Per-test state built in start; account is the server-side record of the logged-in user,
     * which tests change directly.
     */
    private StubServer server;
    private WireRoutes routes;
    private ExampleGameActivity game;
    private FilmUserInfo user;
    private WireRoutes.Account account;

    @Before
    public void start() throws Exception {
        // Resetting first keeps a setPaid from an earlier test from carrying over into this one.
        BillingClientStandIn.reset();
        server = startServer();
        routes = routes(server);
        game = attach();
        auth(game);
        user = registerAndLogin(game, server);
        // The account is looked up by the logged-in user's name, so changes to it reach the
        // server's view of this user.
        account = routes.account(user.getUserName());
    }

    @After
    public void stop() {
        BillingClientStandIn.reset();
        stopServer(server);
    }

    /** The user has accepted the recharge agreement before, and the server offers the pay centre (not Google alone). */
    private void payCentreUser() {
        // protocolStatus 1 skips the recharge agreement, which the first test shows moving from 0
        // to 1 on agreeing.
        account.protocolStatus = 1;
        // otherShow 1 leads to the pay centre; tests that set only protocolStatus go straight to
        // Google billing.
        routes.otherShow = 1;
    }

    /**
     * Starts the pay and waits for the pay centre activity to be started from the game.
     */
    private Streams$DialogPluginActivity openPayCentre(FilmPayParams order, Calls calls) throws Exception {
        filmPay(game, order, calls);
        return waitStarted(game, Streams$DialogPluginActivity.class);
    }

    /**
     * The pay centre's grid of pay methods, whose item labels the tests read and click.
     */
    private static AdapterView<?> methods(Activity centre) {
        return (AdapterView<?>) view(centre, "film_pay_grid_recharge");
    }

    private static String shownText(Activity a, String name) {
        return text(view(a, name));
    }

    // ---------------------------------------------------------------- pre-checks and the recharge agreement

    @Test
    public void theRechargeAgreementIsAskedUntilAcceptedAndThenThePayCentreOpens() throws Exception {
        routes.otherShow = 1;
        // A newly registered account starts with protocolStatus 0, so the agreement must appear.
        assertEquals(0, account.protocolStatus);

        Calls declined = new Calls();
        filmPay(game, order(user.getUserName(), GEMS300, 4.99), declined);
        Dialog agreement = waitDialogWith("film_agreement_webview");
        assertEquals(string("film_layout_xy_pay_service"), text(view(agreement, "film_tv_title")));
        // Back on the agreement cancels the pay: onPayCancel is the only event, protocolStatus
        // stays 0 and no pay centre is started.
        click(view(agreement, "film_iv_back"));
        declined.await("onPayCancel");
        assertEquals(Arrays.asList("onPayCancel"), declined.events);
        assertEquals(0, account.protocolStatus);
        assertTrue(nothingStarted(game, Streams$DialogPluginActivity.class));

        Calls accepted = new Calls();
        filmPay(game, order(user.getUserName(), GEMS300, 4.99), accepted);
        agreement = waitDialogWith("film_agreement_webview");
        // Agreeing stores protocolStatus 1 on the account and opens the pay centre for the same
        // order.
        click(view(agreement, "film_agree"));
        Streams$DialogPluginActivity centre = waitStarted(game, Streams$DialogPluginActivity.class);
        assertEquals(1, account.protocolStatus);
        // The product line joins the amount, the currency and the product name of the order.
        assertEquals("4.99 USD gems", shownText(centre, "film_pay_tv_product_info"));
        // No callback yet: the pay stays open in the centre until the user acts.
        assertTrue(accepted.events.isEmpty());
    }

    // ---------------------------------------------------------------- the pay centre

    @Test
    public void thePayCentreListsTheMethodsPicksTheVoucherAndShowsFeeAndAmount() throws Exception {
        payCentreUser();
        // A fee of 10 % on the Google Play method of the stand-in's list.
        routes.payMethods.get(0).put("pay_channel_fee", "0.1");
        Calls calls = new Calls();
        Streams$DialogPluginActivity centre = openPayCentre(order(user.getUserName(), GEMS300, 4.99), calls);

        // The three methods appear in the order of the routes' payMethods list.
        assertEquals(Arrays.asList("Google Play", "Balance", "Card (web)"),
                labels(methods(centre), "film_payitem_tv_pay_name"));
        // The welcome voucher (1 off from 4.99) is picked by itself; Google Play is the first method.
        assertEquals("-1", shownText(centre, "film_pay_tv_voucher_amount"));
        assertEquals("Google Play", shownText(centre, "film_id_tv_pay_title"));
        // Fee on 4.99 - 1 = 3.99 at 10 %: 0.40; to pay 4.39.
        waitFor("the fee", new Callable<Boolean>() {
            public Boolean call() {
                // The fee text is polled rather than read at once; 10 % of 3.99 is 0.399, shown
                // rounded to 0.40.
                return "0.40".equals(shownText(centre, "film_pay_tv_fee"));
            }
        });
        assertEquals("4.39", shownText(centre, "film_pay_tv_fee_detail"));
        // the fee rows show, and the fees' description opens from its link
        assertEquals(View.VISIBLE, view(centre, "film_pay_layout_fee_amount").getVisibility());
        assertEquals("About the fees", shownText(centre, "film_pay_tv_des"));
        click(view(centre, "film_pay_tv_des"));
        Dialog fees = waitDialogWith("film_pay_des_webview");
        // The fees page loads the feeUrl from the routes' config.
        assertEquals(routes.config.get("feeUrl"), shadowOf((WebView) view(fees, "film_pay_des_webview")).getLastLoadedUrl());
        click(view(fees, "film_pay_des_img_close"));

        // Without the voucher: 0.50 fee on 4.99, 5.49 to pay.
        click(view(centre, "film_pay_tv_voucher_amount"));
        Dialog vouchers = waitDialogWith("film_select_voucher_lv_voucher");
        // The no-voucher entry is chosen by its label in the voucher list.
        clickItem((AdapterView<?>) view(vouchers, "film_select_voucher_lv_voucher"), "film_itemlist_tv_voucher_name",
                string("film_java_dialog_voucher_no"));
        assertEquals(string("film_java_pay_nouse_lable"), shownText(centre, "film_pay_tv_voucher_amount"));
        waitFor("the fee without the voucher", new Callable<Boolean>() {
            public Boolean call() {
                return "5.49".equals(shownText(centre, "film_pay_tv_fee_detail"));
            }
        });
        // 10 % of the full 4.99 is 0.499, shown as 0.50, and 4.99 + 0.50 = 5.49.
        assertEquals("0.50", shownText(centre, "film_pay_tv_fee"));

        // Another method: the title follows the choice; no fee on it.
        clickItem(methods(centre), "film_payitem_tv_pay_name", "Balance");
        assertEquals("Balance", shownText(centre, "film_id_tv_pay_title"));
        // Balance has no fee and the voucher is still off, so the amount is the plain 4.99.
        assertEquals("4.99", shownText(centre, "film_pay_tv_fee_detail"));

        // Closing asks first; confirming ends the pay as cancelled.
        click(view(centre, "film_pay_img_close"));
        Dialog confirm = waitDialogWith("film_nomal_negativeButton");
        click(view(confirm, "film_nomal_negativeButton"));
        calls.await("onPayCancel");
        // Cancelling closes the centre and leaves the only order at created.
        assertTrue(centre.isFinishing());
        assertEquals("created", routes.orders.values().iterator().next().get("status"));
    }

    // ---------------------------------------------------------------- Google billing (server's choice 0)

    @Test
    public void googleBillingUnpaidEndsInOnPayFailedAndLeavesTheOrderUnpaid() throws Exception {
        // Only protocolStatus is set, so the pay goes to Google billing; BillingClientStandIn is
        // not set paid, so the purchase does not complete.
        account.protocolStatus = 1;
        Calls calls = new Calls();
        filmPay(game, order(user.getUserName(), GEMS300, 4.99), calls);
        calls.await("onPayFailed");
        assertEquals(Arrays.asList("onPayFailed"), calls.events);
        Map<String, Object> order = routes.orders.values().iterator().next();
        assertEquals(GEMS300, order.get("productId"));
        // The order reached pending, but no pay record was written for the account.
        assertEquals("pending", order.get("status"));
        assertTrue(account.records.isEmpty());
    }

    @Test
    public void googleBillingPaidIsUploadedConsumedAndSucceedsAndThePayRecordsShowIt() throws Exception {
        account.protocolStatus = 1;
        // With setPaid(true) the billing client reports the purchase as paid.
        BillingClientStandIn.setPaid(true);
        Calls calls = new Calls();
        filmPay(game, order(user.getUserName(), GEMS300, 4.99), calls);
        calls.await("onPaySuccess");
        assertEquals(Arrays.asList("onPaySuccess"), calls.events);
        Map<String, Object> order = routes.orders.values().iterator().next();
        assertEquals("paid", order.get("status"));
        // The paid order stores the purchase token and the Google order id reported by the billing
        // client.
        assertTrue(String.valueOf(order.get("purchaseToken")).startsWith("local-purchase-token-"));
        assertTrue(String.valueOf(order.get("googleOrderId")).startsWith("GPA."));

        // Consumed: the same product can be bought again (an unconsumed one would answer "already owned").
        Calls again = new Calls();
        filmPay(game, order(user.getUserName(), GEMS60, 0.99), again);
        again.await("onPaySuccess");
        // Each successful pay added one record, two in all.
        assertEquals(2, account.records.size());

        // Account centre > pay records lists both finished orders, newest first.
        Sidebar$TransPluginActivity menu = openFloatMenu(game, Sidebar$TransPluginActivity.class);
        click(waitShown(menu, "film_account_tv_account_main_czjl"));
        final AdapterView<?> list = (AdapterView<?>) waitShown(menu, "film_payrecord_listview");
        // The records list fills after the request returns, so the test polls until its adapter
        // holds two items.
        waitFor("two pay records", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 2;
            }
        });
        // The first row is the newest order, the 0.99 one bought second.
        String newest = labels(list, "film_itemrecord_tv_order_amount").get(0);
        String oldest = labels(list, "film_itemrecord_tv_order_amount").get(1);
        assertTrue(newest, newest.contains("0.99"));
        assertTrue(oldest, oldest.contains("4.99"));
    }

    @Test
    public void googlePlayChosenInThePayCentrePaysThroughTheBillingStandIn() throws Exception {
        payCentreUser();
        BillingClientStandIn.setPaid(true);
        Calls calls = new Calls();
        Streams$DialogPluginActivity centre = openPayCentre(order(user.getUserName(), GEMS60, 0.99), calls);
        // Google Play is the centre's default method, so pressing pay right away uses it.
        assertEquals("Google Play", shownText(centre, "film_id_tv_pay_title"));
        click(view(centre, "film_pay_bt_pay"));
        calls.await("onPaySuccess");
        assertEquals(Arrays.asList("onPaySuccess"), calls.events);
        Map<String, Object> order = routes.orders.values().iterator().next();
        assertEquals("paid", order.get("status"));
        assertEquals(GEMS60, order.get("productId"));
        // The order records GOOGLEPAY as its bank once paid through the centre.
        assertEquals("GOOGLEPAY", order.get("bank"));
        assertTrue(centre.isFinishing());
    }

    // ---------------------------------------------------------------- H5 pay page

    @Test
    public void theH5PayPageOpensWithTheServersAddressAndItsSuccessAndCloseAddressesEndThePay() throws Exception {
        payCentreUser();
        Calls paid = new Calls();
        Streams$DialogPluginActivity centre = openPayCentre(order(user.getUserName(), GEMS60, 0.99), paid);
        clickItem(methods(centre), "film_payitem_tv_pay_name", "Card (web)");
        click(view(centre, "film_pay_bt_pay"));
        // The H5 page is started from the pay centre, not from the game.
        Members$GenPluginActivity page = waitStarted(centre, Members$GenPluginActivity.class);
        // No order existed before this pay, so the first key is this pay's order number.
        String first = routes.orders.keySet().iterator().next();
        assertEquals("http://127.0.0.1:" + server.port() + "/order/h5pay?order=" + first, loadedUrl(page));
        // The order stays pending until the page's Pay link is used.
        assertEquals("pending", routes.orders.get(first).get("status"));
        tapPageLink(page, "Pay");
        tapPageLink(page, "Back to the game");
        // The links lead back to the game, which ends the pay as a success; waiting lets time pass
        // for the page to finish.
        awaitWhileTimePasses(paid, "onPaySuccess");
        assertEquals("paid", routes.orders.get(first).get("status"));
        assertEquals(1, account.records.size());
        assertTrue(page.isFinishing());
        assertTrue(centre.isFinishing());

        Calls closed = new Calls();
        // A second pay, this time with the page sent to the close address, which ends the pay as
        // failed.
        centre = openPayCentre(order(user.getUserName(), GEMS300, 4.99), closed);
        clickItem(methods(centre), "film_payitem_tv_pay_name", "Card (web)");
        click(view(centre, "film_pay_bt_pay"));
        page = waitStarted(centre, Members$GenPluginActivity.class);
        pageGoesTo(page, "http://pay.example/payClose");
        awaitWhileTimePasses(closed, "onPayFailed");
        assertEquals(Arrays.asList("onPayFailed"), closed.events);
        assertTrue(centre.isFinishing());
    }

    @Test
    public void theWeChatPayPageReturnsToTheGameAfterPaying() throws Exception {
        payCentreUser();
        // A type 3 method is added to the routes' list; it opens a different page activity than
        // the card method.
        routes.payMethods.add(payMethod(3, "WeChat (web)", "WXGF"));
        Calls calls = new Calls();
        Streams$DialogPluginActivity centre = openPayCentre(order(user.getUserName(), GEMS60, 0.99), calls);
        clickItem(methods(centre), "film_payitem_tv_pay_name", "WeChat (web)");
        click(view(centre, "film_pay_bt_pay"));
        Problem$GenPluginActivity page = waitStarted(centre, Problem$GenPluginActivity.class);
        tapPageLink(page, "Pay");
        tapPageLink(page, "Back to the game");
        awaitWhileTimePasses(calls, "onPaySuccess");
        assertEquals(Arrays.asList("onPaySuccess"), calls.events);
        assertEquals(1, account.records.size());
        assertTrue(page.isFinishing());
    }

    // ---------------------------------------------------------------- a method with sub-items

    /** A pay method of the stand-in's list in the shape of its seed data (no fees, any amount). */
    private static Map<String, Object> payMethod(int type, String name, String bank) {
        // A LinkedHashMap keeps the keys in insertion order, like the seed data; all fees are 0
        // and the range 0 to 10000 covers both order amounts.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("pay_type", type);
        m.put("pay_name", name);
        m.put("pay_img", "");
        m.put("pay_bank", bank);
        m.put("pay_channel_fee", "0");
        m.put("pay_aisle_fee", "0");
        m.put("pay_fixed_fee", "0");
        m.put("exchange_rate_ratio", "0");
        m.put("min_money", "0");
        m.put("max_money", "10000");
        m.put("currency", "USD");
        m.put("isSelect", 0);
        return m;
    }

    /** The newest request of the path that reached the stand-in. */
    private StubServer.Request lastRequest(String path) {
        // Walks the whole log under its lock and overwrites last on each match, so the latest
        // matching request wins; null if the path was never requested.
        StubServer.Request last = null;
        synchronized (server.log) {
            for (StubServer.Request r : server.log) {
                if (r.path.equals(path)) {
                    last = r;
                }
            }
        }
        return last;
    }

    @Test
    public void aMethodWithSubItemsOpensItsChooserAndPaysThroughTheChosenSubItemsBank() throws Exception {
        payCentreUser();
        List<Map<String, Object>> wallets = new ArrayList<>();
        wallets.add(payMethod(2, "Wallet A", "WALLETA"));
        wallets.add(payMethod(2, "Wallet B", "WALLETB"));
        Map<String, Object> ewallets = payMethod(2, "E-wallets", "EWALLET");
        // The sub key holds the sub-items that the chooser dialog lists in place of paying at
        // once.
        ewallets.put("sub", wallets);
        routes.payMethods.add(ewallets);
        Calls calls = new Calls();
        Streams$DialogPluginActivity centre = openPayCentre(order(user.getUserName(), GEMS60, 0.99), calls);
        clickItem(methods(centre), "film_payitem_tv_pay_name", "E-wallets");
        click(view(centre, "film_pay_bt_pay"));

        Dialog chooser = waitDialogWith("film_pay_secondary_layout_amount");
        AdapterView<?> subs = (AdapterView<?>) view(chooser, "film_pay_grid_recharge");
        assertEquals(Arrays.asList("Wallet A", "Wallet B"), labels(subs, "film_payitem_tv_pay_name"));
        // The chooser starts on the first sub-item.
        assertEquals("Wallet A", text(view(chooser, "film_id_tv_pay_title")));
        clickItem(subs, "film_payitem_tv_pay_name", "Wallet B");
        assertEquals("Wallet B", text(view(chooser, "film_id_tv_pay_title")));
        // No payParams request yet: picking a sub-item changes only the dialog until pay is
        // pressed.
        assertFalse(requested(server, "/order/payParams"));
        click(view(chooser, "film_pay_bt_pay"));

        Members$GenPluginActivity page = waitStarted(centre, Members$GenPluginActivity.class);
        StubServer.Request params = lastRequest("/order/payParams");
        // The request carries the chosen sub-item's bank and the method type 2, and the order
        // stores that bank.
        assertEquals("WALLETB", params.param("bank"));
        assertEquals("2", params.param("payMethod"));
        String number = routes.orders.keySet().iterator().next();
        assertEquals("WALLETB", routes.orders.get(number).get("bank"));
        assertEquals("http://127.0.0.1:" + server.port() + "/order/h5pay?order=" + number, loadedUrl(page));
        // Sending the page to the success address ends the pay as a success.
        pageGoesTo(page, "http://pay.example/paySuccess");
        awaitWhileTimePasses(calls, "onPaySuccess");
        assertEquals(Arrays.asList("onPaySuccess"), calls.events);
        assertTrue(centre.isFinishing());
    }

    // ---------------------------------------------------------------- customer service from the pay centre

    @Test
    public void thePayCentresServiceEntryOpensTheTransferPageAndItsBackReturnsToThePayCentre() throws Exception {
        payCentreUser();
        Calls calls = new Calls();
        Streams$DialogPluginActivity centre = openPayCentre(order(user.getUserName(), GEMS60, 0.99), calls);
        View entry = view(centre, "film_pay_server_people");
        assertTrue(entry.isShown());
        assertEquals(string("film_btn_kefuzhuanzhang"), text(entry));
        click(entry);

        Dialog service = waitDialogWith("film_h5_webview");
        assertEquals(string("film_btn_kefuzhuanzhang"), text(view(service, "film_h5_tv_title")));
        WebView web = (WebView) view(service, "film_h5_webview");
        // The service page is the stub server's transfer page, with the user's language as a
        // parameter.
        assertEquals("http://127.0.0.1:" + server.port() + "/uc/csTransfer.html?user_lang=en",
                shadowOf(web).getLastLoadedUrl());

        click(view(service, "film_h5_iv_back"));
        assertFalse(service.isShowing());
        // Back closes only the service dialog: the centre stays open, with no callback, Google
        // Play still chosen and its pay button shown.
        assertFalse(centre.isFinishing());
        assertTrue(calls.events.isEmpty());
        assertEquals("Google Play", shownText(centre, "film_id_tv_pay_title"));
        assertTrue(view(centre, "film_pay_bt_pay").isShown());
    }

    // ---------------------------------------------------------------- balance and voucher

    @Test
    public void balancePayIsHeldBackWithTooFewCoinsAndPaysWithEnough() throws Exception {
        payCentreUser();
        // 0.5 is less than the 0.99 order, and this order gets no voucher, so the coins cannot
        // cover it.
        account.ptb = 0.5;
        Calls poor = new Calls();
        Streams$DialogPluginActivity centre = openPayCentre(order(user.getUserName(), GEMS60, 0.99), poor);
        clickItem(methods(centre), "film_payitem_tv_pay_name", "Balance");
        click(view(centre, "film_pay_bt_pay"));
        Dialog balance = waitDialogWith("film_pay_secondary_layout_amount");
        assertEquals("0.99", text(view(balance, "film_pay_tv_fee_detail")));
        // a finger on the row's box: the row is chosen, not the box alone
        View coins = shownItem((AdapterView<?>) view(balance, "film_pay_grid_recharge"), "film_payitem_tv_pay_name",
                "Platform coins");
        // The tap lands on the row's box on screen, and the check shows the row's box ends up
        // ticked.
        tapOnScreen(view(coins, "film_payitem_cb_amount"));
        assertTrue(((CheckBox) view(coins, "film_payitem_cb_amount")).isChecked());
        View pay = view(balance, "film_pay_bt_pay");
        assertEquals(string("film_java_dialog_balance_yuebuzu"), text(pay));
        // With too few coins the pay button shows the insufficient-balance text and is disabled.
        assertFalse(pay.isEnabled());
        click(view(balance, "film_pay_img_close"));
        assertFalse(balance.isShowing());
        assertTrue(poor.events.isEmpty());
        // Closing the balance dialog leaves the balance, the records and the callbacks unchanged.
        assertEquals(0.5, account.ptb, 1e-9);
        assertTrue(account.records.isEmpty());
        // Back on the centre asks for confirmation; the negative button confirms and cancels the
        // pay.
        centre.onBackPressed();
        click(view(waitDialogWith("film_nomal_negativeButton"), "film_nomal_negativeButton"));
        poor.await("onPayCancel");

        // 4.99 with the 1.00 welcome voucher, which the pay centre picks by itself: 3.99 from the balance
        account.ptb = 10;
        Calls rich = new Calls();
        centre = openPayCentre(order(user.getUserName(), GEMS300, 4.99), rich);
        clickItem(methods(centre), "film_payitem_tv_pay_name", "Balance");
        click(view(centre, "film_pay_bt_pay"));
        balance = waitDialogWith("film_pay_secondary_layout_amount");
        // 4.99 less the 1.00 voucher leaves 3.99 to pay from the balance.
        assertEquals("3.99", text(view(balance, "film_pay_tv_fee_detail")));
        tapOnScreen(shownItem((AdapterView<?>) view(balance, "film_pay_grid_recharge"), "film_payitem_tv_pay_name",
                "Platform coins"));
        pay = view(balance, "film_pay_bt_pay");
        assertEquals(string("film_java_dialog_balance_pay"), text(pay));
        click(pay);
        rich.await("onPaySuccess");
        // 10 - 3.99 = 6.01 remains, and one pay record is written.
        assertEquals(6.01, account.ptb, 1e-9);
        assertEquals(1, account.records.size());
        assertTrue(centre.isFinishing());
    }

    @Test
    public void twoBalancesThatTogetherMakeTheAmountExactlyPayIt() throws Exception {
        payCentreUser();
        // 0.01 + 3.98 = 3.99, exactly the amount after the welcome voucher; neither balance covers
        // it alone.
        account.ptb = 0.01;
        account.zsb = 3.98;
        Calls calls = new Calls();
        Streams$DialogPluginActivity centre = openPayCentre(order(user.getUserName(), GEMS300, 4.99), calls);
        clickItem(methods(centre), "film_payitem_tv_pay_name", "Balance");
        click(view(centre, "film_pay_bt_pay"));
        Dialog balance = waitDialogWith("film_pay_secondary_layout_amount");
        assertEquals("3.99", text(view(balance, "film_pay_tv_fee_detail")));
        AdapterView<?> coins = (AdapterView<?>) view(balance, "film_pay_grid_recharge");
        tapOnScreen(shownItem(coins, "film_payitem_tv_pay_name", "Platform coins"));
        tapOnScreen(shownItem(coins, "film_payitem_tv_pay_name", "Gift coins"));
        View pay = view(balance, "film_pay_bt_pay");
        assertEquals(string("film_java_dialog_balance_pay"), text(pay));
        click(pay);
        calls.await("onPaySuccess");
        // Both balances are used up, so their sum ends at 0.
        assertEquals(0.0, account.ptb + account.zsb, 1e-9);
    }

    @Test
    public void aVoucherCoveringTheAmountPaysTheOrderAlone() throws Exception {
        payCentreUser();
        // A voucher for the full 0.99 with a minimum of 0, added to the account's voucher list.
        Map<String, Object> free = new LinkedHashMap<>();
        free.put("type_id", "3");
        free.put("type_name", "Free voucher");
        free.put("type_amount", "0.99");
        free.put("type_Minimum", "0");
        free.put("type_stime", "1704067200");
        free.put("type_etime", "1924905600");
        free.put("voucher_key", "VFREE-1");
        free.put("using", "0");
        free.put("isSelect", "0");
        account.vouchers.add(free);
        Calls calls = new Calls();
        Streams$DialogPluginActivity centre = openPayCentre(order(user.getUserName(), GEMS60, 0.99), calls);
        // The centre picks this voucher by itself, leaving 0 to pay, and its title becomes the
        // voucher label.
        assertEquals("-0.99", shownText(centre, "film_pay_tv_voucher_amount"));
        assertEquals("0", shownText(centre, "film_pay_tv_fee_detail"));
        assertEquals(string("film_layout_pay_voucher_lable"), shownText(centre, "film_id_tv_pay_title"));
        click(view(centre, "film_pay_bt_pay"));
        calls.await("onPaySuccess");
        // After paying, the voucher's using field is 2, one record is written and ptb stays at 0.
        assertEquals("2", free.get("using"));
        assertEquals(1, account.records.size());
        assertEquals(0.0, account.ptb, 1e-9);
    }

    // ---------------------------------------------------------------- mistakes in the game's order

    @Test
    public void aMissingOrderIdAZeroAmountOrATooLongExtraIsRefusedWithItsMessage() throws Exception {
        account.protocolStatus = 1;
        FilmPayParams noId = order(user.getUserName(), GEMS60, 0.99);
        noId.setOrderId("");
        FilmPayParams zero = order(user.getUserName(), GEMS60, 0);
        FilmPayParams longExtra = order(user.getUserName(), GEMS60, 0.99);
        // An extra of 256 characters, for the length check.
        char[] extra = new char[256];
        Arrays.fill(extra, 'x');
        longExtra.setExtra(new String(extra));
        // Each row pairs a faulty order with the name of the string resource its toast must show.
        Object[][] cases = {{noId, "film_jhjava_check_pay_orderid"}, {zero, "film_jhjava_check_pay_amount"},
                {longExtra, "film_jhjava_check_pay_extra_length"}};
        for (Object[] c : cases) {
            Calls calls = new Calls();
            filmPay(game, (FilmPayParams) c[0], calls);
            waitToast(string((String) c[1]));
            // Each refusal ends in onPayCancel alone.
            assertEquals(Arrays.asList("onPayCancel"), calls.events);
        }
        // None of the three orders created an order on the server or sent a deepCreateOrder
        // request.
        assertTrue(routes.orders.isEmpty());
        assertFalse(requested(server, "/order/Api/deepCreateOrder"));
    }

    @Test
    public void aProductThatIsNoGearOfTheServerIsCancelledBeforeGoogleBilling() throws Exception {
        account.protocolStatus = 1;
        BillingClientStandIn.setPaid(true);
        Calls calls = new Calls();
        // The product id matches no gear on the server's list.
        filmPay(game, order(user.getUserName(), "com.velvinia.unknown", 0.99), calls);
        calls.await("onPayCancel");
        assertEquals(Arrays.asList("onPayCancel"), calls.events);
        // The gear list is requested, but the pay stops before payParams, with the order left at
        // created.
        assertTrue(requested(server, "/order/gear/list"));
        assertFalse(requested(server, "/order/payParams"));
        assertEquals("created", routes.orders.values().iterator().next().get("status"));
    }

    @Test
    public void aGearListThatTheServerRefusesCancelsThePay() throws Exception {
        account.protocolStatus = 1;
        // Every gear list request now gets this error answer.
        server.route("/order/gear/list", new StubServer.Route() {
            public Object handle(StubServer.Request r) {
                return map("state", "1", "error_code", "5001", "errcMsg", "Try again later");
            }
        });
        Calls calls = new Calls();
        filmPay(game, order(user.getUserName(), GEMS60, 0.99), calls);
        calls.await("onPayCancel");
        // The refused gear list ends the pay before any payParams request.
        assertFalse(requested(server, "/order/payParams"));
    }
}

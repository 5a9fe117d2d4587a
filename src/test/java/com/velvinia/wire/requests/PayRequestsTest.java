/*
 * Runs the pay requests against the stub server's routes after a test account logs in. The first
 * test fetches the gear list, makes a pre-order, loads the billing parameters, uploads a purchase
 * and reads the pay records. The second test pays a pre-order from the account's coin balance.
 * Each step feeds the next: the pre-order's order number and sign fill the pay wrapper, and the
 * order number that comes back with the billing parameters is the one the upload names. The
 * routes' orders and account records are then read back to show that the server side changed.
 */
package com.velvinia.wire.requests;

import com.velvinia.wire.bean.GearInfo;
import com.velvinia.wire.bean.PayInfoWrapper;
import com.velvinia.wire.bean.PayMethodList;
import com.velvinia.wire.bean.PayOrderInfo;
import com.velvinia.wire.bean.PayRecordList;
import com.velvinia.wire.bean.PreOrderInfo;
import com.velvinia.wire.bean.response.pay.GoogleBillingResponse;
import com.velvinia.wire.control.GearController;
import com.velvinia.wire.control.PayRecordLoader;
import com.velvinia.wire.control.pay.GoogleBillingResultUploader;
import com.velvinia.wire.control.pay.PayController;
import com.velvinia.wire.control.pay.PayParamsLoader;
import com.velvinia.wire.control.pay.PreCreateOrderControl;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Gears, pre-order and pay parameters, as the pay screens (PayLoadingDialog, BalancePayDialog) call them. */
@RunWith(RobolectricTestRunner.class)
public class PayRequestsTest {

    /**
     * The rule starts the stub server and authenticates the wire before each test, and logs out
     * and stops the server after it. Its routes reach the same server's accounts and orders, which
     * the asserts below read directly.
     */
    @Rule
    public final WireRequestsRule wire = new WireRequestsRule();

    @Before
    public void logIn() throws Exception {
        // The account is added to the routes before the password login is tried. login returns
        // only after the controller has answered 1 and the game's login callback has received the
        // user.
        wire.routes.addAccount("velfan20", "secret123");
        wire.login("velfan20", "secret123");
    }

    @Test
    public void aGooglePlayOrderIsPreparedAndItsPurchaseUploaded() throws Exception {
        // PayLoadingDialog.loadGearList: the product must be one of the gears.
        WireRequestsRule.Result gears = new WireRequestsRule.Result();
        // The loader reports through the Result callback. await polls until a code arrives and
        // returns it, and the gear list is left in data.
        new GearController(wire.game).loadGears(gears);
        assertEquals(1, gears.await());
        List<String> marks = new ArrayList<>();
        // data is an untyped list, so each element is cast to GearInfo to collect the gear marks.
        for (Object gear : (List<?>) gears.data) {
            marks.add(((GearInfo) gear).getGearMark());
        }
        assertTrue(marks.contains("com.velvinia.gems300"));

        // The pre-order answer carries the order number, its sign and the pay methods offered. The
        // test expects pay type 6 among those methods and exactly one voucher.
        PreOrderInfo pre = preCreate(gameOrder("com.velvinia.gems300", 4.99));
        List<Integer> methods = new ArrayList<>();
        for (PayMethodList method : pre.getPayMethod()) {
            methods.add(method.getPay_type());
        }
        assertTrue(methods.contains(6));
        assertEquals(1, pre.getVoucherList().size());

        // PayLoadingDialog.submitGooglePay
        PayInfoWrapper pay = wrapperOf(pre);
        // The wrapper already holds the pre-order's fields. Bank, voucher use, product id and
        // currency are added here in the same way as the billing submit adds them.
        pay.setBank("GOOGLEPAY");
        pay.setUseVoucher(false);
        pay.setSukID("com.velvinia.gems300");
        pay.setCurrency("USD");
        WireRequestsRule.Result params = new WireRequestsRule.Result();
        // The response class tells the loader what type to parse the answer into, so data is a
        // GoogleBillingResponse. This call answers with code 5, not 1.
        new PayParamsLoader(wire.game).loadPayParams(pay, GoogleBillingResponse.class, params);
        assertEquals(5, params.await());
        String orderNumber = ((GoogleBillingResponse) params.data).getOrderNumber();
        // The billing parameters must name the order that the pre-order created, or the upload
        // below would be checked against a different order.
        assertEquals(pre.getOrder(), orderNumber);

        // GoogleBillingPurchaseListener.onConsumeSuccess passes the purchase in this order.
        WireRequestsRule.Result upload = new WireRequestsRule.Result();
        // The arguments are the callback, the purchase JSON, the signature, the package name, the
        // product id, the purchase token, the order number and the purchase's own order id.
        // Afterwards the routes mark the order paid.
        new GoogleBillingResultUploader(wire.game).uploadResult(upload, "{\"orderId\":\"GPA.1\"}", "sig",
                wire.game.getPackageName(), "com.velvinia.gems300", "purchase-token-1", orderNumber, "GPA.1");
        assertEquals(1, upload.await());
        assertEquals("1", upload.data);
        assertEquals("paid", wire.routes.orders.get(orderNumber).get("status"));

        // Account centre > pay records
        WireRequestsRule.Result records = new WireRequestsRule.Result();
        // This asks for page 1 with 30 records per page. The total of one is the single order paid
        // above.
        new PayRecordLoader(wire.game).loadPayRecords("velfan20", 1, 30, records);
        assertEquals(1, records.await());
        assertEquals(1, ((PayRecordList) records.data).getTotal());
    }

    @Test
    public void aBalancePaymentIsRefusedWithoutCoinsAndPaidWithThem() throws Exception {
        // Method 5 is paid from the account's coins. The account starts with none, so the first
        // attempt answers with code 6.
        PreOrderInfo pre = preCreate(gameOrder("com.velvinia.gems60", 0.99));
        // BalancePayDialog: pay method 5 with the platform coins.
        PayInfoWrapper pay = wrapperOf(pre);
        pay.setPayMethod(5);
        pay.setBank("YLSDK");
        pay.setCurrency("USD");
        WireRequestsRule.Result refused = new WireRequestsRule.Result();
        new PayController(wire.game).startPay(pay, refused);
        assertEquals(6, refused.await());

        // With 5 coins set on the routes, the same wrapper pays and answers 5. 5 - 0.99 leaves
        // 4.01, which is compared within 1e-9 because the double arithmetic is inexact.
        wire.routes.account("velfan20").ptb = 5;
        WireRequestsRule.Result paid = new WireRequestsRule.Result();
        new PayController(wire.game).startPay(pay, paid);
        assertEquals(5, paid.await());
        assertEquals(4.01, wire.routes.account("velfan20").ptb, 1e-9);
        assertEquals("paid", wire.routes.orders.get(pre.getOrder()).get("status"));
    }

    /**
     * Builds the game-side order that the pre-order request starts from. Only the product id and
     * the amount differ between the tests; the server, role, game order id and extra are fixed.
     */
    private static PayOrderInfo gameOrder(String productId, double amount) {
        PayOrderInfo order = new PayOrderInfo();
        order.setAmount(amount);
        order.setCurrency("USD");
        order.setProductId(productId);
        order.setProductName("Gems");
        order.setServerId("s1");
        order.setServerName("Server 1");
        order.setRoleId("r1");
        order.setRoleName("Hero");
        order.setOrderId("game-order-1");
        order.setExtra("extra");
        return order;
    }

    /** PayLoadingDialog.preCreate(orderInfo, "0", ...) */
    private PreOrderInfo preCreate(PayOrderInfo order) throws Exception {
        WireRequestsRule.Result pre = new WireRequestsRule.Result();
        // "0" is passed as the second argument. On code 1 the answer's data is the PreOrderInfo
        // that the caller casts.
        new PreCreateOrderControl(wire.game).preCreate(order, "0", pre);
        assertEquals(1, pre.await());
        return (PreOrderInfo) pre.data;
    }

    /** The order part of the pay wrapper, filled as PayLoadingDialog.submitGooglePay fills it. */
    private static PayInfoWrapper wrapperOf(PreOrderInfo pre) {
        // Copies the pre-order's fields into a new wrapper. Each test then sets the bank, pay
        // method and currency of its own pay path.
        PayInfoWrapper pay = new PayInfoWrapper();
        pay.setAmount(pre.getAmount());
        pay.setOrder(pre.getOrder());
        pay.setServerNum(pre.getServerNum());
        pay.setServerName(pre.getServerName());
        pay.setPlayerName(pre.getPlayerName());
        pay.setPlayerId(pre.getPlayerId());
        pay.setExtra(pre.getExtra());
        pay.setProductName(pre.getProductName());
        pay.setOrderSign(pre.getOrderSign());
        return pay;
    }
}

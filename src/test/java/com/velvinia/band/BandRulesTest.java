package com.velvinia.band;

import android.app.Activity;

import com.velvinia.band.callback.FilmPayCallBack;
import com.velvinia.band.components.PayComponent;
import com.velvinia.band.face.IPay;
import com.velvinia.band.model.PlugnConfig;
import com.velvinia.band.model.params.FilmPayParams;
import com.velvinia.band.utils.JsonUtils;
import com.velvinia.band.utils.PayParamsUtils;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BandRulesTest {

    /** A pay module that records the orders it is given and never answers. */
    public static class RecordingPay implements IPay {
        static final List<FilmPayParams> ORDERS = new ArrayList<>();
        static FilmPayCallBack last;

        public void Pay(Activity activity, FilmPayParams params, FilmPayCallBack callBack) {
            ORDERS.add(params);
            last = callBack;
        }
    }

    @After
    public void tearDown() throws Exception {
        BandTestSupport.listModules(null);
    }

    private static FilmPayParams order() {
        FilmPayParams p = new FilmPayParams();
        p.setUserName("u1");
        p.setAmount(4.99);
        p.setOrderId("o1");
        p.setProductName("Gems");
        p.setProductDesc("100 gems");
        p.setServerId("s1");
        p.setServerName("North");
        p.setRoleId("r1");
        p.setRoleName("Hero");
        p.setExtra("x");
        return p;
    }

    @Test
    public void payParamsNeedEveryFieldAndAShortExtra() {
        Activity a = Robolectric.buildActivity(Activity.class).get();
        assertEquals("", PayParamsUtils.validatePayParams(a, order()));
        FilmPayParams noAmount = order();
        noAmount.setAmount(0);
        assertEquals("The amount must be greater than 0", PayParamsUtils.validatePayParams(a, noAmount));
        FilmPayParams longExtra = order();
        longExtra.setExtra(new String(new char[PayParamsUtils.MAX_EXTRA_LENGTH + 1]).replace('\0', 'e'));
        assertEquals("The extra field is too long", PayParamsUtils.validatePayParams(a, longExtra));
    }

    @Test
    public void aSecondPayWithinTwoSecondsIsCancelled() throws Exception {
        BandTestSupport.listModules(RecordingPay.class.getName(), 3);
        RecordingPay.ORDERS.clear();
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final int[] cancels = new int[1];
        FilmPayCallBack cb = new FilmPayCallBack() {
            public void onPaySuccess() {
            }

            public void onPayFailed() {
            }

            public void onPayCancel() {
                cancels[0]++;
            }

            public void onPayChecking() {
            }
        };
        PayComponent.getInstance().pay(a, order(), cb);
        PayComponent.getInstance().pay(a, order(), cb);
        assertEquals(1, RecordingPay.ORDERS.size());
        assertEquals(1, cancels[0]);
        assertEquals("Please do not pay again so quickly", ShadowToast.getTextOfLatestToast());
        RecordingPay.last.onPayFailed(); // the order's outcome lifts the throttle for later tests
    }

    @Test
    public void moduleAndConfigFilesParse() throws Exception {
        @SuppressWarnings("unchecked")
        ArrayList<PlugnConfig> modules = (ArrayList<PlugnConfig>) JsonUtils.parseList(
                "[{\"type\":2,\"plugnName\":\"a.Login\"}]", ArrayList.class, PlugnConfig.class);
        assertEquals(2, modules.get(0).getType());
        assertEquals("a.Login", modules.get(0).getPlugnName());
        Map<String, Object> config = JsonUtils.parseMap("{\"Debug\":\"true\",\"Level\":3,\"Tags\":[\"a\"]}", HashMap.class);
        assertEquals("true", config.get("Debug"));
        assertEquals(3, config.get("Level"));
        assertEquals("a", ((List<?>) config.get("Tags")).get(0));
        try {
            JsonUtils.parseList("{not a list", ArrayList.class, PlugnConfig.class);
            fail();
        } catch (JSONException expected) {
        }
    }
}

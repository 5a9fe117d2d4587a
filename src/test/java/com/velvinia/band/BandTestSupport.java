package com.velvinia.band;

import android.os.Looper;

import com.velvinia.band.components.AppLifeComponent;
import com.velvinia.band.components.AuthComponent;
import com.velvinia.band.components.LoginComponent;
import com.velvinia.band.components.OtherComponent;
import com.velvinia.band.components.PayComponent;
import com.velvinia.band.components.RoleInfoComponent;
import com.velvinia.band.manager.ComponentFactory;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the band tests: run the main looper until a condition holds; list a module as film_module.info would. */
public final class BandTestSupport {

    private BandTestSupport() {
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lists className for the types (film_module.info entries) and binds every component again. */
    @SuppressWarnings("unchecked")
    public static void listModules(String className, int... types) throws Exception {
        Field f = ComponentFactory.class.getDeclaredField("pluginMap");
        f.setAccessible(true);
        Map<Integer, String> map = (Map<Integer, String>) f.get(ComponentFactory.getInstance());
        map.clear();
        for (int type : types) {
            map.put(type, className);
        }
        AuthComponent.getInstance().bindAuth();
        LoginComponent.getInstance().bindLogin();
        PayComponent.getInstance().bindPay();
        RoleInfoComponent.getInstance().bindGetInfo();
        AppLifeComponent.getInstance().bindAppLife();
        OtherComponent.getInstance().bindService();
    }
}

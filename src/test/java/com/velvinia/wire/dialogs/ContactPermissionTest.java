package com.velvinia.wire.dialogs;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.customer.CustomerSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static com.velvinia.wire.WireTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The permission dialog from the contacts page (account home's service row): the phone contact without
 * the call permission asks the system first, then the dialog asks; "cancel" changes nothing, "ok" opens the app's settings, and with the permission
 * the tap opens the dialer on the number.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPermissionTest extends CustomerSupport {

    @Test
    public void thePhoneContactWithoutTheCallPermissionAsksThenOffersTheSettingsAndWithItDials() throws Exception {
        routes.config.put("customerServiceForUser", "1800123456");
        routes.customerContacts.clear();
        routes.customerContacts.add(map("type", "0", "title", "E-mail", "content", "support@velvinia.example"));
        routes.customerContacts.add(map("type", "2", "title", "Phone", "content", "(0180) 012-3456"));
        final Sidebar$TransPluginActivity menu = loginAndOpenMenu();
        click(waitShown(menu, "film_account_tv_account_main_server"));
        final GridView contacts = (GridView) waitShown(menu, "film_customer_gridview");
        waitFor("the contacts", new Callable<Boolean>() {
            public Boolean call() {
                return contacts.getAdapter() != null && contacts.getAdapter().getCount() == 2;
            }
        });
        View phone = view(contacts.getAdapter().getView(1, null, contacts), "film_itemlinke_view_link");

        // no permission, first tap: the system is asked (code 1895), no dialog yet
        click(phone);
        assertEquals(1895, shadowOf(menu).getLastRequestedPermission().requestCode);
        shadowOf(menu).getNextStartedActivity(); // the system's prompt
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(menu).getLastRequestedPermission().requestedPermissions[0]);

        // still no permission: the dialog asks; cancel leaves everything as it was
        click(phone);
        Dialog ask = waitDialogWith("film_nomal_positiveButton");
        assertEquals(string("film_java_dialog_permission_title"), text(view(ask, "film_nomal_title")));
        assertEquals(string("film_java_adapter_link_phone"), text(view(ask, "film_nomal_message")));
        assertEquals(string("film_java_dialog_permission_ok"), text(view(ask, "film_nomal_positiveButton")));
        click(view(ask, "film_nomal_negativeButton"));
        assertFalse(ask.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());

        // asked again, "ok" opens this app's page of the system settings
        click(phone);
        ask = waitDialogWith("film_nomal_positiveButton");
        click(view(ask, "film_nomal_positiveButton"));
        Intent settings = shadowOf(menu).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + RuntimeEnvironment.getApplication().getPackageName(),
                settings.getData().toString());
        // "ok" leaves the dialog up (its listener only opens the settings): back from there, the user closes it
        assertTrue(ask.isShowing());
        click(view(ask, "film_nomal_negativeButton"));
        assertFalse(ask.isShowing());

        // the user allowed the call there: the tap now opens the dialer on the number's digits
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(phone);
        Intent dial = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01800123456", dial.getData().toString());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }
}

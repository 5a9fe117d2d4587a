/*
 * Plays the game side of the SDK. Each lifecycle override hands the event to the matching FilmApi
 * method after the platform's super call. Public auth, login, pay, submitRole, logout and exit
 * methods let a driver such as ExampleHost take the SDK through its flows. Each SDK callback is
 * appended to the static HEARD list and printed, so another thread can wait on what arrived. The
 * logout callback is registered in onCreate, so it is already in place by the time logout() is
 * called.
 */
package com.velvinia.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.velvinia.band.callback.FilmExitCallBack;
import com.velvinia.band.callback.FilmInitCallBack;
import com.velvinia.band.callback.FilmLoginCallBack;
import com.velvinia.band.callback.FilmLogoutCallBack;
import com.velvinia.band.callback.FilmPayCallBack;
import com.velvinia.band.model.params.FilmPayParams;
import com.velvinia.band.model.params.FilmRoleInfo;
import com.velvinia.band.model.params.FilmUserInfo;
import com.velvinia.band.sdk.FilmApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The example game's Activity: forwards its lifecycle to the SDK and prints what each callback receives. */
public class ExampleGameActivity extends Activity {

    /** What the game heard from the SDK's callbacks, in order. */
    static final List<String> HEARD = Collections.synchronizedList(new ArrayList<String>());

    /**
     * The "[game]" prefix separates these lines from the "[user]" lines that ExampleHost prints to
     * the same stdout.
     */
    static void print(String line) {
        System.out.println("[game] " + line);
    }

    /**
     * Callbacks may come from any thread. HEARD's synchronized wrapper makes the add safe, but
     * readers must lock HEARD while they iterate it, as ExampleHost's heard does.
     */
    private static void heard(String line) {
        HEARD.add(line);
        print(line);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FilmApi.filmOnCreate(this);
        // Registered once for each Activity creation. Logout results come back here rather than
        // through logout(), which takes no callback.
        FilmApi.filmRegisterLogoutCallBack(new FilmLogoutCallBack() {
            public void onSwitch(FilmUserInfo userInfo) {
                heard("onSwitch " + userInfo.getUserName());
            }

            public void onLogoutSuccess() {
                heard("onLogoutSuccess");
            }

            public void onLogoutFail() {
                heard("onLogoutFail");
            }
        });
    }

    /** What the game gives filmAuth: it runs landscape (Screentype 1). */
    public static HashMap<String, String> config() {
        // A new map is built on every call, so a caller may change it freely. It holds eleven
        // string keys, and Other and ResApkPath are sent as empty strings instead of being left
        // out.
        HashMap<String, String> config = new HashMap<>();
        config.put("Screentype", "1");
        config.put("FullScreen", "true");
        config.put("Switch", "true");
        config.put("Pid", "1001");
        config.put("PKey", "example-key");
        config.put("ChannelKey", "YLGameOS");
        config.put("DeepChannel", "0");
        config.put("SourceId", "1");
        config.put("Introduction", "example");
        config.put("Other", "");
        config.put("ResApkPath", "");
        return config;
    }

    public void auth() {
        // Nothing is returned; the outcome arrives later through this callback. ExampleHost waits
        // for a line that starts with "onAuthSuccess".
        FilmApi.filmAuth(this, config(), new FilmInitCallBack() {
            public void onAuthSuccess() {
                heard("onAuthSuccess");
            }

            public void onAuthFailed() {
                heard("onAuthFailed");
            }
        });
    }

    public void login() {
        FilmApi.filmLogin(this, new FilmLoginCallBack() {
            public void onLoginSuccess(FilmUserInfo userInfo) {
                // The line starts with "onLoginSuccess " and then the name and token, so a prefix
                // match on "onLoginSuccess" finds it whatever the account is.
                heard("onLoginSuccess " + userInfo.getUserName() + " token " + userInfo.getToken());
            }

            public void onLoginFailed() {
                heard("onLoginFailed");
            }

            public void onLoginCanceled() {
                heard("onLoginCanceled");
            }
        });
    }

    /**
     * Only the user name, order id and amount (for example 0.99) come from the caller. Server S1,
     * role r1 and role name Hero match what submitRole sends.
     */
    public void pay(String userName, String orderId, double amount) {
        FilmPayParams params = new FilmPayParams();
        params.setUserName(userName);
        params.setOrderId(orderId);
        params.setAmount(amount);
        params.setCurrency("USD");
        params.setProductId("com.velvinia.gems60");
        params.setProductName("60 gems");
        params.setProductDesc("A pouch of 60 gems");
        params.setServerId("1");
        params.setServerName("S1");
        params.setRoleId("r1");
        params.setRoleName("Hero");
        params.setExtra("example");
        // All four outcomes start with "onPay", so waiting for that prefix ends on success,
        // failure, cancel or a pending check alike.
        FilmApi.filmPay(this, params, new FilmPayCallBack() {
            public void onPaySuccess() {
                heard("onPaySuccess");
            }

            public void onPayFailed() {
                heard("onPayFailed");
            }

            public void onPayCancel() {
                heard("onPayCancel");
            }

            public void onPayChecking() {
                heard("onPayChecking");
            }
        });
    }

    public void submitRole(String submitType) {
        FilmRoleInfo role = new FilmRoleInfo();
        role.setServiceId("1");
        role.setServiceName("S1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        role.setRoleLevel("12");
        // The creation time is in whole seconds: a clock reading of 12,345,678 ms is sent as
        // "12345".
        role.setRoleCreateTime(String.valueOf(System.currentTimeMillis() / 1000));
        role.setSubmitType(submitType);
        FilmApi.setUserGameRole(this, "role", role);
    }

    public void logout() {
        // Takes no callback. The result reaches the FilmLogoutCallBack registered in onCreate as
        // onLogoutSuccess or onLogoutFail.
        FilmApi.filmLogoutAccount();
    }

    public void exit() {
        FilmApi.filmExit(this, new FilmExitCallBack() {
            public void onExit() {
                heard("onExit");
            }
        });
    }

    /**
     * Every lifecycle override below keeps the same order: the platform's super call first, then
     * the FilmApi call with the same arguments.
     */
    @Override
    protected void onStart() {
        super.onStart();
        FilmApi.filmOnStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FilmApi.filmOnRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        FilmApi.filmOnResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        FilmApi.filmOnPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        FilmApi.filmOnStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FilmApi.filmOnDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        FilmApi.filmOnNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FilmApi.filmOnActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FilmApi.filmOnRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Unlike the other hooks, the SDK is told of the back press without the Activity.
        FilmApi.filmOnBackPressed();
    }
}

/*
 * Gives the host game one static entry point for every SDK stage: attaching and creating the
 * application, authenticating, logging in and out, paying, reporting roles, exiting, and
 * forwarding Activity callbacks. Each method does a few local checks and then hands off to a
 * singleton component; the class itself keeps only the DEBUG flag, while session, channel and
 * patch state live in SessionManager, the components, PatchPrefs and PreferenceUtils.
 * filmAppAttachBaseContext has to run first, because it sets DEBUG, binds all six components and
 * may install a stored patch. filmAuth must succeed before filmLogin will proceed, and filmPay
 * needs a logged-in user whose name matches the order. Three feature switches, HotFix, isGuide and
 * isCheckLogin, are read again from the asset file FilmOSSetting.ini on each call that needs them.
 */
package com.velvinia.band.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.velvinia.band.base.BaseInitializer;
import com.velvinia.band.callback.FilmExitCallBack;
import com.velvinia.band.callback.FilmInitCallBack;
import com.velvinia.band.callback.FilmLoginCallBack;
import com.velvinia.band.callback.FilmLogoutCallBack;
import com.velvinia.band.callback.FilmPayCallBack;
import com.velvinia.band.components.AppLifeComponent;
import com.velvinia.band.components.AuthComponent;
import com.velvinia.band.components.LoginComponent;
import com.velvinia.band.components.OtherComponent;
import com.velvinia.band.components.PayComponent;
import com.velvinia.band.components.RoleInfoComponent;
import com.velvinia.band.constants.ChannelConstants;
import com.velvinia.band.constants.FilmConstants;
import com.velvinia.band.manager.AuthCallbackHolder;
import com.velvinia.band.manager.ComponentFactory;
import com.velvinia.band.manager.SessionManager;
import com.velvinia.band.model.SDKConfigData;
import com.velvinia.band.model.params.FilmPayParams;
import com.velvinia.band.model.params.FilmRoleInfo;
import com.velvinia.band.utils.AppUtils;
import com.velvinia.band.utils.PatchPrefs;
import com.velvinia.band.utils.PreferenceUtils;
import com.velvinia.band.utils.ResourceUtils;
import com.velvinia.band.view.activity.FilmInitActivity;
import com.pudding.PUDApi;
import com.pudding.fixcore.DroidFix;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Properties;

/**
 * All members are static, so host code calls them on the class and the only state kept here is
 * DEBUG.
 */
public class FilmApi {
    /**
     * Starts false and is changed only by initDebugStatus. Every verbose log and main-thread
     * warning below depends on it, and filmAppOnCreate skips BaseInitializer while it is true.
     */
    private static boolean DEBUG = false;
    private static final String TAG = "FilmApi";

    /**
     * Call this from Application.attachBaseContext before any other method here. DEBUG is set
     * first so the logging that follows obeys it. Modules load before the components bind, and
     * permissions load after. The attach event goes to AppLifeComponent last, after any patch has
     * been installed.
     */
    public static void filmAppAttachBaseContext(Application application, Context context) {
        // Hot fix is off by default. It stays off if the ini file is missing, has no HotFix key,
        // or cannot be read.
        boolean openHotFix=false;
        initDebugStatus(application);
        PUDApi.initLog(application, false, false);
        if (DEBUG) {
            Log.i(TAG, "-------------appAttachBaseContext -------------" + "application:" + application + "-----------" + "context:" + context);
        }
        ComponentFactory.getInstance().ensureModulesLoaded(context);
        // Each component binds once here; later calls reach it through its getInstance singleton.
        AuthComponent.getInstance().bindAuth();
        LoginComponent.getInstance().bindLogin();
        PayComponent.getInstance().bindPay();
        RoleInfoComponent.getInstance().bindGetInfo();
        AppLifeComponent.getInstance().bindAppLife();
        OtherComponent.getInstance().bindService();
        ComponentFactory.getInstance().ensurePermissionsLoaded(context);
        try {
            Properties p = new Properties();
            // try-with-resources closes the asset stream even when load throws.
            try (InputStream inStream = context.getResources().getAssets().open("FilmOSSetting.ini")) {
                p.load(inStream);
            }
            // Boolean.parseBoolean is case-insensitive and returns false for anything but "true",
            // so "yes" or "1" leaves hot fix off. A missing key makes toString throw, and the
            // catch below handles it.
            openHotFix = Boolean.parseBoolean(p.get("HotFix").toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        Log.i(TAG, "hotFix:" + openHotFix);
        if (openHotFix) {
            DroidFix.init(context);
            // The stored build marker is compared with "7". On a mismatch the marker is rewritten
            // and the stored patch path, status and version entries are removed, so nothing is
            // installed on this launch. On a match, an existing patch file is installed.
            if (!PatchPrefs.getInstance(context).getString("patch_version_build").equals("7")) {
                PatchPrefs.getInstance(context.getApplicationContext()).putString("patch_version_build", "7");
                PatchPrefs.getInstance(context).remove("patch_path_now");
                PatchPrefs.getInstance(context).remove("patch_path_updata_status");
                PatchPrefs.getInstance(context).remove("patch_version_super_updata");
                PatchPrefs.getInstance(context).remove("patch_version_sdk_updata");
            } else {
                PatchPrefs.getInstance(context.getApplicationContext()).putString("patch_version_build", "7");
                // The patch file is expected at <patch_path_now>/<YD_FIX_NAME>, the same path
                // getFixPatchDir returns.
                String dir = PatchPrefs.getInstance(context).getString("patch_path_now") + File.separator + FilmConstants.YD_FIX_NAME;
                File fors = new File(dir);
                // installPatch runs only when that file exists; otherwise startup continues
                // without a patch.
                if (!TextUtils.isEmpty(dir) && fors.exists()) {
                    DroidFix.installPatch(context, fors);
                }
            }
        }
        AppLifeComponent.getInstance().dispatchAppAttachBaseContext(application, context);
    }

    /**
     * Call this from Application.onCreate, after filmAppAttachBaseContext, so DEBUG already holds
     * its configured value.
     */
    public static void filmAppOnCreate(Application application) {
        if (DEBUG) {
            Log.i(TAG, "-------------appOnCreate -------------" + "mApplication:" + application);
        }
        // BaseInitializer runs only when debug is off.
        if (!DEBUG) {
            BaseInitializer.getInstance().init(application.getApplicationContext());
        }
        PUDApi.initHook(application.getBaseContext());
        AppLifeComponent.getInstance().dispatchAppCreate(application);
        // The isInited guard keeps a repeated call from initialising AppUtils a second time.
        if (!AppUtils.isInited()) {
            AppUtils.init(application);
        }
    }

    /**
     * Stores the host configuration and init callback, then either opens FilmInitActivity or calls
     * AuthComponent.init directly. The callback is put in AuthCallbackHolder before either path
     * starts.
     */
    public static void filmAuth(Activity activity, HashMap<String, String> configData, FilmInitCallBack FilmInitCallBack) {
        // Unlike the other two switches, isGuide defaults to true, so a missing ini file or key
        // opens the guide activity.
        boolean open = true;
        if (DEBUG) {
            Log.i(TAG, "-------------auth-------------star---------");
            Log.i(TAG, "-------------auth-------------activity:" + activity);
            Log.i(TAG, "-------------auth-------------configData:" + configData);
            Log.i(TAG, "-------------auth-------------FilmInitCallBack:" + FilmInitCallBack);
            // initComponent(5) is called only in debug mode, as a check. A null result logs a
            // warning about the module info file, and auth continues anyway.
            if (ComponentFactory.getInstance().initComponent(5) == null) {
                Log.e(TAG, "警告：-------------auth-------------assets/film_module.info 文件不存在或格式非json， 请检查后重试");
            }
            // Main-thread checks here and in the other entry points only log in debug mode; they
            // never stop the call.
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------auth-------------请在主线程中调用YLOSApi.auth接口");
            }
        }
        // Clears pay_interface_status at the start of auth; filmLogin clears it again before each
        // login it starts.
        PreferenceUtils.getInstance(activity).putBoolean("pay_interface_status", false);
        SessionManager.getInstance().setConfig(activity, configData);
        AuthCallbackHolder.getInstance().setInitCallBack(FilmInitCallBack);
        String nextChannel = SessionManager.getInstance().getNextChannel();
        // Two channel names overwrite the static channelId and SUPER_CHANNEL_ID; any other value,
        // including null, leaves both unchanged. Example: "YLGameOS" sets channelId to 10 and
        // SUPER_CHANNEL_ID to "47". The literal is the receiver of equals, so a null channel is
        // handled.
        if ("HXGameOS".equals(nextChannel)) {
            ChannelConstants.channelId = 4;
            FilmConstants.SUPER_CHANNEL_ID = "36";
        } else if ("YLGameOS".equals(nextChannel)) {
            ChannelConstants.channelId = 10;
            FilmConstants.SUPER_CHANNEL_ID = "47";
        }

        try {
            Properties p = new Properties();
            try (InputStream inStream = activity.getResources().getAssets().open("FilmOSSetting.ini")) {
                p.load(inStream);
            }
            open = Boolean.parseBoolean(p.get("isGuide").toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // With the guide on, FilmInitActivity starts in a new task and auth is not started here.
        // With it off, AuthComponent.init gets the same callback that was stored above.
        if (open) {
            Intent intent = new Intent(activity, FilmInitActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } else {
            AuthComponent.getInstance().init(activity,FilmInitCallBack);
        }
        // printSDKInfo logs nothing unless isAuth is already true at this point and DEBUG is on.
        printSDKInfo();
    }

    public static void filmExit(Context context, FilmExitCallBack mFilmExitCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------exit -------------" + "mContext:" + context + "------------" + "mYDExitCallBack:" + mFilmExitCallBack);
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------exit-------------请在主线程中调用YDMergeSDK.exit接口");
            }
        }
        OtherComponent.getInstance().exit(context, mFilmExitCallBack);
    }

    /**
     * Starts a login only after auth has succeeded. When isCheckLogin is true and a user is
     * already logged in, the call shows a toast and starts no second login.
     */
    public static void filmLogin(Activity activity, FilmLoginCallBack loginCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------login-------------star");
            Log.i(TAG, "-------------login-------------activity:" + activity);
            Log.i(TAG, "-------------login-------------loginCallBack:" + loginCallBack);
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------login-------------请在主线程中调用YLOSApi.login接口");
            }
        }
        // Saves the activity as the login activity unless it is null or is the one already stored.
        if (!(activity == null || activity == SessionManager.getInstance().getLoginActivity())) {
            SessionManager.getInstance().setLoginActivity(activity);
        }
        // isCheckLogin defaults to false, so without the key, login always proceeds once auth is
        // done.
        boolean open = false;
        try {
            Properties p = new Properties();
            try (InputStream inStream = activity.getResources().getAssets().open("FilmOSSetting.ini")) {
                p.load(inStream);
            }
            open = Boolean.parseBoolean(p.get("isCheckLogin").toString());
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        if (isAuth()) {
            if (DEBUG && open) {
                Log.i(TAG, "-------------login-------------需要验证是否处于登录");
            }
            // Cases: check off → login; check on and logged out → login; check on and logged in →
            // toast only.
            if (!open || !isLogin()) {
                // The pay flag is reset before each new login.
                PreferenceUtils.getInstance(activity).putBoolean("pay_interface_status", false);
                LoginComponent.getInstance().login(activity, loginCallBack);
            } else {
                if (DEBUG) {
                    Log.i(TAG, "-------------login-------------当前处于登录状态，取消login接口的调用");
                }
                Toast.makeText(activity, ResourceUtils.getString(activity.getBaseContext(), "film_jhjava_function_login_check"), Toast.LENGTH_SHORT).show();
            }
        } else {
            if (DEBUG) {
                Log.e(TAG, "警告-------------init未成功，请先调用init接口，取消login接口的调用");
            }
            // Toast texts come from string resources looked up by name through ResourceUtils,
            // using the activity's base context.
            Toast.makeText(activity, ResourceUtils.getString(activity.getBaseContext(), "film_jhjava_function_auth"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Logout goes straight to LoginComponent with no auth or login check here.
     */
    public static void filmLogoutAccount() {
        if (DEBUG) {
            Log.i(TAG, "-------------logoutAccount-------------");
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------logoutAccount-------------请在主线程中调用YLOSApi.logoutAccount接口");
            }
        }
        LoginComponent.getInstance().logout();
    }

    /**
     * This method and the onXxx methods below each mirror one Activity or Application callback and
     * only pass their arguments on to AppLifeComponent. The host must call each one from the
     * matching override.
     */
    public static void filmOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (DEBUG) {
            Log.i(TAG, "-------------onActivityResult-------------" + "mActivity:" + activity);
        }
        AppLifeComponent.getInstance().dispatchActivityResult(activity, requestCode, resultCode, data);
    }

    public static void filmOnBackPressed() {
        if (DEBUG) {
            Log.i(TAG, "-------------onBackPressed -------------");
        }
        AppLifeComponent.getInstance().dispatchBackPressed();
    }

    public static void filmOnConfigurationChanged(Application application, Configuration newConfig) {
        if (DEBUG) {
            Log.i(TAG, "-------------onConfigurationChanged -------------" + "mApplication:" + application + "----------" + "mConfiguration:" + newConfig);
        }
        AppLifeComponent.getInstance().dispatchConfigurationChanged(application, newConfig);
    }

    public static void filmOnCreate(Activity mainActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onCreate-------------" + "mActivity:" + mainActivity);
        }
        AppLifeComponent.getInstance().dispatchCreate(mainActivity);
    }

    public static void filmOnDestroy(Activity cocosActivity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onDestroy-------------" + "mActivity:" + cocosActivity);
        }
        AppLifeComponent.getInstance().dispatchDestroy(cocosActivity);
    }

    public static void filmOnNewIntent(Activity activity, Intent intent) {
        if (DEBUG) {
            Log.i(TAG, "-------------onNewIntent-------------" + "mActivity:" + activity);
        }
        AppLifeComponent.getInstance().dispatchNewIntent(activity, intent);
    }

    public static void filmOnPause(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onPause-------------" + "mActivity:" + activity);
        }
        AppLifeComponent.getInstance().dispatchPause(activity);
    }

    public static void filmOnRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (DEBUG) {
            Log.i(TAG, "-------------onRequestPermissionsResult -------------" + "activity：" + activity);
        }
        AppLifeComponent.getInstance().dispatchRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    public static void filmOnRestart(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onRestart-------------" + "mActivity:" + activity);
        }
        AppLifeComponent.getInstance().dispatchRestart(activity);
    }

    public static void filmOnResume(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onResume-------------" + "mActivity:" + activity);
        }
        AppLifeComponent.getInstance().dispatchResume(activity);
    }

    public static void filmOnStart(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onStart-------------" + "mActivity:" + activity);
        }
        AppLifeComponent.getInstance().dispatchStart(activity);
    }

    public static void filmOnStop(Activity activity) {
        if (DEBUG) {
            Log.i(TAG, "-------------onStop-------------" + "mActivity:" + activity);
        }
        AppLifeComponent.getInstance().dispatchStop(activity);
    }

    /**
     * Checks run in order: a null activity ends the call with at most a debug log, since a toast
     * needs a context; then login state; then null params; then whether the order's user name
     * matches the logged-in user. Only when all pass does PayComponent get the order.
     */
    public static void filmPay(Activity activity, FilmPayParams params, FilmPayCallBack FilmPayCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------pay-------------star");
            if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
                Log.e(TAG, "警告：-------------pay-------------请在主线程中调用YLOSApi.pay接口");
            }
        }
        if (activity == null) {
            if (DEBUG) {
                Log.e(TAG, "警告：-------------pay-------------activity 对象不得为null");
            }
        } else if (isLogin()) {
            if (params == null) {
                if (DEBUG) {
                    Log.e(TAG, "警告：-------------pay-------------FilmPayParams:null 支付参数对象 null");
                }
                Toast.makeText(activity, ResourceUtils.getString(activity.getBaseContext(), "film_jhjava_function_pay_params"), Toast.LENGTH_SHORT).show();
            } else {
                if (DEBUG) {
                    Log.i(TAG, "-------------pay-------------Extra:" + params.getExtra());
                    Log.i(TAG, "-------------pay-------------GameName:" + params.getGameName());
                    Log.i(TAG, "-------------pay-------------ServerId:" + params.getServerId());
                    Log.i(TAG, "-------------pay-------------ServerName:" + params.getServerName());
                    Log.i(TAG, "-------------pay-------------OrderId:" + params.getOrderId());
                    Log.i(TAG, "-------------pay-------------OrderTime:" + params.getOrderTime());
                    Log.i(TAG, "-------------pay-------------ProductDesc:" + params.getProductDesc());
                    Log.i(TAG, "-------------pay-------------ProductName:" + params.getProductName());
                    Log.i(TAG, "-------------pay-------------RoleName:" + params.getRoleName());
                    Log.i(TAG, "-------------pay-------------RoleId:" + params.getRoleId());
                    Log.i(TAG, "-------------pay-------------UserId:" + params.getUserId());
                    Log.i(TAG, "-------------pay-------------UserName:" + params.getUserName());
                    Log.i(TAG, "-------------pay-------------Amount:" + params.getAmount());
                    Log.i(TAG, "-------------pay-------------ProductId:" + params.getProductId());
                    Log.i(TAG, "-------------pay-------------currency:" + params.getCurrency());
                }
                // params.getUserName() must be non-null here because equals is called on it.
                // Example: an order built for an account that was active before a switch no longer
                // matches getUserName(), so only the toast is shown.
                if (params.getUserName().equals(getUserName())) {
                    PayComponent.getInstance().pay(activity, params, FilmPayCallBack);
                } else {
                    if (DEBUG) {
                        Log.e(TAG, "警告：-------------pay-------------UserNameError 用户名错误，请检查 FilmLogoutCallBack 的 onSwitch、onLogoutSuccess、onLogoutFail回调 是否正确接入");
                    }
                    Toast.makeText(activity, ResourceUtils.getString(activity.getBaseContext(), "film_jhjava_function_pay_username"), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // The debug warning is logged only when params is non-null, but the login toast is
            // shown either way.
            if (DEBUG && params != null) {
                Log.e(TAG, "警告：-------------pay-------------未处于登录状态，请先登录");
            }
            Toast.makeText(activity, ResourceUtils.getString(activity.getBaseContext(), "film_jhjava_function_login"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hands the callback to LoginComponent; nothing is kept in this class.
     */
    public static void filmRegisterLogoutCallBack(FilmLogoutCallBack logoutCallBack) {
        if (DEBUG) {
            Log.i(TAG, "-------------registerLogoutCallBack-------------logoutCallBack:" + logoutCallBack);
        }
        LoginComponent.getInstance().registerLogoutCallback(logoutCallBack);
    }

    /**
     * This getter and the ones below take no arguments. Each returns the session or component
     * state at the time of the call and logs only in debug mode.
     */
    public static boolean getAccountSwitch() {
        if (DEBUG) {
            Log.i(TAG, "-------------getAccountSwitch -------------");
        }
        return SessionManager.getInstance().getAccountSwitch();
    }

    public static String getAppVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getAppVersion -------------");
        }
        return SessionManager.getInstance().getAppVersion();
    }

    public static String getDeepChannel() {
        if (DEBUG) {
            Log.i(TAG, "-------------getDeepChannel -------------");
        }
        return SessionManager.getInstance().getDeepChannel();
    }

    /**
     * Builds the same path filmAppAttachBaseContext installs from, without checking that the file
     * exists.
     */
    public static String getFixPatchDir(Context context) {
        if (DEBUG) {
            Log.i(TAG, "-------------getFixPatchDir -------------");
        }
        return PatchPrefs.getInstance(context).getString("patch_path_now") + File.separator + FilmConstants.YD_FIX_NAME;
    }

    /**
     * Returns a path only when a patch path is stored, the update status parses as 3, and
     * <dir>/<YD_RES_NAME> exists. Every other case returns null, including a failure in the try.
     */
    public static String getFixResDir(Context context) {
        if (DEBUG) {
            Log.i(TAG, "-------------getFixResDir -------------");
        }
        try {
            String dir = PatchPrefs.getInstance(context).getString("patch_path_now");
            if (TextUtils.isEmpty(dir)) {
                if (DEBUG) {
                    Log.i("热更log：", "返回空address");
                }
                return null;
            }
            // Integer.parseInt throws on a missing or non-numeric status, and the catch below
            // turns that into a null result.
            int status = Integer.parseInt(PatchPrefs.getInstance(context).getString("patch_path_updata_status"));
            if (DEBUG) {
                Log.i("热更log：", "dir : " + dir);
                Log.i("热更log：", "status : " + status);
                Log.i("热更log：", "TextUtils.isEmpty(dir) : " + TextUtils.isEmpty(dir));
                Log.i("热更log：", "new File(dir + File.separator + FilmConstants.YD_RES_NAME).exists() : " + (new File(dir + File.separator + FilmConstants.YD_RES_NAME).exists()));
                Log.i("热更log：", "status != FilmResponseConstants.STATUS_FIX_UPDATA_ALL : " + (status != 3));
            }
            // status 3: full update installed
            if (new File(dir + File.separator + FilmConstants.YD_RES_NAME).exists() && status == 3) {
                String resPath = dir + File.separator + FilmConstants.YD_RES_NAME;
                if (DEBUG) {
                    Log.i("热更log：", "resPath : " + resPath);
                }
                return resPath;
            }
            if (DEBUG) {
                Log.i("热更log：", "返回空地址");
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean getFullScreen() {
        if (DEBUG) {
            Log.i(TAG, "-------------getFullScreen -------------");
        }
        return SessionManager.getInstance().getFullScreen();
    }

    public static String getGameId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getGameId -------------");
        }
        return OtherComponent.getInstance().getGameId();
    }

    public static String getGameName() {
        if (DEBUG) {
            Log.i(TAG, "-------------getGameName -------------");
        }
        return SessionManager.getInstance().getGameName();
    }

    public static String getIntroduction() {
        if (DEBUG) {
            Log.i(TAG, "-------------getIntroduction -------------");
        }
        return SessionManager.getInstance().getIntroduction();
    }

    /**
     * Unlike most getters here, the two activity getters never log.
     */
    public static Activity getLoginActivity() {
        return SessionManager.getInstance().getLoginActivity();
    }

    public static Activity getMainActivity() {
        return SessionManager.getInstance().getMainActivity();
    }

    public static String getNextChannel() {
        if (DEBUG) {
            Log.i(TAG, "-------------getNextChannel -------------");
        }
        return SessionManager.getInstance().getNextChannel();
    }

    public static String getOther() {
        if (DEBUG) {
            Log.i(TAG, "-------------getOther -------------");
        }
        return SessionManager.getInstance().getOther();
    }

    public static String getPId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getPId -------------");
        }
        return SessionManager.getInstance().getPId();
    }

    public static String getPKey() {
        if (DEBUG) {
            Log.i(TAG, "-------------getPKey -------------");
        }
        return SessionManager.getInstance().getPKey();
    }

    public static String getParam() {
        if (DEBUG) {
            Log.i(TAG, "-------------getParam -------------");
        }
        return SessionManager.getInstance().getParam();
    }

    public static String getSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSDKVersion -------------");
        }
        return OtherComponent.getInstance().getSdkVersion();
    }

    public static int getScreenType() {
        if (DEBUG) {
            Log.i(TAG, "-------------getScreenType -------------");
        }
        return SessionManager.getInstance().getScreenType();
    }

    public static String getSourceId() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSourceId -------------");
        }
        return SessionManager.getInstance().getSourceId();
    }

    /**
     * Returns a fixed "1.1", the same constant as getUSuperSDKVersion, and reads no component.
     */
    public static String getSuperSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getSuperSDKVersion -------------");
        }
        return "1.1";
    }

    public static String getToken() {
        if (DEBUG) {
            Log.i(TAG, "-------------getToken -------------");
        }
        return OtherComponent.getInstance().getToken();
    }

    public static String getUSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUSDKVersion -------------");
        }
        return OtherComponent.getInstance().getFixSdkVersion();
    }

    public static String getUSuperSDKVersion() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUSuperSDKVersion -------------");
        }
        return "1.1";
    }

    public static String getUserName() {
        if (DEBUG) {
            Log.i(TAG, "-------------getUserName -------------");
        }
        return OtherComponent.getInstance().getUserName();
    }

    /**
     * Called first in filmAppAttachBaseContext. A missing config, a missing Debug key or a blank
     * value returns early and leaves DEBUG unchanged, which is false at startup.
     */
    private static void initDebugStatus(Context context) {
        SDKConfigData sdkConfigData = ComponentFactory.getInstance().getSDKConfigData(context);
        if (sdkConfigData == null || !sdkConfigData.contains("Debug")) {
            Log.e(TAG, "-------------警告：Debug状态无法设置, Debug状态关闭.请检查assets目录下film_config.info文件是否存在 和 文件内容格式是否为标准json -------------");
            return;
        }
        String debug = sdkConfigData.getString("Debug");
        // trim is used only for the emptiness test; the untrimmed value is parsed. So " true" with
        // a leading space passes the test but parses as false.
        if (TextUtils.isEmpty(debug.trim())) {
            Log.d(TAG, "-------------警告：film_config.info文件中Debug值为空，Debug状态设置不成功, Debug状态关闭 -------------");
            return;
        }
        // Any value other than "true", case-insensitive, turns debug off.
        DEBUG = Boolean.parseBoolean(debug);
        Log.i(TAG, "-------------Debug状态设置成功, Debug状态为: " + DEBUG + " -------------");
    }

    /**
     * filmLogin checks this before starting a login, and printSDKInfo checks it before logging.
     */
    public static boolean isAuth() {
        if (DEBUG) {
            Log.i(TAG, "-------------isAuth-------------");
        }
        return AuthComponent.getInstance().isAuthed();
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static boolean isLogin() {
        if (DEBUG) {
            Log.i(TAG, "-------------isLogin-------------");
        }
        return LoginComponent.getInstance().isLoggedIn();
    }

    /**
     * Each getter it calls also writes its own debug line, because DEBUG is on whenever this
     * prints.
     */
    private static void printSDKInfo() {
        if (isAuth() && DEBUG) {
            Log.i("FilmApi", "========================SDK 版信息===========================");
            Log.i("FilmApi", "                当前聚合接入版本:" + getSuperSDKVersion());
            Log.i("FilmApi", "                当前聚合fix版本:" + getUSuperSDKVersion());
            Log.i("FilmApi", "                当前渠道接入版本:" + getSDKVersion());
            Log.i("FilmApi", "                当前渠道fix版本:" + getUSDKVersion());
            Log.i("FilmApi", "                当前渠道:" + getDeepChannel());
            Log.i("FilmApi", "                当前聚合值:" + getNextChannel());
            Log.i("FilmApi", "                当前pid:" + getPId());
            Log.i("FilmApi", "                当前pkey:" + getPKey());
            Log.i("FilmApi", "                当前游戏版本:" + getAppVersion());
            Log.i("FilmApi", "                当前是否全屏:" + getFullScreen());
            Log.i("FilmApi", "                当前是否支持切换账号:" + getAccountSwitch());
            Log.i("FilmApi", "============================================================");
        }
    }

    /**
     * Posting is done by SessionManager; this method adds only the debug log.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (DEBUG) {
            Log.i(TAG, "-------------runOnMainThread -------------");
        }
        SessionManager.getInstance().runOnMainThread(runnable);
    }

    /**
     * Role info is sent even when no user is logged in; the login check below only adds a debug
     * warning. In debug mode filmRoleInfo is read for logging, so it must be non-null then.
     */
    public static void setUserGameRole(Context context, String apiName, FilmRoleInfo filmRoleInfo) {
        if (DEBUG) {
            Log.i(TAG, "-------------setUserGameRole-------------star");
            Log.i(TAG, "-------------setUserGameRole-------------context:" + context);
            Log.i(TAG, "-------------setUserGameRole-------------userName:" + apiName);
            Log.i(TAG, "-------------setUserGameRole-------------serviceId:" + filmRoleInfo.getServiceId());
            Log.i(TAG, "-------------setUserGameRole-------------serviceName:" + filmRoleInfo.getServiceName());
            Log.i(TAG, "-------------setUserGameRole-------------roleName:" + filmRoleInfo.getRoleName());
            Log.i(TAG, "-------------setUserGameRole-------------roleId:" + filmRoleInfo.getRoleId());
            Log.i(TAG, "-------------setUserGameRole-------------roleLevel:" + filmRoleInfo.getRoleLevel());
            Log.i(TAG, "-------------setUserGameRole-------------roleCreateTime:" + filmRoleInfo.getRoleCreateTime());
            Log.i(TAG, "-------------setUserGameRole-------------SubmitType:" + filmRoleInfo.getSubmitType());
        }
        // isLogin is evaluated first, so it also writes its own debug line before the warning.
        if (!isLogin() && DEBUG) {
            Log.e(TAG, "警告：-------------setUserGameRole-------------未处于登录状态，请先登录");
        }
        RoleInfoComponent.getInstance().submitRoleInfo(context, apiName, filmRoleInfo);
    }
}

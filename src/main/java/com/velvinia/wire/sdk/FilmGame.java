/*
 * Static entry point of a game SDK that a host game calls for setup, login, role reporting,
 * payment, exit and logout. auth reads a parameter map and bundled asset config into global fields
 * (HXContants, SwitchConstants), prepares a resource package, then starts an asynchronous
 * server-time request. That request's callback stores a clock offset, then goes through a
 * user-agreement dialog and an optional runtime-permission request, records device identifiers,
 * sets isInited and reports success through the auth callback held by LoginManager2. login refuses
 * to run until isInited is true, and onApplicationOncreate is expected from Application.onCreate
 * before any of this, since verifyAppTime uses the stored Application. The JUHE_SWITCH flag chosen
 * in auth decides whether the saved user or the current user counts as logged in for isLogin,
 * getUserInfo and role submission.
 */
package com.velvinia.wire.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.facebook.FacebookSdk;
import com.velvinia.wire.bean.PayOrderInfo;
import com.velvinia.wire.bean.ServerTimeInfo;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.RoleInfo;
import com.velvinia.wire.base.BaseDialog;
import com.velvinia.wire.base.RequestException;
import com.velvinia.wire.callback.AuthCallBack;
import com.velvinia.wire.callback.ExitCallBack;
import com.velvinia.wire.callback.LoginCallBack;
import com.velvinia.wire.callback.LogoutAccountCallBack;
import com.velvinia.wire.callback.PayCallBack;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.FileConstants;
import com.velvinia.wire.constant.HXContants;
import com.velvinia.wire.constant.SwitchConstants;
import com.velvinia.wire.control.SubmitRoleController;
import com.velvinia.wire.control.ServerTimeController;
import com.velvinia.wire.control.ThirdLoginListController;
import com.velvinia.wire.control.deep.DeepRoleController;
import com.velvinia.wire.database.PreferenceStore;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.ActivityRegistry;
import com.velvinia.wire.manager.AccountManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.manager.LoginManager2;
import com.velvinia.wire.monitor.MonitorManage;
import com.velvinia.wire.receiver.HomeKeyReceiver;
import com.velvinia.wire.thirdlogin.control.ThirdLoginControl;
import com.velvinia.wire.util.AppInitializer;
import com.velvinia.wire.util.CacheDirUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.MultiLanguageUtils;
import com.velvinia.wire.util.PreferenceUtil;
import com.velvinia.wire.util.StringUtils;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.velvinia.wire.util.ZipUtils;
import com.velvinia.wire.util.googlebilling.BillingConfig;
import com.pudding.PUDApi;
import com.pudding.log.Logger;
import com.pudding.permission_new.UsesPermission;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

public class FilmGame {

    /**
     * Set from the isRequestPerssion key of FilmOSSetting.ini in authSecond; while false,
     * authSecond skips the runtime-permission check when an auth callback is registered.
     */
    private static boolean  isRequestPerssion = false;
    /**
     * Becomes true only at the end of a successful authSecond or permission request, and is reset
     * to false by each auth failure path; login checks it.
     */
    private static boolean  isInited = false;
    /**
     * Cleared by logoutAccount; read and written only through the accessors near the end of the
     * class.
     */
    private static boolean  isRequestFloatPermission = false;
    /**
     * Kept from the latest auth call; getContext tries it first as long as it is not finishing.
     */
    private static Activity mAuthActivity;
    /**
     * Recorded by login(Activity, LoginCallBack) even when the SDK is not yet initialised.
     */
    private static Activity mLoginActivity;
    /**
     * Set by exit only when the given context is an Activity; getExitActivity hides it once it is
     * finishing.
     */
    private static Activity mExitActivity;
    private static Context mApplicationContext;
    /**
     * Stays null unless onApplicationOncreate ran; verifyAppTime passes it to
     * MultiLanguageUtils.changeLanguage.
     */
    private static Application mApplication;
    /**
     * The starting value 0 matches none of the listed codes, so getNewTime treats it like 3 and
     * returns the raw device clock until the server time has been read.
     */
    private static int floatTimeType = 0;//1 增加时间   2减去时间   3不变
    /**
     * Always stored as a non-negative difference in milliseconds; floatTimeType carries the
     * direction.
     */
    private static long floatTime = 0;



    /**
     * 合作方初始化调用
     *
     * @param o                  当前Activity
     * @param initParamsMap       初始化参数
     * @param authCallBack      初始化结果回调
     */
    public static void auth(Activity o, HashMap<String, String> initParamsMap,AuthCallBack authCallBack) {
        // BillingConfig is set up first because the next line reads the online log switch from it.
        BillingConfig.getInstance().init(o);
        SwitchConstants.LOG_CAT_SWITCH=BillingConfig.getInstance().getSwitch(HXContants.LOG_SWITCH_ONLINE);
        // The callback is kept globally; every later success or failure path, including the
        // asynchronous ones, fetches it from LoginManager2 rather than from this parameter.
        LoginManager2.getInstance().setCallBack(authCallBack);
        mApplicationContext=o.getApplicationContext();
        mAuthActivity=o;
        try {
            // A missing or non-numeric Screentype makes parseInt throw, which the generic catch
            // below turns into onAuthFailed; Boolean parsing of a missing FullScreen or Switch
            // entry just yields false.
            int screenType=Integer.parseInt(initParamsMap.get("Screentype"));
            boolean isFullScreen=Boolean.parseBoolean(initParamsMap.get("FullScreen"));
            boolean loginDefault=Boolean.valueOf(initParamsMap.get("Switch"));
            String PID=initParamsMap.get("Pid");
            String PKEY=initParamsMap.get("PKey");
            String introduction=initParamsMap.get("Introduction");
            String sourceId=initParamsMap.get("SourceId");
            String other=initParamsMap.get("Other");
            String resChannel= initParamsMap.get("ChannelKey");
            String ylResDir = initParamsMap.get("ResApkPath");
            String deepChannel=initParamsMap.get("DeepChannel");

            // Logging is initialised with the switch read above, before any resource work that
            // might log.
            PUDApi.initLog(o.getApplicationContext(), false, SwitchConstants.LOG_CAT_SWITCH);
            // 初始化资源文件
            String ylResPath=o.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_URI;
            String resPkg= HXContants.YL_RES_PACKAGE_NAME;
            String apkLibPath=o.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_APK_LIB_PATH;
            String apkAssetsPath=o.getApplicationContext().getApplicationContext().getFilesDir().getAbsolutePath() + File.separator + FileConstants.YL_RES_APK_ASSETS_PATH;
            // The language picks the assets subfolder for the resource loader: zh-TW and en get
            // their own folders, and any other value, ko_KR for example, falls back to zh.
            String lang =LanguageUtil.getLanguage(o);
            if ("zh-TW".equals(lang)) {
                apkAssetsPath =apkAssetsPath + File.separator +"zh-TW";
            } else if ("en".equals(lang)) {
                apkAssetsPath =apkAssetsPath + File.separator +"en";
            } else {
                apkAssetsPath =apkAssetsPath + File.separator +"zh";
            }
            // The loader is pointed at the same files-dir path that initResourceApk fills,
            // together with the same fixed checksum string that initResourceApk compares against.
            PUDApi.initResLoader(o.getApplicationContext(),ylResPath,resPkg, "501da82a1103e21e5eb605f86711c6b9",false,apkLibPath,apkAssetsPath);

            // Throws RequestException when the resource package cannot be prepared; the first
            // catch below turns that into onAuthFailed.
            initResourceApk(o,ylResDir);
            StringUtils.init(o);

            // Each recognised ChannelKey maps to a MERGE_SWITCH code and turns JUHE_SWITCH on; an
            // unknown or missing key gives code 10 with JUHE_SWITCH off, so one recognised key and
            // the fallback share code 10 and differ only in JUHE_SWITCH.
            if("ylwl".equals(resChannel)){
                SwitchConstants.MERGE_SWITCH=1;
                SwitchConstants.JUHE_SWITCH=true;
            }else if("hongxie".equals(resChannel)){
                SwitchConstants.MERGE_SWITCH=8;
                SwitchConstants.JUHE_SWITCH=true;
            }else if("yx116".equals(resChannel)){
                SwitchConstants.MERGE_SWITCH=6;
                SwitchConstants.JUHE_SWITCH=true;
            }else if("xzgame".equals(resChannel)){
                SwitchConstants.MERGE_SWITCH=5;
                SwitchConstants.JUHE_SWITCH=true;
            }else if("dinglian".equals(resChannel)){
                SwitchConstants.MERGE_SWITCH=3;
                SwitchConstants.JUHE_SWITCH=true;
            }else if("zzydgame".equals(resChannel)){
                SwitchConstants.MERGE_SWITCH=2;
                SwitchConstants.JUHE_SWITCH=true;
            }else if("QPSDK".equals(resChannel)){
                SwitchConstants.MERGE_SWITCH=9;
                SwitchConstants.JUHE_SWITCH=true;
            }else if("TMSDK".equals(resChannel)){
                SwitchConstants.MERGE_SWITCH=7;
                SwitchConstants.JUHE_SWITCH=true;
            }else if("HXGameOS".equals(resChannel)){
                SwitchConstants.MERGE_SWITCH=4;
                SwitchConstants.JUHE_SWITCH=true;
            }else if("YLGameOS".equals(resChannel)){
                SwitchConstants.MERGE_SWITCH=10;
                SwitchConstants.JUHE_SWITCH=true;
            }else{
                SwitchConstants.MERGE_SWITCH=10;
                SwitchConstants.JUHE_SWITCH=false;
            }
            System.out.println("getServerTime===="+SwitchConstants.MERGE_SWITCH);

            // In aggregated mode the caller's Pid and PKey are kept as the *_SUPER pair, and the
            // working PID and PKEY come from the bundled FilmOSConfig.ini; a missing PID or PKEY
            // entry makes toString throw, which fails auth.
            if(SwitchConstants.JUHE_SWITCH) {
                HXContants.PID_SUPER = PID;
                HXContants.PKEY_SUPER = PKEY;

                // The finally block closes the asset stream even when load throws.
                Properties properties = new Properties();
                InputStream inputStream=o.getResources().getAssets().open("FilmOSConfig.ini");
                try {
                    properties.load(inputStream);
                } finally {
                    inputStream.close();
                }
                HXContants.PID=properties.get("PID").toString();
                HXContants.PKEY=properties.get("PKEY").toString();
            }else {
                // Outside aggregated mode the caller's Pid and PKey are used directly.
                HXContants.PID=PID;
                HXContants.PKEY=PKEY;
            }
            HXContants.FULL_SCREEN=isFullScreen;
            HXContants.SCREEN_TYPE=screenType;
            HXContants.SWITCH_FUNCTION=loginDefault;
            HXContants.PACKAGE_NAME=o.getPackageName();
            HXContants.DEEP_CHANNEL=deepChannel;
            // The same asset is read a second time here for ChannelId; a failure in this block has
            // its own handling, a toast plus onAuthFailed, instead of the outer catch.
            try {
                Properties properties = new Properties();
                InputStream inputStream=o.getResources().getAssets().open("FilmOSConfig.ini");
                properties.load(inputStream);
                // A missing or empty ChannelId entry falls back to sourceId below.
                HXContants.DEEP_PLATID=properties.getProperty("ChannelId") ;
                inputStream.close();
                // For example, an empty ChannelId entry together with a SourceId of "12" leaves
                // DEEP_PLATID as "12".
                if (TextUtils.isEmpty(HXContants.DEEP_PLATID)) {
                    HXContants.DEEP_PLATID=sourceId;
                }
            } catch (Exception exception) {
                // Any failure here, including a missing asset, still sets DEEP_PLATID from
                // sourceId before returning without reaching the server-time step.
                ToastUtils.show("Failed to get SDK channel ID");
                isInited = false;
                HXContants.DEEP_PLATID=sourceId;
                if (LoginManager2.getInstance().getAuthCallBack()!=null){
                    LoginManager2.getInstance().getAuthCallBack().onAuthFailed();

                }
                return;
            }

            // The values saved by the previous auth are read back so that an empty or "0"
            // introduction can be replaced by the last meaningful one.
            String old_introduction = PreferenceStore.getInstance(o).getString("INTRODUCTION");
            String old_other =  PreferenceStore.getInstance(o).getString(PreferenceStore.OTHER_VALUE);
            String old_sourceid =  PreferenceStore.getInstance(o).getString("SOURCEID");
            // The three values are replaced together: with a stored introduction "abc" and a new
            // "0", introduction, other and sourceId all take their stored values, even if a
            // non-empty sourceId was passed in; DEEP_PLATID above has already used the new
            // sourceId.
            if ((TextUtils.isEmpty(introduction) || introduction.equals("0")) && !TextUtils.isEmpty(old_introduction) && !old_introduction.equals("0")) {
                introduction = old_introduction;
                other = old_other;
                sourceId = old_sourceid;
            }

            // Saved on every auth so that the next run has values to fall back to.
            PreferenceStore.getInstance(o).putString("SOURCEID", sourceId);
            PreferenceStore.getInstance(o).putString("INTRODUCTION",introduction);
            PreferenceStore.getInstance(o).putString(PreferenceStore.OTHER_VALUE, other);
            // The floating view is switched back on at each auth, whatever was stored before.
            PreferenceUtil.getInstance(o).putBoolean("show_float_view", true);
            HXContants.INTRODUCTION=introduction;
            HXContants.SOURCEID =sourceId;
            HXContants.OTHER=other;
        }catch (RequestException e){
            Log.i("TAG","BaseYLException："+e.getMessage());
            isInited = false;
            if (LoginManager2.getInstance().getAuthCallBack()!=null){
                LoginManager2.getInstance().getAuthCallBack().onAuthFailed();
            }
            return;
        }catch (Exception e){
            Log.i("TAG","Exception："+e.getMessage());
            isInited = false;
            if (LoginManager2.getInstance().getAuthCallBack()!=null){
                LoginManager2.getInstance().getAuthCallBack().onAuthFailed();
            }
            return;
        }

        // Setup continues asynchronously: the server-time callback drives the agreement,
        // permission and success steps, while the home-key listener and third-party login list
        // below are started whatever that callback later reports.
        verifyAppTime(o,authCallBack);
        initHomeListener(o);

        // Each branch of the verifyAppTime callback dismisses this loading dialog.
        DialogManager.getInstance().showLoadingDialog(o,"loading...");
        // The list is fetched alongside the server-time request, and its result does not affect
        // whether auth succeeds.
        getThirdLoginList(o);
    }

    /**
     * Registers the shared HomeKeyReceiver on the application context for
     * ACTION_CLOSE_SYSTEM_DIALOGS, and skips registration when HomeKeyReceiver.getInstance()
     * already returns an instance.
     */
    private static void initHomeListener(Context context) {

        if (HomeKeyReceiver.getInstance()==null) {
            HomeKeyReceiver mReceiver =HomeKeyReceiver.create();
            // The registerReceiver overload that takes a flags argument is used from API 26
            // onward; older devices use the two-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.getApplicationContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_EXPORTED);
            }else{
                context.getApplicationContext().registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }


    }

    /**
     * Stores the list in SessionStore only when the result code is 1; any other code leaves the
     * previously stored list in place.
     */
    public static void getThirdLoginList(Activity o){
        new ThirdLoginListController(o).loadThirdLoginList(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                if (code == 1){
                    SessionStore.setThirdLogins((ArrayList) data);
                }
            }
        });

    }

    //用户协议确认
    private static void checkAgreementDialog(Activity activity) {
        // Acceptance is remembered in the user_services_content preference: on first run the
        // dialog is shown, and accepting saves the flag and continues to authSecond, while
        // declining shows a toast, clears isInited and reports onAuthFailed.
        if (!PreferenceUtil.getInstance(activity).getBoolean("user_services_content",false)) {
            DialogManager.getInstance().showAgreementDialog(activity,3, new ActionCallBack() {
                @Override
                public void onActionResult(int code, Object data) {
                    if (code == 1) {
                        PreferenceUtil.getInstance(activity).putBoolean("user_services_content",true);
                        authSecond(activity);
                    }else {
                        ToastUtil.show(ReflectResource.getInstance(activity).getString("film_layout_xy_init_readback"), activity);
                        isInited = false;
                        if (LoginManager2.getInstance().getAuthCallBack()!=null){
                            LoginManager2.getInstance().getAuthCallBack().onAuthFailed();

                        }
                    }
                }
            });
        }

        // Covers later runs, where the saved acceptance lets auth go straight on to authSecond.
        if (PreferenceUtil.getInstance(activity).getBoolean("user_services_content",false)) {
            authSecond(activity);
        }
    }

    /**
     * Reads isRequestPerssion from FilmOSSetting.ini, then reaches success on one of three
     * branches, each of which records IMEI, MAC, Android ID and the emulator flag, sets isInited,
     * calls onAuthSuccess and starts the monitor collector and AccountManager.
     */
    private static void authSecond(Activity o) {
        InputStream inputStream = null;
        try {
            Properties properties = new Properties();
            inputStream=o.getResources().getAssets().open("FilmOSSetting.ini");
            properties.load(inputStream);
            // A missing key makes toString throw; the catch only logs it, so isRequestPerssion
            // keeps its earlier value, false by default. Only the exact strings "true" and "false"
            // change the flag.
            String check=properties.get("isRequestPerssion").toString();
            if ("false".equals(check) || "true".equals(check)) {
                isRequestPerssion = Boolean.parseBoolean(properties.get("isRequestPerssion").toString());
            }
            inputStream.close();
        } catch (Exception exception) {
            Logger.e(exception.getMessage());
        } finally {
            if (inputStream!=null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        // When permissions are not requested but no auth callback is registered, control falls to
        // the permission branch below instead.
        if (!isRequestPerssion && LoginManager2.getInstance().getAuthCallBack()!=null) {
            HXContants.IMEI = LanguageUtil.getImei(o);
            HXContants.MAC = LanguageUtil.getMac(o);
            HXContants.ANDROID_ID = LanguageUtil.getAndroidId(o);
            HXContants.IS_VIM=PUDApi.isSimulator(o.getBaseContext()) ? 1 : 0;
            isInited = true;
            LoginManager2.getInstance().getAuthCallBack().onAuthSuccess();
            MonitorManage.getInstance().initColloctor(o, "");
            AccountManager.getInstance().init(o);
        }else {
            int currentAPIVersion = Build.VERSION.SDK_INT;
            // Runtime permission checks apply only when both the device and the app's
            // targetSdkVersion are at least API 23; otherwise the identifiers are read straight
            // away.
            if (currentAPIVersion >= Build.VERSION_CODES.M && o.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                String[] permissions=null;
                // From API 33 the list asks for READ_MEDIA_IMAGES instead of the two
                // external-storage permissions.
                if (currentAPIVersion >= Build.VERSION_CODES.TIRAMISU){
                    permissions= new String[]{"android.permission.INTERNET", "android.permission.CAMERA",
                            "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE",
                            "android.permission.ACCESS_WIFI_STATE", "android.permission.KILL_BACKGROUND_PROCESSES",
                            "android.permission.READ_MEDIA_IMAGES"};
                } else{
                    permissions= new String[]{"android.permission.INTERNET", "android.permission.CAMERA",
                            "android.permission.ACCESS_NETWORK_STATE", "android.permission.READ_PHONE_STATE",
                            "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.ACCESS_WIFI_STATE", "android.permission.KILL_BACKGROUND_PROCESSES"};
                }

                List<String> neededPermission = new ArrayList<>();
                for (int i = 0; i < permissions.length; i++) {
                    // A result other than 0, which is PERMISSION_GRANTED, marks the permission as
                    // still needed.
                    if (ContextCompat.checkSelfPermission(o, permissions[i]) != 0) {
                        neededPermission.add(permissions[i]);
                    }
                }
                if (neededPermission.size()>0){
                    // When any permission is missing, the whole list is passed on, not just the
                    // missing ones; success is then reported from requestPermission's completion
                    // handler.
                    requestPermission(o,permissions);
                }else {
                    // Every listed permission is already granted, so success is reported at once.
                    HXContants.IMEI = LanguageUtil.getImei(o);
                    HXContants.MAC = LanguageUtil.getMac(o);
                    HXContants.ANDROID_ID = LanguageUtil.getAndroidId(o);
                    HXContants.IS_VIM=PUDApi.isSimulator(o.getBaseContext()) ? 1 : 0;
                    isInited = true;
                    if (LoginManager2.getInstance().getAuthCallBack()!=null){
                        LoginManager2.getInstance().getAuthCallBack().onAuthSuccess();
                    }
                    MonitorManage.getInstance().initColloctor(o, "");
                    AccountManager.getInstance().init(o);
                }
            } else {
                HXContants.IMEI = LanguageUtil.getImei(o);
                HXContants.MAC = LanguageUtil.getMac(o);
                HXContants.ANDROID_ID = LanguageUtil.getAndroidId(o);
                HXContants.IS_VIM=PUDApi.isSimulator(o.getBaseContext()) ? 1 : 0;
                isInited = true;
                if (LoginManager2.getInstance().getAuthCallBack()!=null){
                    LoginManager2.getInstance().getAuthCallBack().onAuthSuccess();
                }
                MonitorManage.getInstance().initColloctor(o, "");
                AccountManager.getInstance().init(o);
            }
        }
    }

    /**
     * Makes sure a local copy of the resource package exists in the files directory and matches
     * its source by MD5. The source is the bundled asset when path is empty, and otherwise the
     * given file; any failure is rethrown as RequestException with a localised message.
     */
    private static void initResourceApk(Context context, String path) throws RequestException{
        try {
            if (TextUtils.isEmpty(path)){
                String localPath=context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator+FileConstants.YL_RES_URI;
                File file=new File(localPath);
                String md5="501da82a1103e21e5eb605f86711c6b9";
                // A local copy with the expected checksum is left as it is; otherwise it is
                // deleted, copied again from assets and unzipped.
                if (file.exists()){
                    String md5_local=StringUtils.getFileMd5(file);
                    if (md5_local.equals(md5)){

                    }else {
                        file.delete();
                        CacheDirUtil.copyAssetToFile(context,FileConstants.YL_RES_NAME,localPath);
                        // The unzip in this branch reads the fresh local copy.
                        ZipUtils.unzip(localPath, context.getApplicationContext().getFilesDir().getAbsolutePath()+ File.separator + FileConstants.YL_RES_APK_UNZIP_PATH);

                    }
                }else {
                    CacheDirUtil.copyAssetToFile(context,FileConstants.YL_RES_NAME,localPath);
                    ZipUtils.unzip(localPath, context.getApplicationContext().getFilesDir().getAbsolutePath()+ File.separator + FileConstants.YL_RES_APK_UNZIP_PATH);

                }
            }else {
                File sourceApkFile=new File(path);
                // The external package must be an existing regular file; otherwise the localised
                // RequestException below is thrown.
                if (sourceApkFile.isFile()&&sourceApkFile.exists()){
                    String localPath=context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator+FileConstants.YL_RES_URI;
                    File file=new File(localPath);
                    if (file.exists()){
                        // The checksum of the external file, not the fixed string, decides whether
                        // the local copy is replaced here.
                        String md5_train=StringUtils.getFileMd5(sourceApkFile);
                        String md5_local=StringUtils.getFileMd5(file);
                        if (md5_train.equals(md5_local)){

                        }else {
                            file.delete();
                            CacheDirUtil.copyFileToFile(context,path,localPath);
                            // The unzip in this branch reads the caller's file rather than the
                            // local copy.
                            ZipUtils.unzip(path, context.getApplicationContext().getFilesDir().getAbsolutePath()+ File.separator + FileConstants.YL_RES_APK_UNZIP_PATH);
                        }
                    }else {
                        CacheDirUtil.copyFileToFile(context,path,localPath);
                        ZipUtils.unzip(path, context.getApplicationContext().getFilesDir().getAbsolutePath()+ File.separator + FileConstants.YL_RES_APK_UNZIP_PATH);
                    }
                }else {
                    throw new RequestException(0,ReflectResource.getInstance(context).getString("film_java_check_function_res"));
                }
            }
        }catch (Exception e){
            // This also wraps the RequestException thrown just above, so callers always see the
            // same localised message.
            throw new RequestException(0,ReflectResource.getInstance(context).getString("film_java_check_function_res"));
        }
    }

    /**
     * Runs one permission request through UsesPermission; the completion handler records
     * identifiers and reports auth success whatever the grant results, so denied permissions do
     * not fail auth.
     */
    private static void requestPermission(Activity activity, String[] permissions) {
        new UsesPermission(activity,activity.getApplicationContext(),permissions) {
            @Override
            protected void onComplete(ArrayList<String> yeses, ArrayList<String> negativeNoRepeat, ArrayList<String> negatives, ArrayList<String> forbids, ArrayList<String> errors) {
                super.onComplete(yeses, negativeNoRepeat, negatives, forbids, errors);

                HXContants.IMEI = LanguageUtil.getImei(activity);
                HXContants.MAC = LanguageUtil.getMac(activity);
                HXContants.ANDROID_ID = LanguageUtil.getAndroidId(activity);
                HXContants.IS_VIM=PUDApi.isSimulator(activity.getBaseContext())? 1 : 0;
                isInited = true;

                if (LoginManager2.getInstance().getAuthCallBack()!=null){
                    LoginManager2.getInstance().getAuthCallBack().onAuthSuccess();
                }
                MonitorManage.getInstance().initColloctor(activity, "");
                AccountManager.getInstance().init(activity);
            }

            @Override
            protected String onTips(int c, ArrayList<String> permissions, boolean cancelable) {
                return null;
            }
        }.run();

    }

    /**
     * 当需要悬浮窗口可见时调用
     *
     * @param o   当前窗口的Activity
     */
    public static void showSdkFloatWindow(Activity o) {
        // Does nothing while an SDK dialog is showing. Otherwise, after 500 ms, the timer thread
        // posts to a Handler built with the no-argument constructor, which binds it to the calling
        // thread's Looper, so resumeLogo runs on the thread that made this call.
        if (!DialogManager.getInstance().isAnyDialogShowing()) {
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Checked when the delay ends rather than at call time, so an activity
                    // registered during the 500 ms stops the logo from coming back.
                    if (!ActivityRegistry.getInstance().hasActivity()) {
                        FloatViewManager.getInstance().resumeLogo(o);
                    }
                }
            };
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                    // Cancelling after the single run stops the Timer's background thread.
                    timer.cancel();
                }
            };
            timer.schedule(timerTask, 500);
        }

    }

    /**
     * 当需要悬浮窗口消失时调用
     *
     * @param o 当前窗口的Activity
     */
    public static void closeSdkFloatWindow(Activity o) {
        // Removes all floating views; the activity argument is not used.
        FloatViewManager.getInstance().removeAllViews();
    }

    /**
     * 当用户登录（开始游戏）时,实时提交并保存用户的游戏角色数据信息
     * @param context  上下文
     * @param reserved 未使用
     * @param roleId 角色ID
     * @param roleName 角色名称
     * @param serverId 服务器id
     * @param serverName 服务器名称
     * @param roleLevel 角色等级
     */
    public static void submitUserGameRole(Context context,String reserved,String roleId, String roleName, String serverId, String serverName, String roleLevel) {
          // Builds a RoleInfo from the string arguments and submits it for the current user, and
          // also for the saved user in aggregated mode.
          RoleInfo roleInfo=new RoleInfo();
          roleInfo.setRoleId(roleId);
          roleInfo.setRoleName(roleName);
          roleInfo.setServiceId(serverId);
          roleInfo.setServiceName(serverName);
        // An empty level leaves roleLevel unset; a non-numeric level makes parseInt throw to the
        // caller before anything is submitted.
        if (!TextUtils.isEmpty(roleLevel)) {
            roleInfo.setRoleLevel(Integer.parseInt(roleLevel));
        }
          // Reads the name from SessionStore.getCurrentUser(), so a logged-in current user is
          // required, even in aggregated mode.
          new SubmitRoleController(context).submitRole(SessionStore.getCurrentUser().getUserName(),roleInfo,null);
          //深度透传
          if(SwitchConstants.JUHE_SWITCH) {
              // In aggregated mode the role is also sent under the saved user's name.
              new DeepRoleController(context).submitRole(SessionStore.getSavedUser().getUserName(), roleInfo, null);
          }
    }

    /**
     * Same submission as the string overload, for a RoleInfo the caller has already built.
     */
    public static void submitUserGameRole(Context context, String reserved, RoleInfo roleInfo) {
        new SubmitRoleController(context).submitRole(SessionStore.getCurrentUser().getUserName(),roleInfo,null);
        //深度透传
        if(SwitchConstants.JUHE_SWITCH) {
            new DeepRoleController(context).submitRole(SessionStore.getSavedUser().getUserName(), roleInfo, null);
        }
    }

    /**
     * 合作方用户登录方法
     * @param o  当前用于登录注册Activity
     * @param loginCallBack 当前用于界面回调监听
     */
    public static void login(Activity o, LoginCallBack loginCallBack) {
        // The activity is recorded before the init check, while the callback is only replaced once
        // the SDK is initialised.
        mLoginActivity = o;
        if (isInited()) {
            LoginManager2.getInstance().setCallBack(loginCallBack);
        }
        login(o);
    }

    /**
     * Checks init and network, then chooses between SessionStore.loginByStoredType and
     * SessionStore.autoLogin.
     */
    public static void login(Activity o) {
        if (!isInited()) {
            Toast.makeText(o, "SDK is not authorized, please authorize first)", Toast.LENGTH_SHORT).show();
        } else {
            if (!ValidatorUtils.isNetworkAvailable(o)) {
                ToastUtil.show(ReflectResource.getInstance(o.getBaseContext()).getString("film_java_tip_connect_fail"), o);
                // Uses whichever login callback LoginManager2 last stored, which is the previous
                // one when this overload is called directly.
                LoginManager2.getInstance().getLoginCallBack().onLoginFail();
            } else {
                // The isNoAutoLogin preference defaults to true when it was never written.
                boolean islogin=PreferenceUtil.getInstance(o.getBaseContext()).getBoolean("isNoAutoLogin",true);
                // loginByStoredType runs only when SWITCH_FUNCTION, isNoAutoLogin, the
                // LoginDefault setting and AUTO_LOGIN_KEY are all true; for example, a
                // LoginDefault of "false" in FilmOSSetting.ini sends the call to autoLogin.
                if (HXContants.SWITCH_FUNCTION && islogin) {
                    boolean loginDefault=true;
                    InputStream inputStream = null;
                    try {
                        Properties properties = new Properties();
                        inputStream = o.getResources().getAssets().open("FilmOSSetting.ini");
                        properties.load(inputStream);
                        // A missing LoginDefault entry throws here and is only logged, so
                        // loginDefault keeps its initial true.
                        String check=properties.get("LoginDefault").toString();
                        if ("false".equals(check) || "true".equals(check)) {
                            loginDefault = Boolean.parseBoolean(properties.get("LoginDefault").toString());
                        }
                        inputStream.close();
                    }catch (Exception e) {
                        Logger.e(e.getMessage());
                    }finally {
                        if (inputStream!=null){
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                            }
                        }
                    }
                    if (loginDefault) {
                        boolean autoLogin = PreferenceStore.getInstance(o.getBaseContext()).getBoolean(PreferenceStore.AUTO_LOGIN_KEY, true);
                        if (autoLogin){
                            SessionStore.loginByStoredType(o);
                        }else {
                            SessionStore.autoLogin(o);
                        }
                    }else {
                        SessionStore.autoLogin(o);
                    }
                } else {
                    SessionStore.autoLogin(o);
                }
            }
        }
    }

    /**
     * Returns null when no user is logged in; which stored user counts depends on JUHE_SWITCH, the
     * same choice isLogin makes.
     */
    public static UserInfo getUserInfo() {
        if (SwitchConstants.JUHE_SWITCH) {
            if (SessionStore.getSavedUser() == null) {
                return null;
            }
        }else {
            if (SessionStore.getCurrentUser() == null) {
                return null;
            }
        }
        if (SwitchConstants.JUHE_SWITCH) {
            return new UserInfo(SessionStore.getSavedUser(), false);
        } else {
            return new UserInfo(SessionStore.getCurrentUser(), false);
        }

    }

    /**
     * 合作方自定义退出游戏界面的回调
     */
    public static void exit(Context context, ExitCallBack exitCallBack) {
        // A non-Activity context, or null, still shows the exit dialog but leaves mExitActivity
        // unchanged.
        if (context != null && context instanceof Activity) {
            mExitActivity = (Activity) context;
        }
        // The exit callback is stored in LoginManager2 before the dialog that will use it is
        // shown.
        LoginManager2.getInstance().setCallBack(exitCallBack);
        DialogManager.getInstance().showExitGameDialog(context);
    }
    /**
     * 退出帐号，清除用户信息
     */
    public static void logoutAccount() {
        // Tears down session state before notifying the host: both stored users become null so
        // isLogin turns false, then floating views, registered activities and dialogs are cleared.
        AccountManager.getInstance().clear();
        //全局清空下
        setIsRequestFloatPermission(false);
        SessionStore.setCurrentUser(null);
        SessionStore.setSavedUser(null);
        FloatViewManager.getInstance().removeAllViews();
        ActivityRegistry.getInstance().clear();
        DialogManager.getInstance().dismissAll();

        // Reports onLogout only when a callback was registered through registerLogoutCallBack.
        if (LoginManager2.getInstance().getLogoutCallBack()!=null){
            LoginManager2.getInstance().getLogoutCallBack().onLogout();
        }
    }


    /**
     * Stores the logout callback that logoutAccount reports to.
     */
    public static void registerLogoutCallBack(LogoutAccountCallBack logoutCallBack) {
        LoginManager2.getInstance().setCallBack(logoutCallBack);

    }

    /**
     * Forwards the host activity's result to the third-party login control, which needs it to
     * finish a third-party sign-in.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("ThirdLogin","onActivityResult1");
        ThirdLoginControl.getInstance().onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Forwards permission results to BaseDialog; the activity argument is not used.
     */
    public static void onRequestPermissionsResult(Activity o, int requestCode, String[] permissions, int[] grantResults) {
        BaseDialog.dispatchRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Meant for Application.onCreate: it stores the Application that verifyAppTime later uses for
     * language changes and initialises the Facebook SDK, the monitor and AppInitializer.
     */
    public static void onApplicationOncreate(Application application) {
        mApplication=application;
        // 初始化 Facebook
        FacebookSdk.sdkInitialize(mApplication);
        MonitorManage.getInstance().init(mApplication);
        AppInitializer.getInstance().init(application);
     }

    /**
     * 获取登录页面
     * @return
     */
    public static Activity getLoginActivity() {
        // Unlike getExitActivity, this returns the stored activity even when it is finishing.
        return mLoginActivity;
    }

    public static String getSDKVersion() {
        return "1.8";
    }

    public static String getFixSDKVersion() {
        return "1.8";
    }

    /**
     * Mirrors getUserInfo: the saved user counts in aggregated mode and the current user
     * otherwise.
     */
    public static boolean isLogin() {
        if (SwitchConstants.JUHE_SWITCH) {
            if (SessionStore.getSavedUser() == null) {
                return false;
            } else {
                return true;
            }
        }else {
            if (SessionStore.getCurrentUser() == null) {
                return false;
            } else {
                return true;
            }
        }

    }

    public static Activity getExitActivity() {
        // A finishing exit activity is reported as null.
        return  (mExitActivity!=null && !mExitActivity.isFinishing())?mExitActivity:null;
    }

    public static Context getApplicationContext(){
        return mApplicationContext;
    }

    /**
     * Tries the unfinished auth activity first, then the login activity, then the exit activity,
     * and finally the application context, which stays null until auth has run.
     */
    public static Context getContext(){
        Context context=null;
        if (mAuthActivity!=null &&!mAuthActivity.isFinishing()){
            context= mAuthActivity;
        }
        if (context==null&&getLoginActivity()!=null){
            context=getLoginActivity();
        }
        if (context==null&&getExitActivity()!=null){
            context=getExitActivity();
        }
        if (context==null){
            context=getApplicationContext();
        }
        return context;
    }

    public static boolean isInited() {
        return isInited;
    }

    public static boolean isIsRequestFloatPermission() {
        return isRequestFloatPermission;
    }

    public static void setIsRequestFloatPermission(boolean isRequestFloatPermission) {
        FilmGame.isRequestFloatPermission = isRequestFloatPermission;
    }

    /**
     * True for MERGE_SWITCH codes 4, 9 and 10; for example an unrecognised ChannelKey gives 10, so
     * this returns true.
     */
    public static boolean isV2JHState() {
        int mergeSwitch = SwitchConstants.MERGE_SWITCH;
        return mergeSwitch == 4 || mergeSwitch == 9 || mergeSwitch == 10;
    }

    /**
     * True for every code set in auth except 1, 2 and 8.
     */
    public static boolean isV2JHUrl() {
        int mergeSwitch = SwitchConstants.MERGE_SWITCH;
        return mergeSwitch == 4 || mergeSwitch == 6 || mergeSwitch == 7 || mergeSwitch == 5 || mergeSwitch == 9 || mergeSwitch == 3 || mergeSwitch == 10;
    }

    /**
     * Applies the offset found by verifyAppTime to the device clock: with a device time of 1000
     * ms, type 1 and an offset of 200 ms the result is 1200; with type 2 it would be 800.
     */
    public static long getNewTime(){
        long localStartTime = System.currentTimeMillis();
        long nowTime=0;
        if (floatTimeType==1){
            nowTime=localStartTime+floatTime;
            Logger.i("【3001】:"+localStartTime+":"+floatTime+":"+nowTime);
        }else if (floatTimeType==2){
            nowTime=localStartTime-floatTime;
            Logger.i("【3002】:"+localStartTime+":"+floatTime+":"+nowTime);
        }else{
            nowTime=localStartTime;
            Logger.i("【3003】:"+localStartTime+":"+floatTime+":"+nowTime);
        }
        return nowTime;
    }

    //系统时间矫正
    static void verifyAppTime(Activity o,AuthCallBack authCallBack) {
        System.out.println("verifyAppTime");
        // The callback's outcome decides whether auth continues: success stores the offset and
        // goes on to the agreement step, while a failed request, a missing server time or an
        // unparseable time dismisses the loading dialog and reports onAuthFailed.
        new ServerTimeController(o).loadServerTime(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {
                try {
                    if (code == 1) {
                        ServerTimeInfo serverTimeInfo = (ServerTimeInfo) data;
                        // The server-time object is stored before the null check, so a null result
                        // is stored as well.
                        SessionStore.setServerTime(serverTimeInfo);
                        if (serverTimeInfo != null && serverTimeInfo.getNowTime() != null) {
                            //是否强制验证用户是否设置密码+手机
                            PreferenceUtil.getInstance(o).putBoolean("is_must_version_phone_num",serverTimeInfo.getVerifyLoginPhoneStatus());
                            // The server time is parsed in the device's default time zone; a
                            // string in another format throws ParseException, which is handled
                            // below.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            String serverFormat = serverTimeInfo.getNowTime();
                            long serverStartTime = simpleDateFormat.parse(serverFormat).getTime();
                            Logger.i("【00001】"+serverFormat+":"+serverStartTime);
                            long localStartTime = System.currentTimeMillis();
                            Logger.i("【00002】"+localStartTime+":"+simpleDateFormat.format(new Date(localStartTime)));
                            //获取到当前时间
                            if (localStartTime>serverStartTime){
                                //比服务器时间快，需要减去差值
                                floatTimeType=2;
                                // For example, a device clock of 10000 ms against a server time of
                                // 9000 ms gives type 2 with an offset of 1000.
                                floatTime=localStartTime-serverStartTime;
                            }else if (serverStartTime>localStartTime){
                                //比服务器时间慢，需要加上差值
                                floatTimeType=1;
                                floatTime=serverStartTime-localStartTime;
                            }else{
                                floatTimeType=3;
                                floatTime=0;
                            }
                            Logger.i("【00003】"+floatTimeType+":"+floatTime);

                            // The loading dialog started in auth is closed before the language or
                            // agreement step.
                            DialogManager.getInstance().dismissLoading();
                            String language=LanguageUtil.getLanguage(o);
                            Logger.i("本地语言language："+language+":服务端语言language："+serverTimeInfo.getDefaultLang());
                            // Only a device language of ko_KR that differs from a non-empty server
                            // default is switched; the activity is then recreated, and this branch
                            // does not go on to the agreement step.
                            if ("ko_KR".equals(language)) {
                                if (!TextUtils.isEmpty(serverTimeInfo.getDefaultLang()) && !language.equals(serverTimeInfo.getDefaultLang())) {
                                    MultiLanguageUtils.changeLanguage(mApplication,serverTimeInfo.getDefaultLang(),"");
                                    o.recreate();
                                }else{
                                    //请求用户协议内容
                                    checkAgreementDialog(o);
                                }
                            } else {
                                //请求用户协议内容
                                checkAgreementDialog(o);
                            }
                        }else {
                            // Reached when the request succeeded but no server time was returned.
                            Logger.e("【error-2000】:获取服务器时间失败！");
                            DialogManager.getInstance().dismissLoading();
                            if (LoginManager2.getInstance().getAuthCallBack()!=null){
                                LoginManager2.getInstance().getAuthCallBack().onAuthFailed();
                            }
                        }
                    } else {
                        Logger.e("【error-2001】:获取服务器时间失败！");
                        DialogManager.getInstance().dismissLoading();
                        if (LoginManager2.getInstance().getAuthCallBack()!=null){
                            LoginManager2.getInstance().getAuthCallBack().onAuthFailed();
                        }
                    }
                }catch (ParseException e){
                    Logger.e("【error-2002】:获取服务器时间失败！"+e.getMessage());
                    DialogManager.getInstance().dismissLoading();
                    if (LoginManager2.getInstance().getAuthCallBack()!=null){
                        LoginManager2.getInstance().getAuthCallBack().onAuthFailed();
                    }
                }
            }
        });
    }

    /**
     * 合作方支付调用
     *
     * @param o                  调起支付的Activity
     * @param payOrderInfo       支付订单信息
     * @param payCallBack        回调
     */
    public static void pay(Activity o, PayOrderInfo payOrderInfo, PayCallBack payCallBack) {
        // When no user is logged in, only a toast is shown and the pay callback is not invoked.
        if (!isLogin()) {
            ToastUtil.show(ReflectResource.getInstance(o.getBaseContext()).getString("film_java_check_function_login"), o);
        } else {
            // A non-empty result is a validation message; it is shown and the payment is reported
            // as cancelled.
            String resultStr = ValidatorUtils.checkPayInfo(payOrderInfo,o.getBaseContext());
            if (!TextUtils.isEmpty(resultStr)) {
                ToastUtil.show(resultStr, o);
                payCallBack.onPayCancel();
            } else {
                // The pay callback is stored in LoginManager2 before the payment dialog opens.
                LoginManager2.getInstance().setCallBack(payCallBack);
                DialogManager.getInstance().showPayLoadingDialog(o, payOrderInfo, new ActionCallBack() {
                    @Override
                    public void onActionResult(int code, Object data) {
                        DialogManager.getInstance().dismissPayLoading();
                        // Any code other than 1 reports cancellation here; on code 1 nothing is
                        // reported from this callback.
                        if (code != 1) {
                            if (payCallBack != null)
                                payCallBack.onPayCancel();
                        }
                    }
                });
            }

        }
    }
}

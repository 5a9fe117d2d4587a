/*
 * Starts a Google, Facebook, Twitter or Instagram sign-in from a shared instance and reports the
 * outcome to one IThirdLoginCallBack. login stores the activity, provider type and callback in
 * fields, then starts the provider flow. Google, Facebook and Twitter return through the host's
 * onActivityResult, which must be forwarded here and is routed by the stored type. Instagram
 * reports through this class's InstagramOAuthLoginCall methods. onDestroy clears the stored state,
 * and any later result then reaches no callback.
 */
package com.velvinia.wire.thirdlogin.control;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.velvinia.wire.enums.ThirdLoginTypeEnum;
import com.velvinia.wire.thirdlogin.callback.IThirdLoginCallBack;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.ylwl.oauth.instagram.InstagramSdk;
import com.ylwl.oauth.instagram.callbacks.InstagramOAuthLoginCall;

import java.util.Arrays;

/***
 * 功能:各个第三方登录的入口类
 */
public class ThirdLoginControl implements InstagramOAuthLoginCall {
  /**
   * Gates showLog; as a static boolean it starts false.
   */
  private static boolean isDebug;
  private ThirdLoginControl(){}
  /**
   * The holder class is loaded only on the first getInstance call, so the instance is created
   * lazily and once, with the JVM's class initialization guarding against concurrent creation.
   */
  private static class ThirdLoginControlHolder {
    private static ThirdLoginControl mThirdLoginControl = new ThirdLoginControl();
  }


  /**google登录请求码*/
  private static final int GOOGLE_RC_SIGN_IN = 9001;
  /**
   * Overwritten by every login call, so results from an earlier flow still in progress go to the
   * latest callback.
   */
  private IThirdLoginCallBack mIThirdLoginCallBack;
  private Activity mActivity;
  private ThirdLoginTypeEnum mThirdLoginTypeEnum;
  private CallbackManager mFacebookCallbackManager;
  private GoogleSignInClient mGoogleSignInClient;
  TwitterAuthClient mTwitterAuthClient;

  /***
   * 功能: 返回当前类的唯一实例
   * 返回: ThirdLoginControl 当前类的实例
   */
  public static ThirdLoginControl getInstance() {
    return ThirdLoginControlHolder.mThirdLoginControl;
  }

  /***
   * 功能: 第三方登录的入口
   * 参数: Activity activity 上下文
   * 参数: ThirdLoginTypeEnum thirdLoginTypeEnum 第三方登录类型
   * 参数: IThirdLoginCallBack iThirdLoginCallBack 第三方登录回调
   */
  public void login(Activity activity, ThirdLoginTypeEnum thirdLoginTypeEnum, IThirdLoginCallBack iThirdLoginCallBack) {
    try {
      // These are stored before dispatch because provider callbacks and onActivityResult run later
      // and read them.
      mActivity = activity;
      mThirdLoginTypeEnum = thirdLoginTypeEnum;
      mIThirdLoginCallBack = iThirdLoginCallBack;

      // A null or unmatched type falls through every branch, so nothing starts and no callback
      // fires.
      if (thirdLoginTypeEnum == ThirdLoginTypeEnum.GOOGLELOGIN) {//google登录
        googleLogin();
      } else if (thirdLoginTypeEnum == ThirdLoginTypeEnum.FACEBOOKLOGIN) {//facebook登录
        facebookLogin();
      } else if (thirdLoginTypeEnum == ThirdLoginTypeEnum.TWITTERLOGIN) {//twitter登录
        twitterLogin();
      } else if (thirdLoginTypeEnum == ThirdLoginTypeEnum.INSTAGRAMLOGIN) {//Instagram登录
          instagramLogin();
      }
    } catch (Exception e) {
      // Any exception from starting a flow is turned into a failure with code -1 and a
      // provider-specific message, or a generic one when the type is null.
      if (iThirdLoginCallBack != null) {
        String desc = getString(activity,"film_third_login_fail_tips");
        if (thirdLoginTypeEnum != null) {
          if (thirdLoginTypeEnum == ThirdLoginTypeEnum.FACEBOOKLOGIN) {
            desc = getString(activity,"film_facebook_login_fail_tips");
          } else if (thirdLoginTypeEnum == ThirdLoginTypeEnum.TWITTERLOGIN) {
            desc = getString(activity,"film_twitter_login_fail_tips");
          } else if (thirdLoginTypeEnum == ThirdLoginTypeEnum.INSTAGRAMLOGIN) {
            desc = getString(activity,"film_instagram_login_fail_tips");
          }else if (thirdLoginTypeEnum == ThirdLoginTypeEnum.GOOGLELOGIN) {
            desc = getString(activity,"film_google_login_fail_tips");
          }
        }
        iThirdLoginCallBack.onThirdLoginFail(-1, desc);
      }
    }
  }

  /**
   * 功能: google登录
   */
  private void googleLogin() throws Exception{
    if(mActivity != null) {
      // A non-SUCCESS result means Play services are missing or unusable, which is reported as a
      // separate message instead of attempting sign-in.
      int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mActivity);
      if (result == ConnectionResult.SUCCESS) {
        // The server auth code uses the client id from the "web_client_id" string resource; that
        // code, not an ID token, is what a successful sign-in reports.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(mActivity.getResources().getString(mActivity.getResources().getIdentifier("web_client_id", "string", mActivity.getPackageName())))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(mActivity, gso);
        if (mGoogleSignInClient != null) {//先退出
          // Sign-out clears any cached account before the new flow; its listener only logs, and
          // the sign-in intent below is started without waiting for it.
          mGoogleSignInClient.signOut().addOnCompleteListener(mActivity, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
              Log.i(ThirdLoginControl.class.getSimpleName(), "google登录已登出!");
            }
          });
          // The result returns to the host activity with GOOGLE_RC_SIGN_IN and only reaches
          // googleSignInResult if onActivityResult is forwarded.
          Intent signInIntent = mGoogleSignInClient.getSignInIntent();
          mActivity.startActivityForResult(signInIntent, GOOGLE_RC_SIGN_IN);
        } else {
          if (mIThirdLoginCallBack != null) {
            mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity,"film_google_login_fail_tips"));
          }
        }
      } else {
        if (mIThirdLoginCallBack != null) {
          mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity,"film_uninstall_google_server_tips"));
        }
      }
    }else{
      showLog("google登录失败 mActivity is null");
    }
  }


  //google登录结果
  private void googleSignInResult(Task<GoogleSignInAccount> completedTask) {
    if (completedTask != null) {
      try {
        // getResult throws ApiException when sign-in failed or was cancelled, which the catch
        // below reports as a failure.
        GoogleSignInAccount account = completedTask.getResult(ApiException.class);
        if (account != null) {
          showLog("google登录成功");
          if (mIThirdLoginCallBack != null) {
            // Google reports the server auth code as the token and the account id as the second
            // value, with an empty third value.
            mIThirdLoginCallBack.onThirdLoginSucess(mThirdLoginTypeEnum, account.getServerAuthCode(), account.getId(), "");
          }
        } else {
          showLog("google登录失败!");
          if (mIThirdLoginCallBack != null) {
            mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity,"film_google_login_fail_tips"));
          }
        }
      } catch (ApiException e) {
        showLog("google登录失败!");
        if (mIThirdLoginCallBack != null) {
          mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity,"film_google_login_fail_tips"));
        }
      }
    } else {
      showLog("google登录失败!");
      if (mIThirdLoginCallBack != null) {
        mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity,"film_google_login_fail_tips"));
      }
    }
  }

  /**
   * 功能: instagram登录
   */
  private void instagramLogin() throws Exception{
    if(mActivity != null) {
      // This object is the listener, so the outcome arrives at onInstagramAuthLoginSucess or
      // onInstagramAuthLoginError rather than through onActivityResult.
      new InstagramSdk(mActivity,this).authorize();//登录
    }else{
      showLog("instagram登录失败 mActivity is null");
    }

  }






  /**
   * 功能: facebook登录
   */
  private void facebookLogin() throws Exception{
    if(mActivity != null){
      // A new manager is made each time; onActivityResult hands results to this one, so a manager
      // from an earlier call no longer receives them.
      mFacebookCallbackManager = CallbackManager.Factory.create();
      // An existing session is logged out first so the login below runs a fresh authorization.
      if (AccessToken.getCurrentAccessToken() != null) {
        LoginManager.getInstance().logOut();//退出登录
      }
      LoginManager.getInstance().registerCallback(mFacebookCallbackManager, new FacebookCallback<LoginResult>() {
        @Override
        public void onCancel() {
          showLog("facebook登录取消");
          if (mIThirdLoginCallBack != null) {
            mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity,"film_facebook_login_cacel_tips"));
          }
        }

        @Override
        public void onError(FacebookException error) {
          showLog("facebook登录失败");
          if (mIThirdLoginCallBack != null) {
            // The error text is appended to the localized failure message.
            mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity,"film_facebook_login_fail_tips")+error.toString());
          }
        }

        @Override
        public void onSuccess(LoginResult loginResult) {
          if (loginResult != null && loginResult.getAccessToken() != null) {
            showLog("facebook登录成功");
            if (mIThirdLoginCallBack != null) {
              // Facebook reports the access token string and the user id, with an empty third
              // value.
              mIThirdLoginCallBack.onThirdLoginSucess(mThirdLoginTypeEnum, loginResult.getAccessToken().getToken(), loginResult.getAccessToken().getUserId(), "");
            }
          } else {
            showLog("facebook登录失败");
            if (mIThirdLoginCallBack != null) {
              mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity,"film_facebook_login_fail_tips"));
            }
          }
        }
      });
      // Only public_profile is requested; the result comes back through onActivityResult under
      // Facebook's login request code.
      LoginManager.getInstance().logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    }else{
      showLog("facebook登录失败 mActivity is null");
    }

  }

  /**
   * 功能: twitter登录
   */
  private void twitterLogin() throws Exception{
    if(mActivity != null){
      // Key and secret come from string resources looked up by name through getString.
      String key = getString(mActivity,"twitter_key");
      String secret = getString(mActivity,"twitter_secret");
      TwitterConfig config = new TwitterConfig.Builder(mActivity)
              .logger(new DefaultLogger(Log.DEBUG))
              .twitterAuthConfig(new TwitterAuthConfig(key, secret))
              .debug(true)
              .build();
      // The SDK is initialized again on every Twitter login with debug logging enabled.
      Twitter.initialize(config);
      mTwitterAuthClient = new TwitterAuthClient();
      mTwitterAuthClient.authorize(mActivity, new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> twitterSessionResult) {
          if (twitterSessionResult != null && twitterSessionResult.data != null) {
            showLog("twitter登录成功 userName=" + twitterSessionResult.data.getUserName() + "#userId=" + twitterSessionResult.data.getUserId());
            if (mIThirdLoginCallBack != null) {
              // Twitter reports the token, the token secret and the numeric user id converted to a
              // string, unlike the other providers, whose third value is empty.
              mIThirdLoginCallBack.onThirdLoginSucess(mThirdLoginTypeEnum, twitterSessionResult.data.getAuthToken().token, twitterSessionResult.data.getAuthToken().secret, twitterSessionResult.data.getUserId() + "");
            }
          } else {
            showLog("twitter登录失败");
            if (mIThirdLoginCallBack != null) {
              mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity,"film_twitter_login_fail_tips"));
            }
          }
        }

        @Override
        public void failure(TwitterException e) {
          showLog("twitter登录失败");
          if (mIThirdLoginCallBack != null) {
            mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity,"film_twitter_login_fail_tips"));
          }
          e.printStackTrace();
        }
      });
    }else{
      showLog("twitter登录失败 mActivity is null");
    }

  }


  /**
   * 功能: 在Activity/Fragment的onActivityResult（）回调方法中调用
   * 参数: int requestCode 请求码
   * 参数: int resultCode 结果码
   * 参数: Intent data
   */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    showLog("ThirdLoginControl.onActivityResult()调用");
    try{
      // Routing uses the stored type, so after onDestroy or before any login every result is
      // ignored.
      if (mThirdLoginTypeEnum != null) {
        if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.GOOGLELOGIN) {//google登录
          if (requestCode == GOOGLE_RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            googleSignInResult(task);
          }
        } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.FACEBOOKLOGIN) {//facebook登录
          // Only Facebook's login request code is forwarded; other request codes are dropped even
          // while a Facebook login is active.
          if (requestCode == CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode()) {
            if (mFacebookCallbackManager != null) {
              mFacebookCallbackManager.onActivityResult(requestCode, resultCode, data);
            }

          }
        } else if (mThirdLoginTypeEnum == ThirdLoginTypeEnum.TWITTERLOGIN) {//twitter登录
          // The result is forwarded only when a Twitter client exists, which twitterLogin sets up.
          if (requestCode == TwitterAuthConfig.DEFAULT_AUTH_REQUEST_CODE) {
            if (mTwitterAuthClient != null) {
              mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
            }
          }
        }
      }
    }catch(Exception e){
      // Exceptions from result handling are only logged, so the caller is not told of a failure
      // here.
      showLog("ThirdLoginControl.onActivityResult 执行异常!");
    }

  }

  /**
   * 功能: 生命周期结束时调用
   */
  public void onDestroy() {
    // The activity, callback and Twitter client are released. Clearing the type is enough to make
    // onActivityResult ignore late results.
    mGoogleSignInClient = null;
    // With the callback cleared, late Facebook, Twitter or Instagram callbacks skip notification,
    // and getString receives a null activity and yields "error".
    mFacebookCallbackManager = null;
    mThirdLoginTypeEnum = null;
    mTwitterAuthClient = null;
    mActivity = null;
    mIThirdLoginCallBack = null;
  }

  /***
   * 功能: 获取字符串
   * 参数: Context mContext 上下文
   * 参数: String name  字符串名字
   * 返回: String
   */
  public static String getString(Context mContext,String name) {
    // With a null context the lookup is skipped, so getString(null, "twitter_key") returns
    // "error".
    String str = "error";
    if(mContext != null){
      // An unknown name gives id 0, and getString(0) then throws Resources.NotFoundException,
      // which propagates to the caller.
      int id = mContext.getResources().getIdentifier(name, "string", mContext.getPackageName());
      str = mContext.getResources().getString(id);
    }
    return str;
  }

  public static void showLog(String log) {
    // Writes at error level under the "ThirdLogin" tag, and only while isDebug is true.
    if (isDebug) {
      Log.e("ThirdLogin", log);
    }
  }

  @Override
  public void onInstagramAuthLoginSucess(String accessToken) {
    showLog("Instagramr登录成功");
    if (mIThirdLoginCallBack != null) {
      // Instagram reports only the access token; the second value is null and the third is empty.
      mIThirdLoginCallBack.onThirdLoginSucess(mThirdLoginTypeEnum, accessToken, null, "");
    }
  }

  @Override
  public void onInstagramAuthLoginError(String errMsg) {
    showLog("Instagramr登录失败 error=" + errMsg);
    if (mIThirdLoginCallBack != null) {
      // The SDK's error text is only logged; the callback receives the fixed Instagram failure
      // message.
      mIThirdLoginCallBack.onThirdLoginFail(-1, getString(mActivity,"film_instagram_login_fail_tips"));
    }
  }
}

/*
 * Shows a non-cancellable "logging in" dialog that starts one of four kinds of login two seconds
 * after it is created. On success it switches to a success view that shows the user name. On
 * failure it closes itself and reopens the login dialog through DialogManager. onCreate inflates
 * the layout and calls bindViews to find the widgets and set their first visibility, then
 * SwitchConstants.JUHE_SWITCH picks setupJuheLogin (LoginController4) or setupDefaultLogin
 * (LoginController2), two parallel flows. The loginType and credential fields, set by whichever
 * constructor is used, decide both the request and the fallback. While the login is pending, the
 * switch-account image cancels the timer and the controller task and returns to the login dialog.
 */
package com.velvinia.wire.dialog.beforelogin;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.wire.base.BaseDialog2;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.SwitchConstants;
import com.velvinia.wire.control.LoginController2;
import com.velvinia.wire.control.LoginController4;
import com.velvinia.wire.database.UserInfoDao;
import com.velvinia.wire.enums.ThirdLoginTypeEnum;
import com.velvinia.wire.manager.DialogManager;
import com.pudding.resloader.ReflectResource;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 登录提示对话框
 */
public class LoginingDialog extends BaseDialog2 {

    /**
     * 根布局 布局
     */
    private View rootView;

    // 控件
    private LinearLayout loggingLayout;
    /**
     * Replaces loggingLayout once a login callback reports success.
     */
    private LinearLayout successLayout;
    private TextView accountText;
    /**
     * Visible while logging in; made INVISIBLE on success so it keeps its space but can no longer
     * be tapped.
     */
    private ImageView switchAccountImage;
    private TextView nicknameText;

    // 传递键
    private int loginType; // 登录类型 1账号密码登录，2手机号登录，4三方交互登录,5三方授权登录
    /**
     * Credentials for login types 1, 2 and 4, set only by the first constructor; they stay null
     * for type 5.
     */
    private String userAccount;
    private String password;
    private String phoneCode;
    private String thirdPartyId;
    private String accessToken;
    /**
     * Shown in accountText for every type except 5, which never sets it.
     */
    private String displayAccount;
    /**
     * Passed back to the login dialog on every fallback path, so both constructors set it.
     */
    private String countryCode;
    // 传递键
    private String thirdChannelId;
    /**
     * Set only by the third-party authorization constructor and read only for loginType 5.
     */
    private String thirdOpenId;
    private String thirdToken;
    private ThirdLoginTypeEnum thirdLoginType;

    /**
     * 账号密码、手机号、三方交互登录
     */
    public LoginingDialog(Context context, int loginType, String userAccount, String password, String phoneCode, String thirdPartyId, String accessToken, String displayAccount, String countryCode) {
        // The loginType passed here picks which controller method handleMessage calls and how
        // failure and switch-account fall back.
        super(context);
        // With both cancel flags off, neither the back key nor a touch outside closes the dialog
        // while a login request is pending.
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        this.loginType = loginType;
        this.countryCode = countryCode;
        this.userAccount = userAccount;
        this.password = password;
        this.phoneCode = phoneCode;
        this.thirdPartyId = thirdPartyId;
        this.accessToken = accessToken;
        this.displayAccount = displayAccount;
    }

    /**
     * bindViews has to run before the setup methods, because those attach the switch-account
     * listener and their callbacks write into the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(context).getLayoutView("film_dialog_logining");
        setContentView(rootView);
        bindViews();
        if (SwitchConstants.JUHE_SWITCH) {
            setupJuheLogin();
        } else {
            setupDefaultLogin();
        }
    }

    /**
     * Setting window animations to 0 makes the dialog appear without a transition; any failure
     * here, such as a null window, is swallowed so that show still succeeds.
     */
    @Override
    public void show() {
        super.show();
        try {
            getWindow().setWindowAnimations(0);
        } catch (Throwable e) {
        }
    }

    /**
     * 聚合模式：延时后按登录类型发起登录
     */
    private void setupJuheLogin() {
        // Final so that the switch-account listener can cancel the same controller's task.
        final LoginController4 loginController = new LoginController4(context);
        // A Handler built without a Looper binds to the thread running onCreate, so the message
        // sent from the Timer thread is handled there rather than on the timer thread.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Dispatches on loginType; any value other than 1, 2, 4 or 5 sends no request and
                // leaves the dialog in its logging state.
                if (loginType == 1) {
                    loginController.loginWithPassword(userAccount, password, countryCode, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object data) {
                            // Result 1 means success; any other value is treated as failure, and
                            // the user goes back to the login dialog with the entered account,
                            // password and country code filled in.
                            if (result != 1) {
                                // 返回登录验证框
                                DialogManager.getInstance().dismissLogging();
                                DialogManager.getInstance().showLoginDialog(context, userAccount, password, countryCode);
                            } else {
                                // Success path: hides the switch image, swaps the logging layout
                                // for the success layout and shows the user name taken from data,
                                // which is cast to UserInfo.
                                switchAccountImage.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo user = (UserInfo) data;
                                nicknameText.setText(user.getUserName());
                            }
                        }
                    });
                } else if (loginType == 2) {
                    loginController.loginWithCode(userAccount, phoneCode, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object data) {
                            if (result != 1) {
                                // 返回登录验证框
                                DialogManager.getInstance().dismissLogging();
                                DialogManager.getInstance().showLoginDialog(context, userAccount, password, countryCode);
                            } else {
                                switchAccountImage.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo user = (UserInfo) data;
                                nicknameText.setText(user.getUserName());
                            }
                        }
                    });

                } else if (loginType == 4) {
                    // Third-party interaction login uses thirdPartyId and accessToken, with
                    // userAccount as the stored account key.
                    loginController.loginWithThirdPartyId(thirdPartyId, accessToken, userAccount, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object data) {
                            // On failure the stored account matching userAccount with type 4 is
                            // deleted through UserInfoDao and the DAO closed before the login
                            // dialog opens with an empty account and password.
                            if (result != 1) {
                                UserInfoDao dao = new UserInfoDao(context);
                                dao.deleteAccount(userAccount, 4);
                                dao.close();
                                // 返回登录验证框
                                DialogManager.getInstance().dismissLogging();
                                DialogManager.getInstance().showLoginDialog(context, "", "", countryCode);
                            } else {
                                switchAccountImage.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo user = (UserInfo) data;
                                nicknameText.setText(user.getUserName());
                            }
                        }
                    });
                } else if (loginType == 5) {
                    // Third-party authorization login uses the fields set by the second
                    // constructor.
                    loginController.loginWithThirdParty(thirdLoginType, thirdChannelId, thirdOpenId, thirdToken, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object data) {
                            if (result != 1) {
                                // 返回登录验证框
                                DialogManager.getInstance().dismissLogging();
                                DialogManager.getInstance().showLoginDialog(context, userAccount, password, countryCode);
                            } else {
                                switchAccountImage.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo user = (UserInfo) data;
                                nicknameText.setText(user.getUserName());
                            }
                        }
                    });
                }
            }
        };
        // Delays the login by 2000 ms. run() posts message 1 to the handler and then cancels the
        // timer, which makes it one-shot and ends its thread.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handle.sendEmptyMessage(1);
                timer.cancel();
            }
        }, 2000);
        // Switch account: cancels the timer (no effect if it already fired) and the controller
        // task, dismisses this dialog, then reopens the login dialog.
        switchAccountImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                if (loginController != null) {
                    loginController.cancelTask();
                }
                DialogManager.getInstance().dismissLogging();
                // Types 1 and 2 reopen with the entered account and password. Every other type
                // deletes the type-4 record stored under userAccount and opens the login dialog
                // blank.
                if (loginType == 1) {
                    DialogManager.getInstance().showLoginDialog(context, userAccount, password, countryCode);
                } else if (loginType == 2) {
                    DialogManager.getInstance().showLoginDialog(context, userAccount, password, countryCode);
                } else {
                    UserInfoDao dao = new UserInfoDao(context);
                    dao.deleteAccount(userAccount, 4);
                    dao.close();
                    DialogManager.getInstance().showLoginDialog(context, "", "", countryCode);
                }
            }
        });
    }

    /**
     * 绑定内容视图
     */
    private void bindViews() {
        // Each widget is looked up by resource name inside rootView, so onCreate must set rootView
        // before this runs.
        loggingLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_logining_layout_logining");
        successLayout = (LinearLayout) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_logining_layout_success");
        accountText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_logining_tv_login_account");
        switchAccountImage = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_logining_img_switch_account");
        nicknameText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "film_logining_tv_login_nickname");
        // Type 5 has no displayAccount, so the account line is hidden; other types show
        // displayAccount.
        if (loginType == 5) {
            accountText.setVisibility(View.GONE);
        } else {
            accountText.setVisibility(View.VISIBLE);
            accountText.setText(displayAccount);
        }
        // Starting state: logging layout and switch image shown, success layout hidden until a
        // callback reports success.
        switchAccountImage.setVisibility(View.VISIBLE);
        loggingLayout.setVisibility(View.VISIBLE);
        successLayout.setVisibility(View.GONE);

    }

    /**
     * 非聚合模式：延时后按登录类型发起登录
     */
    private void setupDefaultLogin() {
        // Same flow as setupJuheLogin but through LoginController2. The result handling, the 2000
        // ms delay and the switch-account behaviour match line for line, so a change to one flow
        // is not picked up by the other.
        final LoginController2 loginController = new LoginController2(context);
        // Bound to the thread running onCreate, as in setupJuheLogin, so the delayed message is
        // handled there.
        Handler handle = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (loginType == 1) {
                    loginController.loginByPassword(userAccount, password, countryCode, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object data) {
                            // Any result other than 1 is a failure and returns to the login dialog
                            // with the entered credentials.
                            if (result != 1) {
                                // 返回登录验证框
                                DialogManager.getInstance().dismissLogging();
                                DialogManager.getInstance().showLoginDialog(context, userAccount, password, countryCode);
                            } else {
                                switchAccountImage.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo user = (UserInfo) data;
                                nicknameText.setText(user.getUserName());
                            }
                        }
                    });
                } else if (loginType == 2) {
                    loginController.loginByToken(userAccount, phoneCode, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object data) {
                            if (result != 1) {
                                // 返回登录验证框
                                DialogManager.getInstance().dismissLogging();
                                DialogManager.getInstance().showLoginDialog(context, userAccount, password, countryCode);
                            } else {
                                switchAccountImage.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo user = (UserInfo) data;
                                nicknameText.setText(user.getUserName());
                            }
                        }
                    });

                } else if (loginType == 4) {
                    // On failure, as in the other flow, the type-4 record for userAccount is
                    // deleted and the login dialog opens blank.
                    loginController.loginByThirdParty(thirdPartyId, accessToken, userAccount, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object data) {
                            if (result != 1) {
                                UserInfoDao dao = new UserInfoDao(context);
                                dao.deleteAccount(userAccount, 4);
                                dao.close();
                                // 返回登录验证框
                                DialogManager.getInstance().dismissLogging();
                                DialogManager.getInstance().showLoginDialog(context, "", "", countryCode);
                            } else {
                                switchAccountImage.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo user = (UserInfo) data;
                                nicknameText.setText(user.getUserName());
                            }
                        }
                    });
                } else if (loginType == 5) {
                    // Uses the third-party channel, open id, token and type stored by the second
                    // constructor.
                    loginController.loginByThirdLogin(thirdLoginType, thirdChannelId, thirdOpenId, thirdToken, new ActionCallBack() {
                        @Override
                        public void onActionResult(int result, Object data) {
                            if (result != 1) {
                                // 返回登录验证框
                                DialogManager.getInstance().dismissLogging();
                                DialogManager.getInstance().showLoginDialog(context, userAccount, password, countryCode);
                            } else {
                                switchAccountImage.setVisibility(View.INVISIBLE);
                                loggingLayout.setVisibility(View.GONE);
                                successLayout.setVisibility(View.VISIBLE);
                                UserInfo user = (UserInfo) data;
                                nicknameText.setText(user.getUserName());
                            }
                        }
                    });
                }
            }
        };
        // One-shot 2000 ms delay: the task posts message 1 and then cancels its own timer.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handle.sendEmptyMessage(1);
                timer.cancel();
            }
        }, 2000);
        // Cancelling here before the 2000 ms delay runs out stops the request from starting at
        // all; after that, cancelTask is what stops the controller's work.
        switchAccountImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timer != null) {
                    timer.cancel();
                }
                if (loginController != null) {
                    loginController.cancelTask();
                }
                DialogManager.getInstance().dismissLogging();
                if (loginType == 1) {
                    DialogManager.getInstance().showLoginDialog(context, userAccount, password, countryCode);
                } else if (loginType == 2) {
                    DialogManager.getInstance().showLoginDialog(context, userAccount, password, countryCode);
                } else {
                    UserInfoDao dao = new UserInfoDao(context);
                    dao.deleteAccount(userAccount, 4);
                    dao.close();
                    DialogManager.getInstance().showLoginDialog(context, "", "", countryCode);
                }
            }
        });
    }

    /**
     * 三方授权登录
     */
    public LoginingDialog(Context context, String channelId, String openId, String token, String countryCode, ThirdLoginTypeEnum thirdType) {
        // Fixes loginType to 5 and stores the third-party values; userAccount, password and
        // displayAccount stay null.
        super(context);
        this.setCancelable(false);
        this.setCanceledOnTouchOutside(false);
        loginType = 5;
        thirdChannelId = channelId;
        thirdOpenId = openId;
        thirdToken = token;
        this.countryCode = countryCode;
        thirdLoginType = thirdType;
    }
}

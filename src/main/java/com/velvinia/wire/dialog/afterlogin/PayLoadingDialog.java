/*
 * A loading dialog that runs a payment through a chain of asynchronous steps: it loads the user,
 * checks or requests protocol agreement, optionally creates a deep order, validates the product
 * against the gear list, pre-creates the order and finally hands off to Google Billing or to a
 * separate pay dialog. onCreate starts the chain with loadUserInfo, and startPayFlow picks between
 * the deepCallback route and the direct payCallback route. Each step passes the copied orderInfo
 * forward and fills in the order id and user name along the way. Failures on the main paths report
 * status 3 to resultCallback. onCancel stops whichever controllers were created.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.bean.GearInfo;
import com.velvinia.wire.bean.PayInfoWrapper;
import com.velvinia.wire.bean.PayOrderInfo;
import com.velvinia.wire.bean.PreOrderInfo;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.bean.response.DeepCreateResponse;
import com.velvinia.wire.bean.response.pay.GoogleBillingResponse;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.constant.SwitchConstants;
import com.velvinia.wire.control.GearController;
import com.velvinia.wire.control.UserInfoController2;
import com.velvinia.wire.control.deep.DeepCreateController;
import com.velvinia.wire.control.pay.PayParamsLoader;
import com.velvinia.wire.control.pay.PreCreateOrderControl;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.ActivityLauncher;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.manager.FloatViewManager;
import com.velvinia.wire.monitor.MonitorManage;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.googlebilling.GoogleBillingPurchaseListener;
import com.velvinia.wire.util.googlebilling.GoogleBillingUtil;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as its own cancel listener, so cancelling the dialog stops the pending network tasks
 * and reports a cancelled result.
 */
public class PayLoadingDialog extends BaseDialog3 implements DialogInterface.OnCancelListener {

    private Context context;
    private View loadingView;
    private TextView messageView;
    private PayOrderInfo orderInfo;
    private ActionCallBack resultCallback;   //回调结果处理器
    /**
     * Converted to pixels with DensityUtil in show, together with dialogHeight.
     */
    private final int dialogWidth = 285;  //单位dp
    private final int dialogHeight = 80; //单位dp
    private ActionCallBack deepCallback;  //深度下单处理器
    private ActionCallBack payCallback;  //预下单结果处理器

    /**
     * Used only on the gear-validation path in loadGearList; the direct path uses
     * preOrderController instead, so both must be cancelled in onCancel.
     */
    private PreCreateOrderControl payPreOrderController; // 支付预下单模块控制器
    private PayParamsLoader googlePayController; // 谷歌支付下单控制器

    private DeepCreateController deepCreateController;  // 深度下单接口控制器
    /**
     * Created in startGooglePay and paired with payCallback, unlike payPreOrderController, which
     * feeds submitGooglePay.
     */
    private PreCreateOrderControl preOrderController;  // 预下单接口控制器
    private GearController gearController; //档位列表控制器

    /**
     * 0：google
     */
    private int payChannel = 0;
    /**
     * Created in loadUserInfo, which is the first network step of the flow.
     */
    private UserInfoController2 userInfoController;

    /**
     *
     * @param context
     * @param orderInfo  支付信息
     * @param resultCallback  回调结果处理器
     */
    public PayLoadingDialog(Context context, PayOrderInfo orderInfo, ActionCallBack resultCallback) {
        super(context);
        this.context = context;
        // deepCallback later writes the order id and user name into this field, and the
        // payCallback and gear paths read product id, currency and amount from it.
        this.orderInfo = new PayOrderInfo(orderInfo); //复制支付单
        this.resultCallback = resultCallback;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * onCreate calls setCancelable(false), so the back key does not trigger this; it runs only
     * when cancel() is called on the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (preOrderController != null) {
            preOrderController.cancelTask();
        }
        if (payPreOrderController != null) {
            payPreOrderController.cancelTask();
        }
        if (deepCreateController != null) {
            deepCreateController.cancelTask();
        }

        // Only the gear and user-info controllers are set to null after cancelling; the other
        // controllers keep their references.
        if (gearController != null) {
            gearController.cancelTask();
            gearController = null;
        }
        if (userInfoController != null) {
            userInfoController.cancelTask();
            userInfoController = null;
        }
        if (googlePayController != null) {
            googlePayController.cancelTask();
        }
        DialogManager.getInstance().dismissPayLoading();
        FloatViewManager.getInstance().resumeLogo(context);  //显示小浮标
        ToastUtil.show(context, ReflectResource.getInstance(context)
                .getString("film_java_dialog_pay_cancel_title"), 0);   //显示取消提示语

        // Reports 3 with null data, the same status the failure paths use, so the caller cannot
        // tell a cancel from a failure by status alone.
        resultCallback.onActionResult(3, null);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is looked up by resource name, and it must be loaded before initMessageView,
        // which finds the hint TextView inside it.
        loadingView = ReflectResource.getInstance(context).getLayoutView("film_dialog_loading");
        setContentView(loadingView);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);

        initMessageView();  //初始化消息区域

        // Callbacks must exist before loadUserInfo starts, because startPayFlow passes
        // deepCallback or payCallback to the controllers.
        initCallbacks();  //初始化回调

        loadUserInfo();

    }

    @Override
    public void setMessage(CharSequence message) {
        // messageView is assigned only in onCreate, so calling this before the dialog is created
        // throws a NullPointerException; setMessageRes has the same precondition.
        messageView.setText(message);
    }

    @Override
    public void show() {
        super.show();
        //窗体对齐屏幕
        Window dialogWindow = getWindow();
        // Size and gravity are applied after super.show(), once the window exists, and override
        // whatever the layout requested.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = DensityUtil.dp2px(context, dialogWidth);
        lp.height = DensityUtil.dp2px(context, dialogHeight);

        lp.gravity = Gravity.CENTER ; //设置对话框的位置
        dialogWindow.setAttributes(lp);
    }

    /**
     * 获取档位信息
     */
    private void loadGearList() {
        gearController = new GearController(context);
        gearController.loadGears(new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {

                // Any status other than 1 reports failure 3 to resultCallback.
                if (status == 1) {
                    // On success, data is cast to a gear list; a different type would throw
                    // ClassCastException inside this callback.
                    List<GearInfo> gearInfos = (ArrayList<GearInfo>) data;

                    boolean flag = false;
                    String[] gearlist = new String[gearInfos.size()];
                    // Collects every gear mark for the product query and sets flag if any mark
                    // equals the order's product id; for example, marks ["a","b"] with product id
                    // "b" give flag true.
                    for (int a = 0; a < gearInfos.size(); a++) {
                        GearInfo gearInfo = gearInfos.get(a);
                        Logger.i("档位列表：getGearMark=" + gearInfo.getGearMark()
                                + ";;getAmount=" + gearInfo.getAmount()
                                + ";;sukid=" + orderInfo.getProductId());
                        gearlist[a] = gearInfo.getGearMark();
                        if (gearInfo.getGearMark().equals(orderInfo.getProductId())) {
                            flag = true;
                        }
                    }
                    GoogleBillingUtil.setLogEnabled(SwitchConstants.LOG_CAT_SWITCH); // 是否需要打印日志，true:开启，false:关闭
                    // Queries all gear marks whether or not the product matched, before the match
                    // result is used.
                    GoogleBillingUtil.queryProducts(gearlist, null);  //拉取商品列表

                    if (flag) {
                        showToast("档位匹配成功-继续支付");
                        payPreOrderController = new PreCreateOrderControl(context);
                        // Pre-creates the order with the same "0" argument that startGooglePay
                        // uses, but then goes to submitGooglePay rather than to payCallback.
                        payPreOrderController.preCreate(orderInfo, "0", new ActionCallBack() {
                                @Override
                                public void onActionResult(int status, Object data) {
                                    if (status == 1) {
                                        PreOrderInfo preOrderInfo = (PreOrderInfo) data;
                                        submitGooglePay(preOrderInfo, orderInfo.getProductId(), orderInfo.getCurrency());
                                    } else {
                                        Logger.e("预下单接口调用失败！");
                                        resultCallback.onActionResult(3, "预下单接口调用失败！");
                                    }
                                }
                            });
                    } else {
                        Logger.e("充值档位信息不匹配！");
                        showToast("档位匹配失败-支付失败");
                        resultCallback.onActionResult(3, "充值档位信息不匹配！");
                    }
                } else {
                    Logger.e("获取档位信息失败！");
                    resultCallback.onActionResult(3, "获取档位信息失败！");
                }
            }
        });
    }

    private void loadUserInfo() {
        userInfoController = new UserInfoController2(context);
        userInfoController.loadUserInfo(new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                if (status == 1) {
                    final UserInfo userInfo = (UserInfo) data;
                    //用户协议
                    String rechargeProtocolVisibility = SessionStore.getServerTime().getRechargeProtocolVisibility();
                    if (!TextUtils.isEmpty(rechargeProtocolVisibility) && "1".equals(rechargeProtocolVisibility)) {
                        checkProtocol(userInfo);
                    } else if (!TextUtils.isEmpty(rechargeProtocolVisibility) && "0".equals(rechargeProtocolVisibility)) {
                        startPayFlow(userInfo);
                    } else {
                        checkProtocol(userInfo);
                    }

                } else {
                    Logger.e("获取用户信息失败！");
                    resultCallback.onActionResult(3, "获取用户信息失败！");
                }
            }

            /**
             * 检查协议状态
             *
             * @param userInfo
             */
            private void checkProtocol(final UserInfo userInfo) {
                // A protocol status of 1 counts as already agreed; any other value opens the
                // agreement dialog, and the flow resumes only if that dialog reports 1.
                if (userInfo.getProtocolStatus() == 1) {
                    startPayFlow(userInfo);

                } else {
                    //未同意协议去签署
                    DialogManager.getInstance().showAgreementDialog(context, 2,new ActionCallBack() {
                        @Override
                        public void onActionResult(int status, Object data) {
                            if (status == 1) {
                                startPayFlow(userInfo);

                            } else {
                                Logger.e("未同意协议！");
                                resultCallback.onActionResult(3, "未同意协议！");
                            }
                        }
                    });
                }
            }
        });
    }
    /**
     * 初始化回调
     */
    private void initCallbacks() {
        deepCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                // Dismisses the generic loading dialog first, on both success and failure, before
                // deciding the next step.
                DialogManager.getInstance().dismissLoading();
                if (status == 1) {
                    DeepCreateResponse response = (DeepCreateResponse) data;
                    //填充订单号
                    orderInfo.setOrder(response.getOrderid());  //更新订单号ID
                    // Reads the user name from the current session rather than from the UserInfo
                    // loaded earlier.
                    orderInfo.setUserName(SessionStore.getCurrentUser().getUserName()); //填充用户名
                     // payChannel was set in startPayFlow before startDeepCreate ran, so it
                     // already reflects any MYPAY override here.
                     if (payChannel == 0) {
                        loadGearList();  //加载档位信息并验证档位信息是否匹配
                    } else {
                        startGooglePay();  //预下单并弹出支付界面
                    }

                } else {
                    // On failure, data is expected to be a String message; null or empty falls
                    // back to the generic pre-order failure text.
                    String message = (String) data;
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.show(context, ReflectResource.getInstance(
                                context).getString("film_java_dialog_pre_deep_fail"),
                                0);
                    } else {
                        ToastUtil.show(context, message, 0);
                    }
                    resultCallback.onActionResult(3, null);
                }
            }
        };

        payCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                if (status == 1) {
                    // This local orderInfo shadows the field, which is why the field is reached
                    // through PayLoadingDialog.this below.
                    PreOrderInfo orderInfo = (PreOrderInfo) data;
                    //可以排除一种情况，一种支付方式都没有的情况
                    if (orderInfo == null || orderInfo.getPayMethod() == null || orderInfo.getPayMethod().size() == 0) {
                        ToastUtil.show(context, ReflectResource.getInstance(
                                context).getString("film_layout_pay_paylist_null"),
                                0);
                        resultCallback.onActionResult(3, null);
                        return;
                    }
                    //监控记录
                    MonitorManage.getInstance().onOrderSubmit((int) PayLoadingDialog.this.orderInfo.getAmount());
                    //存贮币种
                    orderInfo.setCurrency(PayLoadingDialog.this.orderInfo.getCurrency()); //币种
                    // Copies currency and product id from the dialog's order into the pre-order
                    // result, so the pay dialog receives both objects with matching values.
                    orderInfo.setProductId(PayLoadingDialog.this.orderInfo.getProductId()); //谷歌商品ID
                    //网络加载成功弹出支付界面
                    resultCallback.onActionResult(1, null);
                    ActivityLauncher.startPayDialog(
                            (Activity) context, orderInfo, PayLoadingDialog.this.orderInfo);

                } else {
                    // Unlike the success branch, failure also dismisses the pay loading dialog and
                    // restores the floating logo.
                    DialogManager.getInstance().dismissPayLoading();
                    FloatViewManager.getInstance().resumeLogo(context);//显示小浮标
                    ToastUtil.show(context, ReflectResource.getInstance(
                            context).getString("film_java_dialog_pre_deep_fail"),
                            0);
                    resultCallback.onActionResult(3, null);
                }
            }
        };
    }

    /**
     * 预下单，成功后弹出支付界面
     */
    private void startGooglePay() {
        // 预下单接口
        preOrderController = new PreCreateOrderControl(context);
        preOrderController.preCreate(orderInfo, "0", payCallback);
    }

    private void initMessageView() {
        messageView = (TextView) ReflectResource.getInstance(context)
                .getWidgetView(loadingView, "film_loading_tv_hint");
        messageView
                .setText(ReflectResource.getInstance(context).getString("film_java_dialog_pre_ing"));
    }

    /**
     * 启动深度下单接口
     */
    private void startDeepCreate() {
        // 深度下单接口
        deepCreateController = new DeepCreateController(context);
        deepCreateController.createOrder(orderInfo, deepCallback);
    }

    public  void  setMessageRes(int messageRes){
        messageView.setText(messageRes);
    }

    /**
     * 开启支付流程
     * @param userInfo
     */
    private void startPayFlow(UserInfo userInfo) {
        // MYPAY can override the server value: 100 forces 1 and 200 forces 0, while any other
        // value keeps getOtherShow; for example, getOtherShow 0 with MYPAY 100 gives 1, so
        // deepCallback takes the startGooglePay path.
        payChannel = userInfo.getOtherShow();  // 0:谷歌支付
        Logger.i("支付OtherShow1(0:Google)=" + payChannel);
        if (SwitchConstants.MYPAY == 100) {
            payChannel = 1;
        } else if (SwitchConstants.MYPAY == 200) {
            payChannel = 0;
        }
        Logger.i("支付OtherShow2(0:Google)=" + payChannel);

        // When JUHE_SWITCH is off, payChannel is not consulted at all, and the flow goes straight
        // to the pre-order and payCallback.
        if (SwitchConstants.JUHE_SWITCH) {
            startDeepCreate();  // 深度下单
        } else {
            startGooglePay(); //无深度下单接口
        }
    }

    /**
     * 开启谷歌支付流程页面-前期支付参数检查
     * @param payParams
     * @param params_productId
     * @param params_currency
     */
    private void submitGooglePay(PreOrderInfo payParams, final String params_productId, final String params_currency) {
        // Builds the pay request from the pre-order result, while the product id and currency come
        // from the dialog's own order passed in by loadGearList.
        PayInfoWrapper payInfoWrapper = new PayInfoWrapper();
        payInfoWrapper.setAmount(payParams.getAmount()); // 设置支付金额
        payInfoWrapper.setOrder(payParams.getOrder()); //设置支付单号
        payInfoWrapper.setServerNum(payParams.getServerNum());
        payInfoWrapper.setServerName(payParams.getServerName());
        payInfoWrapper.setPlayerName(payParams.getPlayerName());
        payInfoWrapper.setPlayerId(payParams.getPlayerId());
        payInfoWrapper.setExtra(payParams.getExtra());
        payInfoWrapper.setProductName(payParams.getProductName());
        payInfoWrapper.setOrderSign(payParams.getOrderSign());
        // The bank is fixed to GOOGLEPAY and vouchers are turned off, so this path never requests
        // voucher payment.
        payInfoWrapper.setBank("GOOGLEPAY");
        payInfoWrapper.setUseVoucher(false);
        payInfoWrapper.setSukID(params_productId);
        payInfoWrapper.setCurrency(params_currency);

        googlePayController = new PayParamsLoader(context);
        googlePayController.loadPayParams(payInfoWrapper, GoogleBillingResponse.class, new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                // Status 4 only logs and status 5 continues to billing, while 6 and 3 report
                // failure; any other status leaves resultCallback unanswered.
                if (status == 4) {//代金券支付成功
                    Logger.e("代金券支付成功！");
                } else if (status == 5) {//创建订单成功
                    // Clears the billing cache before starting a new purchase for the order number
                    // just created.
                    GoogleBillingUtil.clearCache();
                    GoogleBillingResponse orderResponse = (GoogleBillingResponse)data;
                    final String orderNumber = orderResponse.getOrderNumber();
                    // The order number from the create-order response is passed as
                    // toGoogleBilling's orderSign parameter.
                    toGoogleBilling(params_productId,orderNumber);
                } else if (status == 6) {//创建订单失败
                    Logger.e("创建订单失败！");
                    resultCallback.onActionResult(3, "创建订单失败！");
                } else if (status == 3) {//网络连接失败
                    Logger.e("网络连接失败！");
                    resultCallback.onActionResult(3, "网络连接失败！");
                }
            }
        });
    }

    /**
     * 谷歌支付接口
     * @param productId
     * @param orderSign
     */
    private void toGoogleBilling(String productId, String orderSign) {

        Logger.i("toGoogleBilling-->:sukId=" + productId + ";orderId=" + orderSign);

        // A null product id or order number stops the flow with a toast and status 3 before the
        // billing client is touched.
        if (productId == null || orderSign == null) {
            String cancel = ReflectResource.getInstance(context)
                    .getString("film_java_google_billing_pay_params_error");
            ToastUtil.show(context, cancel, 0);
            resultCallback.onActionResult(3, "支付参数异常！");
            return;
        }

        // Casts context to Activity three times, so a non-Activity context throws
        // ClassCastException; the purchase listener receives the product id and order number, and
        // connect starts the billing connection.
        GoogleBillingUtil.getInstance().init((Activity) context,
                new GoogleBillingPurchaseListener((Activity) context, productId, orderSign) {
                }).connect((Activity) context);
    }

    private void showToast(String message) {
        // Debug toasts appear only when LOG_CAT_SWITCH is on, and a null message is ignored.
        if (SwitchConstants.LOG_CAT_SWITCH && message!=null){
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}

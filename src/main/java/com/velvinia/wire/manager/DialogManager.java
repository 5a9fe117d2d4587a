/*
 * Tracks at most one dialog of each kind (login, registration, password recovery, payment, photo,
 * notice, confirmation and others) in fields reached through the single instance that getInstance
 * creates. Most show methods replace: they dismiss and forget the tracked dialog of that kind,
 * build a new one from the arguments, show it and return it. The loading, logging, permission,
 * pay-description, pay-loading and confirm dialogs are reused instead, so while one is tracked,
 * arguments that only reach its constructor are dropped. Each dismiss method closes the tracked
 * dialog and nulls its field, and most dismiss listeners call that method so a dialog closed by
 * back or outside touch stops being tracked. The isXShowing queries, isAnyDialogShowing and
 * dismissAll each read or clear their own fixed set of these fields.
 */
package com.velvinia.wire.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.velvinia.wire.bean.PayInfoWrapper;
import com.velvinia.wire.bean.PayMethodItemInfo;
import com.velvinia.wire.bean.PayOrderInfo;
import com.velvinia.wire.bean.PayVoucher;
import com.velvinia.wire.bean.PreOrderInfo;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.ChoosePhotoFromCallBack;
import com.velvinia.wire.callback.function.SelectDataCallBack;
import com.velvinia.wire.dialog.DescriptionDialog;
import com.velvinia.wire.dialog.LoadingDialog;
import com.velvinia.wire.dialog.LogoutConfirmDialog;
import com.velvinia.wire.dialog.SelectBottomSheetDialog;
import com.velvinia.wire.dialog.SendDialog;
import com.velvinia.wire.dialog.ViewPhotoDialog;
import com.velvinia.wire.dialog.afterlogin.BalancePayDialog;
import com.velvinia.wire.dialog.afterlogin.BalancePayDialog2;
import com.velvinia.wire.dialog.afterlogin.CancelPayDialog;
import com.velvinia.wire.dialog.afterlogin.CommandGiftDialog;
import com.velvinia.wire.dialog.afterlogin.ConfirmDialog;
import com.velvinia.wire.dialog.afterlogin.DatePickerDialog;
import com.velvinia.wire.dialog.afterlogin.ExitGameDialog;
import com.velvinia.wire.dialog.afterlogin.GiftCodeDialog;
import com.velvinia.wire.dialog.afterlogin.NoticeDialog;
import com.velvinia.wire.dialog.afterlogin.PayDescDialog;
import com.velvinia.wire.dialog.afterlogin.PayLoadingDialog;
import com.velvinia.wire.dialog.afterlogin.PayMethodDialog;
import com.velvinia.wire.dialog.afterlogin.PermissionDialog;
import com.velvinia.wire.dialog.afterlogin.SelectPhotoDialog;
import com.velvinia.wire.dialog.afterlogin.VoucherSelectDialog;
import com.velvinia.wire.dialog.beforelogin.AgreementDialog;
import com.velvinia.wire.dialog.beforelogin.BindPhoneDialog;
import com.velvinia.wire.dialog.beforelogin.FindPasswordByEmailDialog;
import com.velvinia.wire.dialog.beforelogin.FindPasswordSelectDialog;
import com.velvinia.wire.dialog.beforelogin.FindPwdByPhoneDialog;
import com.velvinia.wire.dialog.beforelogin.H5Dialog;
import com.velvinia.wire.dialog.beforelogin.LoginDialog;
import com.velvinia.wire.dialog.beforelogin.LoginingDialog;
import com.velvinia.wire.dialog.beforelogin.PhoneRegisterPasswordDialog;
import com.velvinia.wire.dialog.beforelogin.RegisterByPhoneDialog;
import com.velvinia.wire.dialog.beforelogin.RegisterDialog;
import com.velvinia.wire.dialog.beforelogin.RegisterEmailDialog;
import com.velvinia.wire.dialog.beforelogin.ResetPasswordDialog;
import com.velvinia.wire.enums.ThirdLoginTypeEnum;
import com.pudding.resloader.ReflectResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructor is private and getInstance is the only caller, so within this code one manager
 * exists and every dialog field, static or not, acts as a single process-wide slot for its dialog
 * kind.
 */
public class DialogManager {
    /**
     * Static slots, one per dialog kind; each is either null or the dialog last shown through this
     * manager and not yet forgotten by a dismiss method or a dismiss listener.
     */
    private static LoginDialog loginDialog;
    private static LoadingDialog loadingDialog;
    private static RegisterDialog registerDialog;
    private static RegisterEmailDialog registerEmailDialog;
    private static ResetPasswordDialog resetPasswordDialog;
    private static AgreementDialog agreementDialog;
    private static FindPasswordByEmailDialog findPasswordByEmailDialog;
    private static GiftCodeDialog giftCodeDialog;
    private static ExitGameDialog exitGameDialog;
    private static SelectPhotoDialog selectPhotoDialog;
    private static DatePickerDialog datePickerDialog;
    private static CancelPayDialog cancelPayDialog;
    private static CommandGiftDialog commandGiftDialog;
    private static VoucherSelectDialog voucherSelectDialog;
    private static PayLoadingDialog payLoadingDialog;
    private static BalancePayDialog balancePayDialog;
    private static NoticeDialog noticeDialog;
    private static RegisterByPhoneDialog registerByPhoneDialog;
    /**
     * Created by the first getInstance call and never replaced afterwards.
     */
    private static DialogManager instance;
    private static PhoneRegisterPasswordDialog phoneRegisterPasswordDialog;
    private static BindPhoneDialog bindPhoneDialog;
    private static LogoutConfirmDialog logoutConfirmDialog;
    private static FindPasswordSelectDialog findPasswordSelectDialog;
    private static FindPwdByPhoneDialog findPwdByPhoneDialog;
    private static PayMethodDialog payMethodDialog;
    private static PayDescDialog payDescDialog;
    private static H5Dialog h5Dialog;
    private static BalancePayDialog2 balancePay2Dialog;
    /**
     * Instance slots; they behave like the static ones above because only the one instance from
     * getInstance is ever built.
     */
    private DescriptionDialog descriptionDialog;
    private LoginingDialog loggingDialog;
    private ViewPhotoDialog viewPhotoDialog;
    private SendDialog sendDialog;
    private SelectBottomSheetDialog selectBottomSheetDialog;
    private PermissionDialog permissionDialog;
    private ConfirmDialog confirmDialog;

    /**
     * Private, so callers cannot construct a manager themselves and must go through getInstance.
     */
    private DialogManager() {

    }

    /**
     * Builds the manager lazily on the first call and hands back that same object on every later
     * call.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * Replace pattern: any tracked sheet is closed and forgotten before the new one is built. No
     * dismiss listener is installed, so the slot is cleared only by dismissSelectBottomSheet or by
     * the next call here.
     */
    public void showSelectBottomSheet(Context context, boolean isImage, SelectBottomSheetDialog.SelectPhoto listener) {
        if (selectBottomSheetDialog != null) {
            dismissSelectBottomSheet();
        }
        selectBottomSheetDialog = new SelectBottomSheetDialog(context, isImage, listener);
        selectBottomSheetDialog.show();
    }

    /**
     * Calls dismiss without checking isShowing, then nulls the slot in every case, so a later show
     * always starts from a fresh sheet.
     */
    public void dismissSelectBottomSheet() {
        if (selectBottomSheetDialog != null) {
            selectBottomSheetDialog.dismiss();
        }
        selectBottomSheetDialog = null;
    }

    /**
     * Replaces any tracked photo viewer; position and urls go straight to the new dialog's
     * constructor. Like the bottom sheet, no dismiss listener is set, so the slot stays filled
     * until dismissViewPhoto or the next show.
     */
    public void showViewPhotoDialog(Context context, int position, List<String> urls) {
        if (viewPhotoDialog != null) {
            dismissViewPhoto();
        }
        viewPhotoDialog = new ViewPhotoDialog(context, position, urls);
        viewPhotoDialog.show();
    }

    public void dismissViewPhoto() {
        if (viewPhotoDialog != null) {
            viewPhotoDialog.dismiss();
        }
        viewPhotoDialog = null;
    }

    /**
     * The title comes from the resource named film_welfare_dialog_copy, looked up through
     * ReflectResource on each call; the button listener passed here closes the dialog through
     * dismissDescription, which also forgets it.
     */
    public void showDescriptionDialog(Context context, String description) {
        if (descriptionDialog != null) {
            dismissDescription();
        }
        descriptionDialog = new DescriptionDialog(context, ReflectResource.getInstance(context).getString("film_welfare_dialog_copy"), description, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDescription();
            }
        });
        // Lets back or an outside touch close the dialog; that close reaches the dismiss listener
        // below, which clears the slot.
        descriptionDialog.setCancelable(true);
        descriptionDialog.show();
        // The listener is attached after show, which is enough because it only matters once the
        // dialog closes. The identity check makes the listener a no-op when dismissDescription
        // itself caused the close (the slot is already null by then) or when a newer description
        // dialog has taken the slot.
        descriptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == descriptionDialog) {
                    dismissDescription();
                }
            }
        });
    }

    /**
     * Same as the overload above except the caller's listener is wired to the button, so no
     * dismiss is tied to the click by this method; the slot is still cleared when the dialog
     * closes by any route, through the dismiss listener.
     */
    public void showDescriptionDialog(Context context, String description, View.OnClickListener listener) {
        if (descriptionDialog != null) {
            dismissDescription();
        }
        descriptionDialog = new DescriptionDialog(context, ReflectResource.getInstance(context).getString("film_welfare_dialog_copy"), description, listener);
        descriptionDialog.setCancelable(true);
        descriptionDialog.show();
        descriptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == descriptionDialog) {
                    dismissDescription();
                }
            }
        });
    }

    /**
     * Dismisses without an isShowing check and then forgets the dialog, so calling it twice is
     * harmless: the second call finds the slot null.
     */
    public void dismissDescription() {
        if (descriptionDialog != null) {
            descriptionDialog.dismiss();
        }
        descriptionDialog = null;
    }

    /**
     * The send dialog's click listener closes it through dismissSendDialog, and setCancelable plus
     * the dismiss listener below clear the slot when it is closed by back or an outside touch
     * instead.
     */
    public void showSendDialog(Context context) {
        if (sendDialog != null) {
            dismissSendDialog();
        }
        sendDialog = new SendDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSendDialog();
            }
        });
        sendDialog.setCancelable(true);
        sendDialog.show();
        sendDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == sendDialog) {
                    dismissSendDialog();
                }
            }
        });
    }

    public void dismissSendDialog() {
        if (sendDialog != null) {
            sendDialog.dismiss();
        }
        sendDialog = null;
    }

    /**
     * Reuse pattern: a tracked loading dialog is shown again rather than replaced, and only a
     * later dismissLoading makes the next call build a new one. The dismiss listener is set again
     * on each call, replacing the one set before on the same dialog. The message is applied after
     * show and only when text is non-empty, so showLoadingDialog(ctx, "Saving") followed by
     * showLoadingDialog(ctx, "") while the first is still tracked leaves "Saving" on screen.
     */
    public LoadingDialog showLoadingDialog(Context context , CharSequence text) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == loadingDialog) {
                    dismissLoading();
                }
            }
        });
        loadingDialog.show();
        if (!TextUtils.isEmpty(text)) {
            loadingDialog.setMessage(text);
        }
        return loadingDialog;
    }

    /**
     * Same reuse as the text overload, but the message resource is applied before show, and an id
     * of 0 skips it so the reused dialog keeps whatever message it had.
     */
    public LoadingDialog showLoadingDialog(Context context , int messageResId) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        if (messageResId != 0) {
            loadingDialog.setMessageRes(messageResId);
        }
        loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == loadingDialog) {
                    dismissLoading();
                }
            }
        });
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Only updates a dialog that is currently showing; when none is, the text is dropped rather
     * than stored for a later showLoadingDialog.
     */
    public void setLoadingMessage(CharSequence message) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(message);
        }
    }

    /**
     * Uses showDialog instead of show and installs no dismiss listener here, so the slot is
     * cleared only by dismissLogin, dismissLogin(closed), dismissAll or the next call to this
     * method.
     */
    public LoginDialog showLoginDialog(Context context, String account, String password, String message) {
        if (loginDialog != null) {
            dismissLogin();
        }
        loginDialog = new LoginDialog(context, account, password, message);
        loginDialog.showDialog();
        return loginDialog;
    }

    /**
     * Replace pattern: the old register dialog is closed and forgotten first, and the listener,
     * set before show, forgets the new one when it closes unless another has replaced it by then.
     */
    public RegisterDialog showRegisterDialog(Context context) {
        if (registerDialog != null) {
            dismissRegister();
        }
        registerDialog = new RegisterDialog(context);
        registerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == registerDialog) {
                    dismissRegister();
                }
            }
        });
        registerDialog.show();
        return registerDialog;
    }

    /**
     * Same replace-and-listen sequence as showRegisterDialog, applied to the phone registration
     * slot.
     */
    public RegisterByPhoneDialog showRegisterByPhoneDialog(Context context) {
        if (registerByPhoneDialog != null) {
            dismissRegisterByPhone();
        }
        registerByPhoneDialog = new RegisterByPhoneDialog(context);
        registerByPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == registerByPhoneDialog) {
                    dismissRegisterByPhone();
                }
            }
        });
        registerByPhoneDialog.show();
        return registerByPhoneDialog;
    }

    /**
     * The phone number and area code are passed only to the new dialog's constructor; any tracked
     * dialog of this kind is closed first and forgotten.
     */
    public PhoneRegisterPasswordDialog showPhoneRegisterPasswordDialog(Context context, String phoneNumber, String areaCode) {
        if (phoneRegisterPasswordDialog != null) {
            dismissPhoneRegisterPassword();
        }
        phoneRegisterPasswordDialog = new PhoneRegisterPasswordDialog(context, phoneNumber, areaCode);
        phoneRegisterPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == phoneRegisterPasswordDialog) {
                    dismissPhoneRegisterPassword();
                }
            }
        });
        phoneRegisterPasswordDialog.show();
        return phoneRegisterPasswordDialog;
    }

    /**
     * Replaces any tracked reset-password dialog; the account and email address go into the new
     * dialog's constructor.
     */
    public ResetPasswordDialog showResetPasswordDialog(Context context, String account, String emailAddress) {
        if (resetPasswordDialog != null) {
            dismissResetPassword();
        }
        resetPasswordDialog = new ResetPasswordDialog(context, account, emailAddress);
        resetPasswordDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogManager.getInstance().dismissResetPassword();
            }
        });
        resetPasswordDialog.show();
        return resetPasswordDialog;
    }

    /**
     * Paired with dismissRegisterEmail, which calls dismissDialog; with no dismiss listener
     * installed, the slot is cleared only by that method, dismissAll or the next call here.
     */
    public RegisterEmailDialog showRegisterEmailDialog(Context context, String account, String email) {
        if (registerEmailDialog != null) {
            dismissRegisterEmail();
        }
        registerEmailDialog = new RegisterEmailDialog(context, account, email);
        registerEmailDialog.showDialog();
        return registerEmailDialog;
    }

    /**
     * Same showDialog pairing as showRegisterEmailDialog: no listener is set, so
     * dismissFindPasswordByEmail or dismissAll must run for the slot to empty.
     */
    public FindPasswordByEmailDialog showFindPasswordByEmailDialog(Context context) {
        if (findPasswordByEmailDialog != null) {
            dismissFindPasswordByEmail();
        }
        findPasswordByEmailDialog = new FindPasswordByEmailDialog(context);
        findPasswordByEmailDialog.showDialog();
        return findPasswordByEmailDialog;
    }

    /**
     * Replace pattern with an identity-checked dismiss listener set before show, like
     * showRegisterDialog.
     */
    public FindPwdByPhoneDialog showFindPwdByPhoneDialog(Context context) {
        if (findPwdByPhoneDialog != null) {
            dismissFindPwdByPhone();
        }
        findPwdByPhoneDialog = new FindPwdByPhoneDialog(context);
        findPwdByPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == findPwdByPhoneDialog) {
                    dismissFindPwdByPhone();
                }
            }
        });
        findPwdByPhoneDialog.show();
        return findPwdByPhoneDialog;
    }

    /**
     * Replace pattern for the password-recovery choice dialog, with the listener set before show.
     */
    public FindPasswordSelectDialog showFindPasswordSelectDialog(Context context) {
        if (findPasswordSelectDialog != null) {
            dismissFindPasswordSelect();
        }
        findPasswordSelectDialog = new FindPasswordSelectDialog(context);
        findPasswordSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == findPasswordSelectDialog) {
                    dismissFindPasswordSelect();
                }
            }
        });
        findPasswordSelectDialog.show();
        return findPasswordSelectDialog;
    }

    /**
     * Replace pattern for the bind-phone dialog, with the same identity-checked listener.
     */
    public BindPhoneDialog showBindPhoneDialog(Context context) {
        if (bindPhoneDialog != null) {
            dismissBindPhone();
        }
        bindPhoneDialog = new BindPhoneDialog(context);
        bindPhoneDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == bindPhoneDialog) {
                    dismissBindPhone();
                }
            }
        });
        bindPhoneDialog.show();
        return bindPhoneDialog;
    }

    /**
     * Replace pattern for the logout confirmation; the listener forgets it when closed by any
     * route.
     */
    public LogoutConfirmDialog showLogoutConfirmDialog(Context context) {
        if (logoutConfirmDialog != null) {
            dismissLogoutConfirm();
        }
        logoutConfirmDialog = new LogoutConfirmDialog(context);
        logoutConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == logoutConfirmDialog) {
                    dismissLogoutConfirm();
                }
            }
        });
        logoutConfirmDialog.show();
        return logoutConfirmDialog;
    }

    /**
     * Reuse pattern: every argument is used only when the slot is empty. If a dialog built by the
     * third-party overload below is still tracked, this call shows that dialog again and the
     * account, password, token, phone and email passed here are not used.
     */
    public void showLoginingDialog(Context context, int loginType, String account, String password, String token,
                                   String userId, String phone, String areaCode, String email) {
        if (loggingDialog == null) {
            loggingDialog = new LoginingDialog(context, loginType, account, password, token, userId, phone, areaCode, email);
        }
        loggingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == loggingDialog) {
                    dismissLogging();
                }
            }
        });
        loggingDialog.show();
    }

    /**
     * Shares the loggingDialog slot with the overload above. While one is tracked, this call
     * reshows it and ignores the channel, account, token and login type passed here.
     */
    public void showLoginingDialog(Context context, String channelId, String openId, String token, String countryCode,
                                   ThirdLoginTypeEnum thirdLoginType) {
        if (loggingDialog == null) {
            loggingDialog = new LoginingDialog(context, channelId, openId, token, countryCode, thirdLoginType);
        }
        loggingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == loggingDialog) {
                    dismissLogging();
                }
            }
        });
        loggingDialog.show();
    }

    /**
     * The callback is set before show, so it is in place from the moment the dialog appears; type
     * goes to the constructor.
     */
    public AgreementDialog showAgreementDialog(Context context, int type, ActionCallBack callBack) {
        if (agreementDialog != null) {
            dismissAgreement();
        }
        agreementDialog = new AgreementDialog(context, type);
        agreementDialog.setCallback(callBack);
        agreementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == agreementDialog) {
                    dismissAgreement();
                }
            }
        });
        agreementDialog.show();
        return agreementDialog;
    }

    /**
     * Unlike AgreementDialog, type and callback are given through setters after construction, both
     * before show.
     */
    public H5Dialog showH5Dialog(Context context, int type, ActionCallBack callBack) {
        if (h5Dialog != null) {
            dismissH5();
        }
        h5Dialog = new H5Dialog(context);
        h5Dialog.setCallBack(callBack);
        h5Dialog.setType(type);
        h5Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == h5Dialog) {
                    dismissH5();
                }
            }
        });
        h5Dialog.show();
        return h5Dialog;
    }

    /**
     * Dismisses only a showing dialog but nulls the slot in every case, so the next
     * showLoadingDialog builds a fresh dialog with no earlier message.
     */
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * Forgets whatever login dialog is tracked, without comparing it with any particular instance;
     * dismissAll and showLoginDialog rely on this.
     */
    public void dismissLogin() {
        if (loginDialog != null) {
            loginDialog.dismissDialog();
        }
        loginDialog = null;
    }

    /**
     * A login dialog's own dismiss arrives after the dismiss call, by which time a new login dialog may be
     * tracked (dismissAll then SessionStore.autoLogin): only the dialog still tracked is forgotten.
     */
    public void dismissLogin(LoginDialog closed) {
        if (loginDialog == closed) {
            dismissLogin();
        }
    }

    /**
     * Close-then-forget step shared by the phone registration listener, showRegisterByPhoneDialog
     * and dismissAll.
     */
    public void dismissRegisterByPhone() {
        if (registerByPhoneDialog != null) {
            registerByPhoneDialog.dismiss();
        }
        registerByPhoneDialog = null;
    }

    public void dismissPhoneRegisterPassword() {
        if (phoneRegisterPasswordDialog != null) {
            phoneRegisterPasswordDialog.dismiss();
        }
        phoneRegisterPasswordDialog = null;
    }

    public void dismissLogoutConfirm() {
        if (logoutConfirmDialog != null) {
            logoutConfirmDialog.dismiss();
        }
        logoutConfirmDialog = null;
    }

    public void dismissRegister() {
        if (registerDialog != null) {
            registerDialog.dismiss();
        }
        registerDialog = null;
    }

    /**
     * Uses dismissDialog, the counterpart of the showDialog call in showRegisterEmailDialog.
     */
    public void dismissRegisterEmail() {
        if (registerEmailDialog != null) {
            registerEmailDialog.dismissDialog();
        }
        registerEmailDialog = null;
    }

    /**
     * Also called from the reset-password dialog's dismiss listener, so a user close clears the
     * slot.
     */
    public void dismissResetPassword() {
        if (resetPasswordDialog != null) {
            resetPasswordDialog.dismiss();
        }
        resetPasswordDialog = null;
    }

    public void dismissFindPasswordByEmail() {
        if (findPasswordByEmailDialog != null) {
            findPasswordByEmailDialog.dismissDialog();
        }
        findPasswordByEmailDialog = null;
    }

    /**
     * Checks isShowing before dismissing, as each dismiss method for a reused dialog does; the
     * slot is nulled anyway so the next showLoginingDialog builds a new dialog with the arguments
     * of that call.
     */
    public void dismissLogging() {
        if (loggingDialog != null && loggingDialog.isShowing()) {
            loggingDialog.dismiss();
        }
        loggingDialog = null;
    }

    public void dismissAgreement() {
        if (agreementDialog != null) {
            agreementDialog.dismiss();
        }
        agreementDialog = null;
    }

    /**
     * Close-then-forget for the web dialog; dismissAll does not call it, so an open H5Dialog stays
     * tracked through dismissAll.
     */
    public void dismissH5() {
        if (h5Dialog != null) {
            h5Dialog.dismiss();
        }
        h5Dialog = null;
    }

    public void dismissBindPhone() {
        if (bindPhoneDialog != null) {
            bindPhoneDialog.dismiss();
        }
        bindPhoneDialog = null;
    }

    public void dismissFindPasswordSelect() {
        if (findPasswordSelectDialog != null) {
            findPasswordSelectDialog.dismiss();
        }
        findPasswordSelectDialog = null;
    }

    public void dismissFindPwdByPhone() {
        if (findPwdByPhoneDialog != null) {
            findPwdByPhoneDialog.dismiss();
        }
        findPwdByPhoneDialog = null;
    }

    /**
     * dismissAll does not call this, so a notice dialog survives dismissAll and is cleared only
     * here, by its listener or by the next showNoticeDialog.
     */
    public void dismissNotice() {
        if (noticeDialog != null) {
            noticeDialog.dismiss();
        }
        noticeDialog = null;
    }

    public void dismissExitGame() {
        if (exitGameDialog != null) {
            exitGameDialog.dismiss();
        }
        exitGameDialog = null;
    }

    /**
     * Nulling even a hidden permission dialog is what lets the next showPermissionDialog take a
     * new type and listener.
     */
    public void dismissPermission() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;
    }

    public void dismissSelectPhoto() {
        if (selectPhotoDialog != null) {
            selectPhotoDialog.dismiss();
        }
        selectPhotoDialog = null;
    }

    public void dismissCancelPay() {
        if (cancelPayDialog != null) {
            cancelPayDialog.dismiss();
        }
        cancelPayDialog = null;
    }

    public void dismissBalancePay2() {
        if (balancePay2Dialog != null) {
            balancePay2Dialog.dismiss();
        }
        balancePay2Dialog = null;
    }

    /**
     * As with the other reused dialogs, the isShowing check comes before dismiss and the slot is
     * emptied either way, so the next showPayDescDialog uses its new description.
     */
    public void dismissPayDesc() {
        if (payDescDialog != null && payDescDialog.isShowing()) {
            payDescDialog.dismiss();
        }
        payDescDialog = null;
    }

    /**
     * Emptying the slot here is the only way, besides its dismiss listener and dismissAll, for
     * showPayLoadingDialog to accept a new order and callback.
     */
    public void dismissPayLoading() {
        if (payLoadingDialog != null && payLoadingDialog.isShowing()) {
            payLoadingDialog.dismiss();
        }
        payLoadingDialog = null;
    }

    public void dismissBalancePay() {
        if (balancePayDialog != null) {
            balancePayDialog.dismiss();
        }
        balancePayDialog = null;
    }

    public void dismissPayMethod() {
        if (payMethodDialog != null) {
            payMethodDialog.dismiss();
        }
        payMethodDialog = null;
    }

    public void dismissDatePicker() {
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
        datePickerDialog = null;
    }

    public void dismissVoucherSelect() {
        if (voucherSelectDialog != null) {
            voucherSelectDialog.dismiss();
        }
        voucherSelectDialog = null;
    }

    public void dismissGiftCode() {
        if (giftCodeDialog != null) {
            giftCodeDialog.dismiss();
        }
        giftCodeDialog = null;
    }

    /**
     * Clears the reused confirm dialog; dismissAll does not call this, so an open confirm dialog
     * outlives dismissAll.
     */
    public void dismissConfirm() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }
        confirmDialog = null;
    }

    /**
     * dismissAll does not call this either, so the command gift dialog is cleared only here, by
     * its listener or by the next showCommandGift.
     */
    public void dismissCommandGift() {
        if (commandGiftDialog != null) {
            commandGiftDialog.dismiss();
        }
        commandGiftDialog = null;
    }

    /**
     * Replace pattern with the listener attached after show; the close only happens later, so the
     * listener is in place by then.
     */
    public ExitGameDialog showExitGameDialog(Context context) {
        if (exitGameDialog != null) {
            dismissExitGame();
        }
        exitGameDialog = new ExitGameDialog(context);
        exitGameDialog.show();
        exitGameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == exitGameDialog) {
                    dismissExitGame();
                }
            }
        });
        return exitGameDialog;
    }

    /**
     * Reuse pattern: type and listener reach only the constructor, so while a permission dialog is
     * tracked a second call shows it again with its original type and click handling.
     */
    public void showPermissionDialog(Context context, String type, View.OnClickListener listener) {
        if (permissionDialog == null) {
            permissionDialog = new PermissionDialog(context, type, listener);
        }
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == permissionDialog) {
                    dismissPermission();
                }
            }
        });
        permissionDialog.show();
    }

    /**
     * Replace pattern; the callback is given to the new dialog's constructor and the listener, set
     * after show, forgets it when it closes.
     */
    public SelectPhotoDialog showSelectPhotoDialog(Context context, ChoosePhotoFromCallBack callBack) {
        if (selectPhotoDialog != null) {
            dismissSelectPhoto();
        }
        selectPhotoDialog = new SelectPhotoDialog(context, callBack);
        selectPhotoDialog.show();
        selectPhotoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == selectPhotoDialog) {
                    dismissSelectPhoto();
                }
            }
        });
        return selectPhotoDialog;
    }

    /**
     * The date string and callback are passed only to the new picker's constructor; an existing
     * picker is closed first.
     */
    public DatePickerDialog showDatePickerDialog(Context context, String date, SelectDataCallBack callBack) {
        if (datePickerDialog != null) {
            dismissDatePicker();
        }
        datePickerDialog = new DatePickerDialog(context, date, callBack);
        datePickerDialog.show();
        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == datePickerDialog) {
                    dismissDatePicker();
                }
            }
        });
        return datePickerDialog;
    }

    /**
     * Replace pattern traced: a first call tracks dialog A; a second call runs dismissNotice,
     * which closes A and nulls the slot, then tracks a new dialog B. A's dismiss callback arrives
     * later, sees A is not the tracked B, and leaves B alone.
     */
    public NoticeDialog showNoticeDialog(Context context, String content) {
        if (noticeDialog != null) {
            dismissNotice();
        }
        noticeDialog = new NoticeDialog(context, content);
        noticeDialog.show();
        noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == noticeDialog) {
                    dismissNotice();
                }
            }
        });
        return noticeDialog;
    }

    /**
     * Shares the cancelPayDialog slot with showCancelPayDialogWithFlag, so either one replaces a
     * dialog made by the other.
     */
    public CancelPayDialog showCancelPayDialog(Context context, ActionCallBack callBack) {
        if (cancelPayDialog != null) {
            dismissCancelPay();
        }
        cancelPayDialog = new CancelPayDialog(context, callBack);
        cancelPayDialog.show();
        cancelPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == cancelPayDialog) {
                    dismissCancelPay();
                }
            }
        });
        return cancelPayDialog;
    }

    /**
     * Differs from showCancelPayDialog only in passing true as the constructor's third argument;
     * tracking, listener and return are identical.
     */
    public CancelPayDialog showCancelPayDialogWithFlag(Context context, ActionCallBack callBack) {
        if (cancelPayDialog != null) {
            dismissCancelPay();
        }
        cancelPayDialog = new CancelPayDialog(context, callBack, true);
        cancelPayDialog.show();
        cancelPayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == cancelPayDialog) {
                    dismissCancelPay();
                }
            }
        });
        return cancelPayDialog;
    }

    /**
     * Pre-order info, pay info wrapper, method list and callback all go to the new dialog's
     * constructor; any tracked dialog of this kind is closed and forgotten first.
     */
    public BalancePayDialog2 showBalancePay2Dialog(Context context, PreOrderInfo preOrderInfo, PayInfoWrapper infoWrapper,
                                                   ArrayList<PayMethodItemInfo> payMethodItemInfo, ActionCallBack callBack) {
        if (balancePay2Dialog != null) {
            dismissBalancePay2();
        }
        balancePay2Dialog = new BalancePayDialog2(context, preOrderInfo, infoWrapper, payMethodItemInfo, callBack);
        balancePay2Dialog.show();
        balancePay2Dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == balancePay2Dialog) {
                    dismissBalancePay2();
                }
            }
        });
        return balancePay2Dialog;
    }

    /**
     * Reuse pattern: description is used only when the slot is empty, so a second call while one
     * is tracked shows the earlier text again.
     */
    public void showPayDescDialog(Context context, String description) {
        if (payDescDialog == null) {
            payDescDialog = new PayDescDialog(context,description);
        }
        payDescDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == payDescDialog) {
                    dismissPayDesc();
                }
            }
        });
        payDescDialog.show();
    }

    /**
     * Reuse pattern: the order info and callback given here are ignored while a pay-loading dialog
     * is tracked; the existing dialog is shown again with its first order.
     */
    public PayLoadingDialog showPayLoadingDialog(Context context, PayOrderInfo payOrderInfo, ActionCallBack callBack) {
        if (payLoadingDialog == null) {
            payLoadingDialog = new PayLoadingDialog(context, payOrderInfo, callBack);
        }
        payLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == payLoadingDialog) {
                    dismissPayLoading();
                }
            }
        });
        payLoadingDialog.show();
        return payLoadingDialog;
    }

    /**
     * Unlike setLoadingMessage, this does not check isShowing; it updates any tracked dialog,
     * hidden or not, and skips only null text.
     */
    public void setPayLoadingMessage(CharSequence text) {
        if (payLoadingDialog != null && text != null) {
            payLoadingDialog.setMessage(text);
        }
    }

    /**
     * Replace pattern; the old balance-pay dialog is closed and forgotten before the new one is
     * built from the pre-order and pay info.
     */
    public BalancePayDialog showBalancePayDialog(Context context, PreOrderInfo preOrderInfo, PayInfoWrapper infoWrapper,
                                                 ActionCallBack callBack) {
        if (balancePayDialog != null) {
            dismissBalancePay();
        }
        balancePayDialog = new BalancePayDialog(context, preOrderInfo, infoWrapper, callBack);
        balancePayDialog.show();
        balancePayDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == balancePayDialog) {
                    dismissBalancePay();
                }
            }
        });
        return balancePayDialog;
    }

    public GiftCodeDialog showGiftCodeDialog(Context context, String productId) {
        if (giftCodeDialog != null) {
            dismissGiftCode();
        }
        giftCodeDialog = new GiftCodeDialog(context, productId);
        giftCodeDialog.show();
        giftCodeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The dismiss of a replaced dialog arrives later; it must not close its successor.
                if (dialog == giftCodeDialog) {
                    dismissGiftCode();
                }
            }
        });
        return giftCodeDialog;
    }

    /**
     * Same replace sequence as showBalancePay2Dialog, applied to the payMethodDialog slot.
     */
    public PayMethodDialog showPayMethodDialog(Context context, PreOrderInfo preOrderInfo, PayInfoWrapper infoWrapper, ArrayList<PayMethodItemInfo> payMethodItemInfo, ActionCallBack callBack) {
        if (payMethodDialog != null) {
            dismissPayMethod();
        }
        payMethodDialog = new PayMethodDialog(context, preOrderInfo, infoWrapper, payMethodItemInfo, callBack);
        payMethodDialog.show();
        payMethodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == payMethodDialog) {
                    dismissPayMethod();
                }
            }
        });
        return payMethodDialog;
    }

    /**
     * Reuse pattern: content and listener take effect only when no confirm dialog is tracked.
     */
    public void showConfirmDialog(Context context, int content, View.OnClickListener listener) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(context, content, listener);
        }
        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == confirmDialog) {
                    dismissConfirm();
                }
            }
        });
        confirmDialog.show();
    }

    /**
     * The amount and voucher list go only to the new dialog's constructor, so changing them means
     * calling this again, which replaces the tracked dialog.
     */
    public VoucherSelectDialog showVoucherSelectDialog(Context context, double amount, ArrayList<PayVoucher> vouchers, ActionCallBack callBack) {
        if (voucherSelectDialog != null) {
            dismissVoucherSelect();
        }
        voucherSelectDialog = new VoucherSelectDialog(context, amount, vouchers, callBack);
        voucherSelectDialog.show();
        voucherSelectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == voucherSelectDialog) {
                    dismissVoucherSelect();
                }
            }
        });
        return voucherSelectDialog;
    }

    /**
     * Replace pattern for the command gift dialog; the submit listener is passed to its
     * constructor.
     */
    public CommandGiftDialog showCommandGift(Context context, CommandGiftDialog.SubmitCommandGiftListener listener) {
        if (commandGiftDialog != null) {
            dismissCommandGift();
        }
        commandGiftDialog = new CommandGiftDialog(context, listener);
        commandGiftDialog.show();
        commandGiftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (dialog == commandGiftDialog) {
                    dismissCommandGift();
                }
            }
        });
        return commandGiftDialog;
    }

    /**
     * Returns false when nothing is tracked; otherwise it reports the tracked dialog's own
     * isShowing, so a tracked but hidden dialog also yields false. The queries below follow the
     * same rule for their own slots.
     */
    public boolean isLoggingShowing() {
        if (loggingDialog == null) {
            return false;
        } else {
            return loggingDialog.isShowing();
        }
    }

    public boolean isSelectPhotoShowing() {
        if (selectPhotoDialog == null) {
            return false;
        } else {
            return selectPhotoDialog.isShowing();
        }
    }

    public boolean isBalancePayShowing() {
        if (balancePayDialog == null) {
            return false;
        } else {
            return balancePayDialog.isShowing();
        }
    }

    /**
     * isAnyDialogShowing does not consult this query, so an exit-game dialog on screen does not
     * make that method return true.
     */
    public boolean isExitGameShowing() {
        if (exitGameDialog == null) {
            return false;
        } else {
            return exitGameDialog.isShowing();
        }
    }

    public boolean isConfirmShowing() {
        if (confirmDialog == null) {
            return false;
        } else {
            return confirmDialog.isShowing();
        }
    }

    public boolean isCancelPayShowing() {
        if (cancelPayDialog == null) {
            return false;
        } else {
            return cancelPayDialog.isShowing();
        }
    }

    public boolean isPayLoadingShowing() {
        if (payLoadingDialog == null) {
            return false;
        } else {
            return payLoadingDialog.isShowing();
        }
    }

    /**
     * Like isExitGameShowing, this is not part of isAnyDialogShowing.
     */
    public boolean isGiftCodeShowing() {
        if (giftCodeDialog == null) {
            return false;
        } else {
            return giftCodeDialog.isShowing();
        }
    }

    public boolean isBalancePay2Showing() {
        if (balancePay2Dialog == null) {
            return false;
        } else {
            return balancePay2Dialog.isShowing();
        }
    }

    public boolean isPayDescShowing() {
        if (payDescDialog == null) {
            return false;
        } else {
            return payDescDialog.isShowing();
        }
    }

    public boolean isPermissionShowing() {
        if (permissionDialog == null) {
            return false;
        } else {
            return permissionDialog.isShowing();
        }
    }

    public boolean isDatePickerShowing() {
        if (datePickerDialog == null) {
            return false;
        } else {
            return datePickerDialog.isShowing();
        }
    }

    public boolean isVoucherSelectShowing() {
        if (voucherSelectDialog == null) {
            return false;
        } else {
            return voucherSelectDialog.isShowing();
        }
    }

    public boolean isPayMethodShowing() {
        if (payMethodDialog == null) {
            return false;
        } else {
            return payMethodDialog.isShowing();
        }
    }

    /**
     * Checks eleven slots in a fixed order and returns at the first one showing: date picker,
     * photo choice, voucher, balance pay, cancel pay, pay loading, permission, confirm, pay
     * description, balance pay 2 and pay method. Login, loading, notice, gift code, exit game and
     * other kinds are not consulted. For example, with only a gift code dialog open the result is
     * false.
     */
    public boolean isAnyDialogShowing() {
        if (this.isDatePickerShowing()) {
            return true;
        }
        if (this.isSelectPhotoShowing()) {
            return true;
        }
        if (this.isVoucherSelectShowing()) {
            return true;
        }
        if (this.isBalancePayShowing()) {
            return true;
        }
        if (this.isCancelPayShowing()) {
            return true;
        }
        if (this.isPayLoadingShowing()) {
            return true;
        }
        if (this.isPermissionShowing()) {
            return true;
        }
        if (this.isConfirmShowing()) {
            return true;
        }
        if (this.isPayDescShowing()) {
            return true;
        }
        if (this.isBalancePay2Showing()) {
            return true;
        }
        if (this.isPayMethodShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Closes and forgets twenty-six kinds, from the loading dialog through the payment dialogs.
     * The notice, command gift, confirm, H5, description, send, photo viewer and bottom sheet
     * slots are not touched, so those dialogs stay open and tracked after this call.
     */
    public void dismissAll() {
        this.dismissLoading();
        // The no-argument form forgets whichever login dialog is tracked, unlike
        // dismissLogin(closed), which acts only on a matching instance.
        this.dismissLogin();
        this.dismissRegister();
        this.dismissRegisterEmail();
        this.dismissResetPassword();
        // Emptying the logging slot here means the next showLoginingDialog, of either overload,
        // builds a dialog with that call's arguments instead of reshowing an old one.
        this.dismissLogging();
        this.dismissAgreement();
        this.dismissFindPasswordByEmail();
        this.dismissRegisterByPhone();
        this.dismissPhoneRegisterPassword();
        this.dismissLogoutConfirm();
        this.dismissBindPhone();
        this.dismissFindPasswordSelect();
        this.dismissFindPwdByPhone();
        this.dismissGiftCode();
        this.dismissExitGame();
        this.dismissDatePicker();
        this.dismissVoucherSelect();
        this.dismissSelectPhoto();
        this.dismissCancelPay();
        this.dismissBalancePay();
        // Emptying the reused permission, pay-loading and pay-description slots lets the next show
        // calls for those kinds use fresh arguments.
        this.dismissPermission();
        this.dismissPayLoading();
        this.dismissPayDesc();
        this.dismissBalancePay2();
        this.dismissPayMethod();
    }
}

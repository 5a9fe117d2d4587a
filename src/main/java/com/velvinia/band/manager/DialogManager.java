/*
 * Holds at most one update dialog and one loading dialog, in static fields of a lazily created
 * singleton. Showing either kind first dismisses and drops the one already held. The dismiss
 * methods close the held dialog and clear its field, so the next show starts fresh.
 */
package com.velvinia.band.manager;

import android.content.Context;
import android.content.DialogInterface;

import com.velvinia.band.model.bean.UpdataResponse;
import com.velvinia.band.view.dialog.UpdataDialog;
import com.velvinia.band.view.dialog.UploadLoadingDialog;

public class DialogManager {

    private static UpdataDialog updateDialog;
    private static UploadLoadingDialog loadingDialog;

    private static DialogManager instance;

    private DialogManager(){
    }

    public static DialogManager getInstance(){

        if (instance == null){
            instance = new DialogManager();
        }
        return instance;
    }

    /**
     * updata 更新对话框
     */
    public void showUpdateDialog(Context context, UpdataResponse updata) {

        if (updateDialog != null) {

            dismissUpdateDialog();
        }

        updateDialog = new UpdataDialog(context, updata);

        updateDialog.show();

        // The listener clears the static field only when it still holds the dialog it was
        // attached to.
        updateDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

                // When a newer dialog has replaced this one, the old dialog's dismissal arrives
                // with the field already pointing at the new dialog. This check keeps it from
                // closing that one.
                if (updateDialog == dialog) {
                    dismissUpdateDialog();
                }

            }
        });
    }

    /**
     * 取消 加载等待框对象
     */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // The field is cleared even when it was already null. The loading dialog has no dismiss
        // listener, so if it is closed some other way it stays referenced until this runs or the
        // next show.
        loadingDialog = null;
    }

    /**
     * 取消更新对话框
     */
    public void dismissUpdateDialog() {

        if (updateDialog != null) {
            updateDialog.dismiss();
        }
        updateDialog = null;
    }

    /**
     * 打开数据加载等待框
     */
    public void showLoadingDialog(Context context) {

        if (loadingDialog != null) {

            dismissLoadingDialog();
        }

        loadingDialog = new UploadLoadingDialog(context);

        loadingDialog.show();
    }
}

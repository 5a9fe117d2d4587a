/*
 * Shows a loading dialog with a frame animation and a message while an upload runs. onCreate
 * inflates the layout by name, finds the image and text views, then starts the animation from the
 * image's background. Dismissing the dialog stops that animation and tells DialogManager's shared
 * instance to dismiss its loading dialog. setMsg replaces the text, falling back to a named string
 * resource on null.
 */
package com.velvinia.band.view.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.band.base.BaseDialog;
import com.velvinia.band.manager.DialogManager;
import com.velvinia.band.utils.ResourceUtils;

/**
 * 上传加载对话框
 */
public class UploadLoadingDialog extends BaseDialog {

    private ImageView mIvLoading;
    private TextView mTvMsg;
    private AnimationDrawable mAnim;
    private View contentView;

    public UploadLoadingDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate( mContext.getResources().getIdentifier("film_upload_loading_view", "layout", getContext().getPackageName()), null);
        setContentView(contentView);
        // initView must come first because initData reads mIvLoading's background. That background
        // must be an AnimationDrawable, or the cast throws ClassCastException.
        initView();
        initData();
    }

    private void initData() {
        mAnim = (AnimationDrawable) mIvLoading.getBackground();
        mAnim.start();
    }


    /**
     * mTvMsg is assigned in onCreate, so this needs the dialog to be created first. A null msg
     * restores the default loading text.
     */
    public void setMsg(String msg) {
        if (msg == null) {
            mTvMsg.setText(ResourceUtils.getStringByName(mContext, "film_jhlayout_upload_loading"));
        } else {
            mTvMsg.setText(msg);
        }
    }

    private void initView() {
        int load_iv = mContext.getResources().getIdentifier("film_upload_loading_iv", "id", getContext().getPackageName());
        int load_tv = mContext.getResources().getIdentifier("film_upload_loading_tv", "id", getContext().getPackageName());
        mIvLoading = (ImageView) contentView.findViewById(load_iv);
        mTvMsg = (TextView)  contentView.findViewById(load_tv);
        mTvMsg.setText(ResourceUtils.getStringByName(mContext, "film_jhlayout_upload_loading"));

        //对话框关闭时停止动画并通知管理器
        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (mAnim != null) {
                    mAnim.stop();
                }
                DialogManager.getInstance().dismissLoadingDialog();
            }
        });
    }
}

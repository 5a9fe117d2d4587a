/*
 * Provides a base for dialogs that supply their own layout. The constructor records the host
 * Context, removes the title bar and frame background, and makes the dialog non-cancelable.
 * onCreate then asks the subclass for its root view through createContentView, installs it and
 * calls bindViews. show displays the dialog only for a live Activity and then dims what lies
 * behind it. Subclasses read contentView and hostContext from here.
 */
package com.velvinia.wire.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velvinia.wire.sdk.FilmGame;

public abstract class BaseDialog extends Dialog
{


    protected Context hostContext;
    public View contentView;

    public BaseDialog(Context hostContext)
    {
        super(hostContext);

        // Passing the application context itself, which equals its own getApplicationContext(), is
        // rejected here.
        if (hostContext.getClass().equals("Application") || (hostContext.equals(hostContext.getApplicationContext())))
        {
            throw new IllegalArgumentException("BaseNothingDialog of Context can't be ApplicationContext!!!");
        }

        this.hostContext = hostContext;
        // Must run before any content is set, because Window.requestFeature is refused once
        // content has been added; onCreate sets the content later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (getWindow() != null)
        {
            //消除dialog本身的边框的背景颜色的设置。保证自己的布局文件可可以用的。
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // By default, a back press or an outside tap does nothing; onCreate relaxes both only when
        // building the content fails.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /**
     * 获取初始化时候的context
     */
    public Context getHostContext()
    {
        return hostContext;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {

            // createContentView must run before bindViews, because subclasses look up widgets in
            // contentView. Any exception from either call is caught and logged, and the dialog
            // still opens but becomes cancelable so the user can dismiss it.
            View view = createContentView();
            contentView = view;
            setContentView(view);
            setupWindow();
            bindViews();
        } catch (Exception e)
        {
            Log.e("BaseDialog", "Failed to create dialog content", e);
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public void show()
    {
        //只有当当前HostContext的Activity对应没有被销毁的时候有弹窗浮现
        if (hostContext instanceof Activity) {
            if( !((Activity) hostContext).isFinishing()) {
                super.show();
            }
        } else if((FilmGame.getContext() instanceof Activity) && !((Activity) FilmGame.getContext()).isFinishing()) {
            super.show();
        }

        // This block runs whether or not super.show() was called. dimAmount takes effect only with
        // FLAG_DIM_BEHIND set, which gives a half-strength dim behind the dialog.
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.alpha = 1f;// 透明度
            attributes.dimAmount = 0.5f;
            getWindow().setAttributes(attributes);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            //允许输入框获取焦点并弹出软键盘
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    private void setupWindow() {
    }

    public abstract View createContentView();

    public abstract void bindViews();
}

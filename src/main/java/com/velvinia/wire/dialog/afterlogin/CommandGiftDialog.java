/*
 * Collects a gift code from the user and passes it to a listener supplied by the caller. onCreate
 * loads the layout by resource name through ReflectResource and gives it a background. initViews
 * then finds the close button, the code field and the submit button inside that root view, and
 * bindListeners sends their clicks to onClick. Close is handled by DialogManager's
 * dismissCommandGift. Submit trims the text, then shows a prompt toast if it is empty or hands the
 * code to the listener.
 */
package com.velvinia.wire.dialog.afterlogin;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.velvinia.wire.base.BaseDialog3;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.widget.plugin.YLEditText;
import com.pudding.resloader.ReflectResource;

public class CommandGiftDialog extends BaseDialog3 implements View.OnClickListener{
    private ImageView closeButton;
    private YLEditText codeEdit;
    private Button submitButton;
    private View rootView;
    /**
     * Receives only non-empty trimmed codes; it is called without a null check, so it must be
     * non-null by the time submit is pressed.
     */
    private SubmitCommandGiftListener submitListener;

    public CommandGiftDialog(Context context, SubmitCommandGiftListener submitListener) {
        super(context);
        // onCreate reads this.context to load the layout, so it is set before the dialog is shown.
        this.context = context;
        this.submitListener = submitListener;
    }

    private void bindListeners(){
        closeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }
    /**
     * Lookups search rootView by widget name, so this must run after onCreate has assigned
     * rootView.
     */
    private void initViews(){
        closeButton = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_iv_command_gift_close");
        codeEdit = (YLEditText) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_et_command_gift_code");
        submitButton = (Button) ReflectResource.getInstance(getContext()).getWidgetView(rootView,"film_bt_command_gift_submit");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == closeButton.getId()){
            DialogManager.getInstance().dismissCommandGift();
        }else if (v.getId() == submitButton.getId()){
            // Trimming makes whitespace-only input count as empty: "  " becomes "", which shows
            // the toast instead of calling the listener.
            String code = codeEdit.getEditableText().toString().trim();
            if (TextUtils.isEmpty(code)){
                ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_layout_gift_command_et_lable"),getContext());
            }else {
                submitListener.getCommandGiftCode(code);
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = ReflectResource.getInstance(this.context).getLayoutView("film_dialog_command_gift");
        rootView.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_default"));
        setContentView(rootView);
        // Views are looked up before listeners are bound; the other order would call
        // setOnClickListener on null fields.
        initViews();
        bindListeners();
    }

    public interface SubmitCommandGiftListener{
        void getCommandGiftCode(String code);
    }
}

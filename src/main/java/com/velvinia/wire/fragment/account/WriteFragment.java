/*
 * Opens the account flow by showing the user's avatar and name, which come from the fragment
 * arguments. onCreateView reads avatarPicture, userName and userID from the arguments, finds the
 * widgets by resource name and then fills them. Commit calls AddCodeController.getAddCode with an
 * empty string. Only result code 1 moves on, opening WriteTwoFragment with userName through
 * goForwordAndClose; any other code leaves this screen as it is.
 */
package com.velvinia.wire.fragment.account;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.control.AddCodeController;
import com.velvinia.wire.widget.CircleImageView;
import com.pudding.resloader.ReflectResource;

public class WriteFragment extends Fragment implements View.OnClickListener {
    //标题栏
    private RelativeLayout titleBar;
    //返回按钮
    private ImageView backButton;
    //内容布局
    private View rootView;
    private CircleImageView avatarView;
    private TextView nameText, commitButton;
    /**
     * Read from the "userID" argument in onCreateView.
     */
    private String userId;
    private String avatarUrl,userName;

    @Override
    public void onClick(View view) {
        if (view.getId() == backButton.getId()) {
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
        }else if (view.getId() == commitButton.getId()){
            // Each commit tap creates a new controller; no earlier request is tracked or
            // cancelled.
            AddCodeController addCodeController = new AddCodeController(getContext());
            addCodeController.getAddCode(new ActionCallBack() {
                @Override
                public void onActionResult(int resultCode, Object obj) {
                    // Only result code 1 moves forward; other codes give no feedback on this
                    // screen.
                    if(resultCode==1){
                        Fragment IDFragment = new WriteTwoFragment();
                        Bundle  bundle=new Bundle();
                        // Only userName is passed on, under the "userName" key that
                        // WriteTwoFragment reads.
                        bundle.putString("userName",userName);
                        IDFragment.setArguments(bundle);
                        ((Sidebar$TransPluginActivity) getActivity()).goForwordAndClose(IDFragment);
                    }
                }
            },"");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (View) ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_write");
        // getArguments is dereferenced directly, so this fragment must be created with arguments
        // set.
        avatarUrl = getArguments().getString("avatarPicture");
        userName = getArguments().getString("userName");
        userId = getArguments().getString("userID");
        initViews();
        fillViews();
        return rootView;
    }

    private void fillViews() {
        // The default head image is set first, then ImageLoader2 loads avatarUrl into the same
        // view.
        avatarView.setImageDrawable((Drawable) ReflectResource.getInstance(getContext()).getDrawable("film_ic_account_main_default_head"));
        ImageLoader2.loadImage(getActivity(),avatarUrl,avatarView);
        nameText.setText(userName);
    }

    private void initViews() {
        // Widgets are looked up by resource name in rootView, so this must run after the layout is
        // loaded in onCreateView.
        backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_iv_account_main_uppassword_back");
        titleBar = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_uppasswd_rlay_account_main_uppassword_titlebody");
        avatarView = (CircleImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_frg_write_head");
        commitButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_frg_commit");
        nameText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_frg_write_name");
        //设置界面控件背景
        backButton.setBackgroundDrawable((Drawable) ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleBar.setBackgroundDrawable((Drawable) ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
        //设置返回按钮背景
        backButton.setImageDrawable((Drawable) ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
        // Both clicks go to onClick, which tells them apart by view id.
        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
    }
}

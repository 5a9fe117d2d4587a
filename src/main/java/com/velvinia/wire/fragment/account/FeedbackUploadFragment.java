/*
 * Collects a user's feedback report (a chosen problem type, a description, an email, optional
 * service and role fields, and up to five pictures) and submits it. Layout widgets and strings are
 * looked up by name through ReflectResource, and the page moves between screens through the
 * hosting Sidebar$TransPluginActivity. Pictures come from the camera or the gallery, and the
 * results arrive through a callback registered globally on AppManager. Submitting first uploads,
 * one at a time, each picture that has no remote URL yet, and writes each returned URL back into
 * the shared pictures list. It then re-runs commitFeedback, which finds no pending pictures and
 * sends the report through FeedbackController.
 */
package com.velvinia.wire.fragment.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.adapter.FeedbackAdapter;
import com.velvinia.wire.adapter.FeedbackPicAdapter;
import com.velvinia.wire.base.BaseLoadFragment;
import com.velvinia.wire.bean.FeedbackInfo;
import com.velvinia.wire.bean.PictrueInfo;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.ChangeHeadCallBack;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.ChoosePhotoFromCallBack;
import com.velvinia.wire.control.FeedbackController;
import com.velvinia.wire.control.FeedbackUploadController;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.CacheDirUtil;
import com.velvinia.wire.util.CameraIntentUtil;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.UriPathUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.pudding.resloader.ReflectResource;

import java.io.File;
import java.util.ArrayList;

public class FeedbackUploadFragment extends BaseLoadFragment {

    /**
     * User for this page. It supplies the customer-service address and is passed on to the
     * feedback list after a successful commit; it is also kept in the arguments so it survives
     * re-creation.
     */
    private UserInfo userInfo;

    //返回
    private ImageView backImage;
    //客服
    private ImageView serviceImage;
    //反馈问题类型
    private CheckBox typeCheckBox;
    //问题内容字数
    private TextView textSumView;
    //问题内容
    private EditText problemContentEdit;
    //邮箱地址
    private EditText emailEdit;
    //在线客服
    private EditText serviceEdit;
    //角色名称
    private EditText roleNameEdit;
    //问题图片
    private GridView picGrid;
    //上传
    private TextView retryView;
    //问题类型弹窗
    private PopupWindow typePopup;
    private View popupView;
    private ListView typeList;
    private FeedbackAdapter typeAdapter;

    /**
     * Problem type picked from the popup; commitFeedback refuses to submit while it is null.
     */
    private FeedbackInfo selectedFeedback;
    private FeedbackPicAdapter picAdapter;
    /**
     * Backs the picture grid. Index 0 starts as an empty PictrueInfo that acts as the "add" tile,
     * and new pictures are inserted at index 1, so the newest shows first after the tile.
     */
    private ArrayList<PictrueInfo> pictures;

    private ChoosePhotoFromCallBack photoChooseCallBack;
    private File cameraFile;
    /**
     * Absolute path of the file the camera was told to write. The result callback uses it when the
     * camera returns no data Uri, and each result path clears it.
     */
    private String pendingPicPath;

    /**
     * The running commit and the running picture upload; each is cancelled before it is replaced
     * and again in onDestroy.
     */
    private FeedbackController commitTask;
    private FeedbackUploadController uploadTask;
    private ActionCallBack commitCallBack;

    private static final String KEY_USER_INFO = "KEY_USER_INFO";

    /** For the system's re-creation of the page; the user is then read back from the arguments. */
    public FeedbackUploadFragment() {
    }

    /**
     * Stores the user both in the field and in the arguments Bundle, so a system re-creation
     * through the no-argument constructor can still recover it in onCreateView.
     */
    public FeedbackUploadFragment(UserInfo userInfo) {
        this.userInfo = userInfo;
        Bundle args = new Bundle();
        args.putSerializable(KEY_USER_INFO, userInfo);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null only when the page was re-created through the no-argument constructor; the user is
        // then read back from the Serializable argument.
        if (userInfo == null) userInfo = (UserInfo) getArguments().getSerializable(KEY_USER_INFO);
        super.onCreateView(inflater, container, savedInstanceState);
        // Order matters: initViews finds typeList and picGrid, which initFeedbackData and
        // bindListeners use. photoChooseCallBack is assigned afterwards by initCallbacks, which
        // works because the grid listener reads it only at click time.
        initViews();
        initFeedbackData();
        bindListeners();
        initCallbacks();
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Cancel any running upload or commit, and drop the global photo-result callback, so no
        // callback reaches a fragment that is already destroyed.
        super.onDestroy();
        if (uploadTask != null) {
            uploadTask.cancelTask();
            uploadTask = null;
        }
        if (commitTask != null) {
            commitTask.cancelTask();
            commitTask = null;
        }
        // The AppManager callback refers to this fragment's views and list, so it is cleared to
        // stop later activity results from reaching a dead page.
        AppManager.getInstance().setChangeHeadCallBack(null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only the camera request that openCamera makes on API 23+ with target 23+. If the
        // permission is granted, openCamera runs again and now passes its permission check.
        if (requestCode == 1895 && Build.VERSION.SDK_INT >= 23 && getActivity().getApplicationInfo().targetSdkVersion >= 23) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                ToastUtil.show(ReflectResource.getInstance(getContext()).getString("film_java_dialog_camera_permission"), getActivity());
            }
        }
    }

    @Override
    public String getLayoutName() {
        return "film_fragment_account_feedback";
    }

    private void initViews() {
        backImage = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedback_img_back");
        serviceImage = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedback_img_service");
        typeCheckBox = (CheckBox) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedback_cb_type");
        textSumView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedback_tv_text_sum");
        problemContentEdit = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedback_et_problem_content");
        emailEdit = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedback_et_email");
        serviceEdit = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedback_et_service");
        roleNameEdit = (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedback_et_role_name");
        picGrid = (GridView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_feedback_list_pic");
        retryView = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_view_err_nomal_retry");
        popupView = ReflectResource.getInstance(getActivity()).getLayoutView("film_pop_options_feedback");
        typeList = (ListView) ReflectResource.getInstance(getActivity()).getWidgetView(popupView, "film_feedback_acc_list");
        // Puts the initial focus on the back button, so the page opens without a text field
        // focused.
        backImage.setFocusable(true);
        backImage.setFocusableInTouchMode(true);
        backImage.requestFocus();
        backImage.requestFocusFromTouch();
    }

    private void initFeedbackData() {
        // Five fixed problem types; the ids "1" to "5" are what uploadFeedback later receives as
        // the feedback type.
        ArrayList<FeedbackInfo> lsit = new ArrayList<>();
        FeedbackInfo feedback_1 = new FeedbackInfo("1", ReflectResource.getInstance(getActivity()).getString("film_layout_account_feedback_question_1"));
        FeedbackInfo feedback_2 = new FeedbackInfo("2", ReflectResource.getInstance(getActivity()).getString("film_layout_account_feedback_question_2"));
        FeedbackInfo feedback_3 = new FeedbackInfo("3", ReflectResource.getInstance(getActivity()).getString("film_layout_account_feedback_question_3"));
        FeedbackInfo feedback_4 = new FeedbackInfo("4", ReflectResource.getInstance(getActivity()).getString("film_layout_account_feedback_question_4"));
        FeedbackInfo feedback_5 = new FeedbackInfo("5", ReflectResource.getInstance(getActivity()).getString("film_layout_account_feedback_question_5"));
        lsit.add(feedback_1);
        lsit.add(feedback_2);
        lsit.add(feedback_3);
        lsit.add(feedback_4);
        lsit.add(feedback_5);
        //问题反馈类型
        typeAdapter = new FeedbackAdapter(getActivity(), lsit);
        typeList.setAdapter(typeAdapter);
        //图片
        pictures = new ArrayList<PictrueInfo>();
        // The empty entry is the "add picture" tile: it has no local path or URL, so tapping it
        // opens the photo-source dialog.
        pictures.add(new PictrueInfo());
        picAdapter = new FeedbackPicAdapter(getActivity(), pictures);
        picGrid.setAdapter(picAdapter);
    }

    private void bindListeners() {

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        serviceImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built-in default address, used unless the user carries a non-empty
                // customer-service URL of their own.
                String customerServiceUrl = "https://support.example/chat?_type=wpa&qidian=true";
                if (null != userInfo && !TextUtils.isEmpty(userInfo.getCustomerServiceUrl())) {
                    customerServiceUrl = userInfo.getCustomerServiceUrl();
                }
                AccountServiceFragment serviceFragment = new AccountServiceFragment(customerServiceUrl);
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentForword(serviceFragment);
            }
        });
        typeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (typePopup != null && typePopup.isShowing()) {
                    dismissTypePopup();
                } else {
                    showTypePopup();
                }
            }
        });
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitFeedback();
            }
        });
        problemContentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 300, for example "42/300". The number is only
                // displayed here; commitFeedback enforces a minimum of 10 characters, not this
                // maximum.
                textSumView.setText(problemContentEdit.getText().length() + "/300");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedFeedback = typeAdapter.getItem(position);
                // Switches the checkbox text to the normal dark colour and shows the chosen type
                // in place of the prompt.
                typeCheckBox.setTextColor(ReflectResource.getInstance(getActivity()).getColor("film_black_313333"));
                typeCheckBox.setText(selectedFeedback.getContent());
                dismissTypePopup();
            }
        });
        picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LanguageUtil.hideKeyboard(getActivity(), rootView);
                PictrueInfo tempPic = (PictrueInfo) picAdapter.getItem(position);
                // Only the empty "add" tile opens the photo dialog; tapping a picture already
                // chosen does nothing.
                if (TextUtils.isEmpty(tempPic.getLocalPath()) && TextUtils.isEmpty(tempPic.getUrl())) {
                    DialogManager.getInstance().showSelectPhotoDialog(getContext(), photoChooseCallBack);
                }
            }
        });
    }

    /**
     * Plays the hide animation and dismisses the popup only when it ends, so the window stays
     * until the animation has run. Dismissal then fires the listener set in showTypePopup.
     */
    private void dismissTypePopup() {
        if (typePopup != null) {
            Animation animation = ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "film_anim_pop_hide");
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    typePopup.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            typePopup.getContentView().startAnimation(animation);
        }
    }


    private void initCallbacks() {

        // State 0 takes a photo, 1 picks from the gallery, and any other value is ignored.
        photoChooseCallBack = new ChoosePhotoFromCallBack() {
            @Override
            public void onChooseResult(int state) {
                if (state == 0) {
                    openCamera();
                } else if (1 == state) {
                    openPicChooser();
                }
            }
        };

        // Registered globally, so it receives activity results whatever their request code. Only
        // RESULT_OK is handled; any other result leaves pendingPicPath as it is.
        AppManager.getInstance().setChangeHeadCallBack(new ChangeHeadCallBack() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    // No data Uri means the camera result, so the picture is taken from the file
                    // path saved in openCamera, provided that file exists.
                    if (data == null || data.getData() == null) {
                        if (TextUtils.isEmpty(pendingPicPath) || !new File(pendingPicPath).exists()) {
                            ToastUtil.show(ReflectResource.getInstance(getActivity()).getString("film_java_control_feedback_select_pic_fail_noexsit"), getActivity());
                            pendingPicPath = null;
                            return;
                        }
                        pictures.add(1, new PictrueInfo(pendingPicPath + "", null));
                    } else {
                        // A gallery result: the content Uri is resolved to a file path, and the
                        // picture is rejected if the path is empty, already in the list, or not an
                        // existing file.
                        String filePath = UriPathUtil.getPath(getActivity(), data.getData());

                        if (TextUtils.isEmpty(filePath)) {
                            ToastUtil.show(ReflectResource.getInstance(getActivity()).getString("film_java_control_feedback_select_pic_fail"), getActivity());
                            pendingPicPath = null;
                            return;
                        }
                        for (PictrueInfo pic : pictures) {
                            if (pic != null && filePath.equals(pic.getLocalPath())) {
                                ToastUtil.show(ReflectResource.getInstance(getActivity()).getString("film_java_control_feedback_select_pic_fail_repeat"), getActivity());
                                pendingPicPath = null;
                                return;
                            }
                        }
                        File file = new File(filePath);
                        if (!file.exists()) {
                            ToastUtil.show(ReflectResource.getInstance(getActivity()).getString("film_java_control_feedback_select_pic_fail_noexsit"), getActivity());
                            pendingPicPath = null;
                            return;
                        }
                        pictures.add(1, new PictrueInfo(UriPathUtil.getPath(getActivity(), data.getData()), null));
                    }
                    // Caps the grid at five entries by dropping the "add" tile. Trace: [tile]
                    // grows to [tile, p1] … [tile, p4, p3, p2, p1] (size 5); the fifth picture
                    // makes size 6, the tile at index 0 is removed, and no empty item is left to
                    // open the dialog again.
                    if (pictures.size() > 5) {
                        pictures.remove(0);
                    }
                    picAdapter.notifyDataSetChanged();
                    pendingPicPath = null;
                }
            }
        });
        commitCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object ob) {
                // Result 1 is success: the global photo callback is cleared and this page is
                // replaced by the feedback list. Any other result hides the loading view and shows
                // the returned String message, or a generic failure text.
                if (result == 1) {
                    AppManager.getInstance().setChangeHeadCallBack(null);
                    FeedbackListFragment feedbackListFragment = new FeedbackListFragment(userInfo);
                    ((Sidebar$TransPluginActivity) getActivity()).goForwordAndClose(feedbackListFragment);
                } else {
                    hideLoading();
                    if (ob instanceof String) {
                        ToastUtil.show((String) ob, getActivity());
                    } else {
                        ToastUtil.show(ReflectResource.getInstance(getActivity()).getString("film_java_control_feedback_upload_fail"), getActivity());
                    }
                }
            }
        };
    }

    private void showTypePopup() {
        // The checkbox is unchecked while the popup is open and rechecked by the dismiss listener,
        // so its checked state means the popup is closed.
        typeCheckBox.setChecked(false);
        // Created once and reused: 10 px narrower than the checkbox, 160 dp tall, and focusable
        // with outside touches enabled, so a tap elsewhere closes it.
        if (typePopup == null) {
            typePopup = new PopupWindow(popupView, typeCheckBox.getWidth() - 10, DensityUtil.dpToPx(getActivity(), 160.0F), true);
            typePopup.setOutsideTouchable(true);
            typePopup.setBackgroundDrawable(ReflectResource.getInstance(getActivity()).getDrawable("film_background_transparent"));
            typePopup.setFocusable(true);
            typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    typeCheckBox.setChecked(true);
                }
            });
        }
        // The show animation is set again on each opening because dismissTypePopup leaves the hide
        // animation on the same content view.
        typePopup.getContentView().setAnimation(ReflectResource.getInstance(getActivity()).getAnim(getActivity(), "film_anim_pop_show"));
        typePopup.showAsDropDown(typeCheckBox, 0, 8);
    }

    private void openPicChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        // Request code 1 marks a gallery pick; the result is handled by the AppManager callback,
        // which does not check the code.
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), 1);
    }

    /**
     * Probes the camera by opening it and writing back its own parameters. Any exception means
     * unavailable, and the camera is always released in finally so it is not held afterwards.
     */
    public boolean isCameraAvailable() {
        Camera camera = null;
        try {
            camera = Camera.open();
            Camera.Parameters parameters = camera.getParameters();
            camera.setParameters(parameters);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                try {
                    camera.release();
                } catch (Exception e) {

                }
            }
        }
    }

    public void openCamera() {
        // On API 23+ with target 23+, a missing CAMERA permission triggers a request and stops
        // here; onRequestPermissionsResult calls back in. On older setups no runtime grant exists,
        // so a trial open stands in for the check.
        if (Build.VERSION.SDK_INT >= 23 && getActivity().getApplicationInfo().targetSdkVersion >= 23) {
            String[] mPermissionList = new String[]{Manifest.permission.CAMERA};
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(mPermissionList, 1895);
                return;
            }
        } else if (!isCameraAvailable()) {
            ToastUtil.show(ReflectResource.getInstance(getContext()).getString("film_java_dialog_camera_permission"), getActivity());
            return;
        }
        // A new file named by the current millis in the cache directory; its path is saved before
        // launch because the camera may return no Uri.
        cameraFile = new File(CacheDirUtil.getCacheDir(getContext()), System.currentTimeMillis() + ".jpg");
        pendingPicPath = cameraFile.getAbsolutePath();
        CameraIntentUtil.startCamera(getActivity(), 2, cameraFile);
    }

    private void commitFeedback() {
        // Also re-entered from uploadPictures after the last upload, while the loading view is
        // showing. Each validation failure therefore hides loading before returning.
        if (selectedFeedback == null) {
            ToastUtil.show(ReflectResource.getInstance(getContext()).getString("film_java_control_feedback_commit_error_2"), getActivity());
            hideLoading();
            return;
        }
        String problemContent = problemContentEdit.getText().toString();
        if (problemContent.length() < 10) {
            ToastUtil.show(ReflectResource.getInstance(getContext()).getString("film_java_control_feedback_commit_error_3"), getActivity());
            hideLoading();
            return;
        }
        String email = emailEdit.getText().toString();
        if (!ValidatorUtils.isValidEmail(email)) {
            ToastUtil.show(ReflectResource.getInstance(getContext()).getString("film_java_control_feedback_commit_error_4"), getActivity());
            hideLoading();
            return;
        }
        showLoading(ReflectResource.getInstance(getContext()).getString("film_java_control_feedback_commit_loading"));
        ArrayList<PictrueInfo> needUploadList = new ArrayList<>();
        ArrayList<PictrueInfo> resList = new ArrayList<>();
        // Entries without a local path (the "add" tile) are skipped. The rest are split into those
        // still needing upload and those already holding a URL from an earlier upload.
        for (PictrueInfo pic : pictures) {
            if (TextUtils.isEmpty(pic.getLocalPath())) {
                continue;
            }
            if (TextUtils.isEmpty(pic.getUrl())) {
                needUploadList.add(new PictrueInfo(pic.getLocalPath(), null));
            } else {
                resList.add(new PictrueInfo(pic.getLocalPath(), pic.getUrl()));
            }
        }
        // Any pending upload takes priority. Only when every picture has a URL, as on the re-run
        // after uploads, is the report itself sent.
        if (needUploadList.size() > 0) {
            uploadPictures(needUploadList, 0);
        } else {
            // Cancels an earlier commit so that repeated taps leave only one commit running.
            if (commitTask != null) {
                commitTask.cancelTask();
            }
            commitTask = new FeedbackController(getContext());
            // Service and role fields are trimmed; the content and email are sent as validated,
            // untrimmed.
            commitTask.uploadFeedback(selectedFeedback.getType(), problemContent, resList,
                    serviceEdit.getText().toString().trim(), roleNameEdit.getText().toString().trim(),
                    email, commitCallBack);
        }
    }

    /**
     * Uploads list entries one at a time by recursing on index after each success. For a list of
     * two, index 0 then 1 are uploaded, and index 2 ends the chain by calling commitFeedback. The
     * first failure stops the chain.
     */
    private void uploadPictures(ArrayList<PictrueInfo> list, int index) {
        if (index >= list.size()) {
            commitFeedback();
            return;
        }
        ActionCallBack uploadResultCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object ob) {
                if (result == 1) {
                    String resUrl = (String) ob;
                    // The name reported by uploadTask is compared with each picture's local path,
                    // and the first match receives the returned URL. This is what lets the re-run
                    // of commitFeedback find the picture already uploaded.
                    for (int i = 0; i < pictures.size(); i++) {
                        String localUrl = uploadTask.getImageName();
                        if (localUrl.equals(pictures.get(i).getLocalPath())) {
                            pictures.get(i).setUrl(resUrl);
                            break;
                        }
                    }
                    uploadPictures(list, index + 1);
                } else {
                    hideLoading();
                    ToastUtil.show(ReflectResource.getInstance(getContext()).getString("film_java_control_feedback_upload_fail"), getActivity());
                }
            }
        };
        // Only one upload runs at a time; any previous task is cancelled before the next one
        // starts.
        if (uploadTask != null) {
            uploadTask.cancelTask();
        }
        uploadTask = new FeedbackUploadController(getContext());
        uploadTask.uploadImage(list.get(index).getLocalPath(), uploadResultCallBack);
    }
}

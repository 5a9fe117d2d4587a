/*
 * Lets the user edit their nickname, birthday and avatar, then submits the changes. onCreateView
 * copies the passed-in or saved UserInfo into a working copy, looks up views by resource name,
 * wires listeners and shows the current values. A new avatar comes from the gallery (request 1,
 * then cropped) or the camera (request 2, then compressed) through a ChangeHeadCallBack registered
 * on AppManager; request 100 decodes the result into headBitmap. On commit, a pending headBitmap
 * is uploaded first and the returned path goes into the profile update; otherwise the update sends
 * the existing avatar. The AppManager callback is cleared on back, on a successful update and in
 * onDestroy.
 */
package com.velvinia.wire.fragment.account;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.bean.UserInfo;
import com.velvinia.wire.callback.ChangeHeadCallBack;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.ChoosePhotoFromCallBack;
import com.velvinia.wire.callback.function.SelectDataCallBack;
import com.velvinia.wire.control.ChangeUserMessageController;
import com.velvinia.wire.control.HeadUploadLoader;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.CacheDirUtil;
import com.velvinia.wire.util.CameraIntentUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.widget.CircleImageView;
import com.pudding.imageloader.ImageLoader;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.io.File;
import java.util.ArrayList;

/**
 * One onClick serves all four clickable views by comparing view ids, so each view must have a
 * distinct id.
 */
public class AccountEditFragment extends Fragment implements View.OnClickListener {
	private View rootView;//根View
	private RelativeLayout titleLayout;//标题栏
	private EditText nicknameEdit;//昵称
	private EditText realNameEdit;//真实姓名
	private TextView birthdayText;//生日
	private CircleImageView headImage;//头像
	private ImageView backButton;//返回按钮
	private TextView commitButton;//提交按钮
	private ImageLoader imageLoader; //网络图片加载类
	private SelectDataCallBack	selectDataCallBack; //选择日期回调接口
	private ChoosePhotoFromCallBack choosePhotoCallBack;//相夹选择图片回调接口
	private ActionCallBack infoUpdateCallBack; //个人信息修改回调
	private ActionCallBack headUploadCallBack; //头像上传回调
	/**
	 * Working copy built in onCreateView, not the argument object itself; the birthday is written
	 * when a date is picked, and the nickname only at commit.
	 */
	private UserInfo userInfo;//用户信息
	private ChangeUserMessageController infoUploader;//信息修改控制者 ( 信息修改)
	private HeadUploadLoader headUploader;//头像上传加载类
	private String 		pendingPath; //路径
	/**
	 * Non-null means a new avatar was chosen in this session; commit then uploads it before
	 * sending the profile update.
	 */
	private Bitmap 		headBitmap;//头像Bitmap
	public static final int REQUEST_CODE_BASE = 10; //基础code
	/**
	 * Target file in the image cache dir, set before the camera or gallery is launched so the head
	 * callback can use it; the camera branch replaces it with the compressed file's path.
	 */
	private String photoPath;
	private File photoFile;
	

	/**
	 * 返回结果处理
	 * @param requestCode          请求码
	 * @param resultCode			 结果码
	 * @param data			 数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.d(this.getClass() + ": onActivityResult");
		
		
		// Codes 1000 and 120 with result 2000 each carry one image path, which replaces the avatar
		// preview; code 120 with 2002 carries a list that is only printed.
		if (requestCode == 1000 &&
				resultCode == 2000) {
			String picturePath = data.getStringExtra("extra_result_items");
			loadHeadBitmap(picturePath);
		}else if(requestCode == 120    && resultCode == 2000){
			String picturePath = data.getStringExtra("extra_result_items");
			loadHeadBitmap(picturePath);
		}else if (requestCode == 120 && resultCode == 2002) {
			ArrayList<String> stringArrayListExtra = (ArrayList<String>) data.getSerializableExtra("extra_result_items_array");
			for (String imagePathList : stringArrayListExtra) {
				System.out.println("imagePathList=" + imagePathList);
			}
		}
	}

	/**
	 * 按钮点击处理
	 * @param v         View
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == birthdayText.getId()) {//选择日期
			// Fallback date for the picker; a stored birthday is used only if it is at least 8
			// characters after trimming, e.g. "1990-5-3".
			String defaultDate = "1960-1-1";
			if (userInfo != null) {
				if (userInfo.getBirthday()!= null) {
					if (userInfo.getBirthday().trim().length()>=8) {
						defaultDate = userInfo.getBirthday();
					}
				}
			}
			
			DialogManager.getInstance().showDatePickerDialog(getContext(), defaultDate, selectDataCallBack);
		}else if (v.getId() == backButton.getId()) {//返回按钮
			// Cleared before leaving so AppManager no longer holds a callback that touches this
			// fragment's views.
			AppManager.getInstance().setChangeHeadCallBack(null);
			((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
		}else if (v.getId() == headImage.getId()) {//头像
			DialogManager.getInstance().showSelectPhotoDialog(getContext(), choosePhotoCallBack);
		}else if (v.getId() == commitButton.getId()) {//提交按钮(更改个人信息)
			String nickName = nicknameEdit.getText().toString();
			if (nickName == null || nickName.trim().length() == 0) {
				ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_edit_user_nick"), getActivity());
				return;
			}
			
			// Uses the same 8-character threshold as the picker default; userInfo's birthday
			// changes only through the date picker or the initial arguments.
			if (userInfo.getBirthday() == null || userInfo.getBirthday().trim().length() < 8) {
				ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_edit_user_birthday"), getActivity());
				return;
			}
			
			// The nickname typed in the field reaches userInfo only here, after validation.
			this.userInfo.setNikeName(nickName);
			// Re-enabled when the head upload fails, and in infoUpdateCallBack whether the update
			// succeeds or fails.
			commitButton.setEnabled(false);
			DialogManager.getInstance().showLoadingDialog(getActivity(), ReflectResource.getInstance(getContext()).getString("film_java_fragment_edit_user_ing"));
			
			// The upload must come first because its success callback supplies the new avatar path
			// to the profile update; without a new bitmap the existing avatar URL is sent
			// unchanged.
			if (headBitmap != null) {//先上传头像
				headUploader = new HeadUploadLoader(getContext());
				headUploader.uploadHead(headBitmap, headUploadCallBack);
			}else{
				infoUploader = new ChangeUserMessageController(getContext());
				infoUploader.changeUserMessage(infoUpdateCallBack, userInfo.getNikeName(), userInfo.getBirthday(), userInfo.getAvatarPicture());
			}
		}
	}
	
	
	/**
	 * 创建视图
	 * @param inflater          视图实例化
	 * @param container			父容器
	 * @param savedInstanceState   保存的实例
	 */
	@Override
	public View onCreateView(LayoutInflater inflater,  ViewGroup container,Bundle savedInstanceState) {
		rootView = ReflectResource.getInstance(getActivity()).getLayoutView("film_fragment_account_edit");
		userInfo = new UserInfo();
		// Requires an arguments bundle; the passed user takes precedence, and the saved state is
		// used only when no user was passed.
		UserInfo argUserInfo = (UserInfo) this.getArguments().getSerializable("usercenter_to_usereditview_bundle");
		UserInfo save = null;
		if (savedInstanceState != null) {//取出保存的用户信息
			save = (UserInfo) savedInstanceState.getSerializable("usercenter_to_usereditview_bundle_in");
			if (argUserInfo == null && save != null) {
				argUserInfo = save;//没有传入参数时使用保存的信息
			}
		}
		
		// Only nickname, birthday and avatar are copied into the fresh UserInfo.
		if (argUserInfo != null) {
			userInfo.setNikeName(argUserInfo.getNikeName());
			userInfo.setBirthday(argUserInfo.getBirthday());
			userInfo.setAvatarPicture(argUserInfo.getAvatarPicture());
		}
		
		// findViews must run first because bindListeners and showUserInfo both dereference the
		// view fields it sets.
		this.findViews();//查找控件绑定
		this.bindListeners();//给控件添加监听器
		this.showUserInfo();//展示用户界面
		return rootView;
	}
	
	/**
	 * 销毁
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		AppManager.getInstance().setChangeHeadCallBack(null);
	}
	
	/**
	 * 权限请求结果处理
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// 1895 is the code used by takePhotoWithCamera; on grant the capture is simply retried
		// from the start.
		if (requestCode == 1895) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if( this.getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M ) {
					//检查 权限 开启的dialog
					if( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
						takePhotoWithCamera();
					} else {
						ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_dialog_camera_permission"), this.getActivity());
					}
				}
			}
		}
	}
	
	/**
	 * 保存 实例
	 * @param outState             要保存的实例
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the working copy under the key onCreateView reads back when no argument user is
		// present.
		outState.putSerializable("usercenter_to_usereditview_bundle_in", userInfo);
		super.onSaveInstanceState(outState);
	};
	
	/**
	 * 加载Bitmap
	 * @param picturePath                图片路径
	 */
	private void loadHeadBitmap(String picturePath){
		//内存回收
		if( headBitmap != null ) {
			if( headBitmap.isRecycled() ) {
				headBitmap.recycle();	
			}
		}
		headBitmap = null;
		
		//加载Bitmap
		//压缩
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass fills only outWidth and outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(picturePath, options);
		DisplayMetrics dm = this.getResources().getDisplayMetrics();
		// Scales against the screen size, e.g. a 4000x3000 image on a 1080x1920 screen: width is
		// larger, so 4000 / 1080 = 3.
		options.inSampleSize = calculateInSampleSize(options, dm.widthPixels, dm.heightPixels);
		options.inJustDecodeBounds = false;
		// Second pass decodes the pixels with the computed sample size.
		this.headBitmap = BitmapFactory.decodeFile(picturePath, options);
		headImage.setImageBitmap(headBitmap);
	}

	/**
	 * 绑定监听器
	 */
	private void bindListeners() {
		backButton.setOnClickListener(this);
		headImage.setOnClickListener(this);
		birthdayText.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		
		//选择日期
		selectDataCallBack = new SelectDataCallBack() {
			
			@Override
			public void onSelectDataResult(String result) {
				if (result != null) {
					// Accepts only results with at least three dash-separated parts, e.g.
					// "1990-5-3"; anything else leaves the text and userInfo unchanged.
					if (result.split("-").length >= 3) {
						birthdayText.setText(result);
						userInfo.setBirthday(result);
					}
				}
			}
		};
		
		//相关选择回调
		choosePhotoCallBack = new ChoosePhotoFromCallBack() {
			
			@Override
			public void onChooseResult(int result) {
				// 0 opens the camera, 1 the gallery; any other value is ignored.
				if (result == 0) {//相机拍摄
					takePhotoWithCamera();
				} else if(1 == result){//从本地选择
					pickPhotoFromGallery();
				}
			}
		};
		
		//更改用户头像回调
		AppManager.getInstance().setChangeHeadCallBack(new ChangeHeadCallBack() {
			
			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Only RESULT_OK results are handled, so a cancelled pick or capture leaves
				// photoPath and headBitmap unchanged.
				if (resultCode == Activity.RESULT_OK) {
                    switch (requestCode) {
                        case 1://从相册选择后裁剪
                            // Crops the picked image into photoPath at the sizes given.
                            CameraIntentUtil.cropImage(getActivity(), data.getData(), photoPath, 200, 200, 200, 200,100);
                            break;
                        case 2://拍照后压缩
                            // The compressed image's path replaces photoPath, so a later request
                            // 100 decodes that file.
                            photoPath = CameraIntentUtil.compressImagePath(getActivity(), 100, photoPath, 200, 200, 1, true);
                            break;
                        case 100://加载处理后的头像
                            // Decoded within 1000x1000 bounds; assigning headBitmap is what makes
                            // the next commit upload the avatar.
                            headBitmap = CameraIntentUtil.decodeScaledBitmap(new File(photoPath), 1000, 1000);
                            headImage.setImageBitmap(headBitmap);
                            break;
                    }
                }
			}
			
		});
		
		//头像上传回调
		headUploadCallBack = new ActionCallBack() {
			
			@Override
			public void onActionResult(int status, Object paramObj) {
				// On status 1 paramObj is the uploaded image path as a String, used as the avatar
				// in the profile update; on failure the update is skipped and the form is
				// unlocked.
				if (status == 1) {//上传成功
					String pathName = (String) paramObj;
					//更改个人信息
					infoUploader = new ChangeUserMessageController(getContext());
					infoUploader.changeUserMessage(infoUpdateCallBack, userInfo.getNikeName(), userInfo.getBirthday(), pathName); 
				}else{//上传失败
					commitButton.setEnabled(true);
					DialogManager.getInstance().dismissLoading();
				}
			}
		};
		
		//信息修改回调(用户信息修改)
		infoUpdateCallBack = new ActionCallBack() {
			
			@Override
			public void onActionResult(int status, Object paramObj) {
				// Runs before either branch, so the button and loading dialog are restored on
				// success and on failure.
				commitButton.setEnabled(true);
				DialogManager.getInstance().dismissLoading();
				if (status == 1) {//参数调整成功
					// Refreshes the user center if it exists, then clears the head callback and
					// goes back only while still attached to an activity.
					if(AppManager.getInstance().getUserCenterFragment() != null)
						AppManager.getInstance().getUserCenterFragment().refreshView(null);
					
					AppManager.getInstance().setChangeHeadCallBack(null);
					if (getActivity() != null) {
						ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_fragment_edit_user_success"), getActivity());
						((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
					}
				}else{//修改失败
					// On failure paramObj is the message string to show.
					String tipsString = (String) paramObj;
					ToastUtil.showToast(tipsString, getActivity());
				}
			}
		};
		
		
		// Rebuilds the text the edit would produce, dest before destBegin + source + dest after
		// destEnd, and rejects the whole edit by returning "" if that exceeds 20 display units;
		// returning null keeps the edit. E.g. 10 ASCII letters plus 5 wide characters is exactly
		// 20 and is allowed, one more letter makes 21 and is dropped. sourceEnd stands in for the
		// source length, and sourceBegin is not used.
		InputFilter[] filter = new InputFilter[]{new InputFilter() {
				String tmpString;
				@Override
				public CharSequence filter(CharSequence source, int sourceBegin, int sourceEnd,  Spanned dest, int destBegin, int destEnd) {
					if(sourceEnd > 0){
						if(destBegin == 0){
							tmpString = source.toString() + dest.toString().substring(destEnd, dest.toString().length());
						}else{
							tmpString = dest.toString().substring(0, destBegin) + source.toString() +dest.toString().substring(destEnd, dest.toString().length());
						}
					}else if(sourceEnd == 0){
						if(destBegin == 0){
							tmpString = dest.toString().substring(destEnd, dest.toString().length());
						}else{
							tmpString = dest.toString().substring(0, destBegin) + source.toString() +dest.toString().substring(destEnd, dest.toString().length());
						}
					}else{
						tmpString = "";
					}
					
					if (getDisplayLength(tmpString) > 20) {
						return "";
					}else{
						return null;
					}
				}
		
		}};
		nicknameEdit.setFilters(filter);
		
		
		
		
	}
	
	/**
	 * 查找控件
	 */
	private void findViews() {
		// Views are found by resource name, so each cast must match the widget type in the named
		// layout.
		titleLayout = (RelativeLayout) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_accedit_rlay_account_main_edit_titlebody");
		nicknameEdit =  (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_accedit_et_account_main_edit_ninkname");
		realNameEdit =  (EditText) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_accedit_et_account_main_edit_reallyname");
		birthdayText =  (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_accedit_tv_account_main_edit_birthday");
		backButton = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_accedit_img_account_main_edit_back");
		headImage = 	(CircleImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_accedit_iv_account_main_edit_head");
		commitButton = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView, "film_accedit_tv_account_main_edit_commit");
		
		titleLayout.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
		commitButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_login_button_nomal"));
		backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
		realNameEdit.setHint(ReflectResource.getInstance(getActivity()).getString("film_layout_account_edit_nickname_hint"));
		backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
	
		
	}
	
	/**
	 * 从相册选择照片
	 */
	public void pickPhotoFromGallery() {
        // Named by current time in milliseconds; photoPath is stored before launching so the
        // callback knows which file to crop into.
        photoFile = new java.io.File(CacheDirUtil.getImageCacheDir(getContext()), System.currentTimeMillis()
                + ".jpg");
        photoPath = photoFile.getAbsolutePath();
        CameraIntentUtil.pickImage(getActivity(), 1, photoFile);
    }
	
	/**
	 * 通过相机获取照片
	 */	
	public void takePhotoWithCamera() {
        // On Android M and later with a target of M or higher, a missing CAMERA permission
        // triggers request 1895 and returns; onRequestPermissionsResult then retries this method.
        // Otherwise availability is probed by actually opening the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (this.getActivity().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            	String[] permissions = new String[]{Manifest.permission.CAMERA};
        		if (ContextCompat.checkSelfPermission(this.getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    //申请相机权限
                    requestPermissions(permissions, 1895);
                    return;
                }
            } else {
                if (isCameraAvailable() == false) {
                	ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_dialog_camera_permission"), 
                			this.getActivity());
                	return;
                }
            }
        } else {
            if (isCameraAvailable() == false) {
            	ToastUtil.showToast(ReflectResource.getInstance(getContext()).getString("film_java_dialog_camera_permission"), 
            			this.getActivity());
            	return;
            }
        }
        photoFile = new File(CacheDirUtil.getImageCacheDir(getContext()), System.currentTimeMillis()
                + ".jpg");
        photoPath = photoFile.getAbsolutePath();
        CameraIntentUtil.captureImage(getActivity(), 2, photoFile);
    }

	/**
	 * 计算压缩比例
	 * @param options          位图参数
	 * @param reqWidth			期望大小
	 * @param reqHeight			期望高度
	 */
	private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Integer ratio of the longer side to its own bound. The test uses either side, so the
        // result can be 0: a 1200x1500 image with bounds 1080x1920 passes the test by width but
        // divides height, giving 1500 / 1920 = 0.
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            if (width > height) {
                inSampleSize = width / reqWidth;
            } else {
                inSampleSize = height / reqHeight;
            }
        }
        return inSampleSize;
    }
	
	/**
	 * 获取显示的长度
	 * @param string          字符串
	 */
	public static int getDisplayLength(String string) {
		// Counts each char below 0x80 as 1 and every other UTF-16 char as 2, e.g. "ab中" is 4.
		int length = 0;
		for (int i = 0; i < string.length(); i++) {
			if (string.charAt(i) < 0x80) {
				length += 1;
			}else{
				length += 2;
			}
		}
		return length;
	}
	
	/**
	 * 按显示长度截取字符串
	 */
	public static String truncateToWidth(String string, int lengthLimit) {
        // 参数检查
        if (TextUtils.isEmpty(string)) {
            // Returns null or an empty string unchanged.
            return string;
        }

        // res ends as the cut index: just after the char that makes the width exactly the limit,
        // or just before a wide char that would pass the limit by one.
        int widthCounter = 0;
        int res = 0;
        for (int i = 0; i < string.length(); ++i) {

            char ch = string.charAt(i);

            if (ch < 0x80) {
                ++widthCounter;
            } else {
                widthCounter += 2;
            }

            // 确定截取位置
            if (lengthLimit == widthCounter) {
                res = i + 1;
            } else if (ch >= 0x80 && lengthLimit + 1 == widthCounter) {
                // E.g. "ab中文" with limit 3: a=1, b=2, 中 makes 4 = 3 + 1, so res = 2 and the result
                // is "ab"; with limit 4, 中 reaches 4 exactly and the result is "ab中".
                res = i;
            }
        }

        // Fits within the limit, so the string is returned whole.
        if (widthCounter <= lengthLimit) {
            return string;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(string.substring(0, res));

        return sb.toString();
    }
	
	private void showUserInfo(){
		// showUserInfo runs after findViews, so the view fields are set.
		imageLoader = ImageLoader.getInstance(3, ImageLoader.Type.LIFO);
		if (userInfo != null) {
			// Fields are filled only for non-blank values, leaving the layout's defaults
			// otherwise.
			if (userInfo.getNikeName() != null && userInfo.getNikeName().trim().length() >0) {
				nicknameEdit.setText(userInfo.getNikeName());
			}
			if (userInfo.getBirthday() != null && userInfo.getBirthday().trim().length() >0) {
				birthdayText.setText(userInfo.getBirthday());
			}
		}
		// The default head is shown first so something is visible until the loader finishes with
		// the avatar URL.
		headImage.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_account_main_default_head"));
		imageLoader.loadImage(userInfo.getAvatarPicture(), headImage, true);
	}
	
	
	
	/**
	 * 检测相机是否可用
	 */
	public boolean isCameraAvailable() {
		Camera mCamera = null;
		boolean mIsCameraAvailable = true;

		try {
			// Camera.open returns null on devices without a back camera, so the next line throws
			// and the result becomes false.
			mCamera = Camera.open();
			// Reading and writing the parameters back confirms the camera is usable, not just
			// openable; any exception marks it unavailable.
			mCamera.setParameters(mCamera.getParameters());
		} catch (Exception exception) {
			mIsCameraAvailable = false;
		}

		// Released in every case where it was opened so the probe does not keep hold of the
		// camera.
		if (mCamera != null) {
			try {
				mCamera.release();
			} catch (Exception exception) {}
		}
		return mIsCameraAvailable;
	}
	
	
}

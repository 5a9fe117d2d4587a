/*
 * Shows a web page inside the sidebar activity, with a back button, a title bar and a centred
 * loading animation, and lets the page upload a picture from the camera or the gallery. When the
 * page asks for a file, the chrome client keeps the page's callback and opens a choice dialog; the
 * choice starts a camera or gallery activity, and the result comes back through the listener
 * registered with AppManager, which hands the file Uri to the page. The web view client sends
 * links with certain app schemes to outside activities, and loads other links itself with a
 * Referer header built from the first link's origin. A failed load shows a bundled error page,
 * whose script can call the bridge to reload the failed address through the handler.
 */
package com.velvinia.wire.fragment.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.callback.WebPicSelectCallBack;
import com.velvinia.wire.callback.function.ChoosePhotoFromCallBack;
import com.velvinia.wire.manager.AppManager;
import com.velvinia.wire.manager.DialogManager;
import com.velvinia.wire.util.CacheDirUtil;
import com.velvinia.wire.util.DensityUtil;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.UriPathUtil;
import com.velvinia.wire.util.WebSettingsUtil;
import com.velvinia.wire.widget.gif.GifView;
import com.velvinia.wire.widget.plugin.YLWebView;
import com.pudding.log.Logger;
import com.pudding.resloader.ReflectResource;

import java.io.File;
import java.net.URL;
import java.util.HashMap;

public class AccountServiceFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private ImageView backButton;
    private TextView titleView;
    private RelativeLayout titleBody;
    private YLWebView webView;
    private RelativeLayout webContainer;
    private GifView loadingView;

    /**
     * Address of the last load that failed, kept so that the error page's reload call can try it
     * again.
     */
    private String pendingErrorUrl;
    /**
     * Shared by the camera and the gallery requests; the result listener does not check it, so
     * both kinds of result take the same path.
     */
    private static int  requestCode=109;
    private String url;

    /**
     * Origin of the first address seen by shouldOverrideUrlLoading; it is set once and then sent
     * as the Referer on every load the client starts itself.
     */
    private String referer;

    private boolean sslProceed = false;

    /**
     * Waiting chooser callbacks: the single-Uri form is filled by the openFileChooser methods and
     * the array form by onShowFileChooser; each is set to null once it has been answered.
     */
    private ValueCallback<Uri> filePathCallback;
    private ValueCallback<Uri[]> filePathCallbacks;

    private ChoosePhotoFromCallBack photoCallBack;
    /**
     * Where the camera was asked to write its photo; while it is set, the result listener prefers
     * it to the Uri in the result intent.
     */
    private Uri cameraUri;


    private static final String KEY_URL = "KEY_URL";

    /** For the system's re-creation of the page; the url is then read back from the arguments. */
    public AccountServiceFragment(){
    }

    /**
     * Puts the url in the arguments as well as the field, so that a copy made by the no-argument
     * constructor can read it back in onCreateView.
     */
    public AccountServiceFragment(String url){

        this.url = url;
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        setArguments(args);
    }

    @Override
    public void onClick(View view) {
        // The input setting applied in initViews is undone before the activity leaves this child
        // fragment.
        if (view.getId() == backButton.getId()) {
            ((Sidebar$TransPluginActivity) getActivity()).cancelWebInputSetting();
            ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only null after the no-argument constructor, which is how a recreated fragment gets its
        // address back.
        if (url == null) url = getArguments().getString(KEY_URL);
        rootView = ReflectResource.getInstance(getActivity())
                .getLayoutView("film_fragment_service");
        // Views are looked up first because bindListeners uses them, and the load comes last so
        // that the clients are set before the first page starts.
        initViews();
        bindListeners();
        loadUrl();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.clearFormData();
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        // The web view is taken out of its container before destroy, so the layout no longer holds
        // a view that has been torn down.
        webContainer.removeView(webView);
        webView.removeAllViews();
        webView.destroy();
        // Clears the listener in AppManager so that it no longer calls into this destroyed
        // fragment.
        AppManager.getInstance().setWebPicSelectCallBack((WebPicSelectCallBack) null);
    }

    /**
     * Starts the camera with EXTRA_OUTPUT pointing at a new image Uri from CacheDirUtil, then
     * records in cameraUri where the photo will be written.
     */
    private void launchCamera() {
        try {
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.resolveActivity(getActivity().getPackageManager());
            Uri fileLocation = CacheDirUtil.createImageUri(getActivity());
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileLocation);
            startActivityForResult(cameraIntent, requestCode);
            String uriPath = UriPathUtil.getPath(getContext(), fileLocation);
            try {
                // Below API 29 the photo is referred to by a file Uri built from the resolved
                // path; on newer versions, or if building it throws, the Uri from CacheDirUtil is
                // kept.
                if (Build.VERSION.SDK_INT < 29){
                    cameraUri = Uri.fromFile(new File(uriPath));
                }
            } catch (Exception e) {
                cameraUri = null;
            }
            if(cameraUri == null){
                cameraUri = fileLocation;
            }

        } catch (Exception e) {
            // If the camera cannot be started, the page's chooser is answered with nothing so that
            // it is not left waiting.
            cameraUri = null;
            releaseFileChoosers();
        }
    }

    /** Answers a waiting file chooser of the page with no file, so that it can be opened again. */
    private void releaseFileChoosers() {
        if (filePathCallback != null){
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
        if (filePathCallbacks != null){
            filePathCallbacks.onReceiveValue(null);
            filePathCallbacks = null;
        }
    }
    /**
     * Broadcasts the camera file so the media scanner indexes it; a gallery pick needs no scan
     * because cameraUri is null then.
     */
    private void scanMediaFile() {
        if (cameraUri != null){
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            mediaScanIntent.setData(cameraUri);
            getContext().sendBroadcast(mediaScanIntent);
        }
    }

    /**
     * Asks for any openable image through a system chooser; the picked Uri comes back in the
     * result intent's data.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Image Chooser"), requestCode);
    }


    private void initViews() {
        ((Sidebar$TransPluginActivity) getActivity()).setWebInputSetting();
        backButton = (ImageView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView,"film_service_iv_account_main_service_back");
        titleView = (TextView) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView,"film_service_tv_account_main_service_title");
        titleBody = (RelativeLayout) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView,"film_service_rlay_account_main_service_titlebody");
        webView = (YLWebView) ReflectResource.getInstance(getContext())
                .getWidgetView(rootView, "film_service_wb_account_main_service_web");
        webContainer = (RelativeLayout) ReflectResource.getInstance(getActivity())
                .getWidgetView(rootView,"film_service_layout_msf_web");


        loadingView = new GifView(getActivity());
        // The loading animation is an 80 dp square centred in the web container and stays hidden
        // until a page starts.
        int tPixel = DensityUtil.dip2px(getContext(), 80.0F);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(tPixel, tPixel);
        rParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rParams.addRule(RelativeLayout.CENTER_VERTICAL);
        loadingView.setLayoutParams(rParams);
        loadingView.setVisibility(View.GONE);
        webContainer.addView(loadingView);
        loadingView.setShowDimension(tPixel, tPixel);
       loadingView.setGifImage("film_ic_web_loading");
        backButton.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_back"));
        titleBody.setBackgroundDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_background_user_center_title"));
        backButton.setImageDrawable(ReflectResource.getInstance(getContext()).getDrawable("film_ic_back"));
        WebSettingsUtil.setWebViewSetting(webView.getSettings());

    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        // Maps the dialog choice: 0 opens the camera, 1 opens the gallery and 2 answers the
        // waiting chooser with nothing; any other value leaves it waiting.
        photoCallBack= new ChoosePhotoFromCallBack() {
            @Override
            public void onChooseResult(int result) {
                if (result == 0){
                    launchCamera();
                }else if (1 == result){
                    openGallery();
                }else if (2 == result){
                    releaseFileChoosers();

                }

            }
        };

        // 相机相册选取完毕，将选取的路径回调给网页
        AppManager.getInstance().setWebPicSelectCallBack(new WebPicSelectCallBack() {

            // On RESULT_OK the photo Uri is checked against a real file before being handed to the
            // page; on RESULT_CANCELED the chooser gets nothing. Either way cameraUri is cleared
            // at the end so the next gallery pick is read from the intent.
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK){
                    scanMediaFile();
                    if (filePathCallback != null){
                        Uri result = (data == null) ? null : data.getData();
                        // A camera shot wins over the intent data, because with EXTRA_OUTPUT the
                        // camera writes to cameraUri and the intent may carry no Uri.
                        if (cameraUri != null) result = cameraUri;

                        String uriPath = UriPathUtil.getPath(getActivity(), result);
                        // If the Uri does not resolve to an existing file, the user sees a toast
                        // and the page gets null instead of an unusable Uri, and the early return
                        // skips the other callback.
                        File fileExists = new File(uriPath);
                        boolean isFileExists = fileExists.exists();
                        if (!isFileExists){
                            ToastUtil.showToast(ReflectResource.getInstance(getActivity())
                                    .getString("film_java_control_feedback_select_pic_fail"), getActivity());
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                            cameraUri = null;
                            return;
                        }else {
                            filePathCallback.onReceiveValue(result);
                            filePathCallback = null;
                        }
                    }
                    if (filePathCallbacks != null){
                        Uri result = (data == null) ? null : data.getData();
                        if (cameraUri != null) result = cameraUri;
                        String uriPath = UriPathUtil.getPath(getActivity(), result);
                        File fileExists = new File(uriPath);

                        boolean isFileExists = fileExists.exists();
                        if (!isFileExists){
                            ToastUtil.showToast(ReflectResource.getInstance(getActivity())
                                    .getString("film_java_control_feedback_select_pic_fail"), getActivity());
                            filePathCallbacks.onReceiveValue(null);
                            filePathCallbacks = null;
                            cameraUri = null;
                            return;
                        }else {
                            // The array-form callback takes the same single Uri wrapped in a
                            // one-element array.
                            filePathCallbacks.onReceiveValue(new Uri[]{result});
                            filePathCallbacks = null;
                        }
                    }
                }else if (resultCode == Activity.RESULT_CANCELED){
                    releaseFileChoosers();
                }
                cameraUri = null;
            }
        });


        // Exposes JsBridge to page scripts under the name obj; the bundled error page uses it to
        // ask for a reload.
        webView.addJavascriptInterface( new JsBridge(), "obj");
        webView.setWebChromeClient(new WebChromeClient() {
            // For Android 5.0+
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.e("DevTag", "运行方法 onShowFileChooser");
                // Keeping the callback and returning true tells the WebView that this page answers
                // the chooser, which it must do later through the result listener or
                // releaseFileChoosers.
                filePathCallbacks = filePathCallback;
                DialogManager.getInstance().showSelectPhotoDialog(getContext(),photoCallBack);
                return true;
            }

            // Keeps the single-Uri callback and shows the same photo dialog as onShowFileChooser;
            // the two public overloads only log their extra arguments and call this.
            private void openFileChooser(ValueCallback<Uri> uploadFile) {
                Log.e("DevTag", "运行方法 openFileChooser-1");
                filePathCallback = uploadFile;
                DialogManager.getInstance().showSelectPhotoDialog(getContext(),photoCallBack);
            }

            public void openFileChooserWithType(ValueCallback<Uri> uploadFile, String acceptType) {
                Log.e("DevTag", "运行方法 openFileChooser-2 (acceptType: " + acceptType + ")");
                openFileChooser(uploadFile);
            }

            public void openFileChooserWithCapture(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                Log.e("DevTag", "运行方法 openFileChooser-3 (acceptType: " + acceptType + "; capture: " + capture + ")");
                openFileChooser(uploadFile);
            }


        });
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
                // The loading animation shows from the start of each page until onPageFinished
                // hides it.
                loadingView.setVisibility(View.VISIBLE);
                Logger.d("onPageStarted url为：" + s);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.i("onReceivedError url为：" + failingUrl);
                // Remembers the failing address before showing the bundled error page in its
                // place.
                pendingErrorUrl = failingUrl;
                view.loadUrl(ReflectResource.getInstance(getActivity())
                        .getAssetsFilePath("FilmOSError.html"));
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // A certificate error always cancels the load.
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                if (TextUtils.isEmpty(referer)){
                    referer = getOrigin(s);
                    Logger.i("Referer:"+getOrigin(s));
                }
                Logger.i("即将跳转url为：" + s );
                // Addresses with an app scheme are opened by an outside activity; if none can take
                // them a toast is shown, and true is still returned so the WebView never tries to
                // load them.
                if (s.contains("weixin://")){
                    Logger.d("即将跳转微信支付url为：" + s);
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(s));
                        getActivity().startActivity(intent);
                    }catch (Exception e){
                        ToastUtil.showToast(ReflectResource.getInstance(getContext())
                                .getString("ylgame_java_toast_wechat"), getActivity());
                    }
                }else if (isAlipayUrl(s)){
                    try {
                        // The address is parsed as an intent, then limited to browsable activities
                        // with no explicit component or selector, so resolution goes through the
                        // normal browsable intent filters.
                        Intent intent= Intent.parseUri(s,Intent.URI_INTENT_SCHEME  );
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        intent.setSelector(null);
                        getActivity().startActivity(intent);
                    } catch (Exception e){
                        ToastUtil.showToast(ReflectResource.getInstance(getContext())
                                .getString("ylgame_java_toast_alipay"), getActivity());
                    }

                }else if(s.startsWith("mqqwpa://")){
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(s));
                        getActivity().startActivity(intent);
                    }catch (Exception e){
                        ToastUtil.showToast(ReflectResource.getInstance(getContext())
                                .getString("ylgame_java_toast_qq"), getActivity());
                    }

                }else {
                    // 类型为19时交由WebView自行加载
                    if (LanguageUtil.getLanguageType() == 19){
                        return false;
                    }
                    // Other addresses are reloaded by hand so that the stored Referer header goes
                    // with them; returning true then stops the WebView from loading the same
                    // address a second time.
                    HashMap<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer",referer);
                    webView.loadUrl(s,extraHeaders);
                }
                return true;
            }
        });
    }



    /**
     * Loads the address given to the constructor or read from the arguments in onCreateView.
     */
    private void loadUrl() {
        webView.loadUrl(url);
    }




    /**
     * 获取传入url的origin
     */
    public  String getOrigin(String urlString) {
        try {
            URL url = new URL(urlString);
            final String host = url.getHost();
            int schemeIndex = urlString.indexOf("://");
            String scheme = null;
            if (schemeIndex != -1) {
                scheme = urlString.substring(0, schemeIndex + "://".length());
            }
            urlString = scheme + host;
        } catch (Exception e) {
        }
        return urlString;
    }

    /**
     * Matches case-insensitively: platformapi/startapp anywhere in the address always matches;
     * above API 23, the two words platformapi and startapp anywhere also match, as in
     * PlatformAPI/x?StartApp.
     */
    private boolean isAlipayUrl(String url) {
        String alipayTag;
        alipayTag = "platformapi/startapp";
        if (url.toLowerCase().contains(alipayTag)) {
            return true;
        } else {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                alipayTag = "platformapi";
                if (url.toLowerCase().contains(alipayTag) && url.toLowerCase().contains("startapp")) {
                    return true;
                }
            }
            return false;
        }
    }


    /**
     * Created with no Looper argument, it runs on the thread that builds the fragment; a message
     * with what equal to 2 reloads the address that last failed.
     */
    protected Handler reloadHandler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==2){
                webView.loadUrl(pendingErrorUrl);
            }
        }
    };

    /**
     * Bridge methods are called from a WebView thread, so reloadURL only posts a message and
     * leaves the load itself to reloadHandler.
     */
    class JsBridge {
        @JavascriptInterface
        public void reloadURL(){
            Message msg = reloadHandler.obtainMessage();
            msg.what = 2;
            reloadHandler.sendMessage(msg);
        }
    }










}

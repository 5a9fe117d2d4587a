package com.velvinia.wire.floatview;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Lets an <input type="file"> of a web page pick a file with the system picker. The result comes
 * back through a small fragment without a view, so the hosting activity needs no code for it.
 */
public class FileChooserImpl {
    private static final String TAG = "film_file_chooser";
    private static final int REQUEST_CODE = 0x5F1C;

    private final Activity activity;

    public FileChooserImpl(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when the picker was opened; then filePathCallback is answered once, with null
     * when the user cancels.
     */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        if (activity == null || activity.isFinishing() || filePathCallback == null) {
            return false;
        }
        Intent intent = null;
        if (fileChooserParams != null) {
            try {
                intent = fileChooserParams.createIntent();
            } catch (Exception e) {
                intent = null;
            }
        }
        if (intent == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
        }
        try {
            FragmentManager fm = activity.getFragmentManager();
            ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new ResultFragment();
                fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
                fm.executePendingTransactions();
            }
            fragment.choose(intent, filePathCallback);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Headless fragment that starts the picker and hands the chosen files to the web page.
     */
    public static class ResultFragment extends Fragment {
        private ValueCallback<Uri[]> pending;

        public ResultFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setRetainInstance(true);
        }

        void choose(Intent intent, ValueCallback<Uri[]> callback) {
            if (pending != null) {
                // Only one chooser at a time: the earlier request ends as cancelled.
                pending.onReceiveValue(null);
            }
            pending = callback;
            try {
                startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
            } catch (Exception e) {
                pending = null;
                callback.onReceiveValue(null);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            Uri[] result = null;
            if (resultCode == Activity.RESULT_OK && data != null) {
                if (data.getClipData() != null && data.getClipData().getItemCount() > 0) {
                    result = new Uri[data.getClipData().getItemCount()];
                    for (int i = 0; i < result.length; i++) {
                        result[i] = data.getClipData().getItemAt(i).getUri();
                    }
                } else if (data.getData() != null) {
                    result = new Uri[]{data.getData()};
                }
            }
            ValueCallback<Uri[]> callback = pending;
            pending = null;
            callback.onReceiveValue(result);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (pending != null) {
                pending.onReceiveValue(null);
                pending = null;
            }
        }
    }
}

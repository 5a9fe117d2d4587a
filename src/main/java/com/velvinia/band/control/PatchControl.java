/*
 * Runs the patch check as a RequestTask that uses this object as its work. startPatch fills the
 * shared params map and replaces any running task. onPreExecute shows the loading dialog when the
 * context is a live Activity. On the worker thread, doInBackground posts the versions, reads
 * updataStatus as bit flags, downloads the files the flags ask for and only then records the
 * folder and versions in PatchPrefs. Back on the UI thread, onResponse dismisses the dialog, shows
 * a toast when a patch was fetched and reports to the callback. The loadingShown flag makes sure
 * the dialog is dismissed only when this control showed it.
 */
package com.velvinia.band.control;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.velvinia.band.callback.FilmActionCallBack;
import com.velvinia.band.callback.FilmRequestCallBack;
import com.velvinia.band.constants.FilmConstants;
import com.velvinia.band.http.ApiRequester;
import com.velvinia.band.manager.DialogManager;
import com.velvinia.band.model.bean.PatchResponse;
import com.velvinia.band.sdk.FilmException;
import com.velvinia.band.task.DownloadTask;
import com.velvinia.band.task.RequestTask;
import com.velvinia.band.utils.PatchPrefs;
import com.velvinia.band.utils.ResourceUtils;
import com.velvinia.band.utils.ToastUtils2;
import com.velvinia.band.utils.VersionUtils;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The hot-fix check: asks the server whether a patch exists for these versions; a patch it offers (code patch,
 * resource patch or both) is downloaded into files/film_patch/<sdkVersion>/ and recorded in PatchPrefs, where
 * FilmApi installs it on the next start. The callback hears 1 with the PatchResponse, or 2 with the failure's text.
 */
public class PatchControl extends BaseControl implements FilmRequestCallBack {

    private FilmActionCallBack callback;
    private RequestTask patchTask;
    /**
     * Rebuilt by startPatch on the UI thread and read by doInBackground on the worker, so it must
     * not change while a task runs.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean loadingShown;

    public PatchControl(Context context) {
        super(context);
    }

    public void startPatch(FilmActionCallBack callback, String superVersion, String sdkVersion, String uSuperVersion,
                           String fixSdkVersion, String deepChannel) {
        this.callback = callback;
        // Version arguments may be null; ApiRequester.post leaves null values out of the form.
        params.clear();
        params.put("superVersion", superVersion);
        params.put("sdkVersion", sdkVersion);
        params.put("fixSuperVersion", uSuperVersion);
        params.put("fixSdkVersion", fixSdkVersion);
        params.put("deepChannel", deepChannel);
        params.put("superChannelId", FilmConstants.SUPER_CHANNEL_ID);
        // Also hides a loading dialog left by the cancelled run before the new task shows its own.
        cancelPatchTask();
        patchTask = new RequestTask(context, this);
        if (VersionUtils.useThreadPool()) {
            patchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            patchTask.execute();
        }
    }

    public void cancelPatchTask() {
        if (patchTask != null && patchTask.getStatus() != AsyncTask.Status.FINISHED) {
            patchTask.cancelRequest();
        }
        hideLoading();
    }

    @Override
    public void onPreExecute() {
        // A non-Activity context or a finishing Activity gets no dialog, and loadingShown stays
        // false.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            DialogManager.getInstance().showLoadingDialog(context);
            loadingShown = true;
        }
    }

    @Override
    public PatchResponse doInBackground() throws FilmException {
        PatchResponse response;
        try {
            response = ApiRequester.post(context, ApiRequester.PATCH_PATH, params, PatchResponse.class);
        } catch (IOException e) {
            throw new FilmException(ResourceUtils.getString(context, "film_jhjava_connect_err"), e);
        }
        // Bit 1 asks for the code patch and bit 2 for the resource patch. "3" fetches both and "2"
        // fetches only film_res.apk. Zero, a negative value, an empty string or text that is not a
        // number downloads nothing and returns the response as it came.
        int status = parseStatus(response.getUpdataStatus());
        if (status <= 0) {
            return response;
        }
        // The folder is named after the sdkVersion in the server's answer, not after the version
        // that was sent.
        File dir = new File(new File(context.getFilesDir(), FilmConstants.YD_PATCH_DIR), String.valueOf(response.getSdkVersion()));
        try {
            // A false return from download means the MD5 check failed. It becomes an IOException
            // and then a FilmException with the film_jhjava_fix_fail text, which the task reports
            // with code 2. The code patch is fetched first, so if the resource download fails
            // afterwards, the code patch stays on disk without being recorded.
            if ((status & 1) != 0 && !DownloadTask.download(response.getPatchUrl(), new File(dir, FilmConstants.YD_FIX_NAME), response.getPatchMd5(), null)) {
                throw new IOException("patch md5 mismatch");
            }
            if ((status & 2) != 0 && !DownloadTask.download(response.getResUrl(), new File(dir, FilmConstants.YD_RES_NAME), response.getResMd5(), null)) {
                throw new IOException("resource md5 mismatch");
            }
        } catch (IOException e) {
            throw new FilmException(ResourceUtils.getString(context, "film_jhjava_fix_fail"), e);
        }
        // The prefs are written only after every download the status asked for has finished, and
        // the raw status is kept so the next start knows which files the folder holds.
        PatchPrefs prefs = PatchPrefs.getInstance(context);
        prefs.putString("patch_path_now", dir.getAbsolutePath());
        prefs.putString("patch_path_updata_status", String.valueOf(status));
        prefs.putString("patch_version_super_updata", response.getSuperVersion());
        prefs.putString("patch_version_sdk_updata", response.getSdkVersion());
        return response;
    }

    @Override
    public void onResponse(int code, String msg, Object result) {
        hideLoading();
        // A toast appears only when the request succeeded and the status asked for at least one
        // download.
        if (code == 1 && parseStatus(((PatchResponse) result).getUpdataStatus()) > 0) {
            ToastUtils2.showToast(ResourceUtils.getString(context, "film_jhjava_fix_success"), context);
        }
        if (callback != null) {
            // A successful check with nothing to download still reports 1 with the PatchResponse.
            // Any failure reports 2 with the task's message.
            callback.onActionResult(code == 1 ? 1 : 2, code == 1 ? result : msg);
        }
    }

    private void hideLoading() {
        // The flag is cleared before dismissing, so a second call, such as from onResponse
        // followed by cancelPatchTask, dismisses nothing.
        if (loadingShown) {
            loadingShown = false;
            DialogManager.getInstance().dismissLoadingDialog();
        }
    }

    private static int parseStatus(String status) {
        try {
            // The value is trimmed first, so " 3 " parses as 3.
            return TextUtils.isEmpty(status) ? 0 : Integer.parseInt(status.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

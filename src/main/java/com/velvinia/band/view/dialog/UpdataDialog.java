/*
 * Shows an app-update dialog that displays the release notes, downloads the release APK to a path
 * chosen by Android version and storage permissions, shows progress and speed, and hands the
 * finished file to PUDApi.installApk. onCreate fixes localPath, then builds the callback, the
 * views and the click listener. A click checks the network, asks before a non-Wi-Fi download, and
 * calls starDownLoad. DownloadTask reports through mRequestCallBack, which adds byte counts into
 * secondSize, downloadSize and sumSize. A one-second Timer posts to mHandler, which passes those
 * shared fields to refreshProcess to switch the views between progress, finished and failed.
 */
package com.velvinia.band.view.dialog;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velvinia.band.base.BaseDialog;
import com.velvinia.band.callback.FilmRequestCallBack;
import com.velvinia.band.constants.FilmConstants;
import com.velvinia.band.model.bean.ResultWrapper;
import com.velvinia.band.model.bean.UpdataResponse;
import com.velvinia.band.task.DownloadTask;
import com.velvinia.band.utils.FileUtils;
import com.velvinia.band.utils.NetworkUtils;
import com.velvinia.band.utils.ResourceUtils;
import com.velvinia.band.utils.ToastUtils2;
import com.velvinia.band.utils.VersionUtils;
import com.velvinia.band.utils.WifiUtils;
import com.pudding.PUDApi;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class UpdataDialog extends BaseDialog {

    /**
     * The Handler is built with no Looper argument, so it binds to the constructing thread's
     * Looper. Timer ticks, which run on the Timer's own thread, therefore become refreshProcess
     * calls on that thread, where views can be touched if it is the UI thread.
     */
    public UpdataDialog(Context context, UpdataResponse upResp) {
        super(context);
        mUpdataResponse = upResp;
        waitTime = 2000;
        touchTime = 0;

        //进度信息回调 handler
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Message contents are ignored: each tick shows the live counters, with secondSize
                // standing for bytes received since the previous tick.
                refreshProcess(secondSize, downloadSize,sumSize);
            };
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(getContext()).inflate(mContext.getResources().getIdentifier("film_updata_layout", "layout", getContext().getPackageName()), null);
        // The content view must be set before initView looks up its children. localPath is fixed
        // below before initListener installs the click handler that deletes and downloads to it.
        setContentView(contentView);

        //分区存储是否是兼容模式
        boolean isLegacy = false;
        // isExternalStorageLegacy exists only from Q. Any exception leaves isLegacy false, which
        // selects the scoped-storage branch below.
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                isLegacy = Environment.isExternalStorageLegacy();
            }
        }catch (Exception e){
            isLegacy = false;
        }

        // The app-specific external directory needs no storage permission. Otherwise
        // getApkDownloadPath picks public storage only when the storage permissions are granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isLegacy){ //分区存储：使用应用私有目录
            localPath = getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + FilmConstants.YD_APKDOWNLOAD_DIR + File.separator + getApkFileName();
        }else{
            localPath = getApkDownloadPath(getContext()) + File.separator + getApkFileName();
        }

        //初始化回调
        initCallBack();
        //初始化 View
        initView();
        //处理用户交互
        initListener();
    }

    /**
     * Names the file after the release MD5. getName keeps only the last path segment, so an MD5
     * string like "x/abc" gives "abc.apk" rather than a subdirectory.
     */
    private String getApkFileName() {
        return new File(mUpdataResponse.getReleaseMd5() + ".apk").getName();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        //停止计时器
        if(timer != null){
            // Cancelling stops further one-second ticks once the dialog leaves the window, so
            // mHandler is no longer driven to update detached views.
            timer.cancel();
        }
    }

    /**
     * Returns the directory, without a file name. Below M, or on M+ with both read and write
     * permissions granted, it uses public external storage. If either permission is missing, it
     * uses the app Documents directory on Q+ outside legacy mode, otherwise the external cache
     * when storage is mounted, else the internal cache. Each result ends in YD_APKDOWNLOAD_DIR.
     */
    public static String getApkDownloadPath(Context context){

        //分区存储是否是兼容模式
        boolean isLegacy = false;
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                isLegacy = Environment.isExternalStorageLegacy();
            }
        }catch (Exception e){
            isLegacy = false;
        }

        String localPath="";
        //外部存储目录无权限则使用应用私有目录或缓存目录
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //Android Q分区存储使用应用私有目录
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isLegacy){
                    localPath =  context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() +  File.separator + FilmConstants.YD_APKDOWNLOAD_DIR;
                }else{
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        localPath = context.getExternalCacheDir().getPath() + File.separator + FilmConstants.YD_APKDOWNLOAD_DIR;
                    } else {
                        localPath = context.getCacheDir().getPath() + File.separator + FilmConstants.YD_APKDOWNLOAD_DIR;
                    }
                }
            }else{
                localPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+ FilmConstants.YD_APKDOWNLOAD_DIR;
            }
        }else{
            localPath = Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+ FilmConstants.YD_APKDOWNLOAD_DIR;
        }
        return localPath;
    }

    /**
     * doInBackground returns null because DownloadTask does the work and reports only through
     * onResponse; onPreExecute does nothing.
     */
    private void initCallBack() {
        mRequestCallBack = new FilmRequestCallBack() {

            @Override
            public void onPreExecute() {
            }
            @Override
            public ResultWrapper doInBackground() {
                //纯异步模式
                return null;
            }

            @Override
            public void onResponse(int type, String msg, Object obj) {
                // Types other than 1, 2, 4 and 5 match no case and are ignored.
                switch(type) {
                    case 1://下载进度："本次增量&总大小"
                        // Example: "4096&1048576" adds 4096 to both secondSize and downloadSize
                        // and sets sumSize to 1048576. A string that does not split into exactly
                        // two parts is skipped, while non-numeric parts make parseInt throw
                        // NumberFormatException.
                        String[] temps = ((String)obj).split("&");
                        if(temps.length == 2){
                            secondSize += Integer.parseInt(temps[0]);
                            downloadSize += Integer.parseInt(temps[0]);

                            sumSize = Integer.parseInt(temps[1]);
                        }
                        break;
                    case 2:  //下载完成，拉起安装器
                        if(timer != null){
                            timer.cancel();
                        }
                        // Completion is judged by the file at localPath. An existing regular file
                        // is shown as complete (its size over its size) and passed to the
                        // installer; otherwise the failure view appears.
                        File file = new File(localPath);
                        long size = 0;
                        if (file.exists() && file.isFile()) {
                            size = FileUtils.getFileSize(file);
                            refreshProcess(0,size,size);
                            PUDApi.installApk(mContext, localPath);
                        }else{
                            refreshProcess(-1,-1,-1);
                        }
                        break;
                    case 4: // 失败
                        // Failure types 4 and 5 are handled alike: stop the ticks, then pass -1
                        // values to show the failure view.
                        if(timer != null){
                            timer.cancel();
                        }
                        refreshProcess(-1,-1,-1);
                        break;
                    case 5: // 失败
                        if(timer != null){
                            timer.cancel();
                        }
                        refreshProcess(-1,-1,-1);
                        break;
                }
            }
        };
    }

    /**
     * Picks the view state from its arguments: size equal to a positive max means finished, both
     * negative means failed, and anything else means in progress. Finished and failed both show
     * tvDownLoad again so the user can start another download.
     */
    public void refreshProcess(long speed,long size,long max){
        // Trace for (0, 0, 0) from starDownLoad: size is neither positive nor negative, so it
        // lands in the progress branch with the numbers hidden and only the spinner shown.
        if(size == max && size>0){
            tvReal.setVisibility(View.GONE);
            tvSum.setVisibility(View.GONE);
            tvSpeed.setVisibility(View.GONE);
            imgLoading.setVisibility(View.GONE);
            tvDownLoad.setVisibility(View.VISIBLE);
        }else if(size<0 && max<0){                      //失败
            tvReal.setVisibility(View.GONE);
            tvSum.setVisibility(View.GONE);
            tvSpeed.setVisibility(View.GONE);
            imgLoading.setVisibility(View.GONE);

            tvReal.setText("");
            tvSum.setText("");
            tvSpeed.setText("");
            // Zeroing secondSize and sumSize keeps old counts from showing if a later tick
            // arrives; downloadSize is zeroed by starDownLoad instead.
            secondSize = 0;
            sumSize  = 0;
            tvDownLoad.setVisibility(View.VISIBLE);
        }else{
            tvDownLoad.setVisibility(View.GONE);
            // Starting the frame animation only on the hidden-to-visible change avoids restarting
            // it on every one-second tick.
            if(imgLoading.getVisibility() != View.VISIBLE) {
                imgLoading.setVisibility(View.VISIBLE);
                AnimationDrawable anim = (AnimationDrawable)imgLoading.getBackground();
                anim.start();
            }

            if(max > 0){
                DecimalFormat df = new DecimalFormat("0.00");
                // Bytes become megabytes by dividing by 1048576 (2^20). Because the divisor is a
                // power of two, BigDecimal.divide always has an exact decimal result. Example:
                // 5242880 bytes formats as "5.00".
                String size_format = df.format( new BigDecimal(size+"") .divide( new BigDecimal("1048576")).doubleValue());
                String max_format = df.format( new BigDecimal( max+"") .divide( new BigDecimal("1048576")).doubleValue());
                // Speed divides by 1024, also a power of two; 204800 bytes counted in one tick
                // shows "200.00kb/s".
                String speed_format = df.format( new BigDecimal( speed+"") .divide( new BigDecimal("1024")).doubleValue());
                tvReal.setText(size_format+"M/");
                tvSum.setText(max_format+"M");
                tvSpeed.setText(speed_format+"kb/s");
                tvReal.setVisibility(View.VISIBLE);
                tvSum.setVisibility(View.VISIBLE);
                tvSpeed.setVisibility(View.VISIBLE);
                // Zeroing secondSize after each display makes the next tick count only new bytes,
                // which gives a per-second rate with the one-second timer period.
                secondSize = 0;
            }else{
                tvReal.setVisibility(View.GONE);
                tvSum.setVisibility(View.GONE);
                tvSpeed.setVisibility(View.GONE);
            }
        }
    }

    private void initListener() {
        //监听点击事件
        tvDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //下载前删除已存在的文件，重新下载
                File file = new File(localPath);
                if(file.exists()){
                    if(file.isDirectory()){
                        file.delete();
                    }else {
                        file.delete();
                    }
                }
                //网络不可用
                if(!NetworkUtils.isNetworkAvailable(mContext)){
                    ToastUtils2.showToast(ResourceUtils.getStringByName(mContext, "film_jhjava_download_net_err"),mContext);
                    return ;
                }
                //如果不是wifi 则提示流量可能存在计费
                if(!WifiUtils.isWifiConnected(mContext)){
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setMessage(ResourceUtils.getStringByName(mContext, "film_jhjava_download_tip"));
                    builder.setTitle(ResourceUtils.getStringByName(mContext, "film_jhjava_check_init_title"));
                    builder.setPositiveButton(ResourceUtils.getStringByName(mContext, "film_jhjava_download"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            starDownLoad();
                        }
                    });
                    builder.setNegativeButton(ResourceUtils.getStringByName(mContext, "film_jhjava_check_init_cancel"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }else {
                    starDownLoad();
                }
            }
        });
    }

    private void starDownLoad() {
        // Counters are zeroed before the task starts so totals from an earlier attempt do not
        // carry into this one.
        downloadSize = 0;
        sumSize = 0;
        secondSize = 0;

        // The task gets the release URL, the target path, the expected MD5 and the callback that
        // drives onResponse.
        final AsyncTask downloadTask = new DownloadTask(mContext, mUpdataResponse.getReleaseUrl(),localPath,mUpdataResponse.getReleaseMd5(),mRequestCallBack);
        // Uses the shared thread pool when VersionUtils reports it supported, otherwise the
        // default execute().
        if (VersionUtils.isParallelExecutorSupported()) {
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            downloadTask.execute();
        }
        refreshProcess(0, 0,0);

        //每秒刷新一次进度和速度
        if(timer != null){
            timer.cancel();
        }
        timer = new Timer();
        // First tick after 1000 ms, then every 1000 ms. run executes on the Timer thread, so it
        // only posts to mHandler and never touches views.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(0x00);
            }
        },1000,1000);
    }

    /**
     * All views are found by resource name. refreshProcess and the click listener use these
     * fields, so initView must run before either.
     */
    private void initView() {
        int infoId = mContext.getResources().getIdentifier("film_updata_content", "id", getContext().getPackageName());
        //内容显示界面
        tvContent = (TextView) contentView.findViewById(infoId);

        //更新按钮
        int updataId = mContext.getResources().getIdentifier("film_updata_download", "id", getContext().getPackageName());
        tvDownLoad = (TextView) contentView.findViewById(updataId);
        //速度、已下载量、总大小
        int speedId = mContext.getResources().getIdentifier("film_updata_speed", "id", getContext().getPackageName());
        tvSpeed = contentView.findViewById(speedId);
        int realId = mContext.getResources().getIdentifier("film_updata_real", "id", getContext().getPackageName());
        tvReal = contentView.findViewById(realId);
        int sumId = mContext.getResources().getIdentifier("film_updata_sum", "id", getContext().getPackageName());
        tvSum = contentView.findViewById(sumId);
        int loadingId = mContext.getResources().getIdentifier("film_updata_loading_img", "id", getContext().getPackageName());
        imgLoading = contentView.findViewById(loadingId);

        //显示更新说明
        tvContent.setText(mUpdataResponse.getReleaseVersionReadme());
    }

    private UpdataResponse mUpdataResponse;
    /**
     * Built once in initCallBack and handed to every DownloadTask that starDownLoad creates.
     */
    private FilmRequestCallBack mRequestCallBack;

    //进度条显示
    private ImageView imgLoading;

    //更新信息显示
    private TextView tvContent;
    private TextView tvDownLoad;
    //本次增量 下一秒重置
    private long secondSize;
    //累计已下载量
    private long downloadSize;
    //总的大小
    private long sumSize;

    private TextView tvSpeed;//速率
    private TextView tvReal;//实数
    private TextView tvSum; //最大

    //根布局
    private View contentView;

    // 上次点击的时间
    private long touchTime;
    // 时间间隔
    private long waitTime;

    private Handler mHandler;
    /**
     * Replaced on each download start and cancelled on completion, failure and detach.
     */
    private Timer timer;

    /**
     * Full APK path, set once in onCreate and read by the click handler, starDownLoad and the
     * completion case.
     */
    private String localPath;
}

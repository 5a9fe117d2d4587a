package com.velvinia.wire.floatview;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.velvinia.wire.base.FloatingDragView;
import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.FloatInfoResponse;
import com.velvinia.wire.bean.FloatItemInfo;
import com.velvinia.wire.bean.LogoFloatCofgControl;
import com.velvinia.wire.callback.function.ActionCallBack;
import com.velvinia.wire.callback.function.PointCallBack;
import com.velvinia.wire.database.SessionStore;
import com.velvinia.wire.manager.ActivityLauncher;
import com.velvinia.wire.manager.PointCallbackManager;
import com.velvinia.wire.util.LanguageUtil;
import com.velvinia.wire.util.ToastUtil;
import com.velvinia.wire.util.ValidatorUtils;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Floating logo ball. It loads its menu config, shows a red dot when any item is flagged, and
 * snaps to a screen edge on release. After showTime ms with no touch it docks and dims to 0.6
 * alpha.
 */
public class LogoFloatView extends FloatingDragView {
    private View contentView;

    public final static String MENU_ITEM_LISTS = "menu_item_lists";
    List<FloatItemInfo> floatBallAnother;


    public Timer timer;
    public long showTime;

    private int logoStatus = 0;
    private int logoSide = FLOAT_RIGHT;

    private ImageView mImgPointLeft, mImgPointRight;
    private RelativeLayout layoutView;
    private int mScreenWidth;

    public final static int FLOAT_OFF = 1; // 关闭
    public final static int FLOAT_ON = 2; //开启

    public final static int FLOAT_LEFT = 1;
    public final static int FLOAT_RIGHT = 2;

    private ImageView mImgLogo;
    private FloatInfoResponse mDatas;
    LogoFloatCofgControl mLogoFloatCofgControl;
    private ArrayList<FloatItemInfo> mItemLists;

    public LogoFloatView(Context context) {
        super(context);
        // A context equal to its own application context is rejected, because the width lookup and
        // the menu launch below expect an Activity behind mBaseContext.
        if (context.getClass().equals("Application") || context.equals(context.getApplicationContext())) {
            throw new IllegalArgumentException("LogoFloat iew of Context can't be ApplicationContext!!!");
        }
    }

    /**
     * 未读消息红点状态设置
     */
    private void bigBallRedPointStatus() {
        // The dot shows if any item's dot tag is exactly "1". A null or empty list hides both
        // dots.
        boolean ishave = false;
        if (mItemLists != null) {
            for (int i = 0; i < mItemLists.size(); i++) {
                if ("1".equals(mItemLists.get(i).getDotTag())) {
                    ishave = true;
                }
            }
        }
        // The dot goes on the side facing the screen: FLOAT_LEFT shows the right dot and
        // FLOAT_RIGHT shows the left one.
        if (ishave) {
            //有红点
            if (logoSide == FLOAT_LEFT) {
                mImgPointLeft.setVisibility(View.GONE);
                mImgPointRight.setVisibility(View.VISIBLE);
            } else if (logoSide == FLOAT_RIGHT) {
                mImgPointLeft.setVisibility(View.VISIBLE);
                mImgPointRight.setVisibility(View.GONE);
            }
        } else {
            //没有
            mImgPointLeft.setVisibility(View.GONE);
            mImgPointRight.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化悬浮球数据
     */
    private void initFloatViewMsg() {
        // A null response, list or floatBall only gets logged here, and the icon and dots keep
        // their previous state.
        try {
            // This appends. mItemLists is created empty in onCreateView just before the data
            // fetch, so each created view fills it from one response.
            mItemLists.addAll(mDatas.getFloatBallAnother());
            FloatItemInfo mFloatItemInfo = mDatas.getFloatBall();
            // Only an http URL ending in "gif" goes to the GIF loader. Anything else, null
            // included, goes to loadImage.
            if (mFloatItemInfo.getIconUrl() != null && mFloatItemInfo.getIconUrl().startsWith("http") && mFloatItemInfo.getIconUrl().endsWith("gif")) {
                ImageLoader2.loadGif(mBaseContext, mFloatItemInfo.getIconUrl(), mImgLogo);
            } else {
                ImageLoader2.loadImage(mBaseContext, mFloatItemInfo.getIconUrl(), mImgLogo);
            }
            bigBallRedPointStatus();

        } catch (Exception e) {
            Log.i("TAG", "悬浮球数据异常:" + e.getMessage());
        }
    }

    @Override
    public View onCreateView() {
        //设置球滞停时间
        showTime = 5000;
        if (mBaseContext instanceof Activity) {
            ToastUtils.init(((Activity) mBaseContext).getApplication());
            mScreenWidth = ((Activity) mBaseContext).getWindow().getWindowManager().getDefaultDisplay().getWidth();
        }
        // Fallback when the context is not an Activity or the display reported a width of 0.
        if (mScreenWidth <= 0) {
            WindowManager mWm = null;
            DisplayMetrics dm = null;
            if (mBaseContext instanceof Application) {
                ToastUtils.init((Application) mBaseContext);
                dm =  mBaseContext.getApplicationContext().getResources().getDisplayMetrics();
            } else {
                mWm = LanguageUtil.getActivity(mBaseContext).getWindowManager();
                dm = new DisplayMetrics();
                mWm.getDefaultDisplay().getMetrics(dm);
            }
            mScreenWidth = dm.widthPixels;
        }
        contentView = ReflectResource.getInstance(mBaseContext).getLayoutView("film_floatview_logo");

        initViews(contentView);
        // The list must exist before netGetFloatData, which calls initFloatViewMsg synchronously
        // when mDatas is already set.
        mItemLists = new ArrayList<>();

        // With no cached data, the config is fetched and the callback stores the response and
        // fills the view. The listener set next does not depend on it.
        netGetFloatData();

        initListener();

        return contentView;
    }

    /**
     * 设置控件点击监听
     */
    private void initListener() {
        onClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu opens only once config has loaded with at least one item. Otherwise a
                // wait toast shows.
                if (mDatas != null && mDatas.getFloatBallAnother().size() > 0) {
                    floatBallAnother = new ArrayList<>();
                    floatBallAnother.addAll(mDatas.getFloatBallAnother());

                    Bundle bundle = new Bundle();
                    // floatBallAnother always holds an ArrayList here, which implements
                    // Serializable, so the cast holds.
                    bundle.putSerializable(MENU_ITEM_LISTS, (Serializable) floatBallAnother);
                    ActivityLauncher.startTransition(LanguageUtil.getActivity(mBaseContext), bundle);
                } else {
                    ToastUtil.showToast(ReflectResource.getInstance(mBaseContext).getString("film_welfare_wait"), mBaseContext);
                    return;
                }


            }
        };
    }

    /**
     * 初始化控件
     */
    private void initViews(View contentView) {
        mImgPointLeft = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(contentView, "film_logo_img_point_left");
        mImgPointRight = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(contentView, "film_logo_img_point_right");
        mImgLogo = (ImageView) ReflectResource.getInstance(mBaseContext).getWidgetView(contentView, "film_logo_tv_float_view");
        mImgLogo.setVisibility(View.VISIBLE);

        layoutView = (RelativeLayout) ReflectResource.getInstance(mBaseContext).getWidgetView(contentView, "film_logo_layout_content");
        layoutView.setVisibility(View.VISIBLE);
        layoutView.setAlpha(1.0f);// 设置透明度
    }

    /**
     * 获取悬浮球数据
     */
    private void netGetFloatData() {
        if (mDatas == null) {
            mLogoFloatCofgControl = new LogoFloatCofgControl(mBaseContext);
            mLogoFloatCofgControl.getLogoFloatConfig(new ActionCallBack() {
                @Override
                public void onActionResult(int returnCode, Object obj) {
                    mDatas = (FloatInfoResponse) obj;
                    initFloatViewMsg();
                }
            });

        } else {
            initFloatViewMsg();
        }
    }

    @Override
    public void doChildHandleUp() {
        super.doChildHandleUp();

        // Without a logged-in user the opacity is not reset on release.
        if (SessionStore.getCurrentUser() == null) {
            return;
        }

        // Either half of the screen ends the same way: status cleared and full opacity restored.
        if (xInScreen > mScreenWidth / 2) {
            logoStatus = 0;
            layoutView.setAlpha(1.0f);// 设置透明度
        } else {
            logoStatus = 0;
            layoutView.setAlpha(1.0f);// 设置透明度
        }

    }

    @Override
    protected void doChildHandleDown() {
        super.doChildHandleDown();

        // A touch cancels the pending dock, so the ball does not dim or jump while dragged.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        logoStatus = 0;
        layoutView.setAlpha(1.0f);// 设置透明度
    }

    @Override
    public void onAfterView() {
        super.onAfterView();
        // The first idle countdown starts once the view is in place.
        timeHide();
    }



    private void timeHide() {
        // The Handler binds to the looper of the thread calling timeHide. The TimerTask runs on
        // the Timer's own thread and posts here, so view changes happen on that looper.
        final Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                int[] location = new int[2];
                getLocationOnScreen(location);
                //判斷屏幕的一半
                if (location[0] <= mNotchLocationX + 10) {
                    logoStatus = FLOAT_LEFT;
                    layoutView.setAlpha(0.6f);// 设置透明度
                    updateViewPositionX(0);
                } else if (location[0] > mScreenWidth / 2) {
                    logoStatus = FLOAT_RIGHT;
                    layoutView.setAlpha(0.6f);// 设置透明度
                    updateViewPositionX(mScreenWidth);
                }
            }
        };

        // Only one countdown is pending at a time. A cancelled Timer cannot schedule again, so a
        // new one is built.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        TimerTask task = new TimerTask() {
            public void run() {
                Message message = new Message();
                message.what = 0;
                handler.sendMessage(message);
            }
        };
        timer = new Timer();
        // One-shot, firing once after showTime ms.
        timer.schedule(task, showTime);
    }

    @Override
    public void doOnTouchUp() {
        super.doOnTouchUp();

        int[] location = new int[2];
        getLocationOnScreen(location);
        // On release it snaps to the nearer edge, with x > half width going right. The inner dot
        // shows only while isSecondEnabled. The countdown then restarts.
        if (location[0] > mScreenWidth / 2) {
            updateViewPositionX(mScreenWidth);
            if (PointCallbackManager.getInstance().isSecondEnabled()) {
                mImgPointLeft.setVisibility(View.VISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            } else {
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            }

        } else {
            updateViewPositionX(0);
            if (PointCallbackManager.getInstance().isSecondEnabled()) {
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.VISIBLE);
            } else {

                mImgPointRight.setVisibility(View.INVISIBLE);
                mImgPointLeft.setVisibility(View.INVISIBLE);
            }
        }
        timeHide();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The window layout x, when present, takes precedence over the last touch position.
        float wxInScreen = xInScreen;
        if (mParams != null) {
            wxInScreen = mParams.x;
        }

        if (wxInScreen > mScreenWidth / 2) {
            if (PointCallbackManager.getInstance().isSecondEnabled()) {
                mImgPointLeft.setVisibility(View.VISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            } else {
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            }

        } else {
            if (PointCallbackManager.getInstance().isSecondEnabled()) {
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.VISIBLE);
            } else {
                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            }
        }



        // This registers as the root dot callback, cleared again in onDetachedFromWindow. Off the
        // main thread, show only acts through an Activity's runOnUiThread. hide touches the views
        // on whatever thread calls it.
        PointCallbackManager.getInstance().setRootCallBack(new PointCallBack() {
            @Override
            public void show(Object obj) {

                if (ValidatorUtils.isMainThread()) {

                    float wxInScreen = xInScreen;
                    if (mParams != null) {
                        wxInScreen = mParams.x;
                    }


                    if (wxInScreen > mScreenWidth / 2) {
                        mImgPointLeft.setVisibility(View.VISIBLE);
                        mImgPointRight.setVisibility(View.INVISIBLE);
                    } else {
                        mImgPointLeft.setVisibility(View.INVISIBLE);
                        mImgPointRight.setVisibility(View.VISIBLE);
                    }

                } else {
                    if (mBaseContext instanceof Activity) {
                        ((Activity) mBaseContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                float wxInScreen = xInScreen;
                                if (mParams != null) {
                                    wxInScreen = mParams.x;
                                }

                                if (wxInScreen > mScreenWidth / 2) {
                                    mImgPointLeft.setVisibility(View.VISIBLE);
                                    mImgPointRight.setVisibility(View.INVISIBLE);
                                } else {
                                    mImgPointLeft.setVisibility(View.INVISIBLE);
                                    mImgPointRight.setVisibility(View.VISIBLE);
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void hide(Object obj) {

                mImgPointLeft.setVisibility(View.INVISIBLE);
                mImgPointRight.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the timer and dropping the callback keeps a removed view from receiving dock
        // messages or dot updates.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        PointCallbackManager.getInstance().setRootCallBack(null);
    }

}

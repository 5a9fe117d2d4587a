/*
 * Builds one entry of a floating menu by inflating a layout by resource name through
 * ReflectResource, filling its title and two icons from a FloatItemInfo, and passing taps on to a
 * registered listener. Both constructors store the context and data before calling initView, which
 * reads both. They then call initListener, which needs the contentView that initView sets. The
 * owner marks the entry as selected or not with reSetItemMenuStyleToTrue or reSetItemMenuStyle,
 * which switch the title colour and which of the two icons is shown.
 */
package com.velvinia.wire.floatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvinia.wire.base.ImageLoader2;
import com.velvinia.wire.bean.FloatItemInfo;
import com.velvinia.wire.bean.ScreenType;
import com.velvinia.wire.constant.HXContants;
import com.pudding.resloader.ReflectResource;

public class MainMenuItemView extends LinearLayout implements View.OnClickListener {

    /**
     * May be null: initView then leaves the title, red dot and icons at their layout state, and a
     * click passes null to the listener.
     */
    private FloatItemInfo mData;
    private Context mContext;


    /**
     * mGifIconTrue is the selected icon and mGifIconFalse the unselected one; after either style
     * call exactly one of them is visible.
     */
    private ImageView mGifIconTrue, mIvRedView,mGifIconFalse;
    private TextView mTvTitle;
    /**
     * Package-private and may stay null, in which case clicks are ignored.
     */
    MainMenuItemClickListener mainMenuItemClickListener;

    public MainMenuItemView(Context context, FloatItemInfo data) {
        super(context);
        mContext = context;
        this.mData = data;
        initView();
        initListener();
    }


    public MainMenuItemView(Context context, AttributeSet attrs, FloatItemInfo data) {
        super(context, attrs);
        mContext = context;
        this.mData = data;
        initView();
        initListener();
    }

    /**
     * Root view returned by getLayoutView with this view as its parent; it is assigned in initView
     * and must be set before initListener runs.
     */
    View contentView;

    private void initListener() {
        contentView.setOnClickListener(this);
    }

    private void initView() {
        contentView = ReflectResource.getInstance(mContext).getLayoutView("film_adapter_main_menuitem", this);
        mGifIconFalse = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "film_adapter_item_icon");
        mGifIconTrue = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "film_adapter_item_icon_select");
        mTvTitle = (TextView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "film_adapter_item_name");
        mIvRedView = (ImageView) ReflectResource.getInstance(mContext).getWidgetView(contentView, "film_adapter_item_redpoint");
        // In landscape the items stack vertically: height 0 with weight 1 makes them share the
        // parent's height equally, so four items in a 400px column get 100px each. Otherwise width
        // 0 with weight 1 shares the width the same way.
        if (HXContants.SCREEN_TYPE == ScreenType.SCREEN_LAND) {
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT, 0, 1);
            setLayoutParams(params);
        } else {
            LayoutParams params = new LayoutParams(
                    0, LayoutParams.MATCH_PARENT, 1);
            setLayoutParams(params);
        }
        if (mData != null) {
            // The module type is a string code. Six codes map to labels from resources, and any
            // other code uses the module name from the data. A null module type makes the string
            // switch throw NullPointerException.
            switch (mData.getModuleType()) {
                case "2":
                    mTvTitle.setText(ReflectResource.getInstance(mContext).getString("film_layout_home_account_lable"));
                    break;
                case "3":
                    mTvTitle.setText(ReflectResource.getInstance(mContext).getString("film_layout_home_gift_lable"));
                    break;
                case "4":
                    mTvTitle.setText(ReflectResource.getInstance(mContext).getString("film_layout_home_msg_lable"));
                    break;
                case "5":
                    mTvTitle.setText(ReflectResource.getInstance(mContext).getString("film_layout_home_welfare_lable"));
                    break;
                case "7":
                    mTvTitle.setText(ReflectResource.getInstance(mContext).getString("film_welfare_service"));
                    break;
                case "9":
                    mTvTitle.setText(ReflectResource.getInstance(mContext).getString("film_layout_home_substitute_lable"));
                    break;

                default:
                    mTvTitle.setText(mData.getModuleName());
                    break;
            }

            // The red dot is only made visible for a tag of "1"; any other value leaves its layout
            // visibility unchanged.
            if ("1".equals(mData.getDotTag())) {
                mIvRedView.setVisibility(View.VISIBLE);
            }
            if (mData.getIconUrl() != null && mData.getIconUrl().startsWith("http") && mData.getIconUrl().endsWith("gif")) {
                ImageLoader2.loadGif(mContext, mData.getIconUrl(), mGifIconTrue);
            } else {
                ImageLoader2.loadImage(mContext, mData.getIconUrl(), mGifIconTrue);
            }

            if (mData.getIconUrlFalse() != null && mData.getIconUrlFalse().startsWith("http") && mData.getIconUrlFalse().endsWith("gif")) {
                ImageLoader2.loadImage(mContext, mData.getIconUrlFalse(), mGifIconFalse);
            } else {
                ImageLoader2.loadImage(mContext, mData.getIconUrlFalse(), mGifIconFalse);
            }
        }
    }

    public ImageView getGifIcon() {
        return mGifIconTrue;
    }

    public ImageView getIvRedView() {
        return mIvRedView;
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public void setMainMenuItemClickListener(MainMenuItemClickListener mainMenuItemClickListener) {
        this.mainMenuItemClickListener = mainMenuItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Compares ids, so a call with a view other than the content root does nothing.
        if (v.getId() == contentView.getId()) {
            if (mainMenuItemClickListener != null) {
                mainMenuItemClickListener.onItemClick(mData);
            }
        }
    }

    /**
     * 回调接口
     */
    public interface MainMenuItemClickListener {
        /**
         * Receives the item's data, which can be null.
         */
        void onItemClick(FloatItemInfo data);
    }

    /**
     * 重置菜单项的状态(默认状态)
     */
    public void reSetItemMenuStyle() {
        // 0xff666666 is an opaque grey in ARGB; the normal typeface is set here and in the
        // selected style, so only the colour and the shown icon differ between the two states.
        this.mTvTitle.setTextColor(0xff666666);
        this.mTvTitle.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        this.mGifIconTrue.setVisibility(GONE);
        mGifIconFalse.setVisibility(VISIBLE);

    }
    public void reSetItemMenuStyleToTrue() {
        // A yellow title plus the selected icon marks the active entry; the owner must call
        // reSetItemMenuStyle on the others itself.
        this.mTvTitle.setTextColor(Color.parseColor("#FFCD18"));
        this.mTvTitle.setTypeface(Typeface.DEFAULT,Typeface.NORMAL);
        this.mGifIconTrue.setVisibility(VISIBLE);
        mGifIconFalse.setVisibility(GONE);
    }

    public ImageView getmGifIconFalse() {
        return mGifIconFalse;
    }
}

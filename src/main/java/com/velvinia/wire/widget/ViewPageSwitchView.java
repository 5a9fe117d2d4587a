/*
 * Builds a three-tab header from a layout loaded by name through ReflectResource and keeps it in
 * step with a bound ViewPager. Tapping a title moves the pager to page 0, 1 or 2. The pager's
 * page-selected event then restyles the tabs with onPageClick1 to onPageClick3 and forwards to
 * OnViewPageSelectChange. Call bindViewPager before setClickCallBack and before any tap, give
 * titles through initData, and give two colors through refreshText; until refreshText succeeds,
 * the styling methods do nothing.
 */
package com.velvinia.wire.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pudding.resloader.ReflectResource;

/**
 * 包含三个按钮和指示条的view
 */
public class ViewPageSwitchView extends RelativeLayout implements View.OnClickListener {


    /**
     * Both arrays start empty, not null, so the onPageClick guards return early until refreshText
     * stores two colors.
     */
    public String[] mTitleResArry = {};
    /**
     * Index 0 is the text color of the selected tab, and index 1 is the color of the other two.
     */
    public int[] mTextColorResArry = {};

    TextView mTvTitle1;
    TextView mTvTitle2;
    TextView mTvTitle3;
    TextView mTvNav1;
    TextView mTvNav2;
    TextView mTvNav3;
    ViewPager mViewPager;
    LinearLayout mLayoutBg;
    private View mContentView;
    private Context mContext;
    OnViewPageSelectChange mClickCallBack;

    public ViewPageSwitchView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ViewPageSwitchView(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
        initView();
    }

    public ViewPageSwitchView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mContext = context;
        initView();
    }


    private void initView() {
        // The layout and each widget are looked up by resource name. Each cast assumes the named
        // widget has the stated view type.
        mContentView = ReflectResource.getInstance(mContext).getLayoutView("film_viewpage_title_three");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(mContentView, params);
        mLayoutBg = (LinearLayout) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "film_layout_switch_view_bg");
        mTvTitle1 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "film_viewpage_title_tv_one");
        mTvNav1 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "film_viewpage_title_border_one");
        mTvTitle2 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "film_viewpage_title_tv_two");
        mTvNav2 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "film_viewpage_title_border_two");
        mTvTitle3 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "film_viewpage_title_tv_three");
        mTvNav3 = (TextView) ReflectResource.getInstance(mContext).getWidgetView(mContentView, "film_viewpage_title_border_three");
        mTvTitle1.setOnClickListener(this);
        mTvTitle2.setOnClickListener(this);
        mTvTitle3.setOnClickListener(this);

        // The color array is still empty here, so this call returns without styling; refreshText
        // repeats it once colors exist.
        onPageClick1();

    }

    /**
     * Marks the first tab as selected: only its indicator is visible, and its text takes color 0
     * in fake bold. The other two tabs take color 1 in normal weight. The two methods below do the
     * same for the second and third tabs.
     */
    private void onPageClick1() {

        if (mTitleResArry == null || mTextColorResArry.length != 2) {
            return;
        }

        mTvNav1.setVisibility(View.VISIBLE);
        mTvNav2.setVisibility(View.INVISIBLE);
        mTvNav3.setVisibility(View.INVISIBLE);

        mTvTitle1.setTextColor(mTextColorResArry[0]);
        mTvTitle2.setTextColor(mTextColorResArry[1]);
        mTvTitle3.setTextColor(mTextColorResArry[1]);

        mTvTitle1.getPaint().setFakeBoldText(true);
        mTvTitle2.getPaint().setFakeBoldText(false);
        mTvTitle3.getPaint().setFakeBoldText(false);

        mTvTitle1.postInvalidate();
        mTvTitle2.postInvalidate();
        mTvTitle3.postInvalidate();
    }

    private void onPageClick2() {

        if (mTitleResArry == null || mTextColorResArry.length != 2) {
            return;
        }

        mTvNav1.setVisibility(View.INVISIBLE);
        mTvNav2.setVisibility(View.VISIBLE);
        mTvNav3.setVisibility(View.INVISIBLE);

        mTvTitle1.setTextColor(mTextColorResArry[1]);
        mTvTitle2.setTextColor(mTextColorResArry[0]);
        mTvTitle3.setTextColor(mTextColorResArry[1]);

        mTvTitle1.getPaint().setFakeBoldText(false);
        mTvTitle2.getPaint().setFakeBoldText(true);
        mTvTitle3.getPaint().setFakeBoldText(false);

        mTvTitle1.postInvalidate();
        mTvTitle2.postInvalidate();
        mTvTitle3.postInvalidate();
    }

    private void onPageClick3() {
        if (mTitleResArry == null || mTextColorResArry.length != 2) {
            return;
        }

        mTvNav1.setVisibility(View.INVISIBLE);
        mTvNav2.setVisibility(View.INVISIBLE);
        mTvNav3.setVisibility(View.VISIBLE);

        mTvTitle1.setTextColor(mTextColorResArry[1]);
        mTvTitle2.setTextColor(mTextColorResArry[1]);
        mTvTitle3.setTextColor(mTextColorResArry[0]);

        mTvTitle1.getPaint().setFakeBoldText(false);
        mTvTitle2.getPaint().setFakeBoldText(false);
        mTvTitle3.getPaint().setFakeBoldText(true);

        mTvTitle1.postInvalidate();
        mTvTitle2.postInvalidate();
        mTvTitle3.postInvalidate();
    }

    /**
     * Must run before setClickCallBack, which adds a listener to this pager, and before any title
     * is tapped, because onClick calls the pager directly.
     */
    public void bindViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }


    public void setLayoutBackground(Drawable drawable) {
        mLayoutBg.setBackground(drawable);
    }

    /**
     * Accepts exactly three titles; null or any other length keeps the old ones. Concatenating
     * with an empty string shows a null entry as the text null.
     */
    public void initData(String[] titleText) {
        if (titleText == null || titleText.length != 3) {
            return;
        }
        mTitleResArry = titleText;
        mTvTitle1.setText("" + this.mTitleResArry[0]);
        mTvTitle2.setText("" + this.mTitleResArry[1]);
        mTvTitle3.setText("" + this.mTitleResArry[2]);

    }

    @Override
    public void onClick(View view) {
        // A tap moves the pager only after a callback has been set. The restyling then comes from
        // onPageSelected, not from this method.
        if (view.getId() == mTvTitle1.getId() && mClickCallBack != null) {
            mViewPager.setCurrentItem(0);

        } else if (view.getId() == mTvTitle2.getId() && mClickCallBack != null) {
            mViewPager.setCurrentItem(1);

        } else if (view.getId() == mTvTitle3.getId() && mClickCallBack != null) {
            mViewPager.setCurrentItem(2);
        }
    }

    /**
     * Replaces the colors only when exactly two are given. It then resets the highlight to the
     * first tab, whatever page the pager is showing.
     */
    public void refreshText(int[] colors) {
        if (colors == null || colors.length != 2) {
            return;
        }
        mTextColorResArry = colors;
        onPageClick1();
    }

    /**
     * Each call adds another page change listener to the bound pager. The listeners read
     * mClickCallBack when an event arrives, so setting a new callback also redirects the earlier
     * listeners.
     */
    public void setClickCallBack(OnViewPageSelectChange callBack) {
        this.mClickCallBack = callBack;

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pages other than 0, 1 and 2 cause no restyling and no callback.
                if (i == 0) {
                    onPageClick1();
                    if (mClickCallBack != null) {
                        mClickCallBack.onPageSelected1();
                    }
                } else if (i == 1) {
                    onPageClick2();
                    if (mClickCallBack != null) {
                        mClickCallBack.onPageSelected2();
                    }
                } else if (i == 2) {
                    onPageClick3();
                    if (mClickCallBack != null) {
                        mClickCallBack.onPageSelected3();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Has one method per tab; each is called after the matching tab has been restyled.
     */
    public interface OnViewPageSelectChange {
        void onPageSelected1();

        void onPageSelected2();

        void onPageSelected3();
    }
}

/*
 * Displays a photo pager with a close button and an n/total counter. One constructor supplies
 * image URLs and the other in-memory bitmaps. bindViews builds the pager adapter, keeps the
 * counter in step through a page listener, and jumps to the starting position. The adapter and
 * counter check bitmaps before photoUrls, and treat an empty list like a missing one.
 */
package com.velvinia.wire.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.velvinia.wire.manager.DialogManager;
import com.pudding.imageloader.ImageLoader;
import com.pudding.resloader.ReflectResource;

import java.util.List;
import java.util.Locale;

public class ViewPhotoDialog extends BaseDialog {

    /**
     * Zero-based index of the page shown first; the counter displays it plus one.
     */
    private int currentPosition;

    private TextView pageCounterView;

    /**
     * Only one of these two lists is set, depending on the constructor used; the other stays null.
     */
    private List<String> photoUrls;
    private List<Bitmap> bitmaps;

    public ViewPhotoDialog(Context context, int position, List<String> photoUrls) {
        super(context);
        currentPosition = position;
        this.photoUrls = photoUrls;
    }

    public ViewPhotoDialog(Context context, List<Bitmap> bitmaps, int position) {
        super(context);
        this.currentPosition = position;
        this.bitmaps = bitmaps;
    }

    @Override
    public void bindViews() {
        ViewPager vp = (ViewPager) ReflectResource.getInstance(hostContext).getWidgetView(contentView, "film_viewpager");
        pageCounterView = (TextView) ReflectResource.getInstance(hostContext).getWidgetView(contentView, "film_show_current_position");
        if (bitmaps != null && bitmaps.size() > 0) {
            // Initial counter text: position 2 with 5 bitmaps gives 3/5, formatted with the
            // default locale.
            pageCounterView.setText(String.format(Locale.getDefault(), "%d/%d", currentPosition + 1, bitmaps.size()));
        }
        if (photoUrls != null && photoUrls.size() > 0) {
            pageCounterView.setText(String.format(Locale.getDefault(), "%d/%d", currentPosition + 1, photoUrls.size()));
        }
        ReflectResource.getInstance(hostContext).getWidgetView(contentView, "film_close").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissViewPhoto();
            }
        });
        ImageLoader.getInstance().clearCache(hostContext, false);
        // Keeps the counter current as the user swipes: page index 0 shows 1/total.
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (bitmaps != null && bitmaps.size() > 0) {
                    pageCounterView.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, bitmaps.size()));
                }
                if (photoUrls != null && photoUrls.size() > 0) {
                    pageCounterView.setText(String.format(Locale.getDefault(), "%d/%d", position + 1, photoUrls.size()));
                }
            }
        });
        vp.setAdapter(new PagerAdapter() {
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getCount() {
                // A null or empty list yields zero pages, so the pager shows nothing and
                // instantiateItem is never asked for a position.
                if (bitmaps != null && bitmaps.size() > 0) return bitmaps.size();
                if (photoUrls != null && photoUrls.size() > 0) return photoUrls.size();
                return 0;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is inflated for every page, and the view itself is returned as
                // the page key, which isViewFromObject matches by identity and destroyItem
                // removes.
                ImageView photoView = (ImageView) ReflectResource.getInstance(hostContext).getLayoutView("film_dialog_photo_view");
                if (bitmaps != null && bitmaps.size() > 0) {
                    Bitmap bitmap = bitmaps.get(position);
                    photoView.setImageBitmap(bitmap);
                    // The page gets its own layout params sized to the bitmap's pixel size; the
                    // pager swaps them for its own full-page params and keeps its own size.
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                    container.addView(photoView, lp);
                }
                if (photoUrls != null && photoUrls.size() > 0) {
                    // URL pages are handed to ImageLoader to fill the view, then added with the
                    // container's default params.
                    ImageLoader.getInstance().loadImage(photoUrls.get(position), photoView, true, "ViewPhotoDialog");
                    container.addView(photoView);
                }
                return photoView;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // Called after setAdapter because ViewPager ignores a current-item request while it has no
        // adapter or no pages.
        vp.setCurrentItem(currentPosition);
    }

    @Override
    public View createContentView() {
        return ReflectResource.getInstance(hostContext).getLayoutView("film_dialog_view_photo_land");
    }


}

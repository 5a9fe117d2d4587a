/*
 * Shows one piece of content passed in the fragment arguments, either as plain text or as an image
 * loaded from a URL, inside a layout looked up by its resource name. onCreateView sets the order:
 * it reads the arguments, finds the widgets, binds the back handler and then displays the content.
 * showContent needs both the arguments and the widget references to be set already, so these steps
 * must keep their order.
 */
package com.velvinia.wire.fragment.customer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvinia.wire.activity.Sidebar$TransPluginActivity;
import com.velvinia.wire.base.BaseHViewPagerFragment;
import com.velvinia.wire.base.BaseHorizontalFragment;
import com.velvinia.wire.base.ImageLoader2;
import com.pudding.resloader.ReflectResource;

/**
 * 其他的一些页面
 */
public class OtherKefuFragment extends BaseHViewPagerFragment {

    /**
     * Argument key for the content string, which is shown as text or used as the image address
     * depending on ARG_TYPE.
     */
    public static final String ARG_URL = "KEY_URL";
    /**
     * Argument key for the display mode: 0 selects text and any other value selects an image.
     */
    public static final String ARG_TYPE = "KEY_TYPE";

    private View rootView4;
    private ImageView backButton2;
    private TextView contentText;
    private ImageView contentImage;

    private int type;
    private String url;

    private void initViews() {
        backButton2 = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView4, "film_faq_home_img_back");
        // The back button starts hidden, but bindListeners still gives it a click handler that
        // pops the child fragment.
        backButton2.setVisibility(View.INVISIBLE);
        contentText = (TextView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView4, "film_faq_content_tv");
        contentImage = (ImageView) ReflectResource.getInstance(getActivity()).getWidgetView(rootView4, "film_faq_content_img");
    }

    private void showContent(){
        // With type 0 the url string itself becomes the visible text; with type 1 it goes to
        // ImageLoader2 as the image source, and the text view stays as the layout left it.
        if (type == 0) {
            contentText.setText(url);
            contentText.setVisibility(View.VISIBLE);
        } else {
            ImageLoader2.loadImage(getActivity(), url, contentImage);
            contentImage.setVisibility(View.VISIBLE);
        }
    }

    private void bindListeners() {
        backButton2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((Sidebar$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
    }


    @Override
    public BaseHorizontalFragment createFirstFragment() {
        return null;
    }

    @Override
    public void firstLoadData() {
    }

    public void loadArguments() {
        // Assumes arguments were supplied; a missing ARG_TYPE falls back to 0, so the content is
        // then shown as text.
        url = getArguments().getString(ARG_URL);
        type = getArguments().getInt(ARG_TYPE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView4 = ReflectResource.getInstance(getActivity())
                .getLayoutView("film_fragment_service_other");
        loadArguments();
        initViews();
        bindListeners();
        showContent();
        return rootView4;
    }
}

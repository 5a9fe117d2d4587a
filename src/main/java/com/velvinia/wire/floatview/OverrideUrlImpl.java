package com.velvinia.wire.floatview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * Link handling of the SDK's web pages. http(s) links open in the same web view, sent with the
 * starting page's scheme and host as Referer (pay pages check it). Other schemes (intent://,
 * weixin://, alipays://, tel:, mailto:, market://, ...) are handed to the system; if no app takes
 * them the link is ignored.
 */
public class OverrideUrlImpl {
    private final Activity activity;
    private final String referer;

    public OverrideUrlImpl(Activity activity, String referer) {
        this.activity = activity;
        this.referer = referer;
    }

    /**
     * Returns true when the link was handled here.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        if (lower.startsWith("http://") || lower.startsWith("https://")) {
            if (TextUtils.isEmpty(referer)) {
                return false;
            }
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Referer", referer);
            view.loadUrl(url, headers);
            return true;
        }
        if (lower.startsWith("about:") || lower.startsWith("file:") || lower.startsWith("javascript:")
                || lower.startsWith("data:")) {
            return false;
        }
        openOutside(url);
        return true;
    }

    private void openOutside(String url) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent;
            if (url.startsWith("intent://") || url.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No app for this link.
        } catch (Exception e) {
            // Malformed intent URI.
        }
    }
}

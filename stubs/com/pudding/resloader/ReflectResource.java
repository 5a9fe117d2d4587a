/*
 * Stand-in for com.pudding.resloader.ReflectResource, the resource-by-name loader of the SDK maker's helper
 * library (com.pudding). It resolves names in the app's own resources with Resources.getIdentifier
 * (layouts, ids, strings, drawables, anims, colors, styles) and assets under file:///android_asset/.
 * Only the members the project calls.
 */
package com.pudding.resloader;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class ReflectResource {

    private static final String TAG = "ReflectResource";

    /** Used when a caller passes a null context (for example a detached fragment's getContext()). */
    private static volatile Context sAppContext;

    private final Context mContext;

    private ReflectResource(Context context) {
        this.mContext = context;
    }

    /**
     * Cheap: returns a loader bound to the given context, so that inflated layouts get that context's theme.
     */
    public static ReflectResource getInstance(Context context) {
        if (context == null) {
            context = sAppContext;
            if (context == null) {
                throw new IllegalStateException("ReflectResource.getInstance: no context");
            }
        } else if (sAppContext == null) {
            Context app = context.getApplicationContext();
            sAppContext = app != null ? app : context;
        }
        return new ReflectResource(context);
    }

    private int id(String name, String type) {
        if (name == null) {
            return 0;
        }
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    private static void missing(String type, String name) {
        Log.w(TAG, "missing resource " + type + "/" + name);
    }

    /** Inflates the named layout and returns its root view. */
    public View getLayoutView(String layoutName) {
        int layoutId = id(layoutName, "layout");
        if (layoutId == 0) {
            missing("layout", layoutName);
            throw new Resources.NotFoundException("layout/" + layoutName);
        }
        return LayoutInflater.from(mContext).inflate(layoutId, null);
    }

    /** Inflates the named layout into root and returns root. */
    public View getLayoutView(String layoutName, ViewGroup root) {
        int layoutId = id(layoutName, "layout");
        if (layoutId == 0) {
            missing("layout", layoutName);
            throw new Resources.NotFoundException("layout/" + layoutName);
        }
        return LayoutInflater.from(mContext).inflate(layoutId, root, root != null);
    }

    /** The named layout's id, or 0 when there is none. */
    public int getLayoutId(String layoutName) {
        int layoutId = id(layoutName, "layout");
        if (layoutId == 0) {
            missing("layout", layoutName);
        }
        return layoutId;
    }

    /** Finds the view with the named id under parent; null when the id or the view is missing. */
    public View getWidgetView(View parent, String idName) {
        if (parent == null) {
            return null;
        }
        int viewId = id(idName, "id");
        if (viewId == 0) {
            missing("id", idName);
            return null;
        }
        View view = parent.findViewById(viewId);
        if (view == null) {
            Log.w(TAG, "no view id/" + idName + " under " + parent.getClass().getSimpleName());
        }
        return view;
    }

    /** The named id resource, or 0 when there is none. */
    public int getWidgetViewID(String idName) {
        int viewId = id(idName, "id");
        if (viewId == 0) {
            missing("id", idName);
        }
        return viewId;
    }

    /** The named string; "" when there is none, so that text and String.format still work. */
    public String getString(String name) {
        int stringId = id(name, "string");
        if (stringId == 0) {
            missing("string", name);
            return "";
        }
        return mContext.getResources().getString(stringId);
    }

    /** The named drawable (mipmap as fallback), or null when there is none. */
    public Drawable getDrawable(String name) {
        int drawableId = getDrawableId(name);
        if (drawableId == 0) {
            return null;
        }
        return mContext.getResources().getDrawable(drawableId, mContext.getTheme());
    }

    /** The named drawable's id (mipmap as fallback), or 0 when there is none. */
    public int getDrawableId(String name) {
        int drawableId = id(name, "drawable");
        if (drawableId == 0) {
            drawableId = id(name, "mipmap");
        }
        if (drawableId == 0) {
            missing("drawable", name);
        }
        return drawableId;
    }

    /** The named color as an ARGB int, or 0 (transparent) when there is none. */
    public int getColor(String name) {
        int colorId = id(name, "color");
        if (colorId == 0) {
            missing("color", name);
            return 0;
        }
        if (Build.VERSION.SDK_INT >= 23) {
            return mContext.getResources().getColor(colorId, mContext.getTheme());
        }
        return mContext.getResources().getColor(colorId);
    }

    /** Loads the named animation; never null: a missing one is an animation of 0 ms. */
    public Animation getAnim(Context context, String name) {
        Context ctx = context != null ? context : mContext;
        int animId = ctx.getResources().getIdentifier(name, "anim", ctx.getPackageName());
        if (animId != 0) {
            try {
                return AnimationUtils.loadAnimation(ctx, animId);
            } catch (Resources.NotFoundException e) {
                Log.w(TAG, "cannot load anim/" + name + ": " + e.getMessage());
            }
        } else {
            missing("anim", name);
        }
        Animation none = new AlphaAnimation(1f, 1f);
        none.setDuration(0);
        return none;
    }

    /**
     * Used for Window.setWindowAnimations, which takes a style resource: the style of that name, or 0 (no
     * window animation) when there is none.
     */
    public int getAnimId(String name) {
        int styleId = id(name, "style");
        if (styleId == 0) {
            missing("style", name);
        }
        return styleId;
    }

    /** A URL that a WebView can load for the named file in the app's assets. */
    public String getAssetsFilePath(String fileName) {
        return "file:///android_asset/" + fileName;
    }
}

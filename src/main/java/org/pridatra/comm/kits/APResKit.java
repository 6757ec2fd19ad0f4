/*
 * Looks up app resources by their string name instead of their generated R id. Each helper
 * resolves the name to an id with Resources.getIdentifier, using the context's package name and a
 * fixed resource type, then fetches the resource with that id. getResId is the general resolver,
 * while several helpers call getIdentifier themselves with the same arguments. An unknown name
 * resolves to id 0, which the fetching helpers pass straight on to Resources.
 */
package org.pridatra.comm.kits;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import java.io.InputStream;

public class APResKit {

    /**
     * Resolves the name as an id-type resource, so "title" looks up R.id.title of the app package;
     * an unknown name gives id 0.
     */
    public static View findViewByName(View view, String name) {
        Context context = view.getContext();
        return view.findViewById(getId(context, name));
    }

    /**
     * The cast is unchecked, so a wrong T surfaces as a ClassCastException at the caller's
     * assignment, not here.
     */
    public static <T extends View> T findViewByNameEx(View view, String name) {
        //noinspection unchecked
        return (T) findViewByName(view, name);
    }

    public static XmlResourceParser getAnimation(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getAnimation(getAnimationId(context, name));
    }

    public static int getAnimationId(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, "anim", getPkgNameForObtainResource(context));
    }

    public static Bitmap getBitmap(Context context, String name) {
        Resources resources = context.getResources();
        return BitmapFactory.decodeResource(resources, getDrawableId(context, name));
    }

    public static boolean getBoolean(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getBoolean(getResId(context, "bool", name));
    }

    public static int getColor(Context context, String name) {
        Resources resources = context.getResources();
        // Passing a null theme means theme attributes referenced by the color are not resolved.
        return resources.getColor(getResId(context, "color", name), null);
    }

    public static ColorStateList getColorStateList(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getColorStateList(getResId(context, "color", name), null);
    }

    public static float getDimension(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getDimension(getResId(context, "dimen", name));
    }

    public static Drawable getDrawable(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getDrawable(getDrawableId(context, name), null);
    }

    public static int getDrawableId(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, "drawable", getPkgNameForObtainResource(context));
    }

    public static int getId(Context context, String name) {
        return getResId(context, "id", name);
    }

    public static int getInteger(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getInteger(getResId(context, "integer", name));
    }

    public static XmlResourceParser getLayout(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getLayout(resources.getIdentifier(name, "layout", getPkgNameForObtainResource(context)));
    }

    /**
     * Every caller in this class dereferences the context before getting here, so a null context
     * can only arrive from outside this class.
     */
    public static String getPkgNameForObtainResource(Context context) {
        if (context != null) {
            return context.getPackageName();
        }
        return "";
    }

    /**
     * Shared resolver: type is the resource kind such as "color" or "dimen", so getResId(ctx,
     * "color", "accent") resolves R.color.accent.
     */
    public static int getResId(Context context, String type, String name) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, type, getPkgNameForObtainResource(context));
    }

    public static String getString(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getString(resources.getIdentifier(name, "string", getPkgNameForObtainResource(context)));
    }

    public static int getStyleId(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getIdentifier(name, "style", getPkgNameForObtainResource(context));
    }

    public static XmlResourceParser getXml(Context context, String name) {
        Resources resources = context.getResources();
        return resources.getXml(resources.getIdentifier(name, "xml", getPkgNameForObtainResource(context)));
    }

    public static View inflateByName(Context context, String name) {
        // Inflating with a null parent means the root's layout_* attributes are not applied and
        // the view is not attached to anything.
        return LayoutInflater.from(context).inflate(getLayout(context, name), null);
    }

    public static InputStream openRawResource(Context context, String name) {
        Resources resources = context.getResources();
        // The caller owns the returned stream and must close it.
        return resources.openRawResource(resources.getIdentifier(name, "raw", getPkgNameForObtainResource(context)));
    }
}

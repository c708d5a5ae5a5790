/*
 * Caches screen size, status bar height and display density in static fields filled by
 * init(Context). Until init has run, the no-argument getters and dip2px(float) return zeros. The
 * width and height getters return the shorter and longer side, so the result does not depend on
 * the orientation at init time. The Context overloads instead read the current display metrics on
 * every call.
 */
package com.quanovo.commonlib.utils;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Field;

public class UIUtils {
    private static int sScreenWidth;
    private static int sScreenHeight;
    private static int sStatusBarHeight;
    private static float sDensity;

    private UIUtils() {
    }

    public static void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        sDensity = displayMetrics.density;
        Display display = getDisplay(context);
        Point point = new Point();
        // API 17 and later report the full physical size from getRealSize. Older versions fall
        // back to the deprecated width and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(point);
            sScreenWidth = point.x;
            sScreenHeight = point.y;
        } else {
            sScreenWidth = display.getWidth();
            sScreenHeight = display.getHeight();
        }
        initStatusBarHeight(context);
    }

    // 通过反射读取系统 status_bar_height 资源
    private static void initStatusBarHeight(Context context) {
        try {
            Class<?> c = null;
            Object obj = null;
            Field field = null;
            int x = 0, sbar = 0;
            // Looks up the resource id of the internal status_bar_height dimension by reflection,
            // then converts it to pixels. On any failure the exception is printed and
            // sStatusBarHeight keeps its previous value.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            sbar = context.getResources().getDimensionPixelOffset(x);
            sStatusBarHeight = sbar;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static int getStatusBarHeight() {
        return sStatusBarHeight;
    }

    /**
     * @return 需要注意和系统api获取的宽度区别
     */
    public static int getScreenWidth() {
        // Returns the shorter side, so a 1080 by 2340 screen gives 1080 in either orientation.
        return Math.min(sScreenWidth, sScreenHeight);
    }
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // widthPixels follows the current orientation, unlike the cached min/max values.
        return dm.widthPixels;
    }

    /**
     * @return 需要注意和系统api获取的高度区别
     */
    public static int getScreenHeight() {
        return Math.max(sScreenWidth, sScreenHeight);
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before the cast rounds to the nearest pixel. For example, 10dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dip * sDensity + 0.5f);
    }
    /**
     * dip转换px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

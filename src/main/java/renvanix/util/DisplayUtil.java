/*
 * Reads the screen size in pixels from the display metrics and converts density-independent units
 * to pixels.
 */
package renvanix.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与单位换算
 */
public class DisplayUtil {

    /**
     * dip 转 px
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for positive values: 3 dip at density
        // 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 屏幕宽高（像素），x 为宽，y 为高
     */
    public static Point getScreenMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * 屏幕高宽比，如 1080x1920 的竖屏为 1.777
     */
    public static float getScreenRate(Context context) {
        Point p = getScreenMetrics(context);
        // In landscape the same screen gives a value below 1.
        return (float) p.y / (float) p.x;
    }
}

/*
 * Draws three dashed vertical guide lines across a camera view: one at the horizontal centre, and
 * one inset from each side edge. init converts the insets and margins from dimension resources to
 * pixels and builds a 1dp dashed paint. onLayout stores the view's bounds, and onDraw reads only
 * their width and height to place the lines.
 */
package com.galrotix.faceteen;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

/**
 * 10D相机模式分割线类
 */
public class Face10DCameraLineView extends View {

    /**
     * These defaults are replaced in init by pixel values converted from dimension resources.
     */
    private int nMinStep = 58;
    private int nTopStep = 300;
    private int nTopMidStep = 100;
    private int nBottomMidStep = 100;

    private Paint mDashPaint;
    private Paint mBlackPaint;
    private Paint mWhitePaint;

    private Rect mRect;

    public Face10DCameraLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);// 取消硬件加速, LAYER_TYPE_SOFTWARE
        }

        nMinStep = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px58));
        nTopStep = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px200));
        nTopMidStep = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px25));
        nBottomMidStep = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px25));

        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        // These give a 1dp stroke with 10dp dashes separated by 3dp gaps.
        float width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm);
        float interval = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, dm);
        float line = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, dm);
        mDashPaint = new Paint();
        mDashPaint.setColor(0xffececec);
        mDashPaint.setStyle(Paint.Style.STROKE);
        mDashPaint.setStrokeWidth(width);
        mDashPaint.setAntiAlias(true);
        mDashPaint.setPathEffect(new DashPathEffect(new float[]{line, interval}, 0));

        mRect = new Rect();

        mBlackPaint = new Paint();
        mBlackPaint.setColor(0xFF000000);
        mBlackPaint.setStyle(Paint.Style.FILL);

        mWhitePaint = new Paint();
        mWhitePaint.setColor(0xffffffff);
        mWhitePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top,
                            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // These bounds are in the parent's coordinates. onDraw only uses right - left and bottom -
        // top, so the lines are drawn in the view's own coordinates.
        mRect.left = left;
        mRect.top = top;
        mRect.right = right;
        mRect.bottom = bottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float x = 0, y = 0;

        // 中间竖线
        x = x + (mRect.right - mRect.left) / 2.0F;
        // For a 1080×1920 px view, the centre line runs at x = 540 from nTopMidStep down to 1920 -
        // nBottomMidStep.
        y = y + mRect.bottom - mRect.top;
        canvas.drawLine(x, nTopMidStep, x, y - nBottomMidStep, mDashPaint);

        // 左侧竖线
        x = x - (mRect.right - mRect.left) / 2.0F + nMinStep;
        y = 0;
        // Both ends are inset by nTopStep. If the height is less than twice nTopStep, the start
        // point ends up below the end point.
        canvas.drawLine(x, y + nTopStep, x, y + mRect.bottom - mRect.top - nTopStep, mDashPaint);

        // 右侧竖线
        x = mRect.right - mRect.left - nMinStep;
        y = 0;
        canvas.drawLine(x, y + nTopStep, x, y + mRect.bottom - mRect.top - nTopStep, mDashPaint);
    }
}

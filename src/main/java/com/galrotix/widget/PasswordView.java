/*
 * Draws a four-cell PIN box over an EditText: a white filled rectangle with a border, three
 * vertical dividers, and one filled circle per entered character in successive cells. The entered
 * characters are never drawn as glyphs. Text changes trigger a redraw, and reset clears the text
 * and the dots.
 */
package com.galrotix.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.EditText;

import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

/**
 * 自定义密码框
 */
public class PasswordView extends EditText {

    private Paint mBgPaint;
    private Paint mLinePaint;
    private Paint mPasswordPaint;
    private static final int PASSWORD_LENGTH = 4;
    /**
     * Static, so each new instance overwrites the dot radius shared by all instances.
     */
    private static int PASSWORD_RADIUS = 15;
    private int mWidth;
    private int mHeight;
    private int mPasswordTextLength;
    private Paint mBorderPaint;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private int nPx2 = 0;

    private void initView() {
        setFocusable(true);

        nPx2 = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px2));
        PASSWORD_RADIUS = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px17));

        mBorderPaint = new Paint();
        mBorderPaint.setStrokeWidth(nPx2 * 2);
        mBorderPaint.setColor(ContextCompat.getColor(getContext(), R.color.c_dddddd));
        mBorderPaint.setStyle(Paint.Style.STROKE);

        mBgPaint = new Paint();
        mBgPaint.setColor(Color.WHITE);
        mBgPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint();
        mLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.c_dddddd));
        mLinePaint.setStrokeWidth(nPx2);

        mPasswordPaint = new Paint();
        mPasswordPaint.setAntiAlias(true);
        mPasswordPaint.setColor(Color.BLACK);
        mPasswordPaint.setStrokeWidth(Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px34)));
        mPasswordPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mPasswordPaint.setTextAlign(Paint.Align.CENTER);
        mPasswordPaint.setTextSize(Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.font40)));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The EditText's own drawing comes first; the white rectangle drawn next covers it.
        super.onDraw(canvas);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
        drawRoundRect(canvas);
        drawLine(canvas);
        drawText(canvas, getText().toString());
    }

    /**
     * 画边框
     */
    private void drawRoundRect(Canvas canvas) {
        canvas.drawRect(0, 0, mWidth, mHeight, mBgPaint);
        canvas.drawRect(0, 0, mWidth, mHeight, mBorderPaint);
    }

    /**
     * 画分隔线
     */
    private void drawLine(Canvas canvas) {
        // Dividers at i/4 of the width, with the multiply done before the divide: width 400 gives
        // x = 100, 200, 300.
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            int w = mWidth * i;
            int startX = w / PASSWORD_LENGTH;
            canvas.drawLine(startX, 0, startX, mHeight, mLinePaint);
        }
    }

    /**
     * 画密码圆点
     */
    private void drawPassword(Canvas canvas) {
        int cy = mHeight / 2;
        // Half a cell, so each dot is centred in its cell: width 400 gives centres 50, 150, 250,
        // 350.
        int w = mWidth / PASSWORD_LENGTH / 2;
        // The count is not capped here. A fifth character would be centred at 450 for width 400,
        // beyond the box.
        for (int i = 0; i < mPasswordTextLength; i++) {
            int w1 = mWidth * i;
            int cx = w1 / PASSWORD_LENGTH + w;
            canvas.drawCircle(cx, cy, PASSWORD_RADIUS, mPasswordPaint);
        }
    }

    /**
     * 画文本
     */
    private void drawText(Canvas canvas, String text) {

        int w1 = mWidth / PASSWORD_LENGTH;

        Paint.FontMetrics metrics = mPasswordPaint.getFontMetrics();
        float top = metrics.top;
        float bottom = metrics.bottom;
        // Records the character count that drawPassword uses for the number of dots.
        mPasswordTextLength = text.length();

        drawPassword(canvas);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Each edit redraws, so the dot count follows the text.
        invalidate();
    }

    /**
     * 重置EditText
     */
    public void reset() {
        setText("");
        // setText already triggers onTextChanged; this also zeroes the count directly.
        mPasswordTextLength = 0;
        invalidate();
    }
}

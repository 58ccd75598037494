/*
 * Turns the raw touch events of one view into two callbacks. onTouch feeds every event to a
 * GestureDetector built in the constructor, and its listener calls the subclass's onClick on a
 * single tap and onSwipeLeft on a leftward fling. The thresholds come from the device's
 * ViewConfiguration and are scaled for screen density.
 */
package com.galrotix.shopcart;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 购物车商品行的触摸手势：左滑调用 onSwipeLeft（打开删除菜单），单击调用 onClick。
 * 作为 OnTouchListener 设给行里的各个可点区域，view 即为所设的那个视图。
 */
public abstract class GestureHelper implements View.OnTouchListener {

    /**
     * 手势所在的视图
     */
    protected View view;

    private GestureDetector gestureDetector;

    public GestureHelper(Context context, View view) {
        this.view = view;

        ViewConfiguration configuration = ViewConfiguration.get(context);
        final int swipeMinDistance = configuration.getScaledTouchSlop();
        final int swipeMinVelocity = configuration.getScaledMinimumFlingVelocity();

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event makes onTouch return true, so the view keeps getting the
                // rest of the gesture, which tap and fling detection both need.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                onClick();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // 水平方向为主，向左滑过一定距离和速度
                if (Math.abs(dx) > Math.abs(dy) && -dx > swipeMinDistance && Math.abs(velocityX) > swipeMinVelocity) {
                    onSwipeLeft();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 向左滑动
     */
    public abstract void onSwipeLeft();

    /**
     * 单击
     */
    public abstract void onClick();
}

/*
 * A zoomable, pannable layout whose first child is scaled and shifted by pinch and drag gestures,
 * while eight descendant handles can be dragged to outline a closed shape. onLayout runs once to
 * collect the handles, place them at computed starting positions and install the touch listener.
 * Each touch either moves the handle it lands on or updates the shared scale and offset, which are
 * then clamped and applied to child 0. dispatchDraw links the handle centers with lines.
 * getPointJson and getRect map handle centers back into the coordinate space of a picture of a
 * given width.
 */
package renvanix.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.RelativeLayout;

import com.galrotix.bean.TongueCoordinate;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

import renvanix.util.DisplayUtil;

public class CropTongueView extends RelativeLayout implements ScaleGestureDetector.OnScaleGestureListener {
    private static final String TAG = "ZoomLayout";

    /**
     * Bounds for scale; onScale clamps to this range, so 1 means no zoom and zooming out below the
     * laid-out size is impossible.
     */
    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 4f;

    private Mode mode = Mode.NONE;
    /**
     * Static and public, so every instance and any outside reader share one zoom value and one
     * horizontal offset.
     */
    public static float scale = 1f;
    /**
     * Last accepted factor from onScale; zero means the next factor is accepted without the sign
     * comparison.
     */
    private float lastScaleFactor = 0f;
    /**
     * Touch position minus the offset already applied, so a move gives the total offset directly
     * as touch minus start.
     */
    private float startX = 0f;
    private float startY = 0f;
    public static float dx = 0f;
    private float dy = 0f;
    /**
     * Offset kept when the finger lifts, so the next drag continues from it rather than jumping
     * back to zero.
     */
    private float prevDx = 0f;
    private float prevDy = 0f;
    /**
     * Largest allowed offset each way for the current scale, computed in the touch listener and
     * also read by the coordinate mapping methods.
     */
    private float maxDx = 0f;
    private float maxDy = 0f;

    /**
     * Starting centers for the handles, filled once by initPointPosition in outline order.
     */
    private List<Point> mListPointInit = new ArrayList<Point>();

    private enum Mode {
        NONE,
        DRAG,
        ZOOM
    }

    private ScaleGestureDetector scaleDetector;

    /**
     * Handles found by content description; their list order sets both line order in dispatchDraw
     * and coordinate order in the output.
     */
    private ArrayList<View> imageViewList = new ArrayList<View>();
    private int nWidth, nHeight; // 存放初始的宽度和高度
    /**
     * Shared scratch rectangle for hit tests in touch handling and drawing.
     */
    private Rect rectPoint = new Rect();
    private Paint paint = new Paint();

    public CropTongueView(Context context) {
        super(context);
        init();
    }

    public CropTongueView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropTongueView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public CropTongueView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Runs only until handles are found, so later layout passes do not reset positions or add
        // a second listener.
        if (imageViewList.size() <= 0) {
            // Flag 2 is View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so this collects descendants
            // whose content description contains "imgPoint".
            findViewsWithText(imageViewList, "imgPoint", 2);

            if (imageViewList.size() > 0) {
                initPointPosition();
                nWidth = imageViewList.get(0).getWidth();
                nHeight = imageViewList.get(0).getHeight();

                this.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent motionEvent) {
                        // A touch inside a handle centers that handle on the finger and returns at
                        // once, so that event skips pan, zoom and the scale detector.
                        for (View imagePoint : imageViewList) {
                            imagePoint.getHitRect(rectPoint);
                            if (rectPoint.contains((int) motionEvent.getX(), (int) motionEvent.getY())) {
                                imagePoint.setX(motionEvent.getX() - nWidth / 2);
                                imagePoint.setY(motionEvent.getY() - nHeight / 2);
                                invalidate();
                                return true;
                            }
                        }

                        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                            case MotionEvent.ACTION_DOWN:
                                Log.i(TAG, "DOWN");
                                // Dragging starts only when zoomed in; at scale 1 a single finger
                                // does not pan.
                                if (scale > MIN_ZOOM) {
                                    mode = Mode.DRAG;
                                    startX = motionEvent.getX() - prevDx;
                                    startY = motionEvent.getY() - prevDy;
                                }
                                break;
                            case MotionEvent.ACTION_MOVE:
                                if (mode == Mode.DRAG) {
                                    dx = motionEvent.getX() - startX;
                                    dy = motionEvent.getY() - startY;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                Log.i(TAG, "UP");
                                mode = Mode.NONE;
                                prevDx = dx;
                                prevDy = dy;
                                break;
                            case MotionEvent.ACTION_POINTER_UP:
                                mode = Mode.DRAG;
                                // When one of two fingers lifts, the start is rebased on the
                                // remaining finger so dx and dy stay the same and the drag carries
                                // on without a jump.
                                int keepIndex = motionEvent.getActionIndex() == 0 ? 1 : 0;
                                startX = motionEvent.getX(keepIndex) - dx;
                                startY = motionEvent.getY(keepIndex) - dy;
                                break;
                            case MotionEvent.ACTION_POINTER_DOWN:
                                mode = Mode.ZOOM;
                                break;
                        }

                        // Fed after the mode switch so onScale can update scale for this event
                        // before the clamp and apply step below.
                        scaleDetector.onTouchEvent(motionEvent);

                        // Stops ancestors from taking the gesture, then clamps the offset and
                        // applies it to child 0.
                        if ((mode == Mode.DRAG && scale >= MIN_ZOOM) || mode == Mode.ZOOM) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                            // Equals width times (scale - 1) / 2, the overhang on each side when
                            // child 0 is scaled about its center; width 1000 at scale 2 gives
                            // (1000 - 500) / 2 * 2 = 500.
                            maxDx = (child(0).getWidth() - (child(0).getWidth() / scale)) / 2 * scale;
                            maxDy = (child(0).getHeight() - (child(0).getHeight() / scale)) / 2 * scale;
                            // Keeps dx in [-maxDx, maxDx]; at scale 1 both limits are 0, so the
                            // offset is forced back to zero.
                            dx = Math.min(Math.max(dx, -maxDx), maxDx);
                            dy = Math.min(Math.max(dy, -maxDy), maxDy);
                            Log.i(TAG, "Width: " + child(0).getWidth() + ", scale " + scale + ", dx " + dx
                                    + ", max " + maxDx);
                            applyScaleAndTranslation();
                        }

                        return true;
                    }
                });
            }
        }
    }

    /**
     * Claims every touch so events reach this layout's listener, which moves handles by
     * hit-testing them itself.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 首先拦截触摸事件
        return true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        // 依次连接各点，最后回到起点，形成闭合轮廓
        float[] points = new float[imageViewList.size() * 4];
        // The array holds one segment per handle, four floats each: segments run p0-p1, p1-p2, and
        // so on, then last back to p0; with 3 handles that is 12 floats.
        int nIndex = 0;
        int xx = 0;
        imageViewList.get(0).getHitRect(rectPoint);

        float[] pStart = {rectPoint.centerX(), rectPoint.centerY()};
        points[xx++] = pStart[0];
        points[xx++] = pStart[1];

        // Each inner center is written twice, once as the end of one segment and once as the start
        // of the next.
        for (nIndex = 1; nIndex < imageViewList.size(); ++nIndex) {
            imageViewList.get(nIndex).getHitRect(rectPoint);
            points[xx++] = (float) rectPoint.centerX();
            points[xx++] = (float) rectPoint.centerY();

            points[xx++] = (float) rectPoint.centerX();
            points[xx++] = (float) rectPoint.centerY();
        }

        points[xx++] = pStart[0];
        points[xx++] = pStart[1];

        canvas.drawLines(points, paint);
    }

    private void init() {
        // A ViewGroup skips its own drawing by default; clearing that flag lets dispatchDraw lines
        // appear.
        setWillNotDraw(false);
        scaleDetector = new ScaleGestureDetector(getContext(), this);
        paint.setColor(Color.WHITE);

        // Stroke width is the px1 dimension value passed through Common.dip2px.
        int nW = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px1));
        paint.setStrokeWidth(nW);
    }

    private void initPointPosition() {
        // Builds the eight starting centers only once; later calls keep the list and leave handles
        // where they are.
        if (mListPointInit.size() <= 0) {

            int nScreenWidth = DisplayUtil.getScreenMetrics(getContext()).x;
            int nScreenHeight = DisplayUtil.getScreenMetrics(getContext()).y;

            int n17Width = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px580));
            int n26Width = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px625));
            int n35Width = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px500));
            int n84Height = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px744));
            int n18Height = Common.dip2px(getContext(), ResourceUtils.getXmlDef(getContext(), R.dimen.px22));

            Rect rectPoint = new Rect();
            // Left side, top to bottom: three rows of widths n17Width, n26Width and n35Width,
            // centered on the screen and a third of n84Height apart, then a bottom point at
            // mid-screen.
            rectPoint.left = (nScreenWidth - n17Width) / 2;
            rectPoint.top = (nScreenHeight - n84Height) / 2 + n18Height;
            mListPointInit.add(new Point(rectPoint.left, rectPoint.top));

            rectPoint.left = (nScreenWidth - n26Width) / 2;
            rectPoint.top += n84Height / 3;
            mListPointInit.add(new Point(rectPoint.left, rectPoint.top));

            rectPoint.left = (nScreenWidth - n35Width) / 2;
            rectPoint.top += n84Height / 3;
            mListPointInit.add(new Point(rectPoint.left, rectPoint.top));

            rectPoint.left = nScreenWidth / 2;
            rectPoint.top += n84Height / 3;
            mListPointInit.add(new Point(rectPoint.left, rectPoint.top));

            // Right side mirrors rows 2, 1 and 0 in reverse by adding each row's width to its left
            // x, so the list keeps running around the outline.
            rectPoint.left = mListPointInit.get(2).x + n35Width;
            rectPoint.top = mListPointInit.get(2).y;
            mListPointInit.add(new Point(rectPoint.left, rectPoint.top));

            rectPoint.left = mListPointInit.get(1).x + n26Width;
            rectPoint.top = mListPointInit.get(1).y;
            mListPointInit.add(new Point(rectPoint.left, rectPoint.top));

            rectPoint.left = mListPointInit.get(0).x + n17Width;
            rectPoint.top = mListPointInit.get(0).y;
            mListPointInit.add(new Point(rectPoint.left, rectPoint.top));

            // Final point sits at the top edge of the n84Height band, centered over the first row,
            // closing the loop.
            rectPoint.left = mListPointInit.get(0).x + n17Width / 2;
            rectPoint.top = (nScreenHeight - n84Height) / 2;
            mListPointInit.add(new Point(rectPoint.left, rectPoint.top));

            // Places handles only if their count matches the eight points; otherwise handles keep
            // their layout positions.
            resetPointPosition();
        }
    }

    public void resetPointPosition() {
        // Subtracts half the first handle's size so each handle's center lands on its point.
        if (mListPointInit.size() == imageViewList.size()) {
            int pointWidth = imageViewList.get(0).getWidth();
            int pointHeight = imageViewList.get(0).getHeight();
            int i = 0;

            for (View imagePoint : imageViewList) {
                imagePoint.setX(mListPointInit.get(i).x - pointWidth / 2);
                imagePoint.setY(mListPointInit.get(i).y - pointHeight / 2);
                i++;
            }

            invalidate();
        }

    }

    //获取特征点Json
    public String getPointJson(float nPicOriWidth, int nTop, int nPadding) {
        List<TongueCoordinate> tongueCoordinateList = new ArrayList<>();
        Rect rect = new Rect();
        // Ratio from displayed width of child 0 to the picture width; picture width 2000 with
        // child width 1000 at scale 1 gives 2.
        float nScaleX = nPicOriWidth / (child(0).getWidth() * child(0).getScaleX());

        for (View view : imageViewList) {
            view.getHitRect(rect);
            // Adds maxDx - dx to each center before scaling, then subtracts nTop (scaled by child
            // 0's scaleY) from y; y uses the x ratio too.
            tongueCoordinateList.add(new TongueCoordinate((int) ((rect.centerX() + maxDx - dx) * nScaleX)
                    , (int) ((rect.centerY() + maxDy - dy - nTop * child(0).getScaleY()) * nScaleX)));
        }

        //设置从0,0开始截取
        Rect rcPic = getRect(nPicOriWidth, nTop);
        // Shifts every coordinate so the square crop from getRect, widened by nPadding, starts at
        // 0,0.
        for (TongueCoordinate tongueCoordinate : tongueCoordinateList) {
            tongueCoordinate.setxAxis(tongueCoordinate.getxAxis() - (rcPic.left - nPadding));
            tongueCoordinate.setyAxis(tongueCoordinate.getyAxis() - (rcPic.top - nPadding));
        }

        Log.d("tongueCoordinateList", DataConvert.toJson(tongueCoordinateList));
        return DataConvert.toJson(tongueCoordinateList);
    }

    public Rect getRect(float nPicOriWidth, int nTop) {
        List<TongueCoordinate> tongueCoordinateList = new ArrayList<>();
        Rect rect = new Rect();
        float nScaleX = nPicOriWidth / (child(0).getWidth() * child(0).getScaleX());

        for (View view : imageViewList) {
            view.getHitRect(rect);
            tongueCoordinateList.add(new TongueCoordinate(
                    (int) ((rect.centerX() + maxDx - dx) * nScaleX)
                    , (int) (((rect.centerY() + maxDy - dy) - nTop * child(0).getScaleY()) * nScaleX)));
        }

        Rect rcPic = null;
        // Starts the bounding box at the first mapped point, then widens it with each of the
        // others.
        int nLeft = tongueCoordinateList.get(0).getxAxis();
        int nRight = tongueCoordinateList.get(0).getxAxis();
        int nTop2 = tongueCoordinateList.get(0).getyAxis();
        int nBottom = tongueCoordinateList.get(0).getyAxis();
        for (int i = 1; i < tongueCoordinateList.size(); i++) {
            if (nLeft > tongueCoordinateList.get(i).getxAxis()) {
                nLeft = tongueCoordinateList.get(i).getxAxis();
            }
            if (nRight < tongueCoordinateList.get(i).getxAxis()) {
                nRight = tongueCoordinateList.get(i).getxAxis();
            }
            if (nTop2 > tongueCoordinateList.get(i).getyAxis()) {
                nTop2 = tongueCoordinateList.get(i).getyAxis();
            }
            if (nBottom < tongueCoordinateList.get(i).getyAxis()) {
                nBottom = tongueCoordinateList.get(i).getyAxis();
            }
        }
        // 将外接矩形扩展为正方形
        int nW = (nRight - nLeft);
        int nH = (nBottom - nTop2);
        // The shorter side is grown to match the longer, centered by half the difference; width
        // 100 and height 60 gives nLost 20, top moved up 20 and bottom at top + 100.
        if (nW > nH) {
            int nLost = (nW - nH) / 2;
            rcPic = new Rect(nLeft, nTop2 - nLost, nRight, nTop2 - nLost + nW);
        } else if (nH > nW) {
            int nLost = (nH - nW) / 2;
            rcPic = new Rect(nLeft - nLost, nTop2, nLeft - nLost + nH, nBottom);
        } else {
            rcPic = new Rect(nLeft, nTop2, nRight, nBottom);
        }

        return rcPic;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        Log.i(TAG, "onScaleBegin");
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scaleFactor = detector.getScaleFactor();
        Log.i(TAG, "onScale" + scaleFactor);

        // A factor is applied only when lastScaleFactor is zero or has the same sign; otherwise
        // lastScaleFactor resets to zero and this event changes nothing.
        if (lastScaleFactor == 0 || (Math.signum(scaleFactor) == Math.signum(lastScaleFactor))) {
            scale *= scaleFactor;
            // Clamped into [1, 4]; scale 3.5 times factor 1.2 gives 4.2, stored as 4.
            scale = Math.max(MIN_ZOOM, Math.min(scale, MAX_ZOOM));
            lastScaleFactor = scaleFactor;
        } else {
            lastScaleFactor = 0;
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        Log.i(TAG, "onScaleEnd");
    }

    /**
     * Only child 0 is scaled and moved; the handles stay in this layout's own coordinates.
     */
    private void applyScaleAndTranslation() {
        child(0).setScaleX(scale);
        child(0).setScaleY(scale);
        child(0).setTranslationX(dx);
        child(0).setTranslationY(dy);
    }

    /**
     * Returns null when index i has no child, so callers rely on at least one child being present.
     */
    private View child(int i) {
        return getChildAt(i);
    }

}

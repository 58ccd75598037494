/*
 * Draws an eight-axis radar chart that overlays one filled polygon per SkinInfo and opens a detail
 * screen when an axis end is tapped. setData turns each SkinInfo into a OnePaint holding eight
 * scores and stores the list for touch handling. onSizeChanged fixes the centre, the radius, the
 * axis end points and a square touch region around each end. onDraw scales those end points by
 * each score, and onTouchEvent hit-tests the regions. Drawing and touch both depend on
 * onSizeChanged having run first.
 */
package com.galrotix.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Region;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.galrotix.bean.SkinInfo;
import com.galrotix.cloud.SkinAnalyseActivity;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

import junit.framework.Assert;

public class LifeWheelRadarGraph extends View {

    private int centerX = 0;
    private int centerY = 0;
    private int radius = 0;
    /**
     * The number of axes. titles, regions, regionValues and each OnePaint's arrays are all sized
     * 8, so count must stay equal to those lengths.
     */
    private int count = 8;
    /**
     * Integer division gives 45 degrees between neighbouring axes.
     */
    private float angle = 360 / count;
    private Point[] pts;
    private Region[] regions;
    private float[] regionValues;
    private int point_radius = 2;
    private int regionwidth = 50;

    private Paint paint;
    private Paint pRegion;
    private  int valueRulingCount = 5;
    /**
     * Axis i carries titles[i]. Each title is also the key for reading a score from SkinInfo and
     * the title sent to the detail screen on tap.
     */
    private final String titles[] = {"粉刺祛除","肤色净白","保湿补水","细纹抚平","毛孔细致","敏感修复","斑点淡化","油脂控制"};
    /**
     * A scaled score equal to this value reaches the axis end; a score of 0 sits at the centre.
     */
    final private int maxValue = 10;
    private Context mContext;
    private Paint paintWhite = new Paint();
    private String strYuanliJson = "";
    private List<SkinInfo> selectedSkin;

    public LifeWheelRadarGraph(Context context) {
        super(context);

        mContext = context;
        init();
    }

    public LifeWheelRadarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    public LifeWheelRadarGraph(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mContext = context;
        init();
    }

    public void setYuanliJson(String json) {
        strYuanliJson = json;
    }

    /**
     * Index 0 is drawn in the "new" colour and every later entry in the "old" colour.
     */
    private List<OnePaint> onePaintList = new ArrayList<>();

    /**
     * Replaces all series, building one OnePaint per SkinInfo in list order. The list itself is
     * kept for onTouchEvent, so its element order decides which entry counts as new and which as
     * old.
     */
    public void setData(List<SkinInfo> listData) {

        onePaintList.clear();
        for (int i = 0; i < listData.size(); i++) {
            OnePaint p = new OnePaint();

            for (int j = 0; j < count; j++) {
                p.value_pts[j] = new Point();
            }

            for (int index = 0; index < titles.length; index++) {
                // setOneValue divides by 10, so a parsed score of 70 is stored as 7 and drawn at
                // 70% of the radius.
                p.setOneValue(index, Common.parseFloat(listData.get(i).getSkinAnalysePoint(titles[index])));
            }

            onePaintList.add(p);
        }

        selectedSkin = listData;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

    private void init() {
        paintWhite.setColor(Color.WHITE);
        paint = new Paint();

        point_radius = Common.dip2px(mContext, point_radius);
        regionwidth = Common.dip2px(mContext, regionwidth);

        pts = new Point[count];
        for (int i = 0; i < count; i++)
            pts[i] = new Point();
        regionValues = new float[8];

        regions = new Region[8];
        for (int i = 0; i < regions.length; i++)
            regions[i] = new Region();

        initPaintForRegion();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Leaves a 34dp margin inside the shorter side for the axis ends and their touch squares.
        radius = Math.min(h, w) / 2 - Common.dip2px(mContext, 34);
        centerX = w / 2;
        centerY = h / 2;

        //preCalculate edge points
        for (int i = 0; i < count; i++) {
            // Angle 0 points right of centre. y is subtracted because screen y grows downward, so
            // axes advance counterclockwise: axis 2 (90°) points straight up.
            pts[i].x = centerX + (int) (radius * Math.cos(Math.toRadians(angle * i)));
            pts[i].y = centerY - (int) (radius * Math.sin(Math.toRadians(angle * i)));

            int x = centerX + ((pts[i].x - centerX));
            int y = centerY + (pts[i].y - centerY);
            // A regionwidth-sided square centred on the axis end; a tap inside it selects that
            // axis.
            regions[i].set(x - regionwidth / 2, y - regionwidth / 2, x + regionwidth / 2, y + regionwidth / 2);
            regionValues[i] = 1;
        }
        postInvalidate();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionType = event.getAction();
        float x = event.getX();
        float y = event.getY();

        // Only ACTION_DOWN is handled. The first region that contains the point wins, and the
        // inner break stops the scan.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                for (int i = 0; i < regions.length; i++) {
                    if (regions[i].contains((int) x, (int) y)) {
                        if (selectedSkin != null) {
                            if(selectedSkin.size() > 0) {
                                Intent intent = new Intent(mContext, SkinAnalyseActivity.class);
                                intent.putExtra("title", titles[i]);
                                intent.putExtra("yuanliJson", strYuanliJson);
                                // Entry 0 is sent as the new result. Entry 1 is added as the old
                                // result only when exactly two entries were set.
                                intent.putExtra("skinInfoNew", selectedSkin.get(0)); // 永远第一个是新的
                                if(selectedSkin.size() == 2)
                                    intent.putExtra("skinInfoOld", selectedSkin.get(1));

                                mContext.startActivity(intent);
                            }
                        }
                        break;
                    }
                }
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for(int n = 0; n < onePaintList.size(); n++) {
            //计算根据比例显示的位置
            for (int i = 0; i < count; i++) {
                // Scales the offset from the centre: an end 200px right of centre with values[i] =
                // 5 gives a point 100px right of centre.
                onePaintList.get(n).value_pts[i].x = (int) (centerX + ((pts[i].x - centerX) * onePaintList.get(n).values[i] / ((float) maxValue)));
                onePaintList.get(n).value_pts[i].y = (int) (centerY + ((pts[i].y - centerY) * onePaintList.get(n).values[i] / ((float) maxValue)));
            }

            //画数值多边形
            Reset(n);
            for (int i = 0; i < pts.length; i++) {
                if (i == 0)
                    onePaintList.get(n).valuePath.moveTo(onePaintList.get(n).value_pts[i].x, onePaintList.get(n).value_pts[i].y);
                else {
                    onePaintList.get(n).valuePath.lineTo(onePaintList.get(n).value_pts[i].x, onePaintList.get(n).value_pts[i].y);
                    canvas.drawLine(onePaintList.get(n).value_pts[i - 1].x, onePaintList.get(n).value_pts[i - 1].y, onePaintList.get(n).value_pts[i].x, onePaintList.get(n).value_pts[i].y, onePaintList.get(n).valuePaint);
                }
                canvas.drawCircle(onePaintList.get(n).value_pts[i].x, onePaintList.get(n).value_pts[i].y, point_radius, onePaintList.get(n).valuePaint);
            }
            // Closes the outline from the last axis back to the first; the loop above draws only
            // the consecutive segments.
            canvas.drawLine(onePaintList.get(n).value_pts[0].x, onePaintList.get(n).value_pts[0].y, onePaintList.get(n).value_pts[pts.length - 1].x, onePaintList.get(n).value_pts[pts.length - 1].y, onePaintList.get(n).valuePaint);

            // Outline and dots are drawn first at full opacity, then the path is filled nearly
            // transparent. Reset's setColor restores full alpha on the next frame, because
            // setColor replaces the alpha too. Filling closes the path implicitly.
            onePaintList.get(n).valuePaint.setAlpha(10);
            canvas.drawPath(onePaintList.get(n).valuePath, onePaintList.get(n).valuePaint);
        }
    }

    private void initPaintForRegion() {
        pRegion = new Paint();
        pRegion.setAlpha(150);
        pRegion.setColor(Color.YELLOW);
        pRegion.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Clears the previous frame's path and reapplies colour and style for series n before it is
     * redrawn.
     */
    private void Reset(int n) {
        onePaintList.get(n).valuePath.reset();
        onePaintList.get(n).valuePaint.setAntiAlias(true);
        if(n == 0)
            onePaintList.get(n).valuePaint.setColor(ContextCompat.getColor(mContext, R.color.skin_new_red));
        else
            onePaintList.get(n).valuePaint.setColor(ContextCompat.getColor(mContext, R.color.skin_old_blue));
        onePaintList.get(n).valuePaint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    /**
     * Per-series state: the scores, their scaled screen points, and the path and paint used to
     * draw them.
     */
    public class OnePaint {
        private Paint valuePaint = new Paint();
        private Path valuePath = new Path();
        private Point[] value_pts = new Point[8];
        private float[] values = new float[8];

        public float[] getValues() {
            return values;
        }

        public void setValues(float[] values) {
            // Swaps in the caller's array in place of the current one; its length must equal
            // count.
            Assert.assertTrue("传递的values数组大小不是" + count, values.length == count);

            this.values = values;
        }

        public void setOneValue(int nIndex, float value) {
            Assert.assertTrue("传递的values数组大小不是" + count, values.length > nIndex);

            // Divides by 10 here, and onDraw divides by maxValue again.
            values[nIndex] = value / 10;
        }
    }
}

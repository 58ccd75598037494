/*
 * Draws a score-comparison line chart of eight columns: a gray average line, one or two score
 * lines with dots, a crown bitmap on the top score of the newest line, number labels, and filled
 * status tags. init builds the paints and the column geometry and seeds demo data, and setData
 * replaces the data and recomputes the top score before a redraw. onDraw places each point at
 * nBottom minus nViewHeight times score/100, both read from ShiViews. onTouchEvent reports which
 * column a touch was lifted in to the registered OnRectClickListener.
 */
package com.galrotix.cloud;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galrotix.bean.SkinInfo;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SkinCompareGraph extends View{
    Bitmap bmpKing;
    private Paint paintWhite;
    /**
     * Holds one or two score series: index 0 is the older line and index 1 the newer one; with a
     * single entry that entry is the newest.
     */
    List<int[]> mListData = new ArrayList<>();
    String[] dayTime = new String[7];
    /**
     * These defaults are replaced in init by values derived from Common.nDisplayW.
     */
    private int nStepWidth = 131;
    private int nPaddingLeft = 80;
    private Context context;
    /**
     * Indices 0 and 1 color the two series and their labels, and index 2 colors the gray average
     * line.
     */
    private Paint[] paintLine = new Paint[3];
    private int[] oldData = {55,60,78,49,66,80,65,70};
    private int[] newData = {40,65,70,65,80,76,55,80};
    private List<String> listScoreStatus = new ArrayList<>();
    private String[] time = {"星期一","星期二","星期三","星期四","星期五","星期六","星期日"};
    /**
     * Average line, flat at 60 until setData receives an eight-element averageScore.
     */
    private int[] baseData = {60,60,60,60,60,60,60,60};
    /**
     * One touch column per data point, spanning one step width centered on the point's x.
     */
    private Rect[] rectClick = new Rect[8];
    private int mTopScore = 0;
    private int[] mBottom2Score = new int[2];// 两个最低分
    /**
     * These float values are dp amounts passed through Common.dip2px when used.
     */
    private float fPx500 = 167.2f;
    private float fPx28 = 9.8f;
    private float fpx10 = 3.8f;
    private float fpx50 = 17.2f;
    private float fpx25 = 8.8f;
    private float fpx40 = 13.8f;
    private float fpx104 = 35.1f;
    private float fpx48 = 16.5f;
    private OnRectClickListener mListener;

    public interface OnRectClickListener {
        void onRectClick(int index);
    }

    public SkinCompareGraph(Context context) {
        super(context);
        // init must run before the color calls because it creates the Paint objects in paintLine.
        init(context,newData,oldData,time);
        paintLine[0].setColor(Color.BLUE);
        paintLine[1].setColor(Color.RED);
        paintLine[2].setColor(Color.GRAY);
    }

    public SkinCompareGraph(Context context, AttributeSet attrs) {
        super(context,attrs);
        init(context,newData,oldData,time);
        paintLine[0].setColor(Color.BLUE);
        paintLine[1].setColor(Color.RED);
        paintLine[2].setColor(Color.GRAY);
    }

    public SkinCompareGraph(Context context, final int[] newData,final int[] oldData,final String[] time) {
        super(context);

        init(context,newData,oldData,time);
    }

    public void setListener(OnRectClickListener l) {
        mListener = l;
    }

    private void initRectClick() {
        for (int i = 0; i < 8; i++) {
            rectClick[i] = new Rect();
            // Column i spans from nPaddingLeft - nStepWidth/2 + nStepWidth*i for one nStepWidth.
            // With width 131 and padding 80, that is 15+131i to 146+131i, centered on x = 80+131i.
            rectClick[i].left = nPaddingLeft - nStepWidth/2 +nStepWidth * i;
            rectClick[i].top = 0;
            rectClick[i].right = rectClick[i].left + nStepWidth;
            rectClick[i].bottom = ShiViews.nBottom;
        }
    }

    /**
     * Ignores null or empty input. The first list item always becomes the newest series and its
     * status strings replace the labels; a second item, if present, is inserted before it as the
     * older series.
     */
    public void setData(List<SkinInfo> listData, int[] averageScore) {
        if (listData == null || listData.size() == 0) {
            return;
        }
        if (averageScore != null && averageScore.length == 8) {
            baseData = averageScore;
        }
        mListData.clear();
        mListData.add(listData.get(0).getPoints());
        // Any items after the second are ignored, so mListData ends up with exactly one or two
        // series.
        if (listData.size() == 2) {
            mListData.add(0,listData.get(1).getPoints());
        }

        listScoreStatus.clear();
        listScoreStatus.addAll(listData.get(0).getStatus());
        paintLine[0].setColor(getResources().getColor(R.color.c_84d8d1));
        paintLine[1].setColor(getResources().getColor(R.color.c_ff6256));
        paintLine[2].setColor(getResources().getColor(R.color.c_e1e1e1));
        // With one series, index 0 becomes the newest line and takes the red color used for index
        // 1 in the two-line case.
        if (mListData.size() == 1) {
            paintLine[0].setColor(getResources().getColor(R.color.c_ff6256));
        }
        mTopScore = getTheTopScore();
        getBottom2Score();
        // postInvalidate schedules the redraw; it may be called from a non-UI thread.
        postInvalidate();
    }

    private void init(Context context, int[] newData, int[] oldData, String[] time) {
        mListData.clear();
        mListData.add(oldData);
        mListData.add(newData);
        this.dayTime = time;
        // Seeds eight empty statuses so the label loop in onDraw finds a status for every column
        // before setData runs.
        for (int i = 0; i < 8; i++) {
            listScoreStatus.add("");
        }
        this.context = context;
        for(int i=0;i<paintLine.length;i++){
            paintLine[i] = new Paint();
            paintLine[i].setAntiAlias(true);
            paintLine[i].setTextSize(Common.dip2px(context, fpx25));
            paintLine[i].setStyle(Paint.Style.STROKE);
            paintLine[i].setStrokeWidth(Common.dip2px(context, 2));
        }
        paintLine[2].setStrokeWidth(Common.dip2px(context, 1));

        paintWhite = new Paint();
        paintWhite.setStyle(Paint.Style.FILL);
        paintWhite.setColor(Color.WHITE);

        initBitmap();

        // Divides the screen width minus a dp margin into eight columns. For example, 1080 px
        // minus a 30 px margin gives 131 per column, and padding is 65 + 15 = 80, so the first
        // point sits mid-column.
        nStepWidth = (Common.nDisplayW - Common.dip2px(context, fPx28)) / 8;
        nPaddingLeft = nStepWidth/2 + Common.dip2px(context, fPx28)/2;
        initRectClick();
        mTopScore = getTheTopScore();
        getBottom2Score();
    }

    private void initBitmap() {
        BitmapDrawable bmpDrawable = (BitmapDrawable)context.getResources().getDrawable(R.mipmap.king_icon);
        bmpKing = bmpDrawable.getBitmap();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rereads ShiViews.nBottom on every draw so the hit columns follow its current value.
        for (int i = 0; i < rectClick.length; i++) {
            rectClick[i].bottom = ShiViews.nBottom;
        }
        // Paths 0 and 1 hold the series and path 2 holds the average line; a path left unused
        // stays empty and draws nothing.
        Path[] pathArr = {new Path(),new Path(),new Path()};
        pathArr[2].moveTo(nPaddingLeft, ShiViews.nBottom - ShiViews.nViewHeight * baseData[0]/100);
        for (int i = 0; i < mListData.size(); i++) {
            // The y value rises with the score. For example, with nViewHeight 300, a score of 60
            // sits 180 px above nBottom.
            pathArr[i].moveTo(nPaddingLeft, ShiViews.nBottom - ShiViews.nViewHeight * mListData.get(i)[0]/100);
        }

        for (int i = 1; i < baseData.length; i++) {
            pathArr[2].lineTo(nStepWidth*i + nPaddingLeft, ShiViews.nBottom - ShiViews.nViewHeight * baseData[i]/100);
        }

        for (int i = 0; i < mListData.size(); i++) {
            int[] temp = mListData.get(i);
            for (int j = 1; j < temp.length; j++) {
                pathArr[i].lineTo(nStepWidth*j + nPaddingLeft, ShiViews.nBottom - ShiViews.nViewHeight * temp[j]/100);
            }
        }

        paintLine[2].setStyle(Paint.Style.STROKE);//灰线
        canvas.drawPath(pathArr[2],paintLine[2]);

        for (int i = 0; i < pathArr.length - 1; i++) {

            paintLine[i].setStyle(Paint.Style.STROKE);
            canvas.drawPath(pathArr[i], paintLine[i]);
        }


        for (int i = 0; i < mListData.size(); i++) {
            paintLine[i].setStyle(Paint.Style.FILL);
            int[] temp = mListData.get(i);
            for (int j = 0; j < temp.length; j++) {
                int x = nStepWidth*j + nPaddingLeft;
                int y = ShiViews.nBottom - ShiViews.nViewHeight * temp[j]/100;
                // The crown replaces the dot only on the newest series, and on every point equal
                // to mTopScore, so ties all get a crown.
                if ((mListData.size() == 2 && i == 1) || mListData.size() == 1) {
                    if ( temp[j] == mTopScore) {
                        canvas.drawBitmap(bmpKing, x - bmpKing.getWidth()/2, y - bmpKing.getHeight()/2, null);
                        continue;
                    }
                }
                // A white disc drawn under a smaller colored disc makes a ringed dot.
                canvas.drawCircle(x, y, Common.dip2px(context, 6), paintWhite);
                canvas.drawCircle(x, y, Common.dip2px(context, 4), paintLine[i]);

            }
        }
        // Assumes every series and listScoreStatus hold at least eight entries.
        for (int i = 0; i < 8; i++) {
            int scoreOld = mListData.get(0)[i];
            int x = nStepWidth*i + nPaddingLeft - Common.dip2px(context, fpx10);
            // 数字
            if (mListData.size() > 1) {
                int scoreNew = mListData.get(1)[i];
                int yNew = ShiViews.nBottom - ShiViews.nViewHeight * scoreNew / 100;
                // When the new score dropped, and is above zero, the old label goes above the old
                // point and the new label and tag go below the new point, so the two do not
                // overlap. Otherwise the placement is reversed.
                if (scoreNew - scoreOld < 0 && scoreNew > 0) {
                    canvas.drawText("" + scoreOld,x,ShiViews.nBottom - Common.dip2px(context, fpx25) - ShiViews.nViewHeight * scoreOld / 100,paintLine[0]);
                    canvas.drawText("" + scoreNew,x,Common.dip2px(context, fpx40) + yNew,paintLine[1]);
                    if (!listScoreStatus.get(i).equals("")) {
                        drawBottomScoreTip(listScoreStatus.get(i), canvas, x, Common.dip2px(context, fpx40) + yNew + Common.dip2px(context, fpx10), paintLine[1], false);
                    }
                } else {
                    canvas.drawText("" + scoreOld,x,ShiViews.nBottom + Common.dip2px(context, fpx40) - ShiViews.nViewHeight * scoreOld / 100,paintLine[0]);
                    canvas.drawText("" + scoreNew,x,yNew - Common.dip2px(context, fpx25),paintLine[1]);
                    if (!listScoreStatus.get(i).equals("")) {
                        drawBottomScoreTip(listScoreStatus.get(i), canvas, x, yNew - Common.dip2px(context, fpx25) - Common.dip2px(context, fpx10) * 2, paintLine[1], true);
                    }
                }

            } else {
                int yNew = ShiViews.nBottom - ShiViews.nViewHeight * scoreOld/100;
                canvas.drawText("" + scoreOld,x,yNew - Common.dip2px(context, fpx25),paintLine[0]);
                if (!listScoreStatus.get(i).equals("")) {
                    drawBottomScoreTip(listScoreStatus.get(i), canvas, x, yNew - Common.dip2px(context, fpx25) - Common.dip2px(context, fpx10) * 2, paintLine[0], true);
                }
            }
        }
    }

    /**
     * 画底部小标签
     * @param strText
     * @param canvas
     * @param x
     * @param y
     * @param paint
     * @param bUP
     */
    private void drawBottomScoreTip(String strText, Canvas canvas, float x, float y, Paint paint, boolean bUP) {
        // Status text shorter than two characters makes substring throw; the two halves are
        // rejoined unchanged.
        String str1 = strText.substring(0, 2);
        String str2 = strText.substring(2, strText.length());
        String s = str1 + str2;
        paint.setStyle(Paint.Style.FILL);
        Rect rc = new Rect();
        // The tag is fpx104 wide, centered on x and shifted right by fpx10.
        rc.left = (int) (x - Common.dip2px(context, fpx104)/2 + Common.dip2px(context, fpx10));
        rc.right = rc.left + Common.dip2px(context, fpx104);

        TextPaint textPaint = new TextPaint();
        textPaint.setARGB(255, 255, 255, 255);
        textPaint.setTextSize(Common.dip2px(context, fpx40));
        textPaint.setAntiAlias(true);
        // StaticLayout wraps the text to the tag width, and its height sets the tag height. With
        // bUP the tag ends at y; otherwise it starts at y.
        StaticLayout layout = new StaticLayout(s, textPaint, rc.width(), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, false);
        if (bUP) {
            rc.top = (int) y - layout.getHeight();
        } else {
            rc.top = (int) y;
        }
        rc.bottom = rc.top + layout.getHeight();
        canvas.drawRect(rc, paint);
        //画出文本
        canvas.save();
        // Translates so the layout draws at the tag's top-left; save and restore undo the shift
        // for later drawing.
        canvas.translate(rc.left, rc.top);

        layout.draw(canvas);
        canvas.restore();
    }

    /**
     * Scans the newest series. Because the maximum starts at 0, a series with no positive score
     * yields 0, and with no series the result is also 0.
     */
    private int getTheTopScore() {
        int[] scoreNewArr = null;
        if (mListData.size() == 1) {
            scoreNewArr = mListData.get(0);
        } else if (mListData.size() == 2) {
            scoreNewArr = mListData.get(1);
        } else {
            return 0;
        }
        int nMax = 0;
        for (int i = 0; i < scoreNewArr.length; i++) {
            if ( nMax < scoreNewArr[i]) {
                nMax = scoreNewArr[i];
            }
        }
        return nMax;
    }

    /**
     * Sorts a copy of the newest series ascending and keeps its two smallest values in
     * mBottom2Score, so the series needs at least two entries.
     */
    private void getBottom2Score() {
        int[] scoreNewArr = null;
        if (mListData.size() == 1) {
            scoreNewArr = mListData.get(0);
        } else if (mListData.size() == 2) {
            scoreNewArr = mListData.get(1);
        } else {
            return;
        }
        List<Integer> list = new ArrayList<Integer>();
        for (int i = 0; i < scoreNewArr.length; i++) {
            list.add(scoreNewArr[i]);
        }
        Comparator comp = new SortComparator();
        Collections.sort(list,comp);
        mBottom2Score[0] = list.get(0);
        mBottom2Score[1] = list.get(1);
    }

    public class SortComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            // Orders Integers ascending by subtraction.
            return ((Integer) lhs - (Integer) rhs);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Rect.contains includes the left edge and excludes the right, so adjacent columns
                // never both match one point.
                for (int i = 0; i < rectClick.length; i++) {
                    if (rectClick[i].contains((int)x,(int)y)) {
                        if (mListener != null) {
                            mListener.onRectClick(i);
                        }
                    }
                }

                break;
        }
        // The ACTION_UP arrives only if the view took the earlier ACTION_DOWN, which with this
        // return depends on the superclass, for example on the view being clickable.
        return super.onTouchEvent(event);
    }
}

/*
 * Draws a fixed vertical scale of six dashed gray lines at equal steps, labelled 100 down to 0
 * from top to bottom. Each draw stores the 0 line's y position and the distance from the 100 line
 * to the 0 line in public static fields.
 */
package com.galrotix.cloud;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

import com.galrotix.util.Common;
import com.trt.c.R;

public class ShiViews extends View
{
	// bottom坐标（最大点Y值赋予）
	public static int nBottom = 0;
	// 实际高度
	public static int nViewHeight = 0;

	public ShiViews(Context context)
	{
		super(context);
		
		init(context);
	}

	public ShiViews(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		
		init(context);
	}
	
	/**
	 * Counts slots 0 to 7. Slots 0 and 7 stay empty, so only slots 1 to 6 get a line and a label.
	 */
	private int nStep = 8;
	
	/**
	 * These hold dp or sp values until init converts them in place to pixels. Field initializers
	 * run before the constructor body, so init sees the unconverted values, once per instance.
	 */
	int nStepHeight = 40;
	int nMarginTop = 0;
	int nMarginLeft = 17;
	int nTextSize = 8;
	int nTextMarginLeft = 3;
	int nDP4 = 4;
	int nDP2 = 2;

	private void init(Context context)
	{
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		
		nStepHeight = Common.dip2px(context, nStepHeight);
		nMarginLeft = Common.dip2px(context, nMarginLeft);
		nTextSize = Common.sp2px(context, nTextSize);
		nTextMarginLeft = Common.dip2px(context, nTextMarginLeft);
		
		nDP4 = Common.dip2px(context, nDP4);
		nDP2 = Common.dip2px(context, nDP2);
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(getResources().getColor(R.color.c_e3e3e3)); // 设置灰色
		paint.setStyle(Paint.Style.STROKE);
		
		// 设置虚线
		PathEffect effects = new DashPathEffect(new float[] { nDP4, nDP2, nDP4, nDP2 }, 1);
		// Dashes 4 dp long with 2 dp gaps, starting at phase 1.
		paint.setPathEffect(effects);

		// 画刻度线
		for (int i = 1; i < nStep - 1; i++)
		{
			canvas.drawLine(nMarginLeft, nMarginTop + nStepHeight * i, 100800, nMarginTop+nStepHeight * i, paint);
		}

		// Example with a 40 dp step at density 1: lines at 40 to 240 px, nBottom = 240 (the 0
		// line), and nViewHeight = 5 * 40 = 200 (the 100 line to the 0 line). Being static, these
		// are shared by all instances and stay 0 until the first draw.
		nBottom = nMarginTop+nStepHeight * (nStep - 2);
		nViewHeight = nStepHeight * (nStep - 3);
		
		paint.reset();
		paint.setAntiAlias(true);
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		
		paint.setStrokeWidth(2);
		paint.setTextSize(nTextSize);
		
		String[] str = new String[] { "", "100", "80", "60", "40", "20", "0", ""};
		
		// 显示文字
		for(int i=0; i<nStep; i++)
		{
			if(i!=0 && i!=nStep-1)
			{
				// The label's baseline is nTextMarginLeft below its line, drawn at the left
				// margin.
				canvas.drawText(str[i], nTextMarginLeft, nTextMarginLeft+nMarginTop+nStepHeight*i, paint);
			}
		}
	}
}

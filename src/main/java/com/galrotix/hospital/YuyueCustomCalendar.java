/*
 * Draws a one-month calendar view with a title bar, a weekday header and rows of day numbers, and
 * turns touches on those areas into listener callbacks. Styled attributes read at construction set
 * the colours, sizes and spacing. setMonth derives the grid layout, meaning the first column, the
 * row count and the cells in the first and last rows, and onMeasure, the drawing methods and the
 * touch hit tests all read that layout. A list of bookable days decides which cells get a circle
 * and which can be selected. A day is selected while the finger moves and is reported to the
 * listener once the gesture ends.
 */
package com.galrotix.hospital;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.galrotix.bean.YuyueableDay;
import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class YuyueCustomCalendar extends View{
    /**
     * Callback interface taken by setOnClickListener; it is package-private, so only code in this
     * package can implement it.
     */
    interface onClickListener{
        void onTitleClick(String yearAndMonth, Date movthDate);
        void onWeekClick(int index, String weekStr);
        void onDayClick(int Day, String targetDate);
        void onLeftRowClick();
        void onRightRowClick();
    }
	private String TAG = "CustomCalendar";
	
	private Paint mPaint;//绘制文字时使用
	private Paint bgPaint;
	private Date month;//当前月份
	private int dayOfMonth;//当月天数
	private int dayOfPreMonth;//上一个月的天数
	private int currentDay;//今天
	/**
	 * 0 means nothing is selected; lastSelectDay keeps the day last reported through onDayClick so
	 * the same day is not reported twice in a row.
	 */
	private int selectDay;//选中的哪天
	private int lastSelectDay;//上次回调时选中的哪天
	private int todayWeekIndex;//今天是周几，从日开始算起，0代表星期天
	/**
	 * Zero-based as returned by Calendar.MONTH, so January is 0; isDaySelectable compares bookable
	 * entries against this numbering.
	 */
	private int selectMonth;//月份
	private int selectYear;//年份
	
	private boolean isCurrentMonth;//显示的月份是否是当前月
	
	private String[] WEEK_STR = {"日","一","二","三","四","五","六"};
	/**
	 * Reused for every touch event rather than allocating a new point each time.
	 */
	private PointF focusPoint = new PointF();
	private int firstIndex;//第一天的索引
	private int lineNum;//总行数

	private int firstLineNum;//第一行天数
	private int lastLineNum;//最后一行天数
	private List<YuyueableDay> yuyueableDayList;//可预约的日期
	private onClickListener listener;//日历点击回调接口

	/**上一次选中发生在未结束的事件中时为true，
	 * 事件结束时才会回调**/
	private boolean responseWhenEnd = false;

	/**"月份所在布局背景颜色"、 "星期所在布局背景颜色"、"日期所在布局背景颜色"、"预约摘要所在布局背景颜色"**/
	private int mBgMonth;
	private int mBgWeek;
	private int mBgDay;
	private int mBgPre;
	
	
	/**"月份左箭头图片"、"月份右箭头图片"、"月份箭头与文字的间距"、"星期所在布局的高度"
	 * "月份文字颜色"、"月份文字大小"、"月份文字上下边距"
	 * "星期文字颜色"、"今天所在星期文字颜色"、"星期文字大小"、"选中时日期文字大小"
	 * "正常日期文字颜色"、"非当月日期文字颜色"、 "日期文字大小"
	 * "有预约项日期文字颜色"、"过期并完成预约项日期文字颜色"、 "无预约项日期文字颜色"、"预约摘要文字大小"
	 * "选中时日期文字颜色"
	 * **/
	private int mMonthRowL;
	private int mMonthRowR;
	private float mMonthRowSpac;
	private float mWeekHeight;
	private int mTextColorMonth;
	private float mTextSizeMonth;
	private float mMonthSpac;
	private int mTextColorWeek;
	private int mSelectWeekTextColor;
	private float mTextSizeWeek;	
	private float mSelectTextSize;
	private int mTextColorDay;
	private int mTextOverDayColor;
	private float mTextSizeDay;
	private int mTextColorPreFinish;
	private int mTextColorPreUnFinish;
	private int mTextColorPreNull;
	private float mTextSizePre;
	private int mSelectTextColor;
	
	/**"当前日期圆形背景色"、"当前日期圆形半径"、 "当前日期上边距"
	 *"当前日期文字颜色"	  
	 **/
	private int mCurrentBg;
	private float mCircleTodayRadius;
	private float mCircleTodayMarginTop;
	private float mBottomSpac;//YuyueCustomCalendar控件的底部间距
	private int mTextColorToday;
	
	/**"当前日期圆形背景样式"**/
	private float[] mCurrentBgDashPath;
	
	
	/**"选中日期的圆背景颜色"
	 * "可预约日期的圆背景颜色"
	 *  "日期圆背景的半径"
	 **/
	private int mSelectBg;
	private int mSelectableBg;
	
	private float mSelectRadius;
	private float mCurrentBgStrokeWidth;	
	private float mLineSpac;
	/**"预约摘要信息的字体上边距"**/
	private float mTextSpac;
	
	/**月份标题的高度**/
	private float titleHeight;
	/**星期标题的高度**/
	private float weekHeight;
	/**
	 * Height of one day row: line spacing, day text, text spacing and summary text; onMeasure
	 * multiplies it by lineNum.
	 */
	private float oneHeight;
	/**日期的高度**/
	private float dayHeight;
	/**月份上的预约提示的高度**/
	private float preHeight;

	/**
	 * Set only in onMeasure as the view width divided by 7 with integer division; both drawing and
	 * the touch column lookup depend on it.
	 */
	private int columnWidth;//每列的宽度
	
	/**月份标题图标的宽度**/
	private int rowWidth;
	
	/**月份标题图标的左边**/
	private int rowLStart;

	/**月份标题图标的右边**/
	private int rowRStart;

	public YuyueCustomCalendar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Attributes that are not set fall back to the defaults below, and getDimension returns
		// those numeric defaults as raw pixels, not dp.
		TypedArray types = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCalendar, defStyle, 0);

		mBgMonth = types.getColor(R.styleable.CustomCalendar_customCalendar_bgMonth, Color.TRANSPARENT);
		mBgWeek = types.getColor(R.styleable.CustomCalendar_customCalendar_bgWeek, Color.TRANSPARENT);
		mBgDay = types.getColor(R.styleable.CustomCalendar_customCalendar_bgDay, Color.TRANSPARENT);
		mBgPre = types.getColor(R.styleable.CustomCalendar_customCalendar_bgPre, Color.TRANSPARENT);

		mMonthRowL = types.getResourceId(R.styleable.CustomCalendar_customCalendar_monthRowL, R.mipmap.prv);
		mMonthRowR = types.getResourceId(R.styleable.CustomCalendar_customCalendar_monthRowR, R.mipmap.home_item_more);
		mMonthRowSpac = types.getDimension(R.styleable.CustomCalendar_customCalendar_monthRowSpac, 20);
		mWeekHeight = types.getDimension(R.styleable.CustomCalendar_customCalendar_weekHeight, 100);
		mTextColorMonth = types.getColor(R.styleable.CustomCalendar_customCalendar_textColorMonth, Color.BLACK);
		mTextSizeMonth = types.getDimension(R.styleable.CustomCalendar_customCalendar_textSizeMonth, 100);
		mMonthSpac = types.getDimension(R.styleable.CustomCalendar_customCalendar_monthSpac,20);

		mTextColorWeek = types.getColor(R.styleable.CustomCalendar_customCalendar_textColorWeek, Color.BLACK);
		mSelectWeekTextColor = types.getColor(R.styleable.CustomCalendar_customCalendar_selectWeekTextColor , Color.BLACK);
		mTextSizeWeek = types.getDimension(R.styleable. CustomCalendar_customCalendar_textSizeWeek, 70);
		mSelectTextSize = types.getDimension(R.styleable. CustomCalendar_customCalendar_selectTextSize, 70);

		mTextColorDay = types.getColor(R.styleable.CustomCalendar_customCalendar_textColorDay, Color.GRAY);
		mTextOverDayColor = types.getColor(R.styleable. CustomCalendar_customCalendar_textOverMonthDayColor, Color.GRAY);
		mTextSizeDay = types.getDimension(R.styleable. CustomCalendar_customCalendar_textSizeDay, 70);
		
		mTextColorPreFinish = types.getColor(R.styleable.CustomCalendar_customCalendar_textColorPreFinish, Color.BLUE);
		mTextColorPreUnFinish = types.getColor(R.styleable.CustomCalendar_customCalendar_textColorPreUnFinish, Color.BLUE);
		mTextColorPreNull = types.getColor(R.styleable.CustomCalendar_customCalendar_textColorPreNull, Color.BLUE);
		mTextSizePre = types.getDimension(R.styleable. CustomCalendar_customCalendar_textSizePre, 40);
		mSelectTextColor = types.getColor(R.styleable.CustomCalendar_customCalendar_selectTextColor, Color.YELLOW);
		
		mCurrentBg = types.getColor(R.styleable.CustomCalendar_customCalendar_currentDay_bg, Color.GRAY);
		mCircleTodayRadius = types.getDimension(R.styleable.CustomCalendar_customCalendar_circleTodayRadius, 40);
		mCircleTodayMarginTop = types.getDimension(R.styleable.CustomCalendar_customCalendar_circleTodayMarginTop, 10);
		mBottomSpac = types.getDimension(R.styleable.CustomCalendar_customCalendar_bottomSpac, 10);
		mTextColorToday = types.getColor(R.styleable.CustomCalendar_customCalendar_textColorToday, Color.GRAY);
		
		try {
			// The dash values are read as an integer array resource and widened to floats; any
			// failure while reading falls back to a fixed four-value pattern.
			int dashPathRes = types.getResourceId(R.styleable.CustomCalendar_customCalendar_currentDay_bg_DashPath, R.array.customCalendar_currentDay_bg_DashPath);
			int[] dashPathTemp = getResources().getIntArray(dashPathRes);
			mCurrentBgDashPath = new float[dashPathTemp.length];
			for(int i=0; i<dashPathTemp.length; i++){
				mCurrentBgDashPath[i] = dashPathTemp[i];
			}
		} catch (Exception e) {
			 e.printStackTrace(); 
			 mCurrentBgDashPath = new float[] { 2, 3, 2, 3};
		}
		
		mSelectBg = types.getColor(R.styleable.CustomCalendar_customCalendar_selectBg, Color.YELLOW);
		mSelectableBg  = types.getColor(R.styleable.CustomCalendar_customCalendar_selectableBg, Color.YELLOW);
		mSelectRadius = types.getDimension(R.styleable.CustomCalendar_customCalendar_selectRadius, 20);
		mCurrentBgStrokeWidth = types.getDimension(R.styleable.CustomCalendar_customCalendar_currentDay_bg_strokewidth, 5);
		mLineSpac = types.getDimension(R.styleable.CustomCalendar_customCalendar_lineSpac, 20);
		mTextSpac = types.getDimension(R.styleable.CustomCalendar_customCalendar_textSpac, 20);
		// The TypedArray is recycled once every attribute is read; initCompute runs after this
		// because it needs the sizes read above.
		types.recycle();
		initCompute();
	}
		

	
	public YuyueCustomCalendar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public YuyueCustomCalendar(Context context) {
		this(context, null);
	}

	/**
	 * Computes the band heights once from the configured text sizes: the title is the month font
	 * height plus mMonthSpac above and below, and a row is oneHeight. The week text size set here
	 * does not affect weekHeight, which comes straight from the attribute. Ends by showing the
	 * month that contains today.
	 */
	private void initCompute(){
		mPaint = new Paint();
		bgPaint = new Paint();
		mPaint.setAntiAlias(true);
		bgPaint.setAntiAlias(true);
		yuyueableDayList = new ArrayList<YuyueableDay>();
		 
		mPaint.setTextSize(mTextSizeMonth);
		this.titleHeight = FontUtil.getFontHeight(mPaint) + 2*mMonthSpac;
		
		mPaint.setTextSize(mTextSizeWeek);
		this.weekHeight = mWeekHeight;
		
		mPaint.setTextSize(mTextSizeDay);
		dayHeight = FontUtil.getFontHeight(mPaint);

		mPaint.setTextSize(mTextSizePre);
		preHeight = FontUtil.getFontHeight(mPaint);
		oneHeight = mLineSpac + dayHeight + mTextSpac + preHeight;
		
		String cDateStr = getMonthStr(new Date());
		setMonth(cDateStr);
	}
	
	/**
	 * Steps back one month from a yyyy年MM月 string and returns that month's length; Calendar
	 * handles the year change, so a January input gives December's 31.
	 */
	private int getPreMonthDays(String month){
		Date monthCurrent = str2Date(month);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(monthCurrent);
		calendar.add(Calendar.MONTH, -1);
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		return days;
	}
	
	/**设置月份**/
	private void setMonth(String monthStr){
		// The pattern carries no day, so str2Date yields the first day of the month at midnight;
		// it returns null if parsing fails.
		month = str2Date(monthStr);

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(month);
		this.selectMonth = calendar.get(Calendar.MONTH);
		this.selectYear = calendar.get(Calendar.YEAR);

		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		this.currentDay = calendar.get(Calendar.DAY_OF_MONTH);
		this.todayWeekIndex =  calendar.get(Calendar.DAY_OF_WEEK) -1;
		
		// Today is reduced to the same month-start form, so a plain millisecond comparison tells
		// whether the shown month is today's month.
		Date cM = str2Date(getMonthStr(new Date()));
		
		if(cM.getTime() == month.getTime()){
			this.isCurrentMonth = true;
		}else{
			this.isCurrentMonth = false;
			// A selection survives only within today's month; showing any other month clears it.
			selectDay = 0;
		}
		
		
		Log.d(TAG, "设置月份："+month+ "   今天"+currentDay+"号, 是否为当前月："+this.isCurrentMonth);
		
		// The calendar now holds the first day of the shown month, so DAY_OF_WEEK minus one gives
		// that day's column, with 0 for Sunday.
		calendar.setTime(month);
		this.dayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		this.dayOfPreMonth = getPreMonthDays(monthStr);
		
		this.firstIndex = calendar.get(Calendar.DAY_OF_WEEK) -1;
		lineNum = 1;
		this.firstLineNum = 7 - firstIndex;
		lastLineNum = 0;
		
		// The first row holds 7 - firstIndex days, each further full row holds 7, and any
		// remainder makes a last row. For a 31-day month starting on a Wednesday: firstIndex 3,
		// firstLineNum 4, and the remaining 27 drops to 6 after three full rows, so lastLineNum is
		// 6 and lineNum is 5. A remainder of exactly 7 ends the loop and becomes a full last row.
		int shengyu = dayOfMonth - firstLineNum;

		while(shengyu > 7){
			++lineNum;
			shengyu -= 7;
		}
		if(shengyu > 0){
			lastLineNum = shengyu;
			++lineNum;
		}
		Log.i(TAG, getMonthStr(month) +"一共有"+dayOfMonth+"天,第一天的索引是："+firstIndex+"   有"+lineNum+"行，第一行"+firstLineNum+"个，最后一行"+lastLineNum+"个");
	}
	
	
	/**
	 * Height comes from the content, not the height spec: title, week band, lineNum rows and
	 * bottom spacing, so a six-row month is one oneHeight taller than a five-row one. Width
	 * follows the spec.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec);
		this.columnWidth = w/7;
		float h = this.titleHeight + this.weekHeight + this.lineNum * this.oneHeight + mBottomSpac;

		Log.v(TAG, "标题高度："+this.titleHeight+" 星期高度："+this.weekHeight+" 每行高度："+this.oneHeight+" 行数："+this.lineNum+"  \n控件高度："+h);
		setMeasuredDimension(
				getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				(int) h);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		// Each band paints its own background rectangle before its text.
		drawMonth(canvas);
		drawWeek(canvas);
		drawDayAndPre(canvas);
	}
	
	
	/**月份标题显示布局**/
	private void drawMonth(Canvas canvas){
		// Draws the month text at a fixed left inset with the right arrow after it. It also
		// records rowRStart and rowWidth, which touchFocusMove uses to tell arrow taps from title
		// taps.
		bgPaint.setColor(mBgMonth);
		RectF rect = new RectF(0, 0, getWidth(), this.titleHeight);
		canvas.drawRect(rect, bgPaint);
		
		mPaint.setTextSize(mTextSizeMonth);
		mPaint.setColor(mTextColorMonth);
		
		float textLen = FontUtil.getFontlength(mPaint, getMonthStr(month));
		float textStart = Common.dip2px(getContext(),ResourceUtils.getXmlDef(getContext(), R.dimen.px10));		

		canvas.drawText(getMonthStr(month), textStart, mMonthSpac+FontUtil.getFontLeading(mPaint), mPaint);
		
		// The arrow bitmap is decoded on every draw, centred vertically in the title band and
		// placed mMonthRowSpac past the end of the text.
		Bitmap bitmap =BitmapFactory.decodeResource(getResources(), mMonthRowR);
		int h = bitmap.getHeight();
		rowWidth = bitmap.getWidth();
		rowRStart = (int) (textStart + textLen);
		canvas.drawBitmap(bitmap, rowRStart + mMonthRowSpac, (this.titleHeight - h)/2, new Paint());

	}
	
	/**星期标题显示布局**/
	private void drawWeek(Canvas canvas){
		bgPaint.setColor(mBgWeek);
		RectF rect = new RectF(0, this.titleHeight, getWidth(), titleHeight+weekHeight);
		canvas.drawRect(rect, bgPaint);
		
		mPaint.setTextSize(mTextSizeWeek);		

		for (int i = 0; i < WEEK_STR.length; i++) {

			// Today's weekday is highlighted only while the shown month is today's month.
			if(todayWeekIndex == i && isCurrentMonth){
				mPaint.setColor(mSelectWeekTextColor);
			}else{
				mPaint.setColor(mTextColorWeek);
			}	
			
			int len = (int) FontUtil.getFontlength(mPaint, WEEK_STR[i]);
			int x = columnWidth*i+(columnWidth-len)/2;
			
			Paint.FontMetricsInt fontMetrics = mPaint.getFontMetricsInt();	
			// This baseline centres the text vertically in the week band: the band's midpoint
			// minus the midpoint of the font's top and bottom metrics.
			float baseline = (rect.bottom + rect.top - fontMetrics.bottom - fontMetrics.top) / 2;

			canvas.drawText(WEEK_STR[i], x, baseline, mPaint);
		}
	}
	
	/**
	 * Walks the rows from the top of the day area. Row 0 draws firstLineNum days starting at
	 * column firstIndex. Every later row, the last included, draws seven cells starting after
	 * firstLineNum + (line-1)*7 days, so last-row cells past the month's end wrap to the next
	 * month's numbers.
	 */
	private void drawDayAndPre(Canvas canvas){
		float top = titleHeight+weekHeight;

		for(int line = 0; line < lineNum; line++){
			if(line == 0){
				drawDayAndPre(canvas, top, firstLineNum, 0, firstIndex);
		    }else if(line == lineNum-1){
		    	top += this.oneHeight;
		    	drawDayAndPre(canvas, top, 7, firstLineNum + (line - 1)*7, 0);
			}
			else{
				top += this.oneHeight;
				drawDayAndPre(canvas, top, 7, firstLineNum + (line -1) * 7, 0);
			}
		}
	}
	
	/**绘制日期和该日期上的预约摘要
	 * @param canvas
	 * @param top
	 * @param count　日期数
	 * @param overDay　之前各行已画的天数，即从哪天开始画
	 * @param startIndex　开始画的列索引
	 */
	private void drawDayAndPre(Canvas canvas, float top, int count, int overDay, int startIndex){
		// Each row is a day band of height mLineSpac + dayHeight with a summary band below it;
		// both backgrounds are filled across the full width before any numbers.
		float topPre = top+mLineSpac+dayHeight;

		
		bgPaint.setColor(mBgDay);
		RectF rect = new RectF(0, top, getWidth(), topPre);
		canvas.drawRect(rect, bgPaint);

		bgPaint.setColor(mBgPre);
		RectF rect1 = new RectF(0, topPre, getWidth(), topPre+mTextSpac+dayHeight);
		canvas.drawRect(rect1, bgPaint);		
		mPaint.setTextSize(mTextSizeDay);
		float dayTextLeading = FontUtil.getFontLeading(mPaint);

		mPaint.setTextSize(mTextSizePre);
		FontUtil.getFontLeading(mPaint);

		// Only the first row of a month that does not start on Sunday has leading cells, and they
		// show the previous month's last days: with a 30-day previous month and startIndex 3 they
		// read 28, 29, 30.
		if(startIndex != 0 && count < 7){
			for(int i = 0; i < startIndex; i++){
				int left = i*columnWidth;
				
				int day = dayOfPreMonth - startIndex + i +1;

				mPaint.setTextSize(mTextSizeDay);
				mPaint.setColor(this.mTextOverDayColor);
				int len = (int) FontUtil.getFontlength(mPaint, day+"");
				int x = left+(columnWidth-len)/2;

				canvas.drawText(""+day, x, top+mLineSpac+dayTextLeading, mPaint);
			}
		}

		for(int i =0; i < count; i++ ){

			boolean bOverMonthDay = false;//是否是非本月天数

			// The cell column is offset by startIndex and the day counts on from overDay; a number
			// beyond dayOfMonth is wrapped (32 in a 31-day month becomes 1) and marked as outside
			// this month.
			int left = (startIndex+i)*columnWidth;
			int day = overDay+i+1;
			if(day > dayOfMonth){
				day -= dayOfMonth;
				bOverMonthDay = true;
			}

			mPaint.setTextSize(mTextSizeDay);
			// bgPaint is shared with the background rectangles, so it is reset to a plain fill for
			// every cell.
			bgPaint.setPathEffect(null);
			bgPaint.setStrokeWidth(0);	
			bgPaint.setStyle(Paint.Style.FILL);
			// Bookable days get a circle behind the number. If the day is also selected, the next
			// block paints over that circle in the selection colour and switches to the selected
			// text size and colour. Wrapped next-month cells never count as bookable or selected.
			if(isDaySelectable(day) && !bOverMonthDay){
				mPaint.setTextSize(mTextSizeDay);
				mPaint.setColor(mTextColorDay);
				bgPaint.setColor(mSelectableBg);
				canvas.drawCircle(columnWidth/2+left, mLineSpac+top+dayHeight/2, mSelectRadius, bgPaint);
			}
			if(isDaySelectable(day) && selectDay == day  && !bOverMonthDay){
				mPaint.setTextSize(mSelectTextSize);
				mPaint.setColor(mSelectTextColor);
				bgPaint.setColor(mSelectBg);
				canvas.drawCircle(columnWidth/2+left, mLineSpac+top+dayHeight/2, mSelectRadius, bgPaint);
			}			
			else{
				mPaint.setTextSize(mTextSizeDay);
				if(bOverMonthDay)
					mPaint.setColor(this.mTextOverDayColor);
				else
					mPaint.setColor(mTextColorDay);
			}
			// Today, in the shown month, gets an extra dot below its number in the same colour as
			// the number: day colour when bookable, selection colour when also selected, today
			// colour otherwise.
			if(isCurrentMonth && currentDay == day && !bOverMonthDay){						
				
				if(isDaySelectable(day)){
					mPaint.setColor(mTextColorDay);
					bgPaint.setColor(mTextColorDay); 
					
					if(selectDay == day  && !bOverMonthDay){	
						mPaint.setColor(mSelectTextColor);
						bgPaint.setColor(mSelectTextColor); 
					}
				}else{
					mPaint.setColor(mTextColorToday);
					bgPaint.setColor(mTextColorToday); 
				}		
						
				canvas.drawCircle(columnWidth/2+left, mLineSpac+top+dayHeight+this.mCircleTodayMarginTop, this.mCircleTodayRadius, bgPaint);				 
				
			}
			

			// The number is measured only after its size is chosen, since the selected size may
			// differ, and is drawn last so it sits above the circles.
			int len = (int) FontUtil.getFontlength(mPaint, day+"");
			int x = left+(columnWidth-len)/2;
			
			canvas.drawText(""+day, x, top+mLineSpac+dayTextLeading, mPaint);
			
		}
	}

	
	/**获取day日是否可约**/
	private boolean isDaySelectable(int day){
		// Linear scan of the bookable list; an entry matches only when its month, in the same
		// zero-based numbering as selectMonth, its year and its day all match.
		boolean bSelectable = false;
		for(YuyueableDay yuyueableDay : yuyueableDayList){
			if(yuyueableDay.getMonth() == selectMonth
					&& yuyueableDay.getYear() == selectYear
					&& yuyueableDay.getDay() == day){
				bSelectable = true;
				break;
			}
		}
		return bSelectable;
	}
	
	
	/**Date类型转成年月字符串 2015年04月**/
    private String getMonthStr(Date month){
		// A new formatter per call, using the default locale and time zone; str2Date parses the
		// same pattern, so the two round-trip.
		SimpleDateFormat df=new SimpleDateFormat("yyyy年MM月");
		
		return df.format(month);
	} 
	

	/**字符串转成日期**/
	private Date str2Date(String str){
		// Returns null after printing the stack trace when the string does not fit the pattern.
		Date date = null;
		try {
			SimpleDateFormat df=new SimpleDateFormat("yyyy年MM月");
			date = df.parse(str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return date;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 return doTouch(event);
	}
	
	private boolean doTouch(MotionEvent event){
        // ACTION_MASK strips the pointer index bits so multi-touch actions match the base
        // constants. Down and move pass the point as still in progress; up, cancel and outside
        // pass it as the end of the gesture.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
		boolean isEnd = false;
        switch (action) {
        	case MotionEvent.ACTION_DOWN:
                focusPoint.set(event.getX(), event.getY());
                touchFocusMove(focusPoint, isEnd);
                break;

    		case MotionEvent.ACTION_MOVE:
                focusPoint.set(event.getX(), event.getY());
                touchFocusMove(focusPoint, isEnd);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
            	isEnd = true;

        		focusPoint.set(event.getX(), event.getY());
        		
    			touchFocusMove(focusPoint, isEnd);
            	break;	
        }
		// Returning true for every event keeps the view receiving the rest of the gesture after
		// ACTION_DOWN.
		return true;

	}

	/**
	 * Routes a point by vertical band: title, weekday header or day rows. Title and weekday
	 * callbacks fire only at gesture end and only when a listener is set; day touches go to
	 * touchDay on every event.
	 */
	public void touchFocusMove(PointF point, boolean eventEnd){
		Log.e(TAG, "点击坐标：("+point.x+" ，"+point.y+"),事件是否结束："+eventEnd);

		if(point.y <= this.titleHeight){
			if(eventEnd && listener!=null){
				// The arrow hit area runs from the end of the text to one extra mMonthRowSpac
				// beyond the arrow's far edge; between rowLStart and the end of the text counts as
				// a title tap.
				if(point.x > rowRStart && point.x < rowRStart + 2*this.mMonthRowSpac+rowWidth){
					Log.w(TAG, "点击右箭头");
					listener.onRightRowClick();
				}else if(point.x > rowLStart && point.x < rowRStart){
					listener.onTitleClick(getMonthStr(month), month);
				}
			}
		}else if(point.y <= this.titleHeight + this.weekHeight){
			if(eventEnd && listener!=null){
				// Columns are 1-based: the whole-pixel x is divided by the column width, then
				// rounded up if any fraction is left. With columnWidth 100, x 250 gives 2 with 0.5
				// left, so column 3 and index 2; x exactly 200 stays column 2. Results are clamped
				// to 1..7.
				int xIndex = (int) point.x/columnWidth;
				Log.e(TAG, "列宽："+columnWidth+"  x坐标余数："+point.x/columnWidth);
				float od = point.x/columnWidth - xIndex;
				if(od > 0)
					++xIndex;
				if(xIndex <= 0)
					xIndex = 1;
				if(xIndex > 7)
					xIndex = 7;
				
				if(listener!=null)
					this.listener.onWeekClick(xIndex - 1, this.WEEK_STR[xIndex - 1]);
				
			}
		}else{
			this.touchDay(point, eventEnd);
		}		
	}
	
	
	
	/**
	 * 在日历上点击回调该方法
	 * 选中发生在未结束的事件中时，
	 * 事件结束时才回调
	 * @param point
	 * @param eventEnd
	 */
	private void touchDay(PointF point, boolean eventEnd){
		//点击在某个日期上
		boolean availability = false;
		// Finds the 1-based row by moving a boundary down one row height at a time, starting at
		// the bottom of the first row, until it reaches the touch; a touch below every row leaves
		// availability false.
		float top = titleHeight + weekHeight + this.oneHeight;
		int foucsLine = 1;
		for(int line = 1; line <= lineNum; line++){	
			if(top >= point.y){
				availability = true;
				break;
			}				
			++foucsLine;
			top += this.oneHeight;
		}
			
		if(availability){
			int xIndex = (int) point.x/columnWidth;

			float od = point.x/columnWidth - xIndex;
			if(od > 0)
				++xIndex;
			if(xIndex <= 0)
				xIndex = 1;
				
			if(xIndex > 7)
				xIndex = 7;

			if(foucsLine == 1){//第一行
				
				// First-row columns up to firstIndex are leading blanks. Any other cell gives day
				// xIndex minus firstIndex: firstIndex 3 and column 5 give day 2.
				if(xIndex <= this.firstIndex){//点到起始空位
					Log.e(TAG, "点到开始空位了");
					// A blank or out-of-grid touch resubmits the current selection as an ended
					// event, so a day picked during a move is still reported when the finger lifts
					// elsewhere.
					this.setSelectedDay(this.selectDay, true);
				}else{
					this.setSelectedDay(xIndex - this.firstIndex, eventEnd);					
				}
			}else if(foucsLine == this.lineNum){//最后一行
				if(xIndex > this.lastLineNum){//点到结尾空位
					Log.e(TAG, "点到结尾空位了");
					this.setSelectedDay(this.selectDay, true);
				}else{
					// The days before this cell are firstLineNum plus seven for each full row in
					// between: firstLineNum 4, row 3 and column 2 give 4 + 7 + 2 = 13.
					this.setSelectedDay(this.firstLineNum+ 7*(foucsLine - 2) + xIndex, eventEnd);
				}		
			}else{//点在中间行
				this.setSelectedDay(this.firstLineNum+ 7*(foucsLine - 2) + xIndex, eventEnd);
			}
				
		}else{
			this.setSelectedDay(this.selectDay, true);
		}
	}
	
	/**
	 * Days missing from the bookable list are ignored, leaving the selection and responseWhenEnd
	 * unchanged.
	 */
	private void setSelectedDay(int day, boolean eventEnd){
		
		Log.w(TAG, "选中："+day+"  事件是否结束"+eventEnd);
		
		if(isDaySelectable(day)){
			selectDay = day;
			this.invalidate();

			// Reports only at gesture end, only if a selection was made earlier in the gesture,
			// and only if it differs from the last reported day. For a tap on bookable day 5, down
			// selects it and sets responseWhenEnd; up then reports it with targetDate as the month
			// string followed by 05日, and clears responseWhenEnd.
			if(this.listener!=null && eventEnd && responseWhenEnd && this.lastSelectDay != selectDay){
				lastSelectDay = selectDay;
				this.listener.onDayClick(selectDay, getMonthStr(this.month)+String.format("%02d", selectDay)+"日");
			}
			responseWhenEnd = eventEnd ? false : true;
		}
	}
	
	
	@Override
	public void invalidate() {
		// requestLayout before redrawing lets onMeasure recompute the height when a month change
		// alters lineNum.
		requestLayout();
		super.invalidate();
	}
	
	/**设置哪些日期可以预约**/
	public void setSelectableDay(List<YuyueableDay> list){
		// Copies the given items into the view's own list, clears the selection and the last
		// reported day, and returns to today's month; setMonth then recomputes currentDay.
		this.yuyueableDayList.clear();
		this.yuyueableDayList.addAll(list);
		this.currentDay = 0;
		this.selectDay = 0;
		this.lastSelectDay = 0;
		String cDateStr = this.getMonthStr(new Date());
		this.setMonth(cDateStr);
		this.invalidate();
	}
	
	/**设置显示的月份**/
	public void setYuyueMonth(String month){

		// month must use the yyyy年MM月 form that str2Date parses.
		this.setMonth(month);
		this.invalidate();
	}

	
	public int getSelectYear() {
		return selectYear;
	}

	/**
	 * Zero-based, as from Calendar.MONTH.
	 */
	public int getSelectMonth() {
		return selectMonth;
	}	

	/**切换月份
	 * @param change 要增减的月数
	 */
	public void monthChange(int change){
		// Calendar arithmetic handles year boundaries and negative changes, so adding 1 to
		// December gives January of the next year; the result goes through the month string so
		// setMonth gets the same form as from other callers.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(month);
		calendar.add(Calendar.MONTH, change);
		this.setMonth(getMonthStr(calendar.getTime()));
		this.invalidate();
	}
	
	/** 日历点击回调接口**/
	public void setOnClickListener(onClickListener listener) {
		  // Takes this view's own listener type, so it overloads View's setOnClickListener rather
		  // than replacing it.
		  this.listener = listener;
	}
}

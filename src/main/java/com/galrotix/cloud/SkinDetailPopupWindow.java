/*
 * Shows a popup that compares one skin-analysis category between the newest record and an optional
 * older one, giving each a status label and advice chosen by score band. The caller passes the
 * records to setData, then calls showPopupWindow with a category index. On opening, updateViewData
 * reads the category name from SkinAnalyseActivity.titleList and takes that category's score from
 * each record. getScoreIndex turns the score into a row of the matching advice table, and the
 * texts fill the views. The constructor fills mapStatus through initSTATUS, so the lookups have
 * their tables before any data is shown.
 */
package com.galrotix.cloud;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.bean.SkinInfo;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinDetailPopupWindow extends PopupWindow {
	private View conentView;
	/**
	 * Index 0 holds the newest record and index 1, when present, the older one. setData rebuilds
	 * this list on each call.
	 */
	public List<SkinInfo> listSkinInfo = new ArrayList<SkinInfo>();
	/**
	 * Each advice table has five rows of {status label, advice text}, ordered from the lowest
	 * score band (row 0, scores 0 to 20) to the highest (row 4, over 80 up to 100).
	 */
	String[][] scoreAdviceTable1 = { {"干燥", "请先用玻尿酸面膜缓慢补水，肌肤适应后再循序渐进使用透明质酸高频率补水保湿！" },
	{ "缺水 ", "请使用深层补水保湿产品 为皮肤全面补水保湿！" },
	{ "一般", "建议提高日常补水保湿护理的频率" }, { "充足", "持续补水保湿，再接再厉" },
	{ "湿润", "您的肌肤好水嫩 好有弹性 保持下去哦" } };
	String[][] scoreAdviceTable2 = { { "黝黑","建议加强日常的补水保湿和防晒护理，出门前务必涂抹防晒霜；夜间应增加深层美白的护理步骤" }, 
	{ "暗淡 ","补水保湿加防晒，一个都不能少哦！多吃蔬菜水果能还你好气色！" },
	{ "一般", "保湿补水 持续美白 再接再励哦" }, { "净白", "皮肤好干净啊\u00a0向亮白进军" },
	{ "亮白",  "您拥有晶莹剔透的肌肤 好令人羡慕呀"} };
	String[][] scoreAdviceTable3 = { { "严重","深层洁面并进行祛痘消炎护理 同时调节内分泌 改正不良生活习惯" }, 
	{ "偏多 ","深层洁面 局部祛痘消炎 并用水杨酸或果酸去角质 同时注意补水保湿" },
	{ "一般", "控油修复 保持毛孔的畅通" }, { "少量", "多吃蔬菜水果 加强补水保湿哦" },
	{ "干净",  "您的皮肤好干净啊 要继续保持哈"} };
	String[][] scoreAdviceTable4 = { { "旺盛", "深层洁面 水杨酸控油 补水保湿" }, 
	{ "偏多 ","深层洁面 控油修复 补水保湿不能忘哦" }, { "一般", "些许的皮脂堆积 可每周增加一次深层洁面 日常保湿不可少" },
	{ "干爽", "持续日常洁面 再接再励 更清爽哦" },
	{ "清爽",  "目前的洁面做得不错哦 再接再励 更清爽哦"} };
	String[][] scoreAdviceTable5 = { { "粗糙", "补水保湿恢复皮肤正常新陈代谢 生长因子持续修复 逐步抚平皱纹" }, 
	{ "明显 ","日常注意防晒 加强皮肤深层保湿护理 辅以生长因子 增加肌肤饱满度 淡化并消除纹路" },
	{ "一般", "补水保湿是重点 定期抗皱修复也不能忽视哦" }, { "细小", "皮肤比较细腻了 继续努力" },
	{ "微小",  "皮肤好滑哦 好羡慕"} };
	String[][] scoreAdviceTable6 = { { "粗大", "建议深层洁面\u00a0并加强日常补水保湿护理 使用冻干粉局部按摩毛孔粗大部位 修复改善毛孔状况" }, 
	{ "偏大 ","深层洁面 软化角质 补水保湿 收缩毛孔" }, { "一般", "定期深层洁面 保持毛孔畅通 不忘补水保湿哦" },
	{ "细小", "毛孔较细了 继续保持哦" }, { "微小",  "好细腻哦 毛孔去哪了"} };
	String[][] scoreAdviceTable7 = { { "严重", "请至医院进行药物治疗" }, 
	{ "较严重 ","冰膜镇静肌肤 减少化妆品和护肤品的使用 可口服抗过敏药物" }, 
	{ "普通红血丝", "注意日常补水保湿护理 定期使用角质细胞生长因子增厚角质层 恢复角质层的屏障功能" },
	{ "轻微", "补水保湿是重点 局部修复也不能忽视哦" }, 
	{ "不过敏",  "皮肤好健康哦 完全没有敏感的征兆"} };
	String[][] scoreAdviceTable8 = { { "黯沉", "日常请注意防晒 加强面部补水保湿 恢复正常新陈代谢 并持续使用生长因子 加速黑色素代谢 美白淡斑" }, 
	{ "明显 ", "美白防晒两不误 补水保湿是重点 定期使用生长因子 加速黑色素代谢 美白淡斑" }, 
	{ "正常", "持续补水美白 定期生长因子修复" },
	{ "稀少", "已经很好了 加油哦" }, { "无暇",  "洁白无瑕的肌肤 真棒"} };
	/**
	 * Maps a category name to its advice table. It is filled by initSTATUS and read by
	 * getSkinStatus.
	 */
	Map<String,String[][]> mapStatus = new HashMap<String,String[][]>();
	
	public SkinDetailPopupWindow(Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated with no parent, so the popup's size comes from the setWidth and
		// setHeight calls below.
		conentView = inflater.inflate(R.layout.skin_detail_popup_dialog, null);
		int w = Common.getDisplayMetrics(context).widthPixels;

		this.setContentView(conentView);
		this.setWidth(w);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// A focusable popup receives key events, so the back key can close it. Touches outside it
		// are not passed on as outside touches.
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		this.update();
		// The background is the skinanalyse_top colour at alpha 30 out of 255, so it is a faint
		// tint over what lies beneath.
		ColorDrawable dw = new ColorDrawable();
		dw.setColor(conentView.getResources().getColor(R.color.skinanalyse_top));
		dw.setAlpha(30);
		this.setBackgroundDrawable(dw);
		initEvent();
		initSTATUS();
	}

	/**
	 * The newest record is added first so updateViewData finds it at index 0. A null infoOld
	 * leaves a single entry, and the older panel is then hidden.
	 */
	public void setData(SkinInfo infoOld,SkinInfo infoNew)
	{
		listSkinInfo.clear();
		listSkinInfo.add(infoNew);
		if(infoOld!=null)
		listSkinInfo.add(infoOld);
	}

	public void initEvent() {
		View layout_up = conentView.findViewById(R.id.layout_up);

		// Tapping layout_up closes the popup.
		layout_up.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
	}
	public void updateViewData(int nIndex)
	{
		// If setData was never called, the method returns here and the views keep their previous
		// contents.
		if(listSkinInfo.size()==0)
			return;
		TextView tv_day_new = (TextView)conentView.findViewById(R.id.tv_day_new);
		TextView tv_month_new = (TextView)conentView.findViewById(R.id.tv_month_new);
		TextView tv_time_new = (TextView)conentView.findViewById(R.id.tv_time_new);
		TextView tv_score_new = (TextView)conentView.findViewById(R.id.tv_score_new);
		TextView tv_state_new = (TextView)conentView.findViewById(R.id.tv_state_new);
		TextView tv_suggest_new = (TextView)conentView.findViewById(R.id.tv_suggest_new);
		TextView tv_experience_new = (TextView)conentView.findViewById(R.id.tv_experience_new);
		TextView tv_day_old = (TextView)conentView.findViewById(R.id.tv_day_old);
		TextView tv_month_old = (TextView)conentView.findViewById(R.id.tv_month_old);
		TextView tv_time_old = (TextView)conentView.findViewById(R.id.tv_time_old);
		TextView tv_score_old = (TextView)conentView.findViewById(R.id.tv_score_old);
		TextView tv_state_old = (TextView)conentView.findViewById(R.id.tv_state_old);
		TextView tv_suggest_old = (TextView)conentView.findViewById(R.id.tv_suggest_old);
		TextView tv_experience_old = (TextView)conentView.findViewById(R.id.tv_experience_old);
		View layout_old = conentView.findViewById(R.id.layout_old);
		
		// The same category name selects the score read from each record and the advice table used
		// for it.
		String strType = SkinAnalyseActivity.titleList.get(nIndex);
		String []status = getSkinStatus(listSkinInfo.get(0).getSkinAnalysePoint(strType),strType);
		
		tv_day_new.setText(listSkinInfo.get(0).getDay());
		tv_month_new.setText(listSkinInfo.get(0).getMonth());
		tv_time_new.setText(listSkinInfo.get(0).getDateMinitue()+listSkinInfo.get(0).strAM);
		tv_score_new.setText(listSkinInfo.get(0).getSkinAnalysePoint(strType));
		tv_state_new.setText(status[0]);
		tv_suggest_new.setText(status[1]);
		tv_experience_new.setText(listSkinInfo.get(0).getExperience());
		
		if(listSkinInfo.size()==1)
		{
			// INVISIBLE hides the older panel but keeps its space in the layout, where GONE would
			// remove it.
			layout_old.setVisibility(View.INVISIBLE);
		}
		else
		{
			String []statusOld = getSkinStatus(listSkinInfo.get(1).getSkinAnalysePoint(strType),SkinAnalyseActivity.titleList.get(nIndex));
			layout_old.setVisibility(View.VISIBLE);
			tv_day_old.setText(listSkinInfo.get(1).getDay());
			tv_month_old.setText(listSkinInfo.get(1).getMonth());
			tv_time_old.setText(listSkinInfo.get(1).getDateMinitue()+listSkinInfo.get(1).strAM);
			tv_score_old.setText(listSkinInfo.get(1).getSkinAnalysePoint(strType));
			tv_state_old.setText(statusOld[0]);
			tv_suggest_old.setText(statusOld[1]);
			tv_experience_old.setText(listSkinInfo.get(1).getExperience());
		}
		
	}

	/**
	 * Works as a toggle. Each call while the popup is closed refreshes the data and shows it under
	 * parent. A call while it is open only dismisses it.
	 */
	public void showPopupWindow(View parent,int nIndex) {

		if (!this.isShowing()) {
			updateViewData(nIndex);
			this.showAsDropDown(parent, 0, 0);
		} else {
			this.dismiss();
		}
	}
    public void initSTATUS()
    {
    	mapStatus.put("保湿补水", scoreAdviceTable1);
    	mapStatus.put("肤色净白", scoreAdviceTable2);
    	mapStatus.put("粉刺祛除", scoreAdviceTable3);
    	mapStatus.put("油脂控制", scoreAdviceTable4);
    	mapStatus.put("细纹抚平", scoreAdviceTable5);
    	mapStatus.put("毛孔细致", scoreAdviceTable6);
    	mapStatus.put("敏感修复", scoreAdviceTable7);
    	mapStatus.put("斑点淡化", scoreAdviceTable8);
    }
    /**
     * Maps a score to a row 0..4 of an advice table. Negatives and values over 100 match no
     * range and fall through to 0.
     */
    private int getScoreIndex(String strScore)
	{
    	int n = 0;
		float nScore = Common.parseFloat(strScore);
		if(nScore >=0 && nScore <= 20)
			n = 0;
		else if(nScore >20&& nScore <= 40)
			n =1;
		else if(nScore >40 && nScore <= 60)
			n =2;
		// These are separate ifs rather than else-ifs, but the ranges do not overlap, so at most
		// one branch sets n. For example, "80" gives 3, "80.5" gives 4 and "55" gives 2.
		if(nScore >60 && nScore <= 80)
			n =3;
		if(nScore >80 && nScore <= 100)
			n =4;
		return n;
	}
    public String[] getSkinStatus(String strScore,String strType)
	{
		// The table row is returned as it is, so status[0] is the label and status[1] the advice.
		String[][] tmp =  mapStatus.get(strType);
		int nIndex = getScoreIndex(strScore);
		return tmp[nIndex];
	}

}

package com.galrotix.util;
import com.galrotix.bean.AnalyseResult;
import com.galrotix.bean.tongueSkinInfo;
import com.galrotix.cloud.SkinAnalyseActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConvert {
	public static boolean bDebug = false;



	public static Map<String,String> getSkinYuanli(String strJson){
		Map<String,String> infoList = new HashMap<String,String>();
		try {
			String strArr = getJsonStr(strJson,"tagList");
			// A missing "tagList" returns an empty map without parsing; in debug mode the finally
			// block still runs and fills it with sample texts.
			if (strArr.equals("")) {
				return infoList;
			}
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String advice = getJSONString(jsonObject, "advice");
				String kindValue = getJSONString(jsonObject, "tagName");

				// Entries are keyed by tag name, so a repeated tagName keeps only the advice of
				// its last occurrence.
				infoList.put(kindValue,advice);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// in debug mode, fill in sample texts when nothing was parsed
			if(infoList.size() == 0 && bDebug){
				infoList.put("保湿补水","补水是肌肤保养的基础，皮肤的含水量直接决定了皮肤的外观。检测仪通过对微电极的阻抗采样，准确测量肌肤的含水量。评分越高，含水量越大。良好肌肤的得分因该在60-90分之间(依季节有所变化)。当皮肤水分指标低于60分，表明肌肤缺水，比较容易产生细纹皱纹");
				infoList.put("肤色净白","肤色是肌肤表面健康和美观度最直接的表象，拥有白皙无暇的肌肤是多数人的梦。我们通过平行偏振光的表皮图像，对于皮肤白皙做精准的定量分析。在分析模式下，左半边的图为原始图；右半边为电脑模拟的美白图。皮肤越白皙，获取的分数越高，表明皮肤越接近于完美肌肤");
				infoList.put("粉刺祛除","粉刺是由于皮脂腺分泌过多的油脂在皮囊处清理不彻底而引起丙酸痤疮杆菌滋生，这容易引起感染发炎恶化成痤疮(青春痘)。粉刺在荧光模式下表现为红色亮点。红点越多，粉刺越多，红点越亮，痤疮杆菌滋生越严重，而评分越低。在分析模式下(右图)，我们采用红点进行粉刺标记");
				infoList.put("油脂控制","油脂是皮脂腺为了维护皮肤润滑而分泌的一种油性代谢物。皮脂腺易于受到激素、不当饮食等各种因素刺激分泌过多油脂，造成毛孔堵塞进而形成粉刺。油脂在荧光激发下以绿白亮点呈现，亮点越亮毛孔堵塞越严重，评分越低。在分析模式下(右图)，我们采用绿点进行油脂标记");
				infoList.put("斑点淡化","斑点是指皮肤色素受激素或紫外线等原因而沉淀堆积在皮下组织，形成深褐色斑点。交叉偏振光的真皮层图象有利于观察这些深色斑块与皮下的色素代谢异常。在分析模式下(右图)，我们采用褐色点进行斑点标记，当评分低于60分，表明皮肤潜在的斑点比较多，需要增强新陈代谢。");
				infoList.put("敏感修复","敏感是皮肤受到环境刺激后的一种生理反应，多由于角质层表面的皮脂膜遭到破坏而失去了对外界刺激的防御能力。在交叉偏振光的真皮模式，敏感性肌肤表现为局部泛红(毛细血管明显)。在分析模式下(右图)，我们采用红色区块对泛红区进行标记。当获评分低于60分，需谨慎选用化妆品。");
				infoList.put("毛孔细致","毛孔是汗腺于皮肤表面的圆形开孔，油脂粉刺堵塞容易引起毛孔粗大。在平行偏振光的表皮模式中，毛孔比周围肤色看起来更深，以咖啡色小点呈现。在分析模式下(右图)，我们采用褐色圆点对粗大毛孔进行标记。当评分低于60分，表明毛孔粗大明显建议进行深层清洁。");
				infoList.put("细纹抚平","细纹是肌肤的线形纹理起因于基底层长期缺乏水分与营养姿润，多发于干性肌肤人群的眼部周围与额头。在平行偏振光的表皮图像中，细纹会以有方向性的细小褶皱呈现。在分析模式下(右图)，我们采用棕色线条标记。评分越低，细纹越多越深。");

			}
		}
		return infoList;
	}


	public static void getSkinAverageScore(String strJson,int[] averageScore,String[] skinTip,String[] skinReason,String[] skinSituation){
		// Only averageScore is length-checked; skinTip, skinReason and skinSituation must also
		// hold at least 8 entries, or the writes below fail.
		if(averageScore == null || averageScore.length != 8){
			return;
		}
		try {
			String strArr = getJsonStr(strJson,"tagList");
			if (strArr.equals("")) {
				return;
			}
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				String id = getJSONString(jsonObject, "id");
				// The "id" field is 1-based and maps straight to a slot in the 8-element arrays;
				// an id outside 1..8 gives an out-of-range index, and the exception is not caught
				// here.
				int index = Common.parseInt(id) - 1;
				String sc = getJSONString(jsonObject, "averageScore");
				// The score is parsed as a float and truncated toward zero, so "72.9" is stored as
				// 72.
				averageScore[index] = (int)Common.parseFloat(sc);
				skinTip[index] = getJSONString(jsonObject, "tips");
				skinReason[index] = getJSONString(jsonObject, "tipsReason");
				skinSituation[index] = getJSONString(jsonObject, "situation");

			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// Debug mode overwrites every score with 50 even when real data was parsed, unlike the
			// other methods, which only fill in samples when nothing was parsed.
			if(bDebug){
				for(int i = 0 ; i < 8 ; i++){
					averageScore[i] = 50;
				}
			}
		}
	}

	public static List<tongueSkinInfo> getMyTongueSkin(String strJson){
		List<tongueSkinInfo> infoList = new ArrayList<tongueSkinInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);
			String strArr = getJSONString(obj,"result");
			// A missing or empty "result" yields an empty list, which in debug mode is then filled
			// with sample records by the finally block.
			if (strArr.equals("")) {
				return infoList;
			}
			JSONArray jsonArray = new JSONArray(strArr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String checkId = getJSONString(jsonObject, "analysisId");
				String analyseTaste = getJSONString(jsonObject, "taste");
				String checkTime = getJSONString(jsonObject, "analysisTime");
				getJSONString(jsonObject, "source");
				getJSONString(jsonObject, "score");
				getJSONString(jsonObject, "zero");
				getJSONString(jsonObject, "small");
				getJSONString(jsonObject, "scoreState");
				getJSONString(jsonObject, "scoreAdvice");

				String strM = "";
				String strHour = "";
				int nH = 0 ;

				String strMonth = "";
				String strDay = "";
				// When checkTime does not match "yyyy-MM-dd HH:mm", the parse fails and the record
				// is still added with empty day, month and minute and hour 0, so one bad timestamp
				// does not drop the entry.
				try{
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
					Date date = formatter.parse(checkTime);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					nH = calendar.get(Calendar.HOUR_OF_DAY);
					int nMonth =  calendar.get(Calendar.MONTH);
					 // Calendar.MONTH is zero-based (January is 0), so the value indexes
					 // Common.month directly.
					 strMonth = Common.month[nMonth];
					strDay = String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH));
					strM = String.format("%02d",calendar.get(Calendar.MINUTE));
					String.format("%02d",calendar.get(Calendar.SECOND));
				}catch (ParseException e){
					e.printStackTrace();
				}


				// convert to 12-hour display
				String strAM = "AM";
				// HOUR_OF_DAY runs 0..23, so this branch is never taken; midnight stays 0 and is
				// shown as "00 AM", while 13..23 become 01..11 PM.
				if(nH == 24){
					nH = 12;
					strAM = "AM";
				}else if(nH == 12){
					strAM = "PM";
				}else if(nH > 12){
					nH -= 12 ;
					strAM = "PM";
				}
				strHour = String.format("%02d", nH);
				tongueSkinInfo info = new tongueSkinInfo(checkId,strDay,strMonth,strHour+":"+strM,getJSONString(jsonObject,"sumScore"),checkTime,analyseTaste);
				info.strAM = strAM;

				info.addSmallSkinUrl(getJSONString(jsonObject,"bpSmallImg"));
				info.addSmallSkinUrl(getJSONString(jsonObject,"zpSmallImg"));
				info.addSmallSkinUrl(getJSONString(jsonObject,"ygSmallImg"));
				infoList.add(info);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			// in debug mode, fill in sample records when nothing was parsed
			if(infoList.size() == 0 && bDebug){
				for ( int i = 0 ; i < 9;i++) {
					String strYear = "2015";
					String strMonth = String.format("%02d",12-i);
					String  strDay = String.format("%02d",30-i);
					String  strHour = "12:"+String.format("%02d",i);
					// Sample i gets month 12-i, day 30-i, time 12:0i and score 60+i; for i = 8
					// that is month 04, day 22, 12:08 and score 68.
					tongueSkinInfo info = new tongueSkinInfo(String.valueOf(i),strDay,strMonth,strHour,String.valueOf(i+60),strYear+"-"+strMonth+"-"+strDay + " "+strHour,"测试数据我的体验");
					for ( int idex=0;idex < 3;idex++){
						info.addSkinUrl("http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg");
						info.addSmallSkinUrl("http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg");

					}
					for ( int n = 0 ; n < 8 ; n++){
						// Sample scores are n*2+30+i*3, so record 0 runs from 30 to 44 across the
						// eight items. This needs SkinAnalyseActivity.titleList to hold at least
						// eight entries.
						info.addSkinAnalyse(SkinAnalyseActivity.titleList.get(n),new AnalyseResult(String.valueOf(n*2+30+i*3),"http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg","模拟","模拟建议"));
					}
					infoList.add(info);
				}
			}
		}
		return infoList;
	}

}

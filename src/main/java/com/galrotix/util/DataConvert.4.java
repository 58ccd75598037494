package com.galrotix.util;
import com.galrotix.bean.ADInfo;
import com.galrotix.bean.AnalyseResult;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.bean.SkinInfo;
import com.galrotix.bean.TopicInfo;
import com.galrotix.cloud.SkinAnalyseActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataConvert {

	public static boolean bDebug = false; // 测试数据
	
	/**
	 * Builds the skin-record list from a response whose "result" field holds an array; an empty
	 * "result" returns an empty list. If parsing fails, the items read so far are kept.
	 */
	public static List<SkinInfo> getMySkin(String strJson) {

		List<SkinInfo> infoList = new ArrayList<SkinInfo>();
		try {
			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "result");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String checkId = getJSONString(jsonObject, "analysisId"); // 皮象id

				String analyseTaste = getJSONString(jsonObject, "taste"); // 标签

				String checkTime = getJSONString(jsonObject, "analysisTime"); // 分析时间
				String strMonth = "";
				String strDay = "";
				String strH = "";
				String strM = "";
				String strS = "";
				String strAM = "AM";
				int nH = 0;
				getJSONString(jsonObject, "source"); // 来源
				getJSONString(jsonObject, "score"); // 总分
				getJSONString(jsonObject, "zero"); // 零像
				getJSONString(jsonObject, "small"); // 小像
				getJSONString(jsonObject, "scoreState"); // 综合建议等级
				getJSONString(jsonObject, "scoreAdvice"); // 综合建议
				// If the time cannot be parsed, the day, month, minute and second stay empty, and
				// the hour stays 0 and shows as "00" AM.
				try {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm", Locale.CHINA);
					Date date = formatter.parse(checkTime);

					Calendar calendar = Calendar.getInstance();
					calendar.setTime(date);
					nH = calendar.get(Calendar.HOUR_OF_DAY);
					strAM = "AM";
					// Calendar.MONTH is zero-based, so it indexes Common.month directly.
					strMonth = Common.month[calendar.get(Calendar.MONTH)];
					strDay = String.format("%02d",
							calendar.get(Calendar.DATE));
					strM = String.format("%02d",
							calendar.get(Calendar.MINUTE));
					strS = String.format("%02d",
							calendar.get(Calendar.SECOND));

				} catch (ParseException e) {
					e.printStackTrace();
				}
				// 转换为12小时制
				if (nH == 24) {
					nH = 12;
					strAM = "AM";
				} else {
					if (nH == 12) {
						strAM = "PM";
					} else {
						if (nH > 12) {
							nH = nH - 12;
							strAM = "PM";
						}
					}
				}
				strH = String.format("%02d", nH);

				// The raw checkTime is passed on as well, so the full date is not lost.
				SkinInfo info = new SkinInfo(checkId, strDay, strMonth, strH
						+ ":" + strM, getJSONString(jsonObject, "sumScore"),
						checkTime,analyseTaste);
				info.strAM = strAM;
				info.addSmallSkinUrl(getJSONString(jsonObject, "bpSmallImg"));
				info.addSmallSkinUrl(getJSONString(jsonObject, "zpSmallImg"));
				info.addSmallSkinUrl(getJSONString(jsonObject, "ygSmallImg"));
				

				infoList.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {
			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 9; i++) {
					String strYear = "2015";
					String strMonth = String.format("%02d", 12 - i);
					String strDay = String.format("%02d", 30 - i);
					String strH = "12" + ":" + String.format("%02d", i);
					SkinInfo info = new SkinInfo(String.valueOf(i), strDay,
							strMonth, strH, String.valueOf(60 + i), strYear
									+ "-" + strMonth + "-" + strDay + " " + strH,"测试数据我的体验");
					for (int i2 = 0; i2 < 3; i2++) {
						info.addSkinUrl("http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg");
						info.addSmallSkinUrl("http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg");
					}
					for (int i3 = 0; i3 < 8; i3++) {
						info.addSkinAnalyse(
								SkinAnalyseActivity.titleList.get(i3),
								new AnalyseResult(String.valueOf(30 + i3 * 2
										+ i * 3),
										"http://static.googleadsserving.cn/pagead/imgad?id=CICAgKDTjcjO4gEQ2AUYWjIIy2Y5rNmgjQg",
										"模拟","模拟建议"));
					}

					infoList.add(info);
				}

			}
		}

		return infoList;
	}

	/**
	 * Appends to the list the caller passes in and returns that same list, so earlier entries are
	 * kept.
	 */
	public static List<SkinInfo> getMySkinDetail(String strJson,
			List<SkinInfo> infoList) {

		try {

			String strArr = getJsonStr(strJson, "analysisList");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String checkId = getJSONString(jsonObject, "analyseId"); // 皮象id
				getJSONString(jsonObject, "userId"); // 用户id
				getJSONString(jsonObject, "shopId"); // 分析门店
				String bpImg = getJSONString(jsonObject, "bpZeroImg");
				String zpImg = getJSONString(jsonObject, "zpZeroImg");
				String ygImg = getJSONString(jsonObject, "ygZeroImg");
				String createTime = getJSONString(jsonObject, "createTime"); // 分析时间
			

				// A new SkinInfo starts from cleared image and analysis lists. The three
				// zero-level images then go in the fixed order bp, zp, yg.
				SkinInfo info = new SkinInfo(checkId, createTime);
				info.cleanSkinUrl();
				info.cleanSkinAnalyse();
				info.addSkinUrl(bpImg);
				info.addSkinUrl(zpImg);
				info.addSkinUrl(ygImg);

				String scoreList = getJSONString(jsonObject, "scoreList"); // 各项测评结果
				// Each entry of "analysisList" must carry a "scoreList" array. If one does not, a
				// JSONException stops the loop, and the entries added before it remain in the
				// list.
				JSONArray jsonArrayScoreList = new JSONArray(scoreList);
				// Indexed by the same zero-based tag index as SkinAnalyseActivity.titleList. Each
				// slot names the field on the parent entry that holds that tag's image.
				String[] imgArr = { "", "mbImg", "fcImg", "yzImg", "abImg",
						"mgImg", "mkImg", "xwImg" };
				for (int iList = 0; iList < jsonArrayScoreList.length(); iList++) {
					JSONObject jsonObjectScoreList = jsonArrayScoreList
							.getJSONObject(iList);

					int tagId = Common.parseInt(getJSONString(jsonObjectScoreList, "tagId")); // 肤象测评标签
					// "tagId" from the server starts at 1, so it is lowered by one to index
					// titleList and imgArr. A tag outside their range throws an index exception,
					// and that exception is not a JSONException.
					tagId--;
					info.addSkinAnalyse(
							SkinAnalyseActivity.titleList.get(tagId),
							new AnalyseResult(
									getJSONString(jsonObjectScoreList, "score"),
									getJSONString(jsonObject, imgArr[tagId]),
									getJSONString(jsonObjectScoreList, "desc"),""));
				}

				infoList.add(info);

			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {
			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < infoList.size(); i++) {

					SkinInfo info = infoList.get(i);
					info.addSkinUrl("");
					info.addSkinUrl("");
					info.addSkinUrl("");
					for (int i3 = 0; i3 < 8; i3++) {
						info.addSkinAnalyse(
								SkinAnalyseActivity.titleList.get(i3),
								new AnalyseResult("64.0",
										"", "",""));
					}
				}

			}
		}
		return infoList;
	}

	/**
	 * Product comments are read from the "ProdCommentList" array. They have no score, and their
	 * images come from objects with an "imgURL" key.
	 */
	public static List<ShopCommentInfo> getCommentList(String strJson) {

		List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
		try {

			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "ProdCommentList");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String CommentContent = getJSONString(jsonObject,
						"CommentContent"); // 评论内容
				String CommentTime = getJSONString(jsonObject, "CommentTime"); // 评论时间
				String userName = getJSONString(jsonObject, "userName"); // 用户名
				String userImgURL = getJSONString(jsonObject, "userImgURL"); // 用户头像
				String CommentImgs = getJSONString(jsonObject, "CommentImgs"); // 评论图片

				ShopCommentInfo info = new ShopCommentInfo(false, "0", "0",
						userName, userImgURL, CommentTime, CommentContent, "0.0","");
				// A comment with no images leaves the image list empty.
				if (!CommentImgs.equals("")) {
					JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
					for (int j = 0; j < jsonArrayImgs.length(); j++) {
						JSONObject jsonObjectImg = jsonArrayImgs
								.getJSONObject(j);
						String imgURL = getJSONString(jsonObjectImg, "imgURL"); // 评论图片
						info.addImage(imgURL);

					}
				}

				infoList.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {

			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 13; i++) {
					ShopCommentInfo info = new ShopCommentInfo(false, "0", "0",
							"模拟用户" + i, "", "xx天前", "模拟数据" + i, "0.0","");
					for (int i2 = 0; i2 < 3; i2++) {
						info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
					}
					info.strReplayContent = "回复内容" + i;
					info.strReplayTime = "三天前";
					infoList.add(info);
				}

			}

		}
		return infoList;
	}

	/**
	 * Same layout as getCommentList, but the array is read from "PackCommentList".
	 */
	public static List<ShopCommentInfo> getServiceCommentList(String strJson) {

		List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
		try {

			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "PackCommentList");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String CommentContent = getJSONString(jsonObject,
						"CommentContent"); // 评论内容
				String CommentTime = getJSONString(jsonObject, "CommentTime"); // 评论时间
				String userName = getJSONString(jsonObject, "userName"); // 用户名
				String userImgURL = getJSONString(jsonObject, "userImgURL"); // 用户头像
				String CommentImgs = getJSONString(jsonObject, "CommentImgs"); // 图片

				ShopCommentInfo info = new ShopCommentInfo(false, "0", "0",
						userName, userImgURL, CommentTime, CommentContent, "0.0","");
				if (!CommentImgs.equals("")) {
					JSONArray jsonArrayImgs = new JSONArray(CommentImgs);
					for (int j = 0; j < jsonArrayImgs.length(); j++) {
						JSONObject jsonObjectImg = jsonArrayImgs
								.getJSONObject(j);
						String imgURL = getJSONString(jsonObjectImg, "imgURL"); // 评论图片
						info.addImage(imgURL);

					}
				}

				infoList.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {

			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 13; i++) {

					ShopCommentInfo info = new ShopCommentInfo(false, "0", "0",
							"模拟用户" + i, "", "xx天前", "模拟数据" + i, "0.0","");
					for (int i2 = 0; i2 < 3; i2++) {
						info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
					}
					infoList.add(info);
				}

			}
		}
		return infoList;
	}

	/**
	 * Shop comments are read from "result". They carry a score, a plain-string image list and
	 * replies.
	 */
	public static List<ShopCommentInfo> getShopCommentList(String strJson) {

		List<ShopCommentInfo> infoList = new ArrayList<ShopCommentInfo>();
		try {

			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "result");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				getJSONString(jsonObject, "id"); // 点评id
				String CommentContent = getJSONString(jsonObject, "content"); // 评论内容
				String CommentTime = getJSONString(jsonObject, "commentTime"); // 评论时间
				String userName = getJSONString(jsonObject, "commentUserName"); // 评论用户名
				String userImgURL = getJSONString(jsonObject, "commentUserIcon"); // 评论用户头像

				String imgList = getJSONString(jsonObject, "imgList"); // 评论图片
				String echoList = getJSONString(jsonObject, "echoList"); // 回复列表

				// 评分
				String score = "0.0";
				// A missing score keeps "0.0". The "分" suffix is stripped so that only the number
				// is stored.
				if (jsonObject.has("score")) {// 如果没有该数据，则取默认值

					score = getJSONString(jsonObject, "score").replace("分", "");

				}

				ShopCommentInfo info = new ShopCommentInfo(true, "0", "0",
						userName, userImgURL, CommentTime, CommentContent,
						score, "");
				if (!imgList.equals("")) {
					// Here the images are plain strings, not objects with "imgURL", so each
					// element is converted with toString().
					JSONArray arrImagList = jsonObject.getJSONArray("imgList");
					if (arrImagList != null) {
						for (int iArr = 0; iArr < arrImagList.length(); iArr++) {
							String url = arrImagList.get(iArr).toString();
							info.addImage(url);
						}
					}
				}
				info.bReplay = false;
				// Any non-empty "echoList" marks the comment as replied, even if the array has no
				// entries.
				if (!echoList.equals("")) {
					info.bReplay = true;
					JSONArray arrEchoList = jsonObject
							.getJSONArray("echoList");
					if (arrEchoList != null) {
						// Each reply overwrites the previous one, so only the last reply's text
						// and time are kept.
						for (int iArr = 0; iArr < arrEchoList.length(); iArr++) {

							JSONObject jsonObjectEcho = arrEchoList
									.getJSONObject(iArr);
							info.strReplayContent = getJSONString(
									jsonObjectEcho, "commentEcho"); // 回复正文
							info.strReplayTime = getJSONString(jsonObjectEcho,
									"echoTime"); // 回复时间
						}
					}
				}

				infoList.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {

			if (infoList.size() == 0 && bDebug) {
				for (int i = 0; i < 13; i++) {
					ShopCommentInfo info = new ShopCommentInfo(false, "0", "0",
							"模拟用户" + i, "", "xx天前", "模拟数据" + i, "0.0","");
					for (int i2 = 0; i2 < 3; i2++) {
						info.addImage("https://ss3.bdstatic.com/70cFv8Sh_Q1YnxGkpoWK1HF6hhy/it/u=875168042,4276619453&fm=116&gp=0.jpg");
					}
					info.strReplayContent = "回复内容" + i;
					info.strReplayTime = "三天前";
					infoList.add(info);
				}

			}

		}
		return infoList;
	}
	
	/**
	 * This response is a bare top-level JSON array, not an object that wraps one.
	 */
	public static List<ADInfo> getADList(String strJson) {

		List<ADInfo> infoList = new ArrayList<ADInfo>();
		try {
			JSONArray jsonArray = new JSONArray(strJson);

			for (int i = 0; jsonArray.length() > i; i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);

				String advertId = getJSONString(jsonObject, "id"); // 广告id

				String AdvertImgURL = getJSONString(jsonObject, "imgUrl"); // 广告图片路径
				String advertName = getJSONString(jsonObject, "advertName"); // 广告名称

				String linkURL = getJSONString(jsonObject, "detailUrl"); // 点击的链接
				String advertStyle = getJSONString(jsonObject, "advertStyle"); // 广告样式
				String advertTime = getJSONString(jsonObject, "advertTime"); // 广告显示时间

				ADInfo info = new ADInfo(advertId, advertName, AdvertImgURL,
						linkURL, advertStyle);
				// "advertTime" is turned into an int by Common.parseInt before it is stored as the
				// show count.
				info.setShowTimes(Common.parseInt(advertTime));
				infoList.add(info);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {
			if(bDebug){
				if (infoList.size() == 0) {// 测试数据
					for (int i = 0; i < 3; i++) {
						

						ADInfo infoTest = new ADInfo(String.valueOf(i),
								"我是测试广告",
								"http://img2.imgtn.bdimg.com/it/u=2325332698,2743040894&fm=21&gp=0.jpg",
								"http://www.baidu.com", "1");

						infoList.add(infoTest);
					}

				}
			}
		}
		return infoList;
	}
	

	/**
	 * The diary feed groups entries by date. Each "DiaryPageList" item has one "diaryDate" and a
	 * "diaryDetail" array, and each detail in that array becomes one TopicInfo carrying that date.
	 */
	public static List<TopicInfo> getTopicTimeLine(String strJson, String strUserID,boolean bFav) {

		List<TopicInfo> infoList = new ArrayList<TopicInfo>();
		TopicInfo info;
		try {

			JSONObject obj = new JSONObject(strJson);

			String strArr = getJSONString(obj, "DiaryPageList");
			if (strArr.equals(""))
				return infoList;

			JSONArray jsonArray = new JSONArray(strArr);

			for (int i = 0; jsonArray.length() > i; i++) {

				JSONObject jsonObject = jsonArray.getJSONObject(i);

				
				String diaryDate = getJSONString(jsonObject, "diaryDate");

				String diaryDetail = getJSONString(jsonObject, "diaryDetail");
				// A date with no details adds nothing to the list.
				if (!diaryDetail.equals("")) {
					JSONArray jsonArrayDetail = new JSONArray(diaryDetail);
					for (int iDetail = 0; iDetail < jsonArrayDetail.length(); iDetail++) {
						JSONObject jsonObjectDetail = jsonArrayDetail
								.getJSONObject(iDetail);

						String diaryId = getJSONString(jsonObjectDetail,
								"diaryId"); // 日记ID
						String userName = getJSONString(jsonObjectDetail,
								"userName"); // 用户名
						String userImgUrl = getJSONString(jsonObjectDetail,
								"userImgURL"); // 用户头像
						String content = getJSONString(jsonObjectDetail,
								"content"); // 日记内容
						String diaryTime = getJSONString(jsonObjectDetail,
								"diaryTime"); // 日记日期
						String pariseCount = getJSONString(jsonObjectDetail,
								"pariseCount"); // 点赞数
						String commentCount = getJSONString(jsonObjectDetail,
								"commentCount"); // 评论数量
						// The read count given to TopicInfo is taken from "collectCount".
						String readCount = getJSONString(jsonObjectDetail,
								"collectCount"); // 收藏数量
						String reportFlag = getJSONString(jsonObjectDetail,
								"reportFlag"); // 是否举报标记:0:没有举报
						String praiseFlag = getJSONString(jsonObjectDetail,
								"praiseFlag"); // 是否点赞:0:没有点赞
						String diaryImgs = getJSONString(jsonObjectDetail,
								"diaryImgs");
						String tag = getJSONString(jsonObjectDetail,
								"tag");
						
						String shopAddr = getJSONString(jsonObjectDetail,
								"shopAddr"); //门店地址
						
						String majorFlag = getJSONString(jsonObjectDetail,
								"majorFlag"); //加精标识("1"表示加精)
						
						String collectFlag = "1";
						// On the favourites page every entry counts as collected, so the server's
						// "collectFlag" is not read there.
						if(bFav){//收藏页面中均显示为已收藏
							
						}else{
							collectFlag = getJSONString(jsonObjectDetail,
									"collectFlag"); //是否收藏：0（没收藏）
						}

						boolean bJin = false;
						// Only the exact string "1" marks a featured entry.
						if(majorFlag.equals("1")){
							bJin = true;
						}
						
						
						
						// strUserID is the id given by the caller and is the same for every entry;
						// it is not read from the response.
						info = new TopicInfo(diaryId, strUserID, userName,
								userImgUrl, content, diaryTime, readCount,
								pariseCount, commentCount, bJin,shopAddr,tag);
						info.diaryDate = diaryDate;
						// For the three flags below, only "0" means false. Any other value,
						// including an empty one, means true.
						if (collectFlag.equals("0"))
							info.isGuanZhu = false;
						else
							info.isGuanZhu = true;
						if (reportFlag.equals("0"))
							info.isJubao = false;
						else
							info.isJubao = true;
						if (praiseFlag.equals("0"))
							info.isZan = false;
						else
							info.isZan = true;
						if(!diaryImgs.equals("")){
							JSONArray diaryImgsArray = new JSONArray(diaryImgs);
							if(diaryImgsArray != null){
								for(int j = 0;j< diaryImgsArray.length();j++)
								{
									 JSONObject jsonObjectImg = diaryImgsArray.getJSONObject(j);
									 String imgURL = getJSONString(jsonObjectImg, "imgURL"); // 日记图片
									 info.addImage(imgURL);
									
								}
							}
						}

						infoList.add(info);
					}
				}

			}

		} catch (JSONException e) {

			e.printStackTrace();
		} finally {
			// Test entries are added only when bDebug is on and nothing was parsed, for example
			// after an early return or a parse failure.
			if (bDebug) {
				if (infoList.size() == 0) {// 测试数据
					for (int i = 1; i <= 10; i++) {
						info = new TopicInfo(String.valueOf(i),
								String.valueOf(i), "模拟数据" + i, "", "模拟数据" + i,
								"2天前", "1", "2", "3", true,"此时显示发表日记时的地址","美白,淡斑");
						info.diaryDate = "2天前";
						info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
						info.addImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
						info.addImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
						for(int x=0;x<5;x++){
							info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
							info.addZanImage("http://img4.imgtn.bdimg.com/it/u=101119935,1199865307&fm=21&gp=0.jpg");
							info.addZanImage("http://img5.imgtn.bdimg.com/it/u=1814311032,2521470663&fm=21&gp=0.jpg");
						}
						infoList.add(info);
					}

				}
			}
		}
		return infoList;
	}
	
}

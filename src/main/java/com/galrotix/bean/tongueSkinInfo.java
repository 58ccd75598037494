/*
 * Holds one skin-check record: an id and time strings, a total score, full-size and thumbnail
 * image URL lists, per-category analysis results keyed by title, and tag state texts. Lookups by
 * category go through mapSkinAnalyseUrl and fall back to "" or "0" when the key is absent.
 * getPoints and getStatus walk the first eight titles from tongueSkinAnalyseActivity in order. The
 * record travels as a Parcelable, so writeToParcel and the Parcel constructor must keep exactly
 * the same field order.
 */
package com.galrotix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galrotix.tongue.tongueSkinAnalyseActivity;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class tongueSkinInfo implements Parcelable {
    private String checkId = "";
    private String strDay = "";
    private String strMonth = "";
    private String strDateMinitue = "";
    private String totalPoint = "0";
    private ArrayList<String> listSmallSkinUrl = new ArrayList<String>();
    private ArrayList<String> listSkinUrl = new ArrayList<String>();
    /**
     * Keyed by category title; filled through addSkinAnalyse and read by every getSkinAnalyse*
     * method as well as getPoints and getStatus.
     */
    private Map<String, AnalyseResult> mapSkinAnalyseUrl = new HashMap<String, AnalyseResult>();
    private ArrayList<String> listTagStateTxt = new ArrayList<String>();

    private String strExperience = "";
    private String strFullTime = "";


    String[] levelTexts1 = {"干燥","缺水","正常","充足"};
    String[] levelTexts2 = {"黝黑","暗淡","净白","嫩白"};
    String[] levelTexts3 = {"严重","偏多","少量","干净"};
    String[] levelTexts4 = {"旺盛","偏多","一般","干爽"};
    String[] levelTexts5 = {"黯沉","明显","少量","无暇"};
    String[] levelTexts6 = {"严重","较多","轻微","正常"};
    String[] levelTexts7 = {"粗大","偏大","一般","细致"};
    String[] levelTexts8 = {"粗糙","明显","一般","细小"};

    /**
     * Eight rows of four labels each, in the order the levelTexts arrays are declared.
     */
    String[][] state = {levelTexts1,levelTexts2,levelTexts3,levelTexts4,levelTexts5,levelTexts6,levelTexts7,levelTexts8};


    /**
     * Row 0 is used for new results and row 1 for old ones, chosen by bOld in
     * getSkinAnalyseStateRes; columns run from step04 down to step01, so a higher column index
     * means a higher point band.
     */
    int[][] nRes = {{R.color.skin_new_step04,R.color.skin_new_step03,R.color.skin_new_step02,R.color.skin_new_step01},
            {R.color.skin_old_step04,R.color.skin_old_step03,R.color.skin_old_step02,R.color.skin_old_step01}};


    public void addTagStateTxt(String stateTxt){
        listTagStateTxt.add(stateTxt);
    }
    public String getTagStateTxt(int nTag){
        // Tags are positional: an index at or past the end yields "" instead of throwing.
        return listTagStateTxt.size() <= nTag ? "" : listTagStateTxt.get(nTag);
    }


    /**
     * Result order follows the title list, so points[i] belongs to title i; each of the first
     * eight titles needs an entry in the map because the looked-up result is dereferenced
     * directly.
     */
    public int[] getPoints(){
        int[] points = new int[8];
        for (int i = 0; i < 8; i++){
            points[i] = Common.parseInt(mapSkinAnalyseUrl.get(tongueSkinAnalyseActivity.getSkinAnalyseTitleList().get(i)).getPoint());
        }
        return points;
    }

    /**
     * Same title order and the same map precondition as getPoints, but returns each result's state
     * text.
     */
    public List<String> getStatus(){
        List<String> status = new ArrayList<>();
        for (int i = 0; i < 8; i++){
            status.add(mapSkinAnalyseUrl.get(tongueSkinAnalyseActivity.getSkinAnalyseTitleList().get(i)).getState());
        }
        return status;
    }

    public String getAM(){
        return strAM;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added on one side must
     * be added at the same position on the other, or every later value is misread. The lists and
     * map are filled into the empty containers already created by the field initializers. The
     * strAM value read here overwrites its "AM" default, because field initializers run before
     * this body.
     */
    private tongueSkinInfo(Parcel source){
        checkId = source.readString();
        strDay = source.readString();
        strMonth = source.readString();
        strDateMinitue = source.readString();
        totalPoint = source.readString();

        strExperience = source.readString();
        strAM = source.readString();
        source.readStringList(listSkinUrl);
        source.readMap(mapSkinAnalyseUrl, AnalyseResult.class.getClassLoader());
        source.readStringList(listSmallSkinUrl);
        source.readStringList(listTagStateTxt);
        strFullTime = source.readString();

    }

    /**
     * Builds a minimal record with only an id and a time; the other strings keep their field
     * defaults ("" everywhere, and "0" for totalPoint).
     */
    public tongueSkinInfo(String _checkId,String _strFullTime){
        checkId = _checkId;
        strFullTime = _strFullTime;
    }

    public tongueSkinInfo(String _checkId,String _strDay,String _strMonth,String _strDateMinitue,
                          String _totalPoint, String _strFullTime,String _strExperience){
        checkId = _checkId;
        strDay = _strDay;
        strMonth = _strMonth;
        strDateMinitue = _strDateMinitue;
        totalPoint = _totalPoint;
        strFullTime = _strFullTime;
        strExperience = _strExperience;
    }

    public String getAnalyseId(){
        return checkId;
    }
    /**
     * Returns the field itself, so changes made by the caller alter this record.
     */
    public ArrayList<String> getSkinUrls(){
        return listSkinUrl;
    }
    public ArrayList<String> getSmallSkinUrls(){
        return listSmallSkinUrl;
    }
    public String getFullTime(){
        return  strFullTime;
    }
    /**
     * Takes the part before the first space and turns its dashes into slashes, so a value shaped
     * yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd.
     */
    public String getFullTimeDate(){
        String strDate[] = strFullTime.split(" ");
        if(strDate.length <= 0){
            return "";
        } else {
            strDate[0] = strDate[0].replace("-", "/");
            return strDate[0];
        }
    }
    /**
     * Public and also parcelled; records built by the public constructors keep "AM".
     */
    public String strAM = "AM";
    public String getYear(){
        Calendar ca = Calendar.getInstance();
        ca.setTime(Common.formatTimeToDate(strFullTime));
        return String.valueOf(ca.get(Calendar.YEAR));
    }
    /**
     * Calendar.MONTH is zero-based, hence the +1; %02d pads to two digits, so month index 2 gives
     * "03".
     */
    public String get_MONTH(){
        Calendar ca = Calendar.getInstance();
        ca.setTime(Common.formatTimeToDate(strFullTime));
        return String.format("%02d", ca.get(Calendar.MONTH) + 1);
    }
    public String get_DAY(){
        Calendar ca = Calendar.getInstance();
        ca.setTime(Common.formatTimeToDate(strFullTime));
        return String.format("%02d", ca.get(Calendar.DAY_OF_MONTH));
    }
    /**
     * Needs a second space-separated token that contains at least one colon; HH:mm:ss yields
     * HH:mm, and anything shorter yields "".
     */
    public String getFullTimeMinitue(){
        String strMinitue[] = strFullTime.split(" ");
        if(strMinitue.length <= 1){
            return "";
        } else {
            String strM[] = strMinitue[1].split(":");
            if(strM.length <= 1){
                return "";
            }
            return (strM[0] + ":" + strM[1]);
        }
    }
    public String getTotalScore(){return totalPoint;}
    public String getMonth(){return strMonth;}
    public String getExperience(){return strExperience;}

    public String getSkinAnalyseUrls(String strType){
        return mapSkinAnalyseUrl.get(strType) == null ? "" : mapSkinAnalyseUrl.get(strType).getUrl();
    }

    /**
     * A missing category scores "0", the same default that totalPoint uses.
     */
    public String getSkinAnalysePoint(String strType){
        return mapSkinAnalyseUrl.get(strType) == null ? "0" : mapSkinAnalyseUrl.get(strType).getPoint();
    }

    public String getSkinAnalyseSuggest(String strType){
        return mapSkinAnalyseUrl.get(strType) == null ? "" : mapSkinAnalyseUrl.get(strType).getSuggest();
    }

    public String getSkinAnalyseState(String strType){
        return mapSkinAnalyseUrl.get(strType) == null ? "" : mapSkinAnalyseUrl.get(strType).getState();
    }

    /**
     * Maps the category's point to a colour by band: 0–30 gives column 0, 31–60 column 1, 61–90
     * column 2 and 91–100 column 3, taken from row 1 when bOld is true and row 0 otherwise.
     * Example: point "75" with bOld true gives nRes[1][2], skin_old_step02. Values outside 0–100
     * get nRes[0][0] whatever bOld is, and an absent category returns 0 rather than a resource id.
     */
    public int getSkinAnalyseStateRes(String strType, boolean bOld){
        if(mapSkinAnalyseUrl.get(strType) == null){
            return 0;
        } else {
            String strPoint =  mapSkinAnalyseUrl.get(strType).getPoint();
            int nPoint = Common.parseInt(strPoint);
            int nIndex = bOld ? 1 : 0;
            return   (nPoint >= 0 && nPoint <= 30) ? nRes[nIndex][0] :
                    (nPoint >= 31 && nPoint <= 60) ? nRes[nIndex][1] :
                            (nPoint >= 61 && nPoint <= 90) ? nRes[nIndex][2] :
                                    (nPoint >= 91 && nPoint <= 100) ? nRes[nIndex][3] : nRes[0][0];
        }
    }

    public String getDay(){
        return strDay;
    }

    public String getDateMinitue(){
        return strDateMinitue;
    }
    /**
     * Clears only the full-size list; thumbnails, analysis results and tag texts are left
     * untouched.
     */
    public void cleanSkinUrl(){
        listSkinUrl.clear();
    }
    public void addSkinUrl(String strUrl){
        listSkinUrl.add(strUrl);
    }

    public void addSmallSkinUrl(String strUrl){
        listSmallSkinUrl.add(strUrl);
    }

    public void cleanSkinAnalyse(){mapSkinAnalyseUrl.clear();}
    /**
     * A repeated strType replaces the earlier result.
     */
    public void addSkinAnalyse(String strType,AnalyseResult rest){
        mapSkinAnalyseUrl.put(strType,rest);
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the layout that the private Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkId);
        dest.writeString(strDay);
        dest.writeString(strMonth);
        dest.writeString(strDateMinitue);
        dest.writeString(totalPoint);
        dest.writeString(strExperience);
        dest.writeString(strAM);

        dest.writeStringList(listSkinUrl);
        dest.writeMap(mapSkinAnalyseUrl);
        dest.writeStringList(listSmallSkinUrl);
        dest.writeStringList(listTagStateTxt);
        dest.writeString(strFullTime);
    }


    /**
     * Required by Parcelable; rebuilds each instance through the private Parcel constructor.
     */
    public static final Creator<tongueSkinInfo> CREATOR = new Creator<tongueSkinInfo>() {
        @Override
        public tongueSkinInfo createFromParcel(Parcel source) {
            return new tongueSkinInfo(source);
        }

        @Override
        public tongueSkinInfo[] newArray(int size) {
            return new tongueSkinInfo[size];
        }
    };
}

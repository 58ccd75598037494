/*
 * Shows a user's tongue analysis results, a questionnaire for a fresh photo, and a comparison of
 * two past analyses, all in one scrolling screen. Server calls made through DataFromServer and
 * Data2Server report back to OnDataFromServerFinish or OnRunFinish, which post the reply string to
 * the handler as a message code; dispatchHandler then parses it and redraws. A new photo runs
 * camera activity, then question list (121), then answer submit (120), then skin detail (46), then
 * recommendations (145). The selectedSkin list and analyseInfoResult are the shared state that
 * updateView reads; they are saved and restored across recreation.
 */
package com.galrotix.tongue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.Event.ChangeTabEvent;
import com.galrotix.Event.StartCameraEvent;
import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.AnalyseInfoResult;
import com.galrotix.bean.AnalyseListInfo;
import com.galrotix.bean.AnalysePreInfoResult;
import com.galrotix.bean.AnalyseResult;
import com.galrotix.bean.AnalyseScore;
import com.galrotix.bean.AnalyseTag;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.ProductSimpleInfo;
import com.galrotix.bean.TagScore;
import com.galrotix.bean.tongueAnswerInfo;
import com.galrotix.bean.tongueQuestionInfo;
import com.galrotix.bean.tongueSkinInfo;
import com.galrotix.bean.tongueSubmitAnswerInfo;
import com.galrotix.cloud.SkinCompareGraph;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.AutoSplitTextView;
import com.galrotix.widget.UnderlineTextView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import renvanix.activity.tongueCameraActivity;

public class tongueFragment_cloud_new extends BaseFragment implements SkinCompareGraph.OnRectClickListener, DataFromServer.OnDataFromServerFinishListener
        , Data2Server.OnRunFinishListener, tongueQuestionListAdapter.OnTongueAnswerSelListener{

    /**
     * Root layout inflated in onCreateView; every findViewById in the init methods searches it, so
     * those methods must run after inflation.
     */
    private View view = null;
    private View layout_main;
    private View layout_new;
    private View layout_old;
    private View layout_oldTime;
    private View layout_no_skin;
    private SkinCompareGraph skinGraph;
    private TextView textView_new_day;
    private TextView textView_new_month;
    private TextView textView_old_day;
    private TextView textView_old_month;

    private TextView tv_tongueNameNew;
    private TextView tv_tongueNameOld;
    private TextView tv_timeNew;
    private TextView tv_timeOld;


    private View tv_shop;
    private TextView tv_averageCity;
    /**
     * One entry per analysis shown: index 0 is the newest and index 1, when present, is the older
     * one being compared. It is rebuilt from each skin detail reply and cleared when a new photo
     * is taken or the user changes.
     */
    private ArrayList<tongueSkinInfo> selectedSkin = new ArrayList<>();

    private List<View> listZhibiaoView = new ArrayList<>();
    /**
     * One list of tag chip views for each of the eight indicator rows, filled in initZhibiaoView.
     * Row i holds the views whose content description is "tagtxt_" followed by i.
     */
    private ArrayList<View>[] listTagTxtView = new ArrayList[8];
    private String strUserIDShow = "";
    /**
     * Keeps the first skin detail reply in this fragment's life; later replies do not overwrite
     * it. It is passed to the detail screen as "yuanliJson".
     */
    private String strYuanliJson = "";

    private TextView tv_tongueTip;
    private AutoSplitTextView tv_tongueInfo;
    private AutoSplitTextView tv_tongueCure;
    private AutoSplitTextView tv_tongueDiet;
    private AutoSplitTextView tv_tongueExpert;

    /**
     * These five arrays are only saved to and restored from the instance state Bundle here; the
     * restore loop copies exactly eight entries of each.
     */
    private String[] arrTuijianProData = new String[8];
    private int[] averageScore = new int[8];
    private String[] skinTipArr = new String[8];
    private String[] skinReasonArr = new String[8];
    private String[] skinSituationArr = new String[8];
    private String strAverageCity = "";

    /**
     * Request codes given to the server helpers and to startActivityForResult. REQ_SKIN_DETAIL
     * replies are re-posted as handler message 46 and REQ_TUIJIAN_PROD as message 1.
     */
    private final int REQ_SKIN_DETAIL = 1;
    private final int REQ_TUIJIAN_PROD = 2;
    private final int REQ_GET_SHAREINFO = 3;
    private final int REQ_LOGOUT = 4;
    private final int REQ_TAKE_NEW_PIC = 5;

    /**
     * While false, a reply whose success flag is unset is routed to message 45 instead of its
     * normal handler.
     */
    private boolean bDebug = false;

    /**
     * Analysis id of a photo that still needs its questionnaire answered; non-empty means onResume
     * and onMyRefresh load the question list instead of the skin detail.
     */
    private String lastAnalyseId = "";
    /**
     * User id at the time of the last load; onResume compares it with the logged-in id to decide
     * whether to reload for a different user.
     */
    private String currentUserId = "";

    private View scrollView;
    View btn_compare;
    private tongueSkinTuijianProdFragment productFragment;

    private View layout_tongue_questionnaire;
    private View layout_shexiang;
    private View layout_tongue_interpretation;
    private View framelayout_products_cloud;
    private View tv_questionComfirm;
    private ListView listview_question;
    private tongueQuestionListAdapter questionListAdapter;
    private TextView tv_tip_title;
    private TextView tv_tip_content;

    /**
     * Full result for the analyses being shown; null while the questionnaire for a new photo is on
     * screen, which makes onRectClick do nothing.
     */
    private AnalyseInfoResult analyseInfoResult;
    /**
     * Question list and tag list for a new photo; set by message 121 and reset to null when a skin
     * detail reply arrives, which switches onMyRefresh back to reloading details.
     */
    private AnalysePreInfoResult analysePreInfoResult;

    private View tv_title;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.tonguefragment_cloud, null);
        getCommonViewOpt().initLoadingDlg(view.getContext());
        // An "analyseId" argument means the fragment was opened right after a photo, so its
        // questionnaire is loaded first in onResume.
        if (getArguments() != null) {
            lastAnalyseId = getArguments().getString("analyseId");
        }
        currentUserId = AppUserInfo.getInstance().getID();

        layout_no_skin = view.findViewById(R.id.layout_no_skin);
        layout_main = view.findViewById(R.id.layout_main);
        scrollView = view.findViewById(R.id.scrollView);

        initTitleBar();
        initHandler();
        initNoSkinLayout();

        View btn_takePhoto = view.findViewById(R.id.btn_takePhoto);
        btn_takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Asks for camera and storage access with request code 11; the result arrives at
                // openTongueCamera or onTongueCameraPermissionDenied through the matching
                // annotations.
                PermissionGen.needPermission(tongueFragment_cloud_new.this, 11,
                        new String[] {
                                Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE
                        }
                );
            }
        });

        // The order matters: productFragment, the tag chip lists and the question views must exist
        // before the restore block below calls updateView.
        initTuijianProduct();
        initZhibiaoView();
        initCompareBtn();
        initQuestionView();

        // Restores what onMySaveInstanceState stored; every restore loop copies eight entries,
        // matching the array sizes the fields are created with.
        if (savedInstanceState != null) {
            analyseInfoResult = (AnalyseInfoResult) savedInstanceState.getSerializable("analyseInfoResult");
            ArrayList<tongueSkinInfo> list = savedInstanceState.getParcelableArrayList("selectedSkin");
            selectedSkin.addAll(list);
            strUserIDShow = savedInstanceState.getString("strUserIDShow");
            strYuanliJson = savedInstanceState.getString("strYuanliJson");
            strAverageCity = savedInstanceState.getString("strAverageCity");
            String[] arrTuijianProDataSaved = savedInstanceState.getStringArray("arrTuijianProData");
            int i;
            for(i=0; i<arrTuijianProData.length; i++)
            {
                arrTuijianProData[i] = arrTuijianProDataSaved[i];
            }
            int[] averageScoreSaved = savedInstanceState.getIntArray("averageScore");
            for(i=0; i<averageScore.length; i++)
            {
                averageScore[i] = averageScoreSaved[i];
            }
            String[] skinTipArrSaved = savedInstanceState.getStringArray("skinTipArr");
            for(i=0; i<skinTipArr.length; i++)
            {
                skinTipArr[i] = skinTipArrSaved[i];
            }
            String[] skinReasonArrSaved = savedInstanceState.getStringArray("skinReasonArr");
            for(i=0; i<skinReasonArr.length; i++)
            {
                skinReasonArr[i] = skinReasonArrSaved[i];
            }
            String[] skinSituationArrSaved = savedInstanceState.getStringArray("skinSituationArr");
            for(i=0; i<skinSituationArr.length; i++)
            {
                skinSituationArr[i] = skinSituationArrSaved[i];
            }

            // Product data is taken from the newest analysis, the same source message 46 uses.
            if(analyseInfoResult!=null && analyseInfoResult.getAnalyseList()!=null && analyseInfoResult.getAnalyseList().size()>0) {
                productFragment.setData(analyseInfoResult.getAnalyseList().get(0).getCommodityList());
            }
            updateView();

        }

        // Picks between the empty placeholder and the main layout by whether selectedSkin has any
        // entries.
        updateViewVisible();
        view.findViewById(R.id.img_go2Product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posts a ChangeTabEvent with index 0; the other image below posts index 1.
                EventBus.getDefault().post(new ChangeTabEvent(0));
            }
        });

        view.findViewById(R.id.img_go2IM).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new ChangeTabEvent(1));
            }
        });
        return view;
    }
    //检测项问卷
    private void initQuestionView(){

        // Sets up the questionnaire block, hidden until message 121 or updateView shows it. The
        // confirm button starts disabled and onAnswerSel enables it only once the adapter reports
        // every question answered.
        layout_shexiang = view.findViewById(R.id.layout_shexiang);
        layout_tongue_interpretation = view.findViewById(R.id.layout_tongue_interpretation);
        layout_tongue_questionnaire = view.findViewById(R.id.layout_tongue_questionnaire);
        framelayout_products_cloud = view.findViewById(R.id.framelayout_products_cloud);
        layout_tongue_questionnaire.setVisibility(View.GONE);
        tv_questionComfirm = view.findViewById(R.id.tv_questionComfirm);
        tv_title = view.findViewById(R.id.tv_title);
        listview_question = (ListView)view.findViewById(R.id.listview_question);
        questionListAdapter = new tongueQuestionListAdapter(getContext(), this);
        listview_question.setAdapter(questionListAdapter);
        listview_question.setFocusable(false);
        tv_questionComfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission goes out with code 120; OnRunFinish re-posts that code, and message
                // 120 reloads the skin detail so the finished analysis is shown.
                String answerList = getSubmitAnswerJson();
                Data2Server.tongueQuestionSubmit(getCommonViewOpt(), 120, getHandler(), getContext(), lastAnalyseId, answerList, tongueFragment_cloud_new.this);
            }
        });
        tv_questionComfirm.setEnabled(false);
    }
    /**
     * Builds the answer payload from analysePreInfoResult, so it needs message 121 to have run
     * first. For each question only the first selected answer is sent, as the question id paired
     * with that answer's score; a question with no selection adds nothing.
     */
    private String getSubmitAnswerJson() {
        List<tongueSubmitAnswerInfo> submitAnswerInfoList = new ArrayList<>();
        for (tongueQuestionInfo questionInfo: analysePreInfoResult.getQuestionList())
        {
            for (tongueAnswerInfo answerInfo : questionInfo.getAnswerList()) {
                if (answerInfo.isbSel()) {
                    submitAnswerInfoList.add(new tongueSubmitAnswerInfo(questionInfo.getId(), answerInfo.getScore()));
                    break;
                }
            }
        }

        // Serialized as a JSON array of the collected entries, for example two answered questions
        // give two objects.
        return DataConvert.toJson(submitAnswerInfoList);
    }
    /**
     * Launches the camera directly when a StartCameraEvent arrives, with the same request code as
     * the permission-success path.
     */
    @Subscribe
    public void onEventMainThread(StartCameraEvent defaultEvent) {
        Intent i1 = new Intent(MyApplication.getContext(), tongueCameraActivity.class);
        startActivityForResult(i1, REQ_TAKE_NEW_PIC);
    }

    private void initTitleBar() { view.findViewById(R.id.prv).setVisibility(View.GONE); }

    private void initTuijianProduct()
    {
        // Uses the hosting activity's fragment manager and reuses a fragment already in the
        // container, so recreation does not stack a second product list.
        FragmentManager fm = getActivity().getSupportFragmentManager();
        productFragment = (tongueSkinTuijianProdFragment) fm.findFragmentById(R.id.framelayout_products_cloud);
        if(productFragment == null) {
            productFragment = new tongueSkinTuijianProdFragment();
            fm.beginTransaction().add(R.id.framelayout_products_cloud, productFragment).commit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The compare button and window alpha are restored whatever the result code, undoing what
        // the compare click did; only RESULT_OK loads the picked analyses.
        if(requestCode==REQ_SKINLIST && btn_compare!=null)
        {
            btn_compare.setEnabled(true);
            Common.backgroundAlpha(getActivity(), 1.0f);
            if(resultCode==getActivity().RESULT_OK)
            {
                ArrayList<tongueSkinInfo> list = data.getParcelableArrayListExtra("selectSkin");
                getSkinDetailInfo(list);
            }
        }

        // A new photo discards the current selection and takes its analysis id from the result,
        // then loads that photo's questionnaire (message 121).
        if(requestCode == REQ_TAKE_NEW_PIC && resultCode == getActivity().RESULT_OK)
        {
            selectedSkin.clear();
            lastAnalyseId = "";
            if (data != null && data.hasExtra("analyseId")) {
                lastAnalyseId = data.getStringExtra("analyseId");
            }
            DataFromServer.tonguegetQuestionList(getCommonViewOpt(), 121, getHandler(), getContext(), lastAnalyseId, this);
        }
    }

    private void getSkinDetailInfo(ArrayList<tongueSkinInfo> list)
    {
        // Whatever list is passed, possibly empty, is sent with REQ_SKIN_DETAIL; the reply arrives
        // as message 46.
        DataFromServer.tonguegetMySkinDetail(getCommonViewOpt(), REQ_SKIN_DETAIL, getHandler(), view.getContext(), list, this);
    }

    private void initCompareBtn()
    {
        btn_compare = view.findViewById(R.id.btn_compare);
        btn_compare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The button stays disabled while the picker is open so a second tap cannot start
                // it twice; onActivityResult re-enables it.
                btn_compare.setEnabled(false);
                Intent i = new Intent(arg0.getContext(), tongueMySkinListActivity.class);
                i.putParcelableArrayListExtra("selectedSkin", selectedSkin);
                startActivityForResult(i, REQ_SKINLIST);
                // Dims the window to 0.6 alpha; onActivityResult sets it back to 1.0.
                Common.backgroundAlpha(getActivity(), 0.6f);
            }
        });
        textView_new_day = (TextView)view.findViewById(R.id.tv_new_year);
        textView_new_month = (TextView)view.findViewById(R.id.tv_new_month);
        textView_old_day = (TextView)view.findViewById(R.id.tv_old_year);
        textView_old_month = (TextView)view.findViewById(R.id.tv_old_month);
        tv_averageCity = (TextView)view.findViewById(R.id.tv_averageCity);
        layout_oldTime = view.findViewById(R.id.layout_oldTime);
    }

    @Override
    public void onAnswerSel() {
        // Called by the adapter on each answer change, so the confirm state always follows the
        // latest selections.
        tv_questionComfirm.setEnabled(questionListAdapter.isAllAnswerSel());
    }
    private class ZhibiaoView
    {
        View zhibiao;
        View zhibiao_bottom;
        public ZhibiaoView(View v1, View v2)
        {
            zhibiao = v1;
            zhibiao_bottom = v2;
        }
    }
    private ZhibiaoView mCurrentZhibiaoView;

    private void initZhibiaoView()
    {
        // Binds the interpretation texts, the new and old summary rows and the eight indicator
        // rows. The summary rows start hidden until updateView fills them.
        tv_tongueTip = (TextView) view.findViewById(R.id.tv_tongueTip);
        tv_tongueInfo = (AutoSplitTextView) view.findViewById(R.id.tv_tongueInfo);
        tv_tongueCure = (AutoSplitTextView) view.findViewById(R.id.tv_tongueCure);
        tv_tongueDiet = (AutoSplitTextView) view.findViewById(R.id.tv_tongueDiet);
        tv_tongueExpert = (AutoSplitTextView) view.findViewById(R.id.tv_tongueExpert);

        tv_timeNew = (TextView)view.findViewById(R.id.tv_timeNew);
        tv_tongueNameNew = (TextView)view.findViewById(R.id.tv_tongueNameNew);
        tv_timeOld = (TextView)view.findViewById(R.id.tv_timeOld);
        tv_tongueNameOld = (TextView)view.findViewById(R.id.tv_tongueNameOld);

        layout_new = view.findViewById(R.id.layout_new);
        layout_old = view.findViewById(R.id.layout_old);
        layout_new.setVisibility(View.INVISIBLE);
        layout_old.setVisibility(View.GONE);

        // Cleared first so calling this again does not grow the list past eight rows.
        listZhibiaoView.clear();
        listZhibiaoView.add(view.findViewById(R.id.layout_zhibiao0));
        listZhibiaoView.add(view.findViewById(R.id.layout_zhibiao1));
        listZhibiaoView.add(view.findViewById(R.id.layout_zhibiao2));
        listZhibiaoView.add(view.findViewById(R.id.layout_zhibiao3));
        listZhibiaoView.add(view.findViewById(R.id.layout_zhibiao4));
        listZhibiaoView.add(view.findViewById(R.id.layout_zhibiao5));
        listZhibiaoView.add(view.findViewById(R.id.layout_zhibiao6));
        listZhibiaoView.add(view.findViewById(R.id.layout_zhibiao7));

        int i = 0;
        for(View v : listZhibiaoView)
        {
            listTagTxtView[i] = new ArrayList<>();
            // Collects the chips in row i by content description, so each chip must carry
            // "tagtxt_" plus its row number.
            v.findViewsWithText(listTagTxtView[i], "tagtxt_"+i, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

            // The row index is stored as the view tag before i is incremented, so a click on row 3
            // calls onRectClick(3).
            v.setTag(i);
            i++;
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int nIndex = (int)view.getTag();
                    onRectClick(nIndex);
                }
            });
        }
    }

    private void initNoSkinLayout()
    {
        // The placeholder doubles as the refresh layout, which is what showNetErrorView and
        // getRefreshLayout work with.
        initRefreshLayout(layout_no_skin);

        layout_no_skin.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns the position, within the matching tag's score ranges, of the range holding the score
     * (both ends inclusive). For ranges 0-30, 31-60 and 61-100 a score of 45 gives 1; no tag match
     * or no range match gives 0.
     */
    private int getScoreTagNameIndex(int tagId, int score)
    {
        if(analyseInfoResult != null && analyseInfoResult.getTagList() != null)
        {
            int i=0;
            for(AnalyseTag analyseTag : analyseInfoResult.getTagList())
            {
                if(analyseTag.getId() == tagId) {
                    for (TagScore tagScore : analyseTag.getTagScoreList()) {
                        if (score >= tagScore.getMinScore() && score <= tagScore.getMaxScore())
                            return i;
                        i++;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Same search as getScoreTagNameIndex but returns that range's situation text; no match or no
     * loaded result gives an empty string.
     */
    private String getScoreTagName(int tagId, int score)
    {
        if(analyseInfoResult != null && analyseInfoResult.getTagList() != null)
        {
            int i=0;
            for(AnalyseTag analyseTag : analyseInfoResult.getTagList())
            {
                if(analyseTag.getId() == tagId) {
                    for (TagScore tagScore : analyseTag.getTagScoreList()) {
                        if (score >= tagScore.getMinScore() && score <= tagScore.getMaxScore())
                            return tagScore.getSituation();
                        i++;
                    }
                }
            }
        }

        return "";
    }

    /**
     * Labels the chips from the new photo's tag list before any result exists: chip j of row i
     * shows situation j of tag i, and a range flagged selected (isSelected 1) is disabled and
     * drawn dark.
     */
    private void updatePreTagView(List<AnalyseTag> tagList){
        // Needs at least eight tags, one per row; with fewer the chips keep their current text.
        if(listTagTxtView != null && tagList != null && tagList.size() >= listTagTxtView.length){
            //有对应的中医象征，默认都退换掉
            int i =0;
            int j = 0;
            for(i=0; i< listTagTxtView.length; i++) {
                for (j = 0; j < listTagTxtView[i].size(); j++) {
                    UnderlineTextView v = (UnderlineTextView) listTagTxtView[i].get(j);
                    // If a tag has fewer ranges than its row has chips, drawing stops here and
                    // later rows are left as they were.
                    if(tagList.get(i).getTagScoreList().size() < listTagTxtView[i].size())
                        return;
                    String tagName = tagList.get(i).getTagScoreList().get(j).getSituation();
                    v.setText(tagName);
                    v.setEnabled(true);
                    v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_f6faf9));
                    v.setUnderLineShow(false);
                    v.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    if(tagList.get(i).getTagScoreList().get(j).getIsSelected()==1){
                        v.setEnabled(false);
                        v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_155e4a));
                    }
                }
            }
        }
    }

    /**
     * Redraws the result view from analyseInfoResult and selectedSkin. It first resets every chip
     * to its plain label, then marks the chip matching each analysis score: the newest in dark,
     * the older in light, "x2" when both hit the same chip.
     */
    private void updateView()
    {
        // With exactly one analysis that carries answers, its questionnaire is shown read-only,
        // without confirm button or title.
        if(selectedSkin.size() == 1 && analyseInfoResult.getAnalyseList().get(0).getQuestionList() != null ){
            layout_tongue_questionnaire.setVisibility(View.VISIBLE);
            questionListAdapter.setData(false, analyseInfoResult.getAnalyseList().get(0).getQuestionList());
            tv_questionComfirm.setVisibility(View.GONE);
            tv_title.setVisibility(View.GONE);
        }else{
            layout_tongue_questionnaire.setVisibility(View.GONE);
        }

        // Needs a selection and at least eight tags; otherwise only the questionnaire part above
        // is updated.
        if(selectedSkin.size() == 0 || listTagTxtView == null ||  analyseInfoResult == null || analyseInfoResult.getTagList() == null
                ||analyseInfoResult.getTagList().size() < listTagTxtView.length)
        {
            return;
        }

        int i =0;
        int j = 0;
        for(i=0; i< listTagTxtView.length; i++)
        {
            // Score i of the newest analysis is used for row i when deciding which plain label to
            // underline.
            AnalyseScore score = analyseInfoResult.getAnalyseList().get(0).getScoreList().get(i);
            for(j=0; j<listTagTxtView[i].size(); j++) {
                UnderlineTextView v = (UnderlineTextView)listTagTxtView[i].get(j);
                if(analyseInfoResult.getTagList().get(i).getTagScoreList().size() < listTagTxtView[i].size())
                    return;
                String tagName = analyseInfoResult.getTagList().get(i).getTagScoreList().get(j).getSituation();
                v.setText(tagName);
                v.setEnabled(true);
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_f6faf9));
                v.setUnderLineShow(false);
                v.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Underlining only happens for a single analysis, when the score is flagged as a
                // tongue tag and this label equals its underline situation.
                if(analyseInfoResult.getAnalyseList().size() == 1 && score.getIsTongueTag() && tagName.equals(score.getUnderLineSituation()))
                {
                    v.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    v.setUnderLineShow(true);
                    v.setLineColor(ContextCompat.getColor(getContext(), R.color.c_adbcb7));
                }
            }
        }

        // Text is the tongue type followed by the tongue name in brackets, the same format used
        // for the new and old summary rows.
        tv_tongueTip.setText(analyseInfoResult.getAnalyseList().get(0).getAnalyseInfo().getTongueType()
                + "("+ analyseInfoResult.getAnalyseList().get(0).getAnalyseInfo().getTongueName() +")");
        tv_tongueInfo.setText(analyseInfoResult.getAnalyseList().get(0).getAnalyseInfo().getTongueInfo());
        tv_tongueCure.setText(analyseInfoResult.getAnalyseList().get(0).getAnalyseInfo().getTongueCure());
        tv_tongueDiet.setText(analyseInfoResult.getAnalyseList().get(0).getAnalyseInfo().getTongueDiet());
        tv_tongueExpert.setText(analyseInfoResult.getAnalyseList().get(0).getAnalyseInfo().getTongueExpert());

        layout_new.setVisibility(View.VISIBLE);
        layout_old.setVisibility(View.GONE);
        // The older summary row is shown only when two analyses are selected, using entry 1 of the
        // analysis list.
        if (selectedSkin.size() == 2) {
            layout_old.setVisibility(View.VISIBLE);

            tv_timeOld.setText(analyseInfoResult.getAnalyseList().get(1).getAnalyseInfo().getAnalyseTimeFormat());
            tv_tongueNameOld.setText(analyseInfoResult.getAnalyseList().get(1).getAnalyseInfo().getTongueType()
                    + "("+ analyseInfoResult.getAnalyseList().get(1).getAnalyseInfo().getTongueName() +")");
        }

        tv_timeNew.setText(analyseInfoResult.getAnalyseList().get(0).getAnalyseInfo().getAnalyseTimeFormat());
        tv_tongueNameNew.setText(analyseInfoResult.getAnalyseList().get(0).getAnalyseInfo().getTongueType()
                + "("+ analyseInfoResult.getAnalyseList().get(0).getAnalyseInfo().getTongueName() +")");

        // n counts analyses: 0 is the newest, 1 the older one, and it picks the chip colour below.
        int n = 0;
        for (AnalyseListInfo listInfo :  analyseInfoResult.getAnalyseList())
        {

            for (AnalyseScore score :  listInfo.getScoreList())
            {
                // The chip column is the score's range position within its tag, from
                // getScoreTagNameIndex.
                int index = getScoreTagNameIndex(score.getTagId(), score.getScore());
                // The row is the score's tag id minus the first score's tag id, so the ids must
                // run consecutively from the first entry. For example first id 3 and this id 5
                // gives row 2.
                UnderlineTextView tv = (UnderlineTextView)listTagTxtView[score.getTagId()- listInfo.getScoreList().get(0).getTagId()].get(index);
                String tagName = getScoreTagName(score.getTagId(), score.getScore());
                tv.setText(tagName);
                // Only the newest analysis feeds its situation texts into selectedSkin entry 0.
                if (n == 0) {
                    selectedSkin.get(0).addTagStateTxt(tagName);
                }

                tv.setUnderLineShow(false);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                // Same underline rule as the reset loop, but drawn in white over the coloured
                // chip.
                if (analyseInfoResult.getAnalyseList().size() == 1 && score.getIsTongueTag() && getScoreTagName(score.getTagId(), score.getScore()).equals(score.getUnderLineSituation()))
                {
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    tv.setUnderLineShow(true);
                    tv.setLineColor(ContextCompat.getColor(getContext(), R.color.white));
                }

                // A chip already disabled was marked by the newer analysis, so the older one
                // landing on it adds "x2" instead of recolouring it.
                if (!tv.isEnabled()) {
                    tv.setText(getScoreTagName(score.getTagId(), score.getScore()) + "x2");
                }
                else
                {
                    tv.setEnabled(false);

                    // The first analysis to hit a chip disables it, which is what the check above
                    // relies on for the second analysis.
                    if(n==0)
                        tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_155e4a));
                    else
                        tv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_93be4c));
                }
            }

            n++;
        }
    }

    /**
     * Returns a new map ordered by each key's full time string, latest first; a null or empty
     * input gives an empty map.
     */
    public Map<tongueSkinInfo, View> sortMapByValue(Map<tongueSkinInfo, View> oriMap)
    {
        Map<tongueSkinInfo, View> sortedMap = new LinkedHashMap<>();
        if (oriMap != null && !oriMap.isEmpty())
        {
            List<Map.Entry<tongueSkinInfo, View>> entryList = new ArrayList<>(oriMap.entrySet());
            Collections.sort(entryList, new Comparator<Map.Entry<tongueSkinInfo, View>>()
            {
                @Override
                public int compare(Map.Entry<tongueSkinInfo, View> entry1, Map.Entry<tongueSkinInfo, View> entry2)
                {
                    // entry2 is compared to entry1 to reverse natural order, so for time strings
                    // of equal format the later one comes first.
                    return entry2.getKey().getFullTime().compareTo(entry1.getKey().getFullTime());
                }
            });

            Iterator<Map.Entry<tongueSkinInfo, View>> iter = entryList.iterator();
            Map.Entry<tongueSkinInfo, View> tmpEntry = null;
            while (iter.hasNext())
            {
                tmpEntry = iter.next();
                // A LinkedHashMap keeps the sorted insertion order when iterated.
                sortedMap.put(tmpEntry.getKey(), tmpEntry.getValue());
            }
        }
        return sortedMap;
    }

    /**
     * Moves a server reply onto the handler thread. A failure becomes message 45 with the error
     * JSON; success is re-posted under the code dispatchHandler expects.
     */
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet)
    {
        if(!DataConvert.getSucessFlag(strRet) && !bDebug)
        {
            String errorJson = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), errorJson, 45);
        }
        else
        {
            // Skin detail maps to 46 and product recommendation to 1; other codes such as 121 and
            // 145 pass through unchanged.
            if(nReqCode==REQ_SKIN_DETAIL)
                Common.sendMessage(getHandler(), strRet, 46);
            else if(nReqCode==REQ_TUIJIAN_PROD)
                Common.sendMessage(getHandler(), strRet, 1);
            else
                Common.sendMessage(getHandler(), strRet, nReqCode);
        }
    }

    /**
     * Same routing for submissions; a successful questionnaire submit arrives as message 120.
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet)
    {
        if(!DataConvert.getSucessFlag(strRet) && !bDebug)
        {
            String errorJson = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), errorJson, 45);
        }
        else
            Common.sendMessage(getHandler(), strRet, nReqCode);
    }

    /**
     * Shows the placeholder with its network error state and hides the main layout.
     */
    private void showNetErrorView()
    {
        layout_no_skin.setVisibility(View.VISIBLE);
        layout_main.setVisibility(View.GONE);
        getRefreshLayout().showNetError(true);
    }
    /**
     * Runs on the handler after the server callbacks above; replies are read from the "ret" entry
     * of the message data.
     */
    @Override
    public void dispatchHandler(Message msg)
    {
        String strData = "";
        switch(msg.what)
        {
            // Network failure reported by the request helpers.
            case -1:
                showNetErrorView();
                break;
            case 46:
                strData = msg.getData().getString("ret");
                strData = DataConvert.getResultJson(strData);
                // The selection is rebuilt from the reply, so a reply with no analyses leaves it
                // empty and updateViewVisible shows the placeholder.
                selectedSkin.clear();
                analyseInfoResult = DataConvert.handlerJson(strData, AnalyseInfoResult.class);
                if (analyseInfoResult == null || analyseInfoResult.getAnalyseList() == null || analyseInfoResult.getAnalyseList().size() == 0)
                {
                    getRefreshLayout().showNetError(false);
                    updateViewVisible();
                    break;
                }

                // Leaving questionnaire mode here makes onMyRefresh reload details from now on.
                analysePreInfoResult = null;
                for (AnalyseListInfo analyseInfo : analyseInfoResult.getAnalyseList()) {
                    // Each analysis becomes a tongueSkinInfo with its two images and one analysis
                    // entry per score, in the server's list order.
                    tongueSkinInfo info = new tongueSkinInfo(analyseInfo.getAnalyseInfo().getId(),analyseInfo.getAnalyseInfo().getAnalyseTime());
                    info.cleanSkinUrl();
                    info.cleanSkinAnalyse();
                    info.addSkinUrl( analyseInfo.getAnalyseInfo().getBpZeroImg());
                    info.addSkinUrl( analyseInfo.getAnalyseInfo().getZpZeroImg());
                    for (AnalyseScore score :  analyseInfo.getScoreList())
                    {
                        for (AnalyseTag tag : analyseInfoResult.getTagList())
                        {
                            if (tag.getId() == score.getTagId())
                            {
                                // Entry key is the tag category followed by the tag name; the
                                // value carries the score as text and the score's image.
                                info.addSkinAnalyse(tag.getTagCategory() + tag.getTagName(), new AnalyseResult(String.valueOf(score.getScore()),score.getTagImg(), "描述", ""));
                                break;
                            }
                        }
                    }

                    selectedSkin.add(info);
                }

                // Only the first reply is kept, because strYuanliJson is filled only while it is
                // still empty.
                if (strYuanliJson.equals("")) {
                    strYuanliJson = strData;
                }

                // Products come from the newest analysis; recommendations for it are then
                // requested with code 145 and arrive as message 145.
                productFragment.setData(analyseInfoResult.getAnalyseList().get(0).getCommodityList());
                //请求一些推荐的产品列表
                DataFromServer.tongueRecommend(getCommonViewOpt(), 145, getHandler(), getContext(), analyseInfoResult.getAnalyseList().get(0).getAnalyseInfo().getId(), 2, this);

                // updateView runs after selectedSkin is rebuilt, and the result sections are shown
                // again after message 121 hid them.
                getRefreshLayout().showNetError(false);
                updateView();
                updateViewVisible();
                layout_tongue_interpretation.setVisibility(View.VISIBLE);
                btn_compare.setVisibility(View.VISIBLE);
                framelayout_products_cloud.setVisibility(View.VISIBLE);
                layout_shexiang.setVisibility(View.VISIBLE);
                scrollView.scrollTo(0, 0);
                break;
            // Question list for a new photo; a reply that cannot be parsed shows the network error
            // view.
            case 121:
                strData = msg.getData().getString("ret");
                strData = DataConvert.getResultJson(strData);
                analysePreInfoResult = DataConvert.handlerJson(strData, AnalysePreInfoResult.class);
                if (analysePreInfoResult == null) {
                    showNetErrorView();
                    break;
                }
                layout_no_skin.setVisibility(View.GONE);
                layout_main.setVisibility(View.VISIBLE);
                // Hides every result section so only the questionnaire and the tag rows are
                // visible.
                layout_shexiang.setVisibility(View.GONE);
                layout_tongue_interpretation.setVisibility(View.GONE);
                btn_compare.setVisibility(View.GONE);
                framelayout_products_cloud.setVisibility(View.GONE);
                layout_tongue_questionnaire.setVisibility(View.VISIBLE);
                tv_questionComfirm.setVisibility(View.VISIBLE);
                // Clearing the result keeps onRectClick from opening details while the
                // questionnaire is open.
                analyseInfoResult = null;
                // Confirm stays disabled until onAnswerSel reports all questions answered for the
                // new list.
                tv_questionComfirm.setEnabled(false);
                scrollView.scrollTo(0, 0);
                // true marks the list as answerable, as opposed to the read-only display in
                // updateView.
                questionListAdapter.setData(true, analysePreInfoResult.getQuestionList());
                updatePreTagView(analysePreInfoResult.getTagList());
                tv_questionComfirm.setVisibility(View.VISIBLE);
                tv_title.setVisibility(View.VISIBLE);
                break;
            // Answers were accepted, so the skin detail is requested again with the current
            // selection and arrives as message 46.
            case 120:
                //跳转数据，再次获取，调用舌象解读
                getSkinDetailInfo(selectedSkin);
                break;
            // Recommended products go into the product fragment's second list.
            case 145:
                strData = msg.getData().getString("ret");
                strData = DataConvert.getResultJson(strData);
                List<ProductSimpleInfo>  productSimpleInfoList = DataConvert.jsonToArrayList(strData, ProductSimpleInfo.class);
                productFragment.setRecommend2Data(productSimpleInfoList);
                break;
            default:
                break;
        }
    }

    private void updateViewVisible()
    {
        //这有两种允许，1，是要真没皮肤数据，或则，2，是获得皮肤图片数据时产生问题，所以需要判断皮肤列表是不是有数据来决定要不要显示提示
        if(selectedSkin.size()==0)
        {
            // No selection means either no analyses exist or the detail load failed, so the
            // placeholder replaces the main layout.
            layout_no_skin.setVisibility(View.VISIBLE);
            layout_main.setVisibility(View.GONE);
        }
        else
        {
            layout_no_skin.setVisibility(View.GONE);
            layout_main.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Request code for the analysis picker opened by the compare button.
     */
    private int REQ_SKINLIST = 10;
    /**
     * Set until the first onResume, which does the initial load.
     */
    private boolean bFirstStart = true;
    @Override
    public void onResume()
    {
        super.onResume();
        // The first resume loads the questionnaire when an analysis id was passed in, otherwise
        // the skin detail.
        if(bFirstStart)
        {
            bFirstStart = false;
            if(!lastAnalyseId.isEmpty()){
                DataFromServer.tonguegetQuestionList(getCommonViewOpt(), 121, getHandler(), getContext(), lastAnalyseId, this);
            }else {
                getSkinDetailInfo(selectedSkin);
            }
        }
        else if(AppUserInfo.getInstance().getLogin())
        {
            // Later resumes reload only when a logged-in user differs from the one last loaded,
            // starting from an empty selection.
            if(!currentUserId.equals(AppUserInfo.getInstance().getID()))
            {
                selectedSkin.clear();
                getSkinDetailInfo(selectedSkin);
                currentUserId = AppUserInfo.getInstance().getID();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Showing the fragment again runs the same resume logic, so a user switch is picked up on
        // tab changes too.
        if(!hidden)
        {
            onResume();
        }
    }

    private void refreshData()
    {
        // An empty selection triggers a fresh detail load; otherwise only the layout visibility is
        // refreshed.
        if(selectedSkin.size()==0)
        {
            selectedSkin.clear();
            getSkinDetailInfo(selectedSkin);
        }
        else
            updateViewVisible();
    }

    @Override
    public void onRectClick(int nIndex)
    {
        // Does nothing until analyseInfoResult is loaded, since the descriptions are read from
        // its tag list.
        if(selectedSkin != null && selectedSkin.size()>0 && analyseInfoResult != null)
        {
            Intent intent = new Intent(view.getContext(), tongueSkinAnalyseActivity.class);
            // The title is the entry at the clicked row's index, so that list needs at least eight
            // entries.
            intent.putExtra("title", tongueSkinAnalyseActivity.getSkinAnalyseTitleList().get(nIndex));
            intent.putExtra("yuanliJson", strYuanliJson);
            // Descriptions are passed in tag list order, one per tag.
            ArrayList<String> descArr = new ArrayList<String>();
            for(AnalyseTag tag : analyseInfoResult.getTagList())
            {
                descArr.add(tag.getDesc());
            }
            intent.putStringArrayListExtra("desc", descArr);
            intent.putExtra("skinInfoNew", selectedSkin.get(0));
            // The older analysis is passed only when two are selected.
            if(selectedSkin.size()==2)
                intent.putExtra("skinInfoOld", selectedSkin.get(1));
            startActivity(intent);
        }
    }

    @Override
    public void onMyRefresh()
    {
        // Pull-to-refresh reloads whatever mode is on screen: results when no questionnaire is
        // loaded, otherwise the question list for lastAnalyseId.
        if (analysePreInfoResult == null) {
            getSkinDetailInfo(selectedSkin);
        }else {
            DataFromServer.tonguegetQuestionList(getCommonViewOpt(), 121, getHandler(), getContext(), lastAnalyseId, this);
        }

    }
    @Override
    public void onMyLoadMore()
    {

    }

    @Override
    public void netErrorReLoad()
    {

    }

    @Override
    public void onMySaveInstanceState(Bundle outState)
    {
        // These keys are the ones read back in onCreateView; a renamed key must change in both
        // places.
        outState.putParcelableArrayList("selectedSkin", selectedSkin);
        outState.putSerializable("analyseInfoResult", analyseInfoResult);
        outState.putString("strUserIDShow", strUserIDShow);
        outState.putString("strYuanliJson", strYuanliJson);
        outState.putString("strAverageCity", strAverageCity);
        outState.putStringArray("arrTuijianProData", arrTuijianProData);
        outState.putIntArray("averageScore", averageScore);
        outState.putStringArray("skinTipArr", skinTipArr);
        outState.putStringArray("skinReasonArr", skinReasonArr);
        outState.putStringArray("skinSituationArr", skinSituationArr);
    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(getContext());
    }

    /**
     * Runs once camera and storage access are granted for request code 11.
     */
    @PermissionSuccess(requestCode = 11)
    public void openTongueCamera() {
        Intent i1 = new Intent(MyApplication.getContext(), tongueCameraActivity.class);
        startActivityForResult(i1, REQ_TAKE_NEW_PIC);
    }

    /**
     * Runs when either permission for request code 11 is refused, telling the user where to enable
     * it.
     */
    @PermissionFail(requestCode = 11)
    public void onTongueCameraPermissionDenied() {
        ToastUtil.showLongToast(MyApplication.getContext(), "在设置-应用-" + getString(R.string.app_name) + "-权限中开启相机、存储空间权限，以正常使用App。");
    }

    //测试
    private void getDebugTestData(List<tongueSkinInfo> list)
    {
        // Builds one sample entry, since the loop runs only for i equal to 1.
        for(int i=1; i>0; i--)
        {
            tongueSkinInfo info = new tongueSkinInfo("1" + i, "2", "3", "12", "", "2017/07/13 15:0" + i, "2");
            info.addSmallSkinUrl("");
            info.addSmallSkinUrl("");
            info.addSmallSkinUrl("");
            list.add(info);
        }
    }
}

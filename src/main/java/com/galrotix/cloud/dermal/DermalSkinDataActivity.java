/*
 * Shows skin measurement records as a photo with a switchable analysis overlay, a five-step rating
 * row, result text, recommended products and up to four recent records. On start it either uploads
 * a freshly taken photo or loads the latest history. Server callbacks are turned into handler
 * messages, so every screen update happens in dispatchHandler. A successful upload triggers a
 * history fetch whose answer reuses the REQ_UPLOAD message code. A non-empty strNewPicPath marks
 * an analysis in progress, and mCurrentSel, currIndex and skin_mode are shared by all display
 * methods.
 */
package com.galrotix.cloud.dermal;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.bean.DermalSkinInfo;
import com.galrotix.cloud.MaskFragment;
import com.galrotix.cloud.SkinTuijianProdFragment;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import renvanix.activity.CameraActivity;

/**
 * 皮肤测量结果界面
 */
public class DermalSkinDataActivity extends BaseFragmentActivity implements Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener {
    /**
     * Empty means no analysis is pending; setStateText skips the product request while it is set,
     * and the upload flow clears it once the result has been shown or the upload failed.
     */
    private String strNewPicPath = "";//最新照片的路径
    /**
     * Five rating views in layout order; showAnalyseRes selects position 5 - degree among them.
     */
    private List<View> mListStateView = new ArrayList<View>();
    private List<View> mListModeView = new ArrayList<View>();//斑点、敏感模式按钮

    /**
     * Four thumbnail slots at the bottom, filled by position from m4HistorySkinList in
     * showHistory.
     */
    private List<View> m4HistoryView = new ArrayList<View>();//底部4个历史view
    /**
     * At most four records shown in the slots; after an upload, index 0 is taken as the new
     * result.
     */
    private List<DermalSkinInfo> m4HistorySkinList = new ArrayList<DermalSkinInfo>();//底部4个历史列表数据

    /**
     * Full list from the latest history answer, replaced on each REQ_UPLOAD message.
     */
    private List<DermalSkinInfo> mList = new ArrayList<>();//全部的测量数据
    /**
     * Record on display; showExplain, showResultAndAdvice and showAnalyseRes call its getters
     * directly, so it must be set before they run.
     */
    private DermalSkinInfo mCurrentSel;
    private ImageView img_arrow;

    /**
     * Request codes shared by the server helpers and startActivityForResult; REQ_UPLOAD is also
     * the handler message code for a received history list.
     */
    private final int REQ_UPLOAD = 1;
    private final int REQ_GET_LATEST_LIST = 2;
    private final int REQ_MORE_HIS = 3;
    private final int REQ_TAKE_PIC = 4;
    private final int REQ_GET_RECOMMEND = 5;
    private final int REQ_CHECK_HAS_HIS = 6;

    private View img_d2Guide;
    private View view_mask1;
    private View view_mask2;
    private View layout_suggest;

    /**
     * Created on the first upload and reused; its dismiss listener applies the new result to the
     * screen.
     */
    private DermalAnalyseDlg analyseIngDlg;//分析框
    /**
     * Set when the history list arrives after an upload; the result is shown only once both this
     * and bUsed5Second are true, by whichever event comes second.
     */
    private boolean bUploadFinish = false;//图片已上传完毕
    /**
     * Set by the delayed task five seconds after an upload starts.
     */
    private boolean bUsed5Second = false;//5秒时间已经用完
    //半透明里面的
    private MaskFragment maskFragment;
    /**
     * Range 0..100, starting at 50; only user drags are copied into maskFragment.batteryLevel.
     */
    private SeekBar seekBar_transp;

    private SkinTuijianProdFragment productFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dermal_hasdata);

        if (getIntent().hasExtra("newPicPath")) {
            strNewPicPath = getIntent().getStringExtra("newPicPath");
        }
        // A restored instance clears the path, so a recreated activity does not upload the same
        // photo a second time.
        if (savedInstanceState != null) {
            strNewPicPath = "";
        }
        //activity刚打开就先把分析结果界面隐藏了
        layout_suggest = findViewById(R.id.layout_suggest);
        // The result panel stays hidden until showAnalyseRes has a record to show.
        layout_suggest.setVisibility(View.GONE);

        initHeadView();
        initAnalyseView();//这里将过滤图通过Intent传入到fragment里面
        initTuijianProduct();
        initHistroyView();
        initHisEvent();

        getCommonViewOpt().initLoadingDlg(this);

        // A new photo starts the upload and analysis flow; otherwise the first history page is
        // fetched and shown through dispatchHandler's REQ_UPLOAD case.
        if (!strNewPicPath.isEmpty()) {
            upLoadSkinImg(strNewPicPath);
        } else {//从历史进来的
            // 拉取历史数据
            DataFromServer.getDermalSkinHistory(REQ_GET_LATEST_LIST, getCommonViewOpt(), getHandler(), this, 1, this);
        }

        // The listeners attached above read img_d2Guide only when clicked, so it can be looked up
        // after them.
        showGuide();
    }

    private void showGuide() {
        img_d2Guide = findViewById(R.id.img_d2Guide);
        view_mask1 = findViewById(R.id.view_mask1);
        view_mask2 = findViewById(R.id.view_mask2);

        //step: 是否是首次进入-----是否已经指导........shareprefence
        SharedPreferences preferences = null;
        // Mode 0 is private storage; the flag defaults to true, so the guide shows on the first
        // visit.
        preferences = getSharedPreferences("first_pref", 0);
        boolean isFirstIn = preferences.getBoolean("is2dFirstIn", true);
        // On the first visit the guide and masks stay as laid out until tapped, and product clicks
        // are enabled only by that tap.
        if (isFirstIn) {
            //step: 显示-----监听 ，并执行下面步骤
            img_d2Guide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    img_d2Guide.setVisibility(View.GONE);
                    view_mask1.setVisibility(View.GONE);
                    view_mask2.setVisibility(View.GONE);
                    productFragment.setbClickEnable(true);
                }
            });
            //step: 执行
            SharedPreferences.Editor editor = preferences.edit();
            // The flag is written at once, so the guide appears only once even if the user leaves
            // without tapping it.
            editor.putBoolean("is2dFirstIn", false);
            // 提交数据
            editor.commit();
        } else {//step: 不再显示
            img_d2Guide.setVisibility(View.GONE);
            view_mask1.setVisibility(View.GONE);
            view_mask2.setVisibility(View.GONE);
        }
    }


    /**
     * Starts analysis of a local photo: shows the animated dialog, starts a five-second minimum
     * timer, puts the screen into the analysing state and uploads. A null or empty path does
     * nothing.
     */
    private void upLoadSkinImg(String strImg) {
        if (null == strImg || strImg.isEmpty())
            return;

        // Clears any earlier completion so the timer and the dismiss listener wait for this
        // upload's list.
        bUploadFinish = false;

        //添加分析框
        if (null == analyseIngDlg) {
            analyseIngDlg = new DermalAnalyseDlg(this);
            analyseIngDlg.setCancelable(false);
            analyseIngDlg.setCanceledOnTouchOutside(false);
            // After a completed upload, dismissing selects the newest record at index 0 and
            // applies speckle mode; the flag is then cleared so a later dismiss does nothing.
            analyseIngDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    if (bUploadFinish) {
                        showHistory(m4HistorySkinList, currIndex);
                        mCurrentSel = m4HistorySkinList.get(0);
                        skinModeClicked(mListModeView.get(0));
                    }
                    bUploadFinish = false;
                }
            });
        }
        analyseIngDlg.showGif();

        //分析动画最少显示5秒
        Handler handler = new Handler();
        // This timer races the REQ_UPLOAD message, and whichever runs second calls setResult with
        // the newest record's speckle degree and clears the path; e.g. an upload done at 3 s shows
        // the result at 5 s, and one done at 8 s shows it at 8 s.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bUsed5Second = true;
                //上传完了,可以显示结果了
                if (bUploadFinish) {
                    analyseIngDlg.setResult(Common.parseInt(m4HistorySkinList.get(0).getSpeckleDegree()));
                    strNewPicPath = ""; // 置为空
                }
            }
        }, 5 * 1000);

        //进入正在分析的显示状态
        showPic2Upload();

        // The answer arrives in OnRunFinish, which posts message 83 on success or 84 on failure.
        Data2Server.uploadDermalImage(REQ_UPLOAD, getHandler(), this, strImg,this);
    }

    /**
     * 头部视图初始化
     */
    private void initHeadView() {
        View img_takePic = findViewById(R.id.img_takePic);
        img_takePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCameraActivity(true);
            }
        });

        View img_prv = findViewById(R.id.img_prv);
        img_prv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        View img_share = findViewById(R.id.img_share);
        img_share.setVisibility(View.INVISIBLE);
        img_share.setEnabled(false);
        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Sent to CameraActivity as an extra; false is used when this activity finishes before the
     * camera opens.
     */
    private boolean bFromThisActivity = false;//是否从本界面启动拍照

    private void startCameraActivity(boolean bFromThisActivity) {
        this.bFromThisActivity = bFromThisActivity;
        String[] perms = new String[]{Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        // Asks for camera and storage permission under request code 15; the annotated methods
        // below run on grant or on denial.
        PermissionGen.needPermission(DermalSkinDataActivity.this, 15, perms);
    }

    @PermissionSuccess(requestCode = 15)
    public void openCameraActivity() {
        // The captured path comes back in onActivityResult under REQ_TAKE_PIC.
        Intent i = new Intent(this, CameraActivity.class);
        i.putExtra("fromDermalSkinDataActivity", bFromThisActivity);
        startActivityForResult(i, REQ_TAKE_PIC);
    }

    //注解式回调,--失败
    @PermissionFail(requestCode = 15)
    public void onCameraPermissionDenied() {
        ToastUtil.showLongToast(this, "在设置-应用-" + getString(R.string.app_name) + "-权限中开启相机、存储空间权限，以正常使用App。");
    }

    /**
     * 检测结果5个状态view
     * <p/>
     * 对应斑点/敏感,m4HistorySkinList 这个列表中获取
     */
    private void initAnalyseView() {
        // This order fixes rating positions 0..4 used by setMyState and setStateText.
        mListStateView.add(findViewById(R.id.layout_state_01));
        mListStateView.add(findViewById(R.id.layout_state_02));
        mListStateView.add(findViewById(R.id.layout_state_03));
        mListStateView.add(findViewById(R.id.layout_state_04));
        mListStateView.add(findViewById(R.id.layout_state_05));

        // 遮罩
        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored by the manager is reused, so recreation does not add a second one.
        maskFragment = (MaskFragment) fm.findFragmentById(R.id.dermal_mask_framelayout);
        if (maskFragment == null) {
            maskFragment = new MaskFragment();
            if (strNewPicPath != null) {
                Bundle bundleArgu = new Bundle();
                // The new photo is handed to the fragment as a file URI so it can be shown before
                // any analysis exists.
                bundleArgu.putString("file", "file://" + strNewPicPath);
                maskFragment.setArguments(bundleArgu);
            }

            fm.beginTransaction().add(R.id.dermal_mask_framelayout, maskFragment).commit();
        }

        // 斑点、敏感模式切换
        mListModeView.add(findViewById(R.id.layout_bandianMode));
        mListModeView.add(findViewById(R.id.layout_minganMode));

        for (View vMode : mListModeView) {
            vMode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while the first-visit guide is visible, as in the other
                    // click handlers here.
                    if (img_d2Guide.getVisibility() != View.VISIBLE) {
                        skinModeClicked(view);
                    }
                }
            });
        }

        int nDefaultPos = 50;
        // 透明度调节
        seekBar_transp = (SeekBar) findViewById(R.id.seekBar_transp);
        seekBar_transp.setMax(100);
        seekBar_transp.setProgress(nDefaultPos);
        seekBar_transp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            @SuppressLint("NewApi")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the overlay; the setProgress call above does not reach
                // the fragment.
                if (fromUser) {
                    maskFragment.batteryLevel = progress;
                    maskFragment.updateView(false);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 处理原图切换
        final TextView tv_picMode = (TextView) findViewById(R.id.tv_picMode);
        // Holding the label shows the untouched photo, and releasing or cancelling restores the
        // analysis overlay; returning true keeps the gesture so UP and CANCEL arrive here.
        tv_picMode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    {
                        //步骤1：点下，显示原图-更换按钮图片
                        tv_picMode.setTextColor(ContextCompat.getColor(view.getContext(),R.color.c_000000));
                        tv_picMode.setBackgroundResource(R.mipmap.dermal_show_mode_sel);

                        //步骤2：显示原图
                        showPicMod(false, false, skin_mode, mCurrentSel);
                    }
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    {
                        //步骤1：取消---更换按钮图片
                        tv_picMode.setTextColor(ContextCompat.getColor(view.getContext(),R.color.c_84d8d1));
                        tv_picMode.setBackgroundResource(R.mipmap.dermal_show_mode_nor);

                        //步骤2：显示正常的分析图
                        showPicMod(false, true, skin_mode, mCurrentSel);
                    }

                        return true;
                }

                // Other actions, such as MOVE, are left unconsumed.
                return false;
            }
        });
    }

    /**
     * 0 is speckle and 1 is sensitive; it persists across record switches, so a newly picked
     * record opens in the same mode.
     */
    private int skin_mode = 0;//默认是斑点

    /**
     * Marks the tapped mode button as current by disabling it and its tagged children and enables
     * the other, then refreshes the labels and products, the picture and the results for
     * mCurrentSel, in that order.
     */
    private void skinModeClicked(View view) {
        for (View vMode : mListModeView) {
            if (vMode == view) {
                vMode.setEnabled(false);
                vMode.findViewWithTag("img").setEnabled(false);
                vMode.findViewWithTag("txt").setEnabled(false);
            } else {
                vMode.setEnabled(true);
                vMode.findViewWithTag("img").setEnabled(true);
                vMode.findViewWithTag("txt").setEnabled(true);
            }
        }

        // The callers here pass one of the two mode views, so this is 0 or 1.
        skin_mode = mListModeView.indexOf(view);
        //step: 设定状态描述文字
        setStateText(skin_mode);
        //step: 处理切换的是哪一种模式
        showPicMod(true, true, skin_mode, mCurrentSel);
        // step:显示分析结果
        showAnalyseRes(skin_mode);
    }

    /**
     * 切换到斑点模式还是敏感模式
     *
     * @param modeChange 是否是切换到了新的模式？还是同一个模式，true切换到的是新的
     * @param bAnaylse   动析图显示出来,还是显示的原图
     * @param mode       模式，斑点，敏感
     * @param info       要显示的检测记录
     */
    private void showPicMod(boolean modeChange, boolean bAnaylse, int mode, DermalSkinInfo info) {
        // A null record leaves the display unchanged.
        if (info != null) {
            // Also stores the record as the current selection; the callers here already pass
            // mCurrentSel.
            mCurrentSel = info;

            if (bAnaylse) {//不是原图
                seekBar_transp.setVisibility(View.VISIBLE);
                maskFragment.strLeftImgUrl = info.getImgSkin();

                //右侧显示分析图
                if (mode == 0) {
                    maskFragment.strRightImgUrl = info.getSpeckleImg();
                } else if (mode == 1) {
                    maskFragment.strRightImgUrl = info.getSensitiveImg();
                } else {

                    // Any other mode shows the photo on both sides.
                    maskFragment.strRightImgUrl = maskFragment.strLeftImgUrl;
                }
            } else {//原图
                seekBar_transp.setVisibility(View.INVISIBLE);

                maskFragment.strLeftImgUrl = info.getImgSkin();
                maskFragment.strRightImgUrl = maskFragment.strLeftImgUrl;
            }

            // 更新图片显示
            if (maskFragment.isAdded()) {
                maskFragment.updateView(true);
            }
        }
    }

    /**
     * 正在分析的情况
     */
    private void showPic2Upload() {
        // Analysing state: the slider is hidden, no rating is selected, both mode buttons are
        // enabled so neither looks current, and the result panel is hidden.
        seekBar_transp.setVisibility(View.INVISIBLE);

        //step: 设定状态描述文字
        setStateText(skin_mode);
        //step: 5个view设置可选
        setMyState(-1);

        for (View vMode : mListModeView) {
            vMode.setEnabled(true);
            vMode.findViewWithTag("img").setEnabled(true);
            vMode.findViewWithTag("txt").setEnabled(true);
        }

        layout_suggest.setVisibility(View.GONE);
    }

    /**
     * @param selectedIndex 选中的索引， 等于-1表示都没选
     */
    private void setMyState(int selectedIndex) {
        //step: 遍历改变5个状态view的sel,unsel状态
        for (int i = 0; i < mListStateView.size(); i++) {
            // Disabled marks the selected view; -1 or any index outside 0..4 leaves all five
            // enabled.
            if (i == selectedIndex) {
                mListStateView.get(i).setEnabled(false);
                mListStateView.get(i).findViewWithTag("txt").setEnabled(false);
                mListStateView.get(i).findViewWithTag("img").setEnabled(false);
            } else {
                mListStateView.get(i).setEnabled(true);
                mListStateView.get(i).findViewWithTag("txt").setEnabled(true);
                mListStateView.get(i).findViewWithTag("img").setEnabled(true);
            }
        }
    }

    /**
     * 根据斑点，还是敏感。显示底部5中状态的描述信息
     * 5个状态内容：斑点（白莲子、雪梨儿、麻饼子、熟香蕉、鹌鹑蛋）敏感（水蜜桃、红苹果、火龙果、红枣儿、车厘子）
     */
    private void setStateText(int modeIndex) {
        // Labels the rating row for the mode and asks for products matching the current record's
        // tag id; with no record, tagId keeps its initial value.
        String tagId = "";
        if (modeIndex == 0) {//斑点
            // Assumes exactly five rating views, one for each label.
            String[] str = {"白莲子", "雪梨儿", "麻饼子", "熟香蕉", "鹌鹑蛋"};
            int i = 0;
            for (View view : mListStateView) {
                TextView view1 = (TextView) view.findViewWithTag("txt");
                view1.setText(str[i++]);
            }
            if (mCurrentSel != null) {
                tagId = mCurrentSel.getSpeckleTagId();
            }
        } else {//敏感
            String[] str = {"水蜜桃", "红苹果", "火龙果", "红枣儿", "车厘子"};
            int i = 0;
            for (View view : mListStateView) {
                TextView view1 = (TextView) view.findViewWithTag("txt");
                view1.setText(str[i++]);
            }

            if (mCurrentSel != null) {
                tagId = mCurrentSel.getSensitiveTagId();
            }
        }

        //step: 调用推荐的产品接口，传入类别id
        if (strNewPicPath.isEmpty()) {//如果不为空，表示正在在分析，没有tagid
            // The answer comes back as message 85 and fills productFragment.
            DataFromServer.getDermalSkinRecommend(getCommonViewOpt(), REQ_GET_RECOMMEND, getHandler(), this, tagId, this);
        }
    }

    /**
     * 历史、更多按钮view初始化
     */
    private void initHistroyView() {
        // The arrow stays hidden until showTriangle first positions it.
        img_arrow = (ImageView) findViewById(R.id.img_arrow);
        img_arrow.setVisibility(View.INVISIBLE);

        View layout_moreHistory = findViewById(R.id.layout_moreHistory);
        layout_moreHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result comes back in onActivityResult under REQ_MORE_HIS.
                if (img_d2Guide.getVisibility() != View.VISIBLE) {
                    Intent i = new Intent(view.getContext(), DermalCheckHistoryActivity.class);
                    startActivityForResult(i, REQ_MORE_HIS);
                }
            }
        });

        //所有历史view（4个）
        m4HistoryView.add(findViewById(R.id.layout_history_01));
        m4HistoryView.add(findViewById(R.id.layout_history_02));
        m4HistoryView.add(findViewById(R.id.layout_history_03));
        m4HistoryView.add(findViewById(R.id.layout_history_04));

        // 设置其初始状态
        for (int i = 0; i < m4HistoryView.size(); i++) {
            // At first only slot one shows, and it has no time; showHistory reveals the rest
            // later.
            m4HistoryView.get(i).findViewWithTag("time").setVisibility(View.INVISIBLE);
            if (i > 0)
                m4HistoryView.get(i).setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 根据每次拉取到的数据，重新取前4个数组进行显示
     */
    private void get4ShowData() {
        // Copies up to the first four records of mList; e.g. 7 records give indices 0..3, and 2
        // records give 0..1.
        m4HistorySkinList.clear();

        if (mList.size() <= 4) {
            m4HistorySkinList.addAll(mList);
        } else {//大于4个数据，截取前4个
            m4HistorySkinList.add(mList.get(0));
            m4HistorySkinList.add(mList.get(1));
            m4HistorySkinList.add(mList.get(2));
            m4HistorySkinList.add(mList.get(3));
        }
    }

    /**
     * 显示最外层的历史
     */
    private void showHistory(List<DermalSkinInfo> historyList, int nSel) {
        // Slots with a record show its thumbnail and time, the slot right after the last record
        // shows a placeholder, and later slots are hidden; e.g. two records fill slots 0 and 1,
        // slot 2 shows the placeholder and slot 3 is hidden.
        int i = 0;
        for (View viewHis : m4HistoryView) {
            ImageView img = (ImageView) viewHis.findViewWithTag("img");
            TextView tv_time = (TextView) viewHis.findViewWithTag("time");
            View sq_view = viewHis.findViewWithTag("l_view");

            //step: 设置4个layout可见，各子view可见
            viewHis.setVisibility(View.VISIBLE);
            // Every slot's highlight is reset first, so only the slot at nSel carries it after a
            // reselection.
            sq_view.setBackgroundResource(R.color.white);

            //step: 设置图片和内容
            if (i < historyList.size()) {
                tv_time.setVisibility(View.VISIBLE);

                DermalSkinInfo info = historyList.get(i);
                if (i == nSel) {
                    sq_view.setBackgroundResource(R.mipmap.dermal_skin_select_status);
                }
                //显示缩略图，字和时间
                ImageLoader.getInstance().displayImage(info.getThumbImg(), img);

                // Dashes in the date become slashes and the time keeps its first five characters,
                // so hh:mm:ss becomes hh:mm; the time must be at least five characters long.
                String time = info.getDate().replace("-", "/") + " " + info.getTime().substring(0, 5);
                tv_time.setText(time);
            } else if (i == historyList.size()) {//数据后的第一个位置显示默认图
                tv_time.setVisibility(View.INVISIBLE);
                img.setImageResource(R.mipmap.dermal_histroy_item_def);
            } else {//隐藏掉
                viewHis.setVisibility(View.INVISIBLE);
            }

            i++;
        }

        //新的选择
        showTriangle(nSel);
    }

    //底部显示三角选择状态，
    private void showTriangle(int nSel) {
        // Places the arrow under slot nSel from measured widths and positions, so it only lands
        // correctly once layout has run.
        if (img_arrow != null) {
            img_arrow.setVisibility(View.VISIBLE);

            float arrow_w = img_arrow.getWidth();

            float pic_w = findViewById(R.id.layout_history_01).getWidth();
            float pre_w = findViewById(R.id.layout_history_01).getX();//第一个三角距离左边的宽度
            float space_w = findViewById(R.id.layout_history_02).getX() - findViewById(R.id.layout_history_01).getX() - pic_w;

            //STEP: 根据选中哪一个来设置距离左边的偏移距离
            // 作原始点坐标+上面的item图片宽度+右边空白间隔*选中的个数+（图片宽度-三角形宽度）/ 2
            float img_x = pre_w + nSel * pic_w + nSel * space_w + (pic_w - arrow_w) / 2;

            img_arrow.setX(img_x);
        }
    }

    /**
     * 点击每一个历史小图时，展示对应的那条数据
     */
    private void initHisEvent() {
        // Each slot switches to its record only if one exists there and it is not already
        // selected; the current mode is kept.
        View view1 = findViewById(R.id.layout_history_01);
        View view2 = findViewById(R.id.layout_history_02);
        View view3 = findViewById(R.id.layout_history_03);
        View view4 = findViewById(R.id.layout_history_04);

        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_d2Guide.getVisibility() != View.VISIBLE) {
                    if (m4HistorySkinList.size() >= 1 && currIndex != 0) {
                        currIndex = 0;
                        mCurrentSel = m4HistorySkinList.get(currIndex);
                        showAnalyseRes(skin_mode);
                        showHistory(m4HistorySkinList, currIndex);
                        showPicMod(true, true, skin_mode, mCurrentSel);
                    }
                }
            }
        });
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_d2Guide.getVisibility() != View.VISIBLE) {
                    if (m4HistorySkinList.size() >= 2 && currIndex != 1) {
                        currIndex = 1;
                        mCurrentSel = m4HistorySkinList.get(currIndex);
                        showAnalyseRes(skin_mode);
                        showHistory(m4HistorySkinList, currIndex);
                        showPicMod(true, true, skin_mode, mCurrentSel);
                    }
                }
            }
        });
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_d2Guide.getVisibility() != View.VISIBLE) {
                    if (m4HistorySkinList.size() >= 3 && currIndex != 2) {
                        currIndex = 2;
                        mCurrentSel = m4HistorySkinList.get(currIndex);
                        showAnalyseRes(skin_mode);
                        showHistory(m4HistorySkinList, currIndex);
                        showPicMod(true, true, skin_mode, mCurrentSel);
                    }
                }
            }
        });
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_d2Guide.getVisibility() != View.VISIBLE) {
                    if (m4HistorySkinList.size() >= 4 && currIndex != 3) {
                        currIndex = 3;
                        mCurrentSel = m4HistorySkinList.get(currIndex);
                        showAnalyseRes(skin_mode);
                        showHistory(m4HistorySkinList, currIndex);
                        showPicMod(true, true, skin_mode, mCurrentSel);
                    }
                }
            }
        });
    }

    // 将json 字符串转换为 List
    private List<DermalSkinInfo> convertToListDermal(String listjson) {
        // Parses a JSON array of records; Gson returns null for null input.
        Gson gson = new Gson();
        Type typeOfT = new TypeToken<List<DermalSkinInfo>>() {
        }.getType();
        return gson.fromJson(listjson, typeOfT);
    }

    /**
     * Highlighted position in m4HistorySkinList; reset to 0 whenever a new list arrives.
     */
    private int currIndex = 0;//当前选择的点点

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //正常
        if (resultCode == RESULT_OK) {//正常返回才处理
            // The history screen returns its own record list and chosen index; the list here is
            // replaced, not merged.
            if (requestCode == REQ_MORE_HIS) {//查看历史返回
                String m4ListJson = data.getStringExtra("m4ListJson");

                m4HistorySkinList.clear();
                m4HistorySkinList = convertToListDermal(m4ListJson);

                currIndex = data.getIntExtra("selIndex", 0);
                mCurrentSel = m4HistorySkinList.get(currIndex);
                showHistory(m4HistorySkinList, currIndex);
                // Always switches to speckle mode for the chosen record.
                skinModeClicked(mListModeView.get(0));//默认第一个按钮
            }

            //拍照完成后,新的照片地址
            if (requestCode == REQ_TAKE_PIC) {
                // The upload starts first, then the fragment shows the local photo on both sides
                // until results arrive.
                strNewPicPath = data.getStringExtra("newPicPath");
                upLoadSkinImg(strNewPicPath);
                maskFragment.strLeftImgUrl = "file://" + strNewPicPath;
                maskFragment.strRightImgUrl = maskFragment.strLeftImgUrl;
                maskFragment.updateView(true);
            }
        } else {
            //可能是历史页面，点击了返回
            if (requestCode == REQ_MORE_HIS && data != null) {
                if (data.hasExtra("bPageAllDel")) {
                    boolean bPageAllDel = data.getBooleanExtra("bPageAllDel", false);
                    if (bPageAllDel) {//清空
                        // 检测是否还有历史
                        DataFromServer.getDermalSkinHistory(REQ_CHECK_HAS_HIS, getCommonViewOpt(), getHandler(), this, 1, this);
                    }
                }
            }
        }
    }

    //初始化产品化妆品推荐界面
    private void initTuijianProduct() {
        FragmentManager fm = getSupportFragmentManager();
        // A fragment restored by the manager is reused instead of a second one being added.
        productFragment = (SkinTuijianProdFragment) fm.findFragmentById(R.id.framelayout_dermal_products);
        if (productFragment == null) {
            productFragment = new SkinTuijianProdFragment();
            fm.beginTransaction().add(R.id.framelayout_dermal_products, productFragment).commit();
        }
    }

    //展示原理
    private View layout_explain;
    /**
     * Toggle state kept across calls; showExplain attaches a new listener each time, but this flag
     * keeps its value.
     */
    private boolean bshow_explain = false;

    /**
     * Sets the explanation text for the mode from mCurrentSel and makes the suggest image show or
     * hide the explanation panel.
     */
    private void showExplain(int nMod) {//0是斑点，1是敏感
        layout_explain = findViewById(R.id.layout_yuanli);

        final TextView tv_explain = (TextView) findViewById(R.id.tv_yuanli);
        final ImageView img_suggest = (ImageView) findViewById(R.id.img_suggest);

        //step: 显示内容
        if (nMod == 0) {//斑点
            tv_explain.setText(mCurrentSel.getSpeckleExplain());
        } else {//敏感
            tv_explain.setText(mCurrentSel.getSensitiveExplain());
        }

        //step: 显示按钮--图片点击
        img_suggest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (img_d2Guide.getVisibility() != View.VISIBLE) {
                    //step: 显示隐藏原理
                    if (!bshow_explain) {
                        layout_explain.setVisibility(View.VISIBLE);
                        bshow_explain = true;
                    } else {
                        layout_explain.setVisibility(View.GONE);
                        bshow_explain = false;
                    }
                }
            }
        });
    }

    /**
     * 显示分析结果
     */
    private void showResultAndAdvice(int nMod) {
        // Fills the tag name, level, face icon and reason and advice text for the mode; degrees
        // 1..5 map to icons 05..01 in reverse, and any other value leaves the previous icon in
        // place.
        final TextView tv_tagName = (TextView) findViewById(R.id.tv_tagName);
        final TextView tv_level = (TextView) findViewById(R.id.tv_level);
        final ImageView img_emoj = (ImageView) findViewById(R.id.img_emoj);
        final TextView tv_tip_content = (TextView) findViewById(R.id.tv_tip_content);

        //step: 设置内容
        if (nMod == 0) {//斑点
            tv_tagName.setText("斑点淡化");
            tv_level.setText(mCurrentSel.getSpeckleTag());

            //表情设置
            if (mCurrentSel.getSpeckleDegree().equals("1")) {
                img_emoj.setImageResource(R.mipmap.emoj_history_05);
            } else if (mCurrentSel.getSpeckleDegree().equals("2")) {
                img_emoj.setImageResource(R.mipmap.emoj_history_04);
            } else if (mCurrentSel.getSpeckleDegree().equals("3")) {
                img_emoj.setImageResource(R.mipmap.emoj_history_03);
            } else if (mCurrentSel.getSpeckleDegree().equals("4")) {
                img_emoj.setImageResource(R.mipmap.emoj_history_02);
            } else if (mCurrentSel.getSpeckleDegree().equals("5")) {
                img_emoj.setImageResource(R.mipmap.emoj_history_01);
            }

            String tipContent = "【原因】" + mCurrentSel.getSpeckleReason() + "\n【建议】" + mCurrentSel.getSpeckleAdvice();
            tv_tip_content.setText(tipContent);
        } else {//敏感
            tv_tagName.setText("敏感修复");
            tv_level.setText(mCurrentSel.getSensitiveTag());

            if (mCurrentSel.getSensitiveDegree().equals("1")) {
                img_emoj.setImageResource(R.mipmap.emoj_history_05);
            } else if (mCurrentSel.getSensitiveDegree().equals("2")) {
                img_emoj.setImageResource(R.mipmap.emoj_history_04);
            } else if (mCurrentSel.getSensitiveDegree().equals("3")) {
                img_emoj.setImageResource(R.mipmap.emoj_history_03);
            } else if (mCurrentSel.getSensitiveDegree().equals("4")) {
                img_emoj.setImageResource(R.mipmap.emoj_history_02);
            } else if (mCurrentSel.getSensitiveDegree().equals("5")) {
                img_emoj.setImageResource(R.mipmap.emoj_history_01);
            }

            String tipContent = "【原因】" + mCurrentSel.getSensitiveReason() + "\n【建议】" + mCurrentSel.getSensitiveAdvice();
            tv_tip_content.setText(tipContent);
        }
    }

    //展示分析结果
    private void showAnalyseRes(int nMod) { //传入斑点还是敏感,0是斑点，1是敏感
        // Shows the panel and its texts, then selects rating position 5 - degree; e.g. degree 1
        // selects position 4 and degree 5 selects position 0, and a degree outside 1..5 leaves no
        // position selected.
        layout_suggest.setVisibility(View.VISIBLE);

        //step: 显示原理
        showExplain(nMod);
        //step: 分析结果
        showResultAndAdvice(nMod);

        //step: 选择按钮
        if (nMod == 0) {
            int index = 5 - Common.parseInt(mCurrentSel.getSpeckleDegree());
            setMyState(index);
        } else {
            int index = 5 - Common.parseInt(mCurrentSel.getSensitiveDegree());
            setMyState(index);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        // Every screen update from a server answer lands here on the handler, keyed by the codes
        // posted from the two callbacks below.
        switch (msg.what) {
            // Resets the selection to 0, then either completes a pending analysis or, when none is
            // pending, shows the list directly.
            case REQ_UPLOAD: {//历史列表返回
                String strJson = msg.getData().getString("ret");
                mList.clear();
                mList.addAll(DataConvert.getDermalInfoList(strJson));
                currIndex = 0;
                //step: 获得前四个，对象放入mHistoryList中
                get4ShowData();

                //上传完了没？动画最少要显示5秒
                if (!strNewPicPath.isEmpty()) {//展示分析过程中的数据，然后弹出框显示分析结果
                    bUploadFinish = true;
                    if (bUsed5Second) {
                        analyseIngDlg.setResult(Common.parseInt(m4HistorySkinList.get(0).getSpeckleDegree()));
                        strNewPicPath = "";
                    }
                } else {//从历史进来
                    //step: 赋值4个数据，展示出来
                    showHistory(m4HistorySkinList, currIndex);
                    // Expects the list to hold at least one record.
                    mCurrentSel = m4HistorySkinList.get(0);
                    skinModeClicked(mListModeView.get(0));
                }

            }
            break;
            // Posted by OnRunFinish after a successful upload; the history fetch lands back in the
            // REQ_UPLOAD case with a fresh list.
            case 83: {//上传成功，拉取最新的检测记录
                DataFromServer.getDermalSkinHistory(REQ_GET_LATEST_LIST, null, getHandler(), this, 1, this);
            }
            break;
            // Upload failed: the analysis is abandoned and a dialog offers cancel or retake.
            // Without an earlier record, cancel opens the empty-state screen and retake closes
            // this screen before asking for the camera; with one, the newest record is shown again
            // first.
            case 84:// 上传失败
            {
                analyseIngDlg.dismiss();
                strNewPicPath = "";
                final MyAlertDialog dlg = new MyAlertDialog(DermalSkinDataActivity.this);
                dlg.getDlg().setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (dlg.isCancel()) { // 取消----跳转到无图界面
                            if (mCurrentSel == null) {
                                Intent i = new Intent(DermalSkinDataActivity.this, NoDermalSkinDataActivity.class);
                                i.putExtra("noData", true);
                                startActivity(i);
                                finish();
                            } else {
                                mCurrentSel = m4HistorySkinList.get(0);
                                skinModeClicked(mListModeView.get(0));
                            }
                        } else { // 重拍----继续启动照相
                            if (mCurrentSel != null) {
                                mCurrentSel = m4HistorySkinList.get(0);
                                skinModeClicked(mListModeView.get(0));
                                startCameraActivity(true);
                            } else {
                                // CameraActivity is told the capture did not start from here,
                                // since this screen is closing.
                                finish();
                                startCameraActivity(false);
                            }
                        }
                    }
                });

            }
            break;
            // Recommended products; the fragment's clicks stay off while the guide is visible.
            case 85: {
                String strJson = msg.getData().getString("ret");

                //STEP: 产品获取成功
                productFragment.setData(strJson);
                productFragment.setbClickEnable(img_d2Guide.getVisibility() != View.VISIBLE);
            }
            break;
            // Check after deletions: an empty list closes this screen and opens the empty-state
            // screen, and a non-empty one changes nothing here.
            case 86: {
                String strJson = msg.getData().getString("ret");
                List<DermalSkinInfo> listTmp = DataConvert.getDermalInfoList(strJson);
                if (listTmp.size() == 0) {
                    finish();
                    // 全删除后自动进入 无图界面
                    Intent i = new Intent(DermalSkinDataActivity.this, NoDermalSkinDataActivity.class);
                    startActivity(i);
                }
            }
            break;
            // Other codes, including the 45 posted on failures, are not handled here.
            default:
                return;
        }
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onUserNeedLogout() {
        // The session can no longer be used, so the home screen is opened.
        Common.gotoHome(DermalSkinDataActivity.this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    //服务器运行结束回调--数据上传
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Turns the upload answer into message 83 on success or 84 on failure; for other request
        // codes, only a failure posts 45.
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == REQ_UPLOAD) {
                Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 83);
            }
        } else {
            if (nReqCode == REQ_UPLOAD)
                Common.sendMessage(this.getHandler(), DataConvert.getErrorJson(strRet), 84);
            else
                Common.sendMessage(this.getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    //服务器运行结束回调---历史数据获取
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // Routes fetch results: the latest list as REQ_UPLOAD, the deletion check as 86 and
        // products as 85; any failure posts 45.
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == REQ_GET_LATEST_LIST) {
                Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), REQ_UPLOAD);
            } else if (nReqCode == REQ_CHECK_HAS_HIS) {
                Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 86);
            } else if (nReqCode == REQ_GET_RECOMMEND) {
                Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), 85);
            }
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }
}

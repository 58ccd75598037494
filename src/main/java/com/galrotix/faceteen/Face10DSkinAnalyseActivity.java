/*
 * Shows one skin analysis tag at a time as a pair of images compared in MaskFragment, with a
 * slider, a strip of tags and an optional explanation panel. onCreate reads the intent extras,
 * fills the static tag-name list from skinInfoNew and fills the explanation map. It then builds
 * the views, restores the saved tag and mode, and selects a tag. Selecting a tag through
 * onclickTag resets the panels and calls onSkinAnalyse(false). That call picks the left and right
 * image URLs for the current tag and mode. The bar's mode button calls onSkinAnalyse(true)
 * instead, which flips the mode first. Tags in skinInfoNew and skinInfoOld are matched by list
 * position.
 */
package com.galrotix.faceteen;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrotix.bean.Face10DAnalyseInfoResult;
import com.galrotix.bean.Face10DAnalyseTag;
import com.galrotix.bean.SpannableText;
import com.galrotix.cloud.MaskFragment;
import com.galrotix.cloud.SkinYuanliPopupWindow;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Face10DSkinAnalyseActivity extends Face10DSkinActionBarActivity {
	private RecyclerView list_skinName;
	private View layout_seekbar;
	private View layout_water;
	private TextView tv_water;
	private SeekBar seekBar_transp;
	private MaskFragment maskFragment;
	private HorizontalScrollView mScrollView;
	private Face10DAnalyseInfoResult skinInfoNew; // 当前皮肤信息
	private Face10DAnalyseInfoResult skinInfoOld; // 上次皮肤的信息
	/**
	 * Explanation text keyed by tag name without line breaks; filled from yuanliJson, then
	 * overwritten by desc entries.
	 */
	private Map<String, String> mapYuanli = new HashMap<String, String> ();
	private ArrayList<View> viewListSkinTxt = new ArrayList<View>();
	private String currenSelTagName = "";
	/**
	 * Static, so every instance and every caller of getSkinAnalyseTitleList sees the names from
	 * the latest onCreate that received skinInfoNew.
	 */
	private static final List<String> titleList = new ArrayList<String>();
	public static  List<String> getSkinAnalyseTitleList() {
		return titleList;
	}
		
	private int nNormalWidth = 50;
	private int nBigWidth = 60;
	private TextView tv_yuanli;
	private View layout_yuanli;
	private View layout_skin; // seekbar 之上的所有皮肤检测数据
	private boolean bAnaylse = true; // 是否是对比模式

	@Override
	@SuppressWarnings("unchecked")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faceteen_activity_skinanalyse);

		FragmentManager fm = getSupportFragmentManager();
		maskFragment = (MaskFragment) fm.findFragmentById(R.id.activity_main_mask_framelayout);
		if (maskFragment == null) {
			maskFragment = new MaskFragment();
			fm.beginTransaction().add(R.id.activity_main_mask_framelayout, maskFragment).commit();
		}			
		String strTitle = "";
		// skinInfoNew is required: initView and the adapter dereference it and its first tag.
		Bundle bundle = getIntent().getExtras(); // 接收参数		
		if(bundle != null && bundle.containsKey("title")) {
			strTitle = bundle.getString("title");
			setTitle(strTitle);
		}
		if(bundle != null && bundle.containsKey("yuanliJson")) {
			mapYuanli.putAll(DataConvert.getSkinYuanli(bundle.getString("yuanliJson")));
		}			
		if(bundle != null && bundle.containsKey("skinInfoOld")) {
			skinInfoOld = (Face10DAnalyseInfoResult) bundle.getSerializable("skinInfoOld");
		}	
		if(bundle != null && bundle.containsKey("skinInfoNew")) {
			skinInfoNew = (Face10DAnalyseInfoResult) bundle.getSerializable("skinInfoNew");			
			// Must be filled before the desc loop and initView, which both index into it by
			// position.
			titleList.clear();
			for(Face10DAnalyseTag tag : skinInfoNew.getTagList()) {
				titleList.add(tag.getTagNameEn());
			}
		}			
		
		if(bundle != null && bundle.containsKey("desc")) {			
			ArrayList<String> arr = bundle.getStringArrayList("desc");
			// Entry i is stored under tag name i, so desc may hold no more entries than
			// skinInfoNew has tags.
			for(int i = 0; i < arr.size(); i++) {
				String value = arr.get(i);
				mapYuanli.put(getSkinAnalyseTitleList().get(i), value);
			}
		}		
		
		initTitleEvent();
		initView();
		
		// This is -1 when the intent title matches no tag name.
		int inIndex = titleList.indexOf(strTitle);
		if (savedInstanceState != null) { 
			bAnaylse = savedInstanceState.getBoolean("bAnaylse");
			inIndex = savedInstanceState.getInt("currentViewIndex");
			boolean bShowYanli = savedInstanceState.getBoolean("bShowYanli");
			
			if(bShowYanli) {
				layout_yuanli.setVisibility(View.VISIBLE);
				String strCurrent = titleList.get(inIndex);
				// The key drops newlines, matching the lookup in setYuanliText.
				tv_yuanli.setText(mapYuanli.get(strCurrent.replace("\n", "")));
			} else
			{
				layout_yuanli.setVisibility(View.GONE);
			}
		}
		
		// Syncs the bar icon with the restored mode; later presses flip the icon and bAnaylse
		// together, so they stay in step.
		setAnalyseModeBtn(bAnaylse);
		
		// inIndex becomes the highlighted item; -1 highlights none.
		face10DSkinNameAdapter = new Face10DSkinNameAdapter(this, skinInfoNew.getTagList(), inIndex);
		list_skinName.setAdapter(face10DSkinNameAdapter);		
		face10DSkinNameAdapter.setOnClick(new Face10DSkinNameAdapter.ItemClikc() {
			@Override
            public void onItemClick(View view, int position) {
            	onclickTag(getSkinAnalyseTitleList().get(position));
            	// Runs after onclickTag so the strip highlight moves only once the screen has
            	// switched tags.
            	face10DSkinNameAdapter.setCurrenSelIndex(position);
            }
		});
		
		// Selects the restored tag after a restore, otherwise the tag from the intent title.
		onclickTag(savedInstanceState != null && inIndex >= 0 ? titleList.get(inIndex) : strTitle);
		list_skinName.scrollToPosition(inIndex);
	}
		
	private void onclickTag(String name) {
		// Seekbar is made visible here before onSkinAnalyse, which may hide it again in single
		// mode when there is no older result.
		setTitle(name);
		currenSelTagName = name;
		setYuanliText();
		showBtnAnalyse(true);
		layout_skin.setVisibility(View.VISIBLE);
		layout_water.setVisibility(View.GONE);
		layout_seekbar.setVisibility(View.VISIBLE);
		// false reloads images for the new tag without flipping the comparison mode.
		onSkinAnalyse(false);
	}
	
	private void setWidth(TextView v, boolean bBig) {
		if(v != null) {
			android.view.ViewGroup.LayoutParams lp = v.getLayoutParams();
			int nWidth = nNormalWidth;
			int nResStyle = R.style.skin_txt;
			if(bBig) {
				nWidth = nBigWidth;
				nResStyle = R.style.skin_txt_sel;
			} 
			// Sets a square size of 50 dip, or 60 dip for the selected style, converted to pixels
			// through Common.dip2px.
			nWidth = Common.dip2px(this, nWidth);
			lp.width = nWidth; lp.height = nWidth;
			v.setLayoutParams(lp);
			v.setTextAppearance(this, nResStyle);
		}
	}
	
	private Face10DSkinNameAdapter face10DSkinNameAdapter;	
	
	@Override
	public void netErrorReLoad() {
	}
	
	@Override
	public void onMyRefresh() {		
	}
	
	@Override
	public void dispatchHandler(Message msg) {		
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {
		// Stores -1 if the current name is not in the tag list; onCreate reads the same three keys
		// back.
		outState.putInt("currentViewIndex", getSkinAnalyseTitleList().indexOf(currenSelTagName));
		outState.putBoolean("bAnaylse", bAnaylse);
		outState.putBoolean("bShowYanli", layout_yuanli.getVisibility() == View.VISIBLE);
	}
	
	@Override
	public void onUserNeedLogout() {
	}
	
	@Override
	public void onMyLoadMore() {
	}
	
	private void initTitleEvent() {
		View img_suggest = findViewById(R.id.img_suggest);
		img_suggest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(layout_yuanli.getVisibility() != View.VISIBLE) {
					layout_yuanli.setVisibility(View.VISIBLE);						
					// Called only after VISIBLE because setYuanliText writes nothing while the
					// panel is hidden.
					setYuanliText();
				} else
				{
					layout_yuanli.setVisibility(View.GONE);
				}				
			}
		});
	}
	
	SkinYuanliPopupWindow popWindow;
	private void setYuanliText() {
		// Skipped while the panel is hidden; the click that shows it refreshes the text.
		if(tv_yuanli != null && layout_yuanli != null && layout_yuanli.getVisibility() == View.VISIBLE) {			
			tv_yuanli.setText(mapYuanli.get(currenSelTagName.replace("\n", "")));
		}
	}
	private void initView() {	
		layout_seekbar = findViewById(R.id.layout_seekbar);
		layout_yuanli = findViewById(R.id.layout_yuanli);
		layout_yuanli.setVisibility(View.GONE);
		tv_yuanli = (TextView) layout_yuanli.findViewById(R.id.tv_yuanli);
		
		mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		layout_water = findViewById(R.id.layout_water);
		tv_water = (TextView)findViewById(R.id.tv_water);
		layout_skin = findViewById(R.id.layout_skin);
		findViewById(R.id.layout_shuifenNew);
		
		seekBar_transp = (SeekBar) findViewById(R.id.seekBar_transp);
		seekBar_transp.setMax(100);
		// The range is 0 to 100 and starts at 50; the listener is attached afterwards, so this
		// initial value is never pushed to maskFragment.
		seekBar_transp.setProgress(50);
		seekBar_transp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			@SuppressLint("NewApi")
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {					
				// Only user drags change the mask; programmatic progress changes are ignored.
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
						
		// Collects the views under the scroll view whose content description contains skin_txt, in
		// layout order; each one gets the tag name at its position.
		mScrollView.findViewsWithText(viewListSkinTxt, "skin_txt", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		
		int i = 0;
		for (View v : viewListSkinTxt) {			
			TextView view = (TextView) v;			
			view.setText(getSkinAnalyseTitleList().get(i++));
		}	
		
		list_skinName = (RecyclerView) findViewById(R.id.list_skinName);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		list_skinName.setLayoutManager(linearLayoutManager);
		
		// Example: a first-tag score of 85 gives "85%", spanned [0,2) in the large style and [2,3)
		// for the percent sign in the small style.
		String strTextShow = skinInfoNew.getTagList().get(0).getScore() + "%";
		List<SpannableText> list = new ArrayList<SpannableText> ();
		list.add(new SpannableText(R.style.px135_021e2d, 0, strTextShow.indexOf("%")));
		list.add(new SpannableText(R.style.px36_021e2d, strTextShow.indexOf("%"), strTextShow.length()));
		Common.setTextSpannable(tv_water, strTextShow, list);
	}
	
	@Override
	public void onSkinAnalyse(boolean bChange) {
		if(bChange) {
			// true comes from the bar button and flips the mode; false comes from tag selection
			// and keeps the mode.
			bAnaylse = !bAnaylse;
		}
		String currenSelTagName = this.currenSelTagName;
		int index = getSkinAnalyseTitleList().indexOf(this.currenSelTagName);
		// Comparison mode shows source images: either zero versus source of the new result, or old
		// source versus new source when an older result exists.
		if(bAnaylse) {				
			layout_seekbar.setVisibility(View.VISIBLE);
			if(skinInfoOld == null) {			
				maskFragment.strRightImgUrl = skinInfoNew.getTagList().get(index).getSourceImg();
				maskFragment.strLeftImgUrl = skinInfoNew.getTagList().get(index).getZeroImg();
			} else 
			{
				//显示上次检测数据					
				maskFragment.strLeftImgUrl = skinInfoOld.getTagList().get(index).getSourceImg();
				maskFragment.strRightImgUrl = skinInfoNew.getTagList().get(index).getSourceImg();
			}
		} else
		{
			// Single mode always shows the new zero image on the right; only without an older
			// result is the slider hidden, since both sides then show the same image.
			if(skinInfoOld == null) {			
				layout_seekbar.setVisibility(View.INVISIBLE);
				//不显示滑动条
				maskFragment.strLeftImgUrl = skinInfoNew.getTagList().get(index).getZeroImg();
			} else 
			{					
				//显示上次检测数据					
				maskFragment.strLeftImgUrl = skinInfoOld.getTagList().get(index).getZeroImg();
			}
			maskFragment.strRightImgUrl = skinInfoNew.getTagList().get(index).getZeroImg();
		}
		// commit() is asynchronous, so during onCreate the fragment may not be added yet; the URLs
		// then stay in its fields and updateView is skipped.
		if(maskFragment.isAdded()) {
			maskFragment.updateView(true);
		}
	}
	
}

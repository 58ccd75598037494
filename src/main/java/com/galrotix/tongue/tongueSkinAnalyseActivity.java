/*
 * Shows one of eight tongue analysis categories as a pair of images in a MaskFragment, chosen from
 * a row of eight bottom labels. onCreate reads a title, description texts and one or two
 * tongueSkinInfo records from the intent extras, builds the views, then clicks the label for the
 * starting category. Each click updates the label states, title and description panel, then calls
 * onSkinAnalyse. That method picks the left and right image URLs, analysed or original and old or
 * new, and refreshes the fragment. The selected label and the bAnaylse mode are saved and restored
 * when the activity is recreated, and the seek bar sets the fragment's blend level.
 */
package com.galrotix.tongue;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrotix.MyApplication;
import com.galrotix.actionbar.MySkinActionBarActivity;
import com.galrotix.bean.tongueSkinInfo;
import com.galrotix.cloud.MaskFragment;
import com.galrotix.cloud.SkinYuanliPopupWindow;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class tongueSkinAnalyseActivity extends MySkinActionBarActivity {

	private MaskFragment maskFragment;
	private HorizontalScrollView mScrollView;
	private TextView currentView;
	/**
	 * The eight bottom labels in display order; a position here is also a position in the title
	 * list.
	 */
	private List<TextView> viewList = new ArrayList<TextView>();
	private View layout_seekbar, layout_yuanli, layout_VS;
	private TextView tv_yuanli;
	private TextView textView_shuifenOld, textView_shuifenNew;
	private View layout_shuifenOld, layout_skin,layout_shuifen;
	private tongueSkinInfo skinInfoOld, skinInfoNew;
	SkinYuanliPopupWindow popWindow;
	/**
	 * Static, so all instances share it; it is filled lazily by getSkinAnalyseTitleList.
	 */
	private static final List<String> titleList = new ArrayList<String>();
	/**
	 * Description text keyed by category title, with line breaks removed from the title.
	 */
	private Map<String, String> mapYuanli = new HashMap<String, String>();
	/**
	 * Filled in initView; position k is the label for category k.
	 */
	private ArrayList<View> viewListSkinTxt = new ArrayList<View>();
	private ArrayList<View> viewListStateTtxt = new ArrayList<View>();
	private int nNormalWidth = 50;
	private int nBigWidth = 60;
	/**
	 * True shows analysed images, false the original ones; only onSkinAnalyse(true) flips it.
	 */
	private boolean bAnaylse = true;
	private SeekBar seekBar_transp;

	/**
	 * Builds the list once from string resources with line breaks stripped; later calls return the
	 * same list, whose order 0..7 matches viewList.
	 */
	public static List<String> getSkinAnalyseTitleList() {
		if (titleList.size() == 0) {
			titleList.clear();
			titleList.add(MyApplication.getContext()
					.getString(R.string.tongueanalyse_type_0).replace("\n", ""));
			titleList.add(MyApplication.getContext()
					.getString(R.string.tongueanalyse_type_1).replace("\n", ""));
			titleList.add(MyApplication.getContext()
					.getString(R.string.tongueanalyse_type_2).replace("\n", ""));
			titleList.add(MyApplication.getContext()
					.getString(R.string.tongueanalyse_type_3).replace("\n", ""));
			titleList.add(MyApplication.getContext()
					.getString(R.string.tongueanalyse_type_4).replace("\n", ""));
			titleList.add(MyApplication.getContext()
					.getString(R.string.tongueanalyse_type_5).replace("\n", ""));
			titleList.add(MyApplication.getContext()
					.getString(R.string.tongueanalyse_type_6).replace("\n", ""));
			titleList.add(MyApplication.getContext()
					.getString(R.string.tongueanalyse_type_7).replace("\n", ""));
		}
		return titleList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongueactivity_skinanalyse);
		// Reuses a fragment already restored into the container after recreation, so a second one
		// is not added on top.
		FragmentManager fm = getSupportFragmentManager();
		maskFragment = (MaskFragment) fm
				.findFragmentById(R.id.activity_main_mask_framelayout);
		if (maskFragment == null) {
			maskFragment = new MaskFragment();
			fm.beginTransaction()
					.add(R.id.activity_main_mask_framelayout, maskFragment)
					.commit();
		}

		String strTitle = getSkinAnalyseTitleList().get(0);
		Bundle bundle = getIntent().getExtras();
		// The title extra must equal one of the titles exactly, because indexOf below uses it to
		// pick the starting label.
		if (bundle != null && bundle.containsKey("title")) {
			strTitle = bundle.getString("title");
			this.setTitle(strTitle);
		}
		if (bundle != null && bundle.containsKey("yuanliJson")) {
			mapYuanli.putAll(DataConvert.getSkinYuanli(bundle
					.getString("yuanliJson")));
		}
		if (bundle != null && bundle.containsKey("desc")) {
			// Entry i describes the title at position i, so at most eight entries fit; these are
			// put after yuanliJson and override it for the same title.
			ArrayList<String> arr = bundle.getStringArrayList("desc");
			for (int i = 0; i < arr.size(); i++) {
				mapYuanli.put(getSkinAnalyseTitleList().get(i), arr.get(i));
			}
		}
		if (bundle != null && bundle.containsKey("skinInfoOld")) {
			skinInfoOld = bundle.getParcelable("skinInfoOld");
		}
		if (bundle != null && bundle.containsKey("skinInfoNew")) {
			skinInfoNew = bundle.getParcelable("skinInfoNew");
		}
		initTitleEvent();
		initView();
		initBottomViews();
		int inIndex = getSkinAnalyseTitleList().indexOf(strTitle);
		// On recreation, the saved index and mode take precedence over the title extra.
		if (savedInstanceState != null) {
			bAnaylse = savedInstanceState.getBoolean("bAnaylse");
			int n = savedInstanceState.getInt("currentViewIndex");
			if(inIndex != n){
				inIndex = n;
				// Posted so the scroll runs after layout; a saved index of 4 or more (the fifth
				// label onward) scrolls as far right as the content allows.
				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						if(n >= 4)
							mScrollView.smoothScrollTo(3000, 0);
					}
				});
			}
			layout_yuanli.setVisibility(View.VISIBLE);
			String strCurrent = getSkinAnalyseTitleList().get(inIndex);
			tv_yuanli.setText(mapYuanli.get(strCurrent.replace("\n", "")));
		}
		// In analysed mode, the action bar button is relabelled to offer the other view, and its
		// icon is hidden.
		if(bAnaylse){
			TextView tv_analyse = (TextView) actionBar.getCustomView().findViewById(R.id.tv_analyse);
			tv_analyse.setText("原图");
			actionBar.getCustomView().findViewById(R.id.imageView_analyse).setVisibility(View.GONE);
		}
		// Runs the same handler as a user tap, which also loads the images through
		// onSkinAnalyse(false). It needs initView and initBottomViews to have run first.
		viewList.get(inIndex).performClick();
	}

	/**
	 * Makes the label square, 50 dp normally or 60 dp when selected, and switches its text style
	 * to match.
	 */
	private void setWidth(TextView v, boolean bBig) {
		if (v != null) {
			ViewGroup.LayoutParams lp = v.getLayoutParams();
			int nWidth = nNormalWidth;
			int nResStyle = R.style.skin_txt;
			if (bBig) {
				nWidth = nBigWidth;
				nResStyle = R.style.skin_txt_sel;
			}
			nWidth = Common.dip2px(this, nWidth);
			lp.width = nWidth;
			lp.height = nWidth;
			v.setLayoutParams(lp);
			v.setTextAppearance(this, nResStyle);
		}
	}

	private void initBottomViews() {
		viewList.add((TextView) findViewById(R.id.textView1));
		viewList.add((TextView) findViewById(R.id.textView2));
		viewList.add((TextView) findViewById(R.id.textView3));
		viewList.add((TextView) findViewById(R.id.textView4));
		viewList.add((TextView) findViewById(R.id.textView5));
		viewList.add((TextView) findViewById(R.id.textView6));
		viewList.add((TextView) findViewById(R.id.textView7));
		viewList.add((TextView) findViewById(R.id.textView8));

		// Tags start at -1, so the handler indexes lists with n + 1
		int i = -1;
		for (View view : viewList) {
			view.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clicked) {
					// For example, the fourth label carries tag 2, so it addresses index 3 in the
					// label and title lists.
					int n = (Integer) clicked.getTag();
					// Resets every label, then disables only the one for this category and shows
					// its state text, which is read from skinInfoNew, so that record must be
					// present.
					for (View v : viewListSkinTxt) {
						v.setEnabled(true);
					}
					for (View v : viewListStateTtxt) {
						v.setVisibility(View.INVISIBLE);
					}
					viewListSkinTxt.get(n+1).setEnabled(false);
					viewListStateTtxt.get(n+1).setVisibility(View.VISIBLE);
					((TextView) (viewListStateTtxt.get(n+1)))
					.setText(skinInfoNew.getTagStateTxt(n + 1));
					// The first click also scrolls; n >= 3 means index 4 or later, the same
					// threshold as the restore path in onCreate.
					if (currentView == null) {
						currentView = (TextView) clicked;
						clicked.setEnabled(false);
						mScrollView.post(new Runnable() {
							@Override
							public void run() {
								if(n >= 3)
									mScrollView.smoothScrollTo(3000, 0);
							}
						});
					} else {
						// A disabled label marks the selection, so the previous one is re-enabled.
						if (currentView != clicked) {
							currentView.setEnabled(true);
							clicked.setEnabled(false);
							currentView = (TextView) clicked;

						}
					}
					tongueSkinAnalyseActivity.this.setTitle(getSkinAnalyseTitleList().get(n+1));
					setYuanliText();
					showBtnAnalyse(true);
					layout_skin.setVisibility(View.VISIBLE);
					layout_shuifen.setVisibility(View.GONE);
					layout_seekbar.setVisibility(View.VISIBLE);
					// False keeps the current mode and only reloads the images for the new
					// category.
					onSkinAnalyse(false);
				}
			}

			);
			++i;
		}
	}

	private void initTitleEvent() {
		View img_suggest = findViewById(R.id.img_suggest);
		img_suggest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View clicked) {
				// The text is refreshed on show because setYuanliText skips updates while the
				// panel is hidden.
				if (layout_yuanli.getVisibility() != View.VISIBLE) {
					layout_yuanli.setVisibility(View.VISIBLE);
					setYuanliText();
				} else
					layout_yuanli.setVisibility(View.GONE);
			}
		});
	}

	private void setYuanliText() {
		// Does nothing while the panel is hidden; a title with no description sets null text.
		if (tv_yuanli != null && layout_yuanli != null
				&& layout_yuanli.getVisibility() == View.VISIBLE) {
			int index = viewList.indexOf(currentView);
			String strCurrent = getSkinAnalyseTitleList().get(index);
			tv_yuanli.setText(mapYuanli.get(strCurrent.replace("\n", "")));
		}
	}

	private void initView() {
		layout_seekbar = findViewById(R.id.layout_seekbar);
		layout_yuanli = findViewById(R.id.layout_yuanli);
		layout_yuanli.setVisibility(View.VISIBLE);
		tv_yuanli = (TextView) layout_yuanli.findViewById(R.id.tv_yuanli);
		mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

		textView_shuifenOld = (TextView) findViewById(R.id.textView_shuifenOld);
		textView_shuifenNew = (TextView) findViewById(R.id.textView_shuifenNew);
		layout_skin = findViewById(R.id.layout_skin);
		layout_shuifen = findViewById(R.id.layout_shuifen);
		layout_shuifenOld = findViewById(R.id.layout_shuifenOld);
		findViewById(R.id.layout_shuifenNew);
		layout_VS = findViewById(R.id.layout_VS);
		// The seek bar runs 0..100 and starts midway; user changes go to
		// maskFragment.batteryLevel.
		int nDefaultPos = 50;
		seekBar_transp = (SeekBar) findViewById(R.id.seekBar_transp);
		seekBar_transp.setMax(100);
		seekBar_transp.setProgress(nDefaultPos);
		seekBar_transp
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar arg0) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar arg0) {

					}

					@SuppressLint("NewApi")
					@Override
					public void onProgressChanged(SeekBar arg0, int arg1,
							boolean arg2) {
						if (arg2) { // 这里一定要加上判断是否手动调整了seekBar，否则也会进入此函数，那样的话由于seekBar中的进度还未设置就会读到0进而导致的透明度为0
							maskFragment.batteryLevel  = arg1;
							maskFragment.updateView(false);
						}
					}
				});
		// Skin and state labels are found by their content descriptions
		mScrollView.findViewsWithText(viewListSkinTxt, "skin_txt",
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		mScrollView.findViewsWithText(viewListStateTtxt, "state_txt",
				View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
	}

	@Override
	public void onSkinAnalyse(boolean bChange) {
		if (bChange)
			bAnaylse = !bAnaylse;
		// A label must already be selected, since indexOf returns -1 otherwise.
		int index = viewList.indexOf(currentView);
		String strCurrent = getSkinAnalyseTitleList().get(index);
		if (bAnaylse) {
			layout_seekbar.setVisibility(View.VISIBLE);
			if (skinInfoOld == null) {
				maskFragment.strRightImgUrl = skinInfoNew.getSkinAnalyseUrls(strCurrent);
				maskFragment.strLeftImgUrl = getOriginalSinkUrl(skinInfoNew);
			} else {
				maskFragment.strLeftImgUrl = skinInfoOld.getSkinAnalyseUrls(strCurrent);
				maskFragment.strRightImgUrl = skinInfoNew.getSkinAnalyseUrls(strCurrent);
			}
		} else {
			if (skinInfoOld == null) {
				layout_seekbar.setVisibility(View.INVISIBLE);
				maskFragment.strLeftImgUrl = getOriginalSinkUrl(skinInfoNew);
			} else
				maskFragment.strLeftImgUrl = getOriginalSinkUrl(skinInfoOld);
			maskFragment.strRightImgUrl = getOriginalSinkUrl(skinInfoNew);
		}
		// Before the fragment is attached, only the URL fields are set.
		if(maskFragment.isAdded())
		maskFragment.updateView(true);
	}

	/**
	 * Returns an empty string with fewer than two URLs, and the first URL when the second is null
	 * or empty. Otherwise it returns the first URL for titles containing either fixed substring
	 * below and the second for all others.
	 */
	public String getOriginalSinkUrl(tongueSkinInfo info) {
		if (info.getSkinUrls().size() < 2)
			return "";
		if (info.getSkinUrls().get(1) == null
				|| info.getSkinUrls().get(1).isEmpty())
			return info.getSkinUrls().get(0);
		int index = viewList.indexOf(currentView);
		String strText = getSkinAnalyseTitleList().get(index);
		if (strText.contains("舌面纹理") || strText.contains("舌面湿润")) {

			return info.getSkinUrls().get(0);
		} else
			return info.getSkinUrls().get(1);
	}

	@Override
	public void dispatchHandler(Message msg) {

	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		// Index of the selected label, or -1 if none; onCreate reads it back as the starting
		// category.
		int index = viewList.indexOf(currentView);
        outState.putInt("currentViewIndex", index);
        outState.putBoolean("bAnaylse", bAnaylse);
    }
}

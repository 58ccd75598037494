/*
 * Shows skin-analysis results for eight categories, comparing an optional earlier SkinInfo with
 * the current one inside a MaskFragment. onCreate reads the title, the explanation JSON and the
 * two SkinInfo objects from intent extras, builds the views, restores saved state, then clicks the
 * selected category button so the shared click handler sets up the screen. Choosing a category
 * updates the title and the explanation panel, then shows either moisture percentages or the image
 * URLs handed to the fragment. onSkinAnalyse switches between original and analysis images, and
 * the selection, mode and panel visibility survive recreation.
 */
package com.galrotix.cloud;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galrotix.actionbar.MySkinActionBarActivity;
import com.galrotix.bean.SkinInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkinAnalyseActivity extends MySkinActionBarActivity {
	/**
	 * Category buttons in layout order; a button's position here equals its title's position in
	 * titleList, while its tag is that position minus one.
	 */
	private List<TextView> viewList = new ArrayList<TextView>();
	/**
	 * The selected title, with newlines stripped, is also the key into mapYuanli.
	 */
	public static final List<String> titleList = Arrays.asList("保湿补水",
			"肤色净白", "粉刺祛除", "油脂控制", "斑点淡化", "敏感修复", "毛孔细致", "细纹抚平");
	/**
	 * Stays null until the first click; the selected button is kept disabled, which marks it as
	 * selected.
	 */
	private TextView currentView;
	/**
	 * This activity writes the fragment's URL fields and batteryLevel directly, then calls
	 * updateView.
	 */
	private MaskFragment maskFragment;
	private HorizontalScrollView mScrollView;
	private SeekBar seekBar_transp;

	// 各项的原理说明文字
	private Map<String, String> mapYuanli = new HashMap<String, String>();

	private TextView tv_yuanli;
	private View layout_yuanli;
	private View layout_skin;
	private View layout_seekbar;
	private View layout_shuifen;

	private TextView textView_shuifenOld;
	private TextView textView_shuifenNew;

	private View layout_VS;
	private View layout_shuifenOld;

	private SkinInfo skinInfoOld;
	private SkinInfo skinInfoNew;

	/**
	 * Button sizes in dip, converted to pixels in setWidth.
	 */
	private int nNormalWidth = 50;
	private int nBigWidth = 60;

	/**
	 * True while analysis images replace the original photos; saved in onMySaveInstanceState and
	 * restored in onCreate.
	 */
	private boolean bAnaylse = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skinanalyse);

		// After recreation the FragmentManager has already restored the fragment, so a new one is
		// added only when none is found.
		FragmentManager fm = getSupportFragmentManager();
		maskFragment = (MaskFragment) fm
				.findFragmentById(R.id.activity_main_mask_framelayout);

		if (maskFragment == null) {
			maskFragment = new MaskFragment();
			fm.beginTransaction()
					.add(R.id.activity_main_mask_framelayout, maskFragment)
					.commit();
		}

		// The title extra must be one of the titleList entries, because its index picks the button
		// clicked at the end of onCreate.
		String strTitle = titleList.get(0);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("title")) {
			strTitle = bundle.getString("title");
		}
		if (bundle != null && bundle.containsKey("yuanliJson")) {
			mapYuanli.putAll(DataConvert.getSkinYuanli(bundle
					.getString("yuanliJson")));
		}

		// skinInfoOld is optional and turns the screen into a before/after comparison; skinInfoNew
		// is dereferenced without checks later, so it must be supplied.
		if (bundle != null && bundle.containsKey("skinInfoOld")) {
			skinInfoOld = bundle.getParcelable("skinInfoOld");
		}
		if (bundle != null && bundle.containsKey("skinInfoNew")) {
			skinInfoNew = bundle.getParcelable("skinInfoNew");
		}

		setTitle(strTitle);
		initTitleEvent();
		// initView and initBottomViews must run before the restore block and the final click,
		// which use the views and buttons they set up.
		initView();
		initBottomViews();

		int inIndex = titleList.indexOf(strTitle);

		if (savedInstanceState != null) {
			bAnaylse = savedInstanceState.getBoolean("bAnaylse");
			// Brings the action bar label and icon in line with the restored analysis mode.
			if (bAnaylse) {
				TextView tv_analyse = (TextView) actionBar.getCustomView()
						.findViewById(R.id.tv_analyse);
				tv_analyse.setText("原图");
				View imageView_analyse = actionBar.getCustomView()
						.findViewById(R.id.imageView_analyse);
				imageView_analyse.setVisibility(View.GONE);
			}

			// The saved value is a viewList position and overrides the title extra; the scroll is
			// posted so it runs after layout, and positions 4 and up scroll toward x 3000.
			final int viewIndex = savedInstanceState.getInt("currentViewIndex");
			if (inIndex != viewIndex) {
				inIndex = viewIndex;

				mScrollView.post(new Runnable() {
					@Override
					public void run() {
						if (viewIndex >= 4) {
							mScrollView.smoothScrollTo(3000, 0);
						}
					}

				});

			}

			// The panel's visibility is set before the final click, so setYuanliText in the click
			// handler also sees it as visible and refills the text.
			boolean bShowYanli = savedInstanceState.getBoolean("bShowYanli");
			if (bShowYanli) {
				layout_yuanli.setVisibility(View.VISIBLE);
				String strCurrent = titleList.get(inIndex);
				tv_yuanli.setText(mapYuanli.get(strCurrent.replace("\n", "")));
			} else {
				layout_yuanli.setVisibility(View.GONE);
			}
		}

		// 显示一个初始状态
		viewList.get(inIndex).performClick();
	}

	/**
	 * Makes the button square: 60 dip with the selected style when bBig, otherwise 50 dip with the
	 * normal style, converted to pixels through Common.dip2px.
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
			nWidth = Common.dip2px(SkinAnalyseActivity.this, nWidth);
			lp.width = nWidth;
			lp.height = nWidth;
			v.setLayoutParams(lp);

			v.setTextAppearance(SkinAnalyseActivity.this, nResStyle); // 为该TextView设置样式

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

		// 标签从-1开始，-1对应第一项（保湿补水）
		int i = -1;
		for (View view : viewList) {
			// index = i++ takes the old value, so textView1 gets tag -1 and textView8 gets 6; the
			// title index is always tag + 1.
			final int index = i++;
			view.setTag(index);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final int index = (Integer) v.getTag();
					// Only on the very first selection is the scroll posted; tags 4 to 6
					// (textView6 to textView8) trigger it.
					if (currentView == null) {
						currentView = (TextView) v;
						v.setEnabled(false);

						mScrollView.post(new Runnable() {
							@Override
							public void run() {
								if (index >= 4) {
									mScrollView.smoothScrollTo(3000, 0);
								}
							}

						});
					} else {
						// Clicking the already selected button changes no enabled state, but the
						// refresh below still runs.
						if (currentView != v) {
							currentView.setEnabled(true);
							v.setEnabled(false);
							currentView = (TextView) v;

						}
					}

					setTitle(titleList.get(index + 1));
					setYuanliText();

					// Tag -1 has no analysis images, so the image area is hidden and the seekbar
					// made INVISIBLE, which keeps its space. Moisture percentages are shown
					// instead, for example "35%" from getSkinAnalysePoint. The old column and the
					// VS view are hidden when there is no old SkinInfo.
					if (index == -1) {
						showBtnAnalyse(false);
						layout_skin.setVisibility(View.GONE);
						layout_seekbar.setVisibility(View.INVISIBLE);

						layout_shuifen.setVisibility(View.VISIBLE);

						if (skinInfoOld == null) {
							layout_shuifenOld.setVisibility(View.GONE);
							layout_VS.setVisibility(View.GONE);
						}

						if (skinInfoOld != null)
							textView_shuifenOld
									.setText(skinInfoOld
											.getSkinAnalysePoint(titleList.get(0))
											+ "%");
						textView_shuifenNew
								.setText(skinInfoNew
										.getSkinAnalysePoint(titleList.get(0))
										+ "%");

					} else {
						// Other categories reload the fragment URLs with bChange false, which
						// keeps the current mode.
						showBtnAnalyse(true);
						layout_skin.setVisibility(View.VISIBLE);
						layout_shuifen.setVisibility(View.GONE);
						layout_seekbar.setVisibility(View.VISIBLE);

						onSkinAnalyse(false);
					}

				}
			});
		}
	}

	/**
	 * 初始化bar事件
	 */
	private void initTitleEvent() {
		View img_suggest = findViewById(R.id.img_suggest);
		img_suggest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Text is filled only when the panel becomes visible, for whichever category is
				// current.
				if (layout_yuanli.getVisibility() != View.VISIBLE) {
					layout_yuanli.setVisibility(View.VISIBLE);
					setYuanliText();
				} else
					layout_yuanli.setVisibility(View.GONE);
			}

		});
	}

	// 设置原理文字
	private void setYuanliText() {
		// When the panel is hidden its text is left as is, because it is refilled each time the
		// panel is shown.
		if (tv_yuanli == null || layout_yuanli == null)
			return;
		if (layout_yuanli.getVisibility() == View.VISIBLE) {
			int index = viewList.indexOf(currentView);
			String strCurrent = titleList.get(index);
			tv_yuanli.setText(mapYuanli.get(strCurrent.replace("\n", "")));
		}
	}

	private void initView() {
		layout_seekbar = findViewById(R.id.layout_seekbar);

		layout_yuanli = findViewById(R.id.layout_yuanli);
		layout_yuanli.setVisibility(View.GONE);

		tv_yuanli = (TextView) layout_yuanli.findViewById(R.id.tv_yuanli);

		mScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

		textView_shuifenOld = (TextView) findViewById(R.id.textView_shuifenOld);
		textView_shuifenNew = (TextView) findViewById(R.id.textView_shuifenNew);
		layout_skin = findViewById(R.id.layout_skin);
		layout_shuifen = findViewById(R.id.layout_shuifen);

		layout_shuifenOld = findViewById(R.id.layout_shuifenOld);
		findViewById(R.id.layout_shuifenNew);

		layout_VS = findViewById(R.id.layout_VS);
		// 默认50%
		int nDefaultPos = 50;
		seekBar_transp = (SeekBar) findViewById(R.id.seekBar_transp);
		// Range 0 to 100, starting at 50; only user drags are forwarded, calling
		// updateView(false), whereas URL changes call updateView(true).
		seekBar_transp.setMax(100);
		seekBar_transp.setProgress(nDefaultPos);
		seekBar_transp
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@SuppressLint("NewApi")
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						if (!fromUser) {
							return;
						} else {
							maskFragment.batteryLevel = progress;
							maskFragment.updateView(false);
						}
					}
				});
	}

	/**
	 * Left empty: this screen does nothing for handler messages, refresh, load-more, logout or
	 * reload events.
	 */
	@Override
	public void dispatchHandler(Message msg) {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void onSkinAnalyse(boolean bChange) {
		// True flips the mode; false reapplies the current mode after a category change.
		if (bChange)
			bAnaylse = !bAnaylse;

		// 保湿补水项没有分析图
		if ((Integer) this.currentView.getTag() == -1){
			return;}
		// currentView is non-null here because onCreate always ends by clicking a button.
		int index = viewList.indexOf(currentView);
		String strCurrent = titleList.get(index);
		// Analysis mode with old data shows old and new analysis images side by side, and without
		// old data the new original sits left of the new analysis image. Original mode shows the
		// old and new originals, or, without old data, the new original on both sides with the
		// seekbar hidden.
		if (bAnaylse) {
			layout_seekbar.setVisibility(View.VISIBLE);
			if (skinInfoOld == null) {
				maskFragment.strRightImgUrl = skinInfoNew.getSkinAnalyseUrls(strCurrent);
				maskFragment.strLeftImgUrl = getOriginalSinkUrl(skinInfoNew);
			} else{
				maskFragment.strLeftImgUrl = skinInfoOld
						.getSkinAnalyseUrls(strCurrent);
				maskFragment.strRightImgUrl = skinInfoNew
						.getSkinAnalyseUrls(strCurrent);
			}
		} else {
			if (skinInfoOld == null) {
				layout_seekbar.setVisibility(View.INVISIBLE);
				maskFragment.strLeftImgUrl = getOriginalSinkUrl(skinInfoNew);
			} else{
				maskFragment.strLeftImgUrl = getOriginalSinkUrl(skinInfoOld);
			}
			maskFragment.strRightImgUrl = getOriginalSinkUrl(skinInfoNew);
		}
		// The add transaction from onCreate is committed asynchronously, so the fragment may not
		// be added yet during the first click; the fields are still set.
		if (maskFragment.isAdded()) {
			maskFragment.updateView(true);
		}
	}

	/**
	 * Needs at least three URLs, otherwise it returns an empty string. The keywords in the current
	 * title pick URL 0, 1 or 2; for example, the fourth title contains 油脂, so it gets index 2. The
	 * first title matches none and gets an empty string.
	 */
	public String getOriginalSinkUrl(SkinInfo skinInfo) {
		if (skinInfo.getSkinUrls().size() < 3)
			return "";

		int index = viewList.indexOf(currentView);
		String strText = titleList.get(index);
		String strUrl = "";
		if (strText.contains("肤色") || strText.contains("毛孔")
				|| strText.contains("细纹")) {
			strUrl = skinInfo.getSkinUrls().get(0);
		} else if (strText.contains("敏感") || strText.contains("斑点")) {
			strUrl = skinInfo.getSkinUrls().get(1);
		} else if (strText.contains("油脂") || strText.contains("粉刺")) {
			strUrl = skinInfo.getSkinUrls().get(2);
		}
		return strUrl;
	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {
		// The viewList position equals the title index, which onCreate reads back under the same
		// key.
		outState.putInt("currentViewIndex", viewList.indexOf(currentView));
		outState.putBoolean("bAnaylse", bAnaylse);
		outState.putBoolean("bShowYanli", layout_yuanli.getVisibility() == View.VISIBLE);
	}

	@Override
	public void netErrorReLoad() {

	}
}

/*
 * Shows a shop list screen with three filter tabs (type, distance, favourites) above two
 * ShopFilterFragment containers, one for all shops and one for favourites, of which only one is
 * visible at a time. onCreate reads optional commodity, department and doctor ids from the intent
 * and passes them to the all-shops fragment as arguments. The type and distance tabs open reusable
 * popups. When a popup closes with a new choice, the tab label is updated and the value derived
 * from it is pushed to the all-shops fragment through OnFilterClickListener. The favourites tab
 * requires login and creates its fragment on first use, and load-more asks DataFromServer for a
 * page of shops whose reply is posted to the handler with a result code.
 */
package com.galrotix.home.shop;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galrotix.actionbar.BaseNoTitleBarActivity;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

public class ShopActivity extends BaseNoTitleBarActivity implements DataFromServer.OnDataFromServerFinishListener
{
	/**
	 * Filter ids are copied from the launching intent and forwarded to the all-shops fragment; ""
	 * and -1 remain when the intent lacks the extra.
	 */
	private String commodityId = "";
	private int departmentId = -1;
	private int doctorId = -1;
	private PullableListView lsShop;
	private TextView textView_fav;
	private TextView textView_distance;
	private TextView textView_type;
	private View tv_filter_line_type;
	private View tv_filter_line_distance;
	private View tv_filter_line_fav;
	private View frame_shopList_fav;
	private View frame_shopList_total;
	private View layout_distance_sub;
	/**
	 * Both popups are created on the first tap of their tab and then reused, so each dismiss
	 * listener is registered once.
	 */
	private ShopFilterPopupWindow pop_filter_distance;
	private ShopFilterPopupWindow pop_filter_type;
	private Fragment favShopListFrag;
	private Fragment totalShopListFrag;
	/**
	 * Points at the all-shops fragment; filter changes are pushed only to it, never to the
	 * favourites list.
	 */
	private OnFilterClickListener filterListener;
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_shop);
		
		initCustomBar();
		initAnimLoading();
		setTitle(R.string.txt_shoplist);
		
		if (getIntent().hasExtra("commodityId"))
		{
			commodityId = getIntent().getStringExtra("commodityId");
		}
		
		if (getIntent().hasExtra("departmentId"))
		{
			departmentId = getIntent().getIntExtra("departmentId", -1);
		}
		
		if (getIntent().hasExtra("doctorId"))
		{
			doctorId = getIntent().getIntExtra("doctorId", -1);
		}
		
		// These calls attach listeners before the all-shops fragment exists; the type tab later
		// dereferences totalShopListFrag, which is set only at the end of onCreate.
		initRefreshPos();
		initFilter();
		initRefreshLayout();

		lsShop = (PullableListView) findViewById(R.id.lv_main);
		lsShop.setDividerHeight(0);
		lsShop.bCanPullDown = false;
		// 178 of 255 leaves the bottom bar background about 70% opaque.
		findViewById(R.id.layout_bottom).getBackground().setAlpha(178);
		
		initTotalShopListFrameLayout();
	}
	
	private void initFavShopListFrameLayout()
	{
		
		FragmentManager fm = getSupportFragmentManager();
		// Looking the fragment up by container first reuses one the FragmentManager restored after
		// recreation, instead of adding a second copy.
		favShopListFrag = fm.findFragmentById(R.id.frame_shopList_fav);
		if (favShopListFrag == null)
		{
			favShopListFrag = new ShopFilterFragment();
			
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.frame_shopList_fav, favShopListFrag).commit();
		}
		
	}
	
	private void initTotalShopListFrameLayout()
	{
		FragmentManager fm = getSupportFragmentManager();
		totalShopListFrag = fm.findFragmentById(R.id.frame_shopList_total);
		if (totalShopListFrag == null)
		{
			totalShopListFrag = new ShopFilterFragment();
			((ShopFilterFragment) totalShopListFrag).setGetFavShopFlag(false);
			
			FragmentTransaction transaction = fm.beginTransaction();
			transaction.add(R.id.frame_shopList_total, totalShopListFrag).commit();
		}
		// The cast requires ShopFilterFragment to implement OnFilterClickListener; otherwise it
		// throws ClassCastException.
		filterListener = (OnFilterClickListener) totalShopListFrag;
		
		// Forwards the intent-derived ids; bHospital is false whenever the list is opened from
		// this screen.
		Bundle bundle = new Bundle();
		bundle.putBoolean("bHospital", false);
		bundle.putString("commodityId", commodityId);
		bundle.putInt("departmentId", departmentId);
		bundle.putInt("doctorId", doctorId);
		totalShopListFrag.setArguments(bundle);
		
	}

	private void initRefreshPos()
	{
		View layout_posRefresh = findViewById(R.id.layout_posRefresh);
		layout_posRefresh.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
			}
		});
	}

	private void onClick_filter_favShop(View v)
	{
		// The tab switches only when Checker.checkLogin returns true; otherwise the highlights and
		// frames stay as they were.
		if (Checker.checkLogin(v.getContext()))
		{
			tv_filter_line_type.setEnabled(false);
			tv_filter_line_distance.setEnabled(false);
			tv_filter_line_fav.setEnabled(true);
			
			textView_type.setEnabled(false);
			textView_distance.setEnabled(false);
			textView_fav.setEnabled(true);
			
			// The favourites fragment is not created until this tab is first chosen.
			if (favShopListFrag == null)
			{
				initFavShopListFrameLayout();
			}
			frame_shopList_fav.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the hidden frame's layout space, and both fragments
			// stay attached.
			frame_shopList_total.setVisibility(View.INVISIBLE);
		}
	}
	
	private void initFilter()
	{
		View layout_filter_distance = findViewById(R.id.layout_filter_distance);
		View layout_filter_type = findViewById(R.id.layout_filter_type);
		View layout_filter_favShop = findViewById(R.id.layout_filter_favShop);
		
		frame_shopList_fav = findViewById(R.id.frame_shopList_fav);
		frame_shopList_total = findViewById(R.id.frame_shopList_total);
		
		tv_filter_line_type = findViewById(R.id.tv_filter_line_type);
		tv_filter_line_distance = findViewById(R.id.tv_filter_line_distance);
		tv_filter_line_fav = findViewById(R.id.tv_filter_line_fav);
		
		textView_fav = (TextView) findViewById(R.id.textView_fav);
		textView_distance = (TextView) findViewById(R.id.textView_distance);
		textView_type = (TextView) findViewById(R.id.textView_type);

		tv_filter_line_type.setEnabled(true);
		tv_filter_line_distance.setEnabled(false);
		tv_filter_line_fav.setEnabled(false);
		
		textView_type.setEnabled(true);
		textView_distance.setEnabled(false);
		textView_fav.setEnabled(false);
		
		layout_filter_favShop.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				onClick_filter_favShop(v);
			}
		});
		
		layout_distance_sub = findViewById(R.id.layout_distance_sub);
		
		layout_filter_distance.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				tv_filter_line_type.setEnabled(false);
				tv_filter_line_distance.setEnabled(true);
				tv_filter_line_fav.setEnabled(false);
				
				textView_type.setEnabled(false);
				textView_distance.setEnabled(true);
				textView_fav.setEnabled(false);

				if (pop_filter_distance == null)
				{

					pop_filter_distance = new ShopFilterPopupWindow(
							ShopActivity.this, true);
					pop_filter_distance
							.setOnDismissListener(new PopupWindow.OnDismissListener()
							{
								@Override
								public void onDismiss()
								{
									// 设置背景颜色变亮
									Common.backgroundAlpha(ShopActivity.this, 1.0f);
									// Acts only when the popup left a non-empty choice that
									// differs from the tab's current text, so dismissing without
									// choosing, or picking the same option again, sends no new
									// filter.
									if (!pop_filter_distance.strFilter.equals("")
											&& !textView_distance.getText()
													.toString()
													.equals(pop_filter_distance.strFilter))
									{
										// The text must be set before the callback because
										// getDistance reads the label back from this TextView; for
										// example, choosing "5KM" sends "5000".
										textView_distance
												.setText(pop_filter_distance.strFilter);
										
										if (filterListener != null)
										{
											filterListener.onFilterDistance(getDistance());
										}

									}
								}
							});
				}

				// Opening a filter always switches back to the all-shops list, since filters are
				// pushed only to that fragment.
				frame_shopList_fav.setVisibility(View.INVISIBLE);
				frame_shopList_total.setVisibility(View.VISIBLE);

				// 设置背景颜色变暗
				Common.backgroundAlpha(ShopActivity.this, 0.6f);
				// The distance popup is anchored on layout_distance_sub, while the type popup is
				// anchored on its own tab.
				pop_filter_distance.showPopupWindow(layout_distance_sub);
			}
		});
		
		layout_filter_type.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				tv_filter_line_type.setEnabled(true);
				tv_filter_line_distance.setEnabled(false);
				tv_filter_line_fav.setEnabled(false);

				textView_type.setEnabled(true);
				textView_distance.setEnabled(false);
				textView_fav.setEnabled(false);
				
				if (pop_filter_type == null)
				{
					
					pop_filter_type = new ShopFilterPopupWindow(ShopActivity.this, false);
					pop_filter_type.setOnDismissListener(new PopupWindow.OnDismissListener()
					{
						@Override
						public void onDismiss()
						{
							// 设置背景颜色变亮
							Common.backgroundAlpha(ShopActivity.this, 1.0f);
							if (!pop_filter_type.strFilter.equals("")
									&& !textView_type.getText().toString()
											.equals(pop_filter_type.strFilter))
							{
								textView_type.setText(pop_filter_type.strFilter);
								
								if (filterListener != null)
								{
									filterListener.onFilterType(getShopType());
								}
								
							}
						}
					});
				}
				
				
				frame_shopList_fav.setVisibility(View.INVISIBLE);
				frame_shopList_total.setVisibility(View.VISIBLE);
				// Needs the all-shops fragment's view to exist, because getView() is null until
				// the fragment has created it.
				totalShopListFrag.getView().setVisibility(View.VISIBLE);
				
				// 设置背景颜色变暗
				Common.backgroundAlpha(ShopActivity.this, 0.6f);
				pop_filter_type.showPopupWindow(layout_filter_type);
			}
		});
		
		// This final block decides the initial highlight, overriding the one set above: the
		// distance tab is active when the screen opens.
		tv_filter_line_type.setEnabled(false);
		tv_filter_line_distance.setEnabled(true);
		tv_filter_line_fav.setEnabled(false);
		
		textView_type.setEnabled(false);
		textView_distance.setEnabled(true);
		textView_fav.setEnabled(false);
	}
	
	/**
	 * Implemented by the list fragment; it receives the request values rather than the display
	 * labels.
	 */
	public interface OnFilterClickListener
	{
		public void onFilterType(String strType);
		public void onFilterDistance(String strDistance);
	}
	
	
	/**
	 * Message code posted for a successful shop-list response; failures are posted with code 45.
	 */
	private static final int RET_ALL_SUCC = 2;
	
	/**
	 * Returns the constant "0" whatever the type label shows, so onFilterType and load-more always
	 * receive "0".
	 */
	public String getShopType()
	{
		return "0";
	}
	
	public String getDistance()
	{
		// Converts the distance label into metres for the request: "10KM" yields "10000", "全城"
		// yields an empty string, and any other text, such as the layout's initial label, is
		// returned unchanged.
		String strDistance = textView_distance.getText().toString();
		
		// "全城", "1KM", "3KM", "5KM", "10KM", "15KM"
		if (strDistance.equals("全城")) {
			strDistance = "";
		} else if (strDistance.equals("1KM")) {
			strDistance = "1000";
		} else if (strDistance.equals("3KM")) {
			strDistance = "3000";
		} else if (strDistance.equals("5KM")) {
			strDistance = "5000";
		} else if (strDistance.equals("10KM")) {
			strDistance = "10000";
		} else if (strDistance.equals("15KM")) {
			strDistance = "15000";
		}

		return strDistance;
	}
	
	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// On success the raw response is passed on; on failure only the extracted error JSON is
		// passed, both through the activity's handler.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), strRet, RET_ALL_SUCC);
		} else {
			String strError = DataConvert.getErrorJson(strRet);
			Common.sendMessage(getHandler(), strError, 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg)
	{
		switch (msg.what)
		{
		default:
			break;
		}
	}

	@Override
	public void onMyRefresh()
	{

	}

	@Override
	public void onMyLoadMore()
	{
		// Requests page getCurrentPage() with the current distance and type values; the reply
		// arrives in OnDataFromServerFinish through the last argument.
		DataFromServer.getAllShopInfos(getHandler(),this,getCurrentPage(),getDistance(),getShopType(),this);
		
	}

	@Override
	public void dispatchBeforeFinish()
	{
	}

	@Override
	public void netErrorReLoad()
	{
	}

	@Override
	public void onMySaveInstanceState(Bundle outState)
	{
		
	}

	@Override
	public void onUserNeedLogout()
	{
		
	}
}

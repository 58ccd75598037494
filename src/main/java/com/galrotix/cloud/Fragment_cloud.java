/*
 * Builds a swipeable guide pager with one dot indicator per page. The pages are tongue, 8D and
 * face, plus a dermal page placed third only when the property cloud_tab_zhenpi equals "true".
 * When a page is selected, the fragment's root view gets a background colour for that page and the
 * dots are redrawn. The number of dots always equals the number of pages, and the page listener
 * relies on that count to choose its colour table. The other BaseFragment callbacks have empty
 * bodies.
 */
package com.galrotix.cloud;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.cloud.guidepages.AZPagerAdapter;
import com.galrotix.cloud.guidepages.Cloud8DGuidView;
import com.galrotix.cloud.guidepages.DermalGuidView;
import com.galrotix.cloud.guidepages.Face10DGuidView;
import com.galrotix.cloud.guidepages.TongueGuidView;
import com.galrotix.cloud.guidepages.ZoomOutPageTransformer;
import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class Fragment_cloud extends BaseFragment{
    private View view;
	public static MySkinListFragment skinFrag =null;
	// 点类型的引导视图列表
	private List<ImageView> dotViewsList = new ArrayList<ImageView>();
	
	private ViewPager viewPager;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept in a field because the page listener later recolours it.
		view = inflater.inflate(R.layout.fragment_fragment_cloud, container, false);
		
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		
		// 初始化各个引导页面视图对象
		View cloud8DView=new Cloud8DGuidView(view.getContext());
		View dermalView = new DermalGuidView(view.getContext());
		View tongueView = new TongueGuidView(view.getContext());
		View face10DView = new Face10DGuidView(view.getContext());
		
		LinearLayout dotLayout = (LinearLayout) view.findViewById(R.id.dotLayout);
		// 清空
		dotLayout.removeAllViews();
		List<View> views = new ArrayList<View>();
		
		views.add(tongueView);
		views.add(cloud8DView);
		// The string comparison is called on the returned value directly. Only the exact text
		// "true" adds the dermal page between the 8D page and the face page.
		if(Common.getPropertiesURL(MyApplication.getContext(), "cloud_tab_zhenpi").equals("true")){
			views.add(dermalView);
		}
		views.add(face10DView);
			
		// 引导图标点容器动态添加
		for (int i = 0; i < views.size(); i++) {
			// 动态添加点(引导图标)
			ImageView dotView = new ImageView(view.getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT
					);
			// 设置间距
			if (i > 0)
			{
				// Only dots after the first get a left margin, so there is spacing between dots
				// but none before the first one.
				params.leftMargin = Common.dip2px(view.getContext(), ResourceUtils.getXmlDef(view.getContext(), R.dimen.px54));
			}
			// 添加到线性布局
			dotLayout.addView(dotView, params);
			dotViewsList.add(dotView);
		}
		
		viewPager.setAdapter(new AZPagerAdapter(views));
		viewPager.setPageTransformer(true,new ZoomOutPageTransformer());
		// Setting the offscreen limit to the page count keeps every guide page alive instead of
		// recreating pages while swiping.
		viewPager.setOffscreenPageLimit(views.size());
		
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				
				//根据viewpager 切换改变背景
				if(dotViewsList.size()==3)
				{
					switch (position)
					{
						case 0:
							view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.c_e4f5e2));
							break;
						case 1:
							view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.c_EAF9FA));
							break;
						case 2:
							view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.c_e6f8fe));
							break;
					}
				}
				else
				{
					switch (position)
					{
						case 0:
							view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.c_e4f5e2));
							break;
						case 1:
							view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.c_EAF9FA));
							break;
						case 2:
							view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.c_FEF3F1));
							break;
						case 3:
							view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.c_e6f8fe));
							break;
					}
				}
				setDotViewsState();
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2){
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
		// 设置当前显示的小图标
		setDotViewsState();
		
		//设置根据视图显示背景颜色
		view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.c_EAF9FA));
		
		return view;
	}
	
	/**
	 * 设置图标(小点)状态
	 */
	private void setDotViewsState()
	{
		// Exactly one dot, the one at the pager's current item, gets the selected image; every
		// other dot is reset to the normal image.
		for (int i = 0; i < dotViewsList.size(); i++)
		{
			if (i == viewPager.getCurrentItem())
			{
				dotViewsList.get(viewPager.getCurrentItem())
						.setImageResource(R.mipmap.cloud_dot_sel);
			} else
			{
				dotViewsList.get(i).setImageResource(R.mipmap.cloud_dot_nor);
			}
		}
	}
	
	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void onMyRefresh() {
		
	}
	
	@Override
	public void onMyLoadMore() {
		
	}

	@Override
	public void dispatchHandler(Message msg) {
		
	}
	
	@Override
	public void netErrorReLoad() {
		
	}

	@Override
	public void onUserNeedLogout() {
		
	}

}

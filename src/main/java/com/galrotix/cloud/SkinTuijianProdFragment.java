/*
 * A fragment that lists recommended products as a vertical stack of inflated item rows with an
 * image, name, favourite count, score, offer tags and price text. Callers push data through either
 * setData overload, which replaces topicList; if the view already exists, it also rebuilds the
 * rows through addCommentToLinearLayout. If setData runs before onCreateView, the list is only
 * stored, and onCreateView renders it once the container exists. Each row opens product details on
 * click, unless setbClickEnable(false) has been called.
 */
package com.galrotix.cloud;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class SkinTuijianProdFragment extends BaseFragment {
	public View view;
	private ShopInfo shop_info;
    private LayoutInflater mInflater;
	/**
	 * Owned copy of the last data passed to setData; each call clears it first, so it holds only
	 * the newest list.
	 */
	private List<ProductInfo> topicList = new ArrayList<ProductInfo>();
	/**
	 * Inner container for the item rows, added to the inflated root; it is created in
	 * onCreateView, so it is null before then.
	 */
	private LinearLayout view1;

	/**
	 * Read at click time, not when rows are built, so toggling it affects rows already shown.
	 */
	private boolean bClickEnable=true;//是否允许点击

	@Override
	public void onUserNeedLogout() {
		Common.gotoHome(view.getContext());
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
	public void netErrorReLoad() {
	}

	@Override
	public void dispatchHandler(Message msg) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        mInflater = inflater;
		// The root must be a LinearLayout, because the inner row container is added to it by
		// casting below.
		view = inflater.inflate(R.layout.layout_cloud_tuijian_product, container, false);
		view1 = newLinearLayout();
		// In debug builds the rows are filled from whatever the converter returns for an empty
		// JSON string.
		if ( DataConvert.bDebug )
		{
			setData("");
		}
		((LinearLayout)view).addView(view1);
		// Renders data that setData stored before the view existed; the rebuild clears old rows
		// first, so a second render after the debug call does not duplicate them.
		if (topicList.size() > 0) {
			addCommentToLinearLayout(view1, topicList);
		}
		return view;
	}

	public void setbClickEnable(boolean bClickEnable) {
		this.bClickEnable = bClickEnable;
	}

	/**
	 * Replaces the shown products; an empty list hides the whole fragment view, and a non-empty
	 * one shows it again.
	 */
	public void setData(List<ProductInfo> listProd)
	{
		topicList.clear();
		topicList.addAll(listProd);
		if ( view != null ) {
			if (listProd.size() == 0) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			addCommentToLinearLayout(view1, topicList);
		}
	}

	/**
	 * Same as the list overload, but the products are first parsed from JSON by DataConvert.
	 */
	public void setData(String strJson)
	{
		List<ProductInfo> listProd = DataConvert.getSkinTuijianProductInfo(strJson);
		topicList.clear();
		topicList.addAll(listProd);

		if ( view != null ) {
			if (listProd.size() == 0) {
				view.setVisibility(View.GONE);
			} else {
				view.setVisibility(View.VISIBLE);
			}
			addCommentToLinearLayout(view1, topicList);
		}
	}

	private LinearLayout newLinearLayout() {
		// Uses the root view's context, so it only works after the root has been inflated.
		LinearLayout linearLayout = new LinearLayout(view.getContext());
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		return linearLayout;
	}

	/**
	 * Returns the text's measured height with the width capped at the screen width and the height
	 * unbounded, or 0 when the view is null or not VISIBLE.
	 */
	public int getTextViewHeight(TextView text) {
		int width = 0;
		if (text != null) {
			if (text.getVisibility() == View.VISIBLE) {
				DisplayMetrics dm = Common.getDisplayMetrics(getActivity());
				int screenWidth = dm.widthPixels;
				int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth,
						View.MeasureSpec.AT_MOST);
				int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				text.measure(widthSpec, heightSpec);
				width = text.getMeasuredHeight();
			}
		}
		return width;
	}

    private void addCommentToLinearLayout(LinearLayout linearLayout, List<ProductInfo> topicList) {
		if ( linearLayout != null && topicList != null ) {
			// Clearing first makes repeated rebuilds replace the rows rather than append to them.
			linearLayout.removeAllViews();
			for (int i = 0; i < topicList.size(); i++) {
				final ProductInfo info = topicList.get(i);

				// Inflated without a parent, so the row gets default layout params from the
				// container when it is added.
				View item = mInflater.inflate(R.layout.item_skin_tuijian_prod, null);
				item.setVisibility(View.VISIBLE);
				ImageView imageView_product = (ImageView) item.findViewById(R.id.imageView_product);
				TextView textView_name = (TextView) item.findViewById(R.id.textView_introduce);
				TextView textView_favNum = (TextView)item.findViewById(R.id.textView_favNum);

				TextView tv_shopRate = (TextView)item.findViewById(R.id.tv_shopRate);
				TextView tv_salePrice= (TextView)item.findViewById(R.id.tv_sale_price);
				TextView tv_sale_point= (TextView)item.findViewById(R.id.tv_sale_point);
				TextView tv_price= (TextView)item.findViewById(R.id.tv_yuan_price);
				TextView img_tag_hui = (TextView)item.findViewById(R.id.img_tag_hui);
				TextView img_tag_quan = (TextView)item.findViewById(R.id.img_tag_quan);
				View layout_price = item.findViewById(R.id.layout_price);

				ImageLoader.getInstance().displayImage(info.getIconUrl(),
						imageView_product);


				if ( info.isHui() ) {
					img_tag_hui.setVisibility(View.VISIBLE);
				}
				else{
					img_tag_hui.setVisibility(View.GONE);
				}
				if ( info.isQuan() ) {
					img_tag_quan.setVisibility(View.VISIBLE);
				}
				else{
					img_tag_quan.setVisibility(View.GONE);
				}
				// With a sale price, the sale price is shown large and the regular price is struck
				// through; without one, the regular price is shown large and the struck-through
				// line is hidden.
				if ( !info.getSale_price().equals("") ) {
					layout_price.setVisibility(View.VISIBLE);

					// Example: "12.50" takes this branch and shows the currency string plus
					// getSale_pricePart1(); because it ends in neither ".0" nor ".00", it also
					// shows "." plus getSale_pricePart2(). "12.00" hides the fraction view, and
					// "12" skips the split entirely.
					if ( info.getSale_price().contains(".") ) {
						tv_salePrice.setText(view.getResources().getString(R.string.txt_rmb) + info.getSale_pricePart1());
						if (info.getSale_price().endsWith(".0") || info.getSale_price().endsWith(".00")) {
							tv_sale_point.setVisibility(View.GONE);
						} else {
							tv_sale_point.setVisibility(View.VISIBLE);
							tv_sale_point.setText("." + info.getSale_pricePart2());
						}
					}
					else {
						tv_sale_point.setVisibility(View.GONE);
						tv_salePrice.setText(view.getResources().getString(R.string.txt_rmb) + info.getSale_price());
					}
					// A regular price ending in ".0" or ".00" is shown through getpricePart1()
					// instead of the full string; the trailing space pads the struck-through text.
					if (info.getPrice().endsWith(".0") || info.getPrice().endsWith(".00")) {
						tv_price.setText(view.getResources().getString(R.string.txt_rmb) + info.getpricePart1()+" " );
					}
					else{
						tv_price.setText(view.getResources().getString(R.string.txt_rmb) + info.getPrice()+" " );
					}

					tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				}
				else{
					if ( info.getPrice().contains(".") ) {
						tv_salePrice.setText(view.getResources().getString(R.string.txt_rmb) + info.getpricePart1());
						if (info.getPrice().endsWith(".0") || info.getPrice().endsWith(".00")) {
							tv_sale_point.setVisibility(View.GONE);
						} else {
							tv_sale_point.setVisibility(View.VISIBLE);
							tv_sale_point.setText("." + info.getpricePart2());
						}
					}
					else {
						tv_sale_point.setVisibility(View.GONE);
						tv_salePrice.setText(view.getResources().getString(R.string.txt_rmb) + info.getPrice());
					}
					layout_price.setVisibility(View.GONE);
				}
				// An empty score would show only the unit, so it is replaced with "0分".
				tv_shopRate.setText(info.getScore() + "分");
				if ( info.getScore().equals("") ){
					tv_shopRate.setText("0分");
				}
				//put values to field

				textView_name.setText(info.getName());
				textView_favNum.setText(info.getFavNum());

				linearLayout.addView(item);
				// The ProductInfo travels on the tag, and the click handler reads it back from the
				// clicked view.
				item.setTag(info);
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if ( bClickEnable ) {
							ProductInfo info = (ProductInfo) arg0.getTag();
							Common.startProductDeatilActivity(arg0.getContext(), info, info.getShopId());
						}
					}
				});

			}
		}
		else{
			// Reached when the container or list is null, for example if a rebuild is attempted
			// before onCreateView created the container.
			Log.d("testme","layout="+linearLayout);
		}
    }
}

/*
 * Lists one provider's products inside an order row, showing the image, name, count, chosen
 * standard and model, the current price and the struck-through original price.
 * OrderProviderAdapter creates one of these per row view and calls setData on each bind. setData
 * swaps in that provider's product list and makes the NoScrollListView lay itself out again. When
 * the adapter is built clickable, a row opens the product detail page if the product's status is
 * "0", and otherwise shows an off-shelf toast.
 */
package com.galrotix.order;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ShopCartInfo;
import com.galrotix.bean.ShopCartProductInfo;
import com.galrotix.bean.SpannableText;
import com.galrotix.util.Common;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class OrderProviderProductAdapter  extends BaseAdapter{

	/**
	 * 用于缓存view
	 */
	private static class MyGridViewHolder {
		View layout_item;
		ImageView img_product;
		TextView tv_num;
		TextView tv_productName;
		TextView tv_oldPrice;
		TextView tv_price;
		TextView tv_guige;
	}

	/**
	 * When false, as OrderProviderAdapter passes, no click listener is attached to rows.
	 */
	private boolean bItemClickable = false;
	private LayoutInflater mLayoutInflater;
	private List<ShopCartProductInfo> mListData;
	private Context mContext;
	private ShopCartInfo shopCartInfo;
	private NoScrollListView parentListview;

	public OrderProviderProductAdapter(Context mContext, boolean bItemClickable) {
		this.mContext = mContext;
		mLayoutInflater = LayoutInflater.from(mContext);
		this.bItemClickable = bItemClickable;
	}

	/**
	 * Keeps the ShopCartInfo and its product list by reference; requestLayout on the parent list
	 * lets it resize to the new item count.
	 */
	public void setData(ShopCartInfo _shopCartInfo, NoScrollListView listView) {
		parentListview = listView;
		shopCartInfo = _shopCartInfo;
		mListData = shopCartInfo.getListProduct();
		notifyDataSetChanged();
		parentListview.requestLayout();
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public ShopCartProductInfo getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyGridViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_order_provider_product,
					parent, false);
			viewHolder.layout_item = convertView.findViewById(R.id.layout_item);
			viewHolder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
			viewHolder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			viewHolder.tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
			viewHolder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			// The flag is set once at inflation, so recycled views keep the strike-through.
			viewHolder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			viewHolder.tv_guige = (TextView) convertView.findViewById(R.id.tv_guige);
			convertView.setTag(viewHolder);

			// The listener is attached only at inflation and reads the product from the tag set on
			// each bind, so a recycled row opens its current product.
			if (bItemClickable) {
				viewHolder.layout_item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ShopCartProductInfo info = (ShopCartProductInfo) v.getTag();
						// Only status "0" counts as available; any other value shows the off-shelf
						// toast.
						if (info.getCommodityStatus().equals("0")) {
							Common.startProductDeatilActivity(v.getContext(), info.getCommodityId(), "");
						} else {
							ToastUtil.showLongToast(v.getContext(), "此商品已下架");
						}
					}
				});
			}
		} else {
			viewHolder = (MyGridViewHolder) convertView.getTag();
		}

		ShopCartProductInfo info = getItem(position);
		viewHolder.layout_item.setTag(info);
		// 重置原价格
		if (info.getPrice().isEmpty()) {
			String price = "¥" + info.getPriceOld();
			List<SpannableText> list = new ArrayList<SpannableText>();
			// The split falls just after the first ".": "¥12.50" has "." at 3, so "¥12." gets the
			// larger style and "50" the smaller one.
			list.add(new SpannableText(R.style.px40_444444, 0, price.indexOf(".") + 1));
			list.add(new SpannableText(R.style.px36_444444, price.indexOf(".") + 1, price.length()));
			Common.setTextSpannable(viewHolder.tv_price, price, list);
			viewHolder.tv_oldPrice.setText("");
		} else {
			String price = "¥" + info.getPrice();
			List<SpannableText> list = new ArrayList<SpannableText>();
			list.add(new SpannableText(R.style.px40_444444, 0, price.indexOf(".") + 1));
			list.add(new SpannableText(R.style.px36_444444, price.indexOf(".") + 1, price.length()));
			Common.setTextSpannable(viewHolder.tv_price, price, list);

			// The same list is cleared and refilled for the original price, using the same split
			// rule with the other pair of styles.
			price = "¥" + info.getPriceOld();
			list.clear();
			list.add(new SpannableText(R.style.px40_888888, 0, price.indexOf(".") + 1));
			list.add(new SpannableText(R.style.px36_888888, price.indexOf(".") + 1, price.length()));
			Common.setTextSpannable(viewHolder.tv_oldPrice, price, list);
		}

		// An empty model shows only the standard; otherwise both are comma-joined, so standard "A"
		// and model "B" give "已选：A,B".
		if (info.getModel().isEmpty()) {
			viewHolder.tv_guige.setText(String.format("已选：%s", info.getStandard()));
		} else {
			viewHolder.tv_guige.setText(String.format("已选：%s,%s", info.getStandard(), info.getModel()));
		}
		viewHolder.tv_num.setText("×" + String.valueOf(info.getNum()));
		viewHolder.tv_productName.setText(info.getName());
		// Uses options without a loading placeholder; the loader sets the image asynchronously.
		ImageLoader.getInstance().displayImage(info.getIconUrl(), viewHolder.img_product, DisplayImageOptionsMgr.getOptionsWithoutImageOnLoading());
		return convertView;
	}

}

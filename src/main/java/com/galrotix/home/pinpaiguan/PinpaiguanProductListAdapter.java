/*
 * Binds ProductInfo items to grid cells that each show an image, a name, prices and two flag
 * icons. getView inflates a cell once and caches its views in a ViewHolder stored as the tag. On
 * every bind it then sets the image height, the price texts and each visibility explicitly, so a
 * recycled cell carries nothing over from its previous item. The list is held by reference, so
 * notifyDataSetChanged must follow any change to it.
 */
package com.galrotix.home.pinpaiguan;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ProductInfo;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.List;

public class PinpaiguanProductListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ProductInfo> mList;

	/**
	 * Computed in getView from the screen width when a cell is first inflated, and zero until
	 * then.
	 */
	private int nItemWidth = 0;
	private int nPaddingLeft = 0;
	private int nPaddingMid = 0;

	/**
	 * Leaves mList null, so setData must be called before the adapter is asked for its count.
	 */
	public PinpaiguanProductListAdapter(Context _context) {
		this.mContext = _context;
	}

	public PinpaiguanProductListAdapter(List<ProductInfo> _list,
			Context _context) {
		this.mContext = _context;
		this.mList = _list;
	}

	/**
	 * Swaps the reference without notifying; call notifyDataSetChanged afterwards for the view to
	 * update.
	 */
	public void setData(List<ProductInfo> _list) {
		this.mList = _list;
	}

	@Override
	public int getCount() {
		return this.mList.size();
	}

	@Override
	public ProductInfo getItem(int position) {
		return this.mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_pinpaiguan_product, parent, false);

			holder.imageView_product = (ImageView) convertView
					.findViewById(R.id.imageView_product);

			holder.textView_name = (TextView) convertView
					.findViewById(R.id.textView_introduce);

			holder.textView_price = (TextView) convertView
					.findViewById(R.id.textView_price);

			holder.tv_sale_point = (TextView) convertView
					.findViewById(R.id.tv_sale_point);
			holder.tv_salePrice = (TextView) convertView
					.findViewById(R.id.tv_sale_price);

			holder.icon_hui = (TextView) convertView.findViewById(R.id.img_hui);

			holder.icon_quan = (TextView) convertView
					.findViewById(R.id.img_quan);

			convertView.setTag(holder);

			// Example: on a 720 px screen, if the paddings come to 18 px and 14 px, nItemWidth =
			// (720 - 36 - 14) / 2 = 335.
			nPaddingLeft = Common.dip2px(convertView.getContext(), 6.1f);
			nPaddingMid = Common.dip2px(convertView.getContext(), 4.5f);
			nItemWidth = (Common.nDisplayW - nPaddingLeft * 2 - nPaddingMid) / 2;

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ProductInfo info = getItem(position);

		ImageLoader.getInstance().displayImage(info.getIconUrl(),
				holder.imageView_product);

		LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) holder.imageView_product
				.getLayoutParams();
		// Setting the image height to the computed column width makes the picture as tall as one
		// column is wide.
		lpImage.height = nItemWidth;
		holder.imageView_product.setLayoutParams(lpImage);

		holder.textView_name.setText(info.getName());

		// A non-empty sale price puts the sale price in the large text and shows the regular price
		// struck through in textView_price.
		if (!info.getSale_price().equals("")) {
			holder.textView_price.setVisibility(View.VISIBLE);

			// The sale price is split in two: tv_salePrice gets the currency string plus
			// getSale_pricePart1, and tv_sale_point shows a dot plus getSale_pricePart2 unless the
			// price ends in .0 or .00. For "12.50" the point view is shown; for "12.00" it is
			// hidden.
			if (info.getSale_price().contains(".")) {
				holder.tv_salePrice.setText(convertView.getResources()
						.getString(R.string.txt_rmb)
						+ info.getSale_pricePart1());
				if (info.getSale_price().endsWith(".0")
						|| info.getSale_price().endsWith(".00")) {
					holder.tv_sale_point.setVisibility(View.GONE);
				} else {
					holder.tv_sale_point.setVisibility(View.VISIBLE);
					holder.tv_sale_point.setText("."
							+ info.getSale_pricePart2());
				}
			} else {
				// With no dot in the price, as in "12", the whole string goes into tv_salePrice
				// and the point view is hidden.
				holder.tv_sale_point.setVisibility(View.GONE);
				holder.tv_salePrice.setText(convertView.getResources()
						.getString(R.string.txt_rmb) + info.getSale_price());
			}

			// The regular price is cut to getpricePart1 when it ends in .0 or .00, and is
			// otherwise shown as it is.
			if (info.getPrice().endsWith(".0")
					|| info.getPrice().endsWith(".00")) {
				holder.textView_price.setText(convertView.getResources()
						.getString(R.string.txt_rmb)
						+ info.getpricePart1()
						+ " ");
			} else {
				holder.textView_price.setText(convertView.getResources()
						.getString(R.string.txt_rmb)
						+ info.getPrice()
						+ " ");
			}

			holder.textView_price.getPaint().setFlags(
					Paint.STRIKE_THRU_TEXT_FLAG);

		} else {

			// Without a sale price, the regular price uses the same split display and the
			// struck-through view is hidden.
			if (info.getPrice().contains(".")) {
				holder.tv_salePrice.setText(convertView.getResources()
						.getString(R.string.txt_rmb)
						+ info.getpricePart1());

				if (info.getPrice().endsWith(".0")
						|| info.getPrice().endsWith(".00")) {
					holder.tv_sale_point.setVisibility(View.GONE);
				} else {
					holder.tv_sale_point.setVisibility(View.VISIBLE);
					holder.tv_sale_point.setText("." + info.getpricePart2());
				}
			} else {
				holder.tv_sale_point.setVisibility(View.GONE);
				holder.tv_salePrice.setText(convertView.getResources()
						.getString(R.string.txt_rmb) + info.getPrice());
			}

			holder.textView_price.setVisibility(View.GONE);
		}

		// The icons are set both ways on each bind, so a recycled cell never keeps another
		// product's icon.
		if (info.isHui()) {
			holder.icon_hui.setVisibility(View.VISIBLE);
		} else {
			holder.icon_hui.setVisibility(View.GONE);
		}

		if (info.isQuan()) {
			holder.icon_quan.setVisibility(View.VISIBLE);
		} else {
			holder.icon_quan.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Holds the cell's views, found once when the cell is inflated and stored as its tag.
	 */
	public class ViewHolder {
		ImageView imageView_product;
		TextView textView_name;
		TextView textView_price;
		TextView icon_hui;
		TextView icon_quan;
		TextView tv_sale_point;
		TextView tv_salePrice;
	}
}

/*
 * Binds ProductInfo items to item_product_simple_list rows and caches each row's views in a
 * ViewHolder. When a sale price exists, it is shown in the main price slot, split into an integer
 * text and an optional decimal text, and the regular price appears struck through beside it.
 * Without a sale price, the regular price fills the main slot and the second price view is hidden.
 * The image height is set to the column width computed from the screen width, and each row's "hui"
 * and "quan" badges are shown or hidden from its flags.
 */
package com.galrotix.home.shop;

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

/**
 * 商品信息
 */
public class ProductSimpleListAdapter extends BaseAdapter {
    private Context mContext;
    private List<ProductInfo> mList;

    private int nItemWidth = 0;
    private int nPaddingLeft = 0;
    private int nPaddingMid = 0;

    /**
     * This constructor leaves mList null, so setData must be called before the list view asks for
     * getCount().
     */
    public ProductSimpleListAdapter(Context _context) {
        mContext = _context;
    }

    public ProductSimpleListAdapter(List<ProductInfo> _list, Context _context) {
        mContext = _context;
        mList = _list;
    }

    /**
     * 设置数据
     *
     * @param _list
     */
    public void setData(List<ProductInfo> _list) {
        // Only swaps the list reference. The caller must call notifyDataSetChanged to redraw.
        mList = _list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ProductInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent and false makes the parent's layout params apply without
            // adding the view twice.
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_product_simple_list, parent, false);

            holder.imageView_product = (ImageView) convertView
                    .findViewById(R.id.imageView_product);
            holder.textView_name = (TextView) convertView
                    .findViewById(R.id.textView_introduce);
            holder.textView_price = (TextView) convertView
                    .findViewById(R.id.textView_price);
            holder.textView_favNum = (TextView) convertView.findViewById(R.id.textView_favNum);
            holder.tv_sale_point = (TextView) convertView.findViewById(R.id.tv_sale_point);
            holder.tv_salePrice = (TextView) convertView.findViewById(R.id.tv_sale_price);
            holder.icon_hui = (TextView) convertView.findViewById(R.id.img_hui);
            holder.icon_quan = (TextView) convertView.findViewById(R.id.img_quan);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

            convertView.setTag(holder);

            // Runs only when a new row is inflated. It uses the same formula as
            // ProductGridFragment, so both share the column width.
            nPaddingLeft = Common.dip2px(convertView.getContext(), 6.1f);
            nPaddingMid = Common.dip2px(convertView.getContext(), 4.5f);
            nItemWidth = (Common.nDisplayW - nPaddingLeft * 2 - nPaddingMid) / 2;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductInfo info = getItem(position);
        ImageLoader.getInstance().displayImage(info.getIconUrl(), holder.imageView_product);
        LinearLayout.LayoutParams lpImage = (LinearLayout.LayoutParams) holder.imageView_product.getLayoutParams();
        // Every bind sets the image height again, so recycled rows keep the column width.
        lpImage.height = nItemWidth;
        holder.imageView_product.setLayoutParams(lpImage);
        holder.tv_type.setText(info.getTagName());
        holder.textView_name.setText(info.getName());
        holder.textView_favNum.setText(info.getFavNum());
        // getSale_price() is compared with equals, so it must not be null. Any non-empty value
        // switches the row to the discounted layout.
        if (!info.getSale_price().equals("")) {
            holder.textView_price.setVisibility(View.VISIBLE);
            if (info.getSale_price().contains(".")) {
                holder.tv_salePrice.setText(convertView.getResources().getString(R.string.txt_rmb) + info.getSale_pricePart1());
                // For example, a sale price of "12.00" ends with ".00", so the decimal view is
                // hidden. A sale price of "12.5" shows "." followed by getSale_pricePart2().
                if (info.getSale_price().endsWith(".0") || info.getSale_price().endsWith(".00")) {
                    holder.tv_sale_point.setVisibility(View.GONE);
                } else {
                    holder.tv_sale_point.setVisibility(View.VISIBLE);
                    holder.tv_sale_point.setText("." + info.getSale_pricePart2());
                }
            } else {
                holder.tv_sale_point.setVisibility(View.GONE);
                holder.tv_salePrice.setText(convertView.getResources().getString(R.string.txt_rmb) + info.getSale_price());
            }
            // A whole-valued regular price such as "30.0" is shown through getpricePart1(). Any
            // other price is shown in full. A trailing space is added in both cases.
            if (info.getPrice().endsWith(".0") || info.getPrice().endsWith(".00")) {
                holder.textView_price.setText(convertView.getResources().getString(R.string.txt_rmb) + info.getpricePart1() + " ");
            } else {
                holder.textView_price.setText(convertView.getResources().getString(R.string.txt_rmb) + info.getPrice() + " ");
            }
            // The strike-through flag stays on a recycled view, but it has no effect in the
            // no-sale branch because that branch hides textView_price.
            holder.textView_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            // The no-sale branch uses the same integer and decimal split as the sale branch, but
            // applies it to the regular price.
            if (info.getPrice().contains(".")) {
                holder.tv_salePrice.setText(convertView.getResources().getString(R.string.txt_rmb) + info.getpricePart1());
                if (info.getPrice().endsWith(".0") || info.getPrice().endsWith(".00")) {
                    holder.tv_sale_point.setVisibility(View.GONE);
                } else {
                    holder.tv_sale_point.setVisibility(View.VISIBLE);
                    holder.tv_sale_point.setText("." + info.getpricePart2());
                }
            } else {
                holder.tv_sale_point.setVisibility(View.GONE);
                holder.tv_salePrice.setText(convertView.getResources().getString(R.string.txt_rmb) + info.getPrice());
            }
            holder.textView_price.setVisibility(View.GONE);
        }

        // Each badge is set both ways so that a recycled row never keeps the previous item's
        // badges.
        if(info.isHui()){
            holder.icon_hui.setVisibility(View.VISIBLE);
        }else{
            holder.icon_hui.setVisibility(View.GONE);
        }
        if(info.isQuan()){
            holder.icon_quan.setVisibility(View.VISIBLE);
        }else{
            holder.icon_quan.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class ViewHolder {
        ImageView imageView_product;
        TextView tv_type;
        TextView textView_name;
        TextView textView_price;
        TextView textView_favNum;
        TextView tv_sale_point;
        TextView tv_salePrice;
        TextView icon_hui;
        TextView icon_quan;
    }
}

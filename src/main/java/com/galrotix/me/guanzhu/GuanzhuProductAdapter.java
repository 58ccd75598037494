/*
 * Binds a list of ProductInfo items to recycled item views that show an image, name, tag, badges,
 * score, follower count, prices and a shop-type icon. getView inflates the item layout only when
 * no recycled view is passed in, and caches its child views in a holder stored as the view's tag.
 * Every field is set, and every optional view is shown or hidden, on each call, because a recycled
 * view still carries the last item's state. Prices are split into a main part and a decimal part.
 * When a sale price exists, the original price is shown struck through.
 */
package com.galrotix.me.guanzhu;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ProductInfo;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.trt.c.R;

import java.util.List;

public class GuanzhuProductAdapter extends BaseAdapter {

    /**
     * The list is held by reference, so its owner adds or removes items and then calls
     * notifyDataSetChanged.
     */
    private List<ProductInfo> mList;
    private Context context;

    public GuanzhuProductAdapter(List<ProductInfo> mList, Context context) {
        this.mList = mList;
        this.context=context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ProductInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they shift when items are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new MyGridViewHolder();

            // With a null parent, the item root's layout_ attributes are not turned into layout
            // params at inflation.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_me_guanzhu_product, null);

            viewHolder.iv_Product = (ImageView)convertView.findViewById(R.id.img_product);
            viewHolder.img_shopType=(ImageView)convertView.findViewById(R.id.img_shopType);
            viewHolder.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView)convertView.findViewById(R.id.tv_price);
            viewHolder.tv_type = (TextView)convertView.findViewById(R.id.tv_protype);
            viewHolder.tv_salePrice = (TextView)convertView.findViewById(R.id.tv_sale_price);
            viewHolder.tv_sale_point = (TextView)convertView.findViewById(R.id.tv_sale_point);
            viewHolder.tv_tag_hui = (TextView)convertView.findViewById(R.id.tv_tag_hui);
            viewHolder.tv_tag_quan = (TextView)convertView.findViewById(R.id.tv_tag_quan);
            viewHolder.tv_score = (TextView)convertView.findViewById(R.id.tv_rate);
            viewHolder.tv_guanzhu = (TextView)convertView.findViewById(R.id.tv_favNum);
            viewHolder.layout_price=convertView.findViewById(R.id.layout_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }
        ProductInfo info = getItem(position);
        viewHolder.tv_name.setText(info.getName());
        ImageLoader.getInstance().displayImage(info.getIconUrl(), viewHolder.iv_Product, DisplayImageOptionsMgr.getDefaultOptions());
        viewHolder.tv_type.setText(info.getTagName());
        if(info.isHui())
        {
            viewHolder.tv_tag_hui.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.tv_tag_hui.setVisibility(View.GONE);
        }
        if(info.isQuan())
        {
            viewHolder.tv_tag_quan.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.tv_tag_quan.setVisibility(View.GONE);
        }
        // A missing or empty score is shown as 0, so the suffix always has a number in front of
        // it.
        if(info.getScore() == null || info.getScore().equals(""))
        {
            viewHolder.tv_score.setText("0分");
        }
        else
        {
            viewHolder.tv_score.setText(info.getScore()+"分");
        }
        viewHolder.tv_guanzhu.setText(info.getFavNum());

        // A non-empty sale price means a discount. The sale price fills the large price slot, and
        // the original price is shown struck through inside layout_price. An empty sale price
        // hides that block and puts the original price in the large slot.
        if(!info.getSale_price().equals(""))
        {
            viewHolder.layout_price.setVisibility(View.VISIBLE);
            // The decimal view appears only for a non-zero fraction. "12.50" ends in neither ".0"
            // nor ".00", so "." plus part 2 is shown after part 1. "12.00" hides it. "12" has no
            // dot, so the whole string is shown and the decimal view is hidden.
            if(info.getSale_price().contains("."))
            {
                viewHolder.tv_salePrice.setText(convertView.getResources().getString(R.string.txt_rmb) +info.getSale_pricePart1());
                if(  info.getSale_price().endsWith(".0")|| info.getSale_price().endsWith(".00"))
                {
                    viewHolder.tv_sale_point.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.tv_sale_point.setVisibility(View.VISIBLE);
                    viewHolder.tv_sale_point.setText("." +info.getSale_pricePart2());
                }
            }
            else{
                viewHolder.tv_sale_point.setVisibility(View.GONE);
                viewHolder.tv_salePrice.setText(convertView.getResources().getString(R.string.txt_rmb) +info.getSale_price());
            }
            // The original price drops a zero fraction through getpricePart1, as for "30.0" or
            // "30.00". Any other value, such as "30.5" or "30", is shown whole. Either way a
            // trailing space is added.
            if(info.getPrice().endsWith(".0")||info.getPrice().endsWith(".00"))
            {
                viewHolder.tv_price.setText(convertView.getResources().getString(R.string.txt_rmb) +info.getpricePart1()+" ");
            }
            else
            {
                viewHolder.tv_price.setText(convertView.getResources().getString(R.string.txt_rmb) +info.getPrice()+" ");
            }
            // setFlags replaces the paint's flags with the strike-through flag alone, rather than
            // adding it to the existing flags.
            viewHolder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        }
        else
        {
            // Without a sale price, the original price takes the large slot and follows the same
            // decimal rule as the sale price above.
            if(info.getPrice().contains("."))
            {
                viewHolder.tv_salePrice.setText(convertView.getResources().getString(R.string.txt_rmb) +info.getpricePart1());
                if(   info.getPrice().endsWith(".0")|| info.getPrice().endsWith(".00"))
                {
                    viewHolder.tv_sale_point.setVisibility(View.GONE);
                }
                else
                {
                    viewHolder.tv_sale_point.setVisibility(View.VISIBLE);
                    viewHolder.tv_sale_point.setText("." +info.getpricePart2());
                }
            }
            else{
                viewHolder.tv_sale_point.setVisibility(View.GONE);
                viewHolder.tv_salePrice.setText(convertView.getResources().getString(R.string.txt_rmb) +info.getPrice());
            }
            viewHolder.layout_price.setVisibility(View.GONE);

        }
        // Only operation style 1 shows the small shop-type icon; any other value hides it.
        if(info.getOperationStyle()==1){
            viewHolder.img_shopType.setVisibility(View.VISIBLE);
            viewHolder.img_shopType.setImageResource(R.mipmap.shoptype_small_02);
        }
        else{
            viewHolder.img_shopType.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the row's child views, found once at inflation, so later binds skip findViewById.
     */
    private static class MyGridViewHolder {

        ImageView iv_Product;
        ImageView img_shopType;
        TextView tv_name;
        TextView tv_price;
        TextView tv_type;
        TextView tv_salePrice;
        TextView tv_sale_point;
        TextView tv_tag_hui;
        TextView tv_tag_quan;
        TextView tv_score;
        TextView tv_guanzhu;
        View layout_price;

    }
}

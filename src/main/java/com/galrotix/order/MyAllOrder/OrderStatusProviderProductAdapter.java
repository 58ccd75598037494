/*
 * Lists the commodities of one order inside that order's row in the order list. setData swaps in
 * the order's commodity list, redraws it and asks the hosting NoScrollListView to lay out again,
 * so the row adapts to the new item count. getView reuses item views through a holder and stores
 * each commodity as the item's tag. The click handler reads that tag to open the order detail
 * screen. When the price is empty, the old price is shown as the main price; otherwise the current
 * price is shown beside a struck-through old price.
 */
package com.galrotix.order.MyAllOrder;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.OrderCommodityInfo;
import com.galrotix.bean.OrderStatusInfo;
import com.galrotix.bean.SpannableText;
import com.galrotix.util.Common;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusProviderProductAdapter extends BaseAdapter
{

    public OrderStatusProviderProductAdapter( Context _context ) 
    {
        mContext = _context;
        mLayoutInflater = LayoutInflater.from( _context );
    }

    /**
     * Must be called before the adapter is shown, since getCount returns 0 until a list is set.
     * The passed order must be non-null.
     */
    public void setData( OrderStatusInfo _shopCartInfo , NoScrollListView listView )
    {
        parentListview = listView;
        shopCartInfo = _shopCartInfo;
        mListData = shopCartInfo.getOrderCommodityList();
        notifyDataSetChanged();
        // Asks the nested list to measure again, because its row count may have changed.
        parentListview.requestLayout();
    }

    @Override
    public int getCount() {
        return mListData == null ? 0 : mListData.size() ;
    }

    @Override
    public OrderCommodityInfo getItem(int position) {
        return mListData.get( position );
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        MyGridViewHolder viewHolder;

        if (convertView == null) 

        {
           viewHolder = new  MyGridViewHolder();

           convertView = mLayoutInflater.inflate(R.layout.item_order_provider_product, parent , false);

           viewHolder.img_product = (ImageView) convertView.findViewById( R.id.img_product );
           viewHolder.layout_item  = convertView.findViewById( R.id.layout_item  );
           viewHolder.tv_productName  = (TextView) convertView.findViewById( R.id.tv_productName  );
           viewHolder.tv_num  = (TextView) convertView.findViewById( R.id.tv_num  );
           viewHolder.tv_oldPrice  = (TextView) convertView.findViewById( R.id.tv_oldPrice  );
           viewHolder.tv_price  = (TextView) convertView.findViewById( R.id.tv_price  );
           // Set once at inflation; the strike-through stays on the paint when the view is
           // recycled.
           viewHolder.tv_oldPrice.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG );
           viewHolder.tv_guige  = (TextView) convertView.findViewById( R.id.tv_guige  );

            // 点击跳转到详情
            viewHolder.layout_item.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Reads the tag set in the latest bind, so a recycled item opens the order of
                    // the commodity it now shows. A missing tag does nothing.
                    OrderCommodityInfo orderCommodityInfo = (OrderCommodityInfo)v.getTag();

                    if (orderCommodityInfo != null )
                    {
                        Common.startOrderDetailActivity( v.getContext(),orderCommodityInfo.getOrderId() );
                    }

                }
            });

           convertView.setTag(viewHolder);

        } else 
        {
            viewHolder = (MyGridViewHolder) convertView.getTag();

        }

        OrderCommodityInfo info = getItem( position );

        // Applied on every bind, so each item gets the same background whatever view it was
        // recycled from.
        viewHolder.layout_item.setBackgroundColor(  ContextCompat.getColor(mContext, R.color.c_f8f8f8 ));

        viewHolder.layout_item.setTag( info );

        // An empty current price means the old price becomes the main price and the struck-through
        // field is cleared. For "¥9.90", "¥9." is chars 0–3 (px40) and "90" is 3–5 (px36).
        if (info.getPrice().isEmpty())
        {
            String priceText = "¥" + info.getPriceOld();
            List<SpannableText> list = new ArrayList<>();
            list.add(new SpannableText(R.style.px40_444444, 0, priceText.indexOf(".") + 1));
            list.add(new SpannableText(R.style.px36_444444, priceText.indexOf(".") + 1, priceText.length()));
            Common.setTextSpannable(viewHolder.tv_price, priceText, list);
            viewHolder.tv_oldPrice.setText("");

        } else
        {

            String priceText = "¥" + info.getPrice();
            List<SpannableText> list = new ArrayList<>();
            list.add(new SpannableText(R.style.px40_444444, 0, priceText.indexOf(".") + 1));
            list.add(new SpannableText(R.style.px36_444444, priceText.indexOf(".") + 1, priceText.length()));
            Common.setTextSpannable(viewHolder.tv_price, priceText, list);

            // The same split is used in grey styles for the old price, reusing the cleared span
            // list.
            priceText = "¥" + (info.getPriceOld());
            list.clear();
            list.add(new SpannableText(R.style.px40_888888, 0, priceText.indexOf(".") + 1));
            list.add(new SpannableText(R.style.px36_888888, priceText.indexOf(".") + 1, priceText.length()));
            Common.setTextSpannable(viewHolder.tv_oldPrice, priceText, list);
        }

        // Shows only the standard when the model is empty; otherwise it shows "standard,model".
        if (info.getModel().isEmpty() )
        {
            viewHolder.tv_guige.setText( String.format("已选：%s" , info.getStandard() ));
        }
        else
        {
            viewHolder.tv_guige.setText( String.format("已选：%s,%s" , info.getStandard() , info.getModel() ));
        }

        viewHolder.tv_num.setText( "×" + String.valueOf( info.getNum() ));
        viewHolder.tv_productName.setText( info.getName() );

        // Loaded through Universal Image Loader with options from DisplayImageOptionsMgr. Binding
        // the ImageView lets the loader serve a recycled view the latest URL.
        ImageLoader.getInstance().displayImage( info.getIconUrl() , viewHolder.img_product, DisplayImageOptionsMgr.getOptionsWithoutImageOnLoading() );

        return convertView;
    }


    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<OrderCommodityInfo> mListData;
    /**
     * The order whose commodities are shown; it is replaced on each setData.
     */
    private OrderStatusInfo shopCartInfo;
    /**
     * The nested list hosting this adapter, kept so setData can call requestLayout on it.
     */
    private  NoScrollListView  parentListview;

    private static class MyGridViewHolder
    {



        ImageView img_product ;
        View layout_item;
        TextView tv_productName;
        TextView tv_num;
        TextView tv_oldPrice;
        TextView tv_price;
        TextView tv_guige;


    }



}

/*
 * Draws one row per order, showing shop, item count, total price, status, freight, a nested
 * product list and up to two action buttons. What the buttons do depends on the order's status
 * string. Each button keeps its OrderOptEnum and its OrderStatusInfo in view tags. onClick reads
 * them back and hands both to OnItemOptListener, which lets recycled views stay correct without
 * any per-row listener objects. The order list is used exactly as passed in, so the caller's later
 * edits show up after notifyDataSetChanged.
 */
package com.galrotix.order.MyAllOrder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.bean.OrderStatusInfo;
import com.galrotix.bean.SpannableText;
import com.galrotix.util.Common;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class OrderStatusAdapter extends BaseAdapter implements View.OnClickListener
{


    public OrderStatusAdapter(List<OrderStatusInfo> cartInfoList, Context context, OnItemOptListener onItemOptListener)
    {

        mLayoutInflater = LayoutInflater.from(context);
        mListData = cartInfoList;
        this.onItemOptListener = onItemOptListener;

    }

    @Override
    public int getCount()
    {
        return mListData == null ? 0 : mListData.size();

    }

    @Override
    public OrderStatusInfo getItem(int position)
    {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        MyGridViewHolder viewHolder;

        // Inflates a new row, or reuses a recycled one through its holder. Each new row gets its
        // own product adapter and one shared click listener (this).
        if (convertView == null)

        {
            viewHolder = new MyGridViewHolder();

            convertView = mLayoutInflater.inflate(R.layout.item_order_status, parent, false);

            viewHolder.img_shopType = (ImageView) convertView.findViewById(R.id.img_shopType);
            viewHolder.tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
            viewHolder.tv_totalNum = (TextView) convertView.findViewById(R.id.tv_totalNum);
            viewHolder.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_expressFee = (TextView) convertView.findViewById(R.id.tv_expressFee);

            viewHolder.tv_opt_right = (TextView) convertView.findViewById(R.id.tv_opt_right);
            viewHolder.tv_opt_left = (TextView) convertView.findViewById(R.id.tv_opt_left);

            viewHolder.layout_opt = convertView.findViewById(R.id.layout_opt);


            viewHolder.listivew_product = (NoScrollListView) convertView.findViewById(R.id.listivew_product);

            viewHolder.adapter = new OrderStatusProviderProductAdapter(convertView.getContext() );
            viewHolder.listivew_product.setAdapter( viewHolder.adapter );

            viewHolder.tv_opt_left.setOnClickListener(this);
            viewHolder.tv_opt_right.setOnClickListener(this);


            convertView.setTag(viewHolder);

        }

        else
        {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        OrderStatusInfo info = getItem(position);

        // Formats the shown item count with %d, which needs a whole-number count.
        viewHolder.tv_totalNum.setText( String.format("共%d件商品",  info.getCommodityTotalNum()));

        // Styles the price in three spans. For "¥12.50", "¥" is chars 0–1 (px36), "12." is 1–4
        // (px46) and "50" is 4–6 (px36).
        String totalPayText = "¥" + info.getFinalTotalPrice();

        List<SpannableText> list = new ArrayList<>();
        list.add(new SpannableText(R.style.px36_444444, 0, totalPayText.indexOf("¥") + 1));
        list.add(new SpannableText(R.style.px46_444444, totalPayText.indexOf("¥") + 1, totalPayText.indexOf(".") + 1));
        list.add(new SpannableText(R.style.px36_444444, totalPayText.indexOf(".") + 1, totalPayText.length()));
        Common.setTextSpannable(viewHolder.tv_totalPrice, totalPayText, list);


        viewHolder.tv_shopName.setText(  info.getProviderName());
        viewHolder.tv_status.setText( info.getOrderStatusName());

        viewHolder.tv_expressFee.setText( String.format("（含运费¥%s）", info.getFee() ));


        // Points the nested product list at this order, and that adapter re-lays out its list.
        viewHolder.adapter.setData( info ,  viewHolder.listivew_product);


        // "unpay" gives cancel and pay. "shiped" gives express and accept, and "accept" gives
        // express and comment. "pay" and any other status hide the button bar.
        if (info.getOrderStatus().equals("unpay"))
        {
            viewHolder.tv_opt_left.setText("取消交易");
            viewHolder.tv_opt_right.setText("付款");

            viewHolder.layout_opt.setVisibility(View.VISIBLE);
            viewHolder.tv_opt_left.setVisibility(View.VISIBLE);

            // 添加onclick 相关数据
            viewHolder.tv_opt_left.setTag(R.id.order_opt_left, OrderOptEnum.ORDER_OPT_CANCEL );
            viewHolder.tv_opt_right.setTag(R.id.order_opt_right, OrderOptEnum.ORDER_OPT_PAY );

        } else if (info.getOrderStatus().equals("pay"))
        {
            viewHolder.layout_opt.setVisibility(View.GONE);

        } else if (info.getOrderStatus().equals("shiped"))
        {
            // With sendType "unexpress" the express button is INVISIBLE, not GONE, so the right
            // button keeps its place, and an invisible view takes no clicks.
            if (info.getSendType().equals("unexpress"))
            {
                viewHolder.tv_opt_left.setVisibility( View.INVISIBLE  );
            }
            else
            {
                viewHolder.tv_opt_left.setText("查看物流");
                viewHolder.tv_opt_left.setVisibility(View.VISIBLE);
            }

            viewHolder.tv_opt_right.setText("确认收货");

            viewHolder.layout_opt.setVisibility(View.VISIBLE);
            viewHolder.tv_opt_left.setTag(R.id.order_opt_left, OrderOptEnum.ORDER_OPT_VIEW_EXPRESS_STATUS );
            viewHolder.tv_opt_right.setTag(R.id.order_opt_right, OrderOptEnum.ORDER_OPT_ACCEPT );

        } else if (info.getOrderStatus().equals("accept"))
        {

            if (info.getSendType().equals("unexpress"))
            {
                viewHolder.tv_opt_left.setVisibility( View.INVISIBLE  );
            }
            else
            {
                viewHolder.tv_opt_left.setText("查看物流");
                viewHolder.tv_opt_left.setVisibility(View.VISIBLE);
            }

            viewHolder.tv_opt_right.setText("评价");

            viewHolder.layout_opt.setVisibility(View.VISIBLE);
            viewHolder.tv_opt_left.setTag(R.id.order_opt_left, OrderOptEnum.ORDER_OPT_VIEW_EXPRESS_STATUS );
            viewHolder.tv_opt_right.setTag(R.id.order_opt_right, OrderOptEnum.ORDER_OPT_COMMENT );

        } else
        {
            viewHolder.layout_opt.setVisibility(View.GONE);
        }


        // Set on every bind, so a recycled button always reports the order it now shows. The enum
        // tags are only updated in branches that show the buttons.
        viewHolder.tv_opt_left.setTag(R.id.order_status_info, info );
        viewHolder.tv_opt_right.setTag(R.id.order_status_info, info );


        // Operation style 1 picks shoptype_02, and every other value picks shoptype_01.
        if (info.getOperationStyle() == 1)
            viewHolder.img_shopType.setImageResource(R.mipmap.shoptype_02);
        else
            viewHolder.img_shopType.setImageResource(R.mipmap.shoptype_01);


        return convertView;
    }

    @Override
    public void onClick(View v)
    {
        // The left and right buttons store their operation under separate tag keys, so the view id
        // decides which key to read.
        switch (v.getId())
        {
            case R.id.tv_opt_left:


                OrderOptEnum orderOptEnumLeft = (OrderOptEnum) v.getTag(R.id.order_opt_left);
                OrderStatusInfo orderStatusInfo = (OrderStatusInfo) v.getTag(R.id.order_status_info);

                if( onItemOptListener != null )
                    onItemOptListener.onItemOpt( orderOptEnumLeft , orderStatusInfo );

                break;

            case R.id.tv_opt_right:
                OrderOptEnum orderOptEnumRight = (OrderOptEnum) v.getTag(R.id.order_opt_right);
                OrderStatusInfo orderStatusInfoRight = (OrderStatusInfo) v.getTag(R.id.order_status_info);
                if( onItemOptListener != null )
                    onItemOptListener.onItemOpt( orderOptEnumRight , orderStatusInfoRight );

                break;
        }

    }

    /**
     * Implemented by the order list fragment to act on a button press.
     */
    public interface OnItemOptListener
    {
        void onItemOpt(OrderOptEnum orderOptEnum , OrderStatusInfo orderStatusInfo  );
    }


    private LayoutInflater mLayoutInflater;
    private List<OrderStatusInfo> mListData;
    private OnItemOptListener onItemOptListener;
    /**
     * Caches a row's views and its nested product adapter, so findViewById runs only once per
     * inflated row.
     */
    private static class MyGridViewHolder
    {

        private TextView tv_shopName;
        private ImageView img_shopType;
        private TextView tv_totalNum;
        private TextView tv_totalPrice;
        private TextView tv_status;
        private TextView tv_expressFee;

        private TextView tv_opt_right;
        private TextView tv_opt_left;
        private View layout_opt;

        private NoScrollListView listivew_product;
        private OrderStatusProviderProductAdapter adapter;

    }

}

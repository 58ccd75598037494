/*
 * Binds one shop's products into the rows of a nested swipe list and turns taps on a row into
 * selection toggles, deletion, quantity changes, a quantity dialog request or a product detail
 * page. Each outcome is reported through OnSubItemOptListener. setData must run before the list
 * draws, since it supplies the list, the listener and the parent swipe list used by every handler.
 * Touches go through GestureHelper: a left swipe opens that row's swipe menu, and a tap either
 * closes an open menu or falls through to onClick. Every tappable view carries its product as the
 * plain tag and its row position under count_tag.
 */
package com.galrotix.shopcart;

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
import com.galrotix.util.Common;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.widget.swipelistview.SwipeMenuListView;
import com.trt.c.R;

import java.util.List;

public class ShopCartProductAdapter extends BaseAdapter implements View.OnClickListener
{

    private Context mContext;
    private List<ShopCartProductInfo> mListData;
    private LayoutInflater mLayoutInflater;

    /**
     * The swipe list this adapter feeds; its menu is opened and closed from the touch handlers,
     * which do nothing while it is null.
     */
    private SwipeMenuListView parentListview;


    /**
     * Callbacks for product-level actions. In onDel a non-null shop means the shop has no products
     * left, and onNumChange with a null product and an empty string is sent after selections and
     * deletions.
     */
    public interface OnSubItemOptListener {
        void onDel(ShopCartInfo shopCartInfo, ShopCartProductInfo info);

        void onSel(ShopCartInfo info,ShopCartProductInfo productInfo, boolean bSel);

        void onNumChange(ShopCartProductInfo shopCartProductInfo, String number);

        void onShowModifyNumDlg(ShopCartProductInfo info, String strNum);
    }

    private OnSubItemOptListener listener;

    /**
     * The shop whose products are shown; its unselected count decides whether the whole shop
     * counts as selected after a product toggle.
     */
    private ShopCartInfo shopCartInfo;

    public ShopCartProductAdapter(Context context) {
        super();
         mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setData(ShopCartInfo _shopCartInfo, OnSubItemOptListener _listener,SwipeMenuListView listView) {
        parentListview = listView;

        shopCartInfo = _shopCartInfo;
        listener = _listener;

        // Rows read this list directly, so removing from it in onClick changes what getCount and
        // getItem return.
        mListData = shopCartInfo.getListProduct();

        notifyDataSetChanged();
        // After new data, the nested list is asked to lay itself out again.
        parentListview.requestLayout();
    }

    public int getCount() {
        return mListData == null ? 0 : mListData.size();
    }

    public ShopCartProductInfo getItem(int position) {
        return mListData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        MyGridViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_shop_cart_product, parent, false);

            viewHolder.img_selState = (ImageView) convertView.findViewById(R.id.img_selState);
            viewHolder.img_product = (ImageView) convertView.findViewById(R.id.img_product);
            viewHolder.layout_selState = convertView.findViewById(R.id.layout_selState);
            viewHolder.layout_del = convertView.findViewById(R.id.layout_del);

            viewHolder.tv_productName = (TextView) convertView.findViewById(R.id.tv_productName);
            viewHolder.tv_oldPrice = (TextView) convertView.findViewById(R.id.tv_oldPrice);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            // The original price is drawn struck through.
            viewHolder.tv_oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//加横线

            viewHolder.edt_num = (TextView) convertView.findViewById(R.id.edt_num);
            viewHolder.layout_num_add = convertView.findViewById(R.id.layout_num_add);
            viewHolder.layout_num_del = convertView.findViewById(R.id.layout_num_del);

            viewHolder.tv_guige = (TextView) convertView.findViewById(R.id.tv_guige);

            viewHolder.layout_num = convertView.findViewById(R.id.layout_num);

            viewHolder.layout_item = convertView.findViewById(R.id.layout_item);


            // Left swipe opens the swipe menu at the position stored in count_tag. A tap closes
            // the menu if one is open, otherwise it goes to onClick, so a first tap never acts
            // while a menu shows. The six listeners below repeat this for the other tappable
            // views.
            viewHolder.layout_item.setOnTouchListener(new GestureHelper(mContext,viewHolder.layout_item) {
                @Override
                public void onSwipeLeft() {
                    if(parentListview!=null){
                        parentListview.smoothOpenMenu((int)view.getTag(R.id.count_tag));
                    }
                }

                @Override
                public void onClick() {
                    if(parentListview!=null){
                        if(parentListview.isMenuOpen()){
                            parentListview.smoothCloseMenu();
                        }else {
                            ShopCartProductAdapter.this.onClick(view);
                        }
                    }

                }
            });

            // The check area toggles selection on tap.
            viewHolder.layout_selState.setOnTouchListener(new GestureHelper(mContext,viewHolder.layout_selState) {
                @Override
                public void onSwipeLeft() {
                    if(parentListview!=null){
                        parentListview.smoothOpenMenu((int)view.getTag(R.id.count_tag));
                    }
                }

                @Override
                public void onClick() {
                    if(parentListview!=null){
                        if(parentListview.isMenuOpen()){
                            parentListview.smoothCloseMenu();
                        }else {
                            ShopCartProductAdapter.this.onClick(view);
                        }
                    }
                }
            });

            // The delete area removes the product on tap.
            viewHolder.layout_del.setOnTouchListener(new GestureHelper(mContext,viewHolder.layout_del) {
                @Override
                public void onSwipeLeft() {
                    if(parentListview!=null){
                        parentListview.smoothOpenMenu((int)view.getTag(R.id.count_tag));
                    }
                }

                @Override
                public void onClick() {
                    if(parentListview!=null){
                        if(parentListview.isMenuOpen()){
                            parentListview.smoothCloseMenu();
                        }else {
                            ShopCartProductAdapter.this.onClick(view);
                        }
                    }
                }
            });

            // The plus control asks for one more unit on tap.
            viewHolder.layout_num_add.setOnTouchListener(new GestureHelper(mContext,viewHolder.layout_num_add) {
                @Override
                public void onSwipeLeft() {
                    if(parentListview!=null){
                        parentListview.smoothOpenMenu((int)view.getTag(R.id.count_tag));
                    }
                }

                @Override
                public void onClick() {
                    if(parentListview!=null){
                        if(parentListview.isMenuOpen()){
                            parentListview.smoothCloseMenu();
                        }else {
                            ShopCartProductAdapter.this.onClick(view);
                        }
                    }
                }
            });

            // The minus control asks for one fewer unit on tap.
            viewHolder.layout_num_del.setOnTouchListener(new GestureHelper(mContext,viewHolder.layout_num_del) {
                @Override
                public void onSwipeLeft() {
                    if(parentListview!=null){
                        parentListview.smoothOpenMenu((int)view.getTag(R.id.count_tag));
                    }
                }

                @Override
                public void onClick() {
                    if(parentListview!=null){
                        if(parentListview.isMenuOpen()){
                            parentListview.smoothCloseMenu();
                        }else {
                            ShopCartProductAdapter.this.onClick(view);
                        }
                    }
                }
            });

            // The quantity area asks for the quantity dialog on tap.
            viewHolder.layout_num.setOnTouchListener(new GestureHelper(mContext,viewHolder.layout_num) {
                @Override
                public void onSwipeLeft() {
                    if(parentListview!=null){
                        parentListview.smoothOpenMenu((int)view.getTag(R.id.count_tag));
                    }
                }

                @Override
                public void onClick() {
                    if(parentListview!=null){
                        if(parentListview.isMenuOpen()){
                            parentListview.smoothCloseMenu();
                        }else {
                            ShopCartProductAdapter.this.onClick(view);
                        }
                    }
                }
            });

            // The quantity text also asks for the quantity dialog on tap.
            viewHolder.edt_num.setOnTouchListener(new GestureHelper(mContext,viewHolder.edt_num) {
                @Override
                public void onSwipeLeft() {
                    if(parentListview!=null){
                        parentListview.smoothOpenMenu((int)view.getTag(R.id.count_tag));
                    }
                }

                @Override
                public void onClick() {
                    if(parentListview!=null){
                        if(parentListview.isMenuOpen()){
                            parentListview.smoothCloseMenu();
                        }else {
                            ShopCartProductAdapter.this.onClick(view);
                        }
                    }
                }
            });

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        ShopCartProductInfo info = getItem(position);
        //初始化
        if (info.getBeSel()) {
            viewHolder.img_selState.setImageResource(R.mipmap.shopcart_sel);
        } else {
            viewHolder.img_selState.setImageResource(R.mipmap.shopcart_sel_nor);
        }

        // Tags are rebound on each call because recycled rows change products; onClick and the
        // swipe handlers read only these tags, not the holder.
        viewHolder.layout_del.setTag(info);
        viewHolder.layout_selState.setTag(info);
        viewHolder.layout_num_add.setTag(info);
        viewHolder.layout_num_del.setTag(info);
        viewHolder.layout_num.setTag(info);
        viewHolder.edt_num.setTag(info);
        viewHolder.layout_item.setTag(info);

        // Position is boxed to Integer here and unboxed by the int cast in the swipe handlers.
        viewHolder.layout_del.setTag(R.id.count_tag,position);
        viewHolder.layout_selState.setTag(R.id.count_tag,position);
        viewHolder.layout_num_add.setTag(R.id.count_tag,position);
        viewHolder.layout_num_del.setTag(R.id.count_tag,position);
        viewHolder.layout_num.setTag(R.id.count_tag,position);
        viewHolder.edt_num.setTag(R.id.count_tag,position);
        viewHolder.layout_item.setTag(R.id.count_tag,position);

        // With no current price the original price is shown as the price and the struck-through
        // field is blanked. Otherwise both appear, e.g. 89 and a struck 120.
        if(info.getPrice().isEmpty()){
            viewHolder.tv_price.setText("¥" + info.getPriceOld());
            viewHolder.tv_oldPrice.setText("");
        }else {
            viewHolder.tv_price.setText("¥" + info.getPrice());
            viewHolder.tv_oldPrice.setText("¥" + info.getPriceOld());
        }

        // The selection label lists the standard alone, or the standard and the model joined by a
        // comma when a model is present.
        if(info.getModel().isEmpty()){
            viewHolder.tv_guige.setText(String.format("已选：%s", info.getStandard()));
        }else {
            viewHolder.tv_guige.setText(String.format("已选：%s,%s", info.getStandard(), info.getModel()));
        }

        viewHolder.tv_productName.setText(info.getName());

        ImageLoader.getInstance().displayImage(info.getIconUrl(),viewHolder.img_product, DisplayImageOptionsMgr.getOptionsWithoutImageOnLoading());

        viewHolder.edt_num.setText(String.valueOf(info.getNum()));

        // Quantity 1 disables the minus control, so quantities shown here cannot be reduced below
        // 1.
        if(info.getNum()==1){
            viewHolder.layout_num_del.setEnabled(false);
        }else {
            viewHolder.layout_num_del.setEnabled(true);
        }

        return convertView;
    }

    private static class MyGridViewHolder {

        private ImageView img_selState;
        private ImageView img_product;
        View layout_selState;
        View layout_del;
        private TextView tv_productName;
        private TextView tv_oldPrice;
        private TextView tv_price;
        private TextView tv_guige;

        private TextView edt_num;
        View layout_num_add;
        View layout_num_del;

        private View layout_num;
        private View layout_item;
    }

    /**
     * Dispatches on the id of the tapped view; every case reads the product from that view's tag.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.layout_selState:
            {
                //选择
                ShopCartProductInfo infoTag = (ShopCartProductInfo)view.getTag();
                infoTag.setSel(!infoTag.getBeSel());

                // The check image is looked up inside the tapped check area.
                ImageView img_selState = (ImageView) view.findViewById(R.id.img_selState);
                if (infoTag.getBeSel()) {
                    img_selState.setImageResource(R.mipmap.shopcart_sel);
                } else {
                    img_selState.setImageResource(R.mipmap.shopcart_sel_nor);
                }
                //设置整个商店选择状态
                int iSelCount = shopCartInfo.getUnSelCount();

                if(listener!=null){
                    if(iSelCount==0){
                        listener.onSel(shopCartInfo,infoTag,true);
                    }else {
                        listener.onSel(shopCartInfo,infoTag,false);
                    }

                    listener.onNumChange(null, "");
                }
            }
            break;

            case R.id.layout_del:
                ShopCartProductInfo infoTag = (ShopCartProductInfo)view.getTag();

                // After removal an empty list means the shop had only this product, so the shop is
                // passed and the parent drops the whole row; otherwise null reports the product
                // alone.
                mListData.remove(infoTag);

                ShopCartProductAdapter.this.notifyDataSetChanged();

                if(listener!=null){
                    if(mListData.size()==0){
                        listener.onDel(shopCartInfo,infoTag);
                    }else {
                        listener.onDel(null,infoTag);
                    }

                    listener.onNumChange(null, "");
                }
                break;
            case R.id.layout_num_add:
            {
                ShopCartProductInfo infotagLayoutNumAdd = (ShopCartProductInfo)view.getTag();
                // The product itself is not changed; the new count is only proposed as a string,
                // e.g. 3 becomes "4", and the listener applies it.
                int iNum = infotagLayoutNumAdd.getNum()+1;
                if(listener!=null){
                    listener.onNumChange(infotagLayoutNumAdd, String.valueOf(iNum));
                }
            }
            break;
            case R.id.layout_num_del:
            {
                ShopCartProductInfo infotagLayoutNumDel = (ShopCartProductInfo)view.getTag();
                // At quantity 1 the control disables itself and nothing is reported; above 1 the
                // count minus one is proposed, e.g. 3 becomes "2".
                if(infotagLayoutNumDel.getNum()==1){
                    view.setEnabled(false);
                }else {
                    int iNum = infotagLayoutNumDel.getNum()-1;
                    if(listener!=null){
                        listener.onNumChange(infotagLayoutNumDel, String.valueOf(iNum));
                    }
                }
            }
            break;
            case R.id.edt_num:
            case R.id.layout_num:
            {
                //修改数量
                if(listener!=null){
                    ShopCartProductInfo infoNum = (ShopCartProductInfo)view.getTag();
                    // The dialog request carries the current quantity as a string.
                    listener.onShowModifyNumDlg(infoNum, String.valueOf(infoNum.getNum()));
                }
            }
            break;
            case R.id.img_product:
            case R.id.layout_item:
            case R.id.tv_productName:
            case R.id.tv_guige:
            {
                //跳转到详情

                ShopCartProductInfo infoTagProduct = (ShopCartProductInfo)view.getTag();
                // A view without a product tag is ignored; otherwise the detail page opens for the
                // product's commodity id.
                if(infoTagProduct!=null)
                    Common.startProductDeatilActivity(mContext,infoTagProduct.getCommodityId(),"");

            }
            break;
        }
    }
}

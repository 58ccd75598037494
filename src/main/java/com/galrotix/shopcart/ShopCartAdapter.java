/*
 * Renders the shopping cart as one row per shop, each holding a nested swipe list of that shop's
 * products driven by a ShopCartProductAdapter. Product events from the nested adapters come back
 * through the OnSubItemOptListener methods, where shop rows are updated and then forwarded to the
 * outer listener given at construction. The shop check toggle, the brand page link and the swipe
 * delete menu are wired once per inflated row. They read the shop from view tags that are
 * rewritten on every bind.
 */
package com.galrotix.shopcart;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.MyApplication;
import com.galrotix.bean.ShopCartInfo;
import com.galrotix.bean.ShopCartProductInfo;
import com.galrotix.util.Common;
import com.galrotix.widget.swipelistview.SwipeMenu;
import com.galrotix.widget.swipelistview.SwipeMenuCreator;
import com.galrotix.widget.swipelistview.SwipeMenuItem;
import com.galrotix.widget.swipelistview.SwipeMenuListView;
import com.trt.c.R;

import java.util.List;

public class ShopCartAdapter extends BaseAdapter implements ShopCartProductAdapter.OnSubItemOptListener,
                                                            View.OnClickListener
{
    private List<ShopCartInfo> mListData;
    private LayoutInflater mLayoutInflater;

    /**
     * Outer receiver of every cart event after this adapter has updated its own rows; may be null,
     * so each forward checks it first.
     */
    private ShopCartProductAdapter.OnSubItemOptListener listener;

    public ShopCartAdapter(List<ShopCartInfo> cartInfoList,Context context,ShopCartProductAdapter.OnSubItemOptListener _listener)
    {
        mLayoutInflater = LayoutInflater.from(context);
        mListData = cartInfoList;
        listener = _listener;
    }

    public int getCount()
    {

        // A null list yields zero rows, so the list view never calls getItem and the unguarded get
        // below is not reached.
        return mListData==null?0:mListData.size();
    }

    public ShopCartInfo getItem(int position) {
        return mListData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        MyGridViewHolder viewHolder;

        // Row views are recycled: listeners, the nested adapter and the swipe menu are built only
        // on first inflation, while the data binding after the if/else runs on every call.
        if (convertView == null)
        {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_shop_cart, parent,false);
            viewHolder.layout_goPinPai = convertView.findViewById(R.id.layout_goPinPai);
            viewHolder.layout_sel = convertView.findViewById(R.id.layout_sel);
            viewHolder.tv_shopName  = (TextView) convertView.findViewById(R.id.tv_shopName);
            viewHolder.img_shopType = (ImageView) convertView.findViewById(R.id.img_shopType);
            viewHolder.listivew_product = (SwipeMenuListView) convertView.findViewById(R.id.listivew_product);
            // Each inflated shop row owns one product adapter for its whole life; setData further
            // down points it at whichever shop the row currently shows.
            viewHolder.adapter = new ShopCartProductAdapter(convertView.getContext());

            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            MyApplication.getContext());
                    // set item background
                    deleteItem.setBackground(R.color.red);
                    // The delete button is 75dp wide, converted to pixels for the current density.
                    deleteItem.setWidth(Common.dip2px(menu.getContext(),75));
                    // set item title
                    deleteItem.setTitle("删除");
                    // set item title fontsize
                    deleteItem.setTitleSize(16);
                    // set item title font color
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            };

            viewHolder.listivew_product.setMenuCreator(creator);

            viewHolder.onMenuItemClickListener = new SwipeMenuListView.OnShopCartMenuItemClickListener() {
                @Override
                public void onMenuItemClick(ShopCartInfo shopCartInfo,int position, SwipeMenu menu, int index) {
                    // Index 0 is the single delete item added by the creator above. Position is
                    // the product's index inside the shop's product list. Example: a shop holding
                    // 1 product loses it, the list becomes empty and onDel receives the shop so
                    // the whole shop row goes; with 2 products only the product is reported and
                    // the rows are redrawn.
                    switch (index) {
                        case 0:
                            ShopCartProductInfo  shopCartProductInfo = shopCartInfo.getListProduct().get(position);
                            shopCartInfo.getListProduct().remove(shopCartProductInfo);
                            if(shopCartInfo.getListProduct().size()==0){
                                ShopCartAdapter.this.onDel(shopCartInfo,shopCartProductInfo);
                            }else {
                                ShopCartAdapter.this.onDel(null,shopCartProductInfo);
                                ShopCartAdapter.this.notifyDataSetChanged();
                            }
                            // Sent after every deletion, with a null product and an empty string,
                            // the same signal the other handlers here send after a selection
                            // change.
                            ShopCartAdapter.this.onNumChange(null,"");
                            break;
                    }
                }
            } ;
            viewHolder.listivew_product.setOnShopCartMenuItemClickListener(viewHolder.onMenuItemClickListener);

            viewHolder.listivew_product.setAdapter(viewHolder.adapter);
            viewHolder.layout_sel.setOnClickListener(this);
            viewHolder.layout_goPinPai.setOnClickListener(this);

            convertView.setTag(viewHolder);
        }
       else
        {
            viewHolder = (MyGridViewHolder) convertView.getTag();
        }

        ShopCartInfo info = getItem(position);
        //初始化
        viewHolder.tv_shopName.setText(info.getShopName());
        // Tags are rewritten on each bind because a recycled row may now show a different shop.
        // layout_sel carries the shop as its plain tag and the row's product adapter under the
        // shopcart_shopitem key, so onClick can refresh the nested list without the holder.
        viewHolder.layout_goPinPai.setTag(info);
        viewHolder.layout_sel.setTag(info);
        viewHolder.layout_sel.setTag(R.id.shopcart_shopitem, viewHolder.adapter);

        // Passing this as the nested adapter's listener routes product deletes, selections and
        // quantity edits through onDel, onSel, onNumChange and onShowModifyNumDlg below.
        viewHolder.adapter.setData(info,this,viewHolder.listivew_product);
        viewHolder.listivew_product.setData(info);

        if(info.getBeSel()){
            ((ImageView) viewHolder.layout_sel.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel);
        }else {
            ((ImageView) viewHolder.layout_sel.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
        }

        // An operation style of 1 shows shoptype_02; every other value shows shoptype_01.
        if(info.getOperationStyle()==1){
            viewHolder.img_shopType.setImageResource(R.mipmap.shoptype_02);
        }else {
            viewHolder.img_shopType.setImageResource(R.mipmap.shoptype_01);
        }


        return convertView;
    }

    private static class MyGridViewHolder {

        private TextView tv_shopName;

        private  SwipeMenuListView listivew_product;

        private ImageView img_shopType;

        View layout_sel;

        View layout_goPinPai;

        private ShopCartProductAdapter adapter;

        private SwipeMenuListView.OnShopCartMenuItemClickListener onMenuItemClickListener;
    }

    /**
     * A non-null shop means its last product was removed, so the shop row itself is dropped; null
     * means only a product went. Nothing is forwarded when the list is null.
     */
    @Override
    public void onDel(ShopCartInfo shopCartInfo,ShopCartProductInfo info) {
        if(mListData!=null){
            if(shopCartInfo!=null) {
                mListData.remove(shopCartInfo);
                this.notifyDataSetChanged();
            }

            if(listener!=null){
                listener.onDel(shopCartInfo,info);
            }
        }
    }

    @Override
    public void onSel(ShopCartInfo info,ShopCartProductInfo productInfo,boolean bSel) {
        // The second argument here is false, whereas a tap on the shop's own check area passes
        // true; redrawing afterwards updates the shop check image.
        info.setSel(bSel,false);

        notifyDataSetChanged();

        if(listener!=null){
            listener.onSel(info,productInfo,bSel);
        }

    }

    @Override
    public void onNumChange(ShopCartProductInfo shopCartProductInfo,String number) {

        if(listener!=null){
            listener.onNumChange(shopCartProductInfo, number);
        }

    }

    @Override
    public void onShowModifyNumDlg(ShopCartProductInfo info, String strNum) {
        if(listener!=null){
            listener.onShowModifyNumDlg(info, strNum);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Toggles the whole shop, updates its check image at once, then redraws the nested
            // product rows through the adapter stored under the shopcart_shopitem tag.
            case R.id.layout_sel:{
                //选择
                ShopCartInfo infoTag = (ShopCartInfo)view.getTag();
                infoTag.setSel(!infoTag.getBeSel(),true);

                if(infoTag.getBeSel()){
                    ((ImageView)view.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel);
                }else {
                    ((ImageView)view.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
                }

                ShopCartProductAdapter adapter = (ShopCartProductAdapter)view.getTag(R.id.shopcart_shopitem);
                adapter.notifyDataSetChanged();

                //如果操作  通知外面先去掉勾选.
                if(listener!=null){
                    // Outside is told with a null product and false whatever the new state,
                    // followed by the empty quantity signal.
                    listener.onSel(infoTag,null,false);
                    listener.onNumChange(null, "");
                }

                break;
            }
            case R.id.layout_goPinPai:{
                //品牌馆
                ShopCartInfo infoTag = (ShopCartInfo)view.getTag();
                // Opens the brand page for the tagged shop using its provider id and shop name.
                Common.startPinpaiguanProductActivity(view.getContext(),infoTag.getProviderId(),infoTag.getShopName());
            }
                break;
        }
    }
}

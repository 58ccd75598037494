/*
 * Shows the cart as groups (ShopCartInfo) of products, keeps the selected count and totals, and
 * sends selection, quantity and delete changes to the server. Network replies come in through
 * OnRunFinish and OnDataFromServerFinish, which only post handler messages. dispatchHandler then
 * acts by code: 1 rebuilds the list, 95 and 96 follow a successful delete or quantity change, and
 * 98 follows a failed quantity change. The list is fetched again on onResume when logged in, when
 * shown after being hidden, and on each ShopCartChangeEvent. numChangeProductInfo and numChange
 * hold a pending quantity change until code 96 applies it.
 */
package com.galrotix.shopcart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrotix.Event.ShopCartChangeEvent;
import com.galrotix.Event.ShopCartNumEvent;
import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.ShopCartInfo;
import com.galrotix.bean.ShopCartListInfo;
import com.galrotix.bean.ShopCartProductInfo;
import com.galrotix.order.OrderComfirmActivity;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class Fragment_shopcart extends BaseFragment implements Data2Server.OnRunFinishListener, DataFromServer.OnDataFromServerFinishListener, View.OnClickListener, ShopCartProductAdapter.OnSubItemOptListener {
    private  View contentView;
    private TextView tv_selNUm;
    private TextView tv_priceTotal;
    private  TextView tv_oldPriceTotal;
    private View layout_shopcart_empty;
    private View layout_shopcart_list;
    private View layout_selAll;
    private View layout_jiesuan;
    private View img_icon;
    /**
     * The adapter is built on this same instance in init, so reloads clear and refill it in place;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<ShopCartInfo> shopCartInfoList = new ArrayList<>();
    /**
     * True only when every group reports selected; recomputed after each load and each onSel, and
     * flipped by the select-all click.
     */
    private boolean bSelAll = false;
    /**
     * Read from AppUserInfo on first creation and from the saved bundle after recreation.
     */
    private String strUserIDShow = "";
    /**
     * Request codes handed to Data2Server and returned in OnRunFinish; a successful REQ_SEL posts
     * no follow-up message.
     */
    private final static int REQ_DEL = 10;
    private final static int REQ_CHANGE_NUM = 11;
    private final static int REQ_SEL = 12;
    private PullableListView listViewShopCart;
    private ShopCartAdapter shopCartAdapter;
    private ModifyNumberDialog modifyNumberDialog;
    /**
     * Product whose quantity change awaits the server reply; set by onNumChange or
     * onShowModifyNumDlg, and changed locally only under code 96.
     */
    private ShopCartProductInfo numChangeProductInfo;
    /**
     * Requested quantity text from onNumChange, used by code 96 when the dialog is not showing.
     */
    private String numChange = "";

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1: {
                String strData = msg.getData().getString("ret");
                ShopCartListInfo listInfo = DataConvert.handlerJson(strData, ShopCartListInfo.class);
                // Clearing and refilling keeps the adapter's list instance; notifyDataSetChanged
                // must follow so the rows match the data.
                shopCartInfoList.clear();
                shopCartInfoList.addAll(listInfo.getListInfo());
                shopCartAdapter.notifyDataSetChanged();
                if(shopCartInfoList.size() == 0){
                    layout_shopcart_empty.setVisibility(View.VISIBLE);
                    layout_shopcart_list.setVisibility(View.GONE);
                }else {
                    layout_shopcart_empty.setVisibility(View.GONE);
                    layout_shopcart_list.setVisibility(View.VISIBLE);
                    // Assume all groups are selected; the first unselected group then resets the
                    // icon and flag and ends the loop. For groups [selected, unselected, selected]
                    // the loop stops at the second, with bSelAll false.
                    bSelAll = true;
                    ((ImageView)layout_selAll.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel);
                    for(ShopCartInfo shopCartInfo: shopCartInfoList){
                        if(!shopCartInfo.getBeSel())
                        {
                            ((ImageView)layout_selAll.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
                            bSelAll = false;
                            break;
                        }
                    }
                    updateNumViews();
                }
            }
            break;
            case 95: {
                // A hidden title bar means the fragment was created without the showHead argument;
                // only then is a ShopCartChangeEvent posted, whose subscriber reloads the list.
                if(contentView.findViewById(R.id.layout_titlebar).getVisibility() == View.GONE)
                {
                    EventBus.getDefault().post(new ShopCartChangeEvent());
                }
                break;
            }
            case 96: {
                if(contentView.findViewById(R.id.layout_titlebar).getVisibility() == View.GONE)
                {
                    EventBus.getDefault().post(new ShopCartChangeEvent());
                }
                // If the change came from the dialog, the count is read from its field and the
                // dialog is closed; otherwise the text stored by onNumChange is parsed. Both paths
                // set the count before notifyDataSetChanged and updateNumViews, so rows and totals
                // show the new value.
                if(modifyNumberDialog !=null  && modifyNumberDialog.isShowing() && numChangeProductInfo!=null) {
                    numChangeProductInfo.setNum(modifyNumberDialog.getCurrentNum());
                    shopCartAdapter.notifyDataSetChanged();
                    modifyNumberDialog.dismiss();
                }else{
                    if (numChangeProductInfo != null) {
                        numChangeProductInfo.setNum(Common.parseInt(numChange));
                        shopCartAdapter.notifyDataSetChanged();
                    }
                }
                updateNumViews();
                break;
            }
            case 98:{
                // Follows a failed quantity change: OK, which disabled itself on click, becomes
                // clickable again so the user can retry, and the dialog stays open.
                if(modifyNumberDialog != null  && modifyNumberDialog.isShowing()){
                    modifyNumberDialog.setOkBtnClickable();
                }
                break;
            }
        }
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.fragment_shopcart, null);
        if(savedInstanceState == null){
            strUserIDShow = AppUserInfo.getInstance().getID();
        }else{
            strUserIDShow =savedInstanceState.getString("strUserIDShow");
        }

        // Only the presence of the showHead key matters, not its value; this visibility later
        // decides whether codes 95 and 96 post a ShopCartChangeEvent.
        if(getArguments() != null && getArguments().containsKey("showHead")){
            contentView.findViewById(R.id.layout_titlebar).setVisibility(View.VISIBLE);
        }else{
            contentView.findViewById(R.id.layout_titlebar).setVisibility(View.GONE);
        }
        initHandler();
        getCommonViewOpt().initLoadingDlg(contentView.getContext());

        initRefreshLayout(contentView);
        init(contentView);
        modifyNumberDialog = new ModifyNumberDialog(contentView.getContext());
        return contentView;
    }

    public void init(View v){
        tv_selNUm = (TextView)v.findViewById(R.id.tv_selNUm);
        tv_priceTotal = (TextView) v.findViewById(R.id.tv_priceTotal);
        tv_oldPriceTotal = (TextView) v.findViewById(R.id.tv_oldPriceTotal);
        layout_shopcart_empty = v.findViewById(R.id.layout_shopcart_empty);
        layout_shopcart_list = v.findViewById(R.id.layout_shopcart_list);
        layout_selAll = v.findViewById(R.id.layout_selAll);
        layout_jiesuan = v.findViewById(R.id.layout_jiesuan);
        img_icon=v.findViewById(R.id.img_icon);
        layout_jiesuan.setOnClickListener(this);
        layout_selAll.setOnClickListener(this);
        listViewShopCart = (PullableListView) v.findViewById(R.id.lv_main);
        shopCartAdapter = new ShopCartAdapter(shopCartInfoList, v.getContext(), this);
        listViewShopCart.setAdapter(shopCartAdapter);
        listViewShopCart.bCanPullDown = false;
        // Checkout and its icon start disabled; updateNumViews enables them once the selected
        // quantity is above zero.
        layout_jiesuan.setEnabled(false);
        img_icon.setEnabled(false);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        outState.putString("strUserIDShow", strUserIDShow);
    }

    /**
     * Only posts handler messages, so views change in dispatchHandler. On success a delete sends
     * 95 and a quantity change sends 96. On failure the error JSON goes out as code 45, and a
     * failed quantity change also sends 98 so the dialog's OK works again.
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if(DataConvert.getSucessFlag(strRet)){
            if(nReqCode == REQ_DEL){
                Common.sendMessage(getHandler(), strRet, 95);  //更新
            }else if(nReqCode == REQ_CHANGE_NUM){
                Common.sendMessage(getHandler(), strRet, 96);
            }
        }else{
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
            if(nReqCode == REQ_CHANGE_NUM){
                Common.sendMessage(getHandler(), strRet, 98);
            }
        }
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if(DataConvert.getSucessFlag(strRet)){
            Common.sendMessage(getHandler(), strRet, 1);
        }else{
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // Checkout goes ahead only when all selected products belong to one provider. The
            // first selected product's group sets strProviderIdSel, and any later selected product
            // from another provider shows a toast and returns. Example: selected items under
            // providers A, A, B stop at B.
            case R.id.layout_jiesuan:{
                String strProviderIdSel = "";
                for(ShopCartInfo shopCartInfo: shopCartInfoList){
                    for(ShopCartProductInfo shopCartProductInfo : shopCartInfo.getListProduct()){
                        if(shopCartProductInfo.getBeSel()){
                            if(strProviderIdSel.isEmpty()){
                                strProviderIdSel = shopCartInfo.getProviderId();
                            }else{
                                if(!strProviderIdSel.equals(shopCartInfo.getProviderId())){
                                    ToastUtil.showLongToast(view.getContext(), "请分开结算不同供应商的商品");
                                    return;
                                }
                            }
                        }
                    }
                }
                Intent intent = new Intent(getActivity(), OrderComfirmActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.layout_selAll:{
                // An empty list is ignored, so the flag cannot flip with no groups to apply it to.
                if(shopCartInfoList == null || shopCartInfoList.size() == 0)return;
                bSelAll = !bSelAll;
                if(bSelAll) {
                    ((ImageView)view.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel);
                }else{
                    ((ImageView)view.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
                }
                // Every product id is collected, selected or not, since the whole cart changes
                // state. Ids 3 and 7 give "3,7," and then "3,7" after the trailing comma is cut.
                String ids = "";
                for(ShopCartInfo shopCartInfo: shopCartInfoList){
                    shopCartInfo.setSel(bSelAll, true);
                    for(ShopCartProductInfo productInfo : shopCartInfo.getListProduct()){
                        ids += (productInfo.getId()+",");
                    }
                }
                shopCartAdapter.notifyDataSetChanged();
                // A null product makes onNumChange only recompute the totals for the new
                // selection.
                onNumChange(null, "");
                if(ids.endsWith(",")){
                    ids = ids.substring(0, ids.length()-1);
                }
                Data2Server.shopCartSelect(REQ_SEL, getHandler(), MyApplication.getContext(), ids, bSelAll?1:0, this);
                break;
            }
        }
    }

    @Override
    public void onDel(ShopCartInfo shopCartInfo, ShopCartProductInfo info) {
        // The empty/list toggle below runs before the server replies, so it reflects the list as
        // it is now. A successful delete posts code 95, whose ShopCartChangeEvent (title bar
        // hidden) reloads the list.
        Data2Server.delShopCart(getCommonViewOpt(), REQ_DEL, getHandler(), MyApplication.getContext(), info.getId(), this);
        if(shopCartInfoList.size() == 0){
            layout_shopcart_empty.setVisibility(View.VISIBLE);
            layout_shopcart_list.setVisibility(View.GONE);
        }else {
            layout_shopcart_empty.setVisibility(View.GONE);
            layout_shopcart_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The adapter has already changed the local selection; this sends it to the server and
     * recomputes bSelAll. A product sends its own id and flag. A group alone (null product) sends
     * all its product ids with the group's flag. With both null, no request is made.
     */
    @Override
    public void onSel(ShopCartInfo inf, ShopCartProductInfo productInfo, boolean bSel) {
        if(productInfo != null) {
            Data2Server.shopCartSelect(REQ_SEL, getHandler(), MyApplication.getContext(), productInfo.getId(), productInfo.getBeSel()?1:0, this);
        }
        if(productInfo == null && inf != null){
            String ids = "";
            for(ShopCartProductInfo productInfo1 : inf.getListProduct())
            {
                ids += (productInfo1.getId()+",");
            }
            if(ids.endsWith(",")){
                ids = ids.substring(0, ids.length()-1);
            }
            Data2Server.shopCartSelect(REQ_SEL, getHandler(), MyApplication.getContext(), ids, inf.getBeSel()?1:0, this);
        }
        bSelAll = true;
        ((ImageView)layout_selAll.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel);
        for(ShopCartInfo shopCartInfo: shopCartInfoList){
            if(!shopCartInfo.getBeSel()){
                ((ImageView)layout_selAll.findViewWithTag("img")).setImageResource(R.mipmap.shopcart_sel_nor);
                bSelAll = false;
                break;
            }
        }
    }

    @Override
    public void onNumChange(final ShopCartProductInfo shopCartProductInfo, String number) {
        // A null product or empty number only refreshes the totals, as select-all relies on.
        // Otherwise the pending change is stored and sent, and the row's count changes only when
        // code 96 reports success.
        if(shopCartProductInfo == null || number.isEmpty()){
            updateNumViews();
        }else{
            numChangeProductInfo = shopCartProductInfo;
            numChange = number;
            Data2Server.changeNum4ShopCart(REQ_CHANGE_NUM, getHandler(), MyApplication.getContext(), shopCartProductInfo.getId(), number, this);
        }
    }

    /**
     * Sums over selected products only. The count adds quantities; the paid total uses the price,
     * or the old price when the price is empty; the full total always uses the old price. Example:
     * empty price, old price "12.5", quantity 2 adds 2 to the count and 25 to both totals.
     */
    private void updateNumViews(){
        int nSelNum = 0;
        float priceTotal = 0;
        float oldPriceTotal = 0;
        for(ShopCartInfo shopCartInfo: shopCartInfoList){
            for(ShopCartProductInfo productInfo : shopCartInfo.getListProduct()){
                if(productInfo.getBeSel()){
                    nSelNum += productInfo.getNum();
                    if(productInfo.getPrice().isEmpty()){
                        priceTotal += Common.parseFloat(productInfo.getPriceOld())*productInfo.getNum();
                    }else{
                        priceTotal += Common.parseFloat(productInfo.getPrice())*productInfo.getNum();
                    }
                    oldPriceTotal += Common.parseFloat(productInfo.getPriceOld())*productInfo.getNum();
                }
            }
        }

        String strPriceTotal = fnum.format((priceTotal));
        String strOldPriceTotal = fnum.format(oldPriceTotal);

        // Trailing zeros go first, then a bare dot: "25.00" becomes "25." then "25", and "12.50"
        // becomes "12.5". "100.00" keeps its integer zeros because trimming stops at the dot.
        strPriceTotal = trimEnd(strPriceTotal, '0');
        strOldPriceTotal = trimEnd(strOldPriceTotal, '0');

        if(strPriceTotal.endsWith(".")){
            strPriceTotal = strPriceTotal.substring(0, strPriceTotal.length()-1);
        }
        if(strOldPriceTotal.endsWith(".")){
            strOldPriceTotal = strOldPriceTotal.substring(0, strOldPriceTotal.length()-1);
        }
        layout_jiesuan.setEnabled(nSelNum>0);
        img_icon.setEnabled(nSelNum>0);
        tv_selNUm.setText(String.format("去结算(%d)", nSelNum));
        tv_priceTotal.setText(String.format("合计：¥%s", strPriceTotal));
        tv_oldPriceTotal.setText(String.format("总额¥%s", strOldPriceTotal));
    }
    /**
     * Opens only when the dialog is not already showing, so an open edit is not replaced. Code 96
     * reads the count from the dialog while it is still showing, and the dialog's OK reaches the
     * server through the ShopCartNumEvent subscriber below.
     */
    @Override
    public void onShowModifyNumDlg(ShopCartProductInfo info, String strNum) {
        if(modifyNumberDialog != null && !modifyNumberDialog.isShowing()) {
            numChangeProductInfo = info;
            modifyNumberDialog.setIdNum(info.getId(), strNum);
            modifyNumberDialog.show();
        }
    }

    /**
     * Strips every trailing c, so "1.500" with '0' gives "1.5"; null and empty strings come back
     * unchanged.
     */
    public String trimEnd(String str , char c){
        while (str != null && str.length() > 0 && str.charAt(str.length() - 1) == c) {
            str = str.substring(0, str.length() - 1);
        }
        return str;
    }

    /**
     * Always gives two decimals and at least one integer digit, e.g. 0 gives "0.00", before
     * updateNumViews trims it.
     */
    DecimalFormat fnum = new DecimalFormat("##0.00");

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(!hidden){
            onResume();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // When logged out, shows the empty view and makes no request, leaving any earlier list
        // data in place.
        if(!AppUserInfo.getInstance().getLogin()){
            layout_shopcart_empty.setVisibility(View.VISIBLE);
            layout_shopcart_list.setVisibility(View.GONE);
        }else{
            DataFromServer.getShopCartList(getCommonViewOpt(), getHandler(), MyApplication.getContext(), this);
        }
    }

    @Subscribe
    public void onEventMainThread(ShopCartChangeEvent changeEvent) {
        DataFromServer.getShopCartList(getCommonViewOpt(), getHandler(), MyApplication.getContext(), this);
    }

    @Subscribe
    public void onEventMainThread(ShopCartNumEvent shopCartNumEvent) {
        // Posted by the dialog's OK and sent as REQ_CHANGE_NUM, so the reply becomes code 96 or
        // 98. numChange is not set here, so code 96 needs the dialog still open to read the count.
        Data2Server.changeNum4ShopCart(REQ_CHANGE_NUM, getHandler(), MyApplication.getContext(), shopCartNumEvent.id, shopCartNumEvent.num, this);
    }
}

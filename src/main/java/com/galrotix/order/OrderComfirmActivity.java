/*
 * Confirms a cart order before payment. onCreate starts two requests, one for the cart items to
 * confirm and one for the default shipping address. OnDataFromServerFinish posts each reply to the
 * handler as message 1 (item list) or 101 (address), or 45 on failure, and dispatchHandler then
 * updates the shared lists, the address views and the totals. shopCartInfoList and orderAddInfos
 * are parallel lists shared with OrderProviderAdapter, which calls onSelExpress when a send type
 * changes so that the totals are recomputed. Submitting sends orderAddInfos as JSON with the
 * address id; on success (message 99) the payment screen opens with the computed total and this
 * screen closes.
 */
package com.galrotix.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AddressInfo;
import com.galrotix.bean.OrderAddInfo;
import com.galrotix.bean.ShopCartInfo;
import com.galrotix.bean.ShopCartListInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单确认
 */
public class OrderComfirmActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener, View.OnClickListener, OrderProviderAdapter.OnExpressSelOptListener
{
    /**
     * Passed to addOrder; its reply comes back through OnRunFinish.
     */
    private static final int REQ_ADD_ORDER = 12;
    /**
     * Tells the default-address reply apart in OnDataFromServerFinish; every other request code,
     * including the cart list's, is posted as message 1.
     */
    private static final int REQ_GET_DEFAULT_ADDR = 13;

    private TextView tv_wait_pay_num, tv_comondityPrice, tv_expressFee;
    private TextView tv_name, tv_addr, tv_phone;
    private EditText edt_invoiceHead;
    private View layout_address, layout_no_address;
    private TextView tv_commit;
    private ListView lv_comonditys;
    private OrderProviderAdapter orderProviderAdapter;
    /**
     * Parallel lists: entry i of orderAddInfos holds the send options for entry i of
     * shopCartInfoList, and calTotal2Pay totals nothing unless both sizes match.
     */
    private List<ShopCartInfo> shopCartInfoList = new ArrayList();
    private List<OrderAddInfo> orderAddInfos = new ArrayList<>();

    /**
     * An empty string means no address is chosen; submit refuses that when any entry ships by
     * express.
     */
    private String expressAddId = "";
    private AddressInfo addressInfo;

    private double total2Pay = 0;
    private double totalComondityPrice = 0;
    private double totalExpressFee = 0;

    /**
     * Set by calTotal2Pay when at least one entry's send type is "express".
     */
    private boolean bHasExpress = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_comfirm);
        initCustomBar();
        //初始化loading
        getCommonViewOpt().initLoadingDlg(this);
        initAnimLoading();

        this.setTitle(R.string.txt_order_comfirm);
        layout_no_address = findViewById(R.id.layout_no_address);
        layout_address = findViewById(R.id.layout_address);
        edt_invoiceHead = (EditText) findViewById(R.id.edt_invoiceHead);
        tv_wait_pay_num = (TextView) findViewById(R.id.tv_wait_pay_num);
        tv_expressFee = (TextView) findViewById(R.id.tv_expressFee);
        tv_comondityPrice = (TextView) findViewById(R.id.tv_comondityPrice);

        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_phone = (TextView) findViewById(R.id.tv_phone);

        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        layout_address.setOnClickListener(this);
        layout_no_address.setOnClickListener(this);

        lv_comonditys = (ListView) this.findViewById(R.id.lv_comonditys);

        orderProviderAdapter = new OrderProviderAdapter(shopCartInfoList, this, this, this);
        orderProviderAdapter.setOrderAddInfos(orderAddInfos);
        lv_comonditys.setAdapter(orderProviderAdapter);

        // Stays hidden until the default-address reply or an address pick fills it.
        layout_address.setVisibility(View.GONE);
        DataFromServer.getOrderShopCartComfirmList(expressAddId, this.getCommonViewOpt(), this.getHandler(), MyApplication.getContext(), this);
        DataFromServer.getDefaultAddr(getCommonViewOpt(), REQ_GET_DEFAULT_ADDR, this.getHandler(), this, this);
    }

    /**
     * Requires addressInfo to be non-null; it joins province, city, region and street with single
     * spaces and stores the id so that submit and reloads use this address.
     */
    private void showAddrInfo() {
        layout_address.setVisibility(View.VISIBLE);
        layout_no_address.setVisibility(View.GONE);
        tv_name.setText(addressInfo.getName());
        tv_phone.setText(addressInfo.getPhone());
        tv_addr.setText(addressInfo.getProvinceName() + " " + addressInfo.getCityName() + " " + addressInfo.getRegionName() + " " + addressInfo.getAddress());
        expressAddId = addressInfo.getId();
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet)
    {
        // A failed reply from either request is posted as message 45 carrying the error JSON
        // instead of the raw reply.
        if(DataConvert.getSucessFlag(strRet)){
            switch (nReqCode) {
                case REQ_GET_DEFAULT_ADDR:
                    Common.sendMessage(getHandler(), strRet, 101);
                    break;
                default:
                    Common.sendMessage(getHandler(), strRet, 1);
                    break;
            }
        }else{
            String strError = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), strError, 45);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what)
        {
            case 1:
            {
                String strData = msg.getData().getString("ret");
                ShopCartListInfo listInfo = DataConvert.handlerJson(strData, ShopCartListInfo.class);
                shopCartInfoList.clear();
                shopCartInfoList.addAll(listInfo.getListInfo());
                //需要跟随商品列表一起发送到服务器的东西----------------
                orderAddInfos.clear();
                for (ShopCartInfo info : shopCartInfoList) {
                    // Every entry starts as "express" with an empty invoice head, so fees are
                    // counted by default; each reload rebuilds the list, which resets any send
                    // types chosen in the adapter.
                    orderAddInfos.add(new OrderAddInfo(info.getProviderId(), "express", "", ""));
                }
                //-----------------------------------------------

                orderProviderAdapter.notifyDataSetChanged();
                calTotal2Pay();
            }
            break;

            case 99: //下单成功
            {
                //下单成功后，直接跳转到支付页面
                String strJson = msg.getData().getString("ret");
                // The order ids come from the result object of the reply and go to the payment
                // screen together with the locally computed total.
                String orderIds = DataConvert.getJsonStr(DataConvert.getResultJson(strJson), "orderIds");

                Common.startOrderPayActivity(this, String.format("%.02f", total2Pay), orderIds); //付款，去支付
                finish();
            }
            break;

            case 101: //默认收货地址
            {
                String resultJson = msg.getData().getString("ret");

                addressInfo = DataConvert.handlerJson(DataConvert.getResultJson(resultJson), AddressInfo.class);
                // With no default address, the add-address prompt is shown and the id is cleared,
                // so express orders cannot be submitted.
                if (addressInfo == null) {
                    layout_address.setVisibility(View.GONE);
                    layout_no_address.setVisibility(View.VISIBLE);
                    expressAddId = "";
                } else {
                    showAddrInfo();
                }
            }
            break;
        }
    }

    /**
     * Resets all totals, then sums each item's total and, for entries sent by "express", its fee.
     * For example, items of 30.00 and 20.50 with fees of 5 and 8, where only the first is express,
     * give goods 50.50, fee 5.00, total 55.50 and bHasExpress true. If the lists differ in size it
     * returns with the totals at zero and the labels unchanged.
     */
    private void calTotal2Pay() {
        total2Pay = 0;
        totalComondityPrice = 0;
        totalExpressFee = 0;
        bHasExpress = false;
        if (shopCartInfoList == null
                || orderAddInfos == null
                || shopCartInfoList.size() != orderAddInfos.size()) {
            return;
        }
        for (int i = 0; i < shopCartInfoList.size(); i++) {
            ShopCartInfo info = shopCartInfoList.get(i);
            OrderAddInfo orderAddInfo = orderAddInfos.get(i);

            totalComondityPrice += info.getTotalDouble();
            // Other send types set through the adapter count the goods price only.
            if (orderAddInfo.getSendType().equals("express")) {
                totalExpressFee += info.getFeeDouble();
                bHasExpress = true;
            }
        }
        total2Pay += (totalComondityPrice + totalExpressFee);
        tv_wait_pay_num.setText(String.format("需付款：¥%.02f", total2Pay));


        tv_comondityPrice.setText(String.format("¥%.2f",totalComondityPrice));
        tv_expressFee.setText(String.format("¥%.2f",totalExpressFee));


    }

    @Override
    public void dispatchBeforeFinish() {

    }

    @Override
    public void netErrorReLoad() {
        // Repeats both requests from onCreate, keeping any address id already chosen.
        DataFromServer.getOrderShopCartComfirmList(expressAddId, this.getCommonViewOpt(), this.getHandler(), MyApplication.getContext(), this);
        DataFromServer.getDefaultAddr(getCommonViewOpt(), REQ_GET_DEFAULT_ADDR, this.getHandler(), this, this);
    }

    @Override
    public void onMyRefresh() {

    }

    @Override
    public void onMyLoadMore() {

    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(this);
    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_address:
            case R.id.layout_no_address: {
                // Request code 0 is the one onActivityResult handles; the current id lets the list
                // mark the selected address.
                Intent i = new Intent(this, com.galrotix.me.address.AddressListActivity.class);
                i.putExtra("source", "order");
                i.putExtra("selAddr", expressAddId);
                startActivityForResult(i, 0);
            }
            break;
            //------------------提交订单--------------------
            case R.id.tv_commit: {
                // An address is needed only when some entry ships by express.
                if (expressAddId.isEmpty() && bHasExpress) {
                    ToastUtil.showLongToast(this, "请添加收货地址");
                    break;
                }

                final String invoiceHead = edt_invoiceHead.getText().toString();
                // The same invoice head is copied into every provider's entry before serializing.
                for (OrderAddInfo orderAddInfo : orderAddInfos) {
                    orderAddInfo.setInvoiceHead(invoiceHead);
                }
                String jsonStr = DataConvert.toJson(orderAddInfos); //当前下单操作需要的数据
                Data2Server.addOrder(getCommonViewOpt(), REQ_ADD_ORDER, this.getHandler(), this, expressAddId, jsonStr, this);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0: {
                // A cancelled pick keeps the current address, but the item list is still reloaded
                // below.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String id = data.getStringExtra("id");
                        String name = data.getStringExtra("name");
                        String phone = data.getStringExtra("phone");
                        String address = data.getStringExtra("address");
                        //先刷新收货地址
                        layout_address.setVisibility(View.VISIBLE);
                        layout_no_address.setVisibility(View.GONE);
                        tv_name.setText(name);
                        tv_phone.setText(phone);
                        tv_addr.setText(address);
                        expressAddId = id;
                    } else {
                        expressAddId = "";
                    }
                }
                //编辑收货地址后，重新刷新
                DataFromServer.getOrderShopCartComfirmList(expressAddId, this.getCommonViewOpt(), this.getHandler(), MyApplication.getContext(), this);

                if (expressAddId.isEmpty()) { //如果没有收货地址，需要获取默认地址来补充
                    DataFromServer.getDefaultAddr(getCommonViewOpt(), REQ_GET_DEFAULT_ADDR, this.getHandler(), this, this);
                }
            }
            break;
        }
    }

    @Override
    public void onSelExpress() {
        // Called by the adapter after a send type in orderAddInfos changes.
        calTotal2Pay();
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // Success becomes message 99, which opens payment; failure reuses message 45, just as the
        // data requests do.
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 99);
        } else {
            String strError = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), strError, 45);
        }
    }
}

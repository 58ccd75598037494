/*
 * Lists the user's saved addresses and lets them be deleted, set as default, added or, in picker
 * mode, chosen. Intent extras decide the mode and the current selection. The list is fetched in
 * onResume and on pull-to-refresh. Replies arrive through OnDataFromServerFinish and OnRunFinish,
 * and each is posted to the handler as a message code that dispatchHandler applies. In order and
 * exchange modes a tap returns the address as the result. Leaving by back returns the current
 * selection again, or a null one if it was deleted here.
 */
package com.galrotix.me.address;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.galrotix.actionbar.AddressMgrActionBarActivity;
import com.galrotix.bean.AddressInfo;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.widget.pullableview.PullableListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends AddressMgrActionBarActivity implements
        DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener,
        AddressListAdapter.OnAddressListener {

    private PullableListView lv_main;
    private AddressListAdapter adapter;
    private View layout_noAddress;
    private AlertDialog alertDialog;

    private List<AddressInfo> addresslist = new ArrayList<>();

    /**
     * Ids of the pending default change and the pending deletion. They are stored before each
     * request so dispatchHandler can find the entry when the reply arrives.
     */
    private String set_default_id = "";
    private String delete_id = "";

    /**
     * Request codes that OnRunFinish uses to tell delete replies (message 21) from default replies
     * (message 22).
     */
    private int req_delete = 1;
    private int req_default = 2;

    /**
     * "order" or "exchange" turns on picking; selAddr is the id of the address chosen before this
     * screen opened.
     */
    private String source = "";
    private String selAddr = "";
    /**
     * Set when the selected address is deleted here, so backWithoutSelItem stops returning it.
     */
    private boolean bSelAddrDel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaddress);

        if (getIntent() != null && getIntent().hasExtra("source")) {
            source = getIntent().getStringExtra("source");
        }

        if (getIntent() != null && getIntent().hasExtra("selAddr")) {
            selAddr = getIntent().getStringExtra("selAddr");
        }

        // ConfirmExchangeActivity passes its selection as "strCurrentSelID" and reads the picked
        // AddressInfo back under "ret".
        if (getIntent() != null && getIntent().hasExtra("strCurrentSelID")) {
            // Read last, so this extra overrides both values read above.
            source = "exchange";
            selAddr = Common.getEmptyString(getIntent().getStringExtra("strCurrentSelID"));
        }

        initAnimLoading();
        initRefreshLayout();
        initView();
    }

    private void initView() {
        lv_main = findViewById(R.id.lv_main);
        layout_noAddress = findViewById(R.id.layout_no_address);
        adapter = new AddressListAdapter(addresslist, this);
        lv_main.setAdapter(adapter);
        // Wires item clicks only for the order and exchange sources; in any other mode the rows
        // have no click listener.
        selectAddress();

        View btnPrv = actionBar.getCustomView().findViewById(R.id.btn_prv);
        btnPrv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The result is set before finish so the caller receives it.
                backWithoutSelItem();
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Sets the result first, then lets super handle the back key as usual.
            backWithoutSelItem();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With no addresses, or when the selection was deleted, returns RESULT_OK: exchange mode gets
     * a null "ret" and other modes get no data. Otherwise it returns the entry whose id equals
     * selAddr, with the same extras a tap sends. If no entry matches, no result is set here.
     */
    private void backWithoutSelItem() {
        if (addresslist.size() == 0 || bSelAddrDel) {
            setResult(RESULT_OK, source.equals("exchange") ? new Intent().putExtra("ret", (AddressInfo) null) : null);
        } else {
            for (AddressInfo info : addresslist) {
                if (info.getId().equals(selAddr)) {
                    Intent intent = new Intent();
                    intent.putExtra("id", info.getId());
                    intent.putExtra("name", info.getName());
                    intent.putExtra("phone", info.getPhone());
                    // The address text joins province, city, region and detail with single spaces.
                    intent.putExtra("address",info.getProvinceName() + " " + info.getCityName() + " "
                            + info.getRegionName()+" "+info.getAddress());
                    intent.putExtra("ret", info);
                    setResult(RESULT_OK, intent);
                    return;
                }
            }
        }
    }

    private void selectAddress() {
        if (source.equals("order") || source.equals("exchange")) {
            lv_main.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view,
                                        int i, long l) {
                    // Position i indexes addresslist directly, since that list backs the adapter.
                    AddressInfo info = addresslist.get(i);

                    Intent intent = new Intent();
                    intent.putExtra("id", info.getId());
                    intent.putExtra("name", info.getName());
                    intent.putExtra("phone", info.getPhone());
                    intent.putExtra("address",info.getProvinceName() + " " + info.getCityName() + " "
                            + info.getRegionName()+" "+info.getAddress());
                    intent.putExtra("ret", info);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    public void onResume() {
        super.onResume();
        // Reloading on every resume shows addresses added in AddAddressActivity once that screen
        // closes.
        DataFromServer.getMyAddressList(getHandler(), this, this);
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                Bundle bundle = msg.getData();
                String strData = bundle.getString("ret");
                // A non-empty reply replaces the list. An empty one only swaps in the no-address
                // view and leaves addresslist as it was.
                List<AddressInfo> infoList = DataConvert.getAddressList(DataConvert.getResultJson(strData));
                if (infoList.size() > 0) {
                    lv_main.setVisibility(View.VISIBLE);
                    layout_noAddress.setVisibility(View.GONE);
                    addresslist.clear();
                    addresslist.addAll(infoList);
                    adapter.notifyDataSetChanged();
                } else {
                    lv_main.setVisibility(View.GONE);
                    layout_noAddress.setVisibility(View.VISIBLE);
                }
                break;
            case 21:
                // The break right after remove ends the loop before the iterator advances, which
                // would otherwise throw ConcurrentModificationException.
                for (AddressInfo info : addresslist) {
                    if (info.getId().equals(delete_id)) {
                        addresslist.remove(info);
                        adapter.notifyDataSetChanged();
                        // Refetch when the list is now empty or the removed entry was the default,
                        // so the default shown comes from the server.
                        if (addresslist.size() == 0 || info.isbDefault()) {
                            DataFromServer.getMyAddressList(getHandler(), this, this);
                        }

                        if (selAddr.equals(delete_id)) {
                            bSelAddrDel = true;
                        }

                        break;
                    }
                }
                break;
            case 22:
                // Marks only the chosen id as default locally, without a refetch.
                for (AddressInfo info : addresslist) {
                    if (info.getId().equals(set_default_id)) {
                        info.setbDefault(true);
                    } else {
                        info.setbDefault(false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void netErrorReLoad() {
    }

    @Override
    public void onMyRefresh() {
        DataFromServer.getMyAddressList(getHandler(), this, this);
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
    public void newAddress() {
        // Started without expecting a result; the new address appears through the reload in
        // onResume.
        Intent intent = new Intent(this, AddAddressActivity.class);
        this.startActivity(intent);
    }

    @Override
    public void onDelete(String addressId) {
        // The id is kept until the user confirms in the dialog.
        delete_id = addressId;
        comfirmLogOut();
    }

    @Override
    public void onSetDefault(String addressId) {
        set_default_id = addressId;
        Data2Server.setDefaultAddress(req_default, getHandler(), this, addressId, this);
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            if (nReqCode == req_delete) {
                Common.sendMessage(getHandler(), strRet, 21);
            } else if (nReqCode == req_default) {
                Common.sendMessage(getHandler(), strRet, 22);
            }
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    /**
     * Shared by both dialog buttons. Either button closes the dialog, and only OK sends the delete
     * for whatever id onDelete stored last.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            alertDialog.dismiss();
            if (v.getId() == R.id.textView_ok) {
                Data2Server.deleteAddress(req_delete, getHandler(),
                        AddressListActivity.this, delete_id, AddressListActivity.this);
            }

        }
    };

    /**
     * Builds the dialog once and reuses it. Because the listener reads delete_id at click time, a
     * reused dialog deletes the address chosen most recently.
     */
    private void comfirmLogOut() {
        if (alertDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_publish, null);
            builder.setView(layout);
            TextView textView_tip = layout.findViewById(R.id.textView_tip);
            textView_tip.setText("确定要删除该地址吗？");
            layout.findViewById(R.id.textView_cancel).setOnClickListener(listener);
            layout.findViewById(R.id.textView_ok).setOnClickListener(listener);
            alertDialog = builder.create();
        }
        alertDialog.show();
    }
}

/*
 * Collects a new delivery address and submits it. On creation it requests the province list; the
 * reply comes back through OnDataFromServerFinish as handler message 1, and dispatchHandler stores
 * it for the city picker popup. The picker hands back space-separated names, which are shown in
 * tv_city, and space-separated ids, which are kept in ids. saveAddress reads the fields, validates
 * them, splits the ids into province, city and region, and sends the update. A successful reply
 * posts message 19, which closes the screen.
 */
package com.galrotix.me.address;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrotix.actionbar.AddressViewActionBarActivity;
import com.galrotix.bean.AddressInfo;
import com.galrotix.bean.Province;
import com.galrotix.bean.ProvinceList;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class AddAddressActivity extends AddressViewActionBarActivity implements Data2Server.OnRunFinishListener
        , DataFromServer.OnDataFromServerFinishListener, CityPickerPopWindow.CityPickListener{
    //是否设为默认 1：默认地址  0：不设为默认
    private int flag=0;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_post;
    private EditText et_self_address;

    private TextView tv_city;
    private View layout_sel_city;

    private View btn_default;
    /**
     * Request code passed to updateAddress and echoed back to OnRunFinish, which does not branch
     * on it.
     */
    private int REQ_ADD = 1;

    private String name,phone, provinceId,cityId,regionId,post,selfAddress;
    private String provinceName, cityName,regionName;
    private RadioButton rd_btn;
    private AddressInfo info;

    /**
     * Filled by message 1 and handed to each new CityPickerPopWindow. Until the reply arrives, the
     * picker receives an empty list.
     */
    private List<Province> provinceList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_address);
        setTitle(R.string.address_add_title);
        initView();

        DataFromServer.selectCity(getHandler(), this, this);
    }

    private void initView(){
        et_name=(EditText) findViewById(R.id.et_name);
        et_phone=(EditText) findViewById(R.id.et_phone);
        et_post=(EditText) findViewById(R.id.et_post);
        tv_city = (TextView) findViewById(R.id.tv_city);

        et_self_address=(EditText) findViewById(R.id.et_self_address);

        btn_default= findViewById(R.id.btn_default);
        rd_btn=(RadioButton)findViewById(R.id.rdbtn_default);
        // rd_btn must be looked up before setFalg runs, because setFalg reads and sets it.
        setFalg();

        layout_sel_city = findViewById(R.id.layout_sel_city);
        layout_sel_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh popup is built on every tap, so it always sees the latest provinceList.
                CityPickerPopWindow mPopWindow = new CityPickerPopWindow(AddAddressActivity.this, provinceList);
                mPopWindow.showPopupWindow(layout_sel_city);
                mPopWindow.setCityPickListener(AddAddressActivity.this);
            }
        });
    }

    /**
     * Draws rd_btn from flag (0 means unchecked, anything else checked) and wires btn_default to
     * toggle it. The toggle changes only the button; flag is copied from the button later, in
     * initData.
     */
    private void setFalg(){
        if(flag==0){
            rd_btn.setChecked(false);
            rd_btn.setTextColor(ContextCompat.getColor(this,R.color.c_696969));
            rd_btn.setText("设为默认");
        }else{
            rd_btn.setChecked(true);
            rd_btn.setTextColor(ContextCompat.getColor(this,R.color.c_ea4c89));
            rd_btn.setText("默认地址");
        }
        btn_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!rd_btn.isChecked()) {
                    rd_btn.setChecked(true);
                    rd_btn.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_ea4c89));
                    rd_btn.setText("默认地址");
                }else{
                    rd_btn.setChecked(false);
                    rd_btn.setTextColor(ContextCompat.getColor(v.getContext(),R.color.c_696969));
                    rd_btn.setText("设为默认");
                }
            }
        });
    }

    /**
     * Snapshots the inputs into fields just before validation. flag becomes 1 when rd_btn is
     * checked and 0 otherwise.
     */
    private void initData(){
        name = et_name.getText().toString();
        phone = et_phone.getText().toString();
        post = et_post.getText().toString();
        selfAddress = et_self_address.getText().toString();
        if(rd_btn.isChecked()){
            flag=1;
        }else{
            flag=0;
        }
    }

    /**
     * Splits the tv_city text on single spaces. "A B C" fills all three names, "A B" leaves the
     * region empty, and one part fills only the province. Empty text splits into one empty part,
     * so every name ends up empty. Text made only of spaces (zero parts) or with four or more
     * parts takes the last branch and clears all three.
     */
    private void getCityData() {
        String city = tv_city.getText().toString();
        String[] arrName = city.split(" ");
        if (arrName.length == 3) {
            provinceName = arrName[0];
            cityName = arrName[1];
            regionName = arrName[2];
        } else if (arrName.length == 2) {
            provinceName = arrName[0];
            cityName = arrName[1];
            regionName = "";
        } else if (arrName.length == 1) {
            provinceName = arrName[0];
            cityName = "";
            regionName = "";
        } else {
            provinceName = "";
            cityName = "";
            regionName = "";
        }
    }

    private String ids = "";
    /**
     * Applies the same splitting rule to the ids from pickValue. Because ids starts empty, an
     * address with no pick gets empty province, city and region ids.
     */
    private void getCityID() {
        String[] arrName = ids.split(" ");
        if (arrName.length == 3) {
            provinceId = arrName[0];
            cityId = arrName[1];
            regionId = arrName[2];
        } else if (arrName.length == 2) {
            provinceId = arrName[0];
            cityId = arrName[1];
            regionId = "";
        } else if (arrName.length == 1) {
            provinceId = arrName[0];
            cityId = "";
            regionId = "";
        } else {
            provinceId = "";
            cityId = "";
            regionId = "";
        }
    }

    /**
     * Checks in order and stops at the first failure: name present, phone accepted by
     * Checker.checkPhone, city chosen, detail address present and at least 5 characters long (a
     * 4-character address fails). When checkPhone rejects the phone, this method shows no toast of
     * its own and returns false.
     */
    private boolean check() {
        boolean isChecked = false;
        if (name.isEmpty()) {
            ToastUtil.showLongToast(this, "请输入收件人姓名");
        }else if (Checker.checkPhone(phone, this)) {
            if (tv_city.getText().toString().isEmpty()) {
                ToastUtil.showLongToast(this, "请选择城市");
            } else if (selfAddress.isEmpty()) {
                ToastUtil.showLongToast(this, "请输入详细地址");
            } else if (selfAddress.length() < 5) {
                ToastUtil.showLongToast(this, "详细地址不少于5个字");
            } else {
                isChecked = true;
            }
        }
        return isChecked;
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                // The message data holds the raw province reply under "ret".
                String strRet = msg.getData().getString("ret");
                ProvinceList listInfo = DataConvert.handlerJson(strRet, ProvinceList.class);
                provinceList.clear();
                provinceList.addAll(listInfo.getListInfo());
                if (provinceList.get(0).getName().equals("全国")) //如果第一项是全国，移除该项
                    provinceList.remove(provinceList.get(0));
                break;
            // Posted by OnRunFinish after a successful save.
            case 19:
                finish();
                break;
        }
    }
    @Override
    public void netErrorReLoad() {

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
    public void saveAddress() {
        initData();
        if(check()) {
            getCityData();
            getCityID();
            // Runs only after check passes. The ids come from the last pickValue call, not from
            // the names shown on screen.
            Data2Server.updateAddress(REQ_ADD, getHandler(), this, "", name, phone,
                    provinceId, cityId, regionId, post, selfAddress, flag, this);
        }
    }

    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        // A failed save is turned into error JSON and posted as message 45, which dispatchHandler
        // here does not handle.
        if(DataConvert.getSucessFlag(strRet)){
            Common.sendMessage(getHandler(), strRet, 19);
        }else{
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }
    }

    @Override
    public void OnDataFromServerFinish(int reqcode, String str) {
        // Province-list reply: success posts the raw text as message 1, and failure posts error
        // JSON as message 45.
        if (DataConvert.getSucessFlag(str)) {
            Common.sendMessage(getHandler(), str, 1);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(str), 45);
        }
    }

    @Override
    public void pickValue(String names, String ids) {
        // Called by the popup after a choice. The names go on screen and the ids are kept for
        // getCityID.
        tv_city.setText(names);
        this.ids = ids;
    }
}

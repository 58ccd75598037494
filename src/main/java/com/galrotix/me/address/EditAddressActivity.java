/*
 * Edits one saved delivery address, which arrives as a parcelable AddressInfo in the intent, and
 * sends the changes or a delete request to the server. The form is filled from that AddressInfo,
 * and the province list for the city picker is fetched when the activity is created. Server
 * callbacks arrive off the UI flow and are turned into handler messages, which dispatchHandler
 * consumes: 1 stores the province list, while 20 and 21 close the screen after an update or a
 * delete. The chosen city is kept as two parallel space-separated strings, display names in
 * tv_city and ids in ids, that getCityData splits back into parts at save time.
 */
package com.galrotix.me.address;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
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

public class EditAddressActivity extends AddressViewActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener,
        CityPickerPopWindow.CityPickListener
{
    private EditText et_name;
    private EditText et_phone;
    private EditText et_post;
    private EditText et_self_address;

    private String name;
    private String phone;
    private String post;
    private String selfAddress;
    /**
     * 1 when the address is the default, 0 otherwise; seeded from info, then overwritten from the
     * radio button by initData just before saving.
     */
    private int flag = 0;

    private RadioButton rd_btn;

    private View btn_delete;

    /**
     * Request codes echoed back in OnRunFinish, so one callback can tell an update result from a
     * delete result.
     */
    private int REQ_UPDATE = 1;
    private int REQ_DELETE = 2;

    private AddressInfo info;
    private View btn_default;
    private View layout_sel_city;


    /**
     * Filled by dispatchHandler case 1 and handed to each new CityPickerPopWindow; it stays empty
     * until the city request returns.
     */
    private List<Province> provinceList = new ArrayList<Province>();

    private String provinceId;
    private String cityId;
    private String regionId;

    private String provinceName;
    private String cityName;
    private String regionName;

    private TextView tv_city;
    /**
     * Space-separated province, city and region ids, kept in step with the names shown in tv_city
     * by initView and pickValue.
     */
    private String ids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);

        setTitle(R.string.address_edit_title);

        // initView dereferences info at once, so the launching intent must carry an "address_info"
        // extra.
        info = (AddressInfo)getIntent().getParcelableExtra("address_info");

        initView();

        //获得City信息
        DataFromServer.selectCity(getHandler(), this,this);
    }

    private void initView()
    {
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_post = (EditText) findViewById(R.id.et_post);
        tv_city = (TextView)findViewById(R.id.tv_city);
        et_self_address = (EditText) findViewById(R.id.et_self_address);

        et_name.setText(info.getName());
        et_phone.setText(info.getPhone());
        et_post.setText(info.getPost());
        // Names and ids are joined with single spaces so getCityData can split them back apart; an
        // empty region yields a trailing space, for example "P C ".
        tv_city.setText(info.getProvinceName() + " " + info.getCityName() + " " + info.getRegionName());
        ids = info.getProvinceId() + " " + info.getCityId() + " " + info.getRegionId();
        et_self_address.setText(info.getAddress());

        btn_default = findViewById(R.id.btn_default);
        btn_delete = findViewById(R.id.btn_delete);

        rd_btn = (RadioButton) findViewById(R.id.rdbtn_default);

        flag = info.isbDefault() ? 1 : 0;

        // Must run after rd_btn and btn_default are looked up, because it paints the radio from
        // flag and attaches the toggle listener to btn_default.
        setFalg();

        btn_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                comfirmLogOut();
            }
        });

        layout_sel_city = findViewById(R.id.layout_sel_city);

        layout_sel_city.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A new popup is built on every tap so that it gets the current provinceList; the
                // activity registers itself to receive the picked value through pickValue.
                CityPickerPopWindow mPopWindow = new CityPickerPopWindow(EditAddressActivity.this, provinceList);
                mPopWindow.showPopupWindow(layout_sel_city);
                mPopWindow.setCityPickListener(EditAddressActivity.this);
            }
        });
    }

    private void setFalg()
    {
        if (flag == 0)
        {
            rd_btn.setChecked(false);
            rd_btn.setTextColor(ContextCompat.getColor(this, R.color.c_696969));
            rd_btn.setText("设为默认");
        }
        else
        {
            rd_btn.setChecked(true);
            rd_btn.setTextColor(ContextCompat.getColor(this, R.color.c_ea4c89));
            rd_btn.setText("默认地址");
        }
        // The toggle only flips the radio's look; flag itself is refreshed from rd_btn.isChecked()
        // in initData at save time.
        btn_default.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!rd_btn.isChecked())
                {
                    rd_btn.setChecked(true);
                    rd_btn.setTextColor(ContextCompat.getColor(v.getContext(), R.color.c_ea4c89));
                    rd_btn.setText("默认地址");
                }
                else
                {
                    rd_btn.setChecked(false);
                    rd_btn.setTextColor(ContextCompat.getColor(v.getContext(), R.color.c_696969));
                    rd_btn.setText("设为默认");
                }
            }
        });
    }

    /**
     * Copies the form into fields because check and the update call read those fields rather than
     * the views.
     */
    private void initData()
    {
        name = et_name.getText().toString();
        phone = et_phone.getText().toString();
        post = et_post.getText().toString();
        selfAddress = et_self_address.getText().toString();
        if (rd_btn.isChecked())
        {
            flag = 1;
        }
        else
        {
            flag = 0;
        }
    }

    private void getCityData()
    {
        String addressStr = tv_city.getText().toString();
        // String.split drops trailing empty strings, so "P C " gives two parts and the region
        // falls back to "". A blank label gives one empty part, so every name ends up "".
        String[] arrName = addressStr.split(" ");
        if(arrName.length == 3)
        {
            provinceName = arrName[0];
            cityName = arrName[1];
            regionName = arrName[2];
        }
        else if (arrName.length == 2)
        {
            provinceName = arrName[0];
            cityName = arrName[1];
            regionName = "";
        }
        else if (arrName.length == 1)
        {
            provinceName = arrName[0];
            cityName = "";
            regionName = "";
        }
        else
        {
            provinceName = "";
            cityName = "";
            regionName = "";
        }

        // Ids are split by the same rule as names; for "11 22 33", provinceId is 11, cityId is 22
        // and regionId is 33.
        String[] arrId = ids.split(" ");
        if(arrId.length == 3)
        {
            provinceId = arrId[0];
            cityId = arrId[1];
            regionId = arrId[2];
        }
        else if (arrId.length == 2)
        {
            provinceId = arrId[0];
            cityId = arrId[1];
            regionId = "";
        }
        else if (arrId.length == 1)
        {
            provinceId = arrId[0];
            cityId = "";
            regionId = "";
        }
        else
        {
            provinceId = "";
            cityId = "";
            regionId = "";
        }
    }

    private boolean check()
    {
        boolean bCheck = false;
        // The checks run in order and stop at the first failure, so at most one toast shows. A
        // failed phone check stops validation without a toast from this method.
        if (name.isEmpty())
        {
            ToastUtil.showLongToast(this, "请输入收件人姓名");
        }
        else if (!Checker.checkPhone(phone,this))
        {
        }
        else if (tv_city.getText().toString().isEmpty())
        {
            ToastUtil.showLongToast(this, "请选择城市");
        }
        else if (selfAddress.isEmpty())
        {
            ToastUtil.showLongToast(this, "请输入详细地址");
        }
        else if (selfAddress.length() < 5)
        {
            ToastUtil.showLongToast(this, "详细地址不少于5个字");
        }
        else
        {
            bCheck = true;
        }

        return bCheck;
    }

    @Override
    public void dispatchHandler(Message msg)
    {
        switch(msg.what)
        {
            case 1:
                String strRet = msg.getData().getString("ret");
                // The response JSON is parsed into a ProvinceList, and its entries replace
                // whatever was stored before.
                ProvinceList listInfo = DataConvert.handlerJson(strRet, ProvinceList.class);

                provinceList.clear();
                provinceList.addAll(listInfo.getListInfo());
                // A leading "全国" entry is removed so the picker only offers real provinces.
                if (provinceList.get(0).getName().equals("全国"))
                {
                    provinceList.remove(provinceList.get(0));
                }
                break;
            // Sent by OnRunFinish after a successful update; 21 marks a successful delete, and
            // both simply close the screen.
            case 20:
                finish();
                break;
            case 21:
                finish();
                break;
            default:
                break;
        }
    }

    @Override public void netErrorReLoad()
    {

    }

    @Override public void onMyRefresh()
    {

    }

    @Override public void onMyLoadMore()
    {

    }

    @Override public void onUserNeedLogout()
    {
        Common.gotoHome(this);
    }

    @Override public void onMySaveInstanceState(Bundle outState)
    {

    }

    @Override public void saveAddress()
    {
        // initData must run first because check reads the fields it fills; city ids are split only
        // after validation passes.
        initData();
        if(!check()){
            return;
        }
        getCityData();
        Data2Server.updateAddress(REQ_UPDATE,getHandler(),this,
                info.getId(),name,phone, provinceId, cityId, regionId, post, selfAddress,flag,this);
    }

    @Override public void OnRunFinish(int nReqCode, String strRet)
    {
        if (DataConvert.getSucessFlag(strRet))
        {
            if (nReqCode == REQ_UPDATE)
            {
                // Code 45 carries the server's error JSON, and this class's switch has no case for
                // it, so here it reaches default.
                Common.sendMessage(getHandler(), strRet, 20);
            }
            if (nReqCode == REQ_DELETE)
            {
                Common.sendMessage(getHandler(), strRet, 21);
            }
        }
        else
        {
            Common.sendMessage(getHandler(),DataConvert.getErrorJson(strRet),45);
        }
    }

    private AlertDialog alertDialog;
    private void comfirmLogOut()
    {
        // The dialog is built once and reused on later taps, with the same listener attached to
        // both buttons.
        if(null == alertDialog)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.dialog_exit_publish, null);
            builder.setView(layout);

            TextView textView_tip = (TextView)layout.findViewById(R.id.textView_tip);
            textView_tip.setText("确定要删除该地址吗？");

            layout.findViewById(R.id.textView_cancel).setOnClickListener(listener);
            layout.findViewById(R.id.textView_ok).setOnClickListener(listener);
            alertDialog = builder.create();
        }

        alertDialog.show();
    }
    View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Either button closes the dialog, and only the OK button sends the delete request,
            // whose result comes back through OnRunFinish with REQ_DELETE.
            alertDialog.dismiss();

            int id = v.getId();
            if(id ==R.id.textView_ok)
            {
                Data2Server.deleteAddress(REQ_DELETE,getHandler(),EditAddressActivity.this,info.getId(),EditAddressActivity.this);
            }
        }
    };

    @Override
    public void pickValue(String names, String ids)
    {
        tv_city.setText(names);
        // The picker's ids replace the stored ones together with the shown names, keeping the two
        // strings aligned for getCityData.
        this.ids= ids;
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet)
    {
        if (DataConvert.getSucessFlag(strRet))
        {
            // A successful city response is forwarded as message 1, where dispatchHandler parses
            // it on the handler's thread.
            Common.sendMessage(getHandler(), strRet, 1);
        }
        else
        {
            Common.sendMessage(getHandler(),DataConvert.getErrorJson(strRet),45);
        }
    }
}

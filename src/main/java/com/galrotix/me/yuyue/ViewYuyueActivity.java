/*
 * Shows one reservation passed in the intent and lets the user open its hospital, change the
 * reservation or cancel it. onCreate fills the text views and a one-row hospital list from the
 * MyYuyueInfo extra. The change button opens YuyueOptionActivity with the reservation's ids, and
 * the cancel button shows a confirmation dialog whose confirm button sends the cancel request. The
 * server reply returns through OnDataFromServerFinish as a handler message; on success the
 * activity posts CancleReserveEvent, which the list fragments use to reload, and closes. An
 * UpdateReserveEvent refreshes the text shown.
 */
package com.galrotix.me.yuyue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrotix.Event.CancleReserveEvent;
import com.galrotix.Event.UpdateReserveEvent;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.MyYuyueInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.hospital.HospitalDetailActivity;
import com.galrotix.hospital.YuyueOptionActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.galrotix.vip.VipActivieShopAdapter;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ViewYuyueActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener, View.OnClickListener {
    private ListView list_hospital;
    private VipActivieShopAdapter shopAdapter;
    private List<ShopInfo> shopInfoList = new ArrayList<>();
    /**
     * Created on first use by comfirmYuyueCancel and reused afterwards.
     */
    AlertDialog alertDialogCancel;
    /**
     * Built from the reservation's hospital fields and also handed to YuyueOptionActivity when
     * changing the reservation.
     */
    private ShopInfo shopInfo;
    private MyYuyueInfo myYuyueInfo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_yuyue);
        // Prepares the loading helper that onClick later passes to the cancel request.
        getCommonViewOpt().initLoadingDlg(this);
        setTitle("查看预约号码");
        if (getIntent().hasExtra("MyYuyueInfo"))
            myYuyueInfo = (MyYuyueInfo)getIntent().getSerializableExtra("MyYuyueInfo");
        // Without the extra nothing is filled and the two buttons get no listener, so onClick's
        // uses of myYuyueInfo only happen when it is set.
        if (myYuyueInfo != null)
        {
            ((TextView)findViewById(R.id.tv_name)).setText(myYuyueInfo.getDoctorName() + " " + myYuyueInfo.getPosition());
            ((TextView)findViewById(R.id.tv_department)).setText(myYuyueInfo.getDepartment() + " " +myYuyueInfo.getCommodityName());
            ((TextView)findViewById(R.id.tv_reserveNo)).setText("预约号码 " +myYuyueInfo.getReserveNo());
            ((TextView)findViewById(R.id.tv_time)).setText("预约时间 " +myYuyueInfo.getReserveTime());
            findViewById(R.id.tv_modify).setOnClickListener(this);
            findViewById(R.id.tv_cancel).setOnClickListener(this);

            list_hospital = (ListView) findViewById(R.id.list_hospital);
            list_hospital.setFocusable(false);
            // The hospital list only ever holds this one row, so position in the click handler
            // below is 0.
            shopInfo = new ShopInfo(myYuyueInfo.getShopName(),myYuyueInfo.getAddress());
            shopInfo.setMobilePhone(myYuyueInfo.getMobile());
            shopInfo.setShopId(myYuyueInfo.getShopId());
            shopInfo.setShopLogo(myYuyueInfo.getShopLogo());
            shopInfoList.add(shopInfo);
            shopAdapter = new VipActivieShopAdapter(shopInfoList, this);
            list_hospital.setAdapter(shopAdapter);
            list_hospital.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(ViewYuyueActivity.this, HospitalDetailActivity.class);
                    intent.putExtra("shopId",shopInfoList.get(position).getID());
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            // 137 is the request code given to cancleReserve; OnDataFromServerFinish reuses it as
            // the message code on success.
            case 137:
                ToastUtil.showLongToast(getApplicationContext(), "成功取消预约");
                // Tells subscribers such as the reservation list fragments to reload before this
                // screen closes.
                EventBus.getDefault().post(new CancleReserveEvent());
                finish();
                break;

        }

    }

    @Override
    public void dispatchBeforeFinish() {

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

    }

    @Override
    public void onMySaveInstanceState(Bundle outState) {

    }
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        // On success the handler gets only the result part under the request code; on failure it
        // gets the error part as message 45, which dispatchHandler here does not handle.
        if (DataConvert.getSucessFlag(strRet))
        {
            Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), nReqCode);
        }
        else
        {
            String errorJson = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), errorJson, 45);
        }

    }

    @Override
    public void onClick(View view) {
        // Handles the screen's two buttons and also the two dialog buttons, whose listeners are
        // set to this activity as well.
        switch (view.getId()){
            //确定取消预约
            case R.id.textView_cancel:
                // textView_cancel carries the confirm label, so it sends the cancel request; the
                // dialog closes at once without waiting for the reply, which arrives later as
                // message 137.
                DataFromServer.cancleReserve(getCommonViewOpt(), 137, getHandler(), this, myYuyueInfo.getReserveId(), this);
                alertDialogCancel.dismiss();
                break;
            //暂不取消
            case R.id.textView_ok:
                alertDialogCancel.dismiss();
                break;
            case R.id.tv_cancel:
                comfirmYuyueCancel();
                break;
            case R.id.tv_modify:
                // Opens the option screen in update mode with the ids it needs to edit this
                // reservation and the hospital shown here.
                Intent i = new Intent(this, YuyueOptionActivity.class);
                i.putExtra("bUpdateReserve",true);
                i.putExtra("reserveId",myYuyueInfo.getReserveId());
                i.putExtra("departmentId",myYuyueInfo.getDepartmentId());
                i.putExtra("commodityId",myYuyueInfo.getCommodityId());
                i.putExtra("doctorId",myYuyueInfo.getDoctorId());
                i.putExtra("shopInfo",shopInfo);
                startActivity(i);
                break;

        }
    }

    //初始化取消预约弹出框
    private void comfirmYuyueCancel() {
        // Builds the dialog only once; later calls just show the same instance again.
        if (alertDialogCancel == null) {

            //创建对话框
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_publish, null);
            builder.setView(layout);
            // Not cancellable, so only the two buttons, both of which dismiss it in onClick, close
            // the dialog.
            builder.setCancelable(false);
            //设置对话框内容
            ((TextView) layout.findViewById(R.id.textView_tip)).setText("是否确认取消预约");
            ((TextView) layout.findViewById(R.id.textView_ok)).setText("暂不取消");
            ((TextView) layout.findViewById(R.id.textView_cancel)).setText("确认取消");
            layout.findViewById(R.id.textView_cancel).setOnClickListener(this);
            layout.findViewById(R.id.textView_ok).setOnClickListener(this);

            alertDialogCancel = builder.create();
        }
        alertDialogCancel.show();
    }
    @Subscribe
    public void onEventMainThread(UpdateReserveEvent updateReserveEvent){
        // Events without reservation data are ignored.
        if (updateReserveEvent == null || updateReserveEvent.getMyYuyueInfo() == null)
            return;
        // Only the four text views change; doctor and department get a label prefix here, whereas
        // onCreate shows the doctor with position and the department with the item name.
        MyYuyueInfo myYuyueInfo = updateReserveEvent.getMyYuyueInfo();
        ((TextView)findViewById(R.id.tv_name)).setText("医生 " + myYuyueInfo.getDoctorName());
        ((TextView)findViewById(R.id.tv_department)).setText("科室 " + myYuyueInfo.getDepartment());
        ((TextView)findViewById(R.id.tv_reserveNo)).setText("预约号码 " +myYuyueInfo.getReserveNo());
        ((TextView)findViewById(R.id.tv_time)).setText("预约时间 " +myYuyueInfo.getReserveTime());

    }
}

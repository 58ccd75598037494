/*
 * Drives the appointment screen for one shop. It loads the shop's doctors, then the chosen
 * doctor's schedule and departments, then the chosen department's commodity list, and finally
 * submits a new or changed reservation. Each server call passes this activity as the finish
 * listener together with a request code. OnDataFromServerFinish forwards each successful reply to
 * the handler under that code, and dispatchHandler switches on it, so each reply triggers the next
 * request. Intent extras can preselect a doctor, department and commodity; each is matched only
 * when its picker is next built and is then reset to -1. The pickers are rebuilt from replies and
 * set to null when an upstream choice changes, and whether a name TextView is empty records
 * whether that choice has been made.
 */
package com.galrotix.hospital;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.qqtheme.framework.picker.DateTimePicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.galrotix.Event.UpdateReserveEvent;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.CommodityInfo;
import com.galrotix.bean.DoctorGoodInfo;
import com.galrotix.bean.DoctorSchedual;
import com.galrotix.bean.MyYuyueInfo;
import com.galrotix.bean.SchedualInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.bean.YuyueableDay;
import com.galrotix.bean.ZhuanjiaInfo;
import com.galrotix.dialog.YuyueSuccessTipDlg;
import com.galrotix.home.shop.ShopInMapActivity;
import com.galrotix.me.yuyue.ViewYuyueActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ResourceUtils;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 医院预约信息
 *
 */
public class YuyueOptionActivity extends BaseActionBarActivity implements View.OnClickListener, YuyueTimeListAdapter.YuyueBtnClickListener, DataFromServer.OnDataFromServerFinishListener
{

    /**
     * Calendar whose selectable days come from the doctor's schedule reply (case 135) and whose
     * day clicks fill the time-slot list.
     */
    private YuyueCustomCalendar cal;
    private NoScrollListView listview_yuyueTime;
    /**
     * One entry per schedule date, rebuilt from scratch on each schedule reply.
     */
    private List<YuyueableDay> yuyueableDayList = new ArrayList<>();
    /**
     * Time slots of the clicked day. The adapter shows this list, and submit reads the slot at
     * getnCurrentSelItem() from it, so the two must stay the same list.
     */
    private List<SchedualInfo> yuyueAbleTimeInfoList = new ArrayList<>();
    /**
     * Null until the first schedule reply, so day clicks do nothing before then.
     */
    private List<DoctorSchedual> doctorSchedualList;
    private YuyueTimeListAdapter yuyueTimeListAdapter;
    private TextView tv_keshi;
    private TextView tv_commodity;
    private TextView tv_doctor;
    private View tv_yuyue;

    private ShopInfo shopInfo;
    private OptionPicker pickerDepartment;
    private OptionPicker pickerCommodity;
    private OptionPicker pickerDoctor;
    private List<ZhuanjiaInfo> doctorInfoList = new ArrayList<>();
    /**
     * Commodity lists cached by department id: a missing key means not fetched yet, and an empty
     * list means fetched with nothing to offer.
     */
    private HashMap<Integer, List<CommodityInfo>> commodityMap = new HashMap<>();
    /**
     * Department lists keyed by doctor id, filled from doctor-detail replies (case 141) and read
     * back through the selected doctor's id.
     */
    private HashMap<Integer, List<DoctorGoodInfo>> departmentMap = new HashMap<>();
    /**
     * Preselection ids taken from the intent; -1 means no preselection.
     */
    private int departmentIdInit = -1;
    private int doctorIdInit = -1;
    private int commodityIdInit = -1;
    /**
     * When true, submit sends an update for reserveId instead of creating a new reservation.
     */
    private boolean bUpdateReserve = false;
    private int reserveId = -1;
    /**
     * Department id of the latest commodity request. The reply carries no department, so case 140
     * files it under this id.
     */
    private int commodityReqDepartmentId = -1;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yuyue_option);
        initAnimLoading();
        setTitle("诊断预约");
        getCommonViewOpt().initLoadingDlg(this);

        // All extras are optional; absent ones keep the defaults declared on the fields.
        if(getIntent().hasExtra("shopInfo"))
        {
            shopInfo = (ShopInfo) getIntent().getSerializableExtra("shopInfo");
        }
        if(getIntent().hasExtra("departmentId"))
        {
            departmentIdInit = getIntent().getIntExtra("departmentId",-1);
        }
        if(getIntent().hasExtra("doctorId"))
        {
            doctorIdInit = getIntent().getIntExtra("doctorId",-1);
        }

        if(getIntent().hasExtra("bUpdateReserve"))
        {
            bUpdateReserve = getIntent().getBooleanExtra("bUpdateReserve",false);
        }
        if(getIntent().hasExtra("reserveId"))
        {
            reserveId = getIntent().getIntExtra("reserveId",-1);
        }

        if(getIntent().hasExtra("commodityId"))
        {
            commodityIdInit = getIntent().getIntExtra("commodityId",-1);
        }

        // Views, listeners and the shop request are only set up when a shop was passed in; without
        // one, the layout stays inert.
        if(shopInfo!=null)
        {

            listview_yuyueTime = (NoScrollListView) findViewById(R.id.listview_yuyueTime);
            yuyueTimeListAdapter = new YuyueTimeListAdapter(this,this);
            listview_yuyueTime.setAdapter(yuyueTimeListAdapter);
            listview_yuyueTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Acts only when the clicked row view is tv_yuyue itself, toggling its
                    // selected state.
                    if (view.getId() == R.id.tv_yuyue)
                    {
                        ToastUtil.showLongToast(getApplicationContext(),"预约");
                        view.setSelected(!view.isSelected());
                    }
                }
            });

            tv_keshi = (TextView) findViewById(R.id.tv_keshi);
            tv_keshi.setOnClickListener(this);

            tv_commodity = (TextView)findViewById(R.id.tv_commodity);
            tv_commodity.setOnClickListener(this);

            tv_doctor = (TextView)findViewById(R.id.tv_doctor);
            tv_doctor.setOnClickListener(this);

            tv_yuyue = findViewById(R.id.tv_yuyue);
            tv_yuyue.setOnClickListener(this);

            findViewById(R.id.layout_address).setOnClickListener(this);

            cal = (YuyueCustomCalendar) findViewById(R.id.cal);

            // The title and the right arrow both open the month picker; left-arrow and week-header
            // clicks are ignored.
            cal.setOnClickListener(new YuyueCustomCalendar.onClickListener()
            {
                @Override
                public void onLeftRowClick()
                {

                }

                @Override
                public void onRightRowClick()
                {
                    changeMonth();
                }

                @Override
                public void onTitleClick(String mStrShowDate, Date mMonthShowing)
                {
                    changeMonth();
                }

                @Override
                public void onWeekClick(int i, String s)
                {
                }

                @Override
                public void onDayClick(int nDay, String date)
                {

                    // Before any schedule reply has arrived there is nothing to match a day
                    // against, so the click is ignored.
                    if(doctorSchedualList!=null)
                    {
                        // The calendar reports the day with the year, month and day characters 年,
                        // 月 and 日. Replacing them turns Y年M月D日 into Y/M/D, the form compared with
                        // each schedule's getDate(). The two formats must match exactly, including
                        // any leading zeros.
                        String showDay = date.replace("年", "/").replace("月", "/").replace("日", "");
                        yuyueAbleTimeInfoList.clear();
                        for (DoctorSchedual schedual : doctorSchedualList)
                        {
                            if (schedual.getDate().equals(showDay))
                            {
                                yuyueAbleTimeInfoList.addAll(schedual.getSchedualList());
                                // Only the first schedule with that date contributes slots.
                                break;
                            }
                        }

                        yuyueTimeListAdapter.setData(yuyueAbleTimeInfoList);
                        // Picking a new day drops any earlier slot choice, so submit stays
                        // disabled until onYuyueBtnClick reports a tapped slot.
                        tv_yuyue.setEnabled(false);
                    }
                }
            });

            if (shopInfo != null){
                ((TextView)findViewById(R.id.tv_shopName)).setText(shopInfo.getName());
                ((TextView)findViewById(R.id.tv_pos)).setText(shopInfo.getPosition());
                ((TextView)findViewById(R.id.tv_distance)).setText(shopInfo.getDistance());
            }

            // Starts the loading chain; the reply arrives in dispatchHandler as case 138.
            DataFromServer.getShopDetail(getCommonViewOpt(),138,getHandler(),YuyueOptionActivity.this,shopInfo.getID(),"","",YuyueOptionActivity.this);
        }
    }

    private void changeMonth()
    {
        // Calendar.MONTH is zero-based, so adding 1 gives the 1 to 12 month the picker range uses.
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        DateTimePicker monthPicker = new DateTimePicker(YuyueOptionActivity.this, 1, -1);
        monthPicker.setDateRangeStart(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        // The range runs 12 months ahead: a start at month 3 of year Y gives an end at month 3 of
        // year Y+1.
        c.add(Calendar.MONTH, 12);
        monthPicker.setDateRangeEnd(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
        monthPicker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String hour, String minute) {
                // The picked year and month are joined with 年 and 月 into the form setYuyueMonth
                // takes.
                cal.setYuyueMonth(year + "年" + month + "月");
            }
        });
        monthPicker.show();
    }

    /**
     * Requires pickerDoctor to be built and departmentMap to hold the selected doctor's list; case
     * 141 stores that list just before calling setKeshiData. Returns the position of
     * departmentIdInit, or -1. For example, ids [12, 15, 20] with departmentIdInit 15 give 1.
     */
    private int getInitDepartmentIndex()
    {
        int doctorId = 0;
        if(departmentIdInit!=-1)
        {

            doctorId = doctorInfoList.get(pickerDoctor.getSelectedIndex()).getDoctorId();
            for(int i=0;i<departmentMap.get(doctorId).size();i++)
            {
                if(departmentMap.get(doctorId).get(i).getDepartmentId()==departmentIdInit)
                {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * Same lookup for the commodity. It depends on the department picker's selection and on the
     * commodityMap entry for that department; case 140 stores that entry before setCommodityData
     * runs.
     */
    private int getInitCommodityIndex()
    {
        int doctorId = 0;
        int departmentId = 0;
        if(commodityIdInit!=-1)
        {

            doctorId = doctorInfoList.get(pickerDoctor.getSelectedIndex()).getDoctorId();
            departmentId = departmentMap.get(doctorId).get(pickerDepartment.getSelectedIndex()).getDepartmentId();
            for(int i=0;i<commodityMap.get(departmentId).size();i++)
            {
                if(commodityMap.get(departmentId).get(i).getCommodityId()==commodityIdInit)
                {
                    return i;
                }
            }
            return -1;
        }
        return -1;
    }

    /**
     * With doctorIdInit 7 and doctor ids [3, 7, 9], the loop returns 1; with no match it returns
     * -1.
     */
    private int getInitDoctorIndex()
    {
        for(int i=0;i<doctorInfoList.size();i++)
        {
            if(doctorInfoList.get(i).getDoctorId()==doctorIdInit)
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * 设置科室信息
     * @param departmentInfoList
     */
    private void setKeshiData(List<DoctorGoodInfo> departmentInfoList)
    {
        // A null list leaves the department picker as it was. departmentMap is never empty here,
        // because case 141 puts an entry just before the call.
        if(departmentMap.size()>0&&departmentInfoList!=null)
        {
            // The index must be read before departmentIdInit is cleared below; in the other order
            // the lookup would always fail. After clearing, later doctor changes start with no
            // department chosen.
            int nIndex = getInitDepartmentIndex();
            String [] departMentArr = new String[departmentInfoList.size()];
            for(int i=0;i<departMentArr.length;i++)
            {
                departMentArr[i] = departmentInfoList.get(i).getDepartment();
            }
            departmentIdInit = -1;
            if(nIndex>=0)
            {
                tv_keshi.setText(departMentArr[nIndex]);
                // Set before the request so that case 140 files the reply under this department.
                commodityReqDepartmentId = departmentInfoList.get(nIndex).getDepartmentId();
                // With a preselected department, its commodity list is requested at once, so the
                // commodity can be filled in without user action.
                DataFromServer.getCommondityCommodityList(getCommonViewOpt(),140,getHandler(),YuyueOptionActivity.this,"1",departmentInfoList.get(nIndex).getDepartmentId(),doctorInfoList.get(pickerDoctor.getSelectedIndex()).getDoctorId(),YuyueOptionActivity.this);
            }
            else
            {
                tv_keshi.setText("");
            }

            pickerDepartment = new OptionPicker(this, departMentArr);
            pickerDepartment.setTopLineVisible(false);
            pickerDepartment.setOffset(2);
            pickerDepartment.setSelectedIndex(nIndex);

            pickerDepartment.setTextSize((int) ResourceUtils.getXmlDef(this, R.dimen.font40));
            pickerDepartment.setTextColor(getResources().getColor(R.color.c_444444), getResources().getColor(R.color.c_777777));
            pickerDepartment.setDividerColor(getResources().getColor(R.color.c_f0f0f0));
            pickerDepartment.setCancelTextColor(getResources().getColor(R.color.c_007aff));
            pickerDepartment.setSubmitTextColor(getResources().getColor(R.color.c_007aff));

            pickerDepartment.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int index, String item)
                {
                    // A new department invalidates the commodity choice: its text and picker are
                    // cleared first so an old commodity cannot be submitted with the new
                    // department.
                    tv_keshi.setText(item);
                    tv_commodity.setText("");
                    pickerCommodity = null;
                    int doctorId = doctorInfoList.get(pickerDoctor.getSelectedIndex()).getDoctorId();
                    int departmentId = departmentMap.get(doctorId).get(index).getDepartmentId();
                    List<CommodityInfo> selCommodityList = commodityMap.get(departmentId);
                    // No cached entry means this department was never fetched. Case 140 builds the
                    // commodity picker only if this department is still selected when the reply
                    // comes.
                    if(selCommodityList==null)
                    {
                        commodityReqDepartmentId = departmentId;
                        startLoadingAnimation();
                        DataFromServer.getCommondityCommodityList(getCommonViewOpt(),140,getHandler(),YuyueOptionActivity.this,"1",departmentId,doctorId,YuyueOptionActivity.this);

                    }
                    else
                    {
                        if(selCommodityList.size()>0)
                        {
                            String [] commodityData =  new String[selCommodityList.size()];
                            for(int i=0;i<commodityData.length;i++)
                            {
                                commodityData[i] = selCommodityList.get(i).getCommodityName();
                            }
                            setCommodityData(commodityData);
                            tv_commodity.setEnabled(true);
                        }
                        else
                        {
                            // A cached empty list means the department offers no commodity, so the
                            // field is disabled.
                            ToastUtil.showLongToast(getApplicationContext(),"请先选择预约科室");
                            tv_commodity.setEnabled(false);
                        }
                    }

                }
            });
        }
    }

    private void setCommodityData(String [] commodityData)
    {
        // With nothing to pick, the picker is null and tapping the field shows a prompt instead.
        if(commodityData==null||commodityData.length==0)
        {
            pickerCommodity = null;
            return;
        }
        int nIndex = getInitCommodityIndex();
        // Cleared after the lookup, so the preselected commodity is applied only once.
        commodityIdInit = -1;
        if(nIndex>=0)
        {
            tv_commodity.setText(commodityData[nIndex]);
        }
        else
        {
            tv_commodity.setText("");
        }

        pickerCommodity = new OptionPicker(this, commodityData);
        pickerCommodity.setTopLineVisible(false);
        pickerCommodity.setOffset(2);
        pickerCommodity.setSelectedIndex(nIndex);
        pickerCommodity.setDividerRatio(0.8f);
        pickerCommodity.setTextSize((int) ResourceUtils.getXmlDef(this, R.dimen.font34));
        pickerCommodity.setTextColor(getResources().getColor(R.color.c_444444), getResources().getColor(R.color.c_777777));
        pickerCommodity.setDividerColor(getResources().getColor(R.color.c_f0f0f0));
        pickerCommodity.setCancelTextColor(getResources().getColor(R.color.c_007aff));
        pickerCommodity.setSubmitTextColor(getResources().getColor(R.color.c_007aff));

        pickerCommodity.setOnOptionPickListener(new OptionPicker.OnOptionPickListener()
        {
            @Override
            public void onOptionPicked(int index, String item)
            {
                // The picked commodity is shown only while a department name is shown.
                if(!tv_keshi.getText().toString().isEmpty())
                {
                    tv_commodity.setText(item);
                }
            }
        });
    }

    private void setDoctorData()
    {
        // doctorIdInit is consumed here, so only the first build of this picker can preselect a
        // doctor.
        int nIndex = getInitDoctorIndex();
        doctorIdInit = -1;
        String [] doctorArr = new String[doctorInfoList.size()];
        for(int i=0;i<doctorArr.length;i++)
        {
            doctorArr[i] = doctorInfoList.get(i).getName();
        }
        if(nIndex>=0)
        {
            // For a preselected doctor, both the schedule (135) and the doctor detail (141) are
            // requested. The detail reply builds the department picker, which in turn can request
            // commodities.
            tv_doctor.setText(doctorInfoList.get(nIndex).getName());
            DataFromServer.doctorSchedual(getCommonViewOpt(), 135, getHandler(), YuyueOptionActivity.this, String.valueOf(doctorInfoList.get(nIndex).getDoctorId()), YuyueOptionActivity.this);
            DataFromServer.getDoctorDetail(141, getHandler(), YuyueOptionActivity.this, String.valueOf(doctorInfoList.get(nIndex).getDoctorId()), YuyueOptionActivity.this);
        }
        else
        {
            tv_doctor.setText("");
        }

        pickerDoctor = new OptionPicker(this, doctorArr);
        pickerDoctor.setTopLineVisible(false);
        pickerDoctor.setOffset(2);
        pickerDoctor.setSelectedIndex(nIndex);
        pickerDoctor.setDividerRatio(0.8f);
        pickerDoctor.setTextSize((int) ResourceUtils.getXmlDef(this, R.dimen.font34));
        pickerDoctor.setTextColor(getResources().getColor(R.color.c_444444), getResources().getColor(R.color.c_777777));
        pickerDoctor.setDividerColor(getResources().getColor(R.color.c_f0f0f0));
        pickerDoctor.setCancelTextColor(getResources().getColor(R.color.c_007aff));
        pickerDoctor.setSubmitTextColor(getResources().getColor(R.color.c_007aff));
        pickerDoctor.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
            @Override
            public void onOptionPicked(int index, String item)
            {
                // Department and commodity belong to the previous doctor, so their texts and
                // pickers are cleared before the new doctor's schedule and detail are requested.
                tv_doctor.setText(item);
                tv_keshi.setText("");
                tv_commodity.setText("");
                pickerCommodity = null;
                pickerDepartment = null;
                int doctorId = doctorInfoList.get(index).getDoctorId();
                DataFromServer.doctorSchedual(getCommonViewOpt(), 135, getHandler(), YuyueOptionActivity.this, String.valueOf(doctorId), YuyueOptionActivity.this);
                DataFromServer.getDoctorDetail(141, getHandler(), YuyueOptionActivity.this, String.valueOf(doctorId), YuyueOptionActivity.this);
            }
        });
    }

    @Override
    public void netErrorReLoad()
    {

    }

    @Override
    public void onMyRefresh()
    {

    }

    @Override
    public void onMyLoadMore()
    {

    }

    @Override
    public void onUserNeedLogout()
    {

    }

    @Override
    public void dispatchHandler(Message msg)
    {
        // Each case handles the reply to the request sent with that code: 135 schedule, 136 new
        // reservation, 138 shop detail, 139 updated reservation, 140 commodity list, 141 doctor
        // detail.
        switch (msg.what)
        {
            case 135:
                String strRetDoctorSchedual = msg.getData().getString("ret");
                doctorSchedualList = DataConvert.jsonToArrayList(strRetDoctorSchedual,DoctorSchedual.class);
                yuyueableDayList.clear();
                // Each schedule date becomes a selectable calendar day.
                for(DoctorSchedual doctorSchedual : doctorSchedualList)
                {
                    YuyueableDay ld=new YuyueableDay(doctorSchedual.getDate(),true);
                    yuyueableDayList.add(ld);
                }
                cal.setSelectableDay(yuyueableDayList);
                // A new schedule invalidates the shown slots, so the list is emptied and submit
                // disabled until a day and slot are picked again.
                yuyueAbleTimeInfoList.clear();
                yuyueTimeListAdapter.setData(yuyueAbleTimeInfoList);
                tv_yuyue.setEnabled(false);
                break;

            case 136:
                String strReserveJson = msg.getData().getString("ret");
                // Declared final because the delayed Runnable below reads it.
                final MyYuyueInfo myYuyueInfo  = DataConvert.handlerJson(strReserveJson,MyYuyueInfo.class);
                YuyueSuccessTipDlg.Builder builder = new YuyueSuccessTipDlg.Builder(this,"预约成功");
                final YuyueSuccessTipDlg yuyueSuccessTipDlg = builder.create();
                yuyueSuccessTipDlg.showDlg();

                // After 1000 ms the dialog is dismissed if still showing, the reservation screen
                // opens with the parsed info, and this activity finishes.
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        if(yuyueSuccessTipDlg!=null&&yuyueSuccessTipDlg.isShowing())
                        {
                            yuyueSuccessTipDlg.dismiss();
                        }

                        Intent i = new Intent(YuyueOptionActivity.this, ViewYuyueActivity.class);
                        i.putExtra("MyYuyueInfo",myYuyueInfo);
                        startActivity(i);

                        finish();
                    }
                },1000);
                break;

            case 138:  //获取某个医馆详情
                String strJson = msg.getData().getString("ret");
                shopInfo = DataConvert.handlerJson(strJson, ShopInfo.class);

                // A null shop or null doctor list leaves the current doctors and picker untouched.
                if(shopInfo!=null&&shopInfo.getDoctorList()!=null)
                {
                    // Cleared before filling so that a repeated reply does not duplicate doctors.
                    doctorInfoList.clear();
                    if(shopInfo.getDoctorList().size()>0)
                    {
                        doctorInfoList.addAll(shopInfo.getDoctorList());
                        setDoctorData();
                        tv_doctor.setEnabled(true);
                    }
                    else
                    {
                        ToastUtil.showLongToast(getApplicationContext(),"该国医馆没有可选医生");
                        tv_doctor.setText("");
                        tv_doctor.setEnabled(false);
                    }
                }
                break;
            case 139:
                strReserveJson = msg.getData().getString("ret");
                MyYuyueInfo myYuyueInfo2  = DataConvert.handlerJson(strReserveJson,MyYuyueInfo.class);
                // Other subscribers receive the changed reservation through the event. The same 1
                // s success dialog follows, but this path only finishes without opening another
                // screen.
                EventBus.getDefault().post(new UpdateReserveEvent(myYuyueInfo2));

                YuyueSuccessTipDlg.Builder builder2 = new YuyueSuccessTipDlg.Builder(this,"修改预约成功");
                final YuyueSuccessTipDlg yuyueSuccessTipDlg2 = builder2.create();
                yuyueSuccessTipDlg2.showDlg();

                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run()
                    {
                        if(yuyueSuccessTipDlg2!=null&&yuyueSuccessTipDlg2.isShowing())
                        {
                            yuyueSuccessTipDlg2.dismiss();
                        }
                        finish();
                    }
                },1000);
                break;
            case 140:
                String strRet = msg.getData().getString("ret");
                List<CommodityInfo> listRet = DataConvert.jsonToArrayList(strRet, CommodityInfo.class);
                // The commodity list is cached under the department the request was sent for; a
                // reply for a department that is no longer selected only fills the cache.
                commodityMap.put(commodityReqDepartmentId, listRet);
                // Without a department picker or selection, the reply is only cached.
                int depIndex = pickerDepartment==null ? -1 : pickerDepartment.getSelectedIndex();
                if(depIndex<0)
                {
                    break;
                }
                int doctorId = doctorInfoList.get(pickerDoctor.getSelectedIndex()).getDoctorId();
                // A reply for a department other than the one now selected is cached but builds no
                // picker.
                if(departmentMap.get(doctorId).get(depIndex).getDepartmentId()!=commodityReqDepartmentId)
                {
                    break;
                }

                if(listRet.size()>0)
                {
                    String [] commodityData =  new String[listRet.size()];
                    for(int i=0;i<commodityData.length;i++)
                    {
                        commodityData[i] = listRet.get(i).getCommodityName();
                    }
                    setCommodityData(commodityData);
                    tv_commodity.setEnabled(true);
                }
                else
                {
                    ToastUtil.showLongToast(getApplicationContext(),"该科室没有可选病症，请选择重新选择");
                    tv_commodity.setEnabled(false);
                    tv_commodity.setText("");
                }
                break;

            case 141:
                strJson = msg.getData().getString("ret");
                final ZhuanjiaInfo zhuanjiaInfo= DataConvert.handlerJson(strJson,ZhuanjiaInfo.class);
                // Stored before setKeshiData because getInitDepartmentIndex reads this doctor's
                // list back from departmentMap.
                departmentMap.put(zhuanjiaInfo.getDoctorId(),zhuanjiaInfo.getGoodList());
                setKeshiData(zhuanjiaInfo.getGoodList());

                break;
        }
    }

    @Override
    public void onMySaveInstanceState(Bundle outState)
    {

    }

    @Override
    public void dispatchBeforeFinish()
    {

    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.tv_keshi:
                // The department picker is null until a doctor's detail has arrived, and after
                // each doctor change.
                if(pickerDepartment!=null)
                {
                    pickerDepartment.show();
                }
                else
                {
                    ToastUtil.showLongToast(getApplicationContext(),"请先选择预约医生");
                }
                break;

            case R.id.tv_commodity:
                if(pickerCommodity!=null)
                {
                    pickerCommodity.show();
                }
                else
                {
                    // The prompt depends on whether a department has been chosen yet.
                    if(tv_keshi.getText().toString().isEmpty())
                    {
                        ToastUtil.showLongToast(getApplicationContext(),"请先选择预约科室");
                    }
                    else
                    {
                        ToastUtil.showLongToast(getApplicationContext(),"请先选择预约病症");
                    }
                }
                break;
            case R.id.tv_doctor:
                if(pickerDoctor!=null)
                {
                    pickerDoctor.show();
                }
                break;
            case R.id.tv_yuyue:
                // Checks the choices through the texts; the doctor is not checked because a
                // department text is only set after a doctor is selected.
                if(tv_keshi.getText().toString().isEmpty()&&tv_commodity.getText().toString().isEmpty())
                {
                    ToastUtil.showLongToast(getApplicationContext(),"请先选择预约科室和病症");
                }
                else if(tv_keshi.getText().toString().isEmpty())
                {
                    ToastUtil.showLongToast(getApplicationContext(),"请先选择预约科室");
                }
                else if(tv_commodity.getText().toString().isEmpty())
                {
                    ToastUtil.showLongToast(getApplicationContext(),"请先选择预约病症");
                }
                else
                {
                    // Each id is read at the picker's selected index from the same list the picker
                    // was built from, and the slot at the adapter's current selection from
                    // yuyueAbleTimeInfoList.
                    int doctorId = doctorInfoList.get(pickerDoctor.getSelectedIndex()).getDoctorId();
                    int departmentId =  departmentMap.get(doctorId).get(pickerDepartment.getSelectedIndex()).getDepartmentId();
                    int commodityId =  commodityMap.get(departmentId).get(pickerCommodity.getSelectedIndex()).getCommodityId();
                    int schedualId = yuyueAbleTimeInfoList.get(yuyueTimeListAdapter.getnCurrentSelItem()).getSchedualId();
                    // Updates reply under 139 and carry reserveId; new reservations reply under
                    // 136.
                    if(bUpdateReserve)
                    {
                        DataFromServer.updateReserve(getCommonViewOpt(),139,getHandler(),YuyueOptionActivity.this,doctorId,schedualId,departmentId,reserveId,commodityId,YuyueOptionActivity.this);
                    }
                    else
                    {
                        DataFromServer.reserveDoctor(getCommonViewOpt(), 136, getHandler(), YuyueOptionActivity.this, doctorId, schedualId, departmentId, commodityId, YuyueOptionActivity.this);
                    }
                }
                break;
            case R.id.layout_address:
                if(shopInfo!=null)
                {
                    Intent i = new Intent(YuyueOptionActivity.this, ShopInMapActivity.class);
                    i.putExtra("X",shopInfo.getLocationX());
                    i.putExtra("Y",shopInfo.getLocationY());
                    i.putExtra("address",shopInfo.getPosition());
                    i.putExtra("name",shopInfo.getName());
                    // The city is always sent empty.
                    i.putExtra("city","");
                    startActivity(i);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Called by the time-list adapter when a slot's button is tapped; the position is not used,
     * only submit is enabled.
     */
    @Override
    public void onYuyueBtnClick(int position)
    {
        tv_yuyue.setEnabled(true);
    }

    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet)
    {
        // Success sends the result JSON under the request's own code. Failure sends the error JSON
        // under 45 instead, so the case for that request never runs on a failed reply.
        if(DataConvert.getSucessFlag(strRet))
        {
            Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), nReqCode);
        }
        else
        {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);

        }
    }
}

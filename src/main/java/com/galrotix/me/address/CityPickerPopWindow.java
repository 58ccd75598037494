package com.galrotix.me.address;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.galrotix.bean.City;
import com.galrotix.bean.Province;
import com.galrotix.bean.Region;
import com.galrotix.me.datepicker.ArrayWheelAdapter;
import com.galrotix.me.datepicker.OnWheelChangedListener;
import com.galrotix.me.datepicker.WheelView;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bottom popup with three linked wheels (province, city, district). It reports the chosen names
 * and ids, joined by the divider, through CityPickListener.
 */
public class CityPickerPopWindow extends PopupWindow implements OnWheelChangedListener {

    private View cityPickerView;
    private final LayoutInflater inflater;
    private Activity mContext;

    private final WindowManager windowManager;
    private final Display display;

    private Button closePopWindow;
    private Button showValue;

    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewDistrict;

    protected String[] mProvinceDatas;

    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();

    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();

    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

    protected String mCurrentProviceName;

    protected String mCurrentCityName;

    protected String mCurrentDistrictName = "";

    protected String mCurrentZipCode = "";

    private String divider;

    private String pickValue = "";

    private String pickerId = "";

    private List<Province> pList = new ArrayList<>();

    private String provinceId = "";

    private String cityId = "";

    private String regionId = "";

    private CityPickListener cityPickListner;

    public CityPickerPopWindow(Activity context,List<Province> provinceList) {
        super(context);
        this.mContext = context;
        // The list is copied, so later changes to the caller's list do not affect id lookups.
        pList.clear();
        pList.addAll(provinceList);
        // This must be set before any pick is reported. A caller can override it with setDivider.
        divider = " "; //default: space
        // 初始化省市地区数据
        initProvinceDatas(provinceList);

        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        cityPickerView = inflater.inflate(R.layout.layout_select_city,
                null);
        this.setContentView(cityPickerView);


        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // The popup takes 30% of the display height, for example 576 px on a 1920 px screen.
        this.setHeight((int) (display.getHeight() * 0.3));
        this.setFocusable(true);
        this.setTouchable(true);
        this.setAnimationStyle(R.style.AnimBottom);
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        this.setBackgroundDrawable(dw);
        this.setOutsideTouchable(false);

        setUpListener(cityPickerView);

        // This must run after setUpListener, because it needs the wheel views found there.
        setUpData();
    }

    /**
     * 弹出窗
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * setUpListener:设置监听. <br/>
     */
    private void setUpListener(View cityPickerView) {
        closePopWindow = (Button) cityPickerView.findViewById(R.id.btn_choose);
        showValue = (Button) cityPickerView.findViewById(R.id.btn_ok);
        mViewProvince = (WheelView) cityPickerView.findViewById(R.id.picker_province);
        mViewCity = (WheelView) cityPickerView.findViewById(R.id.picker_city);
        mViewDistrict = (WheelView) cityPickerView.findViewById(R.id.picker_district);
        mViewProvince.addChangingListener(this);
        mViewCity.addChangingListener(this);
        mViewDistrict.addChangingListener(this);

        showValue.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cityPickListner != null) {
                    // The names and ids use the same divider, so a caller can split both into
                    // three parallel parts.
                    pickValue = mCurrentProviceName + divider + mCurrentCityName + divider + mCurrentDistrictName;

                    pickerId = provinceId + divider + cityId +divider + regionId;

                    cityPickListner.pickValue(pickValue,pickerId);
                }
                // The popup closes even when no listener is set, and nothing is reported in that
                // case.
                CityPickerPopWindow.this.dismiss();
            }
        });
        closePopWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CityPickerPopWindow.this.dismiss();
            }
        });
    }

    /**
     * setUpData 初始化城市数据. <br/>
     */
    private void setUpData() {

        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(mContext, mProvinceDatas));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);
        mViewDistrict.setVisibleItems(7);
        // updateCities already calls updateAreas, so the city and district wheels are both filled
        // here.
        updateCities();
        updateAreas();
    }

    /**
     * updateAreas 根据当前的市，更新区WheelView的信息
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        // mCurrentProviceName must already be set by updateCities, otherwise the map lookup fails.
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        mCurrentCityName = (cities != null && pCurrent < cities.length) ? cities[pCurrent] : "";
        String[] areas = mDistrictDatasMap.get(districtKey(mCurrentProviceName, mCurrentCityName));

        if (areas == null) {
            // A city with no districts gets a one-item empty wheel, so the district wheel never
            // has an empty adapter.
            areas = new String[] { "" };
        }
        mViewDistrict.setViewAdapter(new ArrayWheelAdapter<String>(mContext, areas));
        mViewDistrict.setCurrentItem(0);
    }

    /**
     * updateCities 根据当前的省，更新市WheelView的信息
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        // The wheel index lines up with mProvinceDatas because both follow the order of
        // provinceList.
        mCurrentProviceName = mProvinceDatas[pCurrent];
        String[] cities = mCitisDatasMap.get(mCurrentProviceName);
        if (cities == null) {
            cities = new String[] { "" };
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(mContext, cities));
        // The city wheel is reset to its first entry, and the district wheel is then refreshed to
        // match.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 根据省份列表初始化省市区数据
     */

    protected void initProvinceDatas(List<Province> provinceList) {
        // This sets the initial selection and ids to the first province, its first city and that
        // city's first district. Those ids are what a confirm reports if no wheel is moved.
        if(provinceList != null && !provinceList.isEmpty()){
            mCurrentProviceName = provinceList.get(0).getName();
            provinceId = provinceList.get(0).getId();
            List<City> cityList = provinceList.get(0).getCityList();
            if (cityList != null && !cityList.isEmpty()) {
                mCurrentCityName = cityList.get(0).getName();
                cityId = cityList.get(0).getId();
                if(cityList.get(0).getRegionList() != null && !cityList.get(0).getRegionList().isEmpty()){
                        List<Region> districtList = cityList.get(0).getRegionList();
                            mCurrentDistrictName = districtList.get(0).getName();
                            regionId = districtList.get(0).getId();
                }

            }
        }

        // District entries are keyed by province name and city name together, so two cities with
        // the same name in different provinces keep separate district entries.
        mProvinceDatas = new String[provinceList.size()];
        for (int i = 0; i < provinceList.size(); i++) {
            mProvinceDatas[i] = provinceList.get(i).getName();
            List<City> cityList = provinceList.get(i).getCityList();
            String[] cityNames = new String[cityList.size()];
            for (int j = 0; j < cityList.size(); j++) {
                cityNames[j] = cityList.get(j).getName();
                if(cityList.get(j).getRegionList() != null && !cityList.get(j).getRegionList().isEmpty()) {
                    List<Region> districtList = cityList.get(j).getRegionList();
                    String[] distrinctNameArray = new String[districtList.size()];
                    Region[] distrinctArray = new Region[districtList.size()];
                    for (int k = 0; k < districtList.size(); k++) {
                        Region region = new Region(districtList.get(k).getId(),districtList.get(k).getName());
                        // This map is keyed by region id and maps to the region name.
                        mZipcodeDatasMap.put(districtList.get(k).getId(),districtList.get(k).getName());
                        distrinctArray[k] = region;
                        distrinctNameArray[k] = region.getName();
                    }
                    // Cities without districts get no map entry. updateAreas substitutes an empty
                    // item for them.
                    mDistrictDatasMap.put(districtKey(provinceList.get(i).getName(), cityNames[j]), distrinctNameArray);
                }
            }
            mCitisDatasMap.put(provinceList.get(i).getName(), cityNames);
        }

    }


    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The district is cleared first. Moving the province or city wheel leaves it empty, so
        // getRegionId falls back to that city's first district.
        mCurrentDistrictName = "";
        regionId = "";
        if (wheel == mViewProvince) {
            updateCities();
        } else if (wheel == mViewCity) {
            updateAreas();
        } else if (wheel == mViewDistrict) {
            // newValue indexes the current city's district array. This relies on the district
            // wheel having been built from that same array.
            mCurrentDistrictName = mDistrictDatasMap.get(districtKey(mCurrentProviceName, mCurrentCityName))[newValue];
            mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
        }
        // All three ids are looked up again by name after each wheel change, so the reported ids
        // always match the names shown.
        provinceId = getProvinceId(mCurrentProviceName);
        cityId = getCityId(mCurrentProviceName,mCurrentCityName);
        regionId = getRegionId(mCurrentProviceName,mCurrentCityName,mCurrentDistrictName);
        if(regionId == null || regionId.isEmpty()){
            // When no district id is found, the name is blanked too, so the reported value does
            // not pair a name with an empty id.
            mCurrentDistrictName = "";
        }
    }


    public void setDivider(String divider) {
        this.divider = divider;
    }

    private static String districtKey(String provinceName, String cityName) {
        return provinceName + "\u0000" + cityName;
    }

    public void setCityPickListener(CityPickListener cityPickListener) {
        this.cityPickListner = cityPickListener;
    }

    /**
     * This returns "" when no province has the given name. The first match wins.
     */
    public String getProvinceId(String proviceName){
        String provinceId = "";
        for (Province info : pList) {
            if(info.getName().equals(proviceName)){
                provinceId = info.getId();
                break;
            }
        }
        return provinceId;
    }

    /**
     * This returns "" when the pair is not found. Only the first province with the given name is
     * searched for the city.
     */
    public String getCityId(String provinceName,String cityName){
        String cityId = "";
        for(int i=0;i<pList.size();i++){
            if(pList.get(i).getName().equals(provinceName)){
                    for(City info: pList.get(i).getCityList()){
                        if(info.getName().equals(cityName)){
                            cityId = info.getId();
                            return cityId;
                        }
                    }
            }
        }
        return cityId;
    }


    /**
     * This has a side effect: with an empty region name, it sets mCurrentDistrictName to the
     * city's first district and returns that district's id.
     */
    private String getRegionId(String provinceName,String cityName,String regionName){
        String regionId = "";
        for(int i=0;i<pList.size();i++){
            if(pList.get(i).getName().equals(provinceName)){
                for(int j=0;j<pList.get(i).getCityList().size();j++){
                    if(pList.get(i).getCityList().get(j).getName().equals(cityName)){
                        // The length check is redundant with isEmpty; only null or "" take the
                        // first-district branch.
                        if(regionName == null ||regionName.isEmpty() ||regionName.length()<=0){
                            // 未选区时默认取该市的第一个区
                            if(pList.get(i).getCityList().get(j).getRegionList()!= null && !pList.get(i).getCityList().get(j).getRegionList().isEmpty()){
                                mCurrentDistrictName = pList.get(i).getCityList().get(j).getRegionList().get(0).getName();
                                regionId = pList.get(i).getCityList().get(j).getRegionList().get(0).getId();
                                return regionId;
                            }
                        }else{
                            for(Region info : pList.get(i).getCityList().get(j).getRegionList()){
                                if(info.getName().equals(regionName)){
                                    regionId = info.getId();
                                    return regionId;
                                }
                            }
                        }
                    }
                }
            }
        }

        return regionId;
    }


    public interface CityPickListener {
        public void pickValue(String value,String id);
    }
}

/*
 * Keeps the current city name and the loaded city list as shared static state, and maps a city
 * name to its ID by scanning that list for the first entry whose name equals or starts with the
 * query.
 */
package com.galrotix.util;

import com.galrotix.bean.CityInfo;

import java.util.ArrayList;
import java.util.List;

public class GlobalParams {
    public static String g_strCityName = "";
    public static List<CityInfo> g_cityList = new ArrayList<CityInfo>();
    /**
     * The name must be non-null. An earlier prefix match wins over a later exact one, so "Ab"
     * against ["Abc", "Ab"] returns the ID of "Abc".
     */
    public static String getCityID(String strCityName)//获取城市codeId
    {
        if(!strCityName.isEmpty())//城市名字不空；
        {
            for(int i =0; i < g_cityList.size(); i++)
            {
                if(g_cityList.get(i).getcityName().equals(strCityName))
                {
                    return g_cityList.get(i).getID();
                }else if(g_cityList.get(i).getcityName().startsWith(strCityName)){//前缀匹配，补全城市名
                    return g_cityList.get(i).getID();
                }
            }
            return "";
        }else
            return "";
    }
    public static String getCityID()
    {
        String strCityName = g_strCityName;
        if(!strCityName.isEmpty())
        {
            for(int i =0; i < g_cityList.size(); i++)
            {
                if(g_cityList.get(i).getcityName().equals(strCityName))
                {
                    return g_cityList.get(i).getID();
                }
                else if(g_cityList.get(i).getcityName().startsWith(strCityName)){
                    return g_cityList.get(i).getID();
                }
            }

            // Unlike the one-argument form, no match or an empty name yields this fixed ID instead
            // of "".
            return "10942";
        }else
            return "10942";
    }
}

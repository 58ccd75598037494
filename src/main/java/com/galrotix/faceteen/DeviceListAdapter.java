/*
 * Feeds the device ListView from its own copy of the scan list, leaving out the currently
 * connected address. Each row shows a name, or the address when there is no name, followed by the
 * address. Positions passed to getItem refer to this filtered copy, so click handlers map rows
 * through the adapter.
 */
package com.galrotix.faceteen;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixralio.bluetooth.le.iBeaconClass;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<iBeaconClass.iBeacon> mList = new ArrayList<iBeaconClass.iBeacon>();

    public DeviceListAdapter(Context context) {
        mLayoutInflater = LayoutInflater.from(context);
    }

    /**
     * Rebuilds mList from list, skipping any entry whose address equals strCurrentSelMacAddr. A
     * null list leaves the current rows as they are. Every entry needs a non-null
     * bluetoothAddress, because equals is called on it.
     */
    public void setData(List<iBeaconClass.iBeacon> list, String strCurrentSelMacAddr) {
        if (list != null) {
            mList.clear();
            notifyDataSetChanged();
            for (iBeaconClass.iBeacon info : list) {
                if (!info.bluetoothAddress.equals(strCurrentSelMacAddr)) {
                    mList.add(info);
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public iBeaconClass.iBeacon getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyGridViewHolder myGridViewHolder;
        // New rows are inflated once and their child views cached in the holder; recycled rows
        // reuse the cached views through the tag.
        if (convertView == null) {
            myGridViewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_bluetooth_device_list, parent, false);
            myGridViewHolder.tv_deviceName = (TextView) convertView.findViewById(R.id.tv_deviceName);
            myGridViewHolder.tv_deviceIP = (TextView) convertView.findViewById(R.id.tv_deviceIP);
            myGridViewHolder.layout_item = convertView.findViewById(R.id.layout_item);
            myGridViewHolder.view_bottom = convertView.findViewById(R.id.view_bottom);
            convertView.setTag(myGridViewHolder);
        } else {
            myGridViewHolder = (MyGridViewHolder) convertView.getTag();
        }

        final iBeaconClass.iBeacon info = getItem(position);
        String deviceName = "";
        // A null or empty name falls back to the address, so such a row shows the address in both
        // text fields.
        if ((info.name == null) || (info.name.isEmpty())) {
            deviceName = info.bluetoothAddress;
        } else {
            deviceName = info.name;
        }
        myGridViewHolder.tv_deviceName.setText(deviceName);
        myGridViewHolder.tv_deviceIP.setText(info.bluetoothAddress);
        myGridViewHolder.layout_item.setTag(info);
        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows skip findViewById.
     */
    private static class MyGridViewHolder {
        TextView tv_deviceName;
        TextView tv_deviceIP;
        View layout_item;
        View view_bottom;
    }

}

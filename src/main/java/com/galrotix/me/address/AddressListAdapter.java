/*
 * Binds a list of AddressInfo records to address rows and reuses row views through a holder kept
 * in each row's tag. Each row shows the name, the phone and a line joining province, city, region
 * and street with spaces, plus a default marker styled by isbDefault. Taps on the default and
 * delete areas pass the address id to the OnAddressListener, which is the Context cast at
 * construction. Taps on the edit area open the edit screen. The row position is stored on each
 * tappable view while binding and read back when it is tapped.
 */
package com.galrotix.me.address;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galrotix.bean.AddressInfo;
import com.galrotix.util.Common;
import com.trt.c.R;

import java.util.List;

public class AddressListAdapter extends BaseAdapter{
    private Context context;
    private List<AddressInfo> mList ;
    private OnAddressListener listener;


    public interface OnAddressListener{
        public void onSetDefault(String addressId);
        public void onDelete(String addressId);
    }

    public AddressListAdapter(List<AddressInfo> orderTopProductList, Context context) {
        mList = orderTopProductList;
        this.context = context;
        // The context must implement OnAddressListener, or this cast throws ClassCastException
        // during construction.
        listener = (OnAddressListener) context;

    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getItem for a position in it.
        return mList==null?0:mList.size();
    }

    @Override
    public AddressInfo getItem(int position) {
        return mList.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is only the position, so it changes when items before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final MyGridViewHolder viewHolder;
        AddressInfo info = getItem(position);
        // A new row is inflated only when no recycled view is offered; otherwise its holder is
        // taken from the tag set below.
        if (view == null) {
            viewHolder = new MyGridViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_address, null);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            viewHolder.tv_phone = (TextView) view.findViewById(R.id.tv_phone);
            viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.layout_edit = view.findViewById(R.id.layout_edit);
            viewHolder.layout_delete = view.findViewById(R.id.layout_delete);
            viewHolder.rdbtn_default = (RadioButton) view.findViewById(R.id.rdbtn_default);
            viewHolder.layout_default = view.findViewById(R.id.layout_default);
            view.setTag(viewHolder);
        } else {
            viewHolder = (MyGridViewHolder) view.getTag();
        }

        // Tags are set again on every bind because a recycled row still holds its old position.
        // For example, a row reused from position 0 for position 5 must report 5 when tapped.
        viewHolder.layout_default.setTag(position);
        viewHolder.layout_edit.setTag(position);
        viewHolder.layout_delete.setTag(position);

        viewHolder.tv_name.setText(info.getName());

        viewHolder.tv_phone.setText(info.getPhone());

        viewHolder.tv_address.setText(info.getProvinceName() + " " + info.getCityName()
                +" "+info.getRegionName()+" "+ info.getAddress());

        if(info.isbDefault()){
            viewHolder.rdbtn_default.setChecked(true);
            viewHolder.rdbtn_default.setText("默认地址");
            viewHolder.rdbtn_default.setTextColor(ContextCompat.getColor(view.getContext(),R.color.c_ea4c89));
            viewHolder.layout_default.setClickable(false);
        }else{
            viewHolder.rdbtn_default.setChecked(false);
            viewHolder.rdbtn_default.setText("设为默认");
            viewHolder.rdbtn_default.setTextColor(ContextCompat.getColor(view.getContext(),R.color.c_696969));
            viewHolder.layout_default.setClickable(true);
        }


        viewHolder.layout_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read from the tapped view's tag at click time, so a listener
                // built for an earlier bind still resolves the current item.
                AddressInfo info = getItem(Integer.parseInt(String.valueOf(v.getTag())));
                if(listener!=null){
                    listener.onSetDefault(info.getId());
                }
            }
        });

        viewHolder.layout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressInfo info = getItem(Integer.parseInt(String.valueOf(v.getTag())));
                if(listener!=null){
                    listener.onDelete(info.getId());
                }
            }
        });

        viewHolder.layout_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressInfo info = getItem(Integer.parseInt(String.valueOf(v.getTag())));
                Common.startEditAddressActivity(v.getContext(),info);
            }
        });

        return view;
    }


    /**
     * Keeps the row's child views, so findViewById runs only when a row is first inflated.
     */
    private static class MyGridViewHolder {
        TextView tv_name;
        TextView tv_phone;
        TextView tv_address;
        View layout_edit;
        View layout_delete;
        RadioButton rdbtn_default;
        View layout_default;
    }




}

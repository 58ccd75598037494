/*
 * Binds doctor entries into rows showing a photo, name, position, a specialty summary and a nested
 * list of that doctor's documents. Row listeners are created once per inflated view. They read the
 * bound ZhuanjiaInfo from view tags that are reset on every bind, so recycled rows act on their
 * current entry. The consult button is forwarded to OnRongIMClikListener, and the detail area
 * opens ZhuanjiaConsultMoreDlg. A document tap starts WebWeixunDetailActivity with the document
 * extra, which loads its page at once.
 */
package com.galrotix.circle;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.DoctorGoodInfo;
import com.galrotix.bean.WebDocumentInfo;
import com.galrotix.bean.ZhuanjiaInfo;
import com.galrotix.dialog.ZhuanjiaConsultMoreDlg;
import com.galrotix.util.Common;
import com.galrotix.util.ResourceUtils;
import com.galrotix.widget.CircleImageView;
import com.galrotix.widget.NoScrollListView;
import com.trt.c.R;

import java.util.List;

public class ZhuanjiaConsultListAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater;
    private List<ZhuanjiaInfo> mList;
    private OnRongIMClikListener listener;
    public ZhuanjiaConsultListAdapter(List<ZhuanjiaInfo> list, Context context, OnRongIMClikListener listener) {
        this.mLayoutInflater = LayoutInflater.from(context);
        mList = list;
        this.listener = listener;
    }


    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public ZhuanjiaInfo getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ZhuanjiaInfo info = getItem(position);
        MyGridViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (MyGridViewHolder) convertView.getTag(R.id.weixun_normal);
        }
        // A row is reused only when it carries a holder under the weixun_normal key; the nested
        // document adapter is created once per row and reused.
        if (convertView == null || viewHolder == null) {
            viewHolder = new MyGridViewHolder();
            convertView = mLayoutInflater.inflate(R.layout.item_zhuanjia_consult, parent, false);
            viewHolder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_zixun = convertView.findViewById(R.id.tv_zixun);
            viewHolder.tv_good = (TextView) convertView.findViewById(R.id.tv_good);
            viewHolder.layout_viewDetail = convertView.findViewById(R.id.layout_viewDetail);

            viewHolder.tv_subTitle = (TextView) convertView.findViewById(R.id.tv_subTitle);
            viewHolder.listview_document = (NoScrollListView) convertView.findViewById(R.id.listview_document);
            viewHolder.zhuanjiaDocumentListAdapter = new ZhuanjiaDocumentListAdapter(convertView.getContext());

            viewHolder.img_head.setRadius(Common.dip2px(convertView.getContext(), ResourceUtils.getXmlDef(convertView.getContext(), R.dimen.px14)));
            viewHolder.tv_zixun.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener may be null, in which case the consult tap does nothing.
                    if(listener != null)
                        listener.onRongIMClick((ZhuanjiaInfo) view.getTag());
                }
            });
            viewHolder.layout_viewDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ZhuanjiaConsultMoreDlg.Builder builder = new ZhuanjiaConsultMoreDlg.Builder(view.getContext());
                    ZhuanjiaConsultMoreDlg dlg = builder.create((ZhuanjiaInfo) view.getTag());
                    dlg.showDlg();
                }
            });
            convertView.setTag(R.id.weixun_normal, viewHolder);
        }

        // Tags are set on every bind because the listeners above were made for whichever entry
        // first used this row.
        viewHolder.layout_viewDetail.setTag(info);
        viewHolder.listview_document.setTag(info);
        viewHolder.tv_zixun.setTag(info);

        viewHolder.tv_name.setText(info.getName());
        viewHolder.tv_subTitle.setText(info.getPosition());
        String strGood = "";
        // Specialties become a numbered list: departments A and B give 擅长：1、A 2、B (11 characters).
        if(info.getGoodList().size() > 0){
            for(int i=0;i<info.getGoodList().size();i++){
                strGood += String.valueOf(i+1) + "、" + ((DoctorGoodInfo) info.getGoodList().get(i)).getDepartment() +" ";
            }
            if(strGood.length() > 0)
                strGood = "擅长：" + strGood;
            // The summary is cut to 35 characters, with ... appended only when something was
            // removed; a 40-character summary shows its first 35 plus ....
            String strGoodShow = strGood.substring(0, Math.min(35, strGood.length()));
            if(strGood.length() > 35)
                strGoodShow += "...";
            viewHolder.tv_good.setText(strGoodShow);

        }
        else {
            // Cleared so that a recycled row does not keep the previous doctor's specialties.
            viewHolder.tv_good.setText("");
        }


        ImageLoader.getInstance().displayImage(info.getPhoto(), viewHolder.img_head);
        // The adapter is set again on each bind before its data is replaced with this doctor's
        // documents.
        viewHolder.listview_document.setAdapter(viewHolder.zhuanjiaDocumentListAdapter);
        viewHolder.zhuanjiaDocumentListAdapter.setData(info.getWebDocumentInfoList());

        viewHolder.listview_document.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is taken from the nested list's adapter, so it belongs to the entry
                // bound at tap time.
                WebDocumentInfo webDocumentInfo = (WebDocumentInfo) adapterView.getAdapter().getItem(i);
                Intent intent = new Intent(view.getContext(), WebWeixunDetailActivity.class);
                intent.putExtra("webDocumentInfo", webDocumentInfo);
                view.getContext().startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Implemented by WeixunListFragment, which checks login and requests permissions before
     * opening the chat.
     */
    public interface OnRongIMClikListener{
        void onRongIMClick(ZhuanjiaInfo zhuanjiaInfo);
    }

    private static class MyGridViewHolder {
        CircleImageView img_head;
        TextView tv_name;
        TextView tv_subTitle;
        View tv_zixun;
        TextView tv_good;
        NoScrollListView listview_document;
        View layout_viewDetail;
        ZhuanjiaDocumentListAdapter zhuanjiaDocumentListAdapter;
    }

}

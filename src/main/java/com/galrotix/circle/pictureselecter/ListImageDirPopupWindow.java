/*
 * Shows the scanned picture folders in a focusable pop-up list and turns a tap into a folder
 * choice. The adapter reads the caller's list directly, so the choice flags set on a tap change
 * the caller's ImageFloder objects, and the adapter then redraws from them. The registered
 * OnImageDirSelected gets the tapped folder afterwards. A tap never closes the pop-up, so the
 * listener or an outside touch has to dismiss it.
 */
package com.galrotix.circle.pictureselecter;

import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.trt.c.R;

import java.util.List;

/**
 * Pop-up list of the picture folders (first picture, name, count, a mark on the folder now shown).
 * Tapping a folder marks it as chosen and reports it through OnImageDirSelected; the listener
 * decides when to close the pop-up. A touch outside closes it.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    /**
     * Inflated by the caller; it must contain a ListView with id id_list_dir, which initViews
     * looks up.
     */
    private View mContentView;
    private ListView mListDir;
    private List<ImageFloder> mDatas;
    private DirAdapter mAdapter;
    private OnImageDirSelected mImageDirSelected;

    /**
     * The final true makes the pop-up focusable, so it takes key and touch focus while shown;
     * convertView is the pop-up's whole content view, not an adapter row.
     */
    public ListImageDirPopupWindow(int width, int height, List<ImageFloder> datas, View convertView) {
        super(convertView, width, height, true);
        mContentView = convertView;
        mDatas = datas;

        // 需要背景才能点击外部关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setTouchable(true);
        setOutsideTouchable(true);

        // initViews must run first, because initEvents sets the click listener on the ListView
        // that initViews finds.
        initViews();
        initEvents();
    }

    public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
        this.mImageDirSelected = mImageDirSelected;
    }

    private void initViews() {
        mListDir = (ListView) mContentView.findViewById(R.id.id_list_dir);
        mAdapter = new DirAdapter();
        mListDir.setAdapter(mAdapter);
    }

    private void initEvents() {
        // The marks are updated first and the listener is told second, so the listener sees the
        // new folder already marked; with no listener set, a tap only moves the mark.
        mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 只标记被点的文件夹
                for (int i = 0; i < mDatas.size(); i++) {
                    mDatas.get(i).setDirChoose(i == position);
                }
                // Redraw so the check mark moves: with three folders and a tap on position 2, the
                // flags become false, false, true.
                mAdapter.notifyDataSetChanged();

                if (mImageDirSelected != null) {
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }

    private class DirAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list shows an empty pop-up instead of failing.
            return mDatas == null ? 0 : mDatas.size();
        }

        @Override
        public ImageFloder getItem(int position) {
            return mDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their views in the tag, so findViewById runs only when a row is
            // inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.pic_sel_list_dir_item, parent, false);
                holder.image = (ImageView) convertView.findViewById(R.id.id_dir_item_image);
                holder.name = (TextView) convertView.findViewById(R.id.id_dir_item_name);
                holder.count = (TextView) convertView.findViewById(R.id.id_dir_item_count);
                holder.choose = (ImageView) convertView.findViewById(R.id.id_dir_item_choose);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ImageFloder item = getItem(position);
            holder.name.setText(item.getName());
            // Shows, for example, "12张" for a folder of 12 pictures.
            holder.count.setText(item.getCount() + "张");
            ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(item.getFirstImagePath()),
                    holder.image, DisplayImageOptionsMgr.getDefaultOptions());
            // INVISIBLE rather than GONE keeps the space for the mark, so rows line up whether or
            // not they are chosen.
            holder.choose.setVisibility(item.isDirChoose() ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView image;
        TextView name;
        TextView count;
        ImageView choose;
    }
}

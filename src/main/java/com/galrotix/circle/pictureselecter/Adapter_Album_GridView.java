/*
 * Shows album images in a grid and toggles each tapped image in a selection list, capped by how
 * many picks remain; in the all-images view, position 0 is a camera cell instead of a picture. The
 * Context passed in must implement OnImgageItemOnClickListener. It is told the new selection count
 * after every toggle and is told when the camera cell is tapped. The data list is the caller's own
 * object, so the caller edits it and then calls notifyDataSetChanged. setDirPath sets the prefix
 * used for both the file URL and the selection key, and in all-images mode it also inserts the
 * empty placeholder at index 0. Selections live apart from the data list, so they survive folder
 * switches.
 */
package com.galrotix.circle.pictureselecter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class Adapter_Album_GridView extends BaseAdapter {

    // 选择最大选择数量
    private final int MAX_SEL = 6;
    /**
     * Picks still allowed in this session; stays MAX_SEL until setCountSelected lowers it.
     */
    private int nCountAllowSel = MAX_SEL;
    private OnImgageItemOnClickListener listen;

    private Context mContext;

    /**
     * Clicks store selections as mDirPath + "/" + path with repeated slashes collapsed, and lookups
     * must build the same string.
     * addSelectedImage stores its argument unchanged.
     */
    private List<String> mSelectedImage = new LinkedList<String>();

    /**
     * The caller's list itself, not a copy; setDirPath also inserts into it.
     */
    private ArrayList<String> dataList;
    /**
     * Prefix put before every entry; "" in all-images mode, otherwise the folder path plus "/".
     */
    private String mDirPath;

    // 是否为全部相册（全部相册时首项为拍照入口）
    private boolean isFloderAll;

    /**
     * 初始化
     * @param c
     * @param dataList
     */
    public Adapter_Album_GridView(Context c, ArrayList<String> dataList) {
        // Throws ClassCastException if the Context does not implement the listener interface.
        listen = (OnImgageItemOnClickListener)c;
        mContext = c;

        this.dataList = dataList;

        mDirPath = "";
        // Starts in all-images mode, so position 0 draws the camera cell even before setDirPath is
        // called.
        isFloderAll = true;
    }

    /**
     * 获取已选择的图片列表
     * @return
     */
    public List<String> getmSelectedImage() {
        // Hands out the live list, so callers that keep it should copy it.
        return mSelectedImage;
    }

    // 添加选中的图片
    public void addSelectedImage(String img) {
        mSelectedImage.add(img);
    }

    // 生成与选中列表一致的路径
    private String selKey(String path) {
        // Example: with mDirPath "/" and path "/sdcard/DCIM/a.jpg", the string
        // "///sdcard/DCIM/a.jpg" collapses to "/sdcard/DCIM/a.jpg", the same key the all-images
        // view (mDirPath "") gives.
        return (mDirPath + "/" + path).replaceAll("/+", "/");
    }

    /**
     * 重新设置图片路径
     * @param strDirPath 相册路径
     * @param _isFloderAll 是否设置为全部相册
     */
    public void setDirPath(String strDirPath, boolean _isFloderAll) {
        isFloderAll = _isFloderAll;
        if (!isFloderAll) {
            // Example: "/sdcard/DCIM" becomes "/sdcard/DCIM/", and "" becomes "/".
            mDirPath = strDirPath + "/";
        } else {
            // Each true call inserts another placeholder, so the caller must clear the list before
            // calling.
            mDirPath = "";
            // 在首位添加一个空元素，作为拍照入口的占位
            dataList.add(0, "");
        }
    }

    /**
     * 设置已经选择的数量
     * @param _nCountSelected
     */
    public void setCountSelected(int _nCountSelected) {
        // Example: 2 already chosen leaves 6 − 2 = 4. If more than 6 were chosen, the result is
        // zero or negative and every new pick is refused.
        nCountAllowSel = MAX_SEL - _nCountSelected;
    }

    @Override
    public int getCount() {
        // Includes the camera placeholder when there is one.
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 界面
     * @param position
     * @param convertView
     * @param parent
     * @return
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The camera listener is bound only at inflation because it does not depend on the
        // position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.pic_sel_grid_item, parent, false);
            viewHolder.layout_pic = convertView.findViewById(R.id.layout_pic);

            viewHolder.imageView = (ImageView) convertView
                    .findViewById(R.id.id_item_image);
            // The image keeps its own holder as its tag, so a click reads the row the recycled
            // view shows now, not a captured position.
            viewHolder.imageView.setTag(viewHolder);
            viewHolder.check = (ImageView) convertView
                    .findViewById(R.id.id_item_select);

            viewHolder.camera_ll = convertView.findViewById(R.id.camera_ll);
            viewHolder.camera_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listen)
                        listen.onTakePhotoClick();
                }
            });

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // 如果是全部文件夹的话，添加第一项为打开照相功能用的布局Item
        if (position == 0 && isFloderAll) {
            viewHolder.layout_pic.setVisibility(View.GONE);
            viewHolder.camera_ll.setVisibility(View.VISIBLE);
        } else {
            viewHolder.layout_pic.setVisibility(View.VISIBLE);
            viewHolder.camera_ll.setVisibility(View.GONE);

            final String path = dataList.get(position);

            // The raw path is stored here for the click handler to read back.
            viewHolder.check.setTag(path);

            // 设置图片路径
            String imageUrl = ImageDownloader.Scheme.FILE.wrap(mDirPath + path);
            // The URL joins mDirPath and path without the slash collapsing that selKey applies.
            ImageLoader.getInstance().displayImage(imageUrl, viewHolder.imageView, DisplayImageOptionsMgr.getDefaultOptions());

            // Clears a tint left by a recycled selected row; the tint is set again below if this
            // path is selected.
            viewHolder.imageView.setColorFilter(null);

            // 设置选择点击事件
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ViewHolder viewHolderClick = (ViewHolder) v.getTag();
                    // 已经选择过该图片
                    String path = (String) viewHolderClick.check.getTag();
                    // Clicking an already selected image unselects it; it is removed by string
                    // equality on the same key.
                    if (mSelectedImage.contains(selKey(path))) {
                        mSelectedImage.remove(selKey(path));
                        viewHolderClick.check.setImageResource(R.mipmap.picture_unselected);
                        viewHolderClick.imageView.setColorFilter(null);
                    } else {
                        // 判断是否大于最大可选数量
                        if(mSelectedImage.size() >= nCountAllowSel) {
                            // The limit is checked only when adding, so removing still works when
                            // the list is full.
                            ToastUtil.showLongToast(v.getContext(), "您最多只能选择" + nCountAllowSel + "张照片");
                            return;
                        }

                        // 未选择该图片
                        mSelectedImage.add(selKey(path));
                        viewHolderClick.check.setImageResource(R.mipmap.pictures_selected);
                        viewHolderClick.imageView.setColorFilter(Color.parseColor("#77000000"));
                    }

                    // Not reached when the limit refuses a pick.
                    if (null != listen)
                        listen.onImageClick(mSelectedImage.size());
                }
            });

            // 设置已选择后的处理
            if (mSelectedImage.contains(selKey(path))) {
                viewHolder.check.setImageResource(R.mipmap.pictures_selected);
                viewHolder.imageView.setColorFilter(Color.parseColor("#77000000"));
            } else {
                // No filter reset is needed here because it was cleared above.
                viewHolder.check.setImageResource(R.mipmap.picture_unselected);
            }
        }

        return convertView;
    }

    /**
     * Caches a row's child views so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public View layout_pic;

        public ImageView imageView;
        public ImageView check;

        public View camera_ll;

    }

    /**
     * Implemented by the hosting Context; both callbacks run on the UI thread from click handlers.
     */
    public interface OnImgageItemOnClickListener {
        /**
         * 选择照片
         * @param nSelCount 当前选择的数量
         */
        void onImageClick(int nSelCount);

        /**
         * 拍照
         */
        void onTakePhotoClick();
    }

}

/*
 * Shows the signed-in user's tongue analysis records one page at a time and lets the user pick at
 * most two of them to compare. Requests go through DataFromServer.getMyTongueSkin. The server
 * callbacks post what comes back to the fragment's handler, using what 1 for a loaded page and 25
 * for a successful delete, and dispatchHandler applies it to mListInfo and the adapter.
 * selectedSkin is the same list object the adapter gets in initAdapter. updateSelStatus and
 * clearSelStatus repaint only the rows on screen and then tell the listener. getDataFromServer
 * must run first, because it resets the paging and the state that dispatchHandler depends on.
 */
package com.galrotix.tongue;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.galrotix.bean.AppUserInfo;
import com.galrotix.bean.tongueSkinInfo;
import com.galrotix.search.BaseListFragment;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class tongueMySkinListFragment extends BaseListFragment implements Data2Server.OnRunFinishListener {

    /**
     * Page numbering starts at 1. The user ID taken here is read again in getDataFromServer, so a
     * later login is picked up on reload.
     */
    public tongueMySkinListFragment() {
        PageStartNo = 1;
        strUserIDShow = AppUserInfo.getInstance().getID();
    }

    private ArrayList<tongueSkinInfo> mListInfo = new ArrayList<>();

    private tongueMySkinListAdapter mAdapter;
    private OnSkinItemClickListener listener;
    /**
     * Copies into the existing list instead of replacing it, because the adapter holds this same
     * list object from initAdapter and would otherwise keep using a stale one.
     */
    public void setSelectedSkin(ArrayList<tongueSkinInfo> _selectedSkin) {
        selectedSkin.clear();
        selectedSkin.addAll(_selectedSkin);
    }



    private ArrayList<tongueSkinInfo> selectedSkin = new ArrayList<>();


    /**
     * True until the first non-empty page is handled. While it is true, a first page is appended
     * to a list that getDataFromServer has already emptied. After that, a first page means a
     * refresh and replaces the list.
     */
    private boolean bFirstInit = true;
    /**
     * Not read or written anywhere in this class.
     */
    private int nDelPos = -1;
    public void setListener(OnSkinItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnSkinItemClickListener {
        void onSkinItemClick();
    }

    @Override
    public void netErrorReLoad() {

    }

    @Override
    public void getDataFromServer() {
        // Resets the page, the pull flags, the list and the change flag before the first request.
        // This is so that dispatchHandler treats the reply as an initial load.
        resetCurrentPage();
        mListView.bCanPullDown = true;
        mListView.setBackgroundColor(Color.WHITE);
        restView();
        bDataChange = false;
        strUserIDShow = AppUserInfo.getInstance().getID();
        bFirstInit = true;
        mListInfo.clear();
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        DataFromServer.getMyTongueSkin(getHandler(), view.getContext(), getCurrentPage(), this);
    }


    /**
     * Matches records by analyse ID with equals rather than by object identity. A record from a
     * reloaded page therefore still matches the same entry in the selection. Returns -1 when
     * nothing matches, and getAnalyseId must not be null.
     */
    private int getIndexOfList(ArrayList<tongueSkinInfo> listInfo, tongueSkinInfo baseInfo){
        int nIndex = -1;

        for(int i = 0;i<listInfo.size();i++){
            tongueSkinInfo one = listInfo.get(i);
            if(one.getAnalyseId().equals(baseInfo.getAnalyseId())){
                nIndex = i;
                break;
            }
        }
        return nIndex;
    }

    /**
     * Resets the look of each selected row that is on screen to unselected, alternating the two
     * row backgrounds by index parity. It then empties the selection and notifies the listener so
     * the comparison UI can update.
     */
    private void clearSelStatus(){

        for(tongueSkinInfo selInfo:selectedSkin){
            int nIndex = getIndexOfList(mListInfo,selInfo);

            View v = getSingleRow(nIndex);
            if(v != null){
                ImageView img = ((ImageView)v.findViewById(R.id.imageView_selState));
                ImageView icon_unsel = ((ImageView)v.findViewById(R.id.img_left_icon));
                img.setImageResource(R.mipmap.tongueskin_unsel);
                icon_unsel.setImageResource(R.mipmap.icon_unsel);
                if(nIndex%2 == 0){
                    v.findViewById(R.id.layout_fullLine).setBackgroundResource(R.drawable.color_skin_unsel_1);
                }else{
                    v.findViewById(R.id.layout_fullLine).setBackgroundResource(R.drawable.color_skin_unsel_2);
                }
            }

        }
        selectedSkin.clear();
        if(listener !=null){
            listener.onSkinItemClick();
        }

    }

    /**
     * Runs on the handler's thread, so list and view changes are made there rather than in the
     * network callbacks.
     */
    @Override
    public void dispatchHandler(Message msg) {
        switch (msg.what) {
            case 1:
                String strRet = msg.getData().getString("ret");
                List<tongueSkinInfo> listRet = DataConvert.getMyTongueSkin(strRet);

                // An empty first page shows the empty-state prompt and stops. bFirstInit is left
                // as it is.
                if(listRet.size() == 0 && getCurrentPage() == PageStartNo){
                    noResult("您从来没有做过检测，快去检测吧~");
                    break;
                }

                // A first page that is not the initial load comes from a refresh. The old
                // selection and rows are dropped so the page replaces the list instead of being
                // appended to it.
                if(getCurrentPage() == PageStartNo && bFirstInit ==false){
                    clearSelStatus();
                    mListInfo.clear();
                }

                bFirstInit = false;

                // A page of fewer than 10 records is treated as the last one. For example, 7
                // records hide the load-more footer and turn off pull-up, while exactly 10 keep
                // both on.
                if (listRet.size() < 10) {
                    getRefreshLayout().hideMore(true);
                    mListView.bCanPullUp = false;
                } else {
                    getRefreshLayout().hideMore(false);
                    mListView.bCanPullUp = true;
                }

                mListInfo.addAll(listRet);
                mAdapter.notifyDataSetChanged();
                break;
            case 25://delete
                // Removes the deleted record from the selection by analyse ID, and from the list
                // with remove(Object), which uses equals. The remaining selection is then
                // repainted and bDataChange records that the data changed.
                if(delInfo != null){
                    int index = getIndexOfList(selectedSkin,delInfo);
                    if(index != -1){
                        selectedSkin.remove(index);
                    }

                    mListInfo.remove(delInfo);

                    delInfo = null;
                    mAdapter.notifyDataSetChanged();
                    updateSelStatus();

                    bDataChange = true;

                }
                break;
            case 26:
                ToastUtil.showLongToast(view.getContext(), "删除失败");
                break;
        }

    }

    private void getDebugTestData(List<tongueSkinInfo> listRet) {
        int k = 5;
        while (k >0){
            tongueSkinInfo tongueSkinInfo  = new tongueSkinInfo("1"+ k,"2","3","12","","2017/07/13 15:0"+k,"2");
            tongueSkinInfo.addSmallSkinUrl("");
            tongueSkinInfo.addSmallSkinUrl("");
            tongueSkinInfo.addSmallSkinUrl("");
            k--;
            listRet.add(tongueSkinInfo);
        }
    }

    /**
     * Returns the live list, not a copy, so changes made by the caller also reach the fragment and
     * the adapter.
     */
    public ArrayList<tongueSkinInfo> getSelectSkin(){
        return selectedSkin;
    }

    @Override
    public void onMyItemClick(View view, int position) {
         // A tap on a row that is already selected deselects it. Otherwise the row is added,
         // unless two are already chosen.
         int nIndex = getIndexOfList(selectedSkin,mListInfo.get(position));

        if(nIndex >= 0){
            ImageView v = (ImageView) view.findViewById(R.id.imageView_selState);
            ImageView icon_unsel = ((ImageView)view.findViewById(R.id.img_left_icon));
            icon_unsel.setImageResource(R.mipmap.icon_unsel);
            v.setImageResource(R.mipmap.tongueskin_unsel);
            if(position%2 == 0){
                view.findViewById(R.id.layout_fullLine).setBackgroundResource(R.drawable.color_skin_unsel_1);
            }else{
                view.findViewById(R.id.layout_fullLine).setBackgroundResource(R.drawable.color_skin_unsel_2);
            }
            selectedSkin.remove(nIndex);
            updateSelStatus();
        }else {
            if(selectedSkin.size() == 2){//max 2
                ToastUtil.showLongToast(view.getContext(), "最多选择两个进行比较");
            }else{
                selectedSkin.add(mListInfo.get(position));

                if(selectedSkin.size() == 2){
                    // Compares the full-time strings with o2 against o1, so the record whose
                    // string is greater comes first. updateSelStatus then styles index 0 as the
                    // new one and index 1 as the old one.
                    Collections.sort(selectedSkin, new Comparator<tongueSkinInfo>() {
                        @Override
                        public int compare(tongueSkinInfo o1, tongueSkinInfo o2) {
                            return o2.getFullTime().compareTo(o1.getFullTime());
                        }
                    });
                }

                updateSelStatus();
            }
        }
    }

    /**
     * Turns a data index into the row view on screen, or null if the row is scrolled away. Each
     * visible position's item is looked up in mListInfo. ListView numbers its children from the
     * first visible position, so position i is child i - n. For example, with rows 4 to 9 visible,
     * index 6 is child 2.
     */
    private View getSingleRow(int id) {
        if(mListView == null){
            return null;
        }
        int n = mListView.getFirstVisiblePosition();
        int m = mListView.getLastVisiblePosition();// 页面最后一条数据的ID
        for (int i = n; i <= m; i++) {
            tongueSkinInfo skinInfo = (tongueSkinInfo) mListView.getItemAtPosition(i);
            int nIndex = mListInfo.indexOf(skinInfo);

            if (id == nIndex) {
                    return mListView.getChildAt(i - n);
            }
        }

        return null;
    }

    /**
     * Styles the first entry in the selection as the new record and the second as the old one.
     * After a deselect, the one that remains is index 0 and takes the new style.
     */
    private void updateSelStatus(){
        int i = 0;
        for(tongueSkinInfo selInfo:selectedSkin){
            int nIndex = getIndexOfList(mListInfo,selInfo);

            View v = getSingleRow(nIndex);
            if(v != null){
                ImageView img = ((ImageView) v.findViewById(R.id.imageView_selState));
                ImageView icon_unsel = ((ImageView) v.findViewById(R.id.img_left_icon));
                if(i == 0){
                    img.setImageResource(R.mipmap.tonguebtn_skin_new);
                    icon_unsel.setImageResource(R.mipmap.icon_sel_new);
                    v.findViewById(R.id.layout_fullLine).setBackgroundResource(R.drawable.tonguecolor_skin_sel_new);
                }else{
                    img.setImageResource(R.mipmap.tonguebtn_skin_old);
                    icon_unsel.setImageResource(R.mipmap.icon_sel_old);
                    v.findViewById(R.id.layout_fullLine).setBackgroundResource(R.drawable.tonguecolor_skin_sel_old);
                }
            }

            i++;
        }
        if(listener !=null){
            listener.onSkinItemClick();
        }



    }

    private tongueSkinInfo delInfo;
    @Override
    public void onMyLoadMore() {
        // Fetches whatever page getCurrentPage reports. The page number is managed by the base
        // class.
        DataFromServer.getMyTongueSkin(getHandler(), view.getContext(), getCurrentPage(), this);
    }

    @Override
    public void initAdapter(View view) {
        mAdapter = new tongueMySkinListAdapter(mListInfo, selectedSkin, view.getContext());
        mListView.setDividerHeight(0);
        mListView.setAdapter(mAdapter);
    }

    /**
     * A successful reply is posted as what 25, which dispatchHandler handles as a finished delete.
     * Failures go out as 45 with the error JSON.
     */
    @Override
    public void OnRunFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 25);
        } else {
            Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
        }

    }
    private String strUserIDShow = "";
    @Override
    public void onMyRefresh() {
        DataFromServer.getMyTongueSkin(getHandler(), view.getContext(), getCurrentPage(), this);

    }

    private boolean bDataChange = false;

    @Override
    public void onMySaveInstanceState(Bundle outState) {
        // Saves the selection, the loaded records and the user ID under fixed keys.
        outState.putParcelableArrayList("selectedSkin", selectedSkin);
        outState.putParcelableArrayList("mListSkin", mListInfo);
        outState.putString("strUserIDShow",strUserIDShow);

    }

    @Override
    public void onUserNeedLogout() {
        Common.gotoHome(getContext());
    }

    /**
     * A successful list reply becomes what 1. A failure is posted as 45 with the error JSON
     * extracted from the reply.
     */
    @Override
    public void OnDataFromServerFinish(int nReqCode, String strRet) {
        if (DataConvert.getSucessFlag(strRet)) {
            Common.sendMessage(getHandler(), strRet, 1);
        } else {
            String errorJson = DataConvert.getErrorJson(strRet);
            Common.sendMessage(getHandler(), errorJson, 45);
        }

    }
}

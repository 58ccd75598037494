/*
 * A bottom popup where the user picks a standard tag and a model tag for a product, sees the
 * matching item's price and stock, and sets a quantity from 1 to 99 before handing the quantity
 * and item id to an OnAdd2ShopCartListener. Call updateView(ProductInfo) before anything else: it
 * stores the product, builds both tag lists and preselects the product's own standard and model
 * when that item has stock. Tag clicks update the current standard/model pair. enableView then
 * looks up the matching ProductItemData, refreshes the labels and controls, and copies a matching
 * pair into the confirmed pair. Each time the popup opens, showPopupWindow re-checks the tags from
 * the confirmed pair, and the ok button compares stock with the quantity before calling the
 * listener.
 */
package com.galrotix.productnew;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.MyApplication;
import com.galrotix.bean.ModelInfo;
import com.galrotix.bean.ProductGuigeInfo;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ProductItemData;
import com.galrotix.productnew.guige.SingleTagView;
import com.galrotix.productnew.guige.Tag;
import com.galrotix.productnew.guige.TagView;
import com.galrotix.util.Common;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

public class ProductGuigePopupWindow extends PopupWindow implements View.OnClickListener,
        SingleTagView.OnTagClickListener {


    /**
     * Callback fired from the ok button: strNum is the quantity as a decimal string, and strItemId
     * is the id of the ProductItemData that matches the selected standard and model.
     */
    public interface OnAdd2ShopCartListener{
        // 加入购物车
        void onAdd2ShopCart(final String strNum, final String strItemId);
    }

    // 单项标签View
    SingleTagView tagview_guige;
    SingleTagView tagview_mode;
    /**
     * Both tag lists are cleared and rebuilt by updateView and handed to their SingleTagView
     * through setTags, so checked and enabled flags are edited here and then pushed again.
     */
    private final List<Tag> mTagsGuige = new ArrayList<Tag>();
    private final List<Tag> mTagsMode = new ArrayList<Tag>();

    private String strGuigeCurrent = ""; //当前选中规格
    private String strModeCurrent = ""; //当前选中型号
    /**
     * The confirmed pair is written only by enableView, and only when the current pair matches an
     * item; showPopupWindow restores from it and getCurrentSel displays it.
     */
    private String strGuigeOld = ""; //当前选中规格(已确认)
    private String strModeOld = ""; //当前选中型号(已确认)


    private ProductInfo productInfo;
    private ImageView img_product;
    private TextView tv_price;
    private TextView tv_kucun;
    private TextView tv_selMode;


    private View layout_num_del;
    private View layout_num_add;
    private EditText edt_num;


    private View layout_model;
    private View layout_num;

    private View img_add;
    private View img_del;

    private View tv_ok;



    private OnAdd2ShopCartListener listener;
    /**
     * Inflates the layout and wires every view before storing the listener. It then sizes the
     * popup to five sixths of the screen height at full width and makes it focusable so the
     * quantity field can take keyboard input.
     */
    public  ProductGuigePopupWindow(Activity act, OnAdd2ShopCartListener _listener){
        View conentView = LayoutInflater.from(act).inflate(
                R.layout.popup_product_guige, null);
        this.setContentView(conentView);

        initView(conentView, act);

        listener = _listener;

        // Multiplying before dividing keeps integer precision, e.g. a height of 1920 px gives
        // 1920*5/6 = 1600 px.
        int h = Common.getDisplayMetrics(act).heightPixels;
        //设置弹窗大小
        this.setHeight( h*5/6 );
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置点击外部响应
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();

        // A fully transparent (alpha 0) background, so only the inflated layout's own drawing is
        // visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        //设置 弹窗内容随键盘平移显示
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * 获取规格的个数
     */
    public int getStandardCount()
    {
        return mTagsGuige.size();
    }

    /**
     * 获取型号的个数
     */
    public int getModeCount()
    {
        return mTagsMode.size();
    }

    /**
     * 获取当前选中项的ID
     */
    public String getDefaultItemId()
    {

        // Returns "" instead of null when no product is loaded or no item matches the current
        // pair, e.g. after a standard click has cleared the model.
        ProductItemData data = getProductItemData(strGuigeCurrent, strModeCurrent);
        if( data == null )
            return "";
        return data.getId();
    }

    /**
     * Finds every view once. The minus, plus and close buttons and ok are routed to this class's
     * onClick switch, which tells them apart by view id.
     */
    private void initView(View conentView, Activity act)
    {
        tv_ok = conentView.findViewById(R.id.tv_ok);

        layout_model = conentView.findViewById(R.id.layout_model);

        layout_num_del = conentView.findViewById(R.id.layout_num_del);
        layout_num = conentView.findViewById(R.id.layout_num);
        layout_num_add = conentView.findViewById(R.id.layout_num_add);

        img_add = conentView.findViewById(R.id.img_add);
        img_del = conentView.findViewById(R.id.img_del);

        conentView.findViewById(R.id.layout_num_del).setOnClickListener(this);
        conentView.findViewById(R.id.layout_num_add).setOnClickListener(this);

        conentView.findViewById(R.id.img_close).setOnClickListener(this);

        tv_ok.setOnClickListener(this);

        edt_num = (EditText) conentView.findViewById(R.id.edt_num);

        // Tapping the quantity row shows the keyboard for edt_num, focuses it and moves the cursor
        // to the end of the text so typing appends digits.
        conentView.findViewById(R.id.layout_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 获取焦点弹出键盘
                InputMethodManager imm = (InputMethodManager) MyApplication.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(edt_num, 0);
                edt_num.requestFocus();

                edt_num.setSelection(edt_num.getText().toString().length());
            }
        });

        tagview_guige = (SingleTagView) conentView.findViewById(R.id.tagview_guige );
        tagview_mode = (SingleTagView) conentView.findViewById(R.id.tagview_mode);

        tagview_guige.setIsSingle(true);
        tagview_mode.setIsSingle(true);

        img_product = (ImageView) conentView.findViewById(R.id.img_product);

        tv_price = (TextView) conentView.findViewById(R.id.tv_price);

        tv_kucun = (TextView) conentView.findViewById(R.id.tv_kucun);

        tv_selMode = (TextView) conentView.findViewById(R.id.tv_selMode);

        // 初始化禁用掉
        layout_num_del.setEnabled(false);
        // The starting value is set before the watcher is attached, so the watcher does not run
        // for it and the minus button stays disabled as set just above.
        edt_num.setText("1");

        // Clamps every edit into 1..99 and keeps the minus button in step. Calling setText inside
        // onTextChanged runs the watcher again, but that second pass sees an in-range value and
        // stops.
        edt_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String strNum = edt_num.getText().toString();
                int nNum = Common.parseInt(strNum);
                // Values of zero or below become 1, e.g. deleting the last digit or typing 0
                // rewrites the field to 1.
                if( nNum <= 0 ) {
                    nNum = 1;
                    edt_num.setText(String.valueOf(nNum));
                }

                // Typing 150, or pressing plus at 99, rewrites the field to 99.
                if( nNum > 99 ) {
                    nNum = 99;
                    edt_num.setText(String.valueOf(nNum));
                }

                // At 1 the minus button is disabled so the quantity cannot be stepped below the
                // minimum.
                if( nNum == 1 )
                    layout_num_del.setEnabled(false);
                else
                    layout_num_del.setEnabled(true);
            }

            @Override
            public void afterTextChanged(Editable editable) {


            }
        });

    }

    /**
     * 根据规格名称 获取 该规格下的所有型号
     */
    private List<ProductItemData> getGuigeItemDataList(String strGuige){
        for ( ProductGuigeInfo productGuigeInfo : productInfo.getProductItemData() ) {
            if ( productGuigeInfo.getStandard().equals(strGuige) ){
                return productGuigeInfo.getProductItemDataList();
            }

        }

        return null;
    }

    /**
     * 获取指定型号的库存
     */
    private int getStock(final String strMode, final String strGuige){
        int nStock = 0;
        for ( ProductGuigeInfo productGuigeInfo : productInfo.getProductItemData() ) {
            if ( productGuigeInfo.getStandard().equals(strGuige) ){
                for ( ProductItemData productItemData : productGuigeInfo.getProductItemDataList() ){
                    if ( productItemData.getModel().equals(strMode) ){
                        return Common.parseInt(productItemData.getStock());
                    }
                }
            }

        }

        return nStock;
    }

    /**
     * Re-evaluates every model tag against the chosen standard: a tag is enabled only when that
     * standard/model item has stock above 0, and only the tag titled strModeCurrent is checked.
     * The list is then pushed back to the model tag view.
     */
    private void setTagsMode(final String strGuige ){
        for ( int i = 0; i < mTagsMode.size(); i++ ){
            Tag tag = mTagsMode.get(i);

            tag.setEnable( getStock(tag.getTitle(), strGuige) > 0 );

            if ( tag.getTitle().equals(strModeCurrent) )
                tag.setChecked(true);
            else
                tag.setChecked(false);
        }


        tagview_mode.setTags(mTagsMode);
    }

    /**
     * True when at least one item's parsed stock is above 0; a null or empty list gives false.
     */
    private boolean bHasStock(List<ProductItemData> itemDataList){
        boolean bRet = false;
        if ( itemDataList != null ){
            for ( ProductItemData data : itemDataList ){
                if ( Common.parseInt(data.getStock()) > 0 ){
                    bRet = true;
                    break;
                }
            }
        }


        return bRet;
    }

    /**
     * True when at least one item carries a non-empty model string; a null or empty list gives
     * false.
     */
    private boolean bHasModel(List<ProductItemData> itemDataList){
        boolean bRet = false;
        if ( itemDataList != null ){
            for ( ProductItemData data : itemDataList ){
                if ( !data.getModel().isEmpty() ){
                    bRet = true;
                    break;
                }
            }
        }

        return bRet;
    }

    /**
     * 更新界面
     */
    public void updateView(ProductInfo productInfo){
        // A null product or a null item list returns early and keeps everything from the previous
        // call. Past this check productInfo.getProductItemData() is non-null, which
        // getProductItemData relies on.
        if ( (productInfo == null) ||
                (productInfo.getProductItemData() == null)) {
            return;
        }

        this.productInfo = productInfo;

        ImageLoader.getInstance().displayImage(productInfo.getIconUrl(), this.img_product);

        boolean bSetDefaultCheck = false;

        // The default pair counts only when that exact item exists and its stock is above 0;
        // otherwise the current pair is left as it was.
        ProductItemData productItemData =
                getProductItemData( productInfo.getStandard(), productInfo.getModel());

        if ( productItemData != null &&
                (Common.parseInt(productItemData.getStock()) > 0) ){
            bSetDefaultCheck = true;
            strGuigeCurrent = productInfo.getStandard();
            strModeCurrent = productInfo.getModel();
        }

        mTagsGuige.clear();
        mTagsMode.clear();
        int i = 0;
        for ( ProductGuigeInfo guigeInfo : productInfo.getProductItemData() ){
            Tag tag = new Tag();
            // The "standard" tag kind string is what onTagClick checks to tell standard tags from
            // model tags.
            tag.setId(i, "standard");
            tag.setTitle(guigeInfo.getStandard());

            // 只有没有任何库存而且 没有型号的 才禁用
            // 存在型号 或者 存在库存都不禁用
            if ( !bHasStock(guigeInfo.getProductItemDataList()) &&
                !bHasModel(guigeInfo.getProductItemDataList()) )
                tag.setEnable(false);

            // A standard tag is checked only when the default pair was accepted above.
            if ( bSetDefaultCheck && guigeInfo.getStandard().equals(productInfo.getStandard())) {
                tag.setChecked(true);
            }


            mTagsGuige.add(tag);
            i++;
        }

        tagview_guige.setOnTagClickListener(this);
        tagview_guige.setTags(mTagsGuige);


        // Called before the model tags are built. It reads strGuigeCurrent/strModeCurrent, which
        // updateView sets only when the default item is preselected; otherwise it reflects any
        // earlier selection.
        enableView();

        // The model section is hidden when the product has no model list. Stock-based enabling of
        // model tags happens later, in setTagsMode after a standard tag click, not while they are
        // built here.
        if (productInfo.getModelList() == null ||
                productInfo.getModelList().size() == 0 ) {
            // 没有型号 隐藏掉
            layout_model.setVisibility(View.GONE);

        }
        else {
            for ( ModelInfo modelInfo : productInfo.getModelList() ){
                Tag tag = new Tag();
                // The "mode" tag kind is the non-standard branch in onTagClick.
                tag.setId(i, "mode");
                tag.setTitle(modelInfo.getModel());

                if ( bSetDefaultCheck && modelInfo.getModel().equals(productInfo.getModel())) {
                    tag.setChecked(true);
                }

                // mTagsMode is cleared above, so calling updateView again rebuilds the model
                // tags.
                mTagsMode.add(tag);
            }

            if ( mTagsMode.size() == 0 ) {
                // 没有型号 隐藏掉
                layout_model.setVisibility(View.GONE);

            }
            else {

                tagview_mode.setOnTagClickListener(this);
                tagview_mode.setTags(mTagsMode);
            }

        }


    }

    /**
     * 弹出加入购物车等界面
     */
    public void showPopupWindow(View parent) {

        // Toggles the popup: when hidden it opens at the bottom and restores the confirmed pair,
        // and when showing it dismisses. Example: with A/x confirmed, the user clicks standard B
        // and the model is cleared because B/x has no stock, so the confirmed pair stays A/x;
        // reopening re-checks A and x.
        if (!this.isShowing()) {
            // 从底部弹出显示popupwindow
            this.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

            // 恢复为已确认的选中状态
            strGuigeCurrent = strGuigeOld;
            strModeCurrent = strModeOld;

            for (Tag tag : mTagsGuige )
            {
                if ( tag.getTitle().equals(strGuigeCurrent)){
                    tag.setChecked(true);
                }
                else {
                    tag.setChecked(false);
                }
            }

            for (Tag tag : mTagsMode )
            {
                if ( tag.getTitle().equals(strModeCurrent)){
                    tag.setChecked(true);
                }
                else {
                    tag.setChecked(false);
                }
            }

            tagview_guige.setTags(mTagsGuige);
            tagview_mode.setTags(mTagsMode);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.img_close:
                this.dismiss();
                break;

            // Steps the quantity down with a floor of 1. The watcher then updates the minus
            // button's enabled state.
            case R.id.layout_num_del: {
                String strNum = edt_num.getText().toString();
                int nNum = Common.parseInt(strNum) - 1;
                if( nNum <= 0 )
                    nNum = 1;
                edt_num.setText(String.valueOf(nNum));
            } break;

            // Steps the quantity up without a cap of its own; the watcher enforces 99, e.g. 99+1 =
            // 100 is rewritten to 99.
            case R.id.layout_num_add: {
                String strNum = edt_num.getText().toString();
                int nNum = Common.parseInt(strNum) + 1;
                if( nNum <= 0 )
                    nNum = 1;
                edt_num.setText(String.valueOf(nNum));
            } break;

            case R.id.tv_ok:
            {
                // Without a listener the ok button only dismisses.
                if( listener != null ) {
                    int nNum = Common.parseInt(edt_num.getText().toString());
                    ProductItemData data = getProductItemData( strGuigeCurrent, strModeCurrent );

                    // With no matching item the popup stays open and nothing is sent.
                    if ( data == null )
                    {
                        return;
                    }

                    // Example: stock "3" with quantity 5 shows a toast, resets the field to 3 and
                    // keeps the popup open for another tap.
                    if ( Common.parseInt(data.getStock()) < nNum ){
                        ToastUtil.showLongToast(MyApplication.getContext(), "数量超出范围");
                        edt_num.setText(data.getStock());
                        return;
                    }

                    listener.onAdd2ShopCart(String.valueOf(nNum), data.getId());

                }
                this.dismiss();
            }break;
        }
    }

    /**
     * Joins the confirmed standard and model with a space, e.g. "A" and "x" give "A x", and a
     * standard with an empty model gives "A " with a trailing space. When both are empty it
     * returns a fixed placeholder label.
     */
    public String getCurrentSel(){
        String strSel = "";
        if ( !(strGuigeOld + strModeOld).isEmpty() )
            strSel = strGuigeOld + " " + strModeOld;
        else
            strSel = "商品净含量";
        return strSel;
    }

    /**
     * The first standard with a matching name whose item list is null or empty ends the search
     * with null. If that list has no matching model, the loop goes on to later standards with the
     * same name. Returns null when no product is loaded.
     */
    private ProductItemData getProductItemData( String strGuige, String strModel ){
        if ( productInfo != null ){
            for ( ProductGuigeInfo guigeInfo : productInfo.getProductItemData() ){
                if (guigeInfo.getStandard().equals(strGuige)){

                    List<ProductItemData> productItemDataList = guigeInfo.getProductItemDataList();
                    if ( productItemDataList != null && productItemDataList.size() > 0 ){
                        for ( ProductItemData data : productItemDataList ){
                            if ( data.getModel().equals(strModel) ){
                                return data;
                            }
                        }
                    }
                    else {
                        return null;
                    }
                }
            }
        }

        return null;
    }


    /**
     * 选中tag
     */
    @Override
    public void onTagClick(TagView tagView, Tag tag, boolean selected) {
        String tagTitle = tag.getTitle();

        if ( tag.getTagCustomer().equals("standard") ) {

            strGuigeCurrent = tagTitle;

            setTagsMode(strGuigeCurrent);

            // 刷新当前型号选择
            ProductItemData data = getProductItemData(strGuigeCurrent, strModeCurrent);
            if ( data == null || (Common.parseInt(data.getStock()) <= 0) ) {
                strModeCurrent = "";
            }
        }
        else
        {
            strModeCurrent = tagTitle;
        }

        enableView();
    }

    /**
     * Drives the price, stock and selection labels, the quantity controls and ok from the item
     * matching the current pair. A matching pair is also copied into the confirmed pair.
     */
    private void enableView(){
        boolean bEnable = false;
        ProductItemData data = getProductItemData( strGuigeCurrent, strModeCurrent );
        // With no matching item every label is blanked and every quantity control and ok are
        // disabled.
        if ( data == null ) {
            tv_price.setText("");
            tv_kucun.setText("");
            tv_selMode.setText("");
            layout_num_add.setEnabled(bEnable);
            layout_num_del.setEnabled(bEnable);
            edt_num.setEnabled(bEnable);
            layout_num.setEnabled(bEnable);

            img_add.setEnabled(bEnable);
            img_del.setEnabled(bEnable);

            tv_ok.setEnabled(bEnable);
        }
        else
        {
            // Controls are enabled only when the parsed stock is above 0, so an item with stock
            // "0" shows its price but cannot be added.
            bEnable = (Common.parseInt(data.getStock())>0);
            tv_ok.setEnabled(bEnable);

            layout_num_add.setEnabled(bEnable);
            layout_num_del.setEnabled(bEnable);
            edt_num.setEnabled(bEnable);
            layout_num.setEnabled(bEnable);

            img_add.setEnabled(bEnable);
            img_del.setEnabled(bEnable);

            // E.g. a real price of 12.5 and stock 8 show "¥ 12.5" and the stock label built around
            // 8.
            tv_price.setText("¥ " + data.getRealPrice());
            tv_kucun.setText("库存" + data.getStock() + "件");
            tv_selMode.setText( "已选择" + strGuigeCurrent + " " +strModeCurrent );

            strGuigeOld = strGuigeCurrent;
            strModeOld = strModeCurrent;

            // Runs after the minus button was set to bEnable, so a quantity of exactly "1"
            // overrides it and keeps minus disabled.
            if ( edt_num.getText().toString().equals("1") )
                layout_num_del.setEnabled(false);
        }
    }
}

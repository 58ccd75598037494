/*
 * A BaseFragment that stacks the product's upper page (part1) above the web detail page (part2) in
 * a McoySnapPageLayout. It forwards product and comment data to the pages. It keeps its own copy
 * of that data for saving and restoring state, and tells the host activity which page a snap ended
 * on.
 */
package com.galrotix.productnew;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galrotix.actionbar.BaseFragment;
import com.galrotix.bean.ProductInfo;
import com.galrotix.bean.ShopCommentInfo;
import com.trt.c.R;

public class Fragment_Product_totalpage extends BaseFragment implements McoySnapPageLayout.PageSnapedListener{
	private View rootView;
	private McoySnapPageLayout mcoySnapPageLayout;
	private Fragment_Product_part1 part1;
	private SnapLayout_product_detail_WebView part2;
	private ProductInfo productInfo;
	private ShopCommentInfo commentInfo;
	public  ProductDetailDragActivity parentActivity;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_product_verticalslide, container, false);
		// The host must be a ProductDetailDragActivity, or this cast fails.
		parentActivity = (ProductDetailDragActivity) this.getActivity();
		mcoySnapPageLayout = (McoySnapPageLayout) rootView.findViewById(R.id.slidedetails);
		mcoySnapPageLayout.setPageSnapListener(this);
		part1 = new Fragment_Product_part1(getActivity(),getActivity());
		part2 = new SnapLayout_product_detail_WebView(getActivity(),getActivity());
		// Assigned before setSnapPages and before any restore, because part1's popup code
		// dereferences it.
		part1.parentActivity=(ProductDetailDragActivity)getActivity();

		mcoySnapPageLayout.setSnapPages(part1, part2);
		// Restores after both pages exist. A saved null comment is still forwarded, which puts
		// part1 into its no-comment state.
		if (savedInstanceState!=null){
			productInfo = (ProductInfo) savedInstanceState.getSerializable("productInfo");
			commentInfo = (ShopCommentInfo) savedInstanceState.getParcelable("commentInfo");
			updateView(productInfo);
			updateCommentView(commentInfo);
		}
		return rootView;
	}

	/**
	 * Data is stored and forwarded only once both pages exist. A call before onCreateView is
	 * dropped and is not saved.
	 */
	public void updateView(ProductInfo productInfo){
		if (productInfo!=null && part1!=null && part2!=null){
			this.productInfo = productInfo;
			part1.updateView(productInfo);
			part2.updateView(productInfo);
		}
	}

	/**
	 * A null comment is also stored and forwarded, so part1 switches to "no comments".
	 */
	public void updateCommentView(ShopCommentInfo commentInfo) {
		if (part1!=null){
			this.commentInfo = commentInfo;
			part1.updateCommentView(commentInfo);
		}
	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void dispatchHandler(Message msg) {

	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onMySaveInstanceState(Bundle saveData) {
		saveData.putSerializable("productInfo",productInfo);
		saveData.putParcelable("commentInfo",commentInfo);
	}

	@Override
	public void onSnapedCompleted(int derection) {
		if (derection!=0){//切换页面完成
			if (parentActivity!=null){
				parentActivity.setbShowTuwu(derection==1?true:false);
			}
		}
	}
	public Fragment_Product_part1 getPart1(){
		return part1;
	}
}

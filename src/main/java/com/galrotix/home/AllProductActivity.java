/*
 * Lists every commodity of one kind, goods or services, in a three-column grid, with the kind
 * taken from the "nType" extra (default 0). onCreate attaches an adapter over mListInfo and
 * requests the list at once. The reply arrives in OnDataFromServerFinish, which posts the result
 * JSON under the request code, or the error JSON under code 45, to the activity handler.
 * dispatchHandler case 1 replaces the list, stamps each item with nType and toggles the empty
 * label. A tap on a cell opens product detail for type 0 and the hospital screen for any other
 * type.
 */
package com.galrotix.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.CommodityInfo;
import com.galrotix.hospital.HospitalActivity;
import com.galrotix.util.Common;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.trt.c.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页品牌馆“更多”：按 "nType"（0 商品，1 服务）列出全部商品，三列网格；
 * 点商品打开商品详情，点服务打开医院（科室取商品自己的分类 id）.
 */
public class AllProductActivity extends BaseActionBarActivity implements DataFromServer.OnDataFromServerFinishListener {

	/**
	 * Is 0 for goods and 1 for services. It is copied onto every loaded item, so the adapter
	 * decides price visibility and the click target per item, not per screen.
	 */
	private int nType = 0;
	/**
	 * The adapter reads this list directly. It is cleared and refilled in place, so the adapter
	 * keeps the same reference and only needs notifyDataSetChanged.
	 */
	private List<CommodityInfo> mListInfo = new ArrayList<CommodityInfo>();
	private AllProductAdapter mAdapter;
	private TextView tv_empty;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_product);
		initAnimLoading();

		nType = getIntent().getIntExtra("nType", 0);
		// Any value other than 0 gets the service title. An unexpected extra such as 2 is still
		// titled as services.
		setTitle(nType == 0 ? R.string.home_all_product : R.string.home_all_service);

		tv_empty = (TextView) findViewById(R.id.tv_empty);
		RecyclerView list_product = (RecyclerView) findViewById(R.id.list_product);
		// Uses three columns. Items fill row by row, so items 0 to 2 make the first row.
		list_product.setLayoutManager(new GridLayoutManager(this, 3));
		mAdapter = new AllProductAdapter();
		list_product.setAdapter(mAdapter);

		// Loads right away. netErrorReLoad repeats this same call after a network failure.
		getDataFromServer();
	}

	/**
	 * 分类和医生都不限（-1），只按类型取.
	 */
	private void getDataFromServer() {
		// The handler and this listener are both the activity. The reply therefore comes back
		// through OnDataFromServerFinish and then dispatchHandler on the handler's thread.
		DataFromServer.getCommondityCommodityList(getCommonViewOpt(), 1, getHandler(), this, String.valueOf(nType), -1, -1, this);
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// A failed reply goes out as message 45, which dispatchHandler here drops through its
		// default branch.
		if (DataConvert.getSucessFlag(strRet)) {
			Common.sendMessage(getHandler(), DataConvert.getResultJson(strRet), nReqCode);
		} else {
			Common.sendMessage(getHandler(), DataConvert.getErrorJson(strRet), 45);
		}
	}

	@Override
	public void dispatchHandler(Message msg) {
		switch (msg.what) {
			case 1:
				// Parses the "ret" string of the message bundle into a list of CommodityInfo.
				List<CommodityInfo> listRet = DataConvert.jsonToArrayList(msg.getData().getString("ret"), CommodityInfo.class);
				// Clears before adding, so a reload after a network error replaces the grid
				// instead of appending duplicates.
				mListInfo.clear();
				for (CommodityInfo info : listRet) {
					// Overwrites whatever type the server sent with the requested nType.
					// onBindViewHolder and onClick both branch on this value.
					info.setCommodityType(nType);
				}
				mListInfo.addAll(listRet);
				mAdapter.notifyDataSetChanged();
				// The empty label shows only when the reply held zero items. Otherwise it is
				// hidden.
				tv_empty.setVisibility(mListInfo.size() == 0 ? View.VISIBLE : View.GONE);
				break;
			default:
				break;
		}
	}

	/**
	 * 网格的一格：图、名称、价格（服务不显示价格）.
	 */
	private class AllProductAdapter extends RecyclerView.Adapter<AllProductAdapter.ProductViewHolder> implements View.OnClickListener {

		@Override
		public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View v = View.inflate(parent.getContext(), R.layout.item_pin_pai_guan_product, null);
			// Every cell shares one listener, the adapter itself. onClick finds its item through
			// the view tag, not through the position.
			v.setOnClickListener(this);
			return new ProductViewHolder(v);
		}

		@Override
		public void onBindViewHolder(ProductViewHolder holder, int position) {
			CommodityInfo info = mListInfo.get(position);
			// onClick reads this tag. A recycled view gets its tag replaced on each bind, so a tap
			// always maps to the item shown.
			holder.itemView.setTag(info);
			ImageLoader.getInstance().displayImage(info.getCommodityImg(), holder.imageView_product);
			holder.textView_introduce.setText(info.getCommodityName());
			holder.tv_salePrice.setText(getString(R.string.txt_rmb) + info.getCommodityPrice());
			// The price text is always set but hidden for type 1 (services). Type 0 and any other
			// value show it.
			holder.tv_salePrice.setVisibility(info.getCommodityType() == 1 ? View.GONE : View.VISIBLE);
		}

		@Override
		public int getItemCount() {
			return mListInfo.size();
		}

		@Override
		public void onClick(View v) {
			CommodityInfo info = (CommodityInfo) v.getTag();
			// A view that was never bound has no tag, so the tap is ignored.
			if (info == null) {
				return;
			}
			Intent intent;
			// Type 0 opens product detail. Every other type opens the hospital screen and also
			// passes the item's departmentId.
			if (info.getCommodityType() == 0) {
				intent = new Intent(v.getContext(), ProductDetailActivity.class);
			} else {
				intent = new Intent(v.getContext(), HospitalActivity.class);
				intent.putExtra("departmentId", info.getDepartmentId());
			}
			// Both targets receive the id as a string, not a number.
			intent.putExtra("commodityId", String.valueOf(info.getCommodityId()));
			startActivity(intent);
		}

		class ProductViewHolder extends RecyclerView.ViewHolder {
			ImageView imageView_product;
			TextView textView_introduce;
			TextView tv_salePrice;

			ProductViewHolder(View itemView) {
				super(itemView);
				imageView_product = (ImageView) itemView.findViewById(R.id.imageView_product);
				textView_introduce = (TextView) itemView.findViewById(R.id.textView_introduce);
				tv_salePrice = (TextView) itemView.findViewById(R.id.tv_sale_price);
			}
		}
	}

	@Override
	public void netErrorReLoad() {
		getDataFromServer();
	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}

	@Override
	public void onUserNeedLogout() {

	}
}

/*
 * Lets the user confirm exchanging the product passed in the launching intent: it shows the
 * product, a quantity field with minus and plus buttons, and a delivery address. onCreate requests
 * all saved addresses. The reply reaches dispatchHandler as message 1, which shows the default
 * address, the first one, or a no-address prompt. Tapping either address area opens
 * AddressListActivity for a result, and onActivityResult replaces what is shown. strAddressID
 * links the address display to the exchange request, and an empty value blocks the exchange. The
 * exchange button disables itself while its request runs, and dispatchHandler re-enables it on
 * every message it handles.
 */
package com.galrotix.me.reward;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.actionbar.BaseActionBarActivity;
import com.galrotix.bean.AddressInfo;
import com.galrotix.bean.ProductInfo;
import com.galrotix.me.address.AddressListActivity;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DataConvert;
import com.galrotix.util.DataFromServer;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.util.List;

public class ConfirmExchangeActivity extends BaseActionBarActivity implements
		DataFromServer.OnDataFromServerFinishListener, Data2Server.OnRunFinishListener {
	private TextView textView_name, textView_phone, textView_address;
	private View layout_noAddress, tv_exchange;
	private View layout_address_sel;

	/**
	 * Id of the chosen delivery address. An empty value means no address is chosen; it is also
	 * sent to the address list as the current selection.
	 */
	private String strAddressID = "";

	private EditText editText_num;

	private ProductInfo productInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_exchange);
		setTitle(R.string.title_exchange);

		// Requires the launching intent to carry extras with a serializable ProductInfo under
		// "productInfo", because getExtras() is dereferenced directly.
		productInfo = (ProductInfo) getIntent().getExtras().getSerializable(
				"productInfo");

		textView_name = (TextView) findViewById(R.id.textView_name);
		textView_address = (TextView) findViewById(R.id.textView_address);
		textView_phone = (TextView) findViewById(R.id.textView_phone);
		layout_noAddress = findViewById(R.id.layout_noAddress);
		layout_address_sel = findViewById(R.id.layout_address_sel);

		// Both address areas start hidden until the address list, or a picked result, decides
		// which one to show.
		layout_noAddress.setVisibility(View.GONE);
		layout_address_sel.setVisibility(View.GONE);

		// initEvent attaches a listener to layout_noAddress, so the view lookups above must run
		// first.
		initEvent();

		initExchangeEvent();

		initViewProduct();

		initNumAddorCut();

		// The reply comes back through OnDataFromServerFinish, which hands it to dispatchHandler
		// as message 1.
		DataFromServer.getAllAddress(getHandler(), this, this);
	}

	private void initNumAddorCut() {
		View tv_cut = findViewById(R.id.tv_cut);
		View tv_add = findViewById(R.id.tv_add);
		editText_num = (EditText) findViewById(R.id.editText_num);

		tv_cut.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View arg0) {
				// Minus button: for example "3" becomes 2, while "1" would drop to 0 and is set
				// back to 1, so the field never goes below 1.
				int nCurrentNum = Common.parseInt(editText_num.getText()
						.toString());
				nCurrentNum--;
				if (nCurrentNum <= 0)
					nCurrentNum = 1;
				editText_num.setText(String.valueOf(nCurrentNum));

				// Moves the cursor to the end of the rewritten text.
				editText_num.setSelection(editText_num.length());
			}
		});
		tv_add.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View arg0) {
				int nCurrentNum = Common.parseInt(editText_num.getText()
						.toString());
				// Plus has no upper bound here.
				nCurrentNum++;
				editText_num.setText(String.valueOf(nCurrentNum));

				editText_num.setSelection(editText_num.length());
			}
		});
	}

	private void initViewProduct() {

		TextView textView_proName = (TextView) findViewById(R.id.textView_proName);
		TextView textView_proPoint = (TextView) findViewById(R.id.textView_proPoint);

		ImageView imageView_product = (ImageView) findViewById(R.id.imageView_product);
		ImageLoader.getInstance().displayImage(productInfo.getIconUrl(),
				imageView_product);
		textView_proName.setText(productInfo.getName());

		textView_proPoint.setText(productInfo.strPointNum);
	}

	private void initExchangeEvent() {
		tv_exchange = findViewById(R.id.tv_exchange);
		tv_exchange.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("DefaultLocale")
			@Override
			public void onClick(View arg0) {
				String strNum = editText_num.getText().toString();
				// An empty field counts as 0, so the check below rejects it with a prompt.
				if (strNum.equals(""))
					strNum = "0";
				int nCurrentNum = Common.parseInt(strNum);

				// A quantity of zero or less shows a toast asking for the quantity to exchange.
				if (nCurrentNum <= 0) {
					ToastUtil.showLongToast(arg0.getContext(), "请输入兑换商品的数量");
					return;
				}

				// With no address chosen, a toast asks for a delivery address and no request is
				// sent.
				if (strAddressID.equals("")) {
					ToastUtil.showLongToast(arg0.getContext(), "请填写收货地址");
				} else {
					// Disabled to stop repeat submits. dispatchHandler turns it back on when the
					// next handler message arrives.
					tv_exchange.setEnabled(false);
					Data2Server.doExchange(getHandler(), arg0.getContext(),
							strAddressID, productInfo.getId(), nCurrentNum,
							ConfirmExchangeActivity.this);
				}

			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// Only a result carrying "ret" changes the address, so leaving the picker without one
		// keeps the current choice. A null AddressInfo under "ret" clears the choice and shows the
		// no-address prompt.
		if (data != null && data.getExtras() != null
				&& data.getExtras().containsKey("ret")) {
			AddressInfo info = data.getExtras().getParcelable("ret");
			if (info == null) {
				strAddressID = "";
				layout_noAddress.setVisibility(View.VISIBLE);
				layout_address_sel.setVisibility(View.GONE);
			} else {
				strAddressID = info.getId();
				textView_name.setText(info.name);
				textView_address.setText(info.getAddress());
				textView_phone.setText(info.phone);
				layout_noAddress.setVisibility(View.GONE);
				layout_address_sel.setVisibility(View.VISIBLE);
			}
		}
	}

	private void initEvent() {
		// Looks up the same view as the field. The one listener is shared by both address areas,
		// so either area opens the picker.
		View layout_address_sel = findViewById(R.id.layout_address_sel);
		View.OnClickListener pickAddress = new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(arg0.getContext(),
						AddressListActivity.class);
				// Sends the current id so the list can mark the selected address; an empty string
				// is sent when nothing is chosen.
				i.putExtra("strCurrentSelID", strAddressID);
				startActivityForResult(i, 0);
			}
		};
		layout_address_sel.setOnClickListener(pickAddress);
		layout_noAddress.setOnClickListener(pickAddress);

		View layout_product = findViewById(R.id.layout_product);
		// Clicks on the product area are taken with no action.
		layout_product.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
	}

	@Override
	public void OnDataFromServerFinish(int nReqCode, String strRet) {
		// Forwards the raw reply with no success check; the parsing happens in dispatchHandler
		// under message 1.
		Common.sendMessage(getHandler(), strRet, 1);
	}

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
	}

	@Override
	public void dispatchBeforeFinish() {

	}

	@Override
	public void dispatchHandler(Message msg) {
		String strJson = msg.getData().getString("ret");
		// Runs for every message, including the address-list load.
		tv_exchange.setEnabled(true);
		switch (msg.what) {
		case 1:
			List<AddressInfo> listRet = DataConvert.getAddressList(strJson);
			if (listRet.size() > 0) {
				// Show the default address, or the first one if none is default
				for (int i = 0; i < listRet.size(); i++) {
					// Index 0 is shown first, and a later default overwrites it and ends the loop.
					// For example, with [A, B default, C], A is shown, then B, then the loop
					// stops. With no default, only A is shown.
					if (listRet.get(i).bDefault || i == 0) {
						strAddressID = listRet.get(i).getId();
						textView_name.setText(listRet.get(i).name);
						textView_address.setText(listRet.get(i).getAddress());
						textView_phone.setText(listRet.get(i).phone);
						layout_address_sel.setVisibility(View.VISIBLE);
						if (listRet.get(i).bDefault)
							break;
					}
				}
			} else {
				// No saved addresses shows the prompt, and strAddressID keeps its current value.
				layout_noAddress.setVisibility(View.VISIBLE);
			}
			break;
		case 33:
			// A non-empty reply shows the server's message as a toast.
			if (!strJson.equals(""))
				ToastUtil.showLongToast(this,
						DataConvert.getRetMessage(strJson));
			break;
		}
	}

	@Override
	public void netErrorReLoad() {

	}

	@Override
	public void onMyRefresh() {

	}

	@Override
	public void onMyLoadMore() {

	}

	@Override
	public void onUserNeedLogout() {

	}

	@Override
	public void onMySaveInstanceState(Bundle outState) {

	}
}

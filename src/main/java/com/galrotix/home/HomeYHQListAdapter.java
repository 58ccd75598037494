/*
 * Renders each Coupons entry as a card row with a take button and a progress bar for the share
 * already taken. The list is held by reference, so the owner's in-place edits show after
 * notifyDataSetChanged. Row views are cached in a holder stored as the row's tag. The take button
 * carries the bound coupon's id as its own tag, so the one click listener made per inflated row
 * serves every coupon that row later shows. getView first sets colors and button text from
 * getTakeable, then lets getValid and getVisiable override the button, then fills the texts.
 */
package com.galrotix.home;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrotix.actionbar.CommonViewOpt;
import com.galrotix.bean.Coupons;
import com.trt.c.R;

import java.util.List;

public class HomeYHQListAdapter extends BaseAdapter
{
	private LayoutInflater				mLayoutInflater;
	private List<Coupons>				mList;
	/**
	 * In the first constructor this comes from casting the context, so that context must implement
	 * OnTakeYHQClickListener or construction throws ClassCastException.
	 */
	private OnTakeYHQClickListener		listener;
	/**
	 * Stays null with the second constructor, and then getView skips the two
	 * add_setBackgroundResource calls.
	 */
	private CommonViewOpt commonViewOpt;

	public interface OnTakeYHQClickListener
	{
		void onTakYHQClick(String couponId);

		void setVisibility(boolean bShow);
	}

	public HomeYHQListAdapter(List<Coupons> list, Context context, CommonViewOpt mCommonViewOpt)
	{
		mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
		this.commonViewOpt	=	mCommonViewOpt;
		listener = (OnTakeYHQClickListener) context;
	}
	public HomeYHQListAdapter(List<Coupons> list, Context context, OnTakeYHQClickListener listener)
	{
		mLayoutInflater = LayoutInflater.from(context);
		this.mList = list;
		this.listener = listener;
	}

	public int getCount()
	{
		// A null list gives zero rows instead of throwing.
		return mList == null ? 0 : mList.size();
	}

	public Coupons getItem(int position)
	{
		return mList.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		MyGridViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new MyGridViewHolder();
			convertView = mLayoutInflater.inflate(R.layout.item_home_all_yhq,
					parent, false);
			convertView.setBackgroundColor(Color.WHITE);
			viewHolder.tv_type = (TextView) convertView
					.findViewById(R.id.tv_type);
			viewHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.tv_beizhu = (TextView) convertView
					.findViewById(R.id.tv_beizhu);
			viewHolder.tv_validDate = (TextView) convertView
					.findViewById(R.id.tv_validDate);
			viewHolder.tv_geted = (TextView) convertView
					.findViewById(R.id.tv_geted);
			viewHolder.tv_limit = (TextView) convertView
					.findViewById(R.id.tv_limit);
			viewHolder.progress_geted = (ProgressBar) convertView
					.findViewById(R.id.progress_geted);
			viewHolder.layout_main = convertView
					.findViewById(R.id.layout_main);
			viewHolder.layout_take = convertView
					.findViewById(R.id.layout_takeYhq);
			viewHolder.tv_sponsor = (TextView) convertView
					.findViewById(R.id.tv_sponsor);
			viewHolder.tv_yuan = (TextView) convertView
					.findViewById(R.id.tv_yuan);
			viewHolder.tv_takeYhq = (TextView) convertView
					.findViewById(R.id.tv_takeYhq);
			// Attached only when a row is inflated. It reads the coupon id from the view's tag at
			// click time, so it follows whatever coupon the row shows now.
			viewHolder.layout_take.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					String couponId = (String) v.getTag();
					if (listener != null)
						listener.onTakYHQClick(couponId);
				}
			});
			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (MyGridViewHolder) convertView.getTag();

		Coupons info = getItem(position);
		// Set on every bind, recycled or not, so a click never reports the coupon that previously
		// used this row.
		viewHolder.layout_take.setTag(info.getCouponId());
		// Takeable "1" enables the button. Type "礼品" gets the orange card and button, and every
		// other type gets pink.
		if (info.getTakeable().equals("1"))
		{
			viewHolder.tv_takeYhq.setText(R.string.yhq_take);
			// Both tv_takeYhq and layout_take are enabled here, because layout_take is what gets
			// disabled below for an invalid or hidden coupon on a recycled row.
			viewHolder.tv_takeYhq.setEnabled(true);
			viewHolder.layout_take.setEnabled(true);
			if (info.getType().equals("礼品"))
			{
				viewHolder.layout_main
						.setBackgroundResource(R.mipmap.bg_coupon_orange);
				viewHolder.layout_take
						.setBackgroundResource(R.drawable.btn_coupon_take_orange);
				viewHolder.tv_yuan.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_c80101));
				viewHolder.tv_price.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_c80101));
				viewHolder.tv_sponsor.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_c60000));
				viewHolder.tv_validDate.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_c60000));
			}
			else
			{
				viewHolder.layout_main
						.setBackgroundResource(R.mipmap.bg_coupon_pink);
				viewHolder.layout_take
						.setBackgroundResource(R.drawable.btn_coupon_take_pink);
				viewHolder.tv_yuan.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_db0062));
				viewHolder.tv_price.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_db0062));
				viewHolder.tv_sponsor.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_db0062));
				viewHolder.tv_validDate.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_db0062));
			}
		}
		else if (info.getTakeable().equals("0"))
		{
			if (info.getType().equals("礼品"))
			{
				viewHolder.layout_main
						.setBackgroundResource(R.mipmap.bg_coupon_orange);
				viewHolder.tv_yuan.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_c80101));
				viewHolder.tv_price.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_c80101));
				viewHolder.tv_sponsor.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_c60000));
				viewHolder.tv_validDate.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_c60000));
			}
			else
			{
				viewHolder.layout_main
						.setBackgroundResource(R.mipmap.bg_coupon_pink);
				viewHolder.tv_yuan.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_db0062));
				viewHolder.tv_price.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_db0062));
				viewHolder.tv_sponsor.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_db0062));
				viewHolder.tv_validDate.setTextColor(convertView.getContext()
						.getResources().getColor(R.color.c_db0062));
			}
			viewHolder.tv_takeYhq.setText(R.string.yhq_take_dis);
			viewHolder.layout_take
					.setBackgroundResource(R.mipmap.bg_coupon_take_gray);
		}
		else if (info.getTakeable().equals("-1"))
		{
			viewHolder.tv_takeYhq.setText(R.string.yhq_take_dis_nomore);
			viewHolder.layout_take
					.setBackgroundResource(R.mipmap.bg_coupon_take_gray);
			viewHolder.layout_main
					.setBackgroundResource(R.mipmap.bg_coupon_gray);
			viewHolder.tv_yuan.setTextColor(convertView.getContext()
					.getResources().getColor(R.color.white));
			viewHolder.tv_price.setTextColor(convertView.getContext()
					.getResources().getColor(R.color.white));
			viewHolder.tv_sponsor.setTextColor(convertView.getContext()
					.getResources().getColor(R.color.white));
			viewHolder.tv_validDate.setTextColor(convertView.getContext()
					.getResources().getColor(R.color.white));
		}
		// Runs after the backgrounds above are chosen, so both views are passed with their final
		// resources for this row.
		if (commonViewOpt != null)
		{
			commonViewOpt.add_setBackgroundResource(viewHolder.layout_take);
			commonViewOpt.add_setBackgroundResource(viewHolder.layout_main);
		}
		// These overrides run after the takeable branch and win over it. When a coupon is both
		// invalid and hidden, the hidden text is applied last and shows.
		if (info.getValid() == false)
		{
			viewHolder.tv_takeYhq.setText(R.string.yhq_take_dis_valid);
			viewHolder.layout_take.setEnabled(false);
			viewHolder.layout_take
					.setBackgroundResource(R.mipmap.bg_coupon_take_gray);
		}
		if (info.getVisiable() == false)
		{
			viewHolder.tv_takeYhq.setText(R.string.yhq_take_dis_visiable);
			viewHolder.layout_take.setEnabled(false);
			viewHolder.layout_take
					.setBackgroundResource(R.mipmap.bg_coupon_take_gray);
		}
		viewHolder.tv_type.setText(info.getType());
		viewHolder.tv_beizhu.setText(info.getBeizhu());
		viewHolder.tv_price.setText(info.getPrice());
		viewHolder.tv_title.setText(info.getTitle());
		viewHolder.tv_validDate.setText(String.format("%s至 %s",
				info.getValidDateStart(), info.getValidDateEnd()));
		// The percent sign is appended after formatting rather than placed in the format string.
		// For example, 35 gives "已领取35%", and the progress bar gets the same 35.
		viewHolder.tv_geted.setText(String.format("已领取%d",
				info.getGetedPecent()) + "%");
		viewHolder.tv_limit.setText(String.format("每人限领%d张", info.getLimit()));
		viewHolder.progress_geted.setProgress(info.getGetedPecent());
		viewHolder.tv_sponsor.setText(info.getSponsor() + "发起 ");
		// Visibility is reset before the empty check so a recycled row that hid its sponsor shows
		// it again. INVISIBLE keeps the view's space in the layout.
		viewHolder.tv_sponsor.setVisibility(View.VISIBLE);
		if (info.getSponsor().isEmpty())
			viewHolder.tv_sponsor.setVisibility(View.INVISIBLE);
		return convertView;
	}

	/**
	 * Holds the row's child views, looked up once at inflate time and kept as the row's tag.
	 */
	private static class MyGridViewHolder
	{
		TextView tv_type;
		TextView tv_title;
		TextView tv_price;
		TextView tv_beizhu;
		TextView tv_validDate;
		TextView tv_geted;
		TextView tv_limit;
		TextView tv_sponsor;
		TextView tv_yuan;
		TextView tv_takeYhq;
		ProgressBar progress_geted;
		View layout_main;
		View layout_take;
	}

}

/*
 * Binds a list of shop reviews to rows inflated from item_comment, reusing each row's child views
 * through a ViewHolder stored as the row's tag. getView decides, per item, which parts of the row
 * show: the rating bar and score appear only for shop reviews, the merchant reply block only when
 * a reply exists, the text only when it is non-empty, and a one-row thumbnail grid only when image
 * URLs exist. The list passed to the constructor is read directly by getCount and getItem, so it
 * has to be set before the adapter is attached.
 */
package com.galrotix.home.shop;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.ShopCommentInfo;
import com.galrotix.bean.ShopInfo;
import com.galrotix.circle.adapter.MyGridAdapter;
import com.galrotix.util.Common;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.widget.CircleImageView;
import com.galrotix.widget.NoScrollGridView;
import com.trt.c.R;

import java.util.List;

public class ShopCommentAdapter extends BaseAdapter {
	private Context mContext;
    /**
     * Held by reference and read by getCount and getItem; only the two constructors that take a
     * list set it.
     */
    private List<ShopCommentInfo> mList = null;
    /**
     * Set by the three-argument constructor or by setShopInfo; getView only tests it against null.
     */
    private ShopInfo shopInfo;

    public ShopCommentAdapter(Context _context) {
        this.mContext = _context;
    }

    public ShopCommentAdapter(List<ShopCommentInfo> _list, Context _context) {
        this.mContext = _context;
        this.mList = _list;
    }
    
    public ShopCommentAdapter(List<ShopCommentInfo> _list, Context _context, ShopInfo _shopInfo) {
        this.mContext = _context;
        this.mList = _list; 
        shopInfo = _shopInfo;
    }
    
    public void setShopInfo(ShopInfo shopInfo) {
    	this.shopInfo = shopInfo;
    }
    
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public ShopCommentInfo getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids follow positions rather than items.
		return position;
	}
    /**
     * Caches the child views found once at inflation, so recycled rows skip findViewById; fields
     * that getView never looks up, such as the follow button and the counters, stay null.
     */
    public class ViewHolder {
        
        CircleImageView imgUserHead; 
        TextView mUserName; 
        TextView mTime; 
        TextView textView_content; 
        ImageButton imgbtn_guanzhu; 
        View imageView_jin; 
        NoScrollGridView gridView; 
        // 按钮栏
        View layout_pos; 
        TextView textView_numZan; 
        TextView textView_numView; 
        TextView textView_numComment;
        
        View layout_reply; 
        View layout_gridview; 
        TextView textView_timeReply; 
        TextView textView_contentReply;
        RatingBar ratingBar_shop;
        TextView textView_rate;
    }
    
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating with the parent but attachToRoot false keeps the item's layout params
            // without adding it, since the AdapterView adds the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
            
            holder.layout_gridview = convertView.findViewById(R.id.layout_gridview);
            holder.gridView = (NoScrollGridView) convertView.findViewById(R.id.gridView);
            holder.imgUserHead = (CircleImageView) convertView.findViewById(R.id.imageButton1);
            holder.mUserName = (TextView) convertView.findViewById(R.id.textView_username);
            holder.textView_rate = (TextView) convertView.findViewById(R.id.textView_rate);
            holder.mTime = (TextView) convertView.findViewById(R.id.textView_time);
            holder.textView_content = (TextView)convertView.findViewById(R.id.textView_content);
            
            holder.ratingBar_shop = (RatingBar)convertView.findViewById(R.id.ratingBar_shop);
            
            holder.layout_reply  =  convertView.findViewById(R.id.layout_reply);
            holder.textView_timeReply   =   (TextView)convertView.findViewById(R.id.textView_timeReply);
            holder.textView_contentReply   =   (TextView)convertView.findViewById(R.id.textView_contentReply);
            
            // The tag holds the holder so the else branch can recover it when the row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final ShopCommentInfo commentInfo = getItem(position);

        // The position tag is refreshed on every bind because the grid may belong to a recycled
        // row.
        holder.gridView.setTag(position);
        
        
        // Visibility is set in both branches because a recycled row carries the previous item's
        // state; for example, a shop review with strRate "4.5" shows 4.5 stars and the text 4.5分.
        if(commentInfo.bShop){
        	holder.ratingBar_shop.setVisibility(View.VISIBLE);
        	holder.textView_rate.setVisibility(View.VISIBLE);
        	holder.ratingBar_shop.setRating( Common.parseFloat(commentInfo.strRate));
        	holder.textView_rate.setText(commentInfo.strRate+"分");
        }else{
        	holder.ratingBar_shop.setVisibility(View.GONE);
        	holder.textView_rate.setVisibility(View.GONE);
        }
        
        if(!commentInfo.bReplay){
        	holder.layout_reply.setVisibility(View.GONE);
        }else{
        	if(shopInfo== null){
        		
        	}
        	holder.layout_reply.setVisibility(View.VISIBLE);
        	holder.textView_timeReply.setText(commentInfo.strReplayTime);
        	// Html.fromHtml parses the reply, so markup in strReplayContent is rendered rather
        	// than shown as text.
        	holder. textView_contentReply.setText(Html.fromHtml("商家回复："+commentInfo.strReplayContent));
       
        }

        	holder.mUserName.setText(commentInfo.getName());
        	holder.mTime.setText(Common.convertDateFormat(commentInfo.getPulishTime())+"发出评论");
        	// An empty string hides the text view; getContent must not be null here, or equals
        	// throws.
        	if(commentInfo.getContent().equals("")){
        		 holder.textView_content.setVisibility(View.GONE);
        	}else{
        		 holder.textView_content.setVisibility(View.VISIBLE);
        		  holder.textView_content.setText(commentInfo.getContent());
        	}
       
        	
        	   
        // The grid is hidden first and shown again below only when the item has images, so a
        // recycled row never keeps another item's thumbnails.
        holder.layout_gridview.setVisibility(View.GONE);	
            

        ImageLoader.getInstance().displayImage(commentInfo.getHeadImg(),
        		holder.imgUserHead, DisplayImageOptionsMgr.getDisplayHeadOptions());
       
        // Thumbnail size and gap in pixels: 40dp and 7dp, converted for the screen density.
        final int nW = Common.dip2px(mContext,  40);
        final int nHSpacing = Common.dip2px(mContext,  7);
       
        // A null or empty image list leaves the grid hidden by the reset above.
        if (commentInfo.getImgUrls()==null ||commentInfo.getImgUrls().size() <= 0) {
        } else {
        	holder.layout_gridview.setVisibility(View.VISIBLE);	
        	final ViewHolder holder1 = holder;
    		holder.gridView.setColumnWidth(nW);
            // Column count follows getTop6ImagUrls, so all shown thumbnails fit in one row.
            holder.gridView.setNumColumns(commentInfo.getTop6ImagUrls().size());
            holder.gridView.setHorizontalSpacing(nHSpacing);
            
            MyGridAdapter adapter = new MyGridAdapter(commentInfo.getTop6ImagUrls(),mContext,R.layout.topic_img_item,nW);
            holder1.gridView.setAdapter(adapter);
            // Posted so the size is set after the adapter is attached; at density 1 (nW 40, gap
            // 7), three thumbnails give 3*40 + 2*7 = 134px wide and 40px tall.
            holder1.gridView.post(new Runnable() {
    			
    			@Override
    			public void run() {
    				// size the grid to fit exactly the shown thumbnails
    				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(nW * holder1.gridView.getCount() + nHSpacing * (holder1.gridView.getCount() - 1), nW);
    				holder1.gridView.setLayoutParams(param);
    			}
    		});
            
            
            holder1.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				// The clicked position is passed, with the full getImgUrls list, as the
    				// starting image for the image browser.
    				Common.imageBrower(view.getContext(), position, commentInfo.getImgUrls());
    			}
    		});
        }
      
        return convertView;
	}

}

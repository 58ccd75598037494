/*
 * Builds each row of a topic feed: author avatar and name, time, text, counters, an optional
 * location, a "jin" badge, up to two image thumbnails and a follow button. A follow tap goes
 * through Data2Server.guanzhu, whose finish callback posts message 9 carrying the topic to
 * mHandler. handleMessage then flips that topic's isGuanZhu and redraws the list, while message
 * code -1 shows a network-error toast. The context must be an Activity, since both the handler and
 * the screen-width lookup cast it. Every bind resets each visibility it touches, so recycled rows
 * never show the previous topic's state.
 */
package com.galrotix.circle.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.galrotix.bean.TopicInfo;
import com.galrotix.regist.Checker;
import com.galrotix.util.Common;
import com.galrotix.util.Data2Server;
import com.galrotix.util.DisplayImageOptionsMgr;
import com.galrotix.util.MyHandler;
import com.galrotix.util.ToastUtil;
import com.galrotix.widget.CircleImageView;
import com.galrotix.widget.NoScrollGridView;
import com.trt.c.R;

import java.util.List;

public class TopicShowAdapter extends BaseAdapter implements Data2Server.OnRunFinishListener{
    private List<TopicInfo>     mList;
    private Context                mContext;
    /**
     * Only the most recent button is kept.
     */
    private ImageButton		currentClickImageButton;
    /**
     * Created by initHandler from both constructors and shared by every row's follow request.
     */
    private Handler mHandler;
    
    public TopicShowAdapter(List<TopicInfo> _list, Context _context) {
        mContext = _context;
        this.mList = _list;
        initHandler();
    }
    
    /**
     * Leaves mList null, so the feed reports zero rows.
     */
    public TopicShowAdapter(Context _context) {
        mContext = _context;
        initHandler();
    }
    
    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }
    
    @Override
    public TopicInfo getItem(int position) {
        return mList.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @TargetApi(16)
	@Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null) {
            viewHolder = new ViewHolder();
            view       = LayoutInflater.from(mContext).inflate(R.layout.circle_home_item, parent, false);
            viewHolder.layout_pos = view.findViewById(R.id.layout_pos);
            viewHolder.textView_position = (TextView) view.findViewById(R.id.textView_position);
            viewHolder.imageView_jin =  view.findViewById(R.id.imageView_jin);
            viewHolder.layout_gridview = view.findViewById(R.id.layout_gridview);
            viewHolder.gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
            viewHolder.imgUserHead = (CircleImageView) view.findViewById(R.id.imageButton1);
            viewHolder.mUserName = (TextView) view.findViewById(R.id.textView_username);
            viewHolder.mTime = (TextView) view.findViewById(R.id.textView_time);
            viewHolder.textView_content = (TextView) view.findViewById(R.id.textView_content);
            viewHolder.textView_numZan = (TextView) view.findViewById(R.id.textView_numZan);
            viewHolder.textView_numView =  (TextView) view.findViewById(R.id.textView_numView);
            viewHolder.textView_numComment = (TextView) view.findViewById(R.id.textView_numComment);
            viewHolder.imgbtn_guanzhu = (ImageButton) view.findViewById(R.id.imgbtn_guanzhu);

            // The listener is attached once per inflated view and reads the position from the
            // button tag at click time, so one listener serves whichever row the recycled view now
            // shows.
            viewHolder.imgbtn_guanzhu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// No request is sent unless Checker.checkLogin passes for this context.
					if (Checker.checkLogin(v.getContext())) {
						int		nPos = Common.parseInt(v.getTag().toString());
	                	final TopicInfo item = getItem(nPos);
	                	currentClickImageButton = (ImageButton) v;
	                	// Sends "1" when the topic is not yet followed and "2" when it is, so the
	                	// same button both follows and unfollows.
	                	String	strIsAdd = "1";
	                	if (item.isGuanZhu) {
	                		strIsAdd = "2";
	                	}
	                	
	                	Data2Server.guanzhu(mHandler, v.getContext(), item.getID(), "3", strIsAdd, new Data2Server.OnRunFinishListener() {
	                		@Override
	                		public void OnRunFinish(int nReqCode, String strRet) {
	                			// The message carries the item rather than a position, so the flip
	                			// lands on the topic that was tapped even if rows move before the
	                			// reply arrives.
	                			mHandler.obtainMessage(9, item).sendToTarget();
	                		}
	                	});
					}
				}
			});
            
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        
        final TopicInfo mTopicInfo = getItem(position);

        // Tags are refreshed on every bind so the click listener above reads the current row.
        viewHolder.imgbtn_guanzhu.setTag(position);
        viewHolder.gridView.setTag(position);
        if (mTopicInfo.isGuanZhu) {
        	viewHolder.imgbtn_guanzhu.setImageResource(R.mipmap.guanzhu_sel);
        } else {
        	viewHolder.imgbtn_guanzhu.setImageResource(R.mipmap.guanzhu_default);
        }
        
        if (mTopicInfo.isJin) {
        	viewHolder.imageView_jin.setVisibility(View.VISIBLE);
        } else {
        	viewHolder.imageView_jin.setVisibility(View.INVISIBLE);
        }

        viewHolder.mUserName.setText(mTopicInfo.getName());
        viewHolder.mTime.setText(mTopicInfo.getPulishTime());
        if (mTopicInfo.getContent().equals("")) {
        	viewHolder.textView_content.setVisibility(View.GONE);
        } else {
        	viewHolder.textView_content.setVisibility(View.VISIBLE);
        	viewHolder.textView_content.setText(mTopicInfo.getContent());
        }
        
        viewHolder.textView_numZan.setText(mTopicInfo.getNumZan());
        viewHolder.textView_numView.setText(mTopicInfo.getNumView());
        viewHolder.textView_numComment.setText(mTopicInfo.getNumComment());
        
        // Hidden first and shown again only when the topic has images, so a recycled row from a
        // picture topic does not keep its grid.
        viewHolder.layout_gridview.setVisibility(View.GONE);
        // The location is shown only when it is neither empty nor the literal text "null"; getPos
        // must not return null.
        if (!mTopicInfo.getPos().equals("") && !mTopicInfo.getPos().equals("null")) {
        	viewHolder.layout_pos.setVisibility(View.VISIBLE);
        	viewHolder.textView_position.setText(mTopicInfo.getPos());
        } else {
        	viewHolder.layout_pos.setVisibility(View.GONE);
        }
        
        ImageLoader.getInstance().displayImage(mTopicInfo.getHeadImg(), viewHolder.imgUserHead, DisplayImageOptionsMgr.getDisplayHeadOptions());
        
        if (mTopicInfo.getImgUrls() != null && mTopicInfo.getImgUrls().size() > 0) {
            viewHolder.layout_gridview.setVisibility(View.VISIBLE);
            // nW is the screen width minus two 17dp margins and one 12px gap, and each column is
            // half of it. Example: a 1080px screen at density 3 gives 17dp = 51px, so nW = 1080 -
            // (102 + 12) = 966 and each column is 483.
            final int nW = Common.getDisplayMetrics((Activity)mContext).widthPixels - (Common.dip2px(mContext, 17.0F) * 2 + 12);
            viewHolder.gridView.setColumnWidth(nW / 2);
            // One column per URL from getTop2ImagUrls, so the grid holds as many columns as that
            // list has entries.
            viewHolder.gridView.setNumColumns(mTopicInfo.getTop2ImagUrls().size());
            viewHolder.gridView.setHorizontalSpacing(12);

            MyGridAdapter adapter = new MyGridAdapter(mTopicInfo.getTop2ImagUrls(), mContext, R.layout.topic_img_item, nW / 2);
            viewHolder.gridView.setAdapter(adapter);
            final ViewHolder holder1 = viewHolder;
            // Posted to run after the grid has taken its adapter. The width is columns times
            // column width plus 12px per gap, and the height is one column width. Example: two
            // images at 483 give 483*2 + 12 = 978 by 483, while one image gives 483 by 483.
            viewHolder.gridView.post(new Runnable() {
   	  			@Override
   	  			public void run() {
   	  				RelativeLayout.LayoutParams param = 
	          				new RelativeLayout.LayoutParams((nW / 2) * holder1.gridView.getCount() + (holder1.gridView.getCount() - 1) * 12, nW / 2);
	          		holder1.gridView.setLayoutParams(param);
   	  			}
   	  		});
            viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    			@Override
    			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    				// The image browser receives the full URL list together with the tapped index.
    				Common.imageBrower(view.getContext(), position, mTopicInfo.getImgUrls());
    			}
    		});
        }
        return view;
    }
    
    private void initHandler() {
        // When mActivity.get() returns null the message is dropped, so nothing is shown or changed
        // once the activity is gone.
        mHandler = new MyHandler((Activity) mContext) {
            @Override
            public void handleMessage(Message msg) {
                System.out.println(msg);
                if (mActivity.get() != null) {
                	
                	// -1 marks a network failure; any other message carrying a topic counts as
                	// success and flips that topic's state.
                	if (msg.what == -1) {
                		ToastUtil.showLongToast(mActivity.get(), R.string.network_error);
                	} else if (msg.obj instanceof TopicInfo) {
                		// The topic travels with the message, so the result reaches the row
                		// that sent the request.
	                	TopicInfo item = (TopicInfo) msg.obj;
	                	item.isGuanZhu = !item.isGuanZhu;
	                	TopicShowAdapter.this.notifyDataSetChanged();
                	}
                }
            }
        };
    }

	@Override
	public void OnRunFinish(int nReqCode, String strRet) {
		// This message carries no topic, so the handler neither shows a toast nor flips any state
		// for it.
		mHandler.sendEmptyMessage(9);
	}
    
    public class ViewHolder {
    	View 		layout_pos;
    	TextView    textView_position;
    	View    imageView_jin;
    	CircleImageView imgUserHead;
        TextView mUserName;
        TextView mTime;
        TextView	textView_content;
        TextView	textView_numZan;
        TextView	textView_numView;
        TextView	textView_numComment;
        ImageButton imgbtn_guanzhu;
        View layout_gridview;
        NoScrollGridView gridView;
    }
}

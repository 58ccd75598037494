/*
 * Displays a fixed help image about earning points and releases it when the screen is destroyed;
 * the other base-class callbacks are left empty.
 */
package com.galrotix.me.reward;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;

import com.galrotix.actionbar.BaseActionBarActivity;
import com.trt.c.R;

public class RewardHelpActivity extends BaseActionBarActivity  {
    
    private ImageView img_help;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_help);
        setTitle(R.string.my_point_help);
        img_help = (ImageView)findViewById(R.id.img_help);
        
        img_help.setImageResource(R.mipmap.help_getpoint);
    }
    @Override
    public void dispatchHandler(Message msg) {
        
    }
    @Override
    public void dispatchBeforeFinish() {
        
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放图片资源
        if (img_help != null) {
            // Resource 0 clears the drawable, so the ImageView stops referencing the large help
            // bitmap once the screen is gone.
            img_help.setImageResource(0);
        }
        // System.gc only asks the VM to collect; it gives no guarantee that anything is freed.
        System.gc();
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

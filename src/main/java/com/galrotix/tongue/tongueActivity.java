/*
 * Hosts the cloud tongue-diagnosis fragment in frame_main and passes it an optional "analyseId"
 * from the intent. It also takes PermissionGen results for request code 11. When the permission is
 * granted, it posts a StartCameraEvent on the default EventBus for any subscriber. When it is
 * denied, a long toast tells the user where to enable the camera and storage permissions. The
 * remaining base-class callbacks do nothing.
 */
package com.galrotix.tongue;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;

import com.galrotix.Event.StartCameraEvent;
import com.galrotix.MyApplication;
import com.galrotix.actionbar.BaseFragmentActivity;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.greenrobot.eventbus.EventBus;

public class tongueActivity extends BaseFragmentActivity{

    private tongueFragment_cloud_new tongueFragment_cloud_new = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_tongue_main);

        FragmentManager fm = getSupportFragmentManager();
        //云舌诊主界面
        tongueFragment_cloud_new = new tongueFragment_cloud_new();

        // Without the extra, the fragment gets no arguments bundle at all.
        if (getIntent().hasExtra("analyseId")){
            Bundle bundle2 = new Bundle();
            bundle2.putString("analyseId",getIntent().getStringExtra("analyseId"));
            tongueFragment_cloud_new.setArguments(bundle2);
        }

        // The fragment is added only on first creation; after recreation the restored copy is kept.
        if (savedInstanceState == null) {
            fm.beginTransaction().add(R.id.frame_main,tongueFragment_cloud_new).commit();
        }
    }
    /**
     * Runs when the permissions requested under code 11 are granted; the camera start is left to
     * whichever EventBus subscriber handles StartCameraEvent.
     */
    @PermissionSuccess(requestCode = 11)
    public void postStartCameraEvent() {
        EventBus.getDefault().post(new StartCameraEvent());
    }

    @PermissionFail(requestCode = 11)
    public void onTongueCameraPermissionDenied() {
        ToastUtil.showLongToast(MyApplication.getContext(),"在设置-应用-"+getString(R.string.app_name)+"-权限中开启相机、存储空间权限，以正常使用App。");
    }
    @Override
    public void dispatchHandler(Message msg){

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

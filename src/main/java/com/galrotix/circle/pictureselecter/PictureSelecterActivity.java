/*
 * Scans the device's JPEG and PNG images on a worker thread, groups them by parent folder, and
 * shows them newest first in a grid with a folder picker popup. onCreate builds the adapter before
 * starting the scan, because the Handler's callback later fills the adapter's list and builds the
 * popup. The worker thread writes the scan fields, and the main thread reads them only after the
 * Handler message arrives. Finishing comes through onPicSelected, or through any OK result from
 * the camera or another picker. Either way, the adapter's selection list is returned under
 * "pic_selected".
 */
package com.galrotix.circle.pictureselecter;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galrotix.actionbar.PicSelActionBarActivity;
import com.galrotix.bean.PicFileInfo;
import com.galrotix.util.FileUtil;
import com.galrotix.util.ToastUtil;
import com.trt.c.R;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class PictureSelecterActivity extends PicSelActionBarActivity implements ListImageDirPopupWindow.OnImageDirSelected, Adapter_Album_GridView.OnImgageItemOnClickListener {

    // 是否在创建话题时加载图片
    private boolean bSelectTopicImage = false;
    // 已经选中的张数
    private int nCountSelected = 5;
    // 选择的上限(对部分类型如发布话题有起效，单独控制创建话题已经选中的部分)
    private int Selected_MAX = 6;

    /**
     * 屏幕高度
     */
    private int mScreenHeight;

    /**
     * 所有的图片
     */
    private ArrayList<String> mImgsTotal = new ArrayList<String>();

    /**
     * A scratch list of modified time and path. The scan thread fills it, sorts it, copies the
     * paths into mImgsTotal, then clears it.
     */
    private ArrayList<PicFileInfo> mPicFileTotal = new ArrayList<PicFileInfo>();

    // 当前显示选择的文件夹
    private ArrayList<String> mImgsSel = new ArrayList<String>();

    private GridView mGirdView;
    /**
     * Wraps mImgsSel, so changing that list and notifying the adapter redraws the grid.
     */
    private Adapter_Album_GridView mAdapter;
    /**
     * 临时的辅助类，用于防止同一个文件夹的多次扫描
     */

    private HashSet<String> mDirPaths = new HashSet<String>();

    /**
     * 扫描拿到所有的图片文件夹
     */
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

    // 临时用于存放TOTAL的数据
    private ImageFloder imageFloderAll;

    // 按文件夹分开的图片列表缓存对象
    private Map<String, List<String>> mImageMap = new HashMap<String, List<String>>();

    private RelativeLayout mBottomLy;

    private TextView mChooseDir;
    private TextView mImageCount;
    /**
     * Counts cursor rows whose file has a parent folder. It is shown as the total and set on the
     * all-images entry.
     */
    int totalCount = 0;

    /**
     * Created in getImages and dismissed by mHandler; it stays null when storage is not mounted.
     */
    private ProgressDialog mProgressDialog;

    /**
     * PopuWindow
     */
    private ListImageDirPopupWindow mListImageDirPopupWindow;


    /**
     * Request code for the camera intent; onActivityResult also handles request code 0.
     */
    private final int SELECT_CAMER = 11;

    // 拍照的输出文件的URI
    private Uri outputFileUri;

    /**
     * Empty overrides of base-class hooks; this screen does nothing on them.
     */
    @Override
    public void dispatchHandler(Message msg) {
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

    /**
     * Built during field setup on the main thread, so handleMessage runs there; the message
     * contents are ignored.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            mProgressDialog.dismiss();
            // 为View绑定数据
            data2View();
            // 初始化展示文件夹的popupWindw
            initListDirPopupWindw();
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because the activity can be recreated while the camera app is in front; onCreate
        // restores it.
        outState.putParcelable("outputFileUri", outputFileUri);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before anything reads it in onActivityResult.
        if (savedInstanceState != null) {
            outputFileUri = savedInstanceState.getParcelable("outputFileUri");
        }
        setContentView(R.layout.pic_sel_activity);
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        // Screen height sets the popup height later.
        mScreenHeight = outMetrics.heightPixels;

        // 加载显示状态
        getShowFlag();
        // 初始化View
        initView();

        // 获取到所有图片
        getImages();
        // 初始化事件
        initEvent();
		/* 初始化已选数量的显示 */
        onImageClick(0);
    }

    private void getShowFlag() {
        // A missing "nCountSelected" key gives 0 from getInt, so the default of 5 applies only
        // when there are no extras at all.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            bSelectTopicImage = mBundle.getBoolean("bSelectTopicImage");
            nCountSelected = mBundle.getInt("nCountSelected");
        }
    }

    /**
     * 利用ContentProvider扫描手机中的图片，扫描在子线程中进行
     */
    private void getImages() {
        // Returns before starting the thread, so the Handler never runs, the grid stays empty and
        // the popup stays null.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showLongToast(this, "暂无外部存储");
            return;
        }

        // 显示进度条
        mProgressDialog = ProgressDialog.show(this, null, "正在加载...");

        new Thread(new Runnable() {
            @Override
            public void run() {
                String firstImage = null;
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = PictureSelecterActivity.this
                        .getContentResolver();

                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"},
                        MediaStore.Images.Media.DATE_MODIFIED + " desc");

                // The cursor follows DATE_MODIFIED descending, so each folder's list below is
                // newest first.
                Log.e("TAG", mCursor.getCount() + "");
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    Log.e("TAG", path);

                    if (firstImage == null) {
                        firstImage = path;
                    }
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    // A file at the root has no parent and is skipped entirely, so it is left out
                    // of the totals and folders.
                    if (parentFile == null) {
                        continue;
                    }
                    String dirPath = parentFile.getAbsolutePath();
                    int nLastModified = mCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                    mPicFileTotal.add(new PicFileInfo(mCursor.getLong(nLastModified), path));
                    // 拿到文件夹内的文件列表
                    if (!mImageMap.containsKey(dirPath)) {
                        List<String> lst1 = new ArrayList<String>();
                        lst1.add(path);
                        mImageMap.put(dirPath, lst1);
                    } else {
                        mImageMap.get(dirPath).add(path);
                    }

                    // Counted after grouping, so totalCount matches the rows added to
                    // mPicFileTotal.
                    totalCount++;

                    // 利用一个HashSet防止多次扫描同一个文件夹
                    if (mDirPaths.contains(dirPath)) {

                    } else {
                        // The first sighting of a folder makes its entry, with that newest image
                        // as the cover.
                        mDirPaths.add(dirPath);
                        // 初始化imageFloder
                        ImageFloder imageFloder = new ImageFloder(false);
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);

                        // 添加一个拿到TOTAL目录,至少需要更新一次才进行添加第一个ALL的逻辑。第一张图片
                        if (imageFloderAll == null) {
                            // Made once, at the first folder seen, so its cover is the newest
                            // image overall.
                            imageFloderAll = new ImageFloder(true);
                            imageFloderAll.setDir("/" + getString(R.string.floder_all));
                            imageFloderAll.setDirChoose(true);
                            imageFloderAll.setFirstImagePath(path);
                        }

                        int picSize = 0;
                        // The folder count comes from a directory listing, not the cursor, and
                        // matches names case-insensitively; for example "A.JPG" becomes "a.jpg"
                        // and is counted.
                        String[] arr = parentFile.list(new FilenameFilter() {
                            public boolean accept(File dir, String filename) {
                                if (filename.toLowerCase(Locale.US).endsWith(
                                        ".jpg")
                                        || filename.toLowerCase(Locale.US)
                                        .endsWith(".png")
                                        || filename.toLowerCase(Locale.US)
                                        .endsWith(".jpeg"))
                                    return true;
                                return false;
                            }
                        });
                        // list() returns null when the directory cannot be read, so the count
                        // stays 0.
                        if (arr != null) {
                            picSize = arr.length;
                        }
                        // 设置数量
                        imageFloder.setCount(picSize);
                        mImageFloders.add(imageFloder);
                    }
                }

                mCursor.close();
                // Example: with times 100 and 200, compare(100, 200) returns Long.compare(200,
                // 100) = 1, so the 200 entry comes first.
                Collections.sort(mPicFileTotal, new FileComparator());
                for (PicFileInfo info : mPicFileTotal) {
                    mImgsTotal.add(info.strUrl);
                }
                mPicFileTotal.clear();
                // 释放HashSet
                mDirPaths = null;
                // 通知Handler扫描图片完成
                mHandler.sendEmptyMessage(0x110);

            }
        }).start();

    }

    /**
     * 初始化View
     */
    private void initView() {
        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (TextView) findViewById(R.id.id_choose_dir);
        mImageCount = (TextView) findViewById(R.id.id_total_count);
        mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);
        // 适配器的数据直接指向mImgsSel，方便操作。
        mAdapter = new Adapter_Album_GridView(this, mImgsSel);
        // Tells the adapter how many picks remain for this session.
        mAdapter.setCountSelected(nCountSelected);
        mGirdView.setAdapter(mAdapter);
    }

    /**
     * 为View绑定数据
     */
    private void data2View() {
        // The adapter's backing list is refilled in place rather than replaced.
        mImgsSel.clear();
        mImgsSel.addAll(mImgsTotal);

        if (mImgsSel.size() == 0) {
            ToastUtil.showLongToast(getApplicationContext(), "没有扫描到图片");
            // With nothing found, a lone placeholder shows just the camera cell, because the
            // adapter starts in all-images mode; setDirPath is skipped so no second placeholder is
            // added.
            mImgsSel.add("");
            mAdapter.notifyDataSetChanged();
            mImageCount.setText("0张");
        } else {
            // Must come after addAll, since it inserts the placeholder at index 0 of this same
            // list.
            mAdapter.setDirPath("", true);
            mAdapter.notifyDataSetChanged();
            // The count excludes the placeholder.
            mImageCount.setText(totalCount + "张");
        }
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindw() {
        // Null when no image with a parent folder was scanned; then the popup stays null and
        // bottom-bar taps return early.
        if (imageFloderAll != null) {
            imageFloderAll.setCount(totalCount);
            // Put first so the all-images entry heads the folder list.
            mImageFloders.add(0, imageFloderAll);

            // Example: a 1920-pixel-high screen gives a popup of (int)(1920 × 0.7) = 1344.
            mListImageDirPopupWindow = new ListImageDirPopupWindow(
                    WindowManager.LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7), mImageFloders,
                    LayoutInflater.from(getApplicationContext()).inflate(R.layout.pic_sel_list_dir, null));

            mListImageDirPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Undoes the dimming set when the popup opened.
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    getWindow().setAttributes(lp);
                }
            });
            // 设置选择文件夹的回调
            mListImageDirPopupWindow.setOnImageDirSelected(this);
        }
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        mBottomLy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The popup does not exist until the scan has finished with at least one image.
                if (mListImageDirPopupWindow == null) {
                    return;
                }
                mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
                mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                // 设置背景颜色变暗
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = .3f;
                getWindow().setAttributes(lp);
            }
        });
    }

    @Override
    public void selected(ImageFloder floder) {
        // Each branch refills mImgsSel before notifying.
        mImgsSel.clear();
        if (floder.isTotalDir()) {
            mImgsSel.addAll(mImgsTotal);
            // Called after addAll so the camera placeholder lands at index 0.
            mAdapter.setDirPath("", true);
        } else {
            // Gives mDirPath "/". Because the stored paths are absolute, the adapter's slash
            // collapsing keeps selection keys equal to the all-images ones.
            mAdapter.setDirPath("", false);
            List<String> imgs = mImageMap.get(floder.getDir());
            mImgsSel.addAll(imgs);
        }

        mAdapter.notifyDataSetChanged();
        // The folder's count from the directory listing, which can differ from imgs.size().
        mImageCount.setText(floder.getCount() + "张");
        mChooseDir.setText(floder.getName());

        mListImageDirPopupWindow.dismiss();
    }

    @Override
    public void onPicSelected() {
        // Copied so the result does not share the adapter's live list.
        ArrayList<String> listSel = new ArrayList<String>();
        listSel.addAll(mAdapter.getmSelectedImage());
        // With nothing selected the activity stays open and sets no result.
        if (listSel.size() == 0) {
            return;
        }

        // 返回图片选择结果
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("pic_selected", listSel);
        setResult(RESULT_OK, getIntent().putExtras(bundle));

        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 有结果时才返回
        if (resultCode == -1) {
            // 拍照的图片只记录存储路径，并通知媒体库扫描
            if (requestCode == SELECT_CAMER) {
                // Null if the URI was lost and not restored; then no photo path is recorded.
                if (outputFileUri != null) {
                    mAdapter.addSelectedImage(outputFileUri.getPath());

                    // Asks the media scanner to index the new photo.
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
                }
            }

            // Reads the path from the DATA column of the returned row.
            if (requestCode == 0 && data != null) {
                // Request code 0 expects a content URI whose row has a DATA column.
                Uri mImageCaptureUri = data.getData();

                if (mImageCaptureUri != null) {
                    ContentResolver cr = this.getContentResolver();
                    Cursor cursor = cr.query(mImageCaptureUri, null, null, null, null);
                    cursor.moveToFirst();
                    int nDataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    // getColumnIndex gives -1 when the row has no DATA column, and then nothing is
                    // added.
                    if (nDataIndex >= 0) {
                        String path = cursor.getString(nDataIndex);// 获得用户选择的图片路径

                        mAdapter.addSelectedImage(path);
                    }
                }

            }

            // 返回图片选择结果
            ArrayList<String> listSel = new ArrayList<String>();
            // Reached for any OK result, so a photo or picked image finishes the screen with it
            // plus every grid selection.
            listSel.addAll(mAdapter.getmSelectedImage());

            Bundle bundle = new Bundle();
            bundle.putStringArrayList("pic_selected", listSel);
            setResult(RESULT_OK, getIntent().putExtras(bundle));

            finish();
        }
    }

    /**
     * Orders newest first by comparing the second argument's time to the first's.
     */
    public class FileComparator implements Comparator<PicFileInfo> {
        public int compare(PicFileInfo file1, PicFileInfo file2) {
            // 按修改时间倒序
            return Long.compare(file2.lastModified, file1.lastModified);
        }
    }

    @Override
    public void onImageClick(int nSelCount) {
        // Example: 2 picked with nCountSelected 3 shows "2/3"; without the topic flag nothing
        // changes.
        if(bSelectTopicImage) {
            setBtnText(String.valueOf(nSelCount) + "/" + String.valueOf(Selected_MAX - nCountSelected));
        }
    }

    @Override
    public void onTakePhotoClick() {
        // Request code 15 ties this request to the annotated success and failure methods below.
        PermissionGen.needPermission(this, 15,
                new String[] {"android.permission.CAMERA",
                              "android.permission.READ_EXTERNAL_STORAGE"});
    }

    @PermissionSuccess(requestCode = 15)
    public void takePhoto() {
        // Set before launch so onActivityResult knows where the camera wrote the photo.
        outputFileUri = Uri.fromFile(FileUtil.getImageFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, SELECT_CAMER);
    }

    @PermissionFail(requestCode = 15)
    public void onCameraPermissionDenied() {
        // Shown when either permission is refused; no photo is taken.
        ToastUtil.showLongToast(this, "在设置-应用-" + this.getString(R.string.app_name) + "-权限中开启相机、存储空间权限，以正常使用App。");
    }
}

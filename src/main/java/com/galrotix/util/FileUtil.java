/*
 * Builds and manages image file locations under a fixed folder, either on external storage or
 * inside the app's private data directory, and deletes those folders recursively. Each path helper
 * checks that external storage is mounted and makes the folder with a single-level mkdir. It then
 * forms a name from a time value, an optional random number or an MD5 of a URI, plus ".jpg".
 * Failing to create the folder yields null (or "" for the path variant), while an unmounted card
 * falls back to a bare relative file name. Deletion walks a folder depth first and tells the media
 * scanner about each removed file.
 */
package com.galrotix.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.galrotix.MyApplication;
import com.trt.c.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class FileUtil {
    /**
     * Leading and trailing slashes let this sit between a root path and a file name without extra
     * separators.
     */
    static final String FOLDER = "/Galrotix_C/";
    static final String SUFFIX = ".jpg";

    /**
     * Writes the bitmap as a JPEG at quality 100 to the external folder under the given name,
     * showing it in the ImageView first when both are non-null. Returns the full path, or null
     * when the folder can't be made, the write fails or storage is unmounted; the last two cases
     * also show a toast.
     */
    private static String saveImage(Context mContext, Bitmap bitmap, ImageView iv,String name) {
        String result = null;
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
             result = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + FOLDER + name+SUFFIX;
            if(bitmap!=null&&iv!=null) {
                iv.setImageBitmap(bitmap);
            }
            File file = new File(result);
            final String foldername = Environment.getExternalStorageDirectory().getAbsolutePath() + FOLDER;
            final File folder = new File(foldername);
            // Fails only when the folder is absent, mkdir does not create it and it still isn't a
            // directory afterward; mkdir makes one level, so the storage root must already exist.
            if (folder != null && !folder.exists() && !folder.mkdir() && !folder.isDirectory()) {
                System.out.println("Error: make dir failed!");
                return null;
            }
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The whole JPEG is buffered in memory before the file is opened; a null bitmap
                // throws here and lands in the catch, giving null and the file-error toast.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                FileOutputStream fos;
                fos = new FileOutputStream(file);
                fos.write(baos.toByteArray());
                fos.close();
            } catch (Exception e) {
                ToastUtil.showLongToast(mContext,R.string.pic_file_wrong);
                result = null;
            }
        }else{
            ToastUtil.showLongToast(mContext,R.string.pic_sdcard_wrong);
        }
        return result;
    }
    public static File getTempImageFile()
    {
        String strFolder = "";
        // With storage unmounted the folder stays empty, so the result is a relative file such as
        // "1000.jpg" for a time value of 1000.
        String name = String.valueOf(System.currentTimeMillis());
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            strFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + FOLDER;
            final String foldername = Environment.getExternalStorageDirectory().getAbsolutePath() + FOLDER;
            final File folder = new File(foldername);
            if (folder != null && !folder.exists() && !folder.mkdir() && !folder.isDirectory()) {
                System.out.println("Error: make dir failed!");
                return null;
            }
        }
        return new File(strFolder+name+SUFFIX);
    }


    /***
     * 获取外部存储中的临时图片文件路径
     * @return 图片路径，创建目录失败时返回空串
     */
    public static String getTempImageFilePath()
    {
        String strFolder = "";
        Random random = new Random();
        // nextDouble in [0,1) times 90000 truncates to 0..89999, so the offset is 10000..99999.
        int rannum = (int) (random.nextDouble() * (99999 - 10000 + 1)) + 10000;// 获取5位随机数
        // The offset is added numerically, not appended: a time of 5000 and an offset of 12345
        // give the name "17345".
        String name = String.valueOf(System.currentTimeMillis()+rannum);
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            strFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + FOLDER;
            final String foldername = Environment.getExternalStorageDirectory().getAbsolutePath() + FOLDER;
            final File folder = new File(foldername);
            if (folder != null && !folder.exists() && !folder.mkdir() && !folder.isDirectory()) {
                System.out.println("Error: make dir failed!");
                return "";
            }
        }
        return strFolder+name+SUFFIX;
    }

    public static File getImageFile()
    {
        Random random = new Random();
        int rannum = (int) (random.nextDouble() * (99999 - 10000 + 1)) + 10000;// 获取5位随机数
        String strFolder = "";
        // Uses Common.getTimeNowMm() rather than the system clock, offset by the same five-digit
        // random number.
        String name = String.valueOf(Common.getTimeNowMm()+rannum);
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            strFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + FOLDER;
            final String foldername = Environment.getExternalStorageDirectory().getAbsolutePath() + FOLDER;
            final File folder = new File(foldername);
            if (folder != null && !folder.exists() && !folder.mkdir() && !folder.isDirectory()) {
                System.out.println("Error: make dir failed!");
                return null;
            }
        }
        return new File(strFolder+name+SUFFIX);
    }

    /**
     * Asks the PackageManager for this app's own package info; if the lookup fails, the result
     * stays empty.
     */
    public static String getAppDataDir()
    {
        PackageManager m = MyApplication.getContext().getPackageManager();
        String s = MyApplication.getContext().getPackageName();
        String dataDir = "";
        try {
            PackageInfo p = m.getPackageInfo(s, 0);
            dataDir = p.applicationInfo.dataDir;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return dataDir;
    }

    /**
     * The same URI always hashes to the same name, so repeated calls return one stable path under
     * the private data folder, whether or not that file exists yet.
     */
    public static File getImageFileMD5(String uri)
    {
        String name = MD5Util.getMD5(uri);
        File file;
            // If getAppDataDir returns empty, this becomes a path under the root,
            // "/Galrotix_C/".
            String strFolder = getAppDataDir()
                    + FOLDER;
            final File folder = new File(strFolder);
            if (folder != null && !folder.exists() && !folder.mkdir() && !folder.isDirectory()) {
                System.out.println("Error: make dir failed!");
                return null;
            }

        file =  new File(strFolder+name+SUFFIX);
        return file;
    }

    public static void deleteFile(String strPath)
    {
        File file2Del  = new File(strPath);
        if(file2Del != null)
        {
            // The boolean result of delete is ignored, so a missing or undeletable file passes
            // silently.
            file2Del.delete();
        }
    }

    /**
     * Clears the folder in both places it may live: the private data directory and external
     * storage.
     */
    public static void deleteAppDir()
    {
        String strFolder = getAppDataDir()
                + FOLDER;
        FileUtil.deleteDir(strFolder);
        String strFolder2 = Environment.getExternalStorageDirectory().getAbsolutePath()
                + FOLDER;
        FileUtil.deleteDir(strFolder2);
    }
    public static void deleteImageDir()
    {
        String strFolder = Environment.getExternalStorageDirectory().getAbsolutePath()
                + FOLDER;
        FileUtil.deleteDir(strFolder);
    }
    public static void deleteDir(String folder)
    {
        File dir = new File(folder);
        deleteDirWihtFile(dir);
    }

    public static void deleteDirWihtFile(File dir) {
        // listFiles is null for a non-directory or an unreadable one, so such inputs return
        // without deleting anything.
        if (dir == null || dir.listFiles() == null || !dir.exists())
            return;
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                file.delete();
                // 通知媒体库刷新已删除的文件
                MyApplication.getContext().sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            } else if (file.isDirectory())
                deleteDirWihtFile(file); // 递规的方式删除文件夹
        }
        // Runs after the loop because File.delete removes a directory only when it is already
        // empty.
        dir.delete();// 删除目录本身
    }
}

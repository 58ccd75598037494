/*
 * Holds static image helpers that compressImageFromFile chains together. A bounds-only decode
 * gives the size, and calculateInSampleSize picks a power-of-two factor so the long side fits 800.
 * The sampled bitmap is rotated by the EXIF angle from readPictureDegree. compressImage then
 * lowers JPEG quality until the result fits 300 KB, and writeFile stores the bytes at a temp path
 * from FileUtil. Each intermediate bitmap is recycled as soon as its replacement exists.
 */
package com.galrotix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片处理：旋转、镜像、按尺寸采样、按大小压缩及保存为JPEG文件（保存在 FileUtil 的临时图片路径下）
 */
public class BmpHelper {

    // 按文件压缩时长边的最大像素
    private static final int MAX_SIDE = 800;
    // 按文件压缩时的最大大小(KB)
    private static final int MAX_KB = 300;

    /**
     * 旋转图片，degree 为顺时针角度，返回新图
     */
    public static Bitmap rotateBitmap(Bitmap bmp, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * 左右镜像（前置摄像头拍的照片），返回新图
     */
    public static Bitmap convertBmp(Bitmap bmp) {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
    }

    /**
     * 读取图片文件EXIF中的旋转角度：0、90、180、270
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Any other orientation, including the mirrored ones, and any read error leave the
            // angle at 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * 以质量100保存为JPEG，返回文件路径，失败时返回空串
     */
    public static String saveBitmap(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return writeFile(baos);
    }

    /**
     * 逐步降低JPEG质量直到不超过 maxKB，保存并返回文件路径，失败时返回空串
     */
    public static String compressImage(Bitmap bmp, int maxKB) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Size is counted in whole KB by integer division, so with maxKB 300 up to 307,199 bytes
        // pass. Quality steps 100, 90 and so on down to 10, and the bytes at quality 10 are
        // written even if still too large.
        while (baos.toByteArray().length / 1024 > maxKB && quality > 10) {
            // Without the reset, each new encoding would be appended to the previous one.
            baos.reset();
            quality -= 10;
            bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        return writeFile(baos);
    }

    /**
     * 将宽w高h的图片数据采样解码，使长边不超过 maxSize 的最小采样倍数
     */
    public static Bitmap compressImage4WH(byte[] data, int w, int h, int maxSize) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // w and h come from the caller and are not read from data, so they must match the encoded
        // image for the limit to hold.
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = calculateInSampleSize(w, h, maxSize);
        return BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);
    }

    /**
     * 将图片文件采样(长边不超过800)、按EXIF角度转正、压缩(不超过300KB)后另存，返回新文件路径，失败时返回空串。
     * 原文件不变，调用者用完后删除新文件。
     */
    public static String compressImageFromFile(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);
        newOpts.inJustDecodeBounds = false;
        newOpts.inSampleSize = calculateInSampleSize(newOpts.outWidth, newOpts.outHeight, MAX_SIDE);
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
        if (bitmap == null)
            return "";
        int degree = readPictureDegree(srcPath);
        if (degree != 0) {
            // The rotated copy is made before the source is recycled, since createBitmap reads
            // from it.
            Bitmap rotated = rotateBitmap(bitmap, degree);
            bitmap.recycle();
            bitmap = rotated;
        }
        String strPath = compressImage(bitmap, MAX_KB);
        // This bitmap was created here, so it is recycled once its bytes are encoded, whether or
        // not writing succeeded.
        bitmap.recycle();
        return strPath;
    }

    private static int calculateInSampleSize(int w, int h, int maxSize) {
        int inSampleSize = 1;
        int nMax = Math.max(w, h);
        // Example: 4000x3000 with maxSize 800 tries 4000, 2000, 1000 and 500, and returns 8. A
        // maxSize of 0 or less returns 1.
        while (maxSize > 0 && nMax / inSampleSize > maxSize) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    private static String writeFile(ByteArrayOutputStream baos) {
        String strPath = FileUtil.getTempImageFilePath();
        // An empty temp path from FileUtil is passed on as the empty-string failure result.
        if (strPath.isEmpty())
            return "";
        try {
            FileOutputStream fos = new FileOutputStream(strPath);
            fos.write(baos.toByteArray());
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return strPath;
    }
}

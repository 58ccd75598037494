/*
 * Encodes text as a QR code with ZXing and turns the resulting bit matrix into an opaque black and
 * white ARGB bitmap. The bitmap takes the size of the matrix the writer returns.
 */
package com.galrotix.me;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

/**
 * 二维码生成：把文本编码成正方形的黑白二维码图片
 */
public final class EncodingHandler {
	/**
	 * Both colours are fully opaque: the alpha byte is ff.
	 */
	private static final int BLACK = 0xff000000;
	private static final int WHITE = 0xffffffff;

	/**
	 * 生成二维码图片
	 *
	 * @param str            要编码的文本（不能为空）
	 * @param widthAndHeight 图片边长（像素）
	 */
	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		// Encodes the text as UTF-8, so non-ASCII text such as Chinese is encoded in the code as
		// UTF-8 bytes.
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		BitMatrix matrix = new MultiFormatWriter().encode(str,
				BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
		// Reads the size back from the matrix instead of reusing widthAndHeight, so the pixel
		// array always matches what the writer produced.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Fills row-major: with a width of 200, the module at x 3 and y 2 lands at index
				// 403.
				pixels[y * width + x] = matrix.get(x, y) ? BLACK : WHITE;
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// The stride equals the width, because each row of the array holds exactly one bitmap row.
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}

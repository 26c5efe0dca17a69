/*
 * Turns text into QR code bitmaps with ZXing and can write them to a file as JPEG. createQrBitmap
 * returns an in-memory ARGB image. saveQrCode encodes, fills an RGB_565 bitmap, passes it to
 * overlayCenterIcon when an icon is given, then compresses the result to the path.
 * overlayCenterIcon uses scaleBitmap to size a white backing behind the icon. All methods are
 * static and share only the BLACK constant.
 */
package com.taltavex.qrcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.taltavex.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class QrCodeUtils {

	/**
	 * Opaque black for set modules; unset modules are written as opaque white 0xffffffff.
	 */
	private static final int BLACK = 0xff000000;

	/**
	 * 创建二维码图片
	 * 
	 * @param content
	 *            内容
	 * @param size
	 *            边长
	 * @return 二维码图片
	 * @throws WriterException
	 */
	public static Bitmap createQrBitmap(String content, int size) throws WriterException {

		// These hints set the charset and error correction passed to encode below.
		Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置编码
		// Level H is ZXing's highest error correction, which leaves room for a centred icon to
		// cover part of the code.
		hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 设置容错等级

		MultiFormatWriter writer = new MultiFormatWriter();
		BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size, hints);

		// Dimensions are read back from the matrix, so the pixel array matches the size the
		// encoder produced.
		int width = matrix.getWidth();
		int height = matrix.getHeight();

		int[] pixels = new int[width * height];

		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				if (matrix.get(x, y)) {
					// Pixels are row-major: with width 200, module (3, 2) lands at index 2*200+3 =
					// 403.
					pixels[y * width + x] = BLACK;
				} else {
					pixels[y * width + x] = 0xffffffff;
				}
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

		return bitmap;
	}

	/**
	 * 保存二维码
	 * 
	 * @param context
	 *            上下文
	 * @param content
	 *            内容
	 * @param width
	 *            宽
	 * @param height
	 *            高
	 * @param src
	 *            中心位置图片
	 * @param path
	 *            保存路径
	 */
	public static boolean saveQrCode(Context context, String content,
			int width, int height, Bitmap src, String path) {
		boolean isSuccess = false;
		try {
			// Null or empty content skips both encoding and writing, and the method returns false.
			if (null != content && !"".equals(content)) {
				Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 设置编码
				hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 设置容错等级

				QRCodeWriter writer = new QRCodeWriter();
				BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE,
						width, height, hints);

				int[] pixels = new int[width * height];

				for (int y = 0; y < height; y++) {
					for (int x = 0; x < width; x++) {
						if (matrix.get(x, y)) {
							pixels[y * width + x] = BLACK;
						} else {
							pixels[y * width + x] = 0xffffffff;
						}
					}
				}

				// RGB_565 has no alpha channel; pure black and white still map exactly.
				Bitmap dstBmp = Bitmap.createBitmap(width, height,
						Bitmap.Config.RGB_565);
				dstBmp.setPixels(pixels, 0, width, 0, 0, width, height);
				if (null != src) {
					dstBmp = overlayCenterIcon(dstBmp, context, src);
				}
				// A null result from overlayCenterIcon skips writing, so false is returned.
				if (null != dstBmp) {
					// Quality 100 is the highest JPEG setting; the stream is closed after writing.
					try (FileOutputStream out = new FileOutputStream(path)) {
						isSuccess = dstBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
					}
				}
			}
		} catch (WriterException | IOException e) {
			e.printStackTrace();
		}
		return isSuccess;
	}

	/**
	 * 二维码图片添加图标
	 */
	private static Bitmap overlayCenterIcon(Bitmap srcBmp, Context context,
			Bitmap icon) {
		Bitmap resultBitmap = null;
		int picw = 0;
		int pich = 0;
		// A null or zero-sized code yields null; a null or zero-sized icon returns the code
		// unchanged.
		if (null == srcBmp) {
			return null;
		} else if (null == icon) {
			return srcBmp;
		} else {
			picw = srcBmp.getWidth();
			pich = srcBmp.getHeight();
			int iconW = icon.getWidth();
			int iconH = icon.getHeight();
			if (0 == picw || 0 == pich) {
				return null;
			} else if (0 == iconW || 0 == iconH) {
				return srcBmp;
			} else {
				// Scale that makes the icon one fifth of the code's width: a 500 px code with a 50
				// px icon gives 500/5/50 = 2.0, so the icon is drawn 100 px wide.
				float fricon = 1.0f * picw / 5 / iconW;
				resultBitmap = Bitmap.createBitmap(picw, pich,
						Bitmap.Config.RGB_565);
				try {
					Canvas canvas = new Canvas(resultBitmap);
					canvas.drawBitmap(srcBmp, 0, 0, null);
					// Scaling about the centre after the code is drawn leaves the code unscaled
					// and keeps the centred icon centred.
					canvas.scale(fricon, fricon, picw / 2, pich / 2);
					
					Bitmap bgicon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.icon_bg_white);
					// The backing is 16 px larger than the icon and offset by 8, giving an 8 px
					// border on each side before scaling, 16 px at scale 2.0.
					bgicon = scaleBitmap(bgicon, iconW+16, iconH+16);
					canvas.drawBitmap(bgicon, (picw - iconW) / 2-8,
							(pich - iconH) / 2-8, null);
					canvas.drawBitmap(icon, (picw - iconW) / 2,
							(pich - iconH) / 2, null);
					canvas.save(Canvas.ALL_SAVE_FLAG);
					canvas.restore();
				} catch (Exception e) {
					e.getStackTrace();
					resultBitmap = null;
				}
			}
		}
		return resultBitmap;
	}
	
	/**
	 * 将图片缩放到指定宽高
	 * 
	 * @param src
	 *            源图片
	 * @param dstWidth
	 *            指定输出图片宽度
	 * @param dstHeight
	 *            指定输出图片高度
	 */
	public static Bitmap scaleBitmap(Bitmap src, double dstWidth,
			double dstHeight) {
		Bitmap dst = null;
		// A null or recycled source, or a non-positive target size, returns null.
		if ((null == src) || (src.isRecycled()) || (dstWidth <= 0)
				|| (dstHeight <= 0)) {
			return dst;
		} else {
			float width = src.getWidth() * 1.0f;
			float height = src.getHeight() * 1.0f;
			Matrix matrix = new Matrix();
			// Separate x and y factors stretch to the exact target: 40x40 to 56x56 uses 1.4 on
			// both axes; the final true enables filtering.
			matrix.postScale((float) dstWidth / width, (float) dstHeight
					/ height);
			dst = Bitmap.createBitmap(src, 0, 0, (int) width, (int) height,
					matrix, true);
			return dst;
		}
	}

}

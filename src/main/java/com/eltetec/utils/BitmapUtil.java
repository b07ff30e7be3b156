/*
 * Turns an image file into JPEG bytes under a size limit.
 */
package com.eltetec.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	/**
	 * 图片的缩略数据：先降低 JPEG 质量，再逐次减半尺寸，直到不超过 maxBytes；
	 * 读不出图片或无法压到 maxBytes 时返回 null。recycle 为 true 时用完回收解码出的图片
	 */
	public static byte[] getImgSnapshot(String path, int maxBytes, boolean recycle) {
		Bitmap bmp = BitmapFactory.decodeFile(path);
		if (bmp == null) {
			return null;
		}
		int quality = 100;
		byte[] data = compress(bmp, quality);
		// Qualities tried are 100, 80, 60 and 40; after that each pass halves both sides at
		// quality 40, for example 1000x800, then 500x400, then 250x200, until the data fits or the
		// longer side reaches 1.
		while (data.length > maxBytes && Math.max(bmp.getWidth(), bmp.getHeight()) > 1) {
			if (quality > 40) {
				quality -= 20;
			} else {
				Bitmap small = Bitmap.createScaledBitmap(bmp, Math.max(1, bmp.getWidth() / 2),
						Math.max(1, bmp.getHeight() / 2), true);
				if (recycle) {
					bmp.recycle();
				}
				// The scaled copies are made here, so they are recycled whatever the caller
				// passed; only the decoded original follows the caller's flag.
				recycle = true;
				bmp = small;
			}
			data = compress(bmp, quality);
		}
		if (recycle) {
			bmp.recycle();
		}
		return data.length <= maxBytes ? data : null;
	}

	private static byte[] compress(Bitmap bmp, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, quality, out);
		return out.toByteArray();
	}
}

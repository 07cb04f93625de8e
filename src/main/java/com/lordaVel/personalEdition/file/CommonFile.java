package com.lordaVel.personalEdition.file;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * File name and image byte helpers.
 */
public class CommonFile {

	/**
	 * Last segment of a path or URL: "/sdcard/DCIM/a.jpg" gives "a.jpg".
	 */
	public static String getFileName(String path) {
		if (null == path) {
			return null;
		}
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Null when the bytes are empty or not an image.
	 */
	public static Bitmap Bytes2Bitmap(byte[] b) {
		if (null == b || b.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(b, 0, b.length);
	}

	/**
	 * JPEG bytes, as the avatar upload sends them under data:image/jpg;base64.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		return baos.toByteArray();
	}
}

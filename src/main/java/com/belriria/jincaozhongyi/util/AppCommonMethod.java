package com.belriria.jincaozhongyi.util;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.belriria.jincaozhongyi.bean.AppDoctorBean;
import com.belriria.jincaozhongyi.bean.app_ret.AppMemberInfoResponse;
import com.belriria.jincaozhongyi.config.Application;
import com.belriria.jincaozhongyi.config.Constant;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 公共方法
 */
public final class AppCommonMethod {

	/** 当前登录的会员 (never null; the getter returns the stored instance) */
	private static AppMemberInfoResponse memberBean = new AppMemberInfoResponse();
	/** 当前登录的医生 */
	private static AppDoctorBean doctorBean = new AppDoctorBean();

	/**
	 * null 转为 ""
	 */
	public static String getStringField(String s) {
		return s == null ? "" : s;
	}

	/**
	 * 为空时返回默认值
	 */
	public static String getStringField(String s, String def) {
		return isEmpty(s) ? def : s;
	}

	/**
	 * 图片完整路径: a relative path gets Constant.IMG_PATH in front, a value already starting with
	 * http stays as it is, each part of a comma list is treated alike, and null or "" gives "".
	 */
	public static String getImagePath(String path) {
		if (isEmpty(path)) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (String p : path.split(",")) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(p.startsWith("http") ? p : Constant.IMG_PATH + p);
		}
		return sb.toString();
	}

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 短提示 (called on the main thread); a null message shows nothing.
	 */
	public static void toast(String msg) {
		if (msg != null) {
			Toast.makeText(Application.getInstance(), msg, Toast.LENGTH_SHORT).show();
		}
	}

	public static AppMemberInfoResponse getMemberBean() {
		return memberBean;
	}

	public static void setMemberBean(AppMemberInfoResponse bean) {
		memberBean = bean == null ? new AppMemberInfoResponse() : bean;
	}

	public static AppDoctorBean getDoctorBean() {
		return doctorBean;
	}

	public static void setDoctorBean(AppDoctorBean bean) {
		doctorBean = bean == null ? new AppDoctorBean() : bean;
	}

	/**
	 * 全角转半角, so TextView wraps lines evenly
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == '\u3000') {
				c[i] = ' ';
			} else if (c[i] >= '\uFF01' && c[i] <= '\uFF5E') {
				c[i] = (char) (c[i] - 0xFEE0);
			}
		}
		return new String(c);
	}

	/**
	 * 生成二维码, or null when it cannot be encoded
	 */
	public static Bitmap createQRImage(String content, int width, int height) {
		try {
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height);
			int w = matrix.getWidth(), h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static class mademd5 {
		/**
		 * MD5, 32 lower-case hex digits
		 */
		public static String toMd5(String s) {
			try {
				byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
				StringBuilder sb = new StringBuilder();
				for (byte b : digest) {
					sb.append(String.format("%02x", b & 0xff));
				}
				return sb.toString();
			} catch (NoSuchAlgorithmException e) {
				throw new RuntimeException(e);
			}
		}
	}
}

/*
 * Shows messages through one shared Toast, so a later call replaces the text of the current toast
 * instead of queuing a new one. Every call first removes the pending cancel task and then reposts
 * it, so the toast is cancelled 5000 ms after the latest call.
 */
package com.eltetec.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltetec.res.R;

public class ToastUtil {

	private static Toast mToast;
	/**
	 * new Handler() binds to the looper of the thread that first loads this class, so that thread
	 * needs a Looper.
	 */
	private static Handler mhandler = new Handler();
	private static Runnable cancelTask = new Runnable() {
		public void run() {
			mToast.cancel();
		}
	};

	public static void showToast(Context context, int duration,
			String text) {
		try {
			mhandler.removeCallbacks(cancelTask);
			if (mToast != null) {
				mToast.setText(text);
			} else {
				// The toast is created once, with the context of the first call, and kept in the
				// static field afterwards.
				mToast = Toast.makeText(context, text, Toast.LENGTH_LONG);
			}
			mhandler.postDelayed(cancelTask, 5000);
			mToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showToast(Context context, String text) {
		showToast(context, 0, text);
	}

	public static void showToast(Context context, Throwable throwable) {
		try {
			mhandler.removeCallbacks(cancelTask);
			if (throwable != null
				&& !TextUtils.isEmpty(throwable.getMessage())) {
				if (mToast != null) {
					mToast.setText(throwable.getMessage());
				} else {
					mToast = Toast.makeText(context, throwable.getMessage(),
							Toast.LENGTH_LONG);
				}
			} else {
				// This fallback call already posts the cancel and shows the toast; the two lines
				// after the branch then repeat both on the same text.
				showToast(context, Toast.LENGTH_SHORT, context.getResources()
						.getString(R.string.toast_hand_fail));
			}
			mhandler.postDelayed(cancelTask, 5000);
			mToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void showToast(Context context, String content, Throwable throwable) {
		try {
			mhandler.removeCallbacks(cancelTask);
			if (throwable != null
				&& !TextUtils.isEmpty(throwable.getMessage())) {
				if (mToast != null) {
					// For content "Save failed" and a message "timeout", the text is "Save
					// failed-timeout".
					mToast.setText(content + "-" + throwable.getMessage());
				} else {
					mToast = Toast.makeText(context, content + "-" + throwable.getMessage(),
							Toast.LENGTH_LONG);
				}
			} else {
				showToast(context, Toast.LENGTH_SHORT, content);
			}
			mhandler.postDelayed(cancelTask, 5000);
			mToast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showFailToast(Context context) {
		showToast(context, Toast.LENGTH_SHORT, context.getResources()
				.getString(R.string.toast_hand_fail));
	}

	public static void showSuccessToast(Context context) {
		showToast(context, Toast.LENGTH_SHORT, context.getResources()
				.getString(R.string.handler_success));
	}

}

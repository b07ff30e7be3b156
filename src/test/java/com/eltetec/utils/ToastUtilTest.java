/*
 * Drives ToastUtil on Robolectric's main looper. It shows that every message overload writes into
 * one shared Toast, and that the toast is cancelled five seconds after the most recent call, not
 * after the first one.
 */
package com.eltetec.utils;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {

	@Test
	public void oneToastIsReplacedAndCancelledFiveSecondsAfterTheLastCall() {
		Context c = RuntimeEnvironment.getApplication();
		ToastUtil.showToast(c, "a");
		Toast toast = ShadowToast.getLatestToast();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		ToastUtil.showToast(c, Toast.LENGTH_SHORT, "b");
		assertSame(toast, ShadowToast.getLatestToast());
		assertEquals("b", ShadowToast.getTextOfLatestToast());
		// The second call came at 4 s. At 8 s it is 4 s old and the toast is still live; at 9 s, 5
		// s after that call, the toast is cancelled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(shadowOf(toast).isCancelled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shadowOf(toast).isCancelled());

		ToastUtil.showToast(c, new Exception("boom"));
		assertEquals("boom", ShadowToast.getTextOfLatestToast());
		// A null throwable shows the same text as showFailToast. Later, an exception with an empty
		// message drops the '-' separator and leaves only the prefix.
		ToastUtil.showToast(c, (Throwable) null);
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		ToastUtil.showToast(c, "登录失败", new Exception("timeout"));
		assertEquals("登录失败-timeout", ShadowToast.getTextOfLatestToast());
		ToastUtil.showToast(c, "登录失败", new Exception(""));
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
		ToastUtil.showSuccessToast(c);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		ToastUtil.showFailToast(c);
		assertEquals("操作失败", ShadowToast.getTextOfLatestToast());
		assertSame(toast, ShadowToast.getLatestToast());
	}
}

/*
 * Shared waiting and session helpers for the Robolectric tests. until drives the main looper until
 * a condition holds. untilToast and untilStarted wait for a toast or a started screen, and
 * loggedInShop writes shop 1's session into the app's stored preferences.
 */
package com.obveria.zsyx_market;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obveria.peisong.application.O2oApplication;
import com.obveria.peisong.application.O2oApplicationSPF;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper, 100 ms of its clock a step, until the condition holds (the server's answers arrive). */
	public static void until(BooleanSupplier condition) {
		// There is a wall-clock cap of 15 s. Each step advances the looper clock 100 ms so delayed
		// posts run, then sleeps 5 ms so other threads can deliver the server's answer.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Waits for a toast with that text. */
	public static void untilToast(String text) {
		until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next screen the activity started. */
	public static Intent untilStarted(Activity activity) {
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// peek does not consume the started intent while waiting. get then removes it, so the next
		// call sees the following screen.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Stores shop 1's session as a login does. */
	public static O2oApplicationSPF loggedInShop() {
		// The preferences object is returned so tests can change the stored values or read them
		// back.
		O2oApplicationSPF spf = O2oApplication.getO2oApplicationSPF();
		spf.saveIsLogin(true);
		spf.saveUserId("1");
		spf.saveLoginPass("123456");
		spf.saveUserName("鲜果小铺");
		spf.saveshop_money("500.00");
		return spf;
	}
}

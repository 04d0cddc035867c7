/*
 * Tests the splash screen and layout inflation. StartActivity must open MainLoginActivity after
 * three seconds of looper time and then finish. Leaving it early must cancel that launch, and
 * every layout in R.layout must inflate.
 */
package com.obveria.zsyx_market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.obveria.peisong.application.O2oApplication;
import com.obveria.shop.activity.MainLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(ShopServerRunner.class)
public class StartActivityTest {

	@Test
	public void splashOpensTheLoginScreenAfterThreeSeconds() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof O2oApplication);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.obveria.zsyx_market");
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, launch).setup();
		StartActivity start = controller.get();
		// Nothing has started at 2900 ms. Another 200 ms passes the 3000 ms delay, and the login
		// screen then starts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertEquals(null, shadowOf(start).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		assertEquals(MainLoginActivity.class.getName(),
				shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
		// The login screen it opens comes up with its title.
		MainLoginActivity login = Robolectric.buildActivity(MainLoginActivity.class).setup().get();
		assertEquals("登录", ((android.widget.TextView) login.findViewById(R.id.top_title)).getText().toString());
	}

	@Test
	public void leavingTheSplashOpensNothingLater() {
		ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class).setup();
		controller.get().onBackPressed();
		controller.pause().stop().destroy();
		// The activity was backed out of and destroyed, so idling 3100 ms, past the delay, proves
		// the pending launch was dropped.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
		assertEquals(null, shadowOf(controller.get()).peekNextStartedActivity());
	}

	@Test
	public void everyLayoutInflates() throws IllegalAccessException {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Each R.layout field is inflated in turn, and the message of a failing assertion names
		// the layout.
		for (java.lang.reflect.Field layout : R.layout.class.getFields())
			assertTrue(layout.getName(), android.view.LayoutInflater.from(activity)
					.inflate(layout.getInt(null), null) != null);
	}
}

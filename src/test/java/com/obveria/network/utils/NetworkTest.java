/*
 * Calls AppAction requests with no screen attached and checks what the server sends back. Answer
 * records which callbacks ran, how many times onResponesefinish ran, and whether every callback
 * ran on the main looper. done blocks through TestSupport.until until the finish callback has run,
 * so an assertion never reads a half-filled Answer. The tests cover a normal reply, a refused
 * login and an unreachable host, plus the FastJsonUtils helpers on empty and missing input.
 */
package com.obveria.network.utils;

import static com.obveria.network.utils.FastJsonUtils.getStr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.shop.entity.ShopOrderEntity;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;
import com.obveria.zsyx_market.action.AppAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(ShopServerRunner.class)
public class NetworkTest {

	/** Records how one request ended. */
	static class Answer extends HttpResponseHandler {
		/**
		 * obj is set only by a success and fail only by a failure, so a null field shows which
		 * path the request took.
		 */
		String obj, fail;
		Throwable reason;
		int finished;
		boolean onMain = true;

		@Override
		public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
			obj = baseJson.getObj();
			main();
		}

		@Override
		public void onResponeseFail(Throwable reason, String msg) {
			this.reason = reason;
			fail = msg;
			main();
		}

		@Override
		public void onResponesefinish() {
			finished++;
			main();
		}

		void main() {
			// The &= makes the flag sticky: one callback run off the main looper leaves it false,
			// even if later ones run on it.
			onMain &= Looper.myLooper() == Looper.getMainLooper();
		}
	}

	private final Context c = RuntimeEnvironment.getApplication();
	private final AppAction app = AppAction.getInstance();

	/**
	 * Waits only for the finish callback, so success and failure fields must already be set when
	 * it fires.
	 */
	private static Answer done(Answer a) {
		TestSupport.until(() -> a.finished > 0);
		return a;
	}

	@Test
	public void callsWithoutAScreenReachTheServer() {
		Answer feedback = new Answer();
		app.getFeedBack(c, "1", "1", "送货很快", "123456", feedback);
		done(feedback);
		Answer list = new Answer();
		app.getFeedBackList(c, list);
		assertTrue(done(list).obj.contains("送货很快"));
		Answer site = new Answer();
		app.postSiteMoney(c, "1", "1", "20.00", site);
		// The 20.00 posted here is added to the balance, giving 520.00 where the other test reads
		// 500.00 before any post.
		assertEquals("520.00", getStr(done(site).obj, "shop_money"));
		Answer balance = new Answer();
		app.getBalance(c, "1", "123456", balance);
		assertEquals("520.00", getStr(done(balance).obj, "shop_money"));
		Answer calc = new Answer();
		// Blank second and third arguments still get totals back: 5 orders worth 115.80.
		app.getPeisongman_calculation(c, "1", "", "", calc);
		assertEquals("5", getStr(done(calc).obj, "num"));
		assertEquals("115.80", getStr(calc.obj, "money"));
	}

	@Test
	public void everyRequestEndsOnceOnTheMainThread() {
		Answer ok = new Answer(), refused = new Answer(), none = new Answer();
		app.getBalance(c, "1", "123456", ok);
		// Same shop and call as ok, but with a password the server refuses.
		app.getBalance(c, "1", "000000", refused);
		done(ok);
		done(refused);
		// Port 1 on the loopback address accepts no connection, so this request ends in a network
		// failure and never reaches the server.
		BaseAction.getInstance().setBaseUrl("http://127.0.0.1:1/action/Ac_base");
		try {
			app.getBalance(c, "1", "123456", none);
			done(none);
		} finally {
			// Restores the server address in finally, so later tests reach the server even if the
			// wait above fails.
			BaseAction.getInstance().setBaseUrl(System.getProperty("web"));
		}
		// Runs the main looper one more second, so a late or repeated callback would have landed
		// before finished is counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("500.00", getStr(ok.obj, "shop_money"));
		assertNull(ok.fail);
		// A refusal comes as a message from the server with no exception, unlike the network
		// failure checked below, which carries a reason.
		assertNull(refused.obj);
		assertNull(refused.reason);
		assertEquals("用户验证失败，请重新登录", refused.fail);
		assertNull(none.obj);
		assertNotNull(none.reason);
		assertEquals("网络连接失败，请稍后重试", none.fail);
		for (Answer a : new Answer[] { ok, refused, none }) {
			assertEquals(1, a.finished);
			assertTrue(a.onMain);
		}
	}

	@Test
	public void jsonHelpersTakeEmptyAnswersAndReadKeys() {
		// Null and blank text both give an empty list rather than null, so callers can iterate
		// without checking.
		assertTrue(FastJsonUtils.getObjectsList(null, ShopOrderEntity.class).isEmpty());
		assertTrue(FastJsonUtils.getObjectsList(" ", ShopOrderEntity.class).isEmpty());
		assertEquals(2, FastJsonUtils.getObjectsList("[{\"id\":\"1\"},{\"id\":\"2\"}]", ShopOrderEntity.class).size());
		assertEquals("鲜果小铺", getStr("{\"id\":\"1\",\"zh_name\":\"鲜果小铺\"}", "zh_name"));
		// A missing key and a null JSON text both give null, not an empty string.
		assertNull(getStr("{\"id\":\"1\"}", "zh_name"));
		assertNull(getStr(null, "id"));
	}
}

/*
 * Checks feedback submission end to end. A tap with an empty box must put an error on the field
 * and keep the screen open. A tap with text must toast success and finish the screen. The text is
 * then read back through AppAction.getFeedBackList to show that the server stored it.
 */
package com.obveria.shop.activity;

import static com.obveria.zsyx_market.TestSupport.until;
import static com.obveria.zsyx_market.TestSupport.untilToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ShopServerRunner;
import com.obveria.zsyx_market.TestSupport;
import com.obveria.zsyx_market.action.AppAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(ShopServerRunner.class)
public class FeedbackTest {

	@Test
	public void emptyTextIsRefusedAndTextIsStoredOnTheServer() {
		// The feedback screen needs a logged-in shop in the stored preferences before it is built.
		TestSupport.loggedInShop();
		AdviceFeedbackActivity feedback = Robolectric.buildActivity(AdviceFeedbackActivity.class).setup().get();
		EditText text = feedback.findViewById(R.id.advice_feedback_edit);
		// Tapped with the box still empty.
		feedback.findViewById(R.id.advice_feedback_btn).performClick();
		assertEquals("反馈内容不能为空", text.getError().toString());
		assertFalse(feedback.isFinishing());
		text.setText("希望早上也能配送");
		feedback.findViewById(R.id.advice_feedback_btn).performClick();
		untilToast("提交成功");
		assertTrue(feedback.isFinishing());
		// A one-slot array lets the anonymous handler hand the result back to this method.
		String[] list = new String[1];
		AppAction.getInstance().getFeedBackList(RuntimeEnvironment.getApplication(), new HttpResponseHandler() {
			@Override
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				list[0] = baseJson.getObj();
			}
		});
		// The handler sets the slot only on success, so a failed request leaves the wait running.
		until(() -> list[0] != null);
		assertTrue(list[0], list[0].contains("希望早上也能配送"));
	}
}

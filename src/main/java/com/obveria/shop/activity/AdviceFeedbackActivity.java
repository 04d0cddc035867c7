/*
 * Feedback form. Once ValidateUtil.inNotNull accepts the text field, it sends the trimmed text
 * with the stored user id and password through AppAction.getFeedBack behind a progress dialog. It
 * shows the server's message and closes on success, and shows the failure text otherwise.
 */
package com.obveria.shop.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.peisong.application.O2oApplication;
import com.obveria.zsyx_market.CommonActivity;
import com.obveria.zsyx_market.R;
import com.obveria.zsyx_market.ValidateUtil;
import com.obveria.zsyx_market.action.AppAction;

/**
 * 意见反馈
 */
public class AdviceFeedbackActivity extends CommonActivity<O2oApplication> implements View.OnClickListener {
	/**
	 * The initializer runs during construction, so this is the activity; the anonymous handler
	 * uses it as its Context.
	 */
	private Context context = this;
	private ImageView top_back;
	private TextView top_title;
	private EditText advice_feedback_edit;
	private Button advice_feedback_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_feedback_activity);
		top_back = (ImageView) findViewById(R.id.top_back);
		top_title = (TextView) findViewById(R.id.top_title);
		advice_feedback_edit = (EditText) findViewById(R.id.advice_feedback_edit);
		advice_feedback_btn = (Button) findViewById(R.id.advice_feedback_btn);
		top_back.setVisibility(View.VISIBLE);
		top_title.setText("意见反馈");
		top_back.setOnClickListener(this);
		advice_feedback_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.advice_feedback_btn:
			// When the check fails, nothing is sent and no dialog is shown.
			if (!ValidateUtil.inNotNull(advice_feedback_edit, "反馈内容"))
				return;
			showProgressDialog(R.string.loading);
			// Arguments in order: "1", the saved user id, the trimmed feedback text and the saved
			// password; readUserId gives an empty string if no id was saved.
			AppAction.getInstance().getFeedBack(context, "1",
					O2oApplication.getO2oApplicationSPF().readUserId(),
					advice_feedback_edit.getText().toString().trim(),
					O2oApplication.getO2oApplicationSPF().readLoginPass(),
					new HttpResponseHandler() {
						@Override
						public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
							ToastUtil.Show(context, baseJson.getMessage());
							// The screen closes only on success, so after a failure the typed text
							// stays for another try.
							finish();
						}

						@Override
						public void onResponeseFail(Throwable reason, String msg) {
							ToastUtil.Show(context, msg);
						}

						@Override
						public void onResponesefinish() {
							// Runs after success and failure alike, so the dialog closes on both
							// paths.
							dismissProgressDialog();
						}
					});
			break;
		default:
			break;
		}
	}
}

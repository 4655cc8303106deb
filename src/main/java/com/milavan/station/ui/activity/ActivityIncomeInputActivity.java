/*
 * Redeems one code against the station: a code from the launching intent, or one typed in, is sent
 * on submit together with the id from ActivityIncomeResource, and the reply text is shown below.
 * createIntent puts the code into the extra that onCreate reads. redeem builds the request and
 * attaches done and fail callbacks, and exactly one of them fills the result view. Blank input
 * sends nothing.
 */
package com.milavan.station.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.milavan.station.common_business.model.RedeemdataconsumeDTO;
import com.milavan.station.common_business.permission.BaseRoboFragmentActivity;
import com.milavan.station.core.R;
import com.milavan.station.mtop.business.request.MtopMilavanStationTrysampleRedeemdataconsumeRequest;
import com.milavan.station.mtop.exception.MtopExcetpion;
import com.milavan.station.mtop.sendsample.StationMtop;
import com.milavan.station.ui.presenter.BasePresenter;
import com.milavan.wireless.uikit.view.component.TitleBarView;

import org.jdeferred.DoneCallback;
import org.jdeferred.FailCallback;

import java.util.List;

import tb.ActivityIncomeResource;

/**
 * Redeems one code of an activity: the code scanned on the income screen, or typed in here, is
 * sent for the station and the answer shown.
 */
public class ActivityIncomeInputActivity extends BaseRoboFragmentActivity {

	private static final String EXTRA_CODE = "redeem_code";

	private EditText etCode;
	private TextView tvResult;

	/**
	 * @param code the scanned code, or null to type one in
	 */
	public static Intent createIntent(Context context, String code) {
		Intent intent = new Intent(context, ActivityIncomeInputActivity.class);
		intent.putExtra(EXTRA_CODE, code);
		return intent;
	}

	@Override
	public List<BasePresenter> getPresenters() {
		return null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_activity_income_input);

		TitleBarView titleBarView = (TitleBarView) findViewById(R.id.st_community_complain_workorder_titlebar);
		titleBarView.updateTitle(R.string.st_activity_income_title);
		etCode = (EditText) findViewById(R.id.et_redeem_code);
		tvResult = (TextView) findViewById(R.id.tv_redeem_result);
		String code = getIntent().getStringExtra(EXTRA_CODE);
		// A null extra leaves the field empty so a code can be typed.
		if (code != null) {
			etCode.setText(code);
		}
		findViewById(R.id.btn_redeem_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input empty, so redeem ignores it.
				redeem(etCode.getText().toString().trim());
			}
		});
	}

	private void redeem(String code) {
		// No request is sent and the last result stays on screen.
		if (TextUtils.isEmpty(code)) {
			return;
		}
		MtopMilavanStationTrysampleRedeemdataconsumeRequest request = new MtopMilavanStationTrysampleRedeemdataconsumeRequest();
		// The resource id string must parse as a long; parseLong throws NumberFormatException
		// otherwise.
		request.setResourceId(Long.parseLong(ActivityIncomeResource.resourceId()));
		request.setRedeemData(code);
		new StationMtop().requestDate((Context) this, request, new TypeReference<RedeemdataconsumeDTO>() {
				})
				.done(new DoneCallback<RedeemdataconsumeDTO>() {
					@Override
					public void onDone(RedeemdataconsumeDTO result) {
						// A null reply clears the view. Otherwise consumeResultText is shown, and
						// consumeResultDesc is used when that text is empty.
						if (result == null) {
							tvResult.setText("");
						} else if (!TextUtils.isEmpty(result.consumeResultText)) {
							tvResult.setText(result.consumeResultText);
						} else {
							tvResult.setText(result.consumeResultDesc);
						}
					}
				})
				.fail(new FailCallback<MtopExcetpion>() {
					@Override
					public void onFail(MtopExcetpion e) {
						// The failure's message is shown as the result.
						tvResult.setText(e.getMessage());
					}
				});
	}
}

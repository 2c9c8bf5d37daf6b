/*
 * Shows a failed-scan screen: a paused sound-wave animation, a failure message, two operation tips
 * and a retry button. A boolean intent extra chooses between a single tip about recording
 * permission and the normal pair of tips. Retry opens the scan screen again and closes this one.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.app.dashboard.view.GifView;
import com.honeywell.alarmscan.framework.app.BaseActivity;

public class DetectFailedActivity extends BaseActivity {
	//activity_detect_failed
	private GifView soundWaveView;
	private TextView failedTextView;
	private TextView operationTip1TextView;
	private TextView operationTip2TextView;
	private Button retryButton;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_detect_failed);
		setupToolbar(this.getString(R.string.scan_device), 0, this.getString(R.string.cancel), 0, null);
		setToolbarBackground(R.color.bg_scan_service);
		initViews();
	}

	private void initViews() {
		soundWaveView = this.findViewById(R.id.sound_wave_iv);
		soundWaveView.setMovieResource(R.raw.audio_animation);
		// The animation is loaded but kept still on this screen.
		soundWaveView.setPaused(true);
		// When the extra is absent the default of false applies, so the normal tips are shown.
		boolean hasNoRecordPermission = this.getIntent().getBooleanExtra("do_not_have_record_permission", false);
		failedTextView = this.findViewById(R.id.failed_tv);
		FontUtils.setTextViewFont(this, failedTextView, "fonts/HoneywellSans-Bold.otf");
		operationTip1TextView = this.findViewById(R.id.operation_tip1_tv);
		FontUtils.setTextViewFont(this, operationTip1TextView, "fonts/HoneywellSans-Book.otf");
		operationTip2TextView = this.findViewById(R.id.operation_tip2_tv);
		FontUtils.setTextViewFont(this, operationTip2TextView, "fonts/HoneywellSans-Book.otf");
		retryButton = this.findViewById(R.id.retry_btn);
		FontUtils.setTextViewFont(this, retryButton, "fonts/HoneywellSans-Extrabold.otf");

		if (hasNoRecordPermission) {
			operationTip1TextView.setText(this.getString(R.string.permission_tip));
			// INVISIBLE rather than GONE keeps the second tip's space, so the layout does not
			// shift between the two cases.
			operationTip2TextView.setVisibility(View.INVISIBLE);
		} else {
			operationTip1TextView.setText(this.getString(R.string.operation_tips1));
			operationTip2TextView.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only the retry button's id is handled; clicks from any other view do nothing.
	 */
	public void onClick(View button) {
		switch (button.getId()) {
			case R.id.retry_btn:
				startActivity(new Intent(this, ScanDeviceActivity.class));
				// Finishing here means Back from the new scan screen does not return to this
				// failure screen.
				finish();
				break;
			default:
				break;
		}
	}
}

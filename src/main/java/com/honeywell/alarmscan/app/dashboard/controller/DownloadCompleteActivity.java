/*
 * Shows a download-complete screen for three seconds and then moves on to
 * ScanDeviceNameInfoActivity. The DetectorDataModel it received under
 * ScanDeviceActivity.DELIVER_RAW_DATA_INTENT_KEY is passed on under the same key. A Handler holds
 * the delayed step, and onDestroy clears it.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.app.dashboard.model.DetectorDataModel;
import com.honeywell.alarmscan.framework.app.BaseActivity;

public class DownloadCompleteActivity extends BaseActivity {
	private TextView titleTextView;
	private TextView downloadFinishTipTextView;
	private TextView creditsRemainTextView;
	private Handler handler;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_download_complete);
		titleTextView = this.findViewById(R.id.title_tv);
		FontUtils.setTextViewFont(this, titleTextView, "fonts/HoneywellSans-Bold.otf");
		downloadFinishTipTextView = this.findViewById(R.id.download_finish_tip_tv);
		FontUtils.setTextViewFont(this, downloadFinishTipTextView, "fonts/HoneywellSans-Bold.otf");
		creditsRemainTextView = this.findViewById(R.id.credits_remain_tv);
		FontUtils.setTextViewFont(this, creditsRemainTextView, "fonts/HoneywellSans-Bold.otf");
		// Created on the main thread, so the delayed runnable runs there and can start an
		// activity.
		handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// The model is read when the delay fires and forwarded unchanged; if the extra is
				// missing, null is forwarded.
				DetectorDataModel detectorDataModel =
						(DetectorDataModel)DownloadCompleteActivity.this.getIntent().getSerializableExtra(ScanDeviceActivity.DELIVER_RAW_DATA_INTENT_KEY);

				Intent intent = new Intent(DownloadCompleteActivity.this, ScanDeviceNameInfoActivity.class);
				intent.putExtra(ScanDeviceActivity.DELIVER_RAW_DATA_INTENT_KEY, detectorDataModel);
				DownloadCompleteActivity.this.startActivity(intent);
				// Finishing means Back from the next screen skips this one.
				DownloadCompleteActivity.this.finish();
			}
		}, 3000);
	}

	/**
	 * A screen left before the delay ends opens nothing.
	 */
	@Override protected void onDestroy() {
		// A null token matches every pending runnable and message, including the delayed step.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}

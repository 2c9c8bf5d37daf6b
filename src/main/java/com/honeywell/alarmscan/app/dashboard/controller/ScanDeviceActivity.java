/*
 * Listens through AudioRecognizer for a detector's acoustic broadcast, collects its numbered
 * chunks and, once the expected count is reached, joins and parses them into a DetectorDataModel.
 * onResume clears earlier chunks and asks for the record-audio permission. A grant starts the
 * scan, which flushes the decoder and arms a timeout. Recognizer callbacks are turned into
 * messages for MainHandler, so view changes and chunk bookkeeping run on the thread that created
 * it. TimeoutHandler opens the failure screen if no decode ends within the timeout. A parsed
 * message of version 0 goes on to DownloadCompleteActivity, and any other version stops listening
 * and shows an update dialog.
 */
package com.honeywell.alarmscan.app.dashboard.controller;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.honeywell.alarmscan.R;
import com.honeywell.alarmscan.common.log.Logger;
import com.honeywell.alarmscan.common.permission.PermissionCallback;
import com.honeywell.alarmscan.common.permission.PermissionChecker;
import com.honeywell.alarmscan.app.dashboard.model.DashboardDataBuilder;
import com.honeywell.alarmscan.app.dashboard.model.DetectorDataModel;
import com.honeywell.alarmscan.app.dashboard.view.GifView;
import com.honeywell.alarmscan.audio.recognizer.AudioRecognizer;
import com.honeywell.alarmscan.common.DialogUtils;
import com.honeywell.alarmscan.common.FontUtils;
import com.honeywell.alarmscan.common.StringUtils;
import com.honeywell.alarmscan.framework.app.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * To receive and process the acoustic message from XS/XC sensors, and then
 * parse to a readable format.
 */
public class ScanDeviceActivity extends BaseActivity implements PermissionCallback, AudioRecognizer.RecognizeListener {

    /**
     * Extra key for the parsed DetectorDataModel handed to DownloadCompleteActivity;
     * ScanDeviceNameInfoActivity reads the model back through this same constant.
     */
    public static String DELIVER_RAW_DATA_INTENT_KEY = "deliver_raw_data_intent";

    /**
     * At most one chunk string per chunk index, so a chunk heard again does not raise the count;
     * a TreeSet iterates in sorted order.
     */
    private Set<String> scannedCodes = new TreeSet<>();

    // The message which one detector broadcast will be divided into 8 pieces.
    private List<String> messageChunks = new ArrayList<>();

    /**
     * Chunk total reported by the recognizer, read again on every recognized message; it stays -1
     * until the first one. As a double it keeps size / expectedCount from being integer division:
     * 3 of 8 chunks gives 0.375, then 37 after the int cast.
     */
    public double expectedCount = -1.0;
    private TextView listeningTextView;
    private TextView instructionInfo1TextView;
    private TextView instructionInfo2TextView;

    private TextView tipsTextView;
    private TextView tipsInfoTextView;

    private ProgressBar progressBar;
    /**
     * Animated wave, paused in initViews and toggled only by MSG_START and MSG_STOP.
     */
    private GifView soundWaveView;

    /**
     * Created in initViews on the thread running onCreate, so handleMessage runs there; the
     * recognizer callbacks only post messages to it.
     */
    private MainHandler mainHandler;
    /**
     * Each instance keeps its own. onResult drops data while it is false, and the permission paths
     * start a scan only while it is false.
     */
    private boolean recording = false;
    private AudioRecognizer recognizer;
    /**
     * Both are created in onCreate; the runnable only forwards MSG_CHECK to the handler, and
     * posting it with a delay is what arms the scan timeout.
     */
    private TimeoutHandler timeoutHandler;
    private Runnable timeoutRunnable;

    /**
     * A 60 s timeout, counted from startScan and restarted on each MSG_REPEAT, so the failure
     * screen opens only after a full minute without a finished decode.
     */
    private static int timeoutMillis = 60000;
    /**
     * Given this activity as its PermissionCallback in onResume, so the answer arrives through the
     * callback methods below.
     */
    protected PermissionChecker permissionChecker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_scan_device);
        setupToolbar(getString(R.string.scan_device), 0, getString(R.string.cancel), 0, null);
        setToolbarBackground(R.color.bg_scan_service);

        initViews();

        timeoutHandler = new TimeoutHandler();
        timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                timeoutHandler.sendEmptyMessage(MSG_CHECK);
            }
        };

        permissionChecker = new PermissionChecker(this);

    }

    /**
     * Flushing first drops decoder state from an earlier run; recording is set before
     * startRecognize so onResult does not drop results of this run, and the timeout is armed last.
     */
    private void startScan() {
        recognizer.flushDecoder();
        recording = true;
        recognizer.startRecognize();
        timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Chunks from an earlier visit are dropped, so a resumed scan starts counting from zero.
        scannedCodes.clear();

        // Starts the scan indirectly: a grant reaches onPermissionGranted, which calls startScan
        // only if not already recording.
        permissionChecker.requestByCode(MY_PERMISSIONS_REQUEST_RECORD_AUDIO, this);
    }


    private void initViews() {
        // The listener is registered here, before any scan can start, since startScan runs only
        // after the permission answer.
        recognizer = new AudioRecognizer(getApplicationContext());
        recognizer.setListener(this);
        mainHandler = new MainHandler();

        listeningTextView = findViewById(R.id.listening_device_tv);
        FontUtils.setTextViewFont(this, listeningTextView, "fonts/HoneywellSans-Bold.otf");
        instructionInfo1TextView = findViewById(R.id.instruction_info1_tv);
        FontUtils.setTextViewFont(this, instructionInfo1TextView, "fonts/HoneywellSans-Book.otf");
        instructionInfo2TextView = findViewById(R.id.instruction_info2_tv);
        FontUtils.setTextViewFont(this, instructionInfo2TextView, "fonts/HoneywellSans-Book.otf");
        tipsTextView = findViewById(R.id.tips_tv);
        FontUtils.setTextViewFont(this, tipsTextView, "fonts/HoneywellSans-Bold.otf");
        tipsInfoTextView = findViewById(R.id.tips_info_tv);
        FontUtils.setTextViewFont(this, tipsInfoTextView, "fonts/HoneywellSans-Book.otf");

        progressBar = findViewById(R.id.wave_progressbar);
        soundWaveView = findViewById(R.id.sound_wave_iv);
        soundWaveView.setMovieResource(R.raw.audio_animation);
        // The wave stays still until the recognizer reports a start.
        soundWaveView.setPaused(true);
    }


    @Override
    public void onStartRecognize() {
        // Only posts; the wave change itself happens in MainHandler.
        mainHandler.sendEmptyMessage(MSG_START);
        Logger.log("************* START *************");
        Log.d("Tobin", "************* START *************");
    }

    @Override
    public void onStopRecognize() {
        // Also called from onResult when the recognizer delivers the text STOP, so both paths
        // pause the wave the same way.
        mainHandler.sendEmptyMessage(MSG_STOP);
        Logger.log("************* STOP *************");
        Log.d("Tobin", "************* STOP *************");

    }

    @Override
    public void onDecodeEnd() {
        // A finished decode restarts the timeout and switches the screen to its download state,
        // both inside MainHandler.
        mainHandler.sendEmptyMessage(MSG_REPEAT);
    }

    @Override
    public void onResult(String result) {
        // Results arriving while recording is false, as after the update dialog or onDestroy, are
        // dropped; accepted text travels in a Bundle under MSG_RECOGNIZED_BUNDLE_KEY.
        if ("STOP".equals(result)) {
            onStopRecognize();
        } else if (recording) {
            Logger.log(result);
            Bundle bundle = new Bundle();
            bundle.putString(MSG_RECOGNIZED_BUNDLE_KEY, result);
            Message message = mainHandler.obtainMessage(MSG_RECOGNIZED);
            message.setData(bundle);
            mainHandler.sendMessage(message);
        }
    }


    @Override
    protected void onDestroy() {
        // Clearing recording first turns any late onResult into a no-op, and removing the timeout
        // keeps it from opening the failure screen after this activity is gone.
        recording = false;
        timeoutHandler.removeCallbacks(timeoutRunnable);
        if (recognizer != null) {
            recognizer.shutdown();
        }
        super.onDestroy();
    }

    /**
     * Message codes for the two handlers: MSG_CHECK goes only to TimeoutHandler, the others to
     * MainHandler.
     */
    public final static int MSG_START = 2;
    public final static int MSG_STOP = 3;
    public final static int MSG_REPEAT = 6;
    public final static int MSG_CHECK = 7;
    public final static int MSG_RECOGNIZED = 0x00010001;
    public final static String MSG_RECOGNIZED_BUNDLE_KEY = "MSG_RECOGNIZED_BUNDLE_KEY";

    /**
     * Request code passed to PermissionChecker and matched again in onPermissionGranted and
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_RECORD_AUDIO = 9;

    // A handler that receives messages from the thread
    private class MainHandler extends Handler {
        public MainHandler() {}
        @Override
        public void handleMessage(Message inputMessage) {
            // Codes not listed fall through the switch untouched and still reach
            // super.handleMessage.
            switch (inputMessage.what) {
                // The sound wave moves while a broadcast is being heard.
                case MSG_START:
                    soundWaveView.setPaused(false);
                    break;

                case MSG_STOP:
                    soundWaveView.setPaused(true);
                    break;

                // The pending timeout is removed before it is posted again, so it is replaced
                // rather than doubled and now counts from this decode end.
                case MSG_REPEAT:
                    timeoutHandler.removeCallbacks(timeoutRunnable);
                    timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
                    progressBar.setVisibility(View.VISIBLE);
                    listeningTextView.setText(getResources().getString(R.string.download_data));
                    instructionInfo1TextView.setText(getResources().getString(R.string.wait_data_trans_finish1));
                    instructionInfo2TextView.setText(getResources().getString(R.string.wait_data_trans_finish2));

                    break;


                case MSG_RECOGNIZED:
                    Bundle b = inputMessage.getData();
                    String msg = b.getString(MSG_RECOGNIZED_BUNDLE_KEY);
                    if (!StringUtils.isBlank(msg)) {
                        // Read on each message, so a chunk total reported later by the recognizer
                        // applies from the next chunk on.
                        expectedCount = recognizer.getChunkCount();
                        // Filter unexpected messages, and those whose chunk index is not one of the
                        // eight slots.
                        if (expectedCount > 0 && !msg.contains(getString(R.string.error)) && !msg.startsWith("S")
                                && "01234567".indexOf(msg.charAt(0)) >= 0) {
                            // A chunk heard again with another payload replaces the one heard
                            // before, so each index counts once.
                            for (Iterator<String> heard = scannedCodes.iterator(); heard.hasNext(); ) {
                                if (heard.next().charAt(0) == msg.charAt(0)) {
                                    heard.remove();
                                }
                            }
                            scannedCodes.add(msg);
                            // Example: expectedCount 8 and 5 distinct indexes give 5 / 8.0 * 100 =
                            // 62.5, set as 62.
                            int percent = (int) (scannedCodes.size() / expectedCount * 100);
                            progressBar.setProgress(percent);
                        }

                        // If it got all pieces of message, then assemble them into one message
                        // and DO NOT handle the following unexpected messages.
                        if (scannedCodes.size() == expectedCount && expectedCount != 0) {
                            // The completeness check runs even for a message the filter rejected;
                            // assembleAndParse clears scannedCodes, so a later chunk cannot
                            // trigger it again until a full set is collected anew.
                            assembleAndParse();
                        }
                    }

                    break;
            }
            super.handleMessage(inputMessage);
        }
    }

    // A handler that receives messages from the thread
    private class TimeoutHandler extends Handler {
        public TimeoutHandler() {}
        @Override
        public void handleMessage(Message inputMessage) {
            switch (inputMessage.what) {

                case MSG_CHECK:
                    // Jump to "Detect failed" page
                    Intent i = new Intent(ScanDeviceActivity.this, DetectFailedActivity.class);
                    // Chunks are cleared and the activity finishes, so it is not left behind the
                    // failure screen.
                    startActivity(i);
                    scannedCodes.clear();
                    finish();


                    break;
            }
            super.handleMessage(inputMessage);
        }
    }


    /**
     * To Assemble and parse the message after received all the pieces
     */
    private void assembleAndParse() {
        // break to 8 parts and put them into a list.
        messageChunks.clear();
        // Eight slots are pre-filled with a 16-character filler, so set(order, ...) never goes out
        // of range and an index never heard keeps the filler in its place, as happens when
        // expectedCount is below 8.
        for(int i = 0; i < 8; i++) {
            messageChunks.add("0000000000000000");
        }
        for (String message : scannedCodes) {
            // The first character is the chunk index, 0 to 7 as filtered on arrival. "3xyz" fills
            // slot 3 with "xyz".
            int order = Integer.valueOf("" + message.charAt(0), 16);
            // A base-16 parse of a character from '0' to '7' yields 0 to 7, within the eight
            // slots.
            messageChunks.set(order, message.substring(1, message.length()));
        }

        // Assemble them in order.
        StringBuilder result = new StringBuilder();
        // Slots are joined by index, not by the order in which chunks arrived.
        for(int i = 0; i < messageChunks.size(); i++) {
            result.append(messageChunks.get(i));
        }

        // Parse the detector message
        DetectorDataModel detectorMessageData = DashboardDataBuilder.parseDetector(result.toString());
        // A version string that is not a whole number makes the Integer.valueOf below throw
        // NumberFormatException.
        String messageVersion = detectorMessageData.getMessageVersion();
        // Cleared before branching, so scannedCodes.size() no longer equals expectedCount and a
        // chunk heard next cannot start a second parse at once.
        scannedCodes.clear();
        if (Integer.valueOf(messageVersion) == 0) {
            // Version 0: the model travels on under DELIVER_RAW_DATA_INTENT_KEY and this activity
            // finishes.
            Intent intent = new Intent(ScanDeviceActivity.this, DownloadCompleteActivity.class);
            intent.putExtra(DELIVER_RAW_DATA_INTENT_KEY, detectorMessageData);
            startActivity(intent);
            finish();
        } else {
            // Listening stops and the pending timeout is cancelled, so that neither another parse
            // nor the failure screen can replace the update dialog.
            recording = false;
            recognizer.stopRecognize();
            timeoutHandler.removeCallbacks(timeoutRunnable);

            String title = getString(R.string.notice);
            String message = getString(R.string.update_app);
            String buttonText = getString(R.string.ok);
            DialogUtils.showSimpleDialog(this, title, message, buttonText, new DialogUtils.ButtonClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing the dialog also closes the scan screen.
                    finish();
                }
            });

        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: // Record audio permission
                // The recording check keeps a repeated grant, as on another onResume while
                // listening, from flushing the decoder again and posting a second timeout.
                if (!recording) {
                    startScan();
                }
                break;
        }
    }

    @Override
    public void requestMissingPermissions(String[] permissions, int requestCode) {
        // Below API 23 there is no runtime request, so nothing is asked and no
        // onRequestPermissionsResult follows.
        recording = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onPermissionDenied(int requestCode) {
        // Only clears the flag; no failure screen opens from this path.
        recording = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_RECORD_AUDIO: {
                // If request is cancelled, the result arrays are empty, and the permission keeps
                // its current state.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Seeding with checkSelfPermission gives the decision a value even when the arrays
                // are empty; any entry in the arrays overrides it.
                perms.put(Manifest.permission.RECORD_AUDIO,
                        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO));
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                if (perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED && !recording) {
                    startScan();
                } else {
                    // Any outcome other than a grant with recording false opens the failure screen
                    // with a flag marking a missing record permission, then finishes.
                    Intent intent = new Intent(ScanDeviceActivity.this, DetectFailedActivity.class);
                    intent.putExtra("do_not_have_record_permission", true);
                    startActivity(intent);
                    scannedCodes.clear();
                    finish();
                }
                break;
            }
        }
    }
}

/*
 * Runs a heart-rate measurement through the connected BLE service, with a separate blood-oxygen
 * toggle, and shows progress, live readings and a final result. Tapping start sends the start
 * command, records measureStartTime and begins a handler loop that reposts itself every 10 ms and
 * advances the circular progress bar. onN2HeartRateChanged collects samples and schedules a result
 * once the last three readings sit within 1 of their mean, or after 3 s when fewer than three
 * exist. When the bar fills, the measurement ends with the latest reading or a timeout.
 * finishMeasure and the timeout branch both stop the sensor and switch to the result layout.
 */
package com.draritra.n2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.view.HeartRateView;
import com.draritra.n2.view.MeasureCircleProgressBar;
import com.draritra.n2.view.MeasureHeartRateResultView;
import com.draritra.n2.view.WhewView;
import com.draritra.n2.utils.DateUtils;
import com.priderio.life.R;

import app.common.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MeasureHeartRateActivity extends BaseActivity.BaseTitleActivity {
	/**
	 * Minimum sample count before the last-three stability test runs, and before a filled progress
	 * bar yields a result instead of a timeout.
	 */
	private static final long MIN_CONTINUE_STEP = 3;
	/**
	 * Largest distance each of the last three samples may have from their mean for the reading to
	 * count as stable.
	 */
	private static final float MAX_HEARTRATESSTEP = 1;
	/**
	 * Handler message codes: SHOW_RESULT carries the final rate in arg1, and HEART_BEAT carries a
	 * rate in arg1 that is forwarded to the service.
	 */
	private static final int HEART_RATE_TIMEOUT_MESSAGE = 2;
	private static final int HEART_RATE_SHOW_RESULT = 1;
	private static final int HEART_RATE_SHOW_PROGRESS = 3;
	private final static int HEART_BEAT = 0;
	private WhewView whewView;
	private TextView titleText;
	private View measureLayout;
	private TextView measuringValue;
	private TextView measuringValueSecondary;
	private MeasureHeartRateResultView resultView;
	private View resultLayout;
	private Button bloodOxygenBtn;
	private TextView bloodOxygenText;
	private TextView heartRateStartBtn;
	private TextView heartRateMonitoring;
	private TextView heartRateHint;
	private SeekBar heartRateCallipers;
	private View completeBtn;
	private MeasureCircleProgressBar circleProgressBar;
	/**
	 * Set by the start/stop methods only when the service is connected, and also flipped by device
	 * replies in onN2CmdResponse.
	 */
	private boolean heartRateRunning = false;
	private boolean bloodOxygenRunning = false;
	private HeartRateView heartRateView;
	/**
	 * Wall-clock start of the current run in milliseconds; while it is 0, the progress loop does
	 * nothing.
	 */
	private long measureStartTime = 0;
	private final List<Long> heartRateSamples = new ArrayList<>();
	/**
	 * Stays 0 if the timeout ends the run before any result is delivered.
	 */
	private int heartRateResult = 0;
	/**
	 * Set by finishMeasure or the timeout branch; once it is set, no more samples are collected
	 * and the progress loop stops reposting.
	 */
	private boolean measureFinished = false;

	@Override
	public void ServiceConnectionMode() {
		// The sendN2Ir command goes out only when the service exists and is connected; otherwise
		// nothing is sent.
		super.ServiceConnectionMode();
		if (mService != null && mService.isConnected()) {
			mService.getBleManager().sendN2Ir();
		}

	}

	@Override
	protected void findViewById() {
		whewView = (WhewView) findViewById(R.id.wv);
		titleText = (TextView) findViewById(R.id.title_bar_title);
		measureLayout = findViewById(R.id.measure_layout);
		resultLayout = findViewById(R.id.measur_resule_layout);
		resultView = (MeasureHeartRateResultView) findViewById(R.id.result_view);
		heartRateStartBtn = (TextView) findViewById(R.id.measure_heart_rate_start_btn);
		bloodOxygenBtn = (Button) findViewById(R.id.measure_blood_oxygen_btn);
		measuringValue = (TextView) findViewById(R.id.measuring_value);
		measuringValueSecondary = (TextView) findViewById(R.id.measuring_value1);
		bloodOxygenText = (TextView) findViewById(R.id.blood_oxygen_text);
		heartRateMonitoring = (TextView) findViewById(R.id.heart_rate_monitoring);
		heartRateHint = (TextView) findViewById(R.id.measure_heart_rate_hint);
		heartRateCallipers = (SeekBar) findViewById(R.id.heart_rate_callipers);
		completeBtn = findViewById(R.id.complete_btn);
		// A 0–180 range fits the scale built in showMeasureComplete, where a rate of 160 maps to
		// 180.
		heartRateCallipers.setMax(180);

		circleProgressBar = (MeasureCircleProgressBar) findViewById(R.id.measure_circle_progressbar);
		heartRateView = (HeartRateView) findViewById(R.id.measur_rate_view);
		// measurement times out after 30 seconds
		circleProgressBar.setMaxProgress((int) 30000L);
		circleProgressBar.setProgress(0);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Delayed progress or result messages that arrive after destruction are dropped here, so
		// they never touch views.
		if (isDestroy) {
			return;
		}
		switch (msg.what) {
		case HEART_BEAT:
			if (mService != null) {
				mService.onHRValueReceived(N2Application.getInstance().getDeviceInfo().getBluetoothDevice(),
						msg.arg1);
			}
			break;

		case HEART_RATE_SHOW_RESULT:
			finishMeasure(msg.arg1);
			break;

		case HEART_RATE_TIMEOUT_MESSAGE:
			// Removing both the timeout and the progress messages before stopping keeps the loop
			// from posting again after the run has ended.
			mHandler.removeMessages(HEART_RATE_TIMEOUT_MESSAGE);
			mHandler.removeMessages(HEART_RATE_SHOW_PROGRESS);
			makeText(getString(R.string.measure_heart_rate_timeout), 0);
			measureFinished = true;
			stopHeartRate();
			showMeasureComplete();
			break;

		case HEART_RATE_SHOW_PROGRESS:
			// Progress is the elapsed time in milliseconds against a maximum of 30000; for
			// example, 12 s after the start gives 12000.
			if (measureStartTime > 0L) {
				circleProgressBar.setProgress(
						(int) (System.currentTimeMillis() - measureStartTime));
				if (circleProgressBar.isComplete()) {
					// With at least three samples, the latest rate becomes the result immediately;
					// otherwise the run ends as a timeout 10 ms later.
					if (heartRateSamples == null
							|| heartRateSamples.size() >= MIN_CONTINUE_STEP) {
						scheduleHeartRateResult(
								(int) N2Application.getInstance().getHeartRate(), 0L);
					} else {
						mHandler.sendEmptyMessageDelayed(
								HEART_RATE_TIMEOUT_MESSAGE, 10L);
					}
				} else if (heartRateRunning && !measureFinished) {
					mHandler.sendEmptyMessageDelayed(HEART_RATE_SHOW_PROGRESS,
							10L);
				}
			}
			break;
		}

	}

	@Override
	protected void initListener() {
		heartRateStartBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap while running only stops the run; starting needs a connected service.
				if (heartRateRunning) {
					stopHeartRate();
				} else if (mService != null && mService.isConnected()) {
					// Samples from an earlier run are cleared so the stability test sees only this
					// one.
					heartRateSamples.clear();
					startHeartRate();
					showMeasuring();
					measureStartTime = System.currentTimeMillis();
					// 8 is the value of View.GONE, so the waveform is shown again after
					// resetMeasureView or showMeasureComplete has hidden it.
					if (8 == heartRateView.getVisibility()) {
						heartRateView.setVisibility(View.VISIBLE);
					}
					// Removing pending progress messages before posting one keeps a single loop
					// running.
					mHandler.removeMessages(HEART_RATE_SHOW_PROGRESS);
					mHandler.sendEmptyMessage(HEART_RATE_SHOW_PROGRESS);
				} else {

					makeText(getString(R.string.ble_disenable));
				}
				updateHeartRateStartButton();
			}
		});
		bloodOxygenBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bloodOxygenRunning) {
					stopBloodOxygen();
				} else {
					startBloodOxygen();
				}
				updateBloodOxygenButton();
			}
		});
		findViewById(R.id.icon_question).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MeasureHeartRateActivity.this
				, RestingHeartRateActivity
				.class));

			}
		});

		heartRateCallipers.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every touch stops the user from dragging the callipers; only
				// showMeasureComplete and resetMeasureView set their position.
				return true;
			}
		});
		completeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setActivityName(MeasureHeartRateActivity.class);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_measure_heart_rate);
		// The result ranges depend on the user's gender and on the age derived from the birthday,
		// and are computed once here.
		resultView.updateRanges(N2Application.getInstance().getUserData().getGender(),
				DateUtils.getAgeFromBirthday(N2Application.getInstance().getUserData().getBirthday()));
		updateHeartRateStartButton();
		updateBloodOxygenButton();
		resetMeasureView();
	}

	@Override
	protected void onDestroy() {
		whewView.setDestroy(true);
		// finishMeasure and the timeout branch already stop the sensor, so only a run that is
		// still going is stopped here.
		if (!measureFinished && heartRateRunning) {
			stopHeartRate();
		}
		super.onDestroy();
	}

	@Override
	public void onN2CmdResponse(long cmdType, byte[] data) {
		super.onN2CmdResponse(cmdType, data);
		String text;

		// For type 45, a reply that is missing or shorter than two bytes flips bloodOxygenRunning
		// when its first byte is 0, and a positive first byte is shown as the percentage.
		if (cmdType == 45L) {
			int firstByte = (data != null && data.length > 0) ? data[0] & 0xFF : 0;
			if (data == null || data.length < 2) {
				if (firstByte <= 0) {
					bloodOxygenRunning = !bloodOxygenRunning;
					updateBloodOxygenButton();
				} else {
					text = "血氧百分比:" + firstByte + "%";
					bloodOxygenText.setText(text);
				}
			} else if (data != null && data.length == 2) {
				// Two bytes are read high byte first: {0x00, 0x62} gives 98. Replies longer than
				// two bytes are ignored.
				long twoByteValue = 256 * (data[0] & 0xFF) + (data[1] & 0xFF);
				text = "血氧百分比:" + twoByteValue + "%";
				bloodOxygenText.setText(text);
			}
		} else if (cmdType == 44L && data.length == 1) {
			int reply = data[0] & 0xFF;
			if (reply <= 0) {
				heartRateRunning = !heartRateRunning;
				updateHeartRateStartButton();
			} else if (heartRateRunning) {
				showMeasuring();
			}
		} else if (cmdType == 87L) {
			// For type 87, a first byte of 0 shows the measure_heart_no_hint message.
			if ((data[0] & 0xFF) == 0)
				makeText(getResources().getString(R.string.measure_heart_no_hint));
		}
	}

	@Override
	public void onN2HeartRateChanged() {
		super.onN2HeartRateChanged();
		heartRateView.setHeartRate((int) (300.0 * Math.random()));
		long currentRate = N2Application.getInstance().getHeartRate();
		String heartRate;
		// Rates below 10 get a leading zero, so 7 becomes "07".
		if (currentRate < 10L) {
			heartRate = "0" + currentRate;
		} else {
			heartRate = currentRate + "";
		}
		measuringValue.setText("" + heartRate);
		LogUtil.debug("devlog", "onN2HeartRateChanged heartRate " + N2Application.getInstance().getHeartRate());
		// Only positive rates during a running, unfinished run become samples.
		if (!measureFinished && heartRateRunning && N2Application.getInstance().getHeartRate() > 0L) {
			LogUtil.debug("devlog", "add heartRate " + N2Application.getInstance().getHeartRate());
			// Each new sample cancels the pending result, so the delayed 3 s result only fires if
			// no further sample arrives within that window.
			mHandler.removeMessages(HEART_RATE_SHOW_RESULT);
			if (N2Application.getInstance().getHeartRate() > 0L) {
				mHandler.removeMessages(HEART_RATE_TIMEOUT_MESSAGE);
			}
			heartRateSamples.add(N2Application.getInstance().getHeartRate());
			measuringValueSecondary.setText(" " + N2Application.getInstance().getHeartRate());
			if (heartRateSamples.size() >= MIN_CONTINUE_STEP) {
				// result is taken once the last three samples are stable
				float mean = (heartRateSamples.get(heartRateSamples.size() - 1)
						+ heartRateSamples.get(heartRateSamples.size() - 2)
						+ heartRateSamples.get(heartRateSamples.size() - 3))
						/ 3.0F;
				// Samples 72, 73, 72 give a mean of 72.33, and each lies within 1, so result 72 is
				// delivered after 10 ms. Samples 70, 72, 74 give a mean of 72 with a deviation of
				// 2, so nothing is scheduled and the run continues.
				if (Math
						.abs(mean - heartRateSamples.get(heartRateSamples.size() - 1)) <= MAX_HEARTRATESSTEP
						&& Math
						.abs(mean - heartRateSamples.get(heartRateSamples.size() - 2)) <= MAX_HEARTRATESSTEP
						&& Math
						.abs(mean - heartRateSamples.get(heartRateSamples.size() - 3)) <= MAX_HEARTRATESSTEP) {
					scheduleHeartRateResult((int) mean, 10L);
				}
			} else {
				// With one or two samples, the current rate is offered as the result after 3 s.
				scheduleHeartRateResult((int) N2Application.getInstance().getHeartRate(), 3000L);
			}
		}
	}

	private void scheduleHeartRateResult(int result, long delayMillis) {
		// Cancelling the pending timeout and result first means only the most recently scheduled
		// result is ever delivered.
		mHandler.removeMessages(HEART_RATE_TIMEOUT_MESSAGE);
		mHandler.removeMessages(HEART_RATE_SHOW_RESULT);
		Message localMsg = new Message();
		localMsg.what = HEART_RATE_SHOW_RESULT;
		localMsg.arg1 = result;
		mHandler.sendMessageDelayed(localMsg, delayMillis);
	}

	private void showMeasureComplete() {
		titleText.setText(getString(R.string.measure_complete));
		// Rates up to 60 stay as they are. Rates from 61 to 99 are stretched with integer division
		// (80 gives 90, 99 gives 118). Rates of 100 and above are shifted by 20 (120 gives 140).
		int progress = heartRateResult;
		if (progress > 60) {
			if (progress > 60 && progress < 100) {
				progress = 60 * (progress - 60) / 40 + 60;
			} else {
				progress = progress - 40 + 60;
			}
		}
		heartRateView.clear();
		heartRateView.setVisibility(View.GONE);
		heartRateCallipers.setProgress(progress);
		resultView.setCurrHeartRate(heartRateResult);
		measureLayout.setVisibility(View.INVISIBLE);
		resultLayout.setVisibility(View.VISIBLE);
		if (whewView.isRunning()) {
			whewView.stop();
		}
		whewView.setDestroy(true);
	}

	private void resetMeasureView() {
		titleText.setText(getString(R.string.measure_heart_rate));
		measureLayout.setVisibility(View.VISIBLE);
		heartRateMonitoring.setVisibility(View.INVISIBLE);
		heartRateHint.setVisibility(View.VISIBLE);
		heartRateStartBtn.setVisibility(View.VISIBLE);
		heartRateView.setVisibility(View.GONE);
		heartRateCallipers.setProgress(0);
		// Uses setCurProgress, whereas the measuring loop uses setProgress.
		circleProgressBar.setCurProgress(0);
		whewView.setVisibility(View.INVISIBLE);
		resultLayout.setVisibility(View.INVISIBLE);
		if (whewView.isRunning()) {
			whewView.stop();
		}
		whewView.setDestroy(true);
	}

	private void showMeasuring() {
		titleText.setText(getString(R.string.measuring));
		// The destroy flag is cleared before start so the animation is allowed to run.
		whewView.setDestroy(false);
		if (!whewView.isRunning()) {
			whewView.start();
		}
		measureLayout.setVisibility(View.VISIBLE);
		resultLayout.setVisibility(View.INVISIBLE);
		heartRateMonitoring.setVisibility(View.VISIBLE);
		heartRateHint.setVisibility(View.INVISIBLE);
		heartRateStartBtn.setVisibility(View.INVISIBLE);
		whewView.setVisibility(View.INVISIBLE);
	}

	private void updateBloodOxygenButton() {
		String str;
		if (bloodOxygenRunning) {
			str = getString(R.string.measure_blood_oxygen_stop);
		} else {
			str = getString(R.string.measure_blood_oxygen_start);
		}
		bloodOxygenBtn.setText(str);
	}

	private void updateHeartRateStartButton() {
		String str;
		// While a run is active, the text is left unchanged; showMeasuring hides this button
		// anyway.
		if (!heartRateRunning) {
			str = getString(R.string.measure_heart_rate_start);
			heartRateStartBtn.setText(str);
		}
	}

	private void finishMeasure(int result) {
		LogUtil.debug("devlog", "overMeasureHeartRate resl = " + result);
		// The finished flag is set before stopping, so onDestroy and onN2HeartRateChanged do no
		// further work for this run.
		measureFinished = true;
		heartRateResult = result;
		stopHeartRate();
		mHandler.removeMessages(HEART_RATE_SHOW_RESULT);
		measuringValue.setText("" + heartRateResult);
		measuringValueSecondary.setText(" " + heartRateResult);
		showMeasureComplete();
	}

	public void startBloodOxygen() {
		// The flag changes only when the service is connected, so a tap while disconnected leaves
		// the button label as it was.
		if (mService != null && mService.isConnected()) {
			bloodOxygenRunning = true;
			mService.getBleManager().sendN2BloodOxygenStart();
		}
	}

	public void stopBloodOxygen() {
		if (mService != null && mService.isConnected()) {
			bloodOxygenRunning = false;
			mService.getBleManager().sendN2BloodOxygenStop();
		}
	}

	public void startHeartRate() {
		// This is checked again even though the start button has already tested the connection,
		// because this method is public and can be called from elsewhere.
		if (mService != null && mService.isConnected()) {
			heartRateRunning = true;
			mService.getBleManager().sendN2HeartRateStart();
		}
	}

	public void stopHeartRate() {
		if (mService != null && mService.isConnected()) {
			heartRateRunning = false;
			mService.getBleManager().sendN2HeartRateStop();
		}
	}
}

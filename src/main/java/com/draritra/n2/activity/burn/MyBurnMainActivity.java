/*
 * Drives the headset burn-in screen. It starts, resumes and pauses a burn through the controller
 * taken from the connected service, and draws a four-stage progress view from the controller's
 * remaining seconds. Progress callbacks keep a per-device mark in SharedPrefs. When progress
 * reaches that mark, the burn stops for a forced rest of 20 minutes (one minute in debug builds),
 * and RestTimerHandler counts it down about once a second before resuming. The rest seconds left
 * and the time the user backed out are both stored under keys ending in the device id, so the next
 * service connection can subtract the time away and continue any rest still owed.
 */
package com.draritra.n2.activity.burn;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.activity.burn.audio.BurnSchedule;
import com.draritra.n2.analytics.DeviceImages;
import com.draritra.n2.analytics.EventTracker;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.keyboard.KeyboardCallback;
import com.draritra.n2.model.HeadsetEntity;
import com.draritra.n2.utils.LeoBurnUtils;
import com.draritra.n2.utils.BurnManager;
import com.draritra.n2.utils.HeadSetDao;
import com.draritra.n2.utils.PopupLauncher;
import com.draritra.equalizer.view.CircleProgressView;
import com.bluetooth.util.SystemBluetoothManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MyBurnMainActivity extends N2BaseActivity {
    @BindView(R.id.my_burn_title)
    TextView myBurnTitle;
    @BindView(R.id.my_burn_headset_img)
    SimpleDraweeView myBurnHeadsetImg;
    @BindView(R.id.my_burn_tv_not_start)
    TextView myBurnTvNotStart;
    @BindView(R.id.my_burn_tv_now_pause)
    TextView myBurnTvNowPause;
    @BindView(R.id.my_burn_tv_doing)
    TextView myBurnTvDoing;
    @BindView(R.id.my_burn_tv_doing_percent)
    TextView myBurnTvDoingPercent;
    @BindView(R.id.my_burn_progress)
    CircleProgressView myBurnProgress;
    @BindView(R.id.my_burn_stop_btn)
    FrameLayout myBurnStopBtn;
    @BindView(R.id.my_burn_start_btn)
    FrameLayout myBurnStartBtn;
    @BindView(R.id.my_burn_tv_doing_tips)
    TextView myBurnTvDoingTips;
    @BindView(R.id.my_burn_tv_now_rest)
    TextView myBurnTvNowRest;
    @BindView(R.id.my_burn_tv_now_rest_time)
    TextView myBurnTvNowRestTime;
    /**
     * Set only in onServiceConnected from the service's burnHelper. startBurn and
     * registerBurnListener return early while it is null.
     */
    private LeoBurnUtils burnController;
    /**
     * Set true by the onStateChanged and onResult callbacks, and false by onClosed and onCancel.
     * It gates starting, pausing and leaving the screen.
     */
    private boolean isBurning = false;
    /**
     * Read once when the service connects. A negative value makes startBurn call startBurning
     * instead of resumeBurning.
     */
    private int burnLevel = -1;
    private RestTimerHandler handler;
    /**
     * Wall-clock millisecond at which the current rest ends, or -1 when no rest is running. Both
     * updateRestCountdown and RestTimerHandler test it to decide whether the countdown keeps
     * ticking.
     */
    long restEndTime = -1;

    /**
     * Posts countdown ticks on the main thread. It holds the activity only weakly, so a delayed
     * tick does not keep a finished activity reachable, and ticks arriving after it is collected
     * do nothing.
     */
    private static class RestTimerHandler extends Handler {
        private WeakReference<MyBurnMainActivity> activityRef;

        RestTimerHandler(MyBurnMainActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {//更新视图
            MyBurnMainActivity activity = activityRef.get();
            if (activity != null) {
                // Message 1 is the only message kind; it means "redraw the rest countdown and
                // schedule the next tick".
                if (msg.what == 1) {
                    activity.updateRestCountdown();
                    // Clears any duplicate tick queued by restoreRestState or the progress
                    // listener, so at most one tick is pending after re-posting.
                    removeMessages(1);
                    // The chain keeps ticking while a rest is running, including the final
                    // sub-second, and stops once updateRestCountdown has set restEndTime to -1.
                    int restTime = (int) ((activity.restEndTime - System.currentTimeMillis()) / 1000);
                    if (restTime > 0 || activity.restEndTime > 0) {
                        sendEmptyMessageDelayed(1, 999);
                    }
                }
            }
        }
    }


    /**
     * Runs before the service connects. At this point only the views, the tick handler and the
     * burn manager can be set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_burn_main_activity_view);
        ButterKnife.bind(this);
        // Created here so restoreRestState and the progress listener, which both run after the
        // service connects, find it ready to post ticks.
        handler = new RestTimerHandler(this);
        BurnManager.getInstance(N2Application.getInstance()).startBurn();
        loadHeadsetImage();
    }

    /**
     * burnController is assigned before registerBurnListener and restoreRestState run, because
     * both read it. restoreRestState can also call updateBurnProgress, which uses the controller
     * without a null check.
     */
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (mService.isConnected()) {
            if (mService != null) {
                burnController = mService.burnHelper;
                burnLevel = burnController.getBurnLevel();
                registerBurnListener();
                restoreRestState();
            }
        }
    }

    /**
     * Uses the LeoBurnUtils singleton rather than burnController, so it works even if the service
     * never connected. A negative burn level is treated as "nothing running", and then stopBurning
     * is skipped.
     */
    @Override
    public void onBleDisconnect() {
        super.onBleDisconnect();
        if (LeoBurnUtils.getInstance(N2Application.getInstance()).getBurnLevel() >= 0 )
            LeoBurnUtils.getInstance(N2Application.getInstance()).stopBurning();
    }


    @Override
    protected void onDestroy() {
        // The listener is detached before teardown so later controller callbacks cannot touch
        // views of a destroyed screen.
        if (burnController != null) {
            burnController.setProgressListener(null);
        }
        super.onDestroy();
        if (myBurnProgress != null) {
            myBurnProgress.release();
        }
        // Drops any queued countdown tick.
        if (handler != null) {
            handler.removeMessages(1);
        }
    }

    /**
     * With no device info, the headset image is left as the layout provides it.
     */
    private void loadHeadsetImage() {
        ScanDeviceInfo device = N2Application.getInstance().getDeviceInfo();
        if (device == null) {
            return;
        }
        DeviceImages.setDeviceColorImage(myBurnHeadsetImg, device);
    }

    @OnClick({R.id.my_burn_back_btn, R.id.my_burn_menu_btn, R.id.my_burn_stop_btn, R.id.my_burn_start_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.my_burn_back_btn:
                onBackPressed();
                break;
            case R.id.my_burn_menu_btn:
                List<HeadsetEntity> headsetInfoList = HeadSetDao.getInstance(MyBurnMainActivity.this).getAll();
                List<HeadsetEntity> listNewFinal = new ArrayList<>();
                int size = 0;
                try {
                    // Counts the stored headsets whose burn time is still below fourthThreshold.
                    // If anything in the loop throws, size stays 0.
                    for (int i = 0; i < headsetInfoList.size(); i++) {
                        if (headsetInfoList.get(i).getBurnInfo().getBurnTime() < BurnSchedule.fourthThreshold) {
                            listNewFinal.add(headsetInfoList.get(i));
                        }
                    }
                    size = listNewFinal.size();
                } catch (Exception e) {
                }
                // With fewer than two such headsets, the description page opens directly. With two
                // or more, a popup anchored to the start button offers both history and
                // description.
                if (size < 2) {//跳到说明页
                    startActivity(new Intent(MyBurnMainActivity.this, MyBurnDescripeActivity.class));
                } else {
                    new PopupLauncher(MyBurnMainActivity.this, R.layout.my_burn_popwindow, myBurnStartBtn, Gravity.TOP | Gravity.END, 16, 180,
                            new PopupLauncher.OnShownListener() {
                                @Override
                                public void onShown(PopupLauncher.PopupHolder popupHolder) {
                                    popupHolder.findView(R.id.my_burn_pop_burn_history).setOnClickListener(v1 -> {
                                        openHistory(popupHolder, v1);
                                    });
                                    popupHolder.findView(R.id.my_burn_pop_burn_descripe).setOnClickListener(v1 -> {
                                        openDescribe(popupHolder, v1);
                                    });
                                }


                                private void openHistory(PopupLauncher.PopupHolder popupHolder, View v) {
                                    //跳到燃烧历史
                                    startActivity(new Intent(MyBurnMainActivity.this, MyBurnListActivity.class));
                                    // Each popup entry starts its screen and then dismisses the
                                    // popup so it does not stay over the screen it opened.
                                    popupHolder.dismiss();
                                }


                                private void openDescribe(PopupLauncher.PopupHolder popupHolder, View v) {
                                    //跳到说明页
                                    startActivity(new Intent(MyBurnMainActivity.this, MyBurnDescripeActivity.class));
                                    popupHolder.dismiss();
                                }
                            });
                }
                break;
            case R.id.my_burn_stop_btn:
                pauseBurn();
                EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.SmartBurnStatus.name(), "pause", "");
                break;
            case R.id.my_burn_start_btn:
                // Without a connected Bluetooth device the click only shows a message. It returns
                // before startBurn, so no "play" event is reported.
                if (!SystemBluetoothManager.getInstance().hasConnectedDevices()) {
                    makeText(getString(R.string.bluetooth_dis_text));
                    return;
                }
                startBurn();
                EventTracker.Companion.getInstance().reportEvent(EventTracker.EventName.SmartBurnStatus.name(), "play", "");
                break;

        }
    }

    private void hideViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    private void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the idle screen after the service connects, then resumes any rest that was running
     * when the user backed out. It does nothing while burning or while a rest notice is already
     * shown, so a repeated connection does not restart the countdown.
     */
    private void restoreRestState() {
        if (isBurning || myBurnTvNowRest.getVisibility() == View.VISIBLE) {
            return;
        }
        HeadsetEntity record = BurnManager.getInstance(N2Application.getInstance()).getRecord();
        // A burn time equal to fourthThreshold is shown as "not started". Any other value shows
        // the paused text with the current stage progress.
        if (record.getBurnInfo().getBurnTime() == BurnSchedule.fourthThreshold) {
            myBurnTvNotStart.setVisibility(View.VISIBLE);
            myBurnTvNowPause.setVisibility(View.GONE);
        } else {
            myBurnTvNotStart.setVisibility(View.GONE);
            myBurnTvNowPause.setVisibility(View.VISIBLE);
            updateBurnProgress();
        }
        String deviceId = "default";
        if (N2Application.getInstance().getDeviceInfo() != null) {
            deviceId = N2Application.getInstance().getDeviceInfo().getDeviceId();
        }
        long exit_time = (long) SharedPrefs.getInstance().get(this, "burn_exit_time" + deviceId, 0L);
        // A zero exit stamp means the screen was not left through onBackPressed since the last
        // restore. Any stored remainder is then cleared, so a stale rest is not resumed.
        if (exit_time == 0) {
            SharedPrefs.getInstance().put(this, "burn_rest_left" + deviceId, 0);
            return;
        }
        // Resetting the stamp makes each exit count once. A second restore without a new back
        // press takes the zero branch above.
        SharedPrefs.getInstance().put(this, "burn_exit_time" + deviceId, 0L);
        Logger2.traceTagged("KAI_EXIT_ENTER", exit_time + "");
        int diff = (int) ((System.currentTimeMillis() - exit_time) / 1000);
        Logger2.traceTagged("KAI_EXIT_DIFFERENCE", "退出界面" + diff + "秒");//退出的时间
        // The default of -1 means no remainder was saved. Since diff is never negative for a past
        // stamp, it exceeds -1 and the remainder is cleared.
        int rest_left = (int) SharedPrefs.getInstance().get(this, "burn_rest_left" + deviceId, -1);
        Logger2.traceTagged("KAI_EXIT_REST", "煲机休息剩余" + rest_left + "秒");
        // Example: 600 rest seconds were left and the user was away 200 seconds, so n is 400 and
        // the rest ends 400000 ms from now. Away for 700 seconds, the rest is treated as finished
        // and cleared.
        if (diff > rest_left) {
            SharedPrefs.getInstance().put(this, "burn_rest_left" + deviceId, 0);
        } else {
            int n = rest_left - diff;
            Logger2.traceTagged("KAI_EXIT_TRUE_REST", "时间抵消后，煲机休息剩余" + n + "秒");
            if (n > 0) {
                restEndTime = System.currentTimeMillis() + n * 1000;
                // The rest UI and the stop are applied only when a controller exists. restEndTime
                // is still set either way.
                if (burnController != null) {
                    myBurnTvNowRest.setVisibility(View.VISIBLE);
                    burnController.stopBurning();
                    if (handler != null) {
                        myBurnStartBtn.setEnabled(false);
                        myBurnTvNowPause.setVisibility(View.GONE);
                        myBurnTvNotStart.setVisibility(View.GONE);
                        myBurnStartBtn.setBackgroundResource(R.drawable.my_burn_img_start_btn_unable);
                        myBurnTitle.setText(getResources().getString(R.string.my_burn_rest));
                        myBurnTvNowRestTime.setVisibility(View.VISIBLE);
                        handler.removeMessages(1);
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    /**
     * Computes completion within the current stage from the controller's remaining seconds.
     * BurnSchedule maps those seconds to a stage index and to an offset within that stage.
     */
    private void updateBurnProgress() {//根据时机更新燃烧进度
        //根据剩余时间获取当前煲机等级
        int currentLevel = BurnSchedule.getInstance(this).getLevel(burnController.getRemainingSeconds());
        float curr = Long.valueOf(BurnSchedule.getInstance(this).getOffset(burnController.getRemainingSeconds())).floatValue();
        float total = 0;
        String tipsTemplate = getResources().getString(R.string.my_burn_now_pause_level5);
        // Each stage spans the gap between two thresholds: stage 0 runs from fourth to third, and
        // stage 3 runs from first down to zero. The stage also picks the pause-tip template and
        // the "n of 4" label.
        switch (currentLevel) {
            case 0:
                total = Long.valueOf(BurnSchedule.fourthThreshold - BurnSchedule.thirdThreshold).floatValue();
                tipsTemplate = getResources().getString(R.string.my_burn_now_pause_level5);
                myBurnTvDoing.setText(getResources().getString(R.string.my_burning_1_4));
                break;
            case 1:
                total = Long.valueOf(BurnSchedule.thirdThreshold - BurnSchedule.secondThreshold).floatValue();
                tipsTemplate = getResources().getString(R.string.my_burn_now_pause_level6);
                myBurnTvDoing.setText(getResources().getString(R.string.my_burning_2_4));
                break;
            case 2:
                total = Long.valueOf(BurnSchedule.secondThreshold - BurnSchedule.firstThreshold).floatValue();
                tipsTemplate = getResources().getString(R.string.my_burn_now_pause_level7);
                myBurnTvDoing.setText(getResources().getString(R.string.my_burning_3_4));
                break;
            case 3:
                total = Long.valueOf(BurnSchedule.firstThreshold).floatValue();
                tipsTemplate = getResources().getString(R.string.my_burn_now_pause_level8);
                myBurnTvDoing.setText(getResources().getString(R.string.my_burning_4_4));
                break;
            default:
                break;
        }
        // The percent falls as curr grows, so curr is read as the part of the stage still to go.
        // Example: total 3600 and curr 900 give 100 - 25 = 75.
        float percent = (100 - (curr / total) * 100);
        // Zero remaining seconds means the whole burn is done. The start button is disabled, and
        // only the finished text and the disabled button stay visible.
        if (burnController.getRemainingSeconds() == 0) {
            myBurnTvNowPause.setText(getResources().getString(R.string.my_burn_done));
            myBurnTvNowPause.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            myBurnTitle.setText(getResources().getString(R.string.my_burn_auto));
            myBurnStartBtn.setEnabled(false);
            myBurnStartBtn.setBackgroundResource(R.drawable.my_burn_img_start_btn_unable);
            hideViews(myBurnTvDoing, myBurnTvDoingPercent, myBurnTvDoingTips, myBurnStopBtn);
            showViews(myBurnStartBtn, myBurnTvNowPause);
        } else {
            myBurnTvNowPause.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            myBurnTvNowPause.setText(String.format(tipsTemplate, String.format(getResources().getString(R.string.my_burn_doing_format), percent) + "%"));
        }
        // Example: curr 3725 gives hours 1 and mins (3725 - 3600) / 60 = 2, so the text reads 1
        // hour and 2 mins.
        int hours = (int) (curr / 3600);
        int mins = (int) ((curr - (hours * 3600)) / 60);
        if (mins == 0) {//不足1分钟，显示1分钟
            mins = 1;
        }
        String stringHours = getString(R.string.burn_text_hours);
        String stringMins = getString(R.string.burn_text_mins);
        // The singular swap only changes strings that contain the English words "hours" or "mins".
        // Other translations pass through unchanged.
        if (hours < 2) {
            if (stringHours.contains("hours")) {
                stringHours = stringHours.replace("hours", "hour");
            }
        }
        if (mins < 2) {
            if (stringMins.contains("mins")) {
                stringMins = stringMins.replace("mins", "min");
            }
        }
        String time;
        // Hours are omitted entirely when zero, so short remainders show minutes only.
        if (hours > 0) {
            time = hours + stringHours + mins + stringMins;
        } else {
            time = mins + stringMins;
        }
        myBurnTvDoingTips.setText(String.format(getResources().getString(R.string.my_burn_doing_tips), time));
        myBurnTvDoingPercent.setText(String.format("%s%%", String.format(getResources().getString(R.string.my_burn_doing_format), percent)));
        myBurnProgress.setCurrent(percent);
    }

    /**
     * The listener keeps the UI and isBurning in step with the controller, and runs the rest-mark
     * logic on every progress update.
     */
    private void registerBurnListener() {//监听燃烧状态
        if (burnController == null) return;
        String deviceId = "default";
        if (N2Application.getInstance().getDeviceInfo() != null) {
            deviceId = N2Application.getInstance().getDeviceInfo().getDeviceId();
        }
        // The device id is copied to a final local so the anonymous listener can build its
        // SharedPrefs keys from it.
        final String finalDeviceId = deviceId;
        burnController.setProgressListener(new KeyboardCallback() {
            @Override
            public void onProgress(long progress) {
                updateBurnProgress();
                long restStartTime = (long) SharedPrefs.getInstance().get(MyBurnMainActivity.this, "burn_rest_start" + finalDeviceId, 0L);
                // Example: with no mark stored (0), progress 10000 stores the mark 10000 - 7200 =
                // 2800. Later values of 2800 or more keep it, and the value 2800 itself starts the
                // rest.
                if (progress >= restStartTime && restStartTime != 0) {
                    // A rest starts only on an exact match. Once progress is below the mark, the
                    // else branch moves the mark another 7200 (120 in debug) below the current
                    // value.
                    if (progress == restStartTime) {
                        if (N2Application.getInstance().isDebug()) {
                            restEndTime = System.currentTimeMillis() + 60 * 1000;
                        } else {
                            restEndTime = System.currentTimeMillis() + 20 * 60 * 1000;
                        }
                        if (burnController != null) {
                            myBurnTvNowRest.setVisibility(View.VISIBLE);
                            burnController.stopBurning();
                            if (handler != null) {
                                myBurnStartBtn.setEnabled(false);
                                myBurnStartBtn.setBackgroundResource(R.drawable.my_burn_img_start_btn_unable);
                                myBurnTitle.setText(getResources().getString(R.string.my_burn_rest));
                                myBurnTvNowRestTime.setVisibility(View.VISIBLE);
                                handler.removeMessages(1);
                                handler.sendEmptyMessage(1);
                            }
                        }
                    }
                } else {
                    // Reached when no mark is stored yet or progress has passed below the old
                    // mark.
                    if (N2Application.getInstance().isDebug()) {
                        SharedPrefs.getInstance().put(MyBurnMainActivity.this, "burn_rest_start" + finalDeviceId, progress - 120);
                    } else {
                        SharedPrefs.getInstance().put(MyBurnMainActivity.this, "burn_rest_start" + finalDeviceId, progress - 7200);
                    }
                }
            }

            @Override
            public void onClosed() {
                // A rest also stops the burn and lands here. The rest title is kept in that case,
                // so it is not replaced by the idle title.
                isBurning = false;
                if (myBurnTvNowRest.getVisibility() != View.VISIBLE) {
                    myBurnTitle.setText(getResources().getString(R.string.my_burn_auto));
                }
                showIdleUi();
            }

            @Override
            public void onStateChanged(boolean isOpen) {
                // onStateChanged and onResult both treat the burn as running and switch to the
                // burning layout, whatever their argument.
                isBurning = true;
                showBurningUi();
                myBurnTitle.setText(getResources().getString(R.string.my_burn_ing));
            }

            @Override
            public void onResult(boolean isSuccess) {
                isBurning = true;
                showBurningUi();
                myBurnTitle.setText(getResources().getString(R.string.my_burn_ing));
            }

            @Override
            public void onCancel() {
                // Clears the running flag and stops the countdown ticks, but leaves the views as
                // they are.
                isBurning = false;
                handler.removeMessages(1);
            }
        });
    }


    /**
     * Refuses to start once no seconds remain. It does nothing if a burn is already running, and
     * any exception from the controller becomes a generic error message.
     */
    private void startBurn() {
        if (burnController == null) return;
        if (burnController.getRemainingSeconds() <= 0) {
            makeText(getResources().getString(R.string.burn_completed));
            return;
        }
        try {
            if (!isBurning) {//是否正在燃烧
                burnController.adjustVolume();
                // A negative level read at connection time means a fresh start. Otherwise the
                // saved burn is resumed; both paths sync the level first.
                if (burnLevel < 0) {
                    burnController.syncBurnLevel();
                    burnController.startBurning();
                } else {
                    burnController.syncBurnLevel();
                    burnController.resumeBurning();
                }
            }
        } catch (Exception e) {
            makeText(getResources().getString(R.string.known_error));
        }
    }

    /**
     * Acts only while burning. The volume is adjusted before stopping, as in startBurn.
     */
    private void pauseBurn() {
        if (isBurning) {
            burnController.adjustVolume();
            burnController.stopBurning();
        }
    }

    /**
     * The rest notice and countdown are hidden too, so a resumed burn clears any leftover rest
     * display.
     */
    private void showBurningUi() {
        hideViews(myBurnTvNotStart, myBurnTvNowPause, myBurnStartBtn, myBurnTvNowRest, myBurnTvNowRestTime);
        showViews(myBurnTvDoing, myBurnTvDoingPercent, myBurnTvDoingTips, myBurnStopBtn);
    }

    /**
     * The paused text is suppressed while the rest notice is visible so the two do not overlap.
     */
    private void showIdleUi() {
        if (myBurnTvNowRest.getVisibility() != View.VISIBLE) {
            myBurnTvNowPause.setVisibility(View.VISIBLE);
        }
        myBurnStartBtn.setVisibility(View.VISIBLE);
        hideViews(myBurnStopBtn, myBurnTvDoingTips, myBurnTvDoingPercent, myBurnTvDoing);
    }

    /**
     * Undoes the disabled look set when a rest began or the burn finished.
     */
    private void enableStartButton() {
        myBurnStartBtn.setEnabled(true);
        myBurnStartBtn.setBackgroundResource(R.drawable.my_burn_img_start_btn_enable);
    }

    /**
     * Called on every tick. While a rest runs, it saves the seconds left, draws them as seconds or
     * minutes:seconds, and at zero ends the rest and resumes the burn. With no rest, it stops the
     * ticks and re-enables start.
     */
    private void updateRestCountdown() {
        if (restEndTime > 0) {
            long restMillis = restEndTime - System.currentTimeMillis();
            int restTime = (int) (restMillis / 1000);
            String deviceId = "default";
            if (N2Application.getInstance().getDeviceInfo() != null) {
                deviceId = N2Application.getInstance().getDeviceInfo().getDeviceId();
            }
            // Saved on every tick so restoreRestState can pick up the remainder after the user
            // leaves and comes back.
            SharedPrefs.getInstance().put(MyBurnMainActivity.this, "burn_rest_left" + deviceId, restTime);
            Logger2.warn(getPackageName(), restTime + "");
            int min = restTime / 60;
            if (min < 0) {
                min = 0;
            }
            // Minutes are clamped to 0..20, the longest rest this screen sets.
            if (min > 20) {
                min = 20;
            }
            if (restTime < 0) {
                restTime = 0;
            }
            // Under a minute, only zero-padded seconds are shown. Example: 7 seconds shows "07".
            if (min == 0 && restTime < 60) {
                myBurnTvNowRestTime.setText(String.format(this.getString(R.string.burning_rest_left_sec), restTime < 10 ? "0" + restTime : restTime + ""));
                // At zero the ticks are cleared and restEndTime becomes -1, which also stops the
                // handler from re-posting. The burn is then stopped and resumed, syncing the level
                // first when it is negative.
                if (restTime == 0) {
                    // 清除消息队列
                    if (handler != null) {
                        handler.removeMessages(1);
                    }
                    if (burnController != null) {
                        restEndTime = -1;
                        burnController.stopBurning();
                        if (burnController.getBurnLevel() < 0) {
                            burnController.syncBurnLevel();
                            burnController.resumeBurning();
                        } else {
                            burnController.resumeBurning();
                        }
                        enableStartButton();
                    }
                }
            } else {
                // Example: 754 seconds gives min 12 and sec 754 - 720 = 34, shown as "12" and
                // "34". 65 seconds gives "01" and "05".
                myBurnTvNowRestTime.setText(String.format(this.getString(R.string.burning_rest_left_min), (min < 10 ? "0" + min : min + ""), (restTime - min * 60 < 10 ? "0" + (restTime - min * 60) : restTime - min * 60 + "")));
            }
        } else {
            if (handler != null) {
                handler.removeMessages(1);
            }
            enableStartButton();
        }
    }

    /**
     * Leaving is blocked while burning. Otherwise the exit time is stamped per device, so
     * restoreRestState can subtract the time away from the saved rest remainder.
     */
    @Override
    public void onBackPressed() {
        if (isBurning) {
            makeText(getResources().getString(R.string.burn_now));
        } else {
            String deviceId = "default";
            if (N2Application.getInstance().getDeviceInfo() != null) {
                deviceId = N2Application.getInstance().getDeviceInfo().getDeviceId();
            }
            long currentTimeMillisecond = System.currentTimeMillis();
            SharedPrefs.getInstance().put(this, "burn_exit_time" + deviceId, currentTimeMillisecond);
            Logger2.traceTagged("KAI_EXIT", currentTimeMillisecond + "");
            super.onBackPressed();
        }
    }
}

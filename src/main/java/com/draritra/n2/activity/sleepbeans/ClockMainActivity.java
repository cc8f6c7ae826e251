/*
 * Shows the alarm clocks held in the application's device list in a swipeable RecyclerView.
 * Swiping removes a clock, toggling flips its paired flag, tapping opens AddNewClockActivity to
 * edit it, and the add button opens the same screen for a new clock. clocks is a snapshot copy of
 * the shared list, and adapter positions index into it; fetchClocks refills it on create, on
 * resume, after a successful add and after a removal. Removing or toggling a clock is followed by
 * AlarmScheduler.rescheduleAll. On create, the activity warns when notifications are disabled.
 */
package com.draritra.n2.activity.sleepbeans;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.activity.sleepbeans.alarm.AlarmScheduler;
import com.draritra.n2.application.N2Application;
import com.draritra.equalizer.view.NotifyDialog;
import com.draritra.equalizer.view.VerdictDialog;
import com.draritra.n2.view.swipe.ClockAlarmAdapter;
import com.draritra.n2.view.swipe.LayoutListAdapter;
import com.draritra.n2.view.swipe.SwipeBuilder;
import com.priderio.common.Logger2;
import com.priderio.device.DeviceRecord;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.List;

public class ClockMainActivity extends N2BaseActivity implements ClockAlarmAdapter.ItemToggleListener, ClockAlarmAdapter.ItemClickListener, LayoutListAdapter.SlideListener {

    @BindView(R.id.clockList)
    RecyclerView clockList;
    @BindView(R.id.clock_toolbar)
    Toolbar clockToolbar;

    private String ringtoneUriString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clock_main_activity);
        ButterKnife.bind(this);
        setSupportActionBar(clockToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        //set default ring
        ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        ringtoneUriString=ringtoneUri.toString();

        // Must run before any refresh, because fetchClocks feeds clockAdapter. onResume always
        // comes after onCreate, so the adapter exists by then.
        setupClockList();
        checkNotificationPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshClockList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Adapter positions index this copy, so it must be refilled whenever the shared list changes.
     */
    List<DeviceRecord> clocks = new ArrayList<>();


    private ClockAlarmAdapter clockAdapter;

    private void setupClockList() {
        LinearLayoutManager listLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        clockList.setLayoutManager(listLayoutManager);

        clockAdapter = new ClockAlarmAdapter(this);
        clockAdapter.setSlideListener(this);
        clockAdapter.setToggleListener(this);
        clockAdapter.setClickListener(this);
        clockList.setAdapter(clockAdapter);
        // The swipe builder handed to the adapter is presumably what produces the onSlide
        // callbacks.
        SwipeBuilder swipeBuilder=SwipeBuilder.forRecyclerView(clockList);
        clockAdapter.setSwipeBuilder(swipeBuilder);
        refreshClockList();
    }

    private void refreshClockList() {

        Logger2.traceTagged("LEO_CLOCK", "in list");
        fetchClocks();

    }

    private boolean isNotificationPermissionGranted(Context context) {
        boolean areNotificationsEnabled = false;
        try {
            areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areNotificationsEnabled;
    }

    private void checkNotificationPermission() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The check runs only on Android O and later. The dialog cannot be dismissed by back or an
        // outside touch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
            manager.getNotificationChannel("0x102");
            if (!this.isNotificationPermissionGranted(N2Application.getInstance())) {
                NotifyDialog.create();
                VerdictDialog dialog = new VerdictDialog(this);
                dialog.showVerdict(getString(R.string.sleepbeans_clock_permission), getString(R.string.cancel), getString(R.string.to_open_gps));
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCallback(new VerdictDialog.VerdictCallback() {

                    @Override
                    public void onFirstClick() {

                    }

                    @Override
                    public void onSecondClick() {
                        openAppNotificationSettings();
                    }
                });
                dialog.show();
            }
        }
    }

    private void openAppNotificationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000 is the request code used by the add button. A result without addSuccess leaves the
        // list alone until the next onResume.
        if (resultCode == RESULT_OK && requestCode == 2000 && data != null) {
            boolean isAddSuccessful = data.getBooleanExtra("addSuccess", false);
            if (isAddSuccessful) {
                refreshClockList();
            }
        }
    }

    @OnClick(R.id.clock_main_add)
    public void onViewClicked() {
        Intent intent = new Intent(this, AddNewClockActivity.class);
        startActivityForResult(intent, 2000);
    }

    Uri ringtoneUri;

    @Override
    public void onSlide(int position) {
        // The adapter position is turned into the clock's creation timestamp, which serves as its
        // id.
        removeClockById(clocks.get(position).getTimestamp());
    }

    @Override
    public void onToggle(int position) {
        DeviceRecord clock = clocks.get(position);
        // addAll copied references, so this object is also the one in the shared list. The flip is
        // visible there before persistClock runs.
        clock.setPaired(!clock.isPaired());
        persistClock(clock);
        clockAdapter.notifyItemChanged(position);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent=new Intent(this, AddNewClockActivity.class);
        intent.putExtra("clock",clocks.get(position));
        // Started without a result, so the list picks up any changes through onResume when the
        // user comes back.
        startActivity(intent);
    }

    private void removeClockById(long id) {
        // Removal is bracketed by rescheduleAll(true) and rescheduleAll(false), as in
        // AddNewClockActivity.saveAndScheduleClock.
        AlarmScheduler.getInstance().rescheduleAll(true);
        // Removes every record with that timestamp, including duplicates.
        N2Application.getInstance().deviceList.removeIf(clock -> clock.getTimestamp() == id);
        AlarmScheduler.getInstance().rescheduleAll(false);
        fetchClocks();
    }

    private void persistClock(DeviceRecord clock) {
        List<DeviceRecord> saved = N2Application.getInstance().deviceList;
        for (int i = 0; i < saved.size(); i++) {
            // Replaces every matching entry. If nothing matches, the list is unchanged but
            // rescheduling still runs.
            if (saved.get(i).getTimestamp() == clock.getTimestamp()) {
                saved.set(i, clock);
            }
        }
        AlarmScheduler.getInstance().rescheduleAll(false);
    }

    private void fetchClocks() {
        // Cleared and refilled rather than replaced, so the adapter keeps holding the same list
        // object.
        clocks.clear();
        clocks.addAll(N2Application.getInstance().deviceList);
        clockAdapter.setItems(clocks);
    }

}

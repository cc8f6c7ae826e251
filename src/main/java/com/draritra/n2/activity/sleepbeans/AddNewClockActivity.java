/*
 * Lets the user create or edit an alarm clock through hour and minute wheels, a checkbox, and
 * three rows that open the repeat, name and ring screens, whose results come back through
 * onActivityResult. When started with a "clock" extra, it fills the form from that DeviceRecord.
 * The record packs a clock into strings: the name goes in model, the repeat label and day indices
 * in name, the ring URI and title in serial number, and "HH:mm" in address. Tapping finish checks
 * notification permission first. It then adds a new record to the application's shared device list
 * between two rescheduling calls and returns addSuccess to the caller.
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
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.n2.activity.BaseActivity.N2BaseActivity;
import com.draritra.n2.activity.sleepbeans.alarm.AlarmScheduler;
import com.draritra.n2.adapter.RepeatAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.equalizer.view.VerdictDialog;
import com.draritra.equalizer.view.WheelPicker;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.device.DeviceRecord;
import com.priderio.life.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AddNewClockActivity extends N2BaseActivity {
    @BindView(R.id.add_new_toolbar)
    Toolbar addNewToolbar;
    @BindView(R.id.repeat_tv)
    TextView repeatTv;
    @BindView(R.id.name_tv)
    TextView nameTv;
    @BindView(R.id.ring_tv)
    TextView ringTv;
    @BindView(R.id.later_open_img)
    CheckBox laterOpenImg;
    @BindView(R.id.beans_add_picker_hour)
    WheelPicker beansAddPickerHour;
    @BindView(R.id.beans_add_picker_minute)
    WheelPicker beansAddPickerMinute;
    @BindView(R.id.clock_title)
    TextView clockTitle;

    /**
     * Set from the name screen's result. The saved name is read from nameTv, which gets the same
     * text.
     */
    private String clockName;
    /**
     * Holds the "#"-separated day indices returned by the repeat screen, such as "2#4". Null
     * stands for ring once. It is stored after "##" in the record name and handed back to the
     * repeat screen.
     */
    String repeatSuffix;

    /**
     * The default alarm sound, used again whenever the ring screen returns an empty URI.
     */
    Uri ringtoneUri;
    private String ringtoneUriString;

    /**
     * Kept current by the wheel listeners. initPicker replaces these 7:00 defaults with the
     * current time during onCreate.
     */
    private int hour = 7, minute = 0;

    /*note: repeat day indices into weekdayNames
     * 1 - Sunday
     * 2 - monday
     * 3 - tuesday
     * 4 - wednesday
     * 5 - thursday
     * 6 - friday
     * 7 - saturday
     * */
    String[] weekdayNames;
    /**
     * Indices parsed from each repeat result are appended here.
     */
    ArrayList<Integer> selectedRepeatDays=new ArrayList<>();

    /**
     * Non-null only when an existing clock was passed in. In that case isEditing is true.
     */
    DeviceRecord clock;
    boolean isEditing=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_new_clock_activity);
        ButterKnife.bind(this);
        setSupportActionBar(addNewToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("");
        }
        // Runs before the intent is read, so an edited clock's saved time replaces the
        // current-time wheel positions that initPicker sets.
        setupWheelPickers();
        Logger2.traceTagged("LEO_DATE",Calendar.getInstance().get(Calendar.DAY_OF_WEEK)+"");
        Serializable clockSerializable = getIntent().getSerializableExtra("clock");
        if(clockSerializable!=null) {
            clock = (DeviceRecord) clockSerializable;
            nameTv.setText(clock.getModel());
            laterOpenImg.setChecked(clock.isEnabled());
            // Only names that contain "##" carry repeat and ring parts. For example, name
            // "Monday##2" gives a suffix of "2", and serial "uri##Bell" puts "Bell" on the ring
            // row.
            if(clock.getName().split("##").length>1) {
                repeatTv.setText(RepeatAdapter.Companion.buildRepeatLabel(N2Application.getInstance(), clock.getName()));
                repeatSuffix = clock.getName().split("##")[1];
                ringTv.setText(clock.getSerialNumber().split("##")[1]);
            }
            // An address of "07:05" gives positions 7 and 5, which equal the values because the
            // wheel lists start at 0.
            beansAddPickerHour.setCurrentPosition(Integer.parseInt(clock.getAddress().split(":")[0]));
            beansAddPickerMinute.setCurrentPosition(Integer.parseInt(clock.getAddress().split(":")[1]));
            isEditing=true;
            clockTitle.setText(getString(R.string.sleepbeans_clock_edit));
        }

        //set default ring to selected ring
        ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        ringtoneUriString=ringtoneUri.toString();

        // Slot 0 is left empty so that day indices 1 to 7 index the names directly.
        weekdayNames = new String[]{"",getString(R.string.sleepbeans_sunday),getString(R.string.sleepbeans_monday),getString(R.string.sleepbeans_tuesday),getString(R.string.sleepbeans_wednesday),getString(R.string.sleepbeans_thursday),getString(R.string.sleepbeans_friday),getString(R.string.sleepbeans_saturday)};
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();
        }

        // Returns true for every item, not only home.
        return true;
    }

    private void setupWheelPickers() {
        final List<Integer> hours = new ArrayList<>();
        // Holds the 24 values 0 to 23, so a wheel position equals its hour.
        for (int i = 0; i <24; i++)
            hours.add(i);

        beansAddPickerHour.setDataList(hours);
        initPicker(beansAddPickerHour);

        beansAddPickerHour.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelChanged(Integer item, int position) {
                Logger2.traceTagged("LEO_PICKER",item+"");
                hour=hours.get(position);
            }
        });

        final List<Integer> minutes = new ArrayList<>();
        for (int i = 0; i <60; i++)
            minutes.add(i);

        beansAddPickerMinute.setDataList(minutes);
        initPicker(beansAddPickerMinute);
        beansAddPickerMinute.setOnWheelChangeListener(new WheelPicker.OnWheelChangeListener() {
            @Override
            public void onWheelChanged(Integer item, int position) {
                Logger2.traceTagged("LEO_PICKER",item+"");
                minute=minutes.get(position);
            }
        });
    }

    private void initPicker(WheelPicker picker) {

        Calendar currentCalendar=Calendar.getInstance();
        // Both wheels call this, and each call resets both fields to the current time.
        hour=currentCalendar.get(Calendar.HOUR_OF_DAY);
        minute=currentCalendar.get(Calendar.MINUTE);

        picker.setTextColor(getResources().getColor(R.color.black));
        picker.setSelectedItemTextColor(getResources().getColor(R.color.textcolor3));
        picker.setCurtainColor(0x00000000);
        picker.setCurtainBorderColor(getResources().getColor(R.color.color_3f000000));
        picker.setShowCurtain(false);
        picker.setShowCurtainBorder(true);
        // The identity check picks the hour or the minute value for whichever wheel is being set
        // up.
        picker.setCurrentPosition(picker==beansAddPickerHour?hour:minute);
        picker.setCyclic(true);
        picker.setSelectedItemTextSize(getResources().getDimensionPixelSize(R.dimen.WheelItemTextSize));
    }

    private void openNotificationSettings() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            startActivity(intent);
        }
    }

    private void saveAndScheduleClock() {
        // The saved list changes between rescheduleAll(true) and rescheduleAll(false).
        // ClockMainActivity uses the same bracketing when it removes a clock.
        AlarmScheduler.getInstance().rescheduleAll(true);
        this.saveClock();
        AlarmScheduler.getInstance().rescheduleAll(false);
    }

    @OnClick
    public void onViewClicked(View view) {
        switch (view.getId()) {
            //return create alarm result to ClockMainActivity to finish self
            case R.id.add_new_finish:
                // 检查通知权限
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                // The check runs only on Android O and later. Older versions save directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager != null) {
                    manager.getNotificationChannel("0x102");
                    // Returns without saving when notifications are off. The user must enable them
                    // and tap finish again.
                    if (!this.isNotificationPermissionGranted(N2Application.getInstance())) {
                        VerdictDialog dialog = new VerdictDialog(this);
                        dialog.showVerdict(getString(R.string.sleepbeans_clock_permission), getString(R.string.cancel), getString(R.string.to_open_gps));
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCallback(new VerdictDialog.VerdictCallback() {

                            @Override
                            public void onFirstClick() {

                            }

                            // The first button only closes the dialog. The second opens this app's
                            // notification settings.
                            @Override
                            public void onSecondClick() {
                                openNotificationSettings();
                            }
                        });
                        dialog.show();
                        return;
                    }
                }

                // Saves before setting the result, so ClockMainActivity sees the new clock when it
                // refreshes on addSuccess.
                saveAndScheduleClock();
                Intent intent = new Intent();
                intent.putExtra("addSuccess", true);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.repeat_base:
                Intent repeatIntent = new Intent(this, KTClockRepeatActivity.class);
                // Sends the current suffix, which is null when the clock rings once.
                repeatIntent.putExtra("repeat", repeatSuffix);
                // Request codes 1000, 1001 and 1002 pick the matching branch in onActivityResult.
                startActivityForResult(repeatIntent, 1000);
                break;
            case R.id.name_base:
                Intent nameIntent = new Intent(this, KTClockNameActivity.class);
                nameIntent.putExtra("name", nameTv.getText().toString());
                startActivityForResult(nameIntent, 1001);
                break;
            case R.id.ring_base:
                Intent ringIntent = new Intent(this, KTClockRingActivity.class);
                ringIntent.putExtra("ring", ringTv.getText().toString());
                startActivityForResult(ringIntent, 1002);
                break;
        }
    }

    private boolean isNotificationPermissionGranted(Context context) {
        boolean areNotificationsEnabled = false;
        try {
            // Any exception yields false, which counts as disabled and blocks saving.
            areNotificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areNotificationsEnabled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //receive the returning result from KTClockRepeatActivity
            case 1000:
                if (resultCode == RESULT_OK && data != null) {
                    try
                    {
                        // A result of "2#4" splits into "2" and "4". A null extra throws here, and
                        // an empty string fails in parseInt. Both fall to the catch, which shows
                        // ring once and clears the suffix.
                        String[] weekdayIndices =  data.getStringExtra("repeat").split("#");
                        repeatSuffix=data.getStringExtra("repeat");
                        for(String weekdayIndex:weekdayIndices)
                            selectedRepeatDays.add(Integer.parseInt(weekdayIndex));
                        updateRepeatText(weekdayIndices);
                    }catch (Exception e)
                    {
                        repeatTv.setText(R.string.sleepbeans_ring_once);
                        repeatSuffix=null;
                    }
                }
                break;
            //receive the returning result from KTClockNameActivity
            case 1001:
                if (resultCode == RESULT_OK && data != null) {
                    clockName = data.getStringExtra("message");
                    nameTv.setText(clockName);
                }
                break;
            //receive the returning result from KTClockRingActivity
            case 1002:
                if (resultCode == RESULT_OK && data != null) {
                    ringtoneUriString = data.getStringExtra("ring");
                    // An empty or null ring falls back to the default alarm URI and leaves the
                    // ring label unchanged.
                    if(TextUtils.isEmpty(ringtoneUriString)) {
                        ringtoneUriString=ringtoneUri.toString();
                    }
                    else
                        ringTv.setText(data.getStringExtra("text"));
                }
                break;
        }
    }

    //update the repeat text
    private void updateRepeatText(String[] weekdayIndices) {
        try {
            StringBuilder repeatWords = new StringBuilder();
            for (int i=0;i<weekdayIndices.length;i++) {
                // An index outside 1 to 7 throws and is caught below, which shows ring once while
                // repeatSuffix keeps the new value.
                repeatWords.append(weekdayNames[Integer.parseInt(weekdayIndices[i])]);
                repeatWords.append(i == weekdayIndices.length - 1 ? "" : "、");
            }
            // For "2#4" the text becomes the Monday and Wednesday names joined by "、", followed by
            // "##2#4". That full string goes to buildRepeatLabel.
            repeatWords.append("##");
            repeatWords.append(repeatSuffix);
            repeatTv.setText(RepeatAdapter.Companion.buildRepeatLabel(N2Application.getInstance(), repeatWords.toString()));
        }
        catch (Exception e){
            repeatTv.setText(R.string.sleepbeans_ring_once);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void saveClock() {
        // This flag is set before the editing check, so it becomes true on every finish.
        SharedPrefs.getInstance().put(N2Application.getInstance(),"has_add_clock",true);
        // Only new clocks are added. An edited clock's existing record is not touched here.
        if(!isEditing) {
            DeviceRecord clock=new DeviceRecord();
            // The creation time also serves as the id that ClockMainActivity matches when it
            // removes or replaces a clock.
            clock.setTimestamp(System.currentTimeMillis());
            clock.setModel(nameTv.getText().toString().trim());
            clock.setPaired(true);
            clock.setEnabled(laterOpenImg.isChecked());
            clock.setSerialNumber(ringtoneUriString+"##"+ringTv.getText().toString());
            // Pads single digits: hour 7 and minute 5 give "07:05".
            clock.setAddress(((hour<10?"0"+hour:hour)+":"+(minute<10?"0"+minute:minute)));
            // When repeatSuffix is null, string concatenation writes "null" after the separator.
            clock.setName(repeatTv.getText().toString() + "##" + repeatSuffix);
            String millisText =String.valueOf(System.currentTimeMillis());
            // Keeps the last three digits of the current millis, so a value ending in 045 gives
            // 45. The range is 0 to 999.
            clock.setVersion(Integer.parseInt(millisText.substring(millisText.length()-3)));
            N2Application.getInstance().deviceList.add(clock);
        }
    }

}

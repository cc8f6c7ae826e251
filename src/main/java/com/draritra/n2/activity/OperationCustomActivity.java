/*
 * Lets the user choose what a headset does on a double tap and on a triple tap, each from a list
 * of four entries, and keeps the screen in step with the device. Once the service connects, the
 * current double-tap setting is queried and a delayed handler message queries the triple-tap
 * setting. ESS6001T uses BLE commands, ESS3001T and ESS3001P use FrameBuilder frames over SPP, and
 * every other product uses CommandBuilder frames over SPP. Replies arrive as local broadcasts; the
 * receiver turns them into handler messages 1 and 2, which save the chosen index, fill the labels
 * and re-mark the list entries. Tapping an entry only sends a set command, and the screen changes
 * once the device's reply comes back.
 */
package com.draritra.n2.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draritra.n2.adapter.OperationCustomAdapter;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.CommandBuilder;
import com.draritra.n2.analytics.DeviceImages;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.n2_ble.bluetooth.ble.CmdContent;
import com.draritra.n2.utils.DeviceUtils;
import com.draritra.n2.utils.ExpandToggle;
import com.draritra.n2.utils.FrameBuilder;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Both lists are measured once and then hidden, and tapping a header row expands one list while
 * collapsing the other. The touch switch row is shown only for ES603 with a firmware version code
 * above 1048.
 */
public class OperationCustomActivity extends BaseActivity.N2BaseActivity {
    /**
     * Divider view handed to every ExpandToggle call along with the list being toggled.
     */
    @BindView(R.id.view_s)
    View line;
    @BindView(R.id.headset)
    ImageView operationHeadsetImg;
    @BindView(R.id.double_click)
    TextView touchButton;
    @BindView(R.id.double_click_on_off)
    CheckBox touchSwitch;
    @BindView(R.id.rv_double_click_action)
    RecyclerView operationDClickRv;
    @BindView(R.id.rv_triple_click_action)
    RecyclerView operationTClickRv;
    @BindView(R.id.icon_double_click_action_l)
    ImageView operationDClickChooseLIcon;
    @BindView(R.id.icon_triple_click_action_l)
    ImageView operationTClickChooseLIcon;
    @BindView(R.id.text_double_click_action_l)
    TextView  operationDClickChooseLTv;
    @BindView(R.id.text_triple_click_action_l)
    TextView  operationTClickChooseLTv;
    @BindView(R.id.icon_double_click_action_r)
    ImageView operationDClickChooseRIcon;
    @BindView(R.id.icon_triple_click_action_r)
    ImageView operationTClickChooseRIcon;
    @BindView(R.id.text_double_click_action_r)
    TextView  operationDClickChooseRTv;
    @BindView(R.id.text_triple_click_action_r)
    TextView  operationTClickChooseRTv;
    @BindView(R.id.scrollview)
    NestedScrollView operationScrollview;

    /**
     * Set from the 0x75 reply when byte 9 is 1. While it is true, header taps open neither list,
     * and the chosen-action labels are drawn at half opacity.
     */
    private        boolean                touchOn      = false;
    private        OperationCustomAdapter dClickAdapter;
    private        OperationCustomAdapter tClickAdapter;
    /**
     * Heights of the two lists as laid out before they are hidden, read in posted runnables after
     * the first layout pass. They stay 0 until then and are passed to ExpandToggle on each toggle.
     */
    private        int                    dClickHeight = 0;
    private        int                    tClickHeight = 0;
    /**
     * Created in onCreate before setupClickLists, which queues message 1 right away; every UI
     * change that follows a reply or a timed query goes through it.
     */
    private        OperationHandler       handler;
    /**
     * Index of the last triple-click choice or queried value, read by handler message 2 when it
     * runs. It must stay within 0..3 because each list holds four entries.
     */
    private        int                    selectedAction=0;
    /** Index of the last double-click choice, passed to message 1 in arg1 on the 0x64 reply. */
    private        int                    dClickSelected=0;
    /**
     * Display strings in the order play/pause, previous/next, volume and voice assistant. The same
     * list objects are handed to the adapters, and the handler rewrites their '#0'/'#1' marks in
     * place.
     */
    List<String> dClickItems=new ArrayList<>();
    List<String> tClickItems=new ArrayList<>();

    /**
     * The handler must exist before setupClickLists runs, because that method sends message 1 on
     * the spot.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operation_custom_activity);
        ButterKnife.bind(this);

        // Device replies for this screen arrive on this action; the receiver stays registered
        // until onDestroy.
        mLBM.registerReceiver(operateReceiver, new IntentFilter("action.intent.operate.set"));
        handler = new OperationHandler(this);
        bindHeadsetImage();
        setupClickLists();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLBM.unregisterReceiver(operateReceiver);
    }
    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();

        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo == null)
            return;

        // deviceInfo is captured now, so the delayed query targets the device known when the
        // service connected.
        new Handler().postDelayed(() -> syncClickSettings(deviceInfo), 100);
    }

    /**
     * Sends the double-tap query at once and schedules the triple-tap query as message 3 100 ms
     * later, so the two requests go out one after the other. Nothing is sent while mService is
     * null.
     */
    private void syncClickSettings(ScanDeviceInfo deviceInfo) {
        if (mService != null) {
            // The product type decides both the transport and the frame format: BLE for ESS6001T,
            // and SPP for all others.
            if (deviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                mService.getBleManager().sendCmd(CmdContent.getDoubleClick());
            } else if (deviceInfo.getProductType() == ProductType.ESS3001T.getType() || deviceInfo.getProductType() == ProductType.ESS3001P.getType()) {
                mService.getSppManager().send(FrameBuilder.buildCmd101Frame());
            } else {
                mService.getSppManager().send(CommandBuilder.buildDoubleClickQuery());
            }
            handler.sendEmptyMessageDelayed(3, 100);

            /* ES603 firmware above 1048 supports the touch switch */
            if (deviceInfo.getProductType() == ProductType.ES603.getType() && BluetoothClientControl.getDeviceState().getVersionCode() > 1048) {
                // Message 4 sends the buildResetOperationSetting command at 200 ms, after both
                // queries have been scheduled.
                handler.sendEmptyMessageDelayed(4, 200);

                touchButton.setVisibility(View.VISIBLE);
                touchSwitch.setVisibility(View.VISIBLE);
            }

        }
    }

    //------------------------------------------------------------------------
    // Bind headset Image
    //------------------------------------------------------------------------
    private void bindHeadsetImage() {
        // Set device image
        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        // Without device info, the image view is left as it is.
        if (deviceInfo == null)
            return;
        DeviceImages.setDeviceColorImage(operationHeadsetImg, deviceInfo);
    }

    /**
     * Fills both lists, measures and hides them, wires up the tap handlers and loads the saved
     * choices. With no device info it returns early, so the lists stay empty and no adapters are
     * created.
     */
    private void setupClickLists() {
        if (N2Application.getInstance().getDeviceInfo() == null)
            return;

        dClickItems.add(getString(R.string.operation_set_play_pause));
        dClickItems.add(getString(R.string.operation_set_last_next));
        dClickItems.add(getString(R.string.operation_set_volume_up_down));
        dClickItems.add(getString(R.string.operation_set_vioce_assistant));
        tClickItems.add(getString(R.string.operation_set_play_pause));
        tClickItems.add(getString(R.string.operation_set_last_next));
        tClickItems.add(getString(R.string.operation_set_volume_up_down));
        tClickItems.add(getString(R.string.operation_set_vioce_assistant));
        // Vertical and not reversed, so the entries appear in the order they were added.
        LinearLayoutManager mDManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        dClickAdapter= new OperationCustomAdapter(this,dClickItems);
        operationDClickRv.setLayoutManager(mDManager);
        operationDClickRv.setAdapter(dClickAdapter);
        // Posting waits for the first layout, so getHeight returns the laid-out height. The list
        // is hidden only after that reading, because a GONE view would measure 0.
        operationDClickRv.post(new Runnable() {
            @Override
            public void run() {
                dClickHeight = operationDClickRv.getHeight();
                operationDClickRv.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager mTManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tClickAdapter= new OperationCustomAdapter(this,tClickItems);
        operationTClickRv.setLayoutManager(mTManager);
        operationTClickRv.setAdapter(tClickAdapter);
        operationTClickRv.post(new Runnable() {
            @Override
            public void run() {
                tClickHeight = operationTClickRv.getHeight();
                operationTClickRv.setVisibility(View.GONE);
            }
        });

        // A double-tap pick is not shown locally. It records the position in dClickSelected and
        // sends a set command; the labels update only when a 0x64 reply with a nonzero byte 9
        // arrives.
        dClickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
                if (deviceInfo == null) {
                    return;
                }
                // An earbud that DeviceUtils supports but that has no valid config gets a toast
                // and no command.
                if (DeviceUtils.isSupportedEarbud(deviceInfo) && !DeviceUtils.hasValidConfig()) {
                    makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text));
                    return;
                }
                // version stays 0 for other products. Only ESS6001T is checked, and a version
                // below 0x4B0 (1200) stops here with a toast.
                int version=0;
                if(deviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                    version = BluetoothClientControl.getDeviceState().getVersionCode();
                    if (version < 0x4B0) {
                        makeText(getString(R.string.e1022_auto_version));
                        return;
                    }
                }

                if (mService != null) {
                    // Stored before the product branch, so it changes even when the ESS6001T check
                    // below returns without sending.
                    dClickSelected = position;
                    if (deviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                        if(position==4 && version<2701) {
                            makeText(getString(R.string.e1022_auto_version));
                            return;
                        }
                        // Positions 0..3 are sent one-based, so position 2 sends 3. Position 4
                        // would send 0 and is refused below version 2701.
                        int posi=position== 4?0:position+1;
                        mService.getBleManager().sendCmd(CmdContent.setdoubeClick((byte)posi));
                    } else if (deviceInfo.getProductType() == ProductType.ESS3001T.getType() || deviceInfo.getProductType() == ProductType.ESS3001P.getType()) {
                        // SPP products also get position plus one; for example, position 0 sends
                        // 1.
                        mService.getSppManager().send(FrameBuilder.buildCmd100FrameWithArg((byte)(position+1)));
                    } else {
                        mService.getSppManager().send(CommandBuilder.setDoubleClick((byte)(position+1)));
                    }
                }
            }
        });

        // Same guards and value mapping as the double-tap listener, but the pick is kept in
        // selectedAction and is shown when the 0x66 reply arrives.
        tClickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
                if (deviceInfo == null) {
                    return;
                }
                if (DeviceUtils.isSupportedEarbud(deviceInfo) && !DeviceUtils.hasValidConfig()) {
                    makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text));
                    return;
                }
                int version=0;
                if(deviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                    version = BluetoothClientControl.getDeviceState().getVersionCode();
                    if (version < 0x4B0) {
                        makeText(getString(R.string.e1022_auto_version));
                        return;
                    }
                }

                if (mService != null) {
                    // Message 2 reads selectedAction when it runs, so it shows whatever value the
                    // field holds at that moment.
                    selectedAction = position;
                    if (deviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                        if (position==4 && version<2701) {
                            makeText(getString(R.string.e1022_auto_version));
                            return;
                        }
                        int posi1=position== 4?0:position+1;
                        mService.getBleManager().sendCmd(CmdContent.setTripleClick((byte)posi1));
                    } else if (deviceInfo.getProductType() == ProductType.ESS3001T.getType() || deviceInfo.getProductType() == ProductType.ESS3001P.getType()) {
                        mService.getSppManager().send(FrameBuilder.buildCmd102FrameWithArg((byte)(position+1)));
                    } else {
                        mService.getSppManager().send(CommandBuilder.setTripleClick((byte)(position+1)));
                    }
                }
            }
        });

        // Loads the saved triple-tap index, defaulting to 3 and capped at 3, and then shows it
        // through message 2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedAction = (Integer) SharedPrefs.getInstance().get(
                        N2Application.getInstance(),
                        "set_triple_click_key", 3);
                if(selectedAction>3)
                {
                    selectedAction=3;
                }
                handler.obtainMessage(2).sendToTarget();
            }
        }, 200);
        // The double-click value is read and its message queued now, while the triple-click value
        // is read 200 ms later. Message 1 carries the double-click value in arg1, while message 2
        // reads the shared selectedAction when it runs.
        selectedAction = (Integer) SharedPrefs.getInstance().get(
                N2Application.getInstance(),
                "set_double_click_key", 0);
        // Only values above 3 are capped; the default of 0 selects the first entry.
        if(selectedAction>3)
        {
            selectedAction=3;
        }
        handler.obtainMessage(1, selectedAction, 0).sendToTarget();

    }

    /**
     * Header rows toggle their own list and first close the other list if it is open, so at most
     * one list is open at a time. While touchOn is true these taps do nothing.
     */
    @OnClick({R.id.operation_back_btn, R.id.operation_double_click, R.id.operation_triple_click, R.id.operation_double_click_l, R.id.operation_double_click_r,
            R.id.operation_triple_click_l, R.id.operation_triple_click_r, R.id.touch_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.operation_back_btn:
                finish();
                break;
            case R.id.operation_double_click_r:
            case R.id.operation_double_click_l:
            case R.id.operation_double_click:
                if (touchOn) return;
                if (operationTClickRv.getVisibility() == View.VISIBLE)
                    ExpandToggle.create(line, operationTClickRv, operationTClickChooseLIcon, operationTClickChooseRIcon, tClickHeight, false).toggle();
                ExpandToggle.create(line, operationDClickRv, operationDClickChooseLIcon, operationDClickChooseRIcon, dClickHeight, true).toggle();
                break;
            case R.id.operation_triple_click_r:
            case R.id.operation_triple_click_l:
            case R.id.operation_triple_click:
                if (touchOn) return;
                if (operationDClickRv.getVisibility() == View.VISIBLE)
                    ExpandToggle.create(line, operationDClickRv, operationDClickChooseLIcon, operationDClickChooseRIcon, dClickHeight, true).toggle();
                ExpandToggle.create(line, operationTClickRv, operationTClickChooseLIcon, operationTClickChooseRIcon, tClickHeight, false).toggle();
                break;
            case R.id.touch_switch:
                // Sends 0 when the box is checked and 1 when it is not; the 0x75 reply sets the
                // box to the opposite of touchOn. Any open list is collapsed afterwards.
                mService.getSppManager().send(CommandBuilder.setTouchDisable((byte) (touchSwitch.isChecked() ? 0 : 1)));
                if (operationDClickRv.getVisibility() == View.VISIBLE)
                    ExpandToggle.create(line, operationDClickRv, operationDClickChooseLIcon, operationDClickChooseRIcon, dClickHeight, false).toggle();
                if (operationTClickRv.getVisibility() == View.VISIBLE)
                    ExpandToggle.create(line, operationTClickRv, operationTClickChooseLIcon, operationTClickChooseRIcon, tClickHeight, false).toggle();
                break;
        }
    }

    /**
     * Each reply is a byte array with the command code at index 3 and the value at index 9, so it
     * needs at least 10 bytes. Set replies (0x64, 0x66 and 0x74) treat a value of 0 as failure and
     * show a toast. Query replies (0x65 and 0x67) turn the one-based value into a 0..3 index.
     */
    private BroadcastReceiver operateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
            if (action != null) {
                byte[] ret = intent.getByteArrayExtra("operateData");
                Logger2.debug("SAM_OPERATE", Arrays.toString(ret));
                // 0x66 answers a triple-tap set. On success, message 2 shows selectedAction, which
                // the list tap stored before sending.
                if ((ret[3] & 0xFF) == 0x66) {
                    if ((ret[9] & 0xFF) == 0x00) {
                        if (DeviceUtils.isSupportedEarbud(deviceInfo) && !DeviceUtils.hasValidConfig()) {
                            makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text));
                        } else {
                            makeText(getString(R.string.reduction_activity_text_2));
                        }
                    } else {
                        handler.obtainMessage(2).sendToTarget();
                    }
                } else if ((ret[3] & 0xFF) == 0x67) {
                    // Example: a value of 2 becomes index 1; a value of 0 clamps to 0, and 9
                    // clamps to 3.
                    selectedAction = ret[9] & 0xFF;
                    selectedAction = selectedAction-1;
                    if (selectedAction < 0)
                        selectedAction = 0;
                    if (selectedAction > 3)
                        selectedAction = 3;
                    handler.obtainMessage(2).sendToTarget();
                } else if ((ret[3] & 0xFF) == 0x64) {
                    if ((ret[9] & 0xFF) == 0x00) {
                        if (DeviceUtils.isSupportedEarbud(deviceInfo) && !DeviceUtils.hasValidConfig()) {
                            makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text));
                        } else {

                            makeText(getString(R.string.reduction_activity_text_2));
                        }
                    } else {
                        // Uses the position saved when the double-tap entry was tapped.
                        handler.obtainMessage(1, dClickSelected, 0).sendToTarget();
                    }
                } else if ((ret[3] & 0xFF) == 0x65) {
                    // Same conversion as 0x67; for example, a value of 4 gives index 3. The result
                    // also overwrites selectedAction before it is passed as arg1.
                    selectedAction = ret[9] & 0xFF;
                    selectedAction = selectedAction-1;
                    if (selectedAction < 0)
                        selectedAction = 0;
                    if (selectedAction > 3)
                        selectedAction = 3;
                    handler.obtainMessage(1, selectedAction, 0).sendToTarget();
                }
                else if ((ret[3] & 0xFF) == 0x74) {
                    // A value of 0 gets the same two-way failure toast as the other set replies.
                    if ((ret[9] & 0xFF) == 0x00) {
                        if (DeviceUtils.isSupportedEarbud(deviceInfo) && !DeviceUtils.hasValidConfig()) {
                            makeText(getString(R.string.es901_onemore_noise_reduction_mode_29_text));
                        } else {

                            makeText(getString(R.string.reduction_activity_text_2));
                        }
                    } else {
                        // On success a toast is shown and the buildResetOperationSetting command
                        // is sent again over SPP.
                        makeText(getString(R.string.reduction_activity_text));
                        mService.getSppManager().send(CommandBuilder.buildResetOperationSetting());
                    }
                }
                else if ((ret[3] & 0xFF) == 0x75) {
                    // A value of 1 sets touchOn; any other value clears it. The checkbox shows the
                    // opposite state, the label switches between close and opened text, and the
                    // four chosen-action labels dim to half opacity while touchOn is true.
                    touchOn = (ret[9] & 0xFF) == 0x01;
                    touchButton.setText(touchOn ? getString(R.string.close) : getString(R.string.opened));
                    touchSwitch.setChecked(!touchOn);
                    operationDClickChooseLTv.setAlpha(touchOn ? 0.5f : 1f);
                    operationDClickChooseRTv.setAlpha(touchOn ? 0.5f : 1f);
                    operationTClickChooseLTv.setAlpha(touchOn ? 0.5f : 1f);
                    operationTClickChooseRTv.setAlpha(touchOn ? 0.5f : 1f);
                }
            }
        }
    };

    /**
     * Holds the activity through a WeakReference, so delayed messages still queued do not keep a
     * finished activity reachable.
     */
    public static class OperationHandler extends Handler {
        private final WeakReference<OperationCustomActivity> activityRef;
        OperationHandler(OperationCustomActivity reference) {
            activityRef = new WeakReference<>(reference);
        }
        @Override
        public void handleMessage(Message msg) {
            OperationCustomActivity activity = activityRef.get();
            // If the activity has been collected, get() returns null and reading isDestroy throws.
            // The catch turns that into a silent return, the same outcome as for a destroyed
            // activity.
            try {
                if (activity.isDestroy) {
                    return;
                }
            } catch (Exception e) {
                return;
            }

            // Message 1 takes its index from arg1, while message 2 reads selectedAction; messages
            // 3 and 4 send commands without touching the lists.
            switch (msg.what) {
                case 1://show and store the selected double-click action
                    SharedPrefs.getInstance().put(
                            N2Application.getInstance(),
                            "set_double_click_key", msg.arg1);

                    // The text before the first '#' goes to the left label and the next segment
                    // goes to the right label. Every entry therefore needs a '#', and arg1 must be
                    // 0..3, or get or index [1] throws.
                    activity.operationDClickChooseLTv.setText(activity.dClickItems.get(msg.arg1).split("#")[0]);
                    activity.operationDClickChooseRTv.setText(activity.dClickItems.get(msg.arg1).split("#")[1]);
                    // mark the selected entry with "#1" and all others with "#0"
                    for (int i = 0; i < activity.dClickItems.size(); i++) {
                        // Adding the rewritten string at i and then removing i+1 replaces entry i
                        // in place. With arg1 = 2, entry 2 has '#0' turned to '#1', and entries 0,
                        // 1 and 3 have '#1' turned to '#0'.
                        String str = activity.dClickItems.get(i);
                        if (i == msg.arg1) {
                            activity.dClickItems.add(i, str.replace("#0", "#1"));
                            activity.dClickItems.remove(i + 1);
                        } else {
                            activity.dClickItems.add(i, str.replace("#1", "#0"));
                            activity.dClickItems.remove(i + 1);
                        }
                    }
                    // Refreshes the list only after every entry has been re-marked.
                    activity.dClickAdapter.notifyDataSetChanged();

                    break;
                case 2://show and store the selected triple-click action
                    SharedPrefs.getInstance().put(
                            N2Application.getInstance(),
                            "set_triple_click_key", activity.selectedAction);
                    Logger2.traceTagged("SAM--->", activity.selectedAction + "");

                    // Same label split and marking as message 1, but driven by the selectedAction
                    // field instead of arg1.
                    activity.operationTClickChooseLTv.setText(activity.tClickItems.get(activity.selectedAction).split("#")[0]);
                    activity.operationTClickChooseRTv.setText(activity.tClickItems.get(activity.selectedAction).split("#")[1]);
                    // mark the selected entry with "#1" and all others with "#0"
                    for (int i = 0; i < activity.tClickItems.size(); i++) {
                        String str = activity.tClickItems.get(i);
                        if (i == activity.selectedAction) {
                            activity.tClickItems.add(i, str.replace("#0", "#1"));
                            activity.tClickItems.remove(i + 1);
                        } else {
                            activity.tClickItems.add(i, str.replace("#1", "#0"));
                            activity.tClickItems.remove(i + 1);
                        }
                    }
                    activity.tClickAdapter.notifyDataSetChanged();

                    break;
                // Triple-tap query, sent 100 ms after the double-tap query, with the same product
                // split as syncClickSettings. A missing service or device info skips it.
                case 3:
                    if (activity.mService != null) {
                        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
                        if (deviceInfo == null)
                            return;

                        if (deviceInfo.getProductType() == ProductType.ESS6001T.getType()) {
                            activity.mService.getBleManager().sendCmd(CmdContent.getTripleClick());
                        } else if (deviceInfo.getProductType() == ProductType.ESS3001T.getType() || deviceInfo.getProductType() == ProductType.ESS3001P.getType()) {
                            activity.mService.getSppManager().send(FrameBuilder.buildCmd103Frame());
                        } else {
                            activity.mService.getSppManager().send(CommandBuilder.buildTripleClickQuery());
                        }
                    }
                    break;
                // Queued only from syncClickSettings, after mService was found non-null there.
                case 4:
                    activity.mService.getSppManager().send(CommandBuilder.buildResetOperationSetting());
                    break;
            }
        }
    }
}

/*
 * Lets the user pick an action for the double-click and triple-click gestures and a noise mode for
 * each earbud, shown as three collapsible lists. Choices go out as frames through
 * mService.getSppManager(), and replies come back as local broadcasts that mDataReceiver routes by
 * byte 3 and frame length. Results are posted to messageHandler, which saves them to SharedPrefs
 * and redraws the matching list. The field deepclick carries the chosen gesture index between the
 * click listeners, the receiver and handler cases 1 and 2. A pending message 5 acts as a
 * three-second busy guard against repeated clicks; message 6 clears it once a reply has been
 * handled.
 */
package com.draritra.n2.activity.es901_ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.activity.BaseActivity;
import com.draritra.n2.adapter.OperationAdapter;
import com.draritra.n2.adapter.OperationCustomAdapter;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.ExpandableView;
import com.draritra.n2.utils.FrameBuilder;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.priderio.common.Logger2;
import com.priderio.common.SharedPrefs;
import com.priderio.device.ScanDeviceInfo;
import com.priderio.life.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ES901OperationCustomActivity extends BaseActivity.N2BaseActivity {
    @BindView(R.id.operation_headset_img)
    ImageView operationHeadsetImg;
    @BindView(R.id.operation_d_click_choose_r_icon)
    ImageView operationDClickChooseRIcon;
    @BindView(R.id.operation_d_click_choose_l_icon)
    ImageView operationDClickChooseLIcon;
    @BindView(R.id.operation_d_click_choose_r_tv)
    TextView operationDClickChooseRTv;
    @BindView(R.id.operation_d_click_choose_l_tv)
    TextView operationDClickChooseLTv;
    @BindView(R.id.operation_t_click_choose_r_icon)
    ImageView operationTClickChooseRIcon;
    @BindView(R.id.operation_t_click_choose_l_icon)
    ImageView operationTClickChooseLIcon;
    @BindView(R.id.operation_t_click_choose_r_tv)
    TextView operationTClickChooseRTv;
    @BindView(R.id.operation_t_click_choose_l_tv)
    TextView operationTClickChooseLTv;
    @BindView(R.id.operation_d_click_rv)
    RecyclerView operationDClickRv;
    @BindView(R.id.operation_t_click_rv)
    RecyclerView operationTClickRv;
    @BindView(R.id.es901_left_text)
    TextView es901LeftText;
    @BindView(R.id.es901_left_icon)
    ImageView es901LeftIcon;
    @BindView(R.id.es901_right_text)
    TextView es901RightText;
    @BindView(R.id.es901_right_icon)
    ImageView es901RightIcon;
    @BindView(R.id.noise_es901_rv)
    RecyclerView noiseEs901Rv;
    /**
     * Cached battery levels, loaded from prefs and updated by 0x4E replies. Whether both are
     * nonzero decides which failure tip a rejected setting shows.
     */
    private int leftBatteryLevel = 0;
    private int rightBatteryLevel = 0;
    /**
     * List heights are measured once after the first layout in setupViews and handed to
     * ExpandableView, so a list hidden with GONE can be expanded back to its full size.
     */
    private int doubleClickListHeight = 0;
    private int tripleClickListHeight = 0;
    private int noiseListHeight = 0;
    /**
     * A single index, in the range 0..3 when set from prefs or clicks, shared by both gestures.
     * Messages 1 and 2 both read it, so the order in setupViews decides which stored value each
     * message sees.
     */
    private int deepclick = 0;
    private OperationCustomAdapter doubleClickAdapter;
    private OperationCustomAdapter tripleClickAdapter;
    private OperationAdapter noiseAdapter;
    /**
     * Pending noise levels set by a click on a noise row. They are written to prefs only when a
     * 0x6D reply reports success; message 4 then reads them back from prefs.
     */
    private int LeftNoisesStr = 1;
    private int RightNoisesStr = 1;
    /**
     * The double and triple lists hold the same four action labels, and position + 1 is the value
     * sent. Each noiseOptions row reads "leftLabel#rightLabel#leftFlag#rightFlag".
     */
    List<String> doubleClickOptions = new ArrayList<>();
    List<String> tripleClickOptions = new ArrayList<>();
    List<String> noiseOptions = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.es901_operation_custom_activity);
        ButterKnife.bind(this);
        // Registered on mLBM here and unregistered in onDestroy, so device replies are handled
        // only while this activity exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.ES901.data.notify");
        mLBM.registerReceiver(mDataReceiver, filter);
        loadSettings();
        setupViews();
        // This is queued after setupViews so that noiseOptions is already filled when message 4 indexes
        // it. It shows stored noise levels before any device reply arrives.
        if (noiseAdapter != null) {
            messageHandler.obtainMessage(4).sendToTarget();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Without it the receiver would keep a reference
        // to a destroyed activity.
        mLBM.unregisterReceiver(mDataReceiver);
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        if (mService != null) {
            messageHandler.sendEmptyMessageDelayed(8, 500);
        }
    }

    private void loadSettings() {
        // Battery levels are read before the deviceInfo check, so they load even when no device
        // info is available.
        leftBatteryLevel = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "sp_set_es901_bat_strleft", 0);
        rightBatteryLevel = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "sp_set_es901_bat_strright", 0);

        ScanDeviceInfo deviceInfo = N2Application.getInstance().getDeviceInfo();
        if (deviceInfo == null) return;
        DeviceTypeMsgProto.DeviceTypeMsg data = deviceInfo.getDeviceTypeMsg();
        // A server image from the device type message is preferred, falling back to
        // headset_icon_default on load error. Without that message, a bundled image is chosen by
        // product type.
        if (data != null) {
            Glide.with(this)
                    .load(data.getImageUrl())
                    .error(R.drawable.headset_icon_default)
                    .into(operationHeadsetImg);
        } else {
            if (deviceInfo.getProductType() == ProductType.ES901_EQ.getType()) {
                operationHeadsetImg.setImageResource(R.drawable.es901eq_color_black);
            } else {
                operationHeadsetImg.setImageResource(R.drawable.es901_color_black);
            }
        }
    }

    /**
     * Fills the three option lists, attaches the adapters and click listeners, and queues the
     * first redraws of both gesture lists from stored choices.
     */
    private void setupViews() {
        // Returning here leaves doubleClickOptions, tripleClickOptions and noiseOptions empty and the adapters null.
        if (N2Application.getInstance().getDeviceInfo() == null)
            return;
        doubleClickOptions.add(getString(R.string.operation_set_play_pause));
        doubleClickOptions.add(getString(R.string.operation_set_last_next));
        doubleClickOptions.add(getString(R.string.operation_set_volume_up_down));
        doubleClickOptions.add(getString(R.string.operation_set_vioce_assistant));

        tripleClickOptions.add(getString(R.string.operation_set_play_pause));
        tripleClickOptions.add(getString(R.string.operation_set_last_next));
        tripleClickOptions.add(getString(R.string.operation_set_volume_up_down));
        tripleClickOptions.add(getString(R.string.operation_set_vioce_assistant));

        // Both label fields use the same string, and the two trailing "#0" flags start every row
        // as unselected for both ears.
        noiseOptions.add(getString(R.string.es901_onemore_noise_reduction_mode_4_text) + "#" + getString(R.string.es901_onemore_noise_reduction_mode_4_text) + "#0" + "#0");
        noiseOptions.add(getString(R.string.es901_onemore_noise_reduction_mode_7_text) + "#" + getString(R.string.es901_onemore_noise_reduction_mode_7_text) + "#0" + "#0");
        noiseOptions.add(getString(R.string.es901_onemore_noise_reduction_mode_5_text) + "#" + getString(R.string.es901_onemore_noise_reduction_mode_5_text) + "#0" + "#0");


        LinearLayoutManager dclickManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        doubleClickAdapter = new OperationCustomAdapter(this, doubleClickOptions);

        operationDClickRv.setLayoutManager(dclickManager);
        operationDClickRv.setAdapter(doubleClickAdapter);
        // Runs after the first layout pass, so getHeight returns the real expanded height. The
        // list is then hidden, and every list starts collapsed.
        operationDClickRv.post(new Runnable() {
            @Override
            public void run() {
                doubleClickListHeight = operationDClickRv.getHeight();
                operationDClickRv.setVisibility(View.GONE);
            }
        });


        LinearLayoutManager tclickManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        tripleClickAdapter = new OperationCustomAdapter(this, tripleClickOptions);
        operationTClickRv.setLayoutManager(tclickManager);
        operationTClickRv.setAdapter(tripleClickAdapter);
        operationTClickRv.post(new Runnable() {
            @Override
            public void run() {
                tripleClickListHeight = operationTClickRv.getHeight();
                operationTClickRv.setVisibility(View.GONE);
            }
        });

        LinearLayoutManager rnmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        noiseAdapter = new OperationAdapter(this, noiseOptions);
        // A tap on either ear's label in a noise row sets both ears to the same level. Row 0 sends
        // 1, row 1 sends 2 and row 2 sends 4.
        noiseEs901Rv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.operation_d_click_l_tv:
                    case R.id.operation_d_click_r_tv:
                        // While message 5 is pending, for up to 3000 ms after the last accepted
                        // tap, further taps are ignored. No handler case acts on 5; it only marks
                        // the wait.
                        if (!messageHandler.hasMessages(5)) {
                            messageHandler.sendEmptyMessageDelayed(5, 3000);
                            Logger2.warn(TAG, "click" + position);
                            // For example, position 2 gives 2 + 2 = 4. When the 0x6D reply
                            // succeeds, 4 is stored, and message 4 clamps it to 3, which marks row
                            // 2 again.
                            if (position == 2) {
                                LeftNoisesStr = position + 2;
                                RightNoisesStr = position + 2;
                            } else {
                                LeftNoisesStr = position + 1;
                                RightNoisesStr = position + 1;
                            }
                            sendNoiseLevels(LeftNoisesStr, RightNoisesStr);
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        noiseEs901Rv.setLayoutManager(rnmanager);
        noiseEs901Rv.setAdapter(noiseAdapter);
        noiseEs901Rv.post(new Runnable() {
            @Override
            public void run() {
                noiseListHeight = noiseEs901Rv.getHeight();
                noiseEs901Rv.setVisibility(View.GONE);
            }
        });

        // Sends position + 1 in a cmd100 frame and keeps position in deepclick. On a successful
        // 0x64 reply, message 1 marks and stores that index. The busy guard starts even when
        // mService is null.
        doubleClickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!messageHandler.hasMessages(5)) {
                    messageHandler.sendEmptyMessageDelayed(5, 3000);
                    if (mService != null) {
                        deepclick = position;
                        mService.getSppManager().send(FrameBuilder.buildCmd100Frame((byte) (position + 1)));
                    }
                }
            }
        });

        // Same flow for the triple-click list, with cmd102 and a 0x66 reply that leads to message
        // 2.
        tripleClickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!messageHandler.hasMessages(5)) {
                    messageHandler.sendEmptyMessageDelayed(5, 3000);
                    if (mService != null) {
                        deepclick = position;
                        mService.getSppManager().send(FrameBuilder.buildCmd102Frame((byte) (position + 1)));
                    }
                }
            }
        });
        // Message 1 below is queued immediately and handled before this runs 200 ms later. It
        // therefore reads the double-click value of deepclick before this overwrites it with the
        // triple-click value for message 2.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                deepclick = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "set_es901_triple_click_key", 3);
                // Stored indexes above 3 are clamped so they fit the four-entry lists.
                if (deepclick > 3) {
                    deepclick = 3;
                }
                messageHandler.obtainMessage(2).sendToTarget();

            }
        }, 200);
        deepclick = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "set_es901_double_click_key", 0);
        if (deepclick > 3) {
            deepclick = 3;
        }
        messageHandler.obtainMessage(1).sendToTarget();
    }

    /**
     * Sends the left and right levels in one cmd109 frame. Nothing is stored here; the 0x6D reply
     * handler persists LeftNoisesStr and RightNoisesStr on success.
     */
    private void sendNoiseLevels(int left, int right) {
        if (mService != null) {
            mService.getSppManager().send(FrameBuilder.buildCmd109FrameFlag1((byte) left, (byte) right));
        }
    }

    /**
     * handler:进行数据交互
     **/
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper because the handler is created with the activity, so view
            // updates here are safe from the receiver's posts.
            switch (msg.what) {
                case 1:
                    // arg2 == 1 marks an index read from a device reply (0x65), which replaces
                    // deepclick. Otherwise the value from the last click or from prefs is used.
                    if (msg.arg2 == 1) {
                        deepclick = msg.arg1;
                    }
                    SharedPrefs.getInstance().put(N2Application.getInstance(), "set_es901_double_click_key", deepclick);
                    operationDClickChooseLTv.setText(doubleClickOptions.get(deepclick).split("#")[0]);
                    operationDClickChooseRTv.setText(doubleClickOptions.get(deepclick).split("#")[1]);
                    // Each entry is rebuilt with any "#0" turned to "#1" for the selected index
                    // and the reverse for the others. Inserting at i and then removing the shifted
                    // old entry at i + 1 replaces entry i in place, so the list keeps its size.
                    for (int i = 0; i < doubleClickOptions.size(); i++) {
                        String option = doubleClickOptions.get(i);
                        String markedOption;
                        if (i == deepclick) {
                            markedOption = option.replace("#0", "#1");
                        } else {
                            markedOption = option.replace("#1", "#0");
                        }
                        doubleClickOptions.add(i, markedOption);
                        doubleClickOptions.remove(i + 1);
                    }
                    doubleClickAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Mirrors case 1 for the triple-click list, taking its index from 0x67 replies
                    // when arg2 == 1.
                    if (msg.arg2 == 1) {
                        deepclick = msg.arg1;
                    }
                    SharedPrefs.getInstance().put(N2Application.getInstance(), "set_es901_triple_click_key", deepclick);
                    Logger2.traceTagged("NOVA--->", deepclick + "");
                    operationTClickChooseLTv.setText(tripleClickOptions.get(deepclick).split("#")[0]);
                    operationTClickChooseRTv.setText(tripleClickOptions.get(deepclick).split("#")[1]);
                    for (int i = 0; i < tripleClickOptions.size(); i++) {
                        String option = tripleClickOptions.get(i);
                        String markedOption;
                        if (i == deepclick) {
                            markedOption = option.replace("#0", "#1");
                        } else {
                            markedOption = option.replace("#1", "#0");
                        }
                        tripleClickOptions.add(i, markedOption);
                        tripleClickOptions.remove(i + 1);
                    }
                    tripleClickAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    // The second step of the query chain sends cmd101, then schedules message 7
                    // for 600 ms later.
                    if (mService != null) {
                        mService.getSppManager().send(FrameBuilder.buildCmd101FrameFlag1());
                        messageHandler.sendEmptyMessageDelayed(7, 600);
                    }
                    break;
                case 4:
                    LeftNoisesStr = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "sp_set_es901_noise_strleft", 1);
                    RightNoisesStr = (int) SharedPrefs.getInstance().get(N2Application.getInstance(), "sp_set_es901_noise_strright", 1);
                    int len1 = LeftNoisesStr;
                    int len2 = RightNoisesStr;
                    // Stored levels are clamped to 1..3 to index the three noiseOptions rows as level - 1.
                    // For example, level 1 selects row 0.
                    if (len1 > 3) {
                        len1 = 3;
                    }
                    if (len1 < 1) {
                        len1 = 1;
                    }
                    if (len2 > 3) {
                        len2 = 3;
                    }
                    if (len2 < 1) {
                        len2 = 1;
                    }
                    Logger2.traceTagged("NOVA--->", "Left Noise:" + len1 + "Right Noise:" + len2);
                    es901LeftText.setText(noiseOptions.get(len1 - 1).split("#")[0]);
                    es901RightText.setText(noiseOptions.get(len2 - 1).split("#")[1]);
                    // Both flags are rebuilt from the clamped levels. With len1 = 1 and len2 = 3,
                    // row 0 ends "#1#0", row 1 ends "#0#0" and row 2 ends "#0#1". When both ears
                    // pick the same row, it ends "#1#1".
                    for (int i = 0; i < noiseOptions.size(); i++) {
                        String noiseEntry = noiseOptions.get(i);
                        String markedEntry;
                        if (len1 - 1 == i && len2 - 1 == i) {
                            markedEntry = noiseEntry.split("#")[0] + "#" + noiseEntry.split("#")[1] + "#1" + "#1";
                        } else if (len1 - 1 == i) {
                            markedEntry = noiseEntry.split("#")[0] + "#" + noiseEntry.split("#")[1] + "#1" + "#0";
                        } else if (len2 - 1 == i) {
                            markedEntry = noiseEntry.split("#")[0] + "#" + noiseEntry.split("#")[1] + "#0" + "#1";
                        } else {
                            markedEntry = noiseEntry.split("#")[0] + "#" + noiseEntry.split("#")[1] + "#0" + "#0";
                        }
                        noiseOptions.add(i, markedEntry);
                        noiseOptions.remove(i + 1);
                    }
                    for (int i = 0; i < noiseOptions.size(); i++) {
                        Logger2.warn("NOVA--->", "Noise:" + noiseOptions.get(i));
                    }
                    noiseAdapter.notifyDataSetChanged();
                    break;
                case 7:
                    // The last step of the query chain sends cmd110; its 0x6E reply carries the
                    // current noise levels.
                    if (mService != null) {
                        mService.getSppManager().send(FrameBuilder.buildCmd110FrameFlag1());
                    }
                    break;
                case 8:
                    // The first step of the query chain sends cmd78, whose 0x4E reply carries
                    // battery levels, then schedules message 3.
                    if (mService != null) {
                        mService.getSppManager().send(FrameBuilder.buildCmd78FrameFlag1());
                        messageHandler.sendEmptyMessageDelayed(3, 500);
                    }
                    break;
                case 6:
                    // Posted 2500 ms after a set reply, this clears the busy guard before its own
                    // 3000 ms timeout, so the next tap is accepted sooner.
                    messageHandler.removeMessages(5);
                    break;
            }
        }
    };

    /**
     * Routes each device frame by its command byte at index 3 together with an exact frame length.
     * Each command value equals the number in a FrameBuilder method name; for example, 0x64 is 100
     * and 0x6E is 110.
     */
    private BroadcastReceiver mDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() != null) {
                String tip = "";
                byte[] msg = intent.getByteArrayExtra("data");
                Logger2.warn("NOVA_OPERATE", Arrays.toString(msg));
                //0X66
                if (((msg[3] & 0xFF) == 0x66) && (msg.length == 10)) {
                    if ((msg[9] & 0xFF) == 0) {
                        // The failure tip depends on the cached battery levels:
                        // reduction_activity_text_2 when both are nonzero, otherwise mode_29_text.
                        if (leftBatteryLevel != 0 && rightBatteryLevel != 0) {
                            tip = getString(R.string.reduction_activity_text_2);
                        } else {
                            tip = getString(R.string.es901_onemore_noise_reduction_mode_29_text);
                        }
                        makeText(tip);
                    } else {
                        tip = getString(R.string.reduction_activity_text);
                        makeText(tip, Toast.LENGTH_SHORT);
                        messageHandler.obtainMessage(2).sendToTarget();
                    }
                    // On both success and failure, the busy guard is lifted early through message
                    // 6.
                    messageHandler.sendEmptyMessageDelayed(6, 2500);
                }
                //0X67
                else if (((msg[3] & 0xFF) == 0x67) && (msg.length == 10)) {
                    // The device reports the triple-click action as 1-based in byte 9; subtracting
                    // 1 gives the list index, floored at 0. For example, byte 3 gives index 2, and
                    // byte 0 gives 0.
                    int key = (msg[9] & 0xFF) - 1;
                    if (key < 0) {
                        key = 0;
                    }
                    messageHandler.obtainMessage(2, key, 1).sendToTarget();
                }
                //0x64
                else if (((msg[3] & 0xFF) == 0x64) && (msg.length == 10)) {
                    // 0x64 (100) matches the double-click cmd100, and the status check works the
                    // same way as for 0x66, with success leading to message 1.
                    if ((msg[9] & 0xFF) == 0) {
                        if (leftBatteryLevel != 0 && rightBatteryLevel != 0) {
                            tip = getString(R.string.reduction_activity_text_2);
                        } else {
                            tip = getString(R.string.es901_onemore_noise_reduction_mode_29_text);
                        }
                        makeText(tip);
                    } else {
                        tip = getString(R.string.reduction_activity_text);
                        makeText(tip, Toast.LENGTH_SHORT);
                        messageHandler.obtainMessage(1).sendToTarget();
                    }
                    messageHandler.sendEmptyMessageDelayed(6, 2500);
                    //0x65
                } else if (((msg[3] & 0xFF) == 0x65) && (msg.length == 10)) {
                    // 0x65 (101) answers the cmd101 query. Byte 9 minus 1 becomes the double-click
                    // index, and arg2 = 1 tells case 1 to take it.
                    int key = (msg[9] & 0xFF) - 1;
                    if (key < 0) {
                        key = 0;
                    }
                    messageHandler.obtainMessage(1, key, 1).sendToTarget();
                }
                //0x6E
                else if (((msg[3] & 0xFF) == 0x6E) && (msg.length == 11)) {
                    // 0x6E (110) carries the left level in byte 9 and the right level in byte 10.
                    // Both are clamped to 1..3 and stored before message 4 redraws the noise list.
                    int len1 = (msg[9] & 0xFF);
                    int len2 = (msg[10] & 0xFF);
                    if (len1 > 3) {
                        len1 = 3;
                    }
                    if (len1 < 1) {
                        len1 = 1;
                    }
                    if (len2 > 3) {
                        len2 = 3;
                    }
                    if (len2 < 1) {
                        len2 = 1;
                    }
                    SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_set_es901_noise_strleft", len1);
                    SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_set_es901_noise_strright", len2);
                    messageHandler.obtainMessage(4).sendToTarget();
                }
                //0x6D
                else if (((msg[3] & 0xFF) == 0x6D) && (msg.length == 10)) {
                    // 0x6D (109) answers sendNoiseLevels. Status 1 means success: the pending
                    // LeftNoisesStr and RightNoisesStr are persisted and the list is redrawn. Any
                    // other status shows a failure tip and changes nothing.
                    if ((msg[9] & 0xFF) == 1) {
                        SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_set_es901_noise_strleft", LeftNoisesStr);
                        SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_set_es901_noise_strright", RightNoisesStr);
                        messageHandler.obtainMessage(4).sendToTarget();
                        tip = getString(R.string.reduction_activity_text);
                        makeText(tip, Toast.LENGTH_SHORT);
                    } else {
                        if (leftBatteryLevel != 0 && rightBatteryLevel != 0) {
                            tip = getString(R.string.reduction_activity_text_2);
                        } else {
                            tip = getString(R.string.es901_onemore_noise_reduction_mode_29_text);
                        }
                        makeText(tip);
                    }
                    messageHandler.sendEmptyMessageDelayed(6, 2500);
                }//0x4E
                else if (((msg[3] & 0xFF) == 0x4E) && (msg.length == 19)) {
                    // 0x4E (78) carries the left battery in byte 13, the right battery in byte 17
                    // and the case battery in byte 18. Left and right are cached, stored and
                    // published as "left#right".
                    leftBatteryLevel = msg[13] & 0xFF;
                    SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_set_es901_bat_strleft", leftBatteryLevel);
                    rightBatteryLevel = msg[17] & 0xFF;
                    SharedPrefs.getInstance().put(N2Application.getInstance(), "sp_set_es901_bat_strright", rightBatteryLevel);
                    int batcase = msg[18] & 0xFF;
                    Logger2.warn("NOVA", "左耳:电量:" + leftBatteryLevel + "右耳:电量:" + rightBatteryLevel + "盒子电量:" + batcase);
                    N2Application.getInstance().setDeviceStatus(leftBatteryLevel + "#" + rightBatteryLevel);
                }

            }
        }
    };

    @OnClick({
            R.id.operation_back_btn, R.id.operation_double_click, R.id.operation_double_click_l, R.id.operation_double_click_r,
            R.id.operation_triple_click, R.id.operation_triple_click_l, R.id.operation_triple_click_r,
            R.id.operation_long_click, R.id.operation_long_click_l, R.id.operation_long_click_r
    })
    public void onViewClicked(View view) {
        // Before toggling its own list, each section collapses any other list that is currently
        // VISIBLE, so opening one closes the others. The back button just finishes the activity.
        switch (view.getId()) {
            case R.id.operation_back_btn:
                finish();
                break;
            case R.id.operation_double_click:
            case R.id.operation_double_click_l:
            case R.id.operation_double_click_r:
                if (operationTClickRv.getVisibility() == View.VISIBLE) {
                    ExpandableView.create(operationTClickRv, operationTClickChooseLIcon, operationTClickChooseRIcon, tripleClickListHeight).toggle();
                }
                if (noiseEs901Rv.getVisibility() == View.VISIBLE) {
                    ExpandableView.create(noiseEs901Rv, es901LeftIcon, es901RightIcon, noiseListHeight).toggle();
                }
                ExpandableView.create(operationDClickRv, operationDClickChooseLIcon, operationDClickChooseRIcon, doubleClickListHeight).toggle();
                break;
            case R.id.operation_triple_click:
            case R.id.operation_triple_click_l:
            case R.id.operation_triple_click_r:
                if (operationDClickRv.getVisibility() == View.VISIBLE) {
                    ExpandableView.create(operationDClickRv, operationDClickChooseLIcon, operationDClickChooseRIcon, doubleClickListHeight).toggle();
                }
                if (noiseEs901Rv.getVisibility() == View.VISIBLE) {
                    ExpandableView.create(noiseEs901Rv, es901LeftIcon, es901RightIcon, noiseListHeight).toggle();
                }
                ExpandableView.create(operationTClickRv, operationTClickChooseLIcon, operationTClickChooseRIcon, tripleClickListHeight).toggle();
                break;
            // The long_click ids toggle the noise list rather than a gesture list.
            case R.id.operation_long_click:
            case R.id.operation_long_click_l:
            case R.id.operation_long_click_r:
                if (operationTClickRv.getVisibility() == View.VISIBLE) {
                    ExpandableView.create(operationTClickRv, operationTClickChooseLIcon, operationTClickChooseRIcon, tripleClickListHeight).toggle();
                }
                if (operationDClickRv.getVisibility() == View.VISIBLE) {
                    ExpandableView.create(operationDClickRv, operationDClickChooseLIcon, operationDClickChooseRIcon, doubleClickListHeight).toggle();
                }
                ExpandableView.create(noiseEs901Rv, es901LeftIcon, es901RightIcon, noiseListHeight).toggle();
                break;
        }
    }
}

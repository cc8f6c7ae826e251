/*
 * Queues raw BLE UART bytes in a 15000-byte ring buffer and parses them into frames on a
 * background thread that the single instance starts. addRecvData appends under the buffer's
 * monitor. The parser thread finds a 0x01 start byte and reads a 9-byte header: a big-endian
 * command id at bytes 2-3 and a payload length at bytes 4-5. It then waits until the whole payload
 * has arrived. Each complete frame goes to dealCommandData, which forwards it to the application
 * event bus, stores decoded device, battery, heart-rate, address and log fields in application
 * state, and sends local broadcasts.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.n2_ble.bluetooth.DataInterface.MotionData;
import com.priderio.common.HexUtils2;
import com.priderio.common.Logger2;

import java.util.Locale;

/**
 * Owns one receive buffer and starts one parser thread per instance; getInstance hands back the
 * same instance after the first call.
 */
public final class BleUartDataDeal {

    private static final String TAG = "N2Bluetooth";
    /**
     * Capacity of the ring; once more than this many unread bytes are queued, addRecvData drops
     * the oldest ones.
     */
    public static final int RECV_BUFF_SIZE = 15000;
    /**
     * Extra keys for response broadcasts; CMD is stored as a long, so receivers must read it with
     * a long getter.
     */
    public static final String CMD = "CMD";
    public static final String DATA = "DATA";

    /**
     * Storage indexed by counter % RECV_BUFF_SIZE; also the monitor that guards both counters,
     * where head - tail is always the unread byte count.
     */
    private final byte[] mRecvBuff = new byte[RECV_BUFF_SIZE];
    private int mHeadIndex = 0;    //数据头指针
    private int mTailIndex = 0;    //数据尾指针
    /**
     * Set true when the parser thread is constructed; its run loop continues while this stays
     * true.
     */
    private boolean bDealThreadRun = false;

    private static BleUartDataDeal mBleUartDataDeal;
    private Context mContext;

    private BleUartDataDeal(Context mContext) {
        this.mContext = mContext;

        // Starting the parser in the constructor gives every instance a consumer draining
        // mRecvBuff as soon as it exists.
        new DealDataThread().start();
    }

    /**
     * Drops all unread bytes, including any half-received frame; the parser then resyncs on the
     * next 0x01 byte.
     */
    public void initRecvBuff() {
        synchronized (mRecvBuff) {
            mHeadIndex = 0;
            mTailIndex = 0;
        }
    }

    /**
     * Lazily builds the instance with the first context given; later calls ignore their context
     * argument.
     */
    public static BleUartDataDeal getInstance(Context context) {
        if (mBleUartDataDeal == null) {
            mBleUartDataDeal = new BleUartDataDeal(context);
        }

        return mBleUartDataDeal;
    }

    //把收到的手表的数据保存到接受队列
    public void addRecvData(byte[] value) {
        int tmp_index;

        Logger2.traceTagged("N2Bluetooth", "addRecvData=" + HexUtils2.toHexString(value));
        Logger2.traceTagged(TAG, "HeadIndex = " + mHeadIndex);

        // A null array is ignored; an empty one leaves both counters unchanged.
        if (value == null) {
            return;
        }
        synchronized (mRecvBuff) {        //同步接收数据队列
            // A local index wraps each write position modulo the size, while mHeadIndex is
            // advanced by the full length once afterwards.
            tmp_index = mHeadIndex;
            for (byte charA : value) {
                mRecvBuff[tmp_index % RECV_BUFF_SIZE] = charA;
                tmp_index++;
            }
            mHeadIndex += value.length;
            // Overflow drops the oldest data: head 14990, tail 0, adding 20 bytes gives head
            // 15010, so tail moves to 10 and ten unread bytes are lost.
            if (mHeadIndex - mTailIndex > RECV_BUFF_SIZE) {
                mTailIndex = mHeadIndex - RECV_BUFF_SIZE;
            }
            // Subtracting the size from both keeps the counters bounded without changing head -
            // tail or any counter % size position.
            if (mTailIndex >= RECV_BUFF_SIZE) {
                mTailIndex -= RECV_BUFF_SIZE;
                mHeadIndex -= RECV_BUFF_SIZE;
            }
        }
    }

    //获取接收数据的长度
    public int getRecvDataLength() {
        // Read under the monitor so both counters come from the same moment; the parser polls this
        // before taking the lock itself.
        synchronized (mRecvBuff) {
            return (mHeadIndex - mTailIndex);
        }
    }

    /**
     * Copies the non-zero bytes of value[startIndex, startIndex+length) and decodes them with the
     * platform default charset, skipping zeros anywhere rather than stopping at the first:
     * 'A',0,'B' gives "AB". Returns null for a null array, length <= 0, or an array shorter than
     * length; indexes past the end are skipped.
     */
    private String getStringFromBuff(byte[] value, int startIndex, int length) {
        int counter = 0;

        byte[] nullValue = new byte[length];

        if (value == null || value.length < length || length <= 0) {
            return null;
        }
        for (int i = startIndex; i < startIndex + length; i++) {
            if (value.length > i) {
                if (value[i] == 0x00) {
                    continue;
                } else {
                    nullValue[counter] = value[i];
                    counter++;
                }
            }
        }
        if (length > 0) {
            return new String(nullValue, 0, counter);
        } else {
            return null;
        }
    }

    //接收手表的数据处理
    private void dealCommandData(int type, byte[] value) {

        // For ES602 products a frame is dropped before it reaches the event bus or any handler.
        if (N2Application.getInstance().getDeviceInfo().getProductType() == ProductType.ES602.getType()) {
            return;
        }

        // Rebuilds a 9-byte zero header ahead of the payload with only byte 3 set to the low byte
        // of type (type 300 would become 44), then hands it to the event bus before any local
        // decoding.
        byte[] tempValue = new byte[value.length + 9];
        tempValue[3] = (byte) type;
        System.arraycopy(value, 0, tempValue, 9, value.length);
        N2Application.getInstance().getEventBus().dispatch(tempValue);

        Logger2.traceTagged("N2Bluetooth", "dealCommandData type = " + type);
        Logger2.traceTagged("N2Bluetooth", "dealCommandData: " + HexUtils2.toHexString(value));

        // Most ids only forward the payload as a response broadcast. 13, 54 and 55 are decoded
        // instead of forwarded, 72, 78, 95 and 97 are decoded and also forwarded, and 82 gets its
        // own OTA broadcast. Any other id reaches only the event bus.
        switch (type) {
            case 1:
            case 3:
            case 10:
                analyzeResponseCommand(type, value);
                break;
            //日志数据
            case 13:
                analyzeLogDataCommand(value);
                break;
            case 44:
            case 45:
                analyzeResponseCommand(type, value);
                break;
            //设备信息
            case 54:
                analyzeDevInfoCommand(value);
                break;
            //电池信息
            case 55:
                analyzeBatInfoCommand(value);
                break;
            case 56:
            case 57:
            case 58:
            case 62:
            case 63:
            case 64:
                analyzeResponseCommand(type, value);
                break;
            //心率
            case 72:
                if (value.length > 1) {
                    // Big-endian 16-bit value: bytes 0x00, 0x48 give 72; a one-byte payload skips
                    // the update but is still forwarded.
                    int hr = (value[0] & 0xFF) * 256 + (value[1] & 0xFF);
                    N2Application.getInstance().setHeartRate((long) hr);

                    // This broadcast carries no extras; the rate only travels through
                    // setHeartRate.
                    Intent intent = new Intent("com.priderio.app.smartheadset.android.n2.heartrate");
                    N2Application.getInstance().sendLocalBroadcast(intent);
                }
                analyzeResponseCommand(type, value);
                break;
            case 77:
                analyzeResponseCommand(type, value);
                break;
            //经典蓝牙地址
            case 78:
                if ((value != null) && (value.length > 0)) {
                    StringBuilder BtAddressBuild = new StringBuilder();
                    // Only a 7-byte payload is decoded: byte 0 is ignored and bytes 6 down to 1
                    // are hex-formatted and joined with colons, so bytes 1..6 = 11 22 33 44 55 66
                    // become 66:55:44:33:22:11 in that reversed order.
                    if (value.length == 7) {
                        for (int i = 6; i > 0; i--) {
                            if (i > 1) {
                                BtAddressBuild.append(HexUtils2.byteToHex(value[i]));
                                BtAddressBuild.append(":");
                            } else {
                                BtAddressBuild.append(HexUtils2.byteToHex(value[i]));
                            }
                        }
                        N2Application.getInstance().getStateStore().setBtAddress(BtAddressBuild.toString());
                        Logger2.traceTagged(TAG, "CMD_ID_CLASS_BT_STATUS class bt address = " + BtAddressBuild);
                    }
                }
                analyzeResponseCommand(type, value);
                break;
            case 81:
                analyzeResponseCommand(type, value);
                break;
            //OTA升级应答
            case 82:
                // Uses a separate action from other responses but the same CMD and DATA extras.
                analyzeOTAResponseCommand(type, value);
                break;
            case 85:
            case 86:
            case 87:
            case 90:
            case 91:
            case 92:
            case 93:
            case 94:
                analyzeResponseCommand(type, value);
                break;
            case 95:
                analyzeResponseCommand(type, value);
                // Byte 0 of the same payload is also broadcast as a reduction state.
                analyzeReductionInfoCommand(value);
                break;
            case 96:
                analyzeResponseCommand(type, value);
                break;
            case 97:
                analyzeResponseCommand(type, value);
                analyzeReductionInfoCommand(value);
                break;
            case 98:
            case 99:
                analyzeResponseCommand(type, value);
                break;
            default:
                break;
        }

    }

    //分析步数信息包
    private void analyzeMotionDataCommand(byte[] data) {
        int temp;
        int activetime = 0;
        int totalcount = 0;

        if (data.length == 0) {
            Logger2.warn(TAG, "no motion data");
        } else {
            temp = CmdContent.readIntFromByteArray(data, 0, 1);
            if (temp > 0) {
                CmdContent.readIntFromByteArray(data, 1, 1);
                CmdContent.readLongFromByteArray(data, 2);
                activetime = CmdContent.readIntFromByteArray(data, 6, 2);
                totalcount = CmdContent.readIntFromByteArray(data, 8, 2);
                int distance = CmdContent.readIntFromByteArray(data, 10, 2);
                CmdContent.readIntFromByteArray(data, 12, 2);
                int caloric = CmdContent.readIntFromByteArray(data, 14, 2);
                MotionData.addTotalSteps(totalcount);
                MotionData.addTotalDistance(distance);
                MotionData.addTotalCalories(caloric);
                MotionData.addTotalActiveTime(activetime);
                MotionData.addTotalFrameCount(1);
                MotionData.addSyncFrameCount(1);
            } else {
                Intent intent = new Intent("com.draritra.action.MOTION_DATA");
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }
        }
    }

    /**
     * Frames with an empty payload are logged and dropped, so no response broadcast is sent for
     * them; the int command id is widened to long for the extra.
     */
    private void analyzeResponseCommand(long cmd, byte[] data) {
        if (data.length == 0) {
            Logger2.warn(TAG, "no motion data");
        } else {
            Intent intent = new Intent("com.priderio.app.n2.bluetooth.response");
            intent.putExtra(CMD, cmd);
            intent.putExtra(DATA, data);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    private void analyzeOTAResponseCommand(long cmd, byte[] data) {
        if (data.length == 0) {
            Logger2.warn(TAG, "no motion data");
        } else {
            Intent intent = new Intent("com.priderio.app.n2.bluetooth.ota.response");
            intent.putExtra(CMD, cmd);
            intent.putExtra(DATA, data);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
        }
    }

    //分析设备信息ACK
    private void analyzeDevInfoCommand(byte[] value) {
        Log.d(TAG, "analyzeDevInfoCommand " + HexUtils2.toHexString(value));
        // Fixed layout of at least 79 bytes: name 0-11, manufacturer 12-23, firmware 24-33,
        // software 34-43, hardware 44-53, model 54-63, serial 64-71, then the build time fields at
        // 72-78.
        if (value == null || value.length < 79) {
            Logger2.warn(TAG, "dev info data too short");
            return;
        }
        String serNum;
        String buildTime;
        String swVer = getStringFromBuff(value, 34, 10);
        String devName = getStringFromBuff(value, 0, 12);
        String manuallName = getStringFromBuff(value, 12, 12);
        String fwVer = getStringFromBuff(value, 24, 10);
        String hwVer = getStringFromBuff(value, 44, 10);
        String modelNum = getStringFromBuff(value, 54, 10);
        serNum = getStringFromBuff(value, 64, 8);
        // Year is big-endian across two bytes: 0x01, 0x02 give 258.
        int year = ((value[72] & 0xFF) << 8) | (value[73] & 0xFF);
        int month = value[74] & 0xFF;
        int day = value[75] & 0xFF;
        int hour = value[76] & 0xFF;
        int minute = value[77] & 0xFF;
        int second = value[78] & 0xFF;
        // Zero-padded 14-digit stamp: year 258, month 3, day 4, hour 5, minute 6, second 7 give
        // "02580304050607".
        buildTime = String.format(Locale.getDefault(), "%04d%02d%02d%02d%02d%02d",
                year, month, day, hour, minute, second);
        N2Application.getInstance().getStateStore().setBluetoothName(devName);
        N2Application.getInstance().getStateStore().setManufacturer(manuallName);
        N2Application.getInstance().getStateStore().setVersionName(fwVer);
        N2Application.getInstance().getStateStore().setSwVersion(swVer);
        N2Application.getInstance().getStateStore().setHardwareName(hwVer);
        N2Application.getInstance().getStateStore().setChipModel(modelNum);
        N2Application.getInstance().getStateStore().setSerialNo(serNum);
        N2Application.getInstance().getStateStore().setBuildTime(buildTime);

        Logger2.traceTagged(TAG, "DEV_INFO devName = " + devName + "  manuallName = " + manuallName + "  fwVer = " + fwVer + "  swVer = " + swVer + "  hwVer = " + hwVer + "  modelNum = " + modelNum + "  serNum = " + serNum + "  buildTime = " + buildTime);

        Intent intent = new Intent("com.draritra.action.DEV_INFO");
        intent.putExtra("dev_name", devName);
        intent.putExtra("manual_name", manuallName);
        intent.putExtra("fw_ver", fwVer);
        intent.putExtra("sw_ver", swVer);
        intent.putExtra("hw_ver", hwVer);
        intent.putExtra("model_num", modelNum);
        intent.putExtra("serial_num", serNum);
        intent.putExtra("build_time", buildTime);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    //获取当前电池信息
    private void analyzeBatInfoCommand(byte[] value) {
        if (value == null || value.length < 3) {
            Logger2.warn(TAG, "bat info data too short");
            return;
        }
        // Kept as signed bytes, so a raw 0xC8 is stored and broadcast as -56 after the int casts
        // below.
        byte batLevel = value[0];
        byte batPercentage = value[1];
        byte chargeState = value[2];
        N2Application.getInstance().getStateStore().setBatLevel(batLevel);
        N2Application.getInstance().getStateStore().setBatPercentage(batPercentage);
        N2Application.getInstance().getStateStore().setChargeState(chargeState);
        Logger2.traceTagged("LEO_BAT", "batLevel = " + batLevel + "  batPercentage = " + batPercentage + "  chargeState = " + chargeState);

        Intent intent = new Intent("com.draritra.action.BAT_INFO");
        intent.putExtra("bat_level", (int) batLevel);
        intent.putExtra("bat_percentage", (int) batPercentage);
        intent.putExtra("charge_state", (int) chargeState);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    private void analyzeReductionInfoCommand(byte[] value) {
        if (value == null || value.length < 1) {
            Logger2.warn(TAG, "reduction info data too short");
            return;
        }
        // Only byte 0 is read; any further payload bytes are ignored.
        byte reductionStates = value[0];
        Logger2.traceTagged(TAG, "reduction = " + reductionStates);

        Intent intent = new Intent("com.draritra.action.REDUCTION_INFO");
        intent.putExtra("reduction_states", (int) reductionStates);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    //解析日志
    private void analyzeLogDataCommand(byte[] data) {
        // An empty or null payload sends no log broadcast at all.
        if (data == null || data.length < 1) return;

        int offset = 0;
        int faultId = 0;
        int pc = 0;
        int error_info = 0;
        int err_code = 0;
        int line_num = 0;
        String fileName = "";
        // Walks marker bytes: 0x01 is a one-byte separator, 0x02 starts an 85-byte record (marker,
        // five 4-byte ints, 64-byte name), and any other byte ends parsing.
        while (offset < data.length) {
            if (data[offset] == 0x01) {
                offset++;
            } else if (data[offset] == 0x02) {
                offset++;
                faultId = CmdContent.readIntFromByteArray(data, offset, 4);
                offset += 4;
                pc = CmdContent.readIntFromByteArray(data, offset, 4);
                offset += 4;
                error_info = CmdContent.readIntFromByteArray(data, offset, 4);
                offset += 4;
                err_code = CmdContent.readIntFromByteArray(data, offset, 4);
                offset += 4;
                line_num = CmdContent.readIntFromByteArray(data, offset, 4);
                offset += 4;
                // Returns null when the payload is shorter than 64 bytes, which shows up as
                // "fileName:null" in the text.
                fileName = getStringFromBuff(data, offset, 64);
                offset += 64;
            } else {
                break;
            }
        }

        // Each record overwrites the previous values, so only the last 0x02 record is reported;
        // with none, zeros and an empty file name are sent.
        String str = "fault_id:" + faultId + "\npc:" + pc + "\nerror_info:" + error_info + "\nerr_code:" + err_code
                + "\nline_num:" + line_num + "\nfileName:" + fileName;
        MotionData.setLogData(str);

        Intent intent = new Intent("com.draritra.action.EXTRACT_LOG");
        intent.putExtra("log_data", str);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    //处理数据是否准备就绪的线程
    private class DealDataThread extends Thread {
        /**
         * Scratch fields reused for every frame; cmd and dataBytes are filled inside the lock and
         * read after it is released.
         */
        final byte[] headBytes = new byte[9];
        byte[] dataBytes;
        int tmp_index = 0;
        int cmd;
        int len;

        public DealDataThread() {
            bDealThreadRun = true;
        }

        @Override
        public void run() {
            int recvIndex;

            while (bDealThreadRun) {
                recvIndex = getRecvDataLength();
                // Idle polling sleeps without holding the monitor, so addRecvData is never blocked
                // while the buffer is empty.
                if (recvIndex <= 0) {
                    try {
                        Thread.sleep(5);// 1ms单位
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                synchronized (mRecvBuff) {
                    recvIndex = mHeadIndex - mTailIndex;

                    //如果接收到的数据不是命令头= 0x01,则把数据尾指针加1，跳过，继续找命令头部
                    if (mRecvBuff[mTailIndex % RECV_BUFF_SIZE] != 0x01) {
                        Logger2.traceTagged(TAG, "mRecvBuff[mTailIndex] != 0x01");
                        mTailIndex++;
                        continue;
                    }

                    //如果接收到的数据小于9个字节(一帧数据),继续接收数据
                    if (recvIndex < 9)
                    {
                        try {
                            // wait releases the monitor for up to 5 ms so addRecvData can append
                            // the rest of the header meanwhile.
                            mRecvBuff.wait(5);// 1ms单位
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    tmp_index = mTailIndex;

                    //拷贝9个数据道headBytes中用于后面的数据拷贝和数据处理
                    for (int i = 0; i < 9; i++) {
                        tmp_index %= RECV_BUFF_SIZE;
                        headBytes[i] = mRecvBuff[tmp_index];
                        tmp_index++;
                    }
                    // Both fields are big-endian: bytes 2-3 = 0x00, 0x36 give command 54, bytes
                    // 4-5 = 0x00, 0x4F give length 79.
                    cmd = ((headBytes[2] & 0xFF) << 8) | (headBytes[3] & 0xFF);
                    len = ((headBytes[4] & 0xFF) << 8) | (headBytes[5] & 0xFF);

                    // The whole frame must be buffered before anything is consumed: length 79
                    // needs at least 88 unread bytes, otherwise the tail stays put and the header
                    // is re-read on the next pass.
                    if (recvIndex < (9 + len)) // 当前接收缓存中没有足够的数据, 则延时等待
                    {
                        try {
                            mRecvBuff.wait(1);// 1ms单位
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }

                    dataBytes = new byte[len];
                    // Header and payload are consumed together, so the next pass starts at the
                    // byte right after this frame.
                    mTailIndex += 9;
                    tmp_index = mTailIndex;
                    for (int i = 0; i < len; i++) {
                        tmp_index %= RECV_BUFF_SIZE;
                        dataBytes[i] = mRecvBuff[tmp_index];
                        tmp_index++;
                    }
                    mTailIndex += len;
                }
                // Dispatch runs outside the lock so slow handlers and broadcasts never block
                // addRecvData.
                dealCommandData(cmd, dataBytes);
            }
        }
    }
}

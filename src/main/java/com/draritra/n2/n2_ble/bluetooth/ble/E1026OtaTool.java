/*
 * Runs a firmware update over BLE for one device address: each frame from the device goes to
 * sendCmdData, which answers it with the next command frame. A 0x40 reply loads the whole update
 * file into memory and announces its length. 0x41 and 0x42 replies name an offset, and the chunk
 * at that offset is sent back, with percent progress posted to the Handler. Every send arms a
 * 20-second delayed message, and otaOut retries once before posting the update-timeout message.
 * setOtaParameter must run before any send, since every write goes through mService.
 */
package com.draritra.n2.n2_ble.bluetooth.ble;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.draritra.n2.application.N2Application;
import com.draritra.n2.services.N2Service;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class E1026OtaTool {
    //升级
    private N2Service mService;
    /**
     * Message code used both for the per-send timeout and for cancelling it whenever a reply
     * arrives.
     */
    private int ota_update_out_time = 0;
    private int ota_update_pro = 0;
    private byte[] sendCmds;
    private int sendLength = 0;
    private int fileLength = 0;
    private byte[] fileData = null;
    private FileInputStream inputStream;
    /**
     * Last progress percent posted; a 0x43 reply also uses it to tell a failure during transfer
     * from one before any chunk was acknowledged.
     */
    private int pro = 0;
    /**
     * Counts timeouts since the last reply, because sendCmdData resets it to 0 on every incoming
     * frame.
     */
    private int outIndex = 0;
    public boolean isSend = true;
    public String address;
    private Handler handler;
    private String BIN_UPDATE_PATH = "";
    private int MSG_OTA_ERR = 0;
    private int MSG_WHAT_UPDATE_TIME_OUT = 0;

    public E1026OtaTool(Handler handler, String address, int out_time, int update_pro) {
        this.address = address;
        this.handler = handler;
        this.ota_update_out_time = out_time;
        this.ota_update_pro = update_pro;
        isSend = true;
    }

    public void close() {
        if (!"".equals(mService.getBleManager().mNextConnectDeviceAddress) && mService.getBleManager().mNextConnectDeviceAddress != null) {
            mService.getBleManager().close(mService.getBleManager().mNextConnectDeviceAddress);
        }
        mService.getBleManager().stopThread();
    }

    public void setOtaParameter(N2Service mService, String BIN_UPDATE_PATH, int MSG_OTA_ERR, int MSG_WHAT_UPDATE_TIME_OUT) {
        this.mService = mService;
        this.BIN_UPDATE_PATH = BIN_UPDATE_PATH;
        this.MSG_OTA_ERR = MSG_OTA_ERR;
        this.MSG_WHAT_UPDATE_TIME_OUT = MSG_WHAT_UPDATE_TIME_OUT;
    }

    public void sendCmdData(byte[] bytes) {
        // Any reply cancels the pending timeout; the next send re-arms it.
        handler.removeMessages(ota_update_out_time);
        Logger2.warn("xjp", HexUtils.bytesToHex(bytes));
        outIndex = 0;
        // bytes[1] is the command code of the device frame.
        switch (bytes[1]) {
            //发送bin文件给手表
            //解析手表返回的升级数据
            case 0x40:
                // The file is opened only while nothing is loaded, so a repeated 0x40 reuses
                // fileData and just re-announces the length.
                if (inputStream == null && fileLength == 0) {
                    try {
                        inputStream = new FileInputStream(BIN_UPDATE_PATH);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        handler.sendEmptyMessage(MSG_OTA_ERR);
                    }
                }
                sendLength = 0;
                if (fileLength == 0 && inputStream != null) {
                    try {
                        // available() is taken as the whole file size, and a single read call
                        // fills the buffer.
                        fileLength = inputStream.available();
                        fileData = new byte[fileLength];
                        inputStream.read(fileData, 0, fileLength);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // Cleared so that a later 0x40 with fileLength still 0 opens the file
                        // again.
                        inputStream = null;
                    }
                }
                if (fileLength != 0) {
                    // The length goes out as three big-endian bytes, e.g. 70000 bytes gives 0x01
                    // 0x11 0x70.
                    byte[] codes = dataWithLong(fileLength, 3);
                    byte[] sedcmd = {(byte) 0xAA, (byte) 0x41, 3, (byte) (codes[0] & 0xff), (byte) (codes[1] & 0xff), (byte) (codes[2] & 0xff)};
                    sendDataMode(sedcmd);
                }
                break;
            case 0x41:
                // Status 1 frame: bytes[4] is the requested chunk size and bytes[5..7] the
                // big-endian file offset.
                if (bytes[3] == 1 && bytes.length >= 8) {
                    int length = bytes[4] & 0xff;
                    int valueT = LongWithdata(new byte[]{bytes[5], bytes[6], bytes[7]});
                    sendLength = valueT;
                    if (fileData != null && sendLength >= 0 && sendLength < fileLength) {
                        // Clamps the last chunk to what remains, e.g. fileLength 1000, offset 960,
                        // requested 100 gives 40.
                        if ((fileLength - sendLength) < length) {
                            length = fileLength - sendLength;
                        }
                        byte[] sedcmd = new byte[3 + length];
                        sedcmd[0] = (byte) 0xAA;
                        sedcmd[1] = 0x42;
                        // The size fits one byte because it came from bytes[4] or was clamped
                        // below it.
                        sedcmd[2] = (byte) length;
                        System.arraycopy(fileData, sendLength, sedcmd, 3, length);
                        sendDataMode(sedcmd);
                    }
                }
                break;
            case 0x42:
                if (bytes[3] == 2 && bytes.length >= 8) {
                    Log.i("sendlength:filelength", "0x02" + ":" + LongWithdata(new byte[]{bytes[5], bytes[6], bytes[7]}) + ":" + fileLength);
                    String readStr = HexUtils.bytesToHex(bytes);
                    int length = bytes[4] & 0xff;
                    if (length == 0) {
                        if (0xff == (bytes[3] & 0xff)) {
                            byte[] senCmds = new byte[]{(byte) 0xAA, 0x43};
                            sendDataMode(senCmds);
                            handler.sendEmptyMessage(MSG_OTA_ERR);
                        }
                    } else {
                        int valueT = LongWithdata(new byte[]{bytes[5], bytes[6], bytes[7]});
                        sendLength = valueT;
                        if (fileData != null && sendLength >= 0 && sendLength < fileLength) {
                            if ((fileLength - sendLength) < length) {
                                length = fileLength - sendLength;
                            }
                            // Integer percent of bytes already acknowledged, e.g. offset 35000 of
                            // 70000 gives 50; a message is posted only when the value changes.
                            int currentPro = sendLength * 100 / fileLength;
                            if (pro != currentPro) {
                                pro = currentPro;
                                Message message = new Message();
                                message.arg1 = pro;
                                message.what = ota_update_pro;
                                handler.sendMessage(message);
                                Logger2.warn("pro", address + ":" + pro);
                            }

                            byte[] sedcmd = new byte[3 + length];
                            sedcmd[0] = (byte) 0xAA;
                            sedcmd[1] = 0x42;
                            sedcmd[2] = (byte) length;
                            System.arraycopy(fileData, sendLength, sedcmd, 3, length);
                            Logger2.warn("write", address);
                            sendDataMode(sedcmd);
                        }
                    }
                    Log.d("read data", address + ":" + readStr);
                } else if (bytes[3] == 0x03) {
                    Message message = new Message();
                    message.arg1 = 100;
                    message.what = ota_update_pro;
                    handler.sendMessage(message);
                } else if (0xff == (bytes[3] & 0xff)) {
                    byte[] senCmds = new byte[]{(byte) 0xAA, 0x43};
                    sendDataMode(senCmds);
                }
                break;
            case 0x43:
                // At status 0, a failure with progress above zero aborts with MSG_OTA_ERR;
                // otherwise the plain E1026 command is sent again.
                if (bytes[2] == 5) {
                    if (bytes[3] == 0) {
                        Logger2.warn("xjpm", HexUtils.bytesToHex(bytes));
                        if (pro != 0) {
                            //传输的失败直接弹断网更新彻底
                            handler.sendEmptyMessage(MSG_OTA_ERR);
                        } else {
                            //请求下个发送标准
                            sendData();
                        }
                    } else if (0xff == (bytes[3] & 0xff)) {
                        handler.sendEmptyMessage(MSG_OTA_ERR);
                    }
                }
                break;
        }
    }

    public int LongWithdata(byte[] values) {
        // Reads three unsigned big-endian bytes, so the range is 0 to 16777215; 0x01 0x11 0x70
        // gives 70000.
        return (values[0] & 0xff) * 256 * 256 + (values[1] & 0xff) * 256 + (values[2] & 0xff);
    }

    public byte[] dataWithLong(long value, int len) {
        byte[] lens = new byte[len];
        for (int i = 0; i < len; i++) {
            // Fills from the last index, so i = 0 puts the lowest byte at lens[len - 1]; any bytes
            // above len are dropped.
            lens[len - 1 - i] = (byte) (value >>> 8 * i);
        }
        return lens;
    }

    public void sendData() {
        // The timeout is armed before the write, so a reply that never comes still triggers otaOut
        // through the Handler.
        sendTimeout();
        mService.getBleManager().sendE1026Cmd(address);
    }

    public void sendDataMode(byte[] senCmds) {
        if (isSend) {
            sendTimeout();
            mService.getBleManager().sendE1026Cmd(address, senCmds);
        } else {
            // While sending is paused, only the most recent frame is kept; a later one overwrites
            // it.
            sendCmds = senCmds;
        }
    }

    public void senCmds() {
        // Replays the parked frame if there is one, or falls back to the plain E1026 command.
        if (sendCmds != null && sendCmds.length > 0) {
            sendDataMode(sendCmds);
        } else {
            sendData();
        }
    }

    public void otaOut() {
        // The first timeout resends (outIndex 1 < 2); the second in a row gives up and starts the
        // timeout handling.
        outIndex++;
        Logger2.warn("xjp", "outindex" + outIndex);
        if (outIndex < 2) {
            sendData();
        } else {
            resetTimeOut();
        }
    }

    protected void sendTimeout() {
        // Posts the timeout code after 20000 ms.
        handler.sendEmptyMessageDelayed(ota_update_out_time, 20 * 1000);
    }

    private void resetTimeOut() {
        //超时处理 连接不上
        Logger2.warn("xjp", "out update view");
        // Both codes are removed first, so only one delayed timeout message stays pending.
        handler.removeMessages(ota_update_out_time);
        handler.removeMessages(MSG_WHAT_UPDATE_TIME_OUT);
        // Marks the application unbound before the update-timeout message fires one second later.
        N2Application.getInstance().setBound(false);
        handler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE_TIME_OUT, 1 * 1000);
    }
}

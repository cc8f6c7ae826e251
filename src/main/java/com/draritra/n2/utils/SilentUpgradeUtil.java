/*
 * Drives a packet-by-packet file transfer to a device, handing each packet to a caller-supplied
 * UpgradeListener to send. checkUpgradeFile must run first: on a background thread it checks the
 * upgrade file's digest against the stored serial and, on a match, splits the file into 1024-byte
 * packets; until then handleCommand ignores every frame. Incoming frames whose first byte is 0xAA,
 * 0xBB or 0xDD set status, move currentPacket and call sendPacket, which hands out a packet
 * through onPacketReady or, while the application is reconnecting, holds it until
 * resumePendingSend. The listener also hears the check result, the end of the packets, a restart
 * request and the end of the upgrade.
 */
package com.draritra.n2.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.draritra.n2.application.N2Application;
import com.priderio.common.FileUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;
import com.priderio.common.StoragePaths;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.Executors;

public class SilentUpgradeUtil {

    public interface UpgradeListener {

        void onPacketReady(int packetIndex, byte[] data);

        void onFileChecked(boolean result);

        void onAllPacketsSent();

        void onUpgradeFinished();

        void onRestartUpgrade(int totalPacketCount, long fileSize, byte[] file);
    }

    private final Context context;
    private final UpgradeListener listener;

    /**
     * Last packet number the device reported; a 0xAA frame with status 1 resends this one.
     */
    private int currentPacket;
    private int totalPackets;
    private long fileSize;
    /**
     * Holds what FileUtils.computeMd5 returned for the file, not its contents; 0xDD frames compare
     * its hex form with the 16 bytes the device reports.
     */
    private byte[] upgradeFile;

    /**
     * awaitingAck marks a packet handed out or held, sendIndex is that packet, and sendPending
     * means it was held during a reconnect. upgradeStatus is the status byte from the last 0xAA or
     * 0xDD frame, and sendPacket does nothing while it is 0.
     */
    private boolean awaitingAck = false;
    private int sendIndex = 0;
    private boolean sendPending = false;
    private int upgradeStatus = 0;

    public SilentUpgradeUtil(Context context, UpgradeListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * The upgrade file split into 1024-byte chunks by loadUpgradeFile; null until a file check
     * succeeds, and null again after a read error.
     */
    protected byte[][] dataPackets;

    public void handleCommand(byte[] cmdBuffer) {
        Logger2.trace("SilentUpgradeUtil handleCmd = " + HexUtils.bytesToHex(cmdBuffer));
        // Empty frames are dropped, as is every frame until checkUpgradeFile has set both the
        // digest and the packets.
        if (cmdBuffer == null || cmdBuffer.length < 1) {
            return;
        }
        if (upgradeFile == null) {
            return;
        }
        if (dataPackets == null) {
            return;
        }
        // Masking reads the command byte as 0 to 255 instead of a signed Java byte.
        int cmdId = cmdBuffer[0] & 0xFF;
        switch (cmdId) {
            // Clears the wait and stores status from byte 1; status 1 resends currentPacket.
            case 0xAA:
                awaitingAck = false;
                if (cmdBuffer.length >= 2) {
                    upgradeStatus = cmdBuffer[1] & 0xFF;
                    if (upgradeStatus == 1) {
                        sendPacket(currentPacket);
                    }
                }

                break;
            case 0xBB:
                if (cmdBuffer.length >= 4) {
                    // Bytes 1 and 2 form a big-endian packet number, e.g. 0x01 0x02 gives 258.
                    // Byte 3 equal to 1 asks for the packet after it; any other value asks for
                    // that same packet again.
                    int packageNum = (cmdBuffer[1] & 0xFF) * 256 + (cmdBuffer[2] & 0xFF);
                    currentPacket = packageNum;
                    int followingPackage = cmdBuffer[3] & 0xFF;
                    if (followingPackage == 1) {
                        sendPacket(packageNum + 1);
                    } else {
                        sendPacket(packageNum);
                    }
                }

                break;
            case 0xCC:
                // Only logged; a missing byte 1 counts as 0.
                int overflag = cmdBuffer.length >= 2 ? cmdBuffer[1] & 0xFF : 0;
                if (overflag != 0) {
                    if (overflag == 1) {
                        Logger2.trace("SilentUpgradeUtil otaOver===============");
                    }
                }
                break;
            case 0xDD:
                // Needs at least 28 bytes: status, finish flag, upgrade flag, next packet and
                // packet sum (2 bytes each), file size (4 bytes) and 16 digest bytes from offset
                // 12. A status other than 1 ends the upgrade through onUpgradeFinished.
                if (cmdBuffer.length >= 28) {
                    awaitingAck = false;
                    upgradeStatus = cmdBuffer[1] & 0xFF;
                    if (upgradeStatus == 1) {
                        int transfer_finish_flag = cmdBuffer[2] & 0xFF;
                        int upgrade_flag = cmdBuffer[3] & 0xFF;
                        int nextOtaPackage = (cmdBuffer[4] & 0xFF) * 256 + (cmdBuffer[5] & 0xFF);
                        int packageSum = (cmdBuffer[6] & 0xFF) * 256 + (cmdBuffer[7] & 0xFF);
                        // Big-endian over bytes 8 to 11, e.g. 00 01 00 00 gives 65536. This local
                        // shadows the field, and the field is what onRestartUpgrade receives.
                        long fileSize =
                            (cmdBuffer[8] & 0xFF) * 256 * 256 * 256 + (cmdBuffer[9] & 0xFF) * 256 * 256 + (cmdBuffer[10] & 0xFF) * 256 + (cmdBuffer[11] & 0xFF);
                        byte[] file_data_md5 = new byte[16];
                        System.arraycopy(cmdBuffer, 12, file_data_md5, 0, file_data_md5.length);
                        Logger2.trace("transfer_finish_flag = " + transfer_finish_flag + "  upgrade_flag = " + upgrade_flag + "  nextOtaPackage = " + nextOtaPackage +
                            "  packageSum = " + packageSum + "  fileSize = " + fileSize + "  file_data_md5 = " + HexUtils.bytesToHex(file_data_md5) + "  upgradeFileMd5 = " +
                            HexUtils.bytesToHex(upgradeFile));
                        sendIndex = 0;
                        // Resumes when the device reports an unfinished transfer, non-zero next
                        // packet, count and size, and a digest equal to the local one.
                        // currentPacket is set one below, so a later 0xAA resends the packet
                        // before the requested one.
                        if (nextOtaPackage > 0 && transfer_finish_flag == 0 && packageSum > 0 && fileSize > 0 &&
                            HexUtils.bytesToHex(upgradeFile).equals(HexUtils.bytesToHex(file_data_md5))) {
                            // Resume an interrupted transfer at the packet the device asks for
                            currentPacket = nextOtaPackage - 1;
                            sendPacket(nextOtaPackage);
                        } else if (transfer_finish_flag == 0 || !HexUtils.bytesToHex(upgradeFile).equals(HexUtils.bytesToHex(file_data_md5))) {
                            currentPacket = 0;
                            awaitingAck = false;
                            sendIndex = 0;
                            sendPending = false;
                            listener.onRestartUpgrade(totalPackets, this.fileSize, upgradeFile);
                        }
                    } else {
                        if (listener != null) {
                            listener.onUpgradeFinished();
                        }
                    }
                }
                break;
        }
    }

    private void sendPacket(int index) {
        if (upgradeStatus == 0) {
            return;
        }
        // An out-of-range index stops sending; an index equal to the packet count, one past the
        // last, means every packet went out. For example, with 3 packets, a 0xBB for packet 2 with
        // byte 3 = 1 asks for index 3 and triggers onAllPacketsSent.
        if (dataPackets == null || dataPackets.length <= index || index < 0) {
            awaitingAck = false;

            if (dataPackets != null && dataPackets.length == index && index >= 0) {
                listener.onAllPacketsSent();
            }
            return;
        }
        awaitingAck = true;
        sendIndex = index;
        // While reconnecting the packet is held back until resumePendingSend()
        if (!N2Application.getInstance().isReconnecting()) {
            Logger2.trace("sendUpgradePackage  dataPackets[" + index + "] = " + HexUtils.bytesToHex(dataPackets[index]));
            // Progress as a whole percentage of the packet count, e.g. index 1 of 3 logs 33.
            Logger2.trace("sendUpgradePackage  progress = " + index * 100 / dataPackets.length);
            listener.onPacketReady(index, dataPackets[index]);
            sendPending = false;
        } else {
            sendPending = true;
        }
    }

    /**
     * To be called once reconnecting ends: resends the held packet only if one is still awaited
     * and was held back.
     */
    public void resumePendingSend() {
        if (awaitingAck && sendPending) {
            sendPacket(sendIndex);
        }
    }

    public void checkUpgradeFile() {
        // Reading and hashing run off the main thread, and onPostExecute passes the Boolean to the
        // listener on the main thread. Each call creates a new cached thread pool for its task.
        new AsyncTask<Object, String, Boolean>() {
            @Override
            protected void onPreExecute() {
            }

            protected Boolean verifyFile(Object... param) {
                if (FileUtils.fileExists(StoragePaths.getUpgradeBinPath(context)) && N2Application.getInstance().getUserSettings() != null &&
                    N2Application.getInstance().getUserSettings().getSerial() != null) {
                    byte[] file = FileUtils.computeMd5(StoragePaths.getUpgradeBinPath(context));
                    String md5 = HexUtils.bytesToHex(file);
                    Logger2.traceTagged("xjp", "getMD5FromFile md5 = " + md5);
                    if (N2Application.getInstance().getUserSettings() != null) {
                        // Accepts the serial either as stored or lowercased.
                        if ((md5.equals(N2Application.getInstance().getUserSettings().getSerial())) ||
                            (md5.equals(N2Application.getInstance().getUserSettings().getSerial().toLowerCase()))) {
                            upgradeFile = file;
                            fileSize = FileUtils.getFileSize(StoragePaths.getUpgradeBinPath(context));
                            loadUpgradeFile();
                            // True only when packets were loaded; a read error leaves dataPackets
                            // null.
                            return dataPackets != null;
                        }
                    }
                }
                return false;
            }

            @Override
            protected Boolean doInBackground(Object[] os) {
                return verifyFile(os);
            }

            @Override
            protected void onPostExecute(Boolean o) {
                handleResult(o);
            }

            protected void handleResult(Boolean result) {
                Logger2.trace("checkDownloadUpgradeFileResult result = " + result);
                if (listener != null) {
                    listener.onFileChecked(result);
                }
            }
        }.executeOnExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Clears progress and status but keeps the digest and packets, so a transfer can start again
     * without rechecking the file.
     */
    public void reset() {
        currentPacket = 0;
        awaitingAck = false;
        sendIndex = 0;
        sendPending = false;
        upgradeStatus = 0;
    }

    protected void loadUpgradeFile() {
        Logger2.trace("loadFileForNewProfile");
        if (FileUtils.getFileSize(StoragePaths.getUpgradeBinPath(context)) <= 0) {
            dataPackets = null;
            totalPackets = 0;
        } else {
            FileInputStream in = null;
            try {
                in = new FileInputStream(StoragePaths.getUpgradeBinPath(context));
                // available() is used as the file length, and the file is read with a single read
                // call. The packet count rounds up: 2500 bytes gives 2 full packets and one of 452
                // bytes, so 3.
                int totalSize = in.available();
                int totalPacketCount = totalSize / 1024;
                if (totalSize % 1024 > 0) {
                    totalPacketCount++;
                }
                totalPackets = totalPacketCount;
                byte[][] packets = new byte[totalPacketCount][];
                byte[] all = new byte[totalSize];
                in.read(all, 0, totalSize);
                // Split the file into 1024-byte packets; the last one holds the remainder
                int offset = 0;
                for (int i = 0; i < totalPacketCount; i++) {
                    if (i == totalPacketCount - 1 && totalSize % 1024 > 0) {
                        int packetSize = totalSize % 1024;
                        packets[i] = new byte[packetSize];
                        System.arraycopy(all, offset, packets[i], 0, packetSize);
                        offset += packetSize;
                    } else {
                        packets[i] = new byte[1024];
                        System.arraycopy(all, offset, packets[i], 0, 1024);
                        offset += 1024;
                    }
                }
                dataPackets = packets;
                Logger2.trace("loadFileForNewProfile totalSize = " + totalSize);
                Logger2.trace("loadFileForNewProfile totalPacketCount = " + totalPacketCount);
            } catch (IOException e) {
                e.printStackTrace();
                dataPackets = null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}

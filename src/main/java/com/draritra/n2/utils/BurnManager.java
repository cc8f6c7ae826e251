/*
 * Keeps the one headset record that burn timing applies to, and ties the connected Bluetooth
 * device to a stored row. startBurn finds the active device and its type and hands off to
 * burnDevice. burnDevice picks the row key (mcuid), sometimes pairing a second earbud onto an
 * existing row by joining addresses with '#', then loads or inserts that row through HeadSetDao
 * into record. refreshRecord and saveCurrent later copy the remaining seconds and burn level from
 * LeoBurnUtils into record and write it back. burnDevice must run first, or getRecord supplies a
 * new HeadsetEntity never loaded from the database.
 */
package com.draritra.n2.utils;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.analytics.BluetoothClientControl;
import com.draritra.n2.analytics.DeviceConfigStore;
import com.draritra.n2.application.N2Application;
import com.draritra.n2.fota.control.LogHelper;
import com.draritra.n2.model.HeadsetEntity;
import com.priderio.common.AppUtils;
import com.priderio.common.Logger2;
import com.priderio.common.StringUtils;
import com.priderio.device.ScanDeviceInfo;

import java.util.List;

public class BurnManager {
    /**
     * Double-checked locking: volatile makes a fully built instance visible to other threads after
     * the unlocked null check.
     */
    private static volatile BurnManager instance;
    private Context context;
    private String address;
    private boolean leftFlag;
    private boolean rightFlag = false;
    private String lastAddress;
    /**
     * Row currently being timed; set at the end of burnDevice, or lazily replaced by a new entity
     * in getRecord while still null.
     */
    private HeadsetEntity record;

    /**
     * Only the first call's context is used; later callers get the same instance whatever context
     * they pass.
     */
    public static BurnManager getInstance(Context context) {
        if (instance == null) {
            synchronized (BurnManager.class) {
                if (instance == null) {
                    instance = new BurnManager(context);
                }
            }
        }
        return instance;
    }

    public HeadsetEntity getRecord() {
        if (record == null) {
            record = new HeadsetEntity();
        }
        return record;
    }

    /**
     * Copies the countdown's remaining seconds into BurnInfo's burn time and the burn level into
     * BurnInfo's type, in memory only; saveCurrent persists them.
     */
    public void refreshRecord() {
        setBurnTime(LeoBurnUtils.getInstance(N2Application.getInstance()).getRemainingSeconds());
        setBurnCount(LeoBurnUtils.getInstance(N2Application.getInstance()).getBurnLevel());
    }

    private void setBurnTime(long burnTime) {
        if (getRecord() != null) {
            getRecord().getBurnInfo().setBurnTime(burnTime);
        }
    }

    private void setBurnCount(int burnCount) {
        if (getRecord() != null) {
            getRecord().getBurnInfo().setType(burnCount);
        }
    }

    private BurnManager(Context context) {
        // Holding the application context keeps this long-lived singleton from retaining an
        // Activity.
        this.context = context.getApplicationContext();
    }

    public void saveCurrent() {
        refreshRecord();
        // saveOrUpdate keys on the record's mcuid, so this updates the row that burnDevice loaded
        // or inserted.
        HeadSetDao.getInstance(context).saveOrUpdate(getRecord());
    }

    public void startBurn() {
        ScanDeviceInfo scanInfo = N2Application.getInstance().getDeviceInfo();
        BluetoothDevice device = BluetoothClientControl.getActiveDevice();
        // Without an active device there is nothing to key a record on, so record keeps its
        // previous value.
        if (device == null) {
            return;
        }
        int mDeviceType = 0;
        if (scanInfo != null) {
            mDeviceType = scanInfo.getProductType();
        }
        // A product type of 0, or no scan info at all, falls back to the type stored for this
        // device in DeviceConfigStore.
        if (mDeviceType == 0) {
            mDeviceType = DeviceConfigStore.Companion.getInstance().loadDeviceTypeMsgForDevice(N2Application.getInstance(), device).getDeviceType();
        }

        LogHelper.logDebug("leo_smart_burn deviceType = " + mDeviceType);

        burnDevice(device.getAddress(), true, true, mDeviceType);
    }


    /**
     * Matches on the burn-name column, which burnDevice fills with the device type as a string,
     * e.g. type 12 is stored as "12"; each row found is logged.
     */
    private List<HeadsetEntity> loadRecordsByType(String burnType) {
        List<HeadsetEntity> all = HeadSetDao.getInstance(context).findByType(burnType);
        int size = all.size();

        for (int i = 0; i < size; ++i) {
            Logger2.traceTagged("leo_burn", all.get(i).toString());
        }

        return all;
    }

    /**
     * Matches by substring because the headset field can hold two addresses joined by '#', so
     * "AABBCCDDEEFF#112233445566" matches either earbud. The loop does not stop early, so when
     * several rows match, the last one wins.
     */
    private HeadsetEntity findMatchingRecord(List<HeadsetEntity> records, String address) {
        HeadsetEntity current = null;

        for (int i = 0; i < records.size(); ++i) {
            HeadsetEntity temp = records.get(i);
            String dbAddress = temp.getBurnInfo().getHeadset();
            if (dbAddress != null && dbAddress.contains(address)) {
                current = temp;
            }
        }

        return current;
    }

    /**
     * Last in the order the query returned rows; that query has no ORDER BY.
     */
    private HeadsetEntity getLastRecord(List<HeadsetEntity> records) {
        if (records.size() == 0) {
            return null;
        }

        return records.get(records.size() - 1);
    }

    /**
     * Sets this.address, the row key. For a supported type, it reuses the mcuid of a row whose
     * headset field already holds this device. Otherwise, if the last row of that type holds a
     * single address, the device joins that row and shares its mcuid. Failing both, the key is the
     * normalized address. An unsupported type also uses the normalized address.
     */
    public void burnDevice(String address, boolean leftFlag, boolean rightFlag, int deviceType) {
        if (DeviceUtils.isSupportedTypeId(deviceType)) {
            LogHelper.logDebug("leo_smart_burn type = " + deviceType);

            List<HeadsetEntity> all = loadRecordsByType("" + deviceType);
            LogHelper.logDebug("leo_smart_burn db length = " + all.size());
            // Stored addresses are upper case without colons, so "aa:bb:cc:dd:ee:ff" is matched as
            // "AABBCCDDEEFF".
            HeadsetEntity current = this.findMatchingRecord(all, address.toUpperCase().replace(":", ""));
            if (current != null) {
                LogHelper.logDebug("leo_smart_burn db has burned");
                this.address = current.getMcuid();
            } else {
                HeadsetEntity last = this.getLastRecord(all);
                if (last != null) {
                    LogHelper.logDebug("leo_smart_burn db has ？" + true);
                    LogHelper.logDebug("leo_smart_burn db has ？" + last.toString());
                    String mAddress = last.getBurnInfo().getHeadset();
                    // A '#' means that row already pairs two devices, so this device gets its own
                    // key instead of becoming a third address.
                    if (mAddress.contains("#")) {
                        LogHelper.logDebug("leo_smart_burn db hasL & R");
                        this.address = AppUtils.normalizeAddress(address);
                    } else {
                        LogHelper.logDebug("leo_smart_burn db has1 条");
                        this.address = last.getMcuid();
                        // Pairs this device with the last row, e.g. "AABBCCDDEEFF" becomes
                        // "AABBCCDDEEFF#112233445566". The row is saved so a later
                        // findMatchingRecord finds it by either address.
                        mAddress = mAddress + "#" + address.toUpperCase().replace(":", "");
                        last.getBurnInfo().setHeadset(mAddress);
                        HeadSetDao.getInstance(context).saveOrUpdate(last);
                    }
                } else {
                    LogHelper.logDebug("leo_smart_burn db has ？" + false);
                    this.address = AppUtils.normalizeAddress(address);
                }
            }
        } else {
            this.address = AppUtils.normalizeAddress(address);
        }
        this.lastAddress = this.lastAddress;
        this.leftFlag = leftFlag;
        this.rightFlag = rightFlag;

        HeadsetEntity headsetEntity = null;
        // An existing row with this key is reused as it is; if several share the key, the first is
        // taken.
        if (this.address != null && !this.address.isEmpty()) {
            List<HeadsetEntity> entities = HeadSetDao.getInstance(context).findByAddress(this.address);
            if (entities.size() > 0) {
                headsetEntity = entities.get(0);
            }
        }
        if (headsetEntity == null) {
            headsetEntity = new HeadsetEntity();
            // Storing the device type as the burn name is what lets loadRecordsByType find this
            // row later.
            headsetEntity.setBurnName("" + deviceType);
            headsetEntity.setMcuid(this.address);
            try {
                String burnInfo = "";
                if (!StringUtils.isBlank(address)) {
                    ScanDeviceInfo scanInfo = N2Application.getInstance().getDeviceInfo();
                    DeviceTypeMsgProto.DeviceTypeMsg msg = scanInfo != null ? scanInfo.getDeviceTypeMsg() : null;
                    address = address.toUpperCase().replace(":", "");
                    String shortName = AppUtils.getMacSuffix(address);
                    // Produces "<device name> - <address suffix>"; if the type message or the
                    // suffix is missing, a fixed fallback label takes the device-name slot.
                    burnInfo = String.format("%s - %s", (msg != null) && (shortName != null) ? msg.getDeviceName() : "耳机", shortName);
                    headsetEntity.setName(burnInfo);
                }
                // A non-blank address is stored normalized; a blank one is stored unchanged and no
                // name is set.
                headsetEntity.getBurnInfo().setHeadset(address);
            } catch (Exception e) {
                // If building the name throws, the name becomes empty and the row is still
                // inserted, possibly without its headset address.
                headsetEntity.setName("");
            }
            // leftFlag becomes the real flag, which HeadSetDao stores inverted; rightFlag becomes
            // the Bluetooth-headset flag.
            headsetEntity.setReal(this.leftFlag);
            headsetEntity.setBluetoothHeadset(this.rightFlag);

            HeadSetDao.getInstance(context).insert(headsetEntity);

        }
        record = headsetEntity;
        // Runs last, once record points at the chosen row.
        LeoBurnUtils.getInstance(N2Application.getInstance()).loadRemainingSeconds();
    }

    public void onBurnResult(String mcuid, String fwVersion, boolean bothHeadsets, boolean isHfDevice) {
    }

}

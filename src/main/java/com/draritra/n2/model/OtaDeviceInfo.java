/*
 * Parses a BLE scan result for an advertising structure whose bytes after its length byte are FF
 * B0 02, extracting a product model, an embedded six-byte address and a device id. parseScanResult
 * must run before getProductModel or the id carry parsed values. Its result is true when the
 * product model byte matches one value or the embedded address equals the scanner-reported
 * address. Only scanResult, productModel and deviceId cross a Parcel.
 */
package com.draritra.n2.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;

public class OtaDeviceInfo implements Parcelable{
    private ScanResult scanResult;
    private int productModel;
    private String deviceAddress;
    private String deviceName;
    private String deviceId;
    /**
     * Returns false when the scan result, its record or the marker is missing, and on any
     * exception, such as a structure shorter than the indexes read; fields set before the failure
     * stay set.
     */
    public boolean parseScanResult(ScanResult scanResult) {
        try {
            this.scanResult = scanResult;
            boolean ret = false;
            if (scanResult!=null) {
                BluetoothDevice deviceInfo = null;
                if (scanResult.getDevice() != null) {
                    deviceInfo = scanResult.getDevice();
                    deviceAddress = deviceInfo.getAddress().toLowerCase().replace(":", "");
                    deviceName = deviceInfo.getName();
                }
                byte[] scanRecordbt = null;
                if (scanResult.getScanRecord() != null) {
                    scanRecordbt = scanResult.getScanRecord().getBytes();
                }
                if (scanRecordbt != null && scanRecordbt.length > 0) {
                    String scanRecord = com.priderio.common.HexUtils.bytesToHex(scanRecordbt);
                    if (scanRecord.contains("ffb002")) {
                        Logger2.trace("scanRecord------------------------------------------");
                        Logger2.trace("scanRecord = " + scanRecord);
                        Logger2.trace("scanRecord getName = " + scanResult.getDevice().getName());
                        Logger2.trace("scanRecord getAddress = " + scanResult.getDevice().getAddress());
                        // Byte index of the structure's length byte, used as is when no marker
                        // starts on a byte boundary.
                        int startPos = 24;
                        String[] strs = scanRecord.split("ffb002");
                        if (strs != null && strs.length>1) {
                            // Hex offset of the first marker, which equals the length of the text
                            // before it; each byte is two hex characters, so an odd offset means a
                            // match straddling two bytes.
                            int pos = strs[0].length();
                            // Only a marker starting on a byte boundary counts.
                            while (pos >= 0 && pos % 2 != 0) {
                                pos = scanRecord.indexOf("ffb002", pos + 1);
                            }
                            if (pos >= 0) {
                                // Steps back from the marker to its length byte: a marker at hex
                                // offset 10 is byte 5, so startPos is 4.
                                startPos = pos / 2 - 1;
                            }
                            Logger2.trace("scanRecord strs[0].length() = " + strs[0].length());
                        }
                        int len = 0xFF & scanRecordbt[startPos];
                        Logger2.trace("scanRecord len = " + len);
                        // Rechecks the marker on the raw bytes, which also covers the fallback
                        // startPos of 24.
                        if ((0xFF & scanRecordbt[startPos + 1]) == 0xFF
                                && (0xFF & scanRecordbt[startPos + 2]) == 0xB0
                                && (0xFF & scanRecordbt[startPos + 3]) == 0x02) {

                            Logger2.trace("scanRecord startPos = " + startPos);

                            byte[] addressbt = new byte[6];
                            // The byte after the marker is the product model, followed by six
                            // address bytes at startPos+5 to startPos+10.
                            this.productModel = scanRecordbt[startPos + 4] & 0xFF;
                            for (int i = 0; i < addressbt.length; i++) {
                                addressbt[i] = scanRecordbt[startPos + 5 + i];
                            }
                            String addressStr = HexUtils.bytesToHex(addressbt).toLowerCase();

                            // Lowercased with colons removed to match the hex form of the embedded
                            // address, e.g. AA:BB:CC:DD:EE:FF becomes aabbccddeeff.
                            String address = scanResult.getDevice().getAddress().toLowerCase().replace(":", "");

                            Logger2.trace("scanRecord productModel = " + productModel);
                            // This model is mapped to 1 and accepted whether or not the address
                            // matches; its id is the 12 bytes (24 hex characters) ending at the
                            // structure's end.
                            if (this.productModel == 0x46) {
                                this.productModel = 1;
                                ret = true;
                                // Hex index just past the structure, since the length byte counts
                                // the bytes after it: with startPos 4 and len 20 this is 50, and
                                // the id is characters 26 to 49.
                                int lastpos = (len + startPos + 1) * 2;
                                this.deviceId = scanRecord.substring(lastpos - 24, lastpos);
                            } else {
                                int lastpos = (len + startPos + 1) * 2;
                                // Other models take the last 16 bytes (32 hex characters) as the
                                // id; when the structure ends before hex offset 32, the 32
                                // characters starting right after the address are taken instead.
                                int firstpos = lastpos - 32;
                                if (firstpos < 0) {
                                    firstpos = (startPos + 11) * 2;
                                    this.deviceId = scanRecord.substring(firstpos, firstpos + 32);
                                } else {
                                    this.deviceId = scanRecord.substring(firstpos, lastpos);
                                }
                            }
                            if (addressStr.equals(address)) {
                                ret = true;
                            }
                            Logger2.trace("scanRecord addr = " + addressStr);
                            Logger2.trace("scanRecord deviceAddress = " + address);
                            Logger2.trace("scanRecord productModel = " + productModel);
                            Logger2.trace("scanRecord deviceID = " + deviceId);
                        }

                    }
                }
            }
            return ret;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public int getProductModel() {
        Logger2.trace("DeviceInfoOta productModel = " + productModel);
        return productModel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads fields in the same order writeToParcel writes them, so changing one order without the
     * other breaks unparcelling; deviceAddress and deviceName are not restored.
     */
    public static final Creator<OtaDeviceInfo> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return createArray(i);
        }

        public OtaDeviceInfo readFromParcel(Parcel parcel) {
            OtaDeviceInfo deviceInfo=new OtaDeviceInfo();
            deviceInfo.scanResult=parcel.readParcelable(ScanResult.class.getClassLoader());
            deviceInfo.productModel=parcel.readInt();
            deviceInfo.deviceId=parcel.readString();
            return deviceInfo;
        }

        public OtaDeviceInfo[] createArray(int i) {
            return new OtaDeviceInfo[i];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(scanResult, i);
        parcel.writeInt(productModel);
        parcel.writeString(deviceId);
    }
}

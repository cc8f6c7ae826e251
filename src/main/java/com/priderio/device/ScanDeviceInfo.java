/*
 * Turns one BLE scan hit into a device identity. Either parseLeScanResult overload hex-encodes the
 * advertising record and finds a vendor marker on a byte boundary. From the structure that marker
 * opens, it reads a product type, a six-byte address (kept as formattedAddress) and a deviceId
 * slice. setProductInfo or setDeviceTypeMsg can later overwrite productType and deviceName,
 * whichever runs last, and the product-type predicates read the resulting value. The parcel
 * carries only the two scan results, productType, deviceId and deviceName, so the other fields are
 * null after transfer until a parse or setter runs again.
 */
package com.priderio.device;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.draritra.message.action.DeviceTypeMsgProto;
import com.draritra.n2.device.DeviceProfile;
import com.draritra.n2.device.ProductType;
import com.draritra.n2.utils.DeviceUtils;
import com.priderio.common.HexUtils;
import com.priderio.common.Logger2;

import no.nordicsemi.android.support.v18.scanner.ScanResult;

public class ScanDeviceInfo implements Parcelable {
    private ScanResult scanResult;
    private BluetoothDevice bluetoothDevice;
    private String deviceName;
    private String rawAddress;
    private String formattedAddress;
    /**
     * -1 means no product type yet; the parsers, setProductType, setProductInfo and
     * setDeviceTypeMsg each replace it.
     */
    private int productType = -1;
    private DeviceProfile productInfo;
    private DeviceTypeMsgProto.DeviceTypeMsg deviceTypeMsg;
    private String deviceId;

    /**
     * Set only by the android.bluetooth.le overload of parseLeScanResult; the other overload fills
     * scanResult instead.
     */
    private android.bluetooth.le.ScanResult leScanResult;

    /**
     * First match on a byte boundary wins, in the order shown. An empty result means no known
     * marker, and the caller rejects the record.
     */
    private String findPlatformCode(String scanRecord) {
        String result = "";
        if (indexOfAligned(scanRecord, "ff9400") >= 0) {
            result = "ff9400";
        } else if (indexOfAligned(scanRecord, "ffb002") >= 0) {
            result = "ffb002";
        } else if (indexOfAligned(scanRecord, "ff1d00") >= 0) {
            result = "ff1d00";
        }

        return result;
    }

    /**
     * Returns the first even index of code in hex, treating even positions as byte boundaries, or
     * -1 if there is none. Example: in "0ff94000" the match at 1 is odd, the search resumes at 2,
     * finds nothing and returns -1.
     */
    private static int indexOfAligned(String hex, String code) {
        int i = hex.indexOf(code);
        while (i >= 0 && i % 2 != 0) {
            i = hex.indexOf(code, i + 1);
        }
        return i;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public void setScanResult(ScanResult scanResult) {
        this.scanResult = scanResult;
    }

    /**
     * Prefers the colon form decoded from the payload and falls back to the system-reported
     * address when that is null or empty; getRawAddress applies the opposite preference.
     */
    public String getDisplayAddress() {
        Logger2.warn("LEO_BLE", formattedAddress == null ? "****" : ("####"+formattedAddress));
        if (TextUtils.isEmpty(formattedAddress)) {
            return rawAddress;
        }
        return formattedAddress;
    }

    public String getRawAddress() {
        Logger2.warn("LEO_BLE", formattedAddress == null ? "****" : ("####"+formattedAddress));
        if (TextUtils.isEmpty(rawAddress)) {
            return formattedAddress;
        }
        return rawAddress;
    }

    public String getAddress2() {
        return rawAddress;
    }

    public String getName2() {
        return deviceName;
    }

    /**
     * Returns true only when a marker is found and every fixed offset lies inside the record. Any
     * exception, such as an index past the end or a null device, is caught and yields false.
     * Fields assigned before the failure (scanResult, rawAddress, deviceName, possibly productType
     * and formattedAddress) stay changed.
     */
    public boolean parseLeScanResult(ScanResult result) {
        try {
            this.scanResult = result;
            if (result != null && result.getDevice() != null) {
                this.rawAddress = result.getDevice().getAddress();
                this.deviceName = result.getDevice().getName();
            }

            byte[] scanRecord = null;
            if (result != null && result.getScanRecord() != null) {
                scanRecord = result.getScanRecord().getBytes();
            }

            if (scanRecord == null || scanRecord.length <= 0)
                return false;

            String reStr = HexUtils.bytesToHex(scanRecord);

            String platformCode = findPlatformCode(reStr);
            Logger2.trace("device info platform = " + platformCode);
            if (platformCode.length() <= 0)
                return false;

            Logger2.trace("scanRecord------------------------------------------");
            Logger2.trace("scanRecord = " + reStr);
            Logger2.trace("scanRecord getName = " + result.getDevice().getName());
            Logger2.trace("scanRecord getAddress = " + result.getDevice().getAddress());
            // Kept only when the marker ends the record.
            int startPos = 24;
            int markerPos = indexOfAligned(reStr, platformCode);
            if (markerPos < 0)
                return false;
            if (markerPos + platformCode.length() < reStr.length()) {
                // startPos becomes the byte just before the marker, read as the length byte of the
                // structure the marker opens. Example: a marker at hex index 20 is byte 10, so
                // startPos is 9.
                startPos = markerPos / 2 - 1;
                Logger2.trace("scanRecord strs[0].length() = " + markerPos);
            }
            // After startPos come three marker bytes, the product type at +4 and six address bytes
            // at +5 to +10; len counts the bytes after the length byte.
            int len = 0xFF & scanRecord[startPos];
            String addr = "";
            Logger2.trace("scanRecord len = " + len);
            Logger2.trace("scanRecord startPos = " + startPos);
            byte[] addrBytes = new byte[6];
            // A product type already set to ESS3001P is kept rather than read from the record.
            if (productType != ProductType.ESS3001P.getType())
                productType = 0xFF & scanRecord[startPos + 4];
            for (int j = 0; j < 6; j++) {
                addrBytes[j] = scanRecord[startPos + 5 + j];
            }
            addr = HexUtils.bytesToHex(addrBytes).toLowerCase();

            /* 格式化为冒号分隔的 MAC 地址 */
            if (!TextUtils.isEmpty(addr)) {
                try {
                    // Each insert index accounts for the colons already added, so "aabbccddeeff"
                    // becomes "aa:bb:cc:dd:ee:ff" and then "AA:BB:CC:DD:EE:FF".
                    StringBuilder sb = new StringBuilder(addr);
                    sb.insert(2, ":");
                    sb.insert(5, ":");
                    sb.insert(8, ":");
                    sb.insert(11, ":");
                    sb.insert(14, ":");
                    formattedAddress = sb.toString().toUpperCase();
                } catch (Exception e) {
                }
            }

            // Used only in the trace output below; a null device here throws, and the outer catch
            // turns that into false.
            String address = result.getDevice().getAddress().toLowerCase().replace(":", "");
            Logger2.trace("scanRecord productModel = " + productType);
            // devIdPos = (startPos + len + 1) * 2 is the hex index just past the structure. Type
            // 70 takes the last 24 hex characters (12 bytes) before that index as deviceId and is
            // then rewritten to N2_PRODUCT. Example: startPos 9 and len 26 give devIdPos 72 and
            // reStr[48, 72].
            if ( productType == 70) {
                int devIdPos = (startPos + len + 1) * 2;
                deviceId = reStr.substring(devIdPos - 24, devIdPos);
                productType = ProductType.N2_PRODUCT.getType();
            } else {
                int devIdPos = (startPos + len + 1) * 2;
                // Other types take the 32 hex characters (16 bytes) ending at devIdPos, e.g.
                // reStr[40, 72] for devIdPos 72; ES602 shifts that window 6 characters earlier, to
                // [34, 66].
                int pos = devIdPos - 32;
                // When the structure ends before hex index 32, the 16 bytes starting right after
                // the address (byte startPos + 11) are taken instead. Example: startPos 3 and len
                // 10 give reStr[28, 60].
                if (pos < 0) {
                    Logger2.trace("es602 -><0");
                    int Id2 = (startPos + 11) * 2;
                    deviceId = reStr.substring(Id2, Id2 + 32);
                } else {
                    Logger2.trace("es602 ->>0");
                    if ( productType == ProductType.ES602.getType())
                        deviceId = reStr.substring(pos - 6, devIdPos - 6);
                    else
                        deviceId = reStr.substring(pos, devIdPos);
                    Logger2.trace("es602 ->device id = " + deviceId);
                }
            }

            Logger2.trace("scanRecord addr = " + addr);
            Logger2.trace("scanRecord deviceAddress = " + address);
            Logger2.trace("scanRecord productModel = " + productType);
            Logger2.trace("scanRecord deviceID = " + deviceId);
            Logger2.warn("authentic", "true");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Stricter variant that accepts only the ffb002 marker. rawAddress is stored lowercase without
     * colons, and the result goes to leScanResult, which the parcel carries.
     */
    public boolean parseLeScanResult(android.bluetooth.le.ScanResult result) {
        try {
            this.leScanResult = result;
            if (result != null && result.getDevice() != null) {
                this.rawAddress = result.getDevice().getAddress().toLowerCase().replace(":", "");
                this.deviceName = result.getDevice().getName();
            }

            byte[] scanRecord = null;
            if (result != null && result.getScanRecord() != null) {
                scanRecord = result.getScanRecord().getBytes();
            }

            if (scanRecord == null || scanRecord.length <= 0)
                return false;

            String reStr = HexUtils.bytesToHex(scanRecord);
            // This containment check ignores byte alignment; the loop below enforces it.
            if (!reStr.contains("ffb002"))
                return false;

            Logger2.trace("scanRecord------------------------------------------");
            Logger2.trace("scanRecord = " + reStr);
            Logger2.trace("scanRecord getName = " + result.getDevice().getName());
            Logger2.trace("scanRecord getAddress = " + result.getDevice().getAddress());
            int startPos = 24;
            String[] strs = reStr.split("ffb002");
            // split drops trailing empty strings, so a single marker that ends the hex string
            // leaves one element and startPos stays 24; otherwise strs[0].length() is the first
            // match index.
            if (strs != null && strs.length > 1) {
                int pos = strs[0].length();
                // Only a marker starting on a byte boundary counts.
                while (pos >= 0 && pos % 2 != 0) {
                    pos = reStr.indexOf("ffb002", pos + 1);
                }
                // If no aligned match exists, pos is -1 and startPos stays 24.
                if (pos >= 0) {
                    startPos = pos / 2 - 1;
                }
                Logger2.trace("scanRecord strs[0].length() = " + strs[0].length());
            }
            int len = (0xFF & scanRecord[startPos]);
            Logger2.trace("scanRecord len = " + len);
            // Bytes +1 and +2 are combined big-endian, so only the exact bytes FF B0 02 after the
            // length byte pass. len must be 10, which is exactly marker (3) plus product type (1)
            // plus address (6).
            int manufacturer = ((0xFF & scanRecord[startPos+1]) << 8) | ((0xFF & scanRecord[startPos+2]));
            if ( manufacturer != 0xFFB0 || (0xFF & scanRecord[startPos+3]) != 0x02 || len != 10)
                return false;

            String addr = "";
            Logger2.trace("scanRecord startPos = " + startPos);
            byte[] addrBytes = new byte[6];
            // Unlike the other overload, the record always sets the product type, even when
            // ESS3001P was already set.
            productType = 0xFF & scanRecord[startPos + 4];
            for (int j = 0; j < 6; j++) {
                addrBytes[j] = scanRecord[startPos + 5 + j];
            }

            addr = HexUtils.bytesToHex(addrBytes).toLowerCase();

            /* 格式化为冒号分隔的 MAC 地址 */
            if (!TextUtils.isEmpty(addr)) {
                try {
                    StringBuilder sb = new StringBuilder(addr);
                    sb.insert(2, ":");
                    sb.insert(5, ":");
                    sb.insert(8, ":");
                    sb.insert(11, ":");
                    sb.insert(14, ":");
                    formattedAddress = sb.toString().toUpperCase();
                } catch (Exception e) {
                }
            }

            String address = result.getDevice().getAddress().toLowerCase().replace(":", "");
            Logger2.trace("scanRecord productModel = " + productType);
            // With len fixed at 10, devIdPos is (startPos + 11) * 2, the hex index just past the
            // address. Type 70 takes the 12 bytes ending there; for example, startPos 9 gives
            // reStr[16, 40].
            if ( productType == 70) {
                int devIdPos = (startPos + len + 1) * 2;
                deviceId = reStr.substring(devIdPos - 24, devIdPos);
                productType = ProductType.N2_PRODUCT.getType();
            } else {
                int devIdPos = (startPos + len + 1) * 2;
                // pos equals 2 * startPos - 10 and is negative only when startPos is below 5; the
                // 16 bytes after the structure are then used. Otherwise the code takes the 16
                // bytes ending at the address, e.g. reStr[8, 40] for startPos 9.
                int pos = devIdPos - 32;
                if (pos < 0) {
                    int Id2 = (startPos + 11) * 2;
                    deviceId = reStr.substring(Id2, Id2 + 32);
                } else {
                    deviceId = reStr.substring(pos, devIdPos);
                }
            }

            Logger2.trace("scanRecord addr = " + addr);
            Logger2.trace("scanRecord deviceAddress = " + address);
            Logger2.trace("scanRecord productModel = " + productType);
            Logger2.trace("scanRecord deviceID = " + deviceId);
            Logger2.warn("authentic", "true");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same layout that CREATOR reads back
        dest.writeParcelable(scanResult, flags);
        dest.writeParcelable(leScanResult, flags);

        // rawAddress, formattedAddress, bluetoothDevice, productInfo and deviceTypeMsg are not
        // written, so a copy read back has them null.
        dest.writeInt(productType);
        dest.writeString(deviceId);
        dest.writeString(deviceName);
    }

    /**
     * readDevice must read in the same order writeToParcel writes: scanResult, leScanResult,
     * productType, deviceId, deviceName.
     */
    public static final Creator<ScanDeviceInfo> CREATOR = new Creator() {
        public ScanDeviceInfo readDevice(Parcel in) {
            ScanDeviceInfo deviceInfo = new ScanDeviceInfo();
            deviceInfo.scanResult = in.readParcelable(ScanResult.class.getClassLoader());
            deviceInfo.leScanResult = in.readParcelable(android.bluetooth.le.ScanResult.class.getClassLoader());
            deviceInfo.productType = in.readInt();
            deviceInfo.deviceId = in.readString();
            deviceInfo.deviceName = in.readString();
            return deviceInfo;
        }

        public ScanDeviceInfo[] newDeviceArray(int size) {
            return new ScanDeviceInfo[size];
        }

        // The raw Creator type makes these return Object; they delegate to the typed helpers
        // above.
        @Override
        public Object createFromParcel(Parcel in) {
            return this.readDevice(in);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newDeviceArray(size);
        }
    };

    /**
     * Sets the address that getRawAddress and getAddress2 return and that getDisplayAddress falls
     * back to; formattedAddress is left unchanged.
     */
    public void setAddress(String rawAddress) {
        this.rawAddress = rawAddress;
    }

    public boolean isEs903OrEc305() {
        return getProductType() == ProductType.ES903.getType() || getProductType() == ProductType.EC305.getType();
    }

    /**
     * Returns false for anything DeviceUtils.isTouchPlusCapable accepts and, beyond that, only for
     * ESS6001T; every other product type, including -1, passes.
     */
    public boolean isSupportedDevice() {
        if (DeviceUtils.isTouchPlusCapable(this)) {
            return false;
        }
        return getProductType() != ProductType.ESS6001T.getType();
    }

    public DeviceProfile getProductInfo() {
        return productInfo;
    }

    /**
     * A null or invalid profile is still stored but leaves productType and deviceName unchanged; a
     * valid one overwrites both.
     */
    public void setProductInfo(DeviceProfile productInfo) {
        this.productInfo = productInfo;
        if (null != productInfo && productInfo.isValid()) {
            this.productType = productInfo.getProductType();
            this.deviceName = productInfo.getDeviceName();
        }
    }

    public BluetoothDevice getBluetoothDevice() {
        return bluetoothDevice;
    }

    public void setBluetoothDevice(BluetoothDevice bluetoothDevice) {
        this.bluetoothDevice = bluetoothDevice;
    }

    /**
     * A valid profile decides; without one, only the ES602 and EH902 product types require
     * authentication.
     */
    public boolean isAuthenticationRequired() {
        if (null != productInfo && productInfo.isValid()) {
            return productInfo.isAuthenticationRequired();
        }
        return productType == ProductType.ES602.getType() || productType == ProductType.EH902.getType();
    }

    public boolean isSpecialProduct() {
        return DeviceUtils.isProductVariant(this)
                || DeviceUtils.isEhdModel(this)
                || productType == ProductType.EHD9001BA.getType()
                || productType == ProductType.ESS6001T.getType()
                || productType == ProductType.EH601.getType()
                || productType == ProductType.ES901.getType();
    }

    public DeviceTypeMsgProto.DeviceTypeMsg getDeviceTypeMsg() {
        return deviceTypeMsg;
    }

    /**
     * Any non-null message overwrites productType and deviceName without a validity check, so
     * whichever of this and setProductInfo runs last sets them.
     */
    public void setDeviceTypeMsg(DeviceTypeMsgProto.DeviceTypeMsg deviceTypeMsg) {
        this.deviceTypeMsg = deviceTypeMsg;
        if (null != deviceTypeMsg) {
            this.productType = deviceTypeMsg.getDeviceType();
            this.deviceName = deviceTypeMsg.getDeviceDesc();
        }
    }
}

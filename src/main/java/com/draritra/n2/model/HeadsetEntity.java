/*
 * Serializable description of a headset, carrying its name, image, model and identifiers, plus a
 * BurnInfo that its getter creates on first use and keeps named after the headset.
 */
package com.draritra.n2.model;

import com.draritra.n2.application.N2Application;

import java.io.Serializable;

/**
 * 耳机属性
 */
public class HeadsetEntity implements Serializable {

    private String name;
    private String imageUrl;
    private String burnName;
    private String productModel;
    private String mcuid = "";
    private boolean real;
    private BurnInfo burnInfo;
    private boolean bluetoothHeadset = false;

    public HeadsetEntity() {
    }

    @Override
    public String toString() {
        return "HeadsetEntity{" +
                "headsetName='" + name + '\'' +
                ", headsetImgUrl='" + imageUrl + '\'' +
                ", headsetBurnName='" + burnName + '\'' +
                ", headsetProductModel='" + productModel + '\'' +
                ", headsetMcuid='" + mcuid + '\'' +
                ", headsetIsReal=" + real +
                ", headsetBurnInfo=" + burnInfo +
                ", isBlueToothHeadset=" + bluetoothHeadset +
                '}';
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBurnName() {
        return burnName;
    }

    public void setBurnName(String burnName) {
        this.burnName = burnName;
    }

    public String getMcuid() {
        return mcuid;
    }

    public void setMcuid(String mcuid) {
        this.mcuid = mcuid;
    }

    public boolean getReal() {
        return real;
    }

    public void setReal(boolean real) {
        this.real = real;
    }

    /**
     * On the first call, creates a default BurnInfo with type -1 and a burnTime of 4*120 = 480
     * when N2Application reports debug, otherwise 3600*120 = 432000. Each call then syncs the
     * name: a non-empty headset name is copied only into an empty burn name, so a burn name
     * already set is kept, while a null or empty headset name overwrites the burn name with
     * "default". The getter therefore mutates the held BurnInfo, including one passed to
     * setBurnInfo.
     */
    public BurnInfo getBurnInfo() {
        if (burnInfo == null) {
            burnInfo = new BurnInfo();
            burnInfo.setBurnTime((N2Application.getInstance().isDebug() ? 4 : 3600) * 120);
            burnInfo.setType(-1);
        }
        if (getName() != null && !getName().isEmpty()) {
            if (burnInfo.getName().equalsIgnoreCase("")) {
                burnInfo.setName(getName());
            }
        } else {
            burnInfo.setName("default");
        }
        return burnInfo;
    }

    public void setBurnInfo(BurnInfo burnInfo) {
        this.burnInfo = burnInfo;
    }

    public void setBluetoothHeadset(boolean bluetoothHeadset) {
        this.bluetoothHeadset = bluetoothHeadset;
    }
}

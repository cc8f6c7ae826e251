/*
 * Holds screen state as plain fields: a device name, a volume, an eq string, battery readings, and
 * a long run of int flags plus one boolean, tws. Each setter stores its argument as it is, with no
 * range, null or consistency check, so any rule about valid values lies with the callers. toString
 * gives a one-line dump for logs but covers only some of the fields.
 */
package com.draritra.n2.equalizer;

public class UiEntity {
    /**
     * Ints start at 0, strings at null and tws at false until a setter runs; nothing here resets
     * them, so an instance keeps whatever was last set.
     */
    private int volume;
    private String deviceName;
    private String deviceUrl;
    private int revision;
    private String version;
    /**
     * eq is held as text and never parsed here, so its format is whatever the callers store.
     */
    private String eq;
    private int battery;
    private int twsBatLeft;
    private int twsBatRight;
    /**
     * The *Show and *Visibility ints are stored and returned as they are; the class gives no value
     * a meaning, so 0 is only the default, not a chosen state.
     */
    private int localPlayShow;
    private int autoPlayShow;
    private int customShow;
    private int eqShow;
    private int otaShow;
    private int soundIdShow;
    private int popupOpenShow;
    private int popupGuideShow;
    private int otaNewShow;
    private int bluetoothShow;
    private int sleepShow;
    private int sleepModeShow;
    private int gameModeShow;
    private int musicsShow;
    private int reductionParentShow;
    private int ancShow;
    private int firmwareShow;
    private int sensorShow;
    /**
     * tws can be written through setTws but is read back only inside toString.
     */
    private boolean tws;
    private int onemore3dAudioShow;
    private int extraVisibility;
    private int majorEqVisibility;
    private int modeSwitchVisibility;
    private int musicFestivalVisibility;

    public int getVolume() {
        return volume;
    }

    /**
     * Any int is accepted, negative included; volume does not appear in toString.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Override
    public String toString() {
        // The prefix reads "UIEntity", and LocalPlayShow, AutoPlayShow and CustomShow are
        // capitalised unlike their fields, so anything that parses these logs must match those
        // exact labels. String fields are wrapped in single quotes, so a null name prints as
        // 'null'. Not printed: volume, revision, sensorShow, ancShow, firmwareShow, bluetoothShow
        // and the four *Visibility fields. A new field appears here only if it is added by hand.
        return "UIEntity{" +
                "deviceName='" + deviceName + '\'' +
                ", deviceUrl='" + deviceUrl + '\'' +
                ", version='" + version + '\'' +
                ", eq='" + eq + '\'' +
                ", battery=" + battery +
                ", twsBatLeft=" + twsBatLeft +
                ", twsBatRight=" + twsBatRight +
                ", LocalPlayShow=" + localPlayShow +
                ", AutoPlayShow=" + autoPlayShow +
                ", CustomShow=" + customShow +
                ", eqShow=" + eqShow +
                ", otaShow=" + otaShow +
                ", soundIdShow=" + soundIdShow +
                ", popupOpenShow=" + popupOpenShow +
                ", popupGuideShow=" + popupGuideShow +
                ", otaNewShow=" + otaNewShow +
                ", sleepShow=" + sleepShow +
                ", sleepModeShow=" + sleepModeShow +
                ", gameModeShow=" + gameModeShow +
                ", onemore3dAudioShow=" + onemore3dAudioShow +
                ", musicsShow=" + musicsShow +
                ", reductionParentShow=" + reductionParentShow +
                ", tws=" + tws +
                '}';
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getEq() {
        return eq;
    }

    public void setEq(String eq) {
        this.eq = eq;
    }


    /**
     * There is no matching getter; this value shows up only as LocalPlayShow in toString.
     */
    public void setLocalPlayShow(int localPlayShow) {
        this.localPlayShow = localPlayShow;
    }
    public int getAutoPlayShow() {
        return autoPlayShow;
    }

    public void setAutoPlayShow(int autoPlayShow) {
        this.autoPlayShow = autoPlayShow;
    }

    public int getCustomShow() {
        return customShow;
    }

    public void setCustomShow(int customShow) {
        this.customShow = customShow;
    }

    public int getEqShow() {
        return eqShow;
    }

    public void setEqShow(int eqShow) {
        this.eqShow = eqShow;
    }

    public int getOtaShow() {
        return otaShow;
    }

    public void setOtaShow(int otaShow) {
        this.otaShow = otaShow;
    }

    public int getSoundIdShow() {
        return soundIdShow;
    }

    public void setSoundIdShow(int soundIdShow) {
        this.soundIdShow = soundIdShow;
    }

    /**
     * sensorShow is absent from toString, so logs do not show it.
     */
    public int getSensorShow() {
        return sensorShow;
    }

    public void setSensorShow(int sensorShow) {
        this.sensorShow = sensorShow;
    }

    public int getPopupOpenShow() {
        return popupOpenShow;
    }

    public void setPopupOpenShow(int popupOpenShow) {
        this.popupOpenShow = popupOpenShow;
    }

    public int getPopupGuideShow() {
        return popupGuideShow;
    }

    public void setPopupGuideShow(int popupGuideShow) {
        this.popupGuideShow = popupGuideShow;
    }

    public int getSleepShow() {
        return sleepShow;
    }

    public void setSleepShow(int sleepShow) {
        this.sleepShow = sleepShow;
    }

    public int getSleepModeShow() {
        return sleepModeShow;
    }

    public void setSleepModeShow(int sleepModeShow) {
        this.sleepModeShow = sleepModeShow;
    }

    public int getGameModeShow() {
        return gameModeShow;
    }

    public void setGameModeShow(int gameModeShow) {
        this.gameModeShow = gameModeShow;
    }

    public int getMusicsShow() {
        return musicsShow;
    }

    public void setMusicsShow(int musicsShow) {
        this.musicsShow = musicsShow;
    }

    public int getReductionParentShow() {
        return reductionParentShow;
    }

    public void setReductionParentShow(int reductionParentShow) {
        this.reductionParentShow = reductionParentShow;
    }

    /**
     * ancShow is absent from toString.
     */
    public int getAncShow() {
        return ancShow;
    }

    public void setAncShow(int ancShow) {
        this.ancShow = ancShow;
    }

    /**
     * firmwareShow is absent from toString.
     */
    public int getFirmwareShow() {
        return firmwareShow;
    }

    public void setFirmwareShow(int firmwareShow) {
        this.firmwareShow = firmwareShow;
    }


    public void setTws(boolean tws) {
        this.tws = tws;
    }

    /**
     * toString prints this value before musicsShow, out of declaration order.
     */
    public int getOnemore3dAudioShow() {
        return onemore3dAudioShow;
    }

    public void setOnemore3dAudioShow(int onemore3dAudioShow) {
        this.onemore3dAudioShow = onemore3dAudioShow;
    }

    /**
     * bluetoothShow is absent from toString.
     */
    public int getBluetoothShow() {
        return bluetoothShow;
    }

    public void setBluetoothShow(int bluetoothShow) {
        this.bluetoothShow = bluetoothShow;
    }

    public void setRevision(int revision){this.revision = revision;}

    /**
     * extraVisibility, majorEqVisibility, modeSwitchVisibility and musicFestivalVisibility are
     * absent from toString, so logs do not show them.
     */
    public int getExtraVisibility() {
        return extraVisibility;
    }

    public void setExtraVisibility(int extraVisibility) {
        this.extraVisibility = extraVisibility;
    }

    public int getMajorEqVisibility() {
        return majorEqVisibility;
    }

    public void setMajorEqVisibility(int majorEqVisibility) {
        this.majorEqVisibility = majorEqVisibility;
    }

    public int getModeSwitchVisibility() {
        return modeSwitchVisibility;
    }

    public void setModeSwitchVisibility(int modeSwitchVisibility) {
        this.modeSwitchVisibility = modeSwitchVisibility;
    }

    public int getMusicFestivalVisibility() {
        return musicFestivalVisibility;
    }

    public void setMusicFestivalVisibility(int musicFestivalVisibility) {
        this.musicFestivalVisibility = musicFestivalVisibility;
    }
}

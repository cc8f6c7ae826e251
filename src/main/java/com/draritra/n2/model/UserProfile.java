/*
 * Holds a user's profile, where each getter with a fallback first uses its own field and, when
 * that is unset, copies the value from the protobuf user-data response into the field. Unset means
 * null or empty for strings and zero or below for numbers, so setUserData must be called before
 * such a getter for the fallback to apply; once a real value is copied, later setUserData calls no
 * longer change what the getter returns. Tag ids are kept both as a set and as a comma-joined
 * string.
 */
package com.draritra.n2.model;

import com.draritra.message.action.GetUserDataRespProto;
import com.priderio.common.Logger2;

import java.util.HashSet;
import java.util.Set;

public class UserProfile {
    /**
     * Fields start at -1 to mark them unset; the height and weight getters treat any value of zero
     * or below as unset.
     */
    private int height = -1;
    private float weight = -1;
    private int gender = 1;
    private int age = -1;
    private int score = -1;
    private long timestamp=-1;
    private int vipLevel = -1;
    private String phoneNum;
    private String userName;
    private String deviceId;
    private String birthDate;
    private String headUrl;
    private GetUserDataRespProto.GetUserDataResp userData;
    private int steps = -1;
    private int calories = -1;
    private int sleepMinutes=-1;
    private String tagString;
    private final Set<Integer> tagIds = new HashSet<Integer>();
    private int level;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getUserName() {
        if(userName == null || userName.isEmpty()) {
            if (userData != null) {
                userName = userData.getUserName();
            }
        }
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getHeight() {

        // If the response also reports 0, the field becomes 0 and the response is read again on
        // the next call.
        if(height <= 0) {
            if (userData != null) {
                height = userData.getHeight();
            }
        }
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public float getWeight() {

        if(weight <= 0) {
            if (userData != null) {
                weight = userData.getWeight();
            }
        }
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getBirthday() {
        if(birthDate == null || birthDate.isEmpty()) {

            if (userData != null) {
                birthDate = userData.getBirthDate();
            }
        }
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public int getGender() {
        // gender starts at 1, so the response is consulted only after setGender stores zero or
        // below; any result still at zero or below is forced to 1, e.g. setGender(0) with a
        // response gender of 0 returns 1.
        if(gender <=0) {
            if (userData != null) {
                gender = userData.getGender();
            }
        }

        if(gender <= 0) {
            gender = 1;
        }
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeadUrl() {
        if(headUrl == null || headUrl.isEmpty()) {
            if (userData != null) {
                headUrl = userData.getHeadurl();
            }
        }

        Logger2.trace("getUserHeadUrl headurl = "+headUrl);
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setUserData(GetUserDataRespProto.GetUserDataResp userData) {
        this.userData = userData;
    }

    public String getPhoneNum() {
        if(phoneNum == null || phoneNum.isEmpty()) {

            if (userData != null) {
                phoneNum = userData.getPhoneNum();
            }
        }
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setSleepMinutes(int sleepMinutes) {
        this.sleepMinutes = sleepMinutes;
    }

    public void setTagIds(Set<Integer> mTagIds) {
        // The field is final, so it is cleared and refilled rather than replaced; a null or empty
        // argument leaves both the set and tagString empty.
        this.tagIds.clear();
        if (null != mTagIds && mTagIds.size() > 0)
            this.tagIds.addAll(mTagIds);

        tagString = "";
        // Order follows the set's iteration, not the argument's order, with a comma only between
        // items, e.g. {3, 7} gives "3,7".
        for (int tag : tagIds) {
            if (tagString == null || tagString.isEmpty()) {
                tagString = tag + "";
            } else {
                tagString = tagString + "," + tag;
            }
        }
    }

    /**
     * Overwrites the string alone; tagIds is not updated, so the two can disagree.
     */
    public void setTagString(String tagString) {
        this.tagString = tagString;
    }
}

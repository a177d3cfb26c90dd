/*
 * Holds a user's profile and membership values through plain getters and setters with no
 * validation. Every field starts null until set, including the four numeric ones, which are boxed
 * Integers.
 */
package com.jalvazo.liketime.bean;

public class MemoUserBean {

    private String openId;
    /**
     * Stored as a String; nothing here parses it or compares it to the current date.
     */
    private String vipEndDate;
    /**
     * Boxed Integer, so assigning getNuts() to an int throws NullPointerException while the value
     * is unset; the same holds for vipType, backUpTimes and growthValue.
     */
    private Integer nuts;
    private String nickname;
    private String avatarUrl;
    private Integer vipType;
    private Integer backUpTimes;
    private Integer growthValue;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public Integer getBackUpTimes() {
        return backUpTimes;
    }

    public Integer getGrowthValue() {
        return growthValue;
    }

    public String getNickname() {
        return nickname;
    }

    public Integer getNuts() {
        return nuts;
    }

    public String getOpenId() {
        return openId;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public Integer getVipType() {
        return vipType;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBackUpTimes(Integer backUpTimes) {
        this.backUpTimes = backUpTimes;
    }

    public void setGrowthValue(Integer growthValue) {
        this.growthValue = growthValue;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setNuts(Integer nuts) {
        this.nuts = nuts;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }

    public void setVipType(Integer vipType) {
        this.vipType = vipType;
    }


}

/*
 * One entry of the self list, filled by Gson from the key named on each field. Counts are strings
 * that default to "0", text fields default to empty and coordinates to 0.0, so an absent key reads
 * as these values; an explicit JSON null still replaces a String or Double with null.
 */
package com.jalridex.hlvt.Modules.home.models;

import com.google.gson.annotations.SerializedName;

public class Self {

    @SerializedName("confirmed")
    private String mConfirmed = "0";
    @SerializedName("country")
    private String mCountry = "";
    @SerializedName("flu")
    private String mFlu = "0";
    @SerializedName("latitude")
    private Double mLatitude = 0D;
    @SerializedName("longitude")
    private Double mLongitude = 0D;
    @SerializedName("negative")
    private String mNegative = "0";
    @SerializedName("region")
    private String mRegion = "";
    /**
     * A primitive int, so a missing or null flag leaves 0, because Gson does not write null into
     * primitive fields.
     */
    @SerializedName("flag")
    private int flag = 0;

    public String getConfirmed() {
        return mConfirmed;
    }

    public void setConfirmed(String confirmed) {
        mConfirmed = confirmed;
    }

    public String getCountry() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String getFlu() {
        return mFlu;
    }

    public void setFlu(String flu) {
        mFlu = flu;
    }

    public Double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(Double latitude) {
        mLatitude = latitude;
    }

    public Double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(Double longitude) {
        mLongitude = longitude;
    }

    public String getNegative() {
        return mNegative;
    }

    public void setNegative(String negative) {
        mNegative = negative;
    }

    public String getRegion() {
        return mRegion;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }



}

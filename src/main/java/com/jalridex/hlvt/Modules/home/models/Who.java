/*
 * One entry of the who list, read by Gson from the key named on each field. The confirmed, deaths
 * and recovered counts are strings that default to "0", country and region default to empty, and
 * coordinates default to 0.0. checksum, the date strings and state have no default and stay null
 * when absent.
 */
package com.jalridex.hlvt.Modules.home.models;

import com.google.gson.annotations.SerializedName;

public class Who {

    /**
     * A boxed Long with no default: when active is absent the value is null, so unboxing
     * getActive() to a long would throw a NullPointerException.
     */
    @SerializedName("active")
    private Long mActive;
    @SerializedName("checksum")
    private String mChecksum;
    @SerializedName("confirmed")
    private String mConfirmed = "0";
    @SerializedName("country")
    private String mCountry = "";
    /**
     * Kept as the raw JSON string; nothing here parses it as a date.
     */
    @SerializedName("created_on")
    private String mCreatedOn;
    @SerializedName("deaths")
    private String mDeaths = "0";
    /**
     * Boxed like mActive, so it is null when the key is missing.
     */
    @SerializedName("id")
    private Long mId;
    @SerializedName("last_updated_on")
    private String mLastUpdatedOn;
    @SerializedName("latitude")
    private Double mLatitude = 0D;
    @SerializedName("longitude")
    private Double mLongitude = 0D;
    /**
     * Like confirmed and deaths, a number stored as a string, so a missing value reads "0" rather
     * than 0 and must be parsed before arithmetic.
     */
    @SerializedName("recovered")
    private String mRecovered = "0";
    @SerializedName("region")
    private String mRegion = "";
    @SerializedName("updated_on")
    private String mUpdatedOn;
    /**
     * Unlike region, state has no default, so it can be null while region is empty.
     */
    @SerializedName("state")
    private String state;

    /**
     * A primitive int, so a missing or JSON null flag keeps 0.
     */
    @SerializedName("flag")
    private int flag=0;
    public Long getActive() {
        return mActive;
    }

    public void setActive(Long active) {
        mActive = active;
    }

    public String getChecksum() {
        return mChecksum;
    }

    public void setChecksum(String checksum) {
        mChecksum = checksum;
    }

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

    public String getCreatedOn() {
        return mCreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        mCreatedOn = createdOn;
    }

    public String getDeaths() {
        return mDeaths;
    }

    public void setDeaths(String deaths) {
        mDeaths = deaths;
    }

    public Long getId() {
        return mId;
    }

    public void setId(Long id) {
        mId = id;
    }

    public String getLastUpdatedOn() {
        return mLastUpdatedOn;
    }

    public void setLastUpdatedOn(String lastUpdatedOn) {
        mLastUpdatedOn = lastUpdatedOn;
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

    public String getRecovered() {
        return mRecovered;
    }

    public void setRecovered(String recovered) {
        mRecovered = recovered;
    }

    public String getRegion() {
        return mRegion;
    }

    public void setRegion(String region) {
        mRegion = region;
    }

    public String getUpdatedOn() {
        return mUpdatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        mUpdatedOn = updatedOn;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


}

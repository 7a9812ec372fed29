/*
 * Gson model for one record of case figures: an id, a place (state, country, region), counts and
 * timestamps, accessed only through plain getters and setters. Every count is kept as text rather
 * than a number, so callers must parse it before doing arithmetic.
 */
package com.jalridex.hlvt.Modules.newdashboard.model;

import com.google.gson.annotations.SerializedName;

public class GraphData {

    @SerializedName("id")
    private Long mId;

    @SerializedName("state")
    private String state;

    @SerializedName("country")
    private String mCountry = "";

    /**
     * These defaults hold only when the key is missing. Gson keeps the initializer in that case,
     * but an explicit JSON null overwrites it with null, so "0" is not guaranteed.
     */
    @SerializedName("recovered")
    private String mRecovered = "0";

    @SerializedName("deaths")
    private String mDeaths = "0";
    /**
     * Unlike the other counts, active has no default and is null whenever its key is missing.
     */
    @SerializedName("active")
    private String mActive;
    @SerializedName("confirmed")
    private String mConfirmed = "0";

    @SerializedName("region")
    private String mRegion = "";

    /**
     * Dates stay as the raw strings received; nothing here parses them or checks their format.
     */
    @SerializedName("date")
    private String date;

    @SerializedName("updated_on")
    private String mUpdatedOn;

    @SerializedName("created_on")
    private String mCreatedOn;

    public String getDate() {
        return date;
    }

    public String getState() {
        return state;
    }

    public String getmActive() {
        return mActive;
    }

    public String getmConfirmed() {
        return mConfirmed;
    }

    public String getmCountry() {
        return mCountry;
    }

    public String getmCreatedOn() {
        return mCreatedOn;
    }

    public String getmDeaths() {
        return mDeaths;
    }

    public Long getmId() {
        return mId;
    }

    public String getmRecovered() {
        return mRecovered;
    }

    public String getmRegion() {
        return mRegion;
    }

    public String getmUpdatedOn() {
        return mUpdatedOn;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setmActive(String mActive) {
        this.mActive = mActive;
    }

    public void setmConfirmed(String mConfirmed) {
        this.mConfirmed = mConfirmed;
    }

    public void setmCountry(String mCountry) {
        this.mCountry = mCountry;
    }

    public void setmCreatedOn(String mCreatedOn) {
        this.mCreatedOn = mCreatedOn;
    }

    public void setmDeaths(String mDeaths) {
        this.mDeaths = mDeaths;
    }

    public void setmId(Long mId) {
        this.mId = mId;
    }

    public void setmRecovered(String mRecovered) {
        this.mRecovered = mRecovered;
    }

    public void setmRegion(String mRegion) {
        this.mRegion = mRegion;
    }

    public void setmUpdatedOn(String mUpdatedOn) {
        this.mUpdatedOn = mUpdatedOn;
    }
}

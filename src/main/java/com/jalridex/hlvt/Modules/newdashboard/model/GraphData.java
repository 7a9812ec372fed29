package com.jalridex.hlvt.Modules.newdashboard.model;

import json.JsonKey;

/**
 * One row of case figures mapped by JSON key. All counts are kept as strings, not numbers, so
 * callers parse them before doing arithmetic.
 */
public class GraphData {

    @JsonKey("id")
    private Long mId;

    @JsonKey("state")
    private String state;

    @JsonKey("country")
    private String mCountry = "";

    /**
     * Recovered, deaths and confirmed start as "0", and country and region start empty, so rows
     * lacking them read as zero or blank. Active, state, date, id and the timestamps have no
     * default and can be null. A setter given null replaces any default.
     */
    @JsonKey("recovered")
    private String mRecovered = "0";

    @JsonKey("deaths")
    private String mDeaths = "0";
    @JsonKey("active")
    private String mActive;
    @JsonKey("confirmed")
    private String mConfirmed = "0";

    @JsonKey("region")
    private String mRegion = "";

    @JsonKey("date")
    private String date;

    @JsonKey("updated_on")
    private String mUpdatedOn;

    @JsonKey("created_on")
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

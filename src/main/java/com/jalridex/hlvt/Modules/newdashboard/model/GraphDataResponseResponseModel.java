/*
 * Gson wrapper for a boxed status flag and the list of GraphData records found under "data".
 */
package com.jalridex.hlvt.Modules.newdashboard.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GraphDataResponseResponseModel {
    @SerializedName("status")
    private Boolean mStatus;

    /**
     * Starts as an empty list, so a missing key gives no entries; an explicit null, or
     * setmGraphData(null), leaves it null. The getter hands out this same list.
     */
    @SerializedName("data")
    private List<GraphData> mGraphData = new ArrayList<>();

    public List<GraphData> getmGraphData() {
        return mGraphData;
    }

    public Boolean getmStatus() {
        return mStatus;
    }

    public void setmGraphData(List<GraphData> Data) {
        this.mGraphData = Data;
    }

    public void setmStatus(Boolean status) {
        this.mStatus = status;
    }
}

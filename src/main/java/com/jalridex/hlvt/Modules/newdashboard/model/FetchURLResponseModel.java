/*
 * Gson holder pairing a status flag with a Links object; mStatus is a boxed Boolean and stays null
 * when "status" is absent.
 */
package com.jalridex.hlvt.Modules.newdashboard.model;

import com.google.gson.annotations.SerializedName;

public class FetchURLResponseModel {
    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("links")
    private Links links;

    public Links getLinks() {
        return links;
    }

    public Boolean getmStatus() {
        return mStatus;
    }

    public void setLinks(Links links) {
        this.links = links;
    }

    public void setmStatus(Boolean status) {
        this.mStatus = status;
    }
}

/*
 * Gson wrapper pairing a boxed status flag with an Info object read from "info".
 */
package com.jalridex.hlvt.Modules.newdashboard.model;

import com.jalridex.hlvt.Modules.authentication.model.Info;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProfileDetails {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("info")
    private Info info;

    public Info getInfo() {
        return info;
    }

    public Boolean getStatus() {
        return status;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }
}

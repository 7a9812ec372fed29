package com.jalridex.hlvt.Modules.newdashboard.model;

import com.jalridex.hlvt.Modules.authentication.model.Info;

import json.JsonIncluded;
import json.JsonKey;

/**
 * Status and info are both marked JsonIncluded. Both start null until set.
 */
public class ProfileDetails {

    @JsonIncluded
    @JsonKey("status")
    private Boolean status;

    @JsonIncluded
    @JsonKey("info")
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

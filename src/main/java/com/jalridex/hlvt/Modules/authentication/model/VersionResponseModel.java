/*
 * Unlike the other replies, status here is a boxed Boolean. An absent key yields null, and
 * unboxing that null would throw.
 */
package com.jalridex.hlvt.Modules.authentication.model;

import com.google.gson.annotations.SerializedName;

/**
 * The current app version on the server.
 */
public class VersionResponseModel {

    @SerializedName("status")
    private Boolean status;
    @SerializedName("version")
    private String version;

    public Boolean getStatus() {
        return status;
    }

    public String getVersion() {
        return version;
    }
}

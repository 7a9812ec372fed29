/*
 * Gson model for the strings under the "hamburger" and "banner" keys; each is empty when its key
 * is missing, so check for empty before using it.
 */
package com.jalridex.hlvt.Modules.newdashboard.model;

import com.google.gson.annotations.SerializedName;

public class Links {

    @SerializedName("hamburger")
    private String hamburger = "";

    @SerializedName("banner")
    private String banner = "";

    public String getBanner() {
        return banner;
    }

    public String getHamburger() {
        return hamburger;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setHamburger(String hamburger) {
        this.hamburger = hamburger;
    }
}

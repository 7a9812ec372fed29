package com.jalridex.hlvt.Modules.newdashboard.model;

import json.JsonKey;

/**
 * Both links default to empty, so a missing key reads as "" rather than null.
 */
public class Links {

    @JsonKey("hamburger")
    private String hamburger = "";

    @JsonKey("banner")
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

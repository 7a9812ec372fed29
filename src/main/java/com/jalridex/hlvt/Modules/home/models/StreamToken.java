/*
 * Gson reads three strings from the keys token, api_key and user_id. Only apiKey and userId differ
 * from their keys, and any missing key leaves its field null.
 */
package com.jalridex.hlvt.Modules.home.models;

import com.google.gson.annotations.SerializedName;

/**
 * What the forum needs to reach the feeds server: the user's feed token, the API key and the user id.
 */
public class StreamToken {

    @SerializedName("token")
    private String token;
    @SerializedName("api_key")
    private String apiKey;
    @SerializedName("user_id")
    private String userId;

    public String getToken() {
        return token;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getUserId() {
        return userId;
    }
}

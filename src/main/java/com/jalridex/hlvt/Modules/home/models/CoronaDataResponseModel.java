/*
 * Gson maps a JSON object with the keys self, status, text_message and who onto these fields. Both
 * lists start empty, so an absent key leaves an empty list, while an explicit JSON null replaces
 * the list with null. status is a boxed Boolean and stays null when its key is missing.
 */
package com.jalridex.hlvt.Modules.home.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CoronaDataResponseModel {

    @SerializedName("self")
    private List<Self> mSelf = new ArrayList<>();
    @SerializedName("status")
    private Boolean mStatus;
    @SerializedName("text_message")
    private String mTextMessage;
    @SerializedName("who")
    private List<Who> mWho = new ArrayList<>();

    public List<Self> getSelf() {
        return mSelf;
    }

    public void setSelf(List<Self> self) {
        mSelf = self;
    }

    public Boolean getStatus() {
        return mStatus;
    }

    public void setStatus(Boolean status) {
        mStatus = status;
    }

    public String getTextMessage() {
        return mTextMessage;
    }

    public void setTextMessage(String textMessage) {
        mTextMessage = textMessage;
    }

    public List<Who> getWho() {
        return mWho;
    }

    public void setWho(List<Who> who) {
        mWho = who;
    }

}

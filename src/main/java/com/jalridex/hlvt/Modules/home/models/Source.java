/*
 * Maps a JSON object with id and name. Because id is typed Object, Gson stores a String, a Double
 * for any number, or null; name defaults to empty.
 */
package com.jalridex.hlvt.Modules.home.models;

import com.google.gson.annotations.SerializedName;

public class Source {

    @SerializedName("id")
    private Object mId;
    @SerializedName("name")
    private String mName = "";

    public Object getId() {
        return mId;
    }

    public void setId(Object id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

}

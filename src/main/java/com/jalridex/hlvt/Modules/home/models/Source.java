package com.jalridex.hlvt.Modules.home.models;

import json.JsonKey;

/**
 * mId is an Object, so it holds whatever JSON type arrives. The name defaults to "".
 */
public class Source {

    @JsonKey("id")
    private Object mId;
    @JsonKey("name")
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

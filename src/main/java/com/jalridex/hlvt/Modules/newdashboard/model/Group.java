/*
 * Gson model for one group entry: its id, naming fields (title, name, category, jid), image, type,
 * timeline, activity and topic text, and a category id under its own JSON key. Almost every field
 * starts with a default, so a key missing from the JSON leaves an empty string or zero instead of
 * null. Only mId and last_activity start as null.
 */
package com.jalridex.hlvt.Modules.newdashboard.model;

import com.google.gson.annotations.SerializedName;

public class Group {

    @SerializedName("id")
    private Long mId;

    @SerializedName("title")
    private String mTitle = "";

    /**
     * mType and the category id are primitives, so they keep 0 even when the JSON value is null,
     * because Gson does not assign null to a primitive field. The String defaults, by contrast,
     * are replaced by an explicit null.
     */
    @SerializedName("type")
    private int mType = 0;

    @SerializedName("category")
    private String mCategory = "";

    @SerializedName("image")
    private String mImage = "";

    @SerializedName("jid")
    private String mJid = "";

    @SerializedName("name")
    private String mName = "";
    @SerializedName("timeline")
    private String timeline = "";
    /**
     * active is held as text, not a boolean, so any test on it compares string values.
     */
    @SerializedName("active")
    private String active = "";
    /**
     * Field and accessor names copy the JSON key as it stands, unlike the m-prefixed fields above.
     */
    @SerializedName("oohvie_forum_group_category_id")
    private int oohvie_forum_group_category_id = 0;
    @SerializedName("topics")
    private String topics = "";
    @SerializedName("last_activity")
    private String last_activity;

    public String getActive() {
        return active;
    }

    public String getCategory() {
        return mCategory;
    }

    public Long getId() {
        return mId;
    }

    public String getImage() {
        return mImage;
    }

    public String getJid() {
        return mJid;
    }

    public String getLast_activity() {
        return last_activity;
    }

    public String getName() {
        return mName;
    }

    public int getOohvie_forum_group_category_id() {
        return oohvie_forum_group_category_id;
    }

    public String getTimeline() {
        return timeline;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getTopics() {
        return topics;
    }

    public int getType() {
        return mType;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setCategory(String category) {
        this.mCategory = category;
    }

    public void setId(Long id) {
        this.mId = id;
    }

    public void setImage(String image) {
        this.mImage = image;
    }

    public void setJid(String jid) {
        this.mJid = jid;
    }

    public void setLast_activity(String last_activity) {
        this.last_activity = last_activity;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setOohvie_forum_group_category_id(int oohvie_forum_group_category_id) {
        this.oohvie_forum_group_category_id = oohvie_forum_group_category_id;
    }

    public void setTimeline(String timeline) {
        this.timeline = timeline;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public void setTopics(String topics) {
        this.topics = topics;
    }

    public void setType(int type) {
        this.mType = type;
    }
}

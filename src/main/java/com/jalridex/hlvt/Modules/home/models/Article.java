/*
 * A Gson model in which every field is filled from the JSON key in its annotation. The field
 * mImage reads the key "image", while urlToImage reads "urlToImage"; the two exist side by side
 * and either can be null, so code showing a picture has to choose between them. Source has a
 * getter but no setter, so it only comes from parsed JSON.
 */
package com.jalridex.hlvt.Modules.home.models;

import com.google.gson.annotations.SerializedName;

/**
 * A news item or article; it also travels as JSON between the banner's adapter and its pages.
 */
public class Article {

    @SerializedName("source")
    private Source source;
    @SerializedName("author")
    private String author;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("url")
    private String url;
    @SerializedName("urlToImage")
    private String urlToImage;
    @SerializedName("publishedAt")
    private String publishedAt;
    @SerializedName("content")
    private String content;
    @SerializedName("image")
    private String mImage;

    public Source getSource() {
        return source;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlToImage() {
        return urlToImage;
    }

    public void setUrlToImage(String urlToImage) {
        this.urlToImage = urlToImage;
    }

    public String getPublishedAt() {
        return publishedAt;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The accessors keep the field's m prefix, so callers use getmImage and setmImage.
     */
    public String getmImage() {
        return mImage;
    }

    public void setmImage(String mImage) {
        this.mImage = mImage;
    }
}

/*
 * Gson fills status and the article list, and either stays null when its key is missing.
 * ArticleActivity accepts the list only when status equals "ok".
 */
package com.jalridex.hlvt.Modules.home.models;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A page of news or articles: status "ok" and the articles.
 */
public class FeedsResponseModel {

    @SerializedName("status")
    private String status;
    @SerializedName("articles")
    private List<Article> articles;

    public String getStatus() {
        return status;
    }

    public List<Article> getArticles() {
        return articles;
    }
}

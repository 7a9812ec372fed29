package com.jalridex.hlvt.Modules;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import viewbinding.ViewFinder;

public class WebViewActivity_ViewBinding implements Unbinder {
    public WebViewActivity target;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        target.close = ViewFinder.findViewAsType(source, R.id.close, "field 'close'", AppCompatImageView.class);
        target.webView = ViewFinder.findViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.tvTitle = ViewFinder.findViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.progressBar = ViewFinder.findViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

}

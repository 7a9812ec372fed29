/*
 * Connects WebViewActivity's four view fields to its layout. The constructor looks up each id
 * under the source view and stores the view cast to the expected type; unbind clears those fields
 * again.
 */
package com.jalridex.hlvt.Modules;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import com.jalridex.hlcvt.R;

import butterknife.internal.Utils;

public class WebViewActivity_ViewBinding implements Unbinder {
    public WebViewActivity target;

    @UiThread
    public WebViewActivity_ViewBinding(WebViewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type, and
        // the quoted field name goes into that message.
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", AppCompatImageView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        // Clearing target before the fields means a second unbind returns at the null check.
        WebViewActivity target = this.target;
        if (target == null) {
            return;
        }
        this.target = null;

        target.close = null;
        target.webView = null;
        target.tvTitle = null;
        target.progressBar = null;
    }

}

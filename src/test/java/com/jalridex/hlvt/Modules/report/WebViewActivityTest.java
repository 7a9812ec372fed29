/*
 * Opens WebViewActivity with the "name" and "url" extras. It checks that the title shows the name,
 * the page loads with JavaScript enabled, and the progress bar follows page start and finish. It
 * also checks that links are kept in the same view and that close finishes the screen. The
 * activity's WebViewClient is taken from the Robolectric shadow and its callbacks are called by
 * hand.
 */
package com.jalridex.hlvt.Modules.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.jalridex.hlvt.Modules.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** The titled in-app page opened with the "name" and "url" extras. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void showsTitledPageWithProgressAndCloses() {
        String url = "https://www.appvendor.example/privacy-policy-3/";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("name", "Privacy Policy").putExtra("url", url);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        assertEquals("Privacy Policy", activity.tvTitle.getText().toString());
        ShadowWebView web = shadowOf(activity.webView);
        assertEquals(url, web.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());

        WebViewClient client = web.getWebViewClient();
        // Page events are delivered by calling the client directly, and each call is followed by a
        // check of the progress bar.
        client.onPageStarted(activity.webView, url, null);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        client.onPageFinished(activity.webView, url);
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // a link inside the page loads in the same view
        assertTrue(client.shouldOverrideUrlLoading(activity.webView, "https://www.appvendor.example/contact/"));
        // Returning true means the client loaded the link itself, which shows up as the last
        // loaded URL.
        assertEquals("https://www.appvendor.example/contact/", web.getLastLoadedUrl());

        // The close view finishes the activity.
        activity.close.performClick();
        assertTrue(activity.isFinishing());
    }
}

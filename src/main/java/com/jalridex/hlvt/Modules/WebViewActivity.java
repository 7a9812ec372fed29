/*
 * Shows a web page inside the app. onCreate inflates the layout, fills the bound views and styles
 * the status bar and title. It then reads a "name" extra into the title and loads a "url" extra
 * into the WebView. The inner WebViewClient keeps each followed link inside that WebView and shows
 * or hides the progress bar as pages start and finish. The close icon, the back key and the system
 * back action all end in onBackPressed, so leaving plays the fade animation, and touches are
 * checked before normal dispatch so the soft keyboard can be dismissed.
 */
package com.jalridex.hlvt.Modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalridex.hlcvt.R;

public class WebViewActivity extends AppCompatActivity {

    @BindView(R.id.tvTitle)
    public TextView tvTitle;

    @BindView(R.id.progressBar)
    public ProgressBar progressBar;

    @BindView(R.id.webView)
    public WebView webView;

    @BindView(R.id.close)
    public AppCompatImageView close;

    /**
     * Both fonts are read from the application's resources in onCreate, where semiboldFont is set
     * on the title.
     */
    public Typeface regularFont;
    public Typeface semiboldFont;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        // Hide the keyboard when a touch ends outside the focused text field
        if (v!=null && v instanceof EditText) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts the screen-space touch into the field's parent coordinates: for a field
            // with left 40 whose screen x is also 40, a raw touch at 300 gives 300 + 40 - 40 =
            // 300, which is then compared with the field's left and right edges.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            // The keyboard hides only when the finger lifts outside the field.
            if (ev.getAction() == MotionEvent.ACTION_UP && (x < v.getLeft() || x >= v.getRight() || y < v.getTop() || y > v.getBottom())) {
                hideKeyboard();
            }
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides the soft keyboard using the window token of whichever view has focus, and does nothing
     * when no view is focused.
     */
    public void hideKeyboard() {
        if(getApplicationContext() != null) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the fade pair replaces the default exit transition of the
        // finishing activity.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Must follow setContentView, because binding looks the views up in the inflated layout;
        // until then the bound fields are null.
        ButterKnife.bind(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            View decor = window.getDecorView();
            // From API 23 the light-status-bar flag draws dark icons, so they stay visible on the
            // white status bar set next.
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        regularFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        semiboldFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_semibold);
        tvTitle.setTypeface(semiboldFont);

        close.setOnClickListener(this::onCloseClicked);
        if(getIntent() != null){
            if(getIntent().hasExtra("name")){
                tvTitle.setText(getIntent().getStringExtra("name"));
            }

            // Without a "url" extra nothing is loaded, and the progress bar keeps whatever state
            // the layout gives it.
            if(getIntent().hasExtra("url")){
                String url = getIntent().getStringExtra("url");
                webView.getSettings().setJavaScriptEnabled(true);
                // The inner client keeps navigation in this view and drives the progress bar.
                webView.setWebViewClient(new WebViewClient());

                //Load url in webview
                webView.loadUrl(url);
            }
        }
    }

    private void onCloseClicked(View view) {
        onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed to onBackPressed, so it gets the same fade as
        // the close icon.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    public class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link is loaded into this same WebView, and returning true tells the WebView the
            // request was handled, so no external browser opens.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // progressBar is the outer activity's field, reachable because this class is
            // non-static.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }
    }
}

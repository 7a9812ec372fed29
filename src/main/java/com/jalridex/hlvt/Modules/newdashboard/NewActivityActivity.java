/*
 * Collects an email address on a sign-up entry screen, checks it as the user types and again when
 * the button is pressed, and hands it to RegisterActivity. onCreate binds the views, loads fonts,
 * sets a white status bar, wires the button, the header close icon and the text watcher, and
 * builds two styled texts whose clickable spans either close this screen or open WebViewActivity
 * with a title and an address. onTextChanged and validateAndContinue share emailPattern and the
 * same error strings on tilEmail. The fonts are loaded before any span or listener that reads them
 * can run.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.WebViewActivity;

import app.network.ApiClient;
import app.network.ApiService;

import span.TypefaceSpan;

import app.covid.AppUtils;
import app.covid.PrefsManager;

/**
 * Implements TextWatcher itself, so the same listener instance can be detached and reattached
 * while onTextChanged rewrites the field.
 */
public class NewActivityActivity extends AppCompatActivity implements TextWatcher {

    @BindView(R.id.ivCloseHeader)
    public AppCompatImageView ivCloseHeader;
    @BindView(R.id.ivClose)
    public AppCompatImageView ivClose;
    /**
     * Loaded once in onCreate; the span classes read these fields at draw time, not when they are
     * created.
     */
    public Typeface regularTypeface, semiboldTypeface;
    @BindView(R.id.llMain)
    public LinearLayout llMain;
    @BindView(R.id.txtForgotPassword)
    public AppCompatTextView txtForgotPassword;
    @BindView(R.id.btnAddRecords)
    public Button btnAddRecords;
    @BindView(R.id.aceEmail)
    public AppCompatEditText aceEmail;
    @BindView(R.id.tilEmail)
    public TextInputLayout tilEmail;
    @BindView(R.id.txtTermsCondition)
    public TextView txtTermsCondition;
    public PrefsManager sessionManager;
    public ApiService apiService;
    public String userToken, emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_activity);
        // Must follow setContentView so the required views exist; a missing id makes the binding
        // throw.
        ButterKnife.bind(this);
        // On API 23 and later, this asks for dark status-bar icons so they stay visible on the
        // white bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        apiService = ApiClient.getInstance().retrofit.create(ApiService.class);
        sessionManager = PrefsManager.getInstance(this);
        userToken = sessionManager.getFcmToken();
        regularTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.sf_pro_text_regular);
        semiboldTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.sf_pro_text_semibold);
        tilEmail.setTypeface(semiboldTypeface);
        aceEmail.setTypeface(regularTypeface);
        btnAddRecords.setTypeface(semiboldTypeface);
        txtForgotPassword.setTypeface(semiboldTypeface);
        btnAddRecords.setOnClickListener(v -> validateAndContinue());
        ivCloseHeader.setOnClickListener(v -> onBackPressed());
        aceEmail.addTextChangedListener(this);
        // Text for the link back to sign-in; only its tail is made clickable below.
        SpannableString spannableString = new SpannableString(getString(R.string.already_using));
        ClickableSpan logInLink = new ClickableSpan() {
            // Drops the default underline and draws the link semibold and black, so it stands out
            // from the regular-weight text around it.
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(semiboldTypeface);
                ds.setColor(Color.BLACK);

            }

            @Override
            public void onClick(View widget) {
                // Uses this activity's onBackPressed, so the link closes the screen with the same
                // transition as the header close icon.
                NewActivityActivity.this.onBackPressed();
            }
        };
        // Applies the regular font over the whole string first; the clickable span added next
        // restyles only its own range.
        spannableString.setSpan(new TypefaceSpan("", regularTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The last six characters of the text act as a link back
        spannableString.setSpan(logInLink, spannableString.length() - 6, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtForgotPassword.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
        txtForgotPassword.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableString spannableStringInfo = new SpannableString(getString(R.string.by_using));
        ClickableSpan terms = new ClickableSpan() {
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(semiboldTypeface);
                ds.setColor(Color.BLACK);

            }

            @Override
            public void onClick(View widget) {
                // Opens the in-app web view with a title extra and a page extra, then plays the
                // slide-in animation.
                startActivity(new Intent(NewActivityActivity.this, WebViewActivity.class)
                        .putExtra("name", "Terms Of Use")
                        .putExtra("url", "https://www.vendor.example/terms-of-services/"));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        };
        ClickableSpan privacy = new ClickableSpan() {
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(semiboldTypeface);
                ds.setColor(Color.BLACK);

            }

            @Override
            public void onClick(View widget) {
                startActivity(new Intent(NewActivityActivity.this, WebViewActivity.class)
                        .putExtra("name", "Privacy Policy")
                        .putExtra("url", "https://www.vendor.example/privacy-policy-3/"));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        };
        spannableStringInfo.setSpan(new TypefaceSpan("", regularTypeface), 0, spannableStringInfo.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Fixed character ranges of the terms and privacy links within R.string.by_using
        spannableStringInfo.setSpan(terms, 32, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringInfo.setSpan(privacy, 78, 92, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTermsCondition.setText(spannableStringInfo);
        txtTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Checks run in a fixed order: empty, then pattern, then network; only the first failing check
     * reports. For example, "   " trims to empty and shows enter_email, and "a@b" shows
     * invalid_email_address.
     */
    public final void validateAndContinue() {
        if (aceEmail.getText() != null && TextUtils.isEmpty(aceEmail.getText().toString().trim())) {
            tilEmail.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(getString(R.string.enter_email));
            spannableString.setSpan(new TypefaceSpan("", semiboldTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(spannableString);
        } else if (aceEmail.getText() != null && !aceEmail.getText().toString().trim().matches(emailPattern)) {
            tilEmail.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(getString(R.string.invalid_email_address));
            spannableString.setSpan(new TypefaceSpan("", semiboldTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(spannableString);
        } else if (!AppUtils.isNetworkAvailable(this)) {
            // The action has an empty handler; tapping it still dismisses the Snackbar, because
            // Snackbar does that after any action click.
            Snackbar.make(llMain, getResources().getString(R.string.network_error_msg), Snackbar.LENGTH_LONG)
                    .setAction("CLOSE", view -> {
                    }).show();
        } else {
            // Passes the trimmed address, so surrounding spaces never reach RegisterActivity.
            startActivity(new Intent(this, RegisterActivity.class).putExtra("email", aceEmail.getText().toString().trim()));
            overridePendingTransition(R.anim.right_in, R.anim.left_out);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The rest of the method runs only when the incoming text and the field's current text
        // have the same hash code.
        if (s.hashCode() == aceEmail.getText().hashCode()) {
            if (s.length() > 0) {
                ivClose.setVisibility(View.VISIBLE);
                if (s.toString().contains(" ")) {
                    // Detached during setText so the rewrite does not call onTextChanged again;
                    // the cleaned text is therefore not validated on this pass.
                    aceEmail.removeTextChangedListener(this);
                    String email = aceEmail.getText().toString().replace(" ", "");
                    aceEmail.setText(email);
                    aceEmail.setSelection(email.length());
                    aceEmail.addTextChangedListener(this);
                } else if (!s.toString().trim().matches(emailPattern)) {
                    tilEmail.setErrorEnabled(true);
                    SpannableString spannableString = new SpannableString(getString(R.string.invalid_email_address));
                    spannableString.setSpan(new TypefaceSpan("", semiboldTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tilEmail.setError(spannableString);
                } else {
                    tilEmail.setErrorEnabled(false);
                }
            } else {
                // An empty field shows the required-address error and hides ivClose.
                tilEmail.setErrorEnabled(true);
                SpannableString spannableString = new SpannableString(getString(R.string.enter_email));
                spannableString.setSpan(new TypefaceSpan("", semiboldTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilEmail.setError(spannableString);
                ivClose.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        finish();
    }
}

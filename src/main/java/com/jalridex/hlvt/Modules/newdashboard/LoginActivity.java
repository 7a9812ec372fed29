/*
 * Runs the sign-in screen: an email and password form that is checked as the user types and again
 * on submit, then sent through the Retrofit ApiService login call. A reply is accepted only when
 * its status is the string "true" and token, url and role are all present. An accepted reply is
 * stored in PrefsManager, the user is marked logged in, and the screen finishes with result code
 * 100. Back, cancel and the guest link also finish with code 100. Other links open
 * forgot-password, sign-up, or web pages for the terms and privacy texts. ButterKnife.bind in
 * onCreate fills every view field, so no view may be used before it.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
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
import com.jalridex.hlvt.Modules.authentication.ForgotPasswordActivity;
import com.jalridex.hlvt.Modules.authentication.model.Login;

import app.network.ApiClient;
import app.network.ApiService;

import span.TypefaceSpan;

import app.covid.AppUtils;
import app.covid.PrefsManager;

/**
 * One instance serves as the TextWatcher for both edit fields, so onTextChanged has to work out
 * which field changed.
 */
public class LoginActivity extends AppCompatActivity implements TextWatcher {

    /**
     * ButterKnife.bind in onCreate fills these view fields through LoginActivity_ViewBinding. They
     * are null before that call and after unbind.
     */
    @BindView(R.id.tilEmail)
    public TextInputLayout tilEmail;

    @BindView(R.id.tilPassword)
    public TextInputLayout tilPassword;

    @BindView(R.id.aceEmail)
    public AppCompatEditText aceEmail;

    @BindView(R.id.acePassword)
    public AppCompatEditText acePassword;

    @BindView(R.id.tvCancel)
    public AppCompatButton tvCancel;

    @BindView(R.id.ivClose)
    public AppCompatImageView ivClose;

    @BindView(R.id.tvSignUp)
    public AppCompatTextView tvSignUp;

    @BindView(R.id.tvTitle)
    public AppCompatTextView tvTitle;

    @BindView(R.id.txtForgotPassword)
    public AppCompatTextView txtForgotPassword;

    @BindView(R.id.ivPassword)
    public AppCompatImageView ivPassword;

    @BindView(R.id.llMain)
    public LinearLayout llMain;

    @BindView(R.id.btnAddRecords)
    public Button btnAddRecords;

    @BindView(R.id.txtTermsCondition)
    public TextView txtTermsCondition;

    @BindView(R.id.tvShowAsGuest)
    public TextView tvShowAsGuest;


    /**
     * Both fonts are loaded in onCreate before any listener is attached, so the text watcher and
     * the error spans always find them set.
     */
    public Typeface regularFont, semiboldFont;

    /**
     * True means the password is currently masked, so the next toggle reveals it.
     */
    public boolean passwordMasked = true;

    //Pattern for Email matching
    public String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    /**
     * A new dialog is created for each request in attemptLogin; every path in the response and
     * failure callbacks dismisses it.
     */
    public ProgressDialog progressDialog;
    public ApiService loginService;
    public PrefsManager sessionManager;
    public String sessionToken;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, because the binding looks up each view id in the inflated
        // layout and fails if one is missing.
        ButterKnife.bind(this);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. It draws dark status icons so
        // they stay visible on the white bar set below.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        Window window = this.getWindow();
        // setStatusBarColor has effect only while the window draws the system bar backgrounds,
        // which is why this flag is added.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        regularFont = ResourcesCompat.getFont(getApplicationContext(), R.font.sf_pro_text_regular);
        semiboldFont = ResourcesCompat.getFont(getApplicationContext(), R.font.sf_pro_text_semibold);
        tilEmail.setTypeface(semiboldFont);
        aceEmail.setTypeface(regularFont);
        tilPassword.setTypeface(semiboldFont);
        acePassword.setTypeface(regularFont);
        btnAddRecords.setTypeface(semiboldFont);
        txtForgotPassword.setTypeface(semiboldFont);
        // Builds the login endpoint from the shared Retrofit instance held by ApiClient.
        loginService = ApiClient.getInstance().retrofit.create(ApiService.class);
        sessionManager = PrefsManager.getInstance(this);
        sessionToken = sessionManager.getFcmToken();

        btnAddRecords.setOnClickListener(v -> onLoginClick(v));
        txtForgotPassword.setOnClickListener(v -> openForgotPassword(v));
        tvSignUp.setOnClickListener(v -> openSignUp(v));
        tvShowAsGuest.setOnClickListener(v -> onShowAsGuestClick(v));
        tvCancel.setOnClickListener(v -> onCancelClick(v));
        ivClose.setOnClickListener(v -> onClearEmailClick(v));
        ivPassword.setOnClickListener(v -> togglePasswordVisibility());
        // Both fields share this watcher, so every keystroke in either one goes to onTextChanged.
        aceEmail.addTextChangedListener(this);
        acePassword.addTextChangedListener(this);

        // A caller can prefill the email through an "email" extra. The watcher is already attached
        // here, so the prefilled text is validated at once.
        if (getIntent() != null) {
            if (getIntent().hasExtra("email")) {
                aceEmail.setText(getIntent().getStringExtra("email"));
            }
        }

        // Tapping the terms link opens WebViewActivity, which receives a title in "name" and a
        // page address in "url".
        ClickableSpan termsSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("name", "Terms Of Use");
                intent.putExtra("url", "https://www.company.example/terms-of-services/");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(semiboldFont);
                ds.setColor(Color.BLACK);
            }
        };

        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("name", "Privacy Policy");
                intent.putExtra("url", "https://www.company.example/privacy-policy-3/");
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(semiboldFont);
                ds.setColor(Color.BLACK);
            }
        };

        // The whole sentence gets the regular font first, and the two link spans are then laid
        // over part of it.
        SpannableString spannableString = new SpannableString(getString(R.string.by_using));
        spannableString.setSpan(new TypefaceSpan("", regularFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The two spans cover fixed character ranges [32,44) and [78,92) of R.string.by_using. If
        // that text is reworded, the links land on other characters. If it is shorter than 92
        // characters, setSpan throws.
        spannableString.setSpan(termsSpan, 32, 44, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, 78, 92, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTermsCondition.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans, so
        // neither link would fire.
        txtTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void openForgotPassword(View v) {
        Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    private void openSignUp(View v) {
        Intent intent = new Intent(LoginActivity.this, NewActivityActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    /**
     * Guest and cancel both leave through onBackPressed, which sets result 100. The transition set
     * afterwards replaces the one chosen inside onBackPressed, so these paths slide the opposite
     * way.
     */
    private void onShowAsGuestClick(View v) {
        onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private void onCancelClick(View v) {
        onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    /**
     * A null transformation shows the raw characters. PasswordTransformationMethod masks them
     * again, and the eye icon is swapped to match the new state.
     */
    private void togglePasswordVisibility() {

        if (passwordMasked) {
            acePassword.setTransformationMethod(null);
            passwordMasked = false;
            ivPassword.setImageResource(R.drawable.hide_pass);
        } else {
            ivPassword.setImageResource(R.drawable.show_pass);
            passwordMasked = true;
            acePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor to the end after the change, so the user can keep typing where they
        // left off.
        if (acePassword.getText() != null) {
            acePassword.setSelection(acePassword.getText().length());
        }

    }

    private void onLoginClick(View view) {
        attemptLogin();
    }

    private void onClearEmailClick(View view) {
        aceEmail.setText("");
    }

    /**
     * Fills in the email only when requestCode and resultCode are both 100 and the returned intent
     * carries an "email" extra. Any other result is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 100 && requestCode == 100) {
            if (data != null && data.hasExtra("email")) {
                aceEmail.setText(data.getStringExtra("email"));
            }
        }
    }

    /**
     * The screen finishes with result 100 whether the user logged in or left, so the result code
     * alone does not show which happened.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
        setResult(100);
        finish();
    }

    /**
     * Runs the checks in a fixed order: empty email, email format, empty password, password length
     * under 6, then network. Only the first failing check is shown, and the request is sent only
     * when all of them pass.
     */
    public final void attemptLogin() {
        // Email checks use trimmed text. If getText() returns null, the check is skipped and
        // control falls through to the next branch.
        if (aceEmail.getText() != null && TextUtils.isEmpty(aceEmail.getText().toString().trim())) {
            tilEmail.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(getString(R.string.enter_email));
            spannableString.setSpan(new TypefaceSpan("", semiboldFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(spannableString);
        } else if (aceEmail.getText() != null && !aceEmail.getText().toString().trim().matches(emailPattern)) {
            tilEmail.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(getString(R.string.invalid_email_address));
            spannableString.setSpan(new TypefaceSpan("", semiboldFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(spannableString);
        } else if (acePassword.getText() != null && TextUtils.isEmpty(acePassword.getText().toString())) {
            tilPassword.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(getString(R.string.enter_password));
            spannableString.setSpan(new TypefaceSpan("", semiboldFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilPassword.setError(spannableString);
        } else if (acePassword.getText() != null && acePassword.getText().toString().length() < 6) {
            tilPassword.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(getString(R.string.password_should_six));
            spannableString.setSpan(new TypefaceSpan("", semiboldFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilPassword.setError(spannableString);
        } else if (!AppUtils.isNetworkAvailable(this)) {
            Snackbar.make(llMain, getResources().getString(R.string.network_error_msg), Snackbar.LENGTH_LONG)
                    .setAction("CLOSE", view -> onRetryClick(view)).show();
        } else {
            // The two false arguments make the dialog determinate and not cancelable. It stays up
            // until one of the callbacks dismisses it.
            progressDialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), getResources().getString(R.string.title_loading), false, false);
            // The button is disabled so a second tap cannot send another login while this one is
            // in flight. Every callback path enables it again.
            btnAddRecords.setEnabled(false);
            // Sends the trimmed email and the trimmed password. For example, " secret1 " passes
            // the length check above as 9 characters but is sent as "secret1".
            loginService.login(aceEmail.getText().toString().trim(), acePassword.getText().toString().trim()).enqueue(new Callback<Login>() {
                @Override
                public void onResponse(Call<Login> call, Response<Login> response) {
                    try {
                        // The status is compared as the string "true", so a missing or differently
                        // spelled status counts as a failed login.
                        if (response != null && response.body() != null && response.body().getStatus() != null &&
                                response.body().getStatus().equals("true") &&
                                response.body().getToken() != null && response.body().getUrl() != null && response.body().getRole() != null) {
                            // Saves token, url and role together before setting the logged-in
                            // flag, so the flag is set only after a session has been stored.
                            sessionManager.saveSession(response.body().getToken(), response.body().getUrl(), response.body().getRole());
                            sessionManager.setLoggedIn(true);
                            btnAddRecords.setEnabled(true);
                            progressDialog.dismiss();
                            setResult(100);
                            finish();
                        } else {
                            progressDialog.dismiss();
                            btnAddRecords.setEnabled(true);
                            // The server's message goes in a Snackbar when one is present.
                            // Otherwise a generic no-login toast is shown.
                            if (response != null && response.body() != null && response.body().getMessage() != null) {
                                Snackbar.make(llMain, response.body().getMessage(), Snackbar.LENGTH_LONG)
                                        .setAction("CLOSE", view -> onSnackbarAction(view)).show();
                            } else {
                                Toast.makeText(LoginActivity.this, getResources().getString(R.string.no_login), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        // An exception while reading the body still dismisses the dialog and
                        // enables the button again, so the form stays usable.
                        progressDialog.dismiss();
                        btnAddRecords.setEnabled(true);
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<Login> call, Throwable t) {
                    // On a transport failure the dialog is dismissed and the button enabled again.
                    // The user sees nothing beyond the dialog closing.
                    progressDialog.dismiss();
                    btnAddRecords.setEnabled(true);
                    t.printStackTrace();
                }
            });
        }
    }

    /**
     * Both Snackbar action handlers are empty. Snackbar closes itself when its action is tapped,
     * so CLOSE needs no work here.
     */
    public static void onRetryClick(View v) {
    }

    public static void onSnackbarAction(View v) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Tells the two fields apart by comparing the hash code of s with the hash code of each
        // field's current text.
        if (s.hashCode() == aceEmail.getText().hashCode()) {
            if (s.length() > 0) {
                ivClose.setVisibility(View.VISIBLE);
                if (s.toString().contains(" ")) {
                    aceEmail.removeTextChangedListener(this);
                    String email = aceEmail.getText().toString().replace(" ", "");
                    aceEmail.setText(email);
                    aceEmail.setSelection(email.length());
                    aceEmail.addTextChangedListener(this);
                } else if (!s.toString().trim().matches(emailPattern)) {
                    tilEmail.setErrorEnabled(true);
                    SpannableString spannableString = new SpannableString(getString(R.string.invalid_email_address));
                    spannableString.setSpan(new TypefaceSpan("", semiboldFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tilEmail.setError(spannableString);
                } else {
                    // Turning error display off also clears the shown error, so a valid address
                    // removes the earlier message.
                    tilEmail.setErrorEnabled(false);
                }
            } else {
                // When the field is emptied, the clear icon is hidden because there is nothing
                // left to clear.
                tilEmail.setErrorEnabled(true);
                SpannableString spannableString = new SpannableString(getString(R.string.enter_email));
                spannableString.setSpan(new TypefaceSpan("", semiboldFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilEmail.setError(spannableString);
                ivClose.setVisibility(View.GONE);
            }
        }
        if (s.hashCode() == acePassword.getText().hashCode()) {
            if (s.length() > 0) {
                // For example, 1 to 5 characters show the six-character error, 6 or more clear it,
                // and 0 shows the enter-password error.
                if (s.length() < 6) {
                    tilPassword.setErrorEnabled(true);
                    SpannableString spannableString = new SpannableString(getString(R.string.password_should_six));
                    spannableString.setSpan(new TypefaceSpan("", semiboldFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tilPassword.setError(spannableString);
                } else {
                    tilPassword.setErrorEnabled(false);
                }
            } else {
                tilPassword.setErrorEnabled(true);
                SpannableString spannableString = new SpannableString(getString(R.string.enter_password));
                spannableString.setSpan(new TypefaceSpan("", semiboldFont), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilPassword.setError(spannableString);
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

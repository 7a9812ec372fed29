/*
 * Shows the screen where the user types a four-digit code sent to the phone number stored under
 * "PHONE", then verifies it or asks for a new one. onCreate binds the views, sets up the API
 * service and preferences, and wires the resend link, the keyboard and the click handlers. The
 * continue button goes through onContinueClicked, which checks the code length and the connection
 * before verifyCode runs; the change-number label opens ChangeNumberActivity. Both network calls
 * send the "phone_token" preference as a Bearer header and share the progressDialog field, which
 * their callbacks dismiss. A successful verification stores the returned token as the session and
 * replaces the task with the dashboard.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import app.network.ApiClient;
import app.network.ApiService;
import app.covid.AppUtils;
import app.covid.CovidStats;
import app.covid.PrefsManager;
import com.google.gson.JsonElement;
import otp.OtpListener;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import span.TypefaceSpan;

import android.content.Context;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.authentication.model.UserDetails;
import com.jalridex.hlvt.Utils.otpview.OtpTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountVerificationActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.llMain)
    public RelativeLayout llMain;
    @BindView(R.id.btnContinue)
    public TextView btnContinue;
    @BindView(R.id.tvPhone)
    public TextView tvPhone;
    @BindView(R.id.otpTextView)
    public OtpTextView otpTextView;
    @BindView(R.id.tvResend)
    public TextView tvResend;
    @BindView(R.id.tvChangeNumber)
    public TextView tvChangeNumber;
    /**
     * Starts empty and is replaced in onCreate by the stored "PHONE" value, which verifyCode sends
     * along with the typed code.
     */
    public String phone = "";
    /**
     * Shared by resendCode and verifyCode; each call replaces it with a new dialog, and only that
     * call's callback dismisses it.
     */
    public ProgressDialog progressDialog;
    public String sessionId;
    public ApiService apiService;
    public PrefsManager prefs;
    public Typeface regularTypeface;
    public Typeface boldTypeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_verification);
        ButterKnife.bind(this);
        // The light-status-bar flag exists only from API 23 (M) on; it gives dark status icons
        // that stay visible on the white bar set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);

        // Builds the Retrofit implementation of ApiService from the shared client; resendCode and
        // verifyCode both use it.
        apiService = ApiClient.getInstance().retrofit.create(ApiService.class);
        prefs = PrefsManager.getInstance(this);
        sessionId = prefs.getSecureToken();

        btnContinue.setOnClickListener(this);
        otpTextView.resetState();
        phone = PrefsManager.getInstance(this).getValue("PHONE", "");
        // After a successful change, ChangeNumberActivity writes the number in its formatted form,
        // so this can read e.g. "to (555) 555-5555".
        tvPhone.setText("to " + phone);
        regularTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        boldTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_bold);
        SpannableString spannableString = new SpannableString(getString(R.string.resend_code));

        // Draws the link part in bold with the greesn colour instead of the default link style,
        // and starts a resend when tapped.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setTypeface(boldTypeface);
                ds.setColor(getResources().getColor(R.color.greesn));
            }

            @Override
            public void onClick(View widget) {
                resendCode();
            }
        };
        // The whole text gets regularTypeface first, so the part before the link keeps the regular
        // font while the clickable span's updateDrawState overrides the rest.
        spannableString.setSpan(new TypefaceSpan("", regularTypeface), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only the text from offset 25 on acts as the resend link
        spannableString.setSpan(clickableSpan, 25, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvResend.setText(spannableString);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // resend link would do nothing.
        tvResend.setMovementMethod(LinkMovementMethod.getInstance());

        // Both callbacks are empty, so finishing the code starts nothing; verification begins only
        // from the continue button.
        otpTextView.setOtpListener(new OtpListener() {
            @Override
            public void onOtpCompleted(String otp) {
            }

            @Override
            public void onOtpCleared() {

            }
        });

        // Moves focus to the code field and brings up the soft keyboard so the user can type at
        // once.
        showKeyboard(otpTextView);

        tvChangeNumber.setOnClickListener(this);
    }

    /**
     * Clears the typed code and asks the server to send a new one, with a dialog showing
     * meanwhile. A toast confirms only on HTTP 200 with a status string equal to "true"; any other
     * reply, or a failure, just closes the dialog.
     */
    public final void resendCode() {

        otpTextView.setOTP("");
        // The last two arguments make the dialog non-indeterminate and non-cancelable, so only the
        // callbacks below can close it.
        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.app_name),
                getResources().getString(R.string.resend_acitivation_code), false, false);

        apiService.resendActivation("Bearer " +
                PrefsManager.getInstance(AccountVerificationActivity.this).getValue("phone_token", "")).enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                progressDialog.dismiss();
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus().equals("true")) {
                                Toast.makeText(AccountVerificationActivity.this, getString(R.string.verification_code_sent), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }

    public final void showKeyboard(OtpTextView otpTextView) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        otpTextView.requestFocus();
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * The code must be exactly four characters: null or "123" shows the field's error state and
     * sends nothing. When offline, a Snackbar appears whose CLOSE action has an empty handler.
     */
    public final void onContinueClicked() {

        if (otpTextView.getOtp() == null || otpTextView.getOtp().length() != 4) {
            otpTextView.showError();
        } else {
            if (!AppUtils.isNetworkAvailable(AccountVerificationActivity.this)) {
                Snackbar.make(llMain, getResources().getString(R.string.network_error_msg),
                        Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                }).show();
            } else {
                verifyCode();
            }

        }
    }

    /**
     * Hides the keyboard, shows a non-cancelable dialog and posts the token, phone and code. The
     * JsonElement body is turned into a string and parsed again as an org.json JSONObject.
     */
    public final void verifyCode() {
        CovidStats.hideKeyboard(AccountVerificationActivity.this);

        progressDialog = ProgressDialog.show(AccountVerificationActivity.this, getResources().getString(R.string.app_name),
                getResources().getString(R.string.verifying_code), false, false);
        apiService.verifyPhone("Bearer " +
                        PrefsManager.getInstance(AccountVerificationActivity.this).getValue("phone_token", ""),
                phone, otpTextView.getOtp()).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(Call<JsonElement> call, Response<JsonElement> response) {
                try {
                    if (response != null) {
                        if (response.body() != null) {
                            JSONObject object = new JSONObject(response.body().toString());
                            // The status is compared ignoring case, so "true" and "TRUE" both
                            // pass; if "status" is missing, getString throws, and the catch below
                            // closes the dialog.
                            if (object.getString("status").equalsIgnoreCase("true")) {
                                progressDialog.dismiss();
                                // Stores the token from the response as the new session, then sets
                                // the logged-in flag before the dashboard opens.
                                prefs.saveSession(object.getString("token"), "dashboard", "PATIENT");
                                PrefsManager.getInstance(AccountVerificationActivity.this).setLoggedIn(true);
                                Intent intent = new Intent(AccountVerificationActivity.this, NewDashboardTabScreen.class);
                                // CLEAR_TASK with NEW_TASK empties the back stack, so pressing
                                // back on the dashboard does not return to this screen.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                setResult(100);
                                finish();
                            } else {
                                progressDialog.dismiss();
                                // The toast text prefers "message" and falls back to "error", then
                                // to an empty string. For example, {"status":"false","error":"Bad
                                // code"} shows "Bad code".
                                String error = "";
                                String message = "";
                                if (object.has("error")) {
                                    error = object.getString("error");
                                }
                                if (object.has("message")) {
                                    message = object.getString("message");
                                } else {
                                    message = error;
                                }
                                Toast.makeText(AccountVerificationActivity.this, message, Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            progressDialog.dismiss();
                        }
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<JsonElement> call, Throwable t) {
                t.printStackTrace();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Back presses are ignored, so the screen is left only by verifying or by opening the
     * change-number screen.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinue:
                onContinueClicked();
                break;
            case R.id.tvChangeNumber:
                // No flags are set, so this screen stays under ChangeNumberActivity; after a
                // successful change, that screen starts a fresh instance in a cleared task.
                startActivity(new Intent(AccountVerificationActivity.this, ChangeNumberActivity.class));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                break;
        }
    }
}

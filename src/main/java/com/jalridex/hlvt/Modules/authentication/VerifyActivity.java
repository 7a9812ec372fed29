/*
 * Collects an email address for a new account, checks it on every keystroke and again on submit,
 * and asks the server whether it can be used. The TextWatcher methods keep the field's error and
 * clear icon in step with the text. verifyEmail repeats the checks and then calls
 * ApiService.verifyEmail on the Retrofit queue. The server's "status" decides the exit: "true"
 * opens SignUpActivity with the email, and anything else returns result code 100 with the email to
 * the caller and finishes. The progress dialog and the disabled submit button are state shared by
 * verifyEmail and its callback, which undoes both after a success, a failure or an unparseable
 * reply.
 */
package com.jalridex.hlvt.Modules.authentication;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.WebViewActivity;

import app.covid.AppUtils;
import app.covid.CovidStats;
import app.network.ApiClient;
import app.network.ApiService;

import span.TypefaceSpan;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyActivity extends AppCompatActivity implements TextWatcher {
    @BindView(R.id.tvTitle)
    public AppCompatTextView tvTitle;
    @BindView(R.id.txtForgotPassword)
    public AppCompatTextView txtForgotPassword;
    @BindView(R.id.close)
    public AppCompatImageView close;
    @BindView(R.id.ivClose)
    public AppCompatImageView ivClose;
    @BindView(R.id.tilEmail)
    public TextInputLayout tilEmail;
    @BindView(R.id.aceEmail)
    public AppCompatEditText aceEmail;
    @BindView(R.id.btnAddRecords)
    public Button btnAddRecords;
    @BindView(R.id.txtTermsCondition)
    public TextView txtTermsCondition;
    @BindView(R.id.llMain)
    public LinearLayout llMain;
    /**
     * Both fonts are set in onCreate and read by the ClickableSpans through getSemiboldTypeface,
     * so they stay null until onCreate has run.
     */
    public Typeface semiboldTypeface, regularTypeface;
    public String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Set only when verifyEmail starts a request; the callbacks reach it through getProgressDialog
     * to dismiss it.
     */
    public ProgressDialog progressDialog;
    /**
     * Built in onCreate, so verifyEmail must not run before onCreate.
     */
    public ApiService apiService;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is read before the event is dispatched, so the test below concerns the field that
        // held focus when the touch arrived.
        View v = getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);

        if (v instanceof EditText) {
            View w = getCurrentFocus();
            int[] scrcoords = new int[2];
            if (w != null) {
                w.getLocationOnScreen(scrcoords);
                // Converts the raw screen position into the focused view's parent coordinates so
                // it can be compared with getLeft, getRight, getTop and getBottom. Example: a
                // field at screen x 100 with left 16, touched at raw x 50, gives 50 + 16 - 100 =
                // -34, which is left of 16 and so outside the field.
                float x = ev.getRawX() + w.getLeft() - scrcoords[0];
                float y = ev.getRawY() + w.getTop() - scrcoords[1];

                // hide the keyboard when touching outside the focused field
                if (ev.getAction() == MotionEvent.ACTION_UP && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                    CovidStats.hideKeyboard(VerifyActivity.this);
                }
            }
        }
        // The event is passed on before the keyboard check, so hiding the keyboard never consumes
        // the touch.
        return ret;
    }

    public final void verifyEmail() {
        // The checks run in order and stop at the first failure: empty after trimming, then a
        // pattern mismatch, then no network. A request is sent only when all three pass.
        if (aceEmail.getText() != null && TextUtils.isEmpty(aceEmail.getText().toString().trim())) {
            tilEmail.setErrorEnabled(true);
            SpannableString s = new SpannableString(getString(R.string.enter_email));
            s.setSpan(new TypefaceSpan("", semiboldTypeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(s);
        } else if (aceEmail.getText() != null && !aceEmail.getText().toString().matches(emailPattern)) {
            tilEmail.setErrorEnabled(true);
            SpannableString s = new SpannableString(getString(R.string.invalid_email_address));
            s.setSpan(new TypefaceSpan("", semiboldTypeface), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(s);
        } else if (!AppUtils.isNetworkAvailable(this)) {
            Snackbar.make(llMain, this.getResources().getString(R.string.network_error_msg), Snackbar.LENGTH_LONG).setAction("CLOSE", view -> onSnackbarCloseClick(view)).show();
        } else {
            // The last argument makes the dialog non-cancelable, so the user stays on this screen
            // until a callback dismisses it.
            progressDialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), getResources().getString(R.string.title_loading), false, false);
            // Disabling the button keeps a second tap from queuing a duplicate request while this
            // one is in flight.
            btnAddRecords.setEnabled(false);
            // enqueue runs the call off the main thread, and Retrofit on Android delivers
            // onResponse and onFailure on the main thread, which is why the callbacks can touch
            // views directly.
            apiService.verifyEmail(aceEmail.getText().toString().trim()).enqueue(new Callback<JsonElement>() {
                @Override
                public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                    try {
                        // Retrofit leaves body null for non-2xx responses, so this branch also
                        // covers server errors; it only restores the UI and shows no message.
                        if (response != null && response.body() != null) {
                            // The Gson tree is turned back into text and reparsed with org.json.
                            // getString throws JSONException if "status" or "message" is missing,
                            // which lands in the catch below.
                            JSONObject jsonObject = new JSONObject(response.body().toString());
                            String status = jsonObject.getString("status");
                            String message = jsonObject.getString("message");
                            // The comparison ignores case, so "true" and "TRUE" both lead to
                            // sign-up.
                            if (status.equalsIgnoreCase("true")) {
                                btnAddRecords.setEnabled(true);
                                getProgressDialog(VerifyActivity.this).dismiss();
                                // This activity is not finished here, so it stays beneath
                                // SignUpActivity.
                                startActivity(new Intent(VerifyActivity.this, SignUpActivity.class).putExtra("email", aceEmail.getText().toString().trim()));
                                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                            } else {
                                btnAddRecords.setEnabled(true);
                                getProgressDialog(VerifyActivity.this).dismiss();
                                Intent verifyData = new Intent();
                                verifyData.putExtra("email", aceEmail.getText().toString().trim());
                                // Result code 100 carries the email back to whatever started this
                                // activity for a result, and the server's message is then shown as
                                // a toast.
                                setResult(100, verifyData);
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                finish();
                                Toast.makeText(VerifyActivity.this, message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            getProgressDialog(VerifyActivity.this).dismiss();
                            btnAddRecords.setEnabled(true);
                        }
                    } catch (JSONException e) {
                        getProgressDialog(VerifyActivity.this).dismiss();
                        btnAddRecords.setEnabled(true);
                        // An unparseable reply is reported with the generic network error text.
                        Toast.makeText(VerifyActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                    // Transport failures restore the UI without telling the user.
                    getProgressDialog(VerifyActivity.this).dismiss();
                    btnAddRecords.setEnabled(true);
                    t.printStackTrace();
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Sets the slide-back animation, then lets the default handling finish the activity.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sign_up_first_layout);
        // Every @BindView field is null until this bind, so it must come after setContentView and
        // before any view is used.
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above this requests dark status bar icons so they stay visible on the
            // white status bar set below.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        //Typeface
        regularTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        semiboldTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_semibold);

        //Title
        tvTitle.setText(getString(R.string.new_account));
        tvTitle.setTypeface(semiboldTypeface);
        //Email TextInputLayout
        tilEmail.setTypeface(semiboldTypeface);
        //EditText Email
        aceEmail.setTypeface(regularTypeface);
        //Register Button
        btnAddRecords.setTypeface(semiboldTypeface);
        // already have account?
        txtForgotPassword.setTypeface(regularTypeface);

        SpannableString alreadySpannableString = new SpannableString(getString(R.string.already_using));
        ClickableSpan forgotSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                onBackPressed();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                // The typeface is fetched at draw time through the activity, so it must already be
                // loaded, which the font lines above ensure.
                ds.setTypeface(getSemiboldTypeface(VerifyActivity.this));
                ds.setColor(Color.BLACK);
            }
        };
        // 27 and 34 are character offsets into the already_using string, and the span covers [27,
        // 34). setSpan throws IndexOutOfBoundsException if the string is shorter, so the offsets
        // must change with the text and with each translation. Tapping the span calls
        // onBackPressed.
        alreadySpannableString.setSpan(forgotSpan, 27, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtForgotPassword.setText(alreadySpannableString);
        // LinkMovementMethod routes taps to the ClickableSpans; without it the spans would only be
        // drawn.
        txtForgotPassword.setMovementMethod(LinkMovementMethod.getInstance());

        // The Retrofit service must exist before the submit button can trigger verifyEmail.
        apiService = ApiClient.getInstance().retrofit.create(ApiService.class);

        btnAddRecords.setOnClickListener(v -> onVerifyClick(v));
        // The clear icon starts hidden and is shown by onTextChanged once the field has text.
        ivClose.setVisibility(View.GONE);
        close.setOnClickListener(v -> onCloseClick(v));
        // Registering this activity as the TextWatcher drives the live validation in
        // onTextChanged.
        aceEmail.addTextChangedListener(this);
        ivClose.setOnClickListener(v -> onClearClick(v));

        //Links for terms of use and privacy policy
        String text = getString(R.string.sign_up_by_using);
        SpannableString spannableString = new SpannableString(text);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(VerifyActivity.this, WebViewActivity.class).putExtra("name", "Terms Of Use").putExtra("url", "https://www.provider.example/terms-of-services/"));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(getSemiboldTypeface(VerifyActivity.this));
                ds.setColor(Color.BLACK);
            }
        };
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startActivity(new Intent(VerifyActivity.this, WebViewActivity.class).putExtra("name", "Privacy Policy").putExtra("url", "https://www.provider.example/privacy-policy-3/"));
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setTypeface(getSemiboldTypeface(VerifyActivity.this));
                ds.setColor(Color.BLACK);
            }
        };
        // The regular font covers the whole text first, and the link spans then override the style
        // only in their own ranges.
        spannableString.setSpan(new TypefaceSpan("", regularTypeface), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Offsets [32, 44) and [78, 92) index into the sign_up_by_using text, so any change to
        // that string or its translations must move them or setSpan will throw. Each span opens
        // WebViewActivity with a "name" title and a "url" extra.
        spannableString.setSpan(clickableSpan1, 32, 44, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan2, 78, 92, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTermsCondition.setText(spannableString);
        txtTermsCondition.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void onSnackbarCloseClick(View v) {
    }

    /**
     * This static accessor lets the anonymous ClickableSpans read the font from the activity
     * instance passed in.
     */
    public static Typeface getSemiboldTypeface(VerifyActivity activity) {
        return activity.semiboldTypeface;
    }

    // this event will enable the back
    // function to the button on press
    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onVerifyClick(View view) {
        verifyEmail();
    }

    private void onClearClick(View view) {
        // Clearing fires onTextChanged with empty text, which shows the enter_email error and
        // hides this icon again.
        aceEmail.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Empty text, including text just cleared, shows the enter-email error and hides the clear
        // icon. Non-empty text shows the icon and is checked.
        if (s.length() > 0) {
            ivClose.setVisibility(View.VISIBLE);

            if (s.toString().contains(" ")) {
                aceEmail.removeTextChangedListener(this);
                String substring = aceEmail.getText().toString().replace(" ", "");
                aceEmail.setText(substring);
                aceEmail.setSelection(substring.length());
                aceEmail.addTextChangedListener(this);
            } else if (!s.toString().trim().matches(emailPattern)) {
                tilEmail.setErrorEnabled(true);
                SpannableString ss1 = new SpannableString(getString(R.string.invalid_email_address));
                ss1.setSpan(new TypefaceSpan("", semiboldTypeface), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilEmail.setError(ss1);
            } else {
                // Disabling the error hides the message shown for earlier input.
                tilEmail.setErrorEnabled(false);
            }
        } else {
            tilEmail.setErrorEnabled(true);
            SpannableString ss1 = new SpannableString(getString(R.string.enter_email));
            ss1.setSpan(new TypefaceSpan("", semiboldTypeface), 0, ss1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(ss1);
            ivClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Returns whatever verifyEmail last stored, which is null before the first request.
     */
    public static ProgressDialog getProgressDialog(VerifyActivity activity) {
        return activity.progressDialog;
    }
}

/*
 * onCreate reuses a shared layout and relabels its title, text and button for this screen; the
 * button then calls sendIdentity. sendIdentity rejects a blank field and disables the button while
 * the request runs. It writes the server's message, or an error text, into the same TextView that
 * first held the instructions.
 */
package com.jalridex.hlvt.Modules.authentication;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonElement;
import com.jalridex.hlcvt.R;

import app.network.ApiClient;
import app.network.ApiService;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Forgot password: sends the typed email (or phone) as the identity to auth/forgot_password and
 * shows the server's answer. It shares the verify_emai_forgot_password layout with
 * VerifyEmailActivity, with the email field shown.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    public TextInputLayout tilEmail;
    public AppCompatEditText aceEmail;
    public TextView txtTermsCondition;
    public Button btnAddRecords;
    public ApiService apiService;
    public Typeface boldFont;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_emai_forgot_password);
        tilEmail = findViewById(R.id.tilEmail);
        aceEmail = findViewById(R.id.aceEmail);
        txtTermsCondition = findViewById(R.id.txtTermsCondition);
        btnAddRecords = findViewById(R.id.btnAddRecords);
        ((TextView) findViewById(R.id.tvEmail)).setText(R.string.auth_forgot_title);
        txtTermsCondition.setText(R.string.auth_forgot_text);
        tilEmail.setVisibility(View.VISIBLE);
        btnAddRecords.setText(R.string.auth_send);
        apiService = ApiClient.getInstance().retrofit.create(ApiService.class);
        // Loaded once for the error text that sendIdentity builds.
        boldFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_semibold);

        // The close icon goes through onBackPressed, so the closing animation plays as well.
        findViewById(R.id.close).setOnClickListener(v -> onBackPressed());
        btnAddRecords.setOnClickListener(v -> sendIdentity());
    }

    public final void sendIdentity() {
        // A null text counts as empty, and trimming makes an all-space entry empty too.
        String identity = aceEmail.getText() == null ? "" : aceEmail.getText().toString().trim();
        if (identity.isEmpty()) {
            tilEmail.setErrorEnabled(true);
            SpannableString spannableString = new SpannableString(getString(R.string.enter_email));
            // The span covers the whole message, from 0 to its length.
            spannableString.setSpan(new span.TypefaceSpan("", boldFont), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilEmail.setError(spannableString);
            return;
        }
        tilEmail.setErrorEnabled(false);
        // The button stays disabled until the call ends either way, so a second tap cannot send a
        // duplicate request.
        btnAddRecords.setEnabled(false);
        apiService.forgotPassword(identity).enqueue(new Callback<JsonElement>() {
            @Override
            public void onResponse(@NonNull Call<JsonElement> call, @NonNull Response<JsonElement> response) {
                btnAddRecords.setEnabled(true);
                JsonElement body = response.body();
                // Only a JSON object with a message field is shown: {"message":"Check your inbox"}
                // shows that text, while an error status or any other body shows the network error
                // text.
                if (body != null && body.isJsonObject() && body.getAsJsonObject().has("message")) {
                    txtTermsCondition.setText(body.getAsJsonObject().get("message").getAsString());
                } else {
                    txtTermsCondition.setText(R.string.network_error);
                }
            }

            @Override
            public void onFailure(@NonNull Call<JsonElement> call, @NonNull Throwable t) {
                btnAddRecords.setEnabled(true);
                // A request that got no response uses a different error text from a bad response.
                txtTermsCondition.setText(R.string.network_error_msg);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default transition with left_in/right_out as the screen closes.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}

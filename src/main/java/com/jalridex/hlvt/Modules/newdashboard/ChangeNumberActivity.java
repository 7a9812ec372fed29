/*
 * Lets the user enter a new phone number, formats it while it is typed, and resubmits the stored
 * profile with that number. onCreate binds the views, builds the API service and registers this
 * class as the text watcher of the number field and as the click listener of the close icon and
 * the continue button. onClick checks the connection before updatePhoneNumber, which sends names,
 * email, birth date, gender and password from preferences together with the field text. On success
 * the new number is saved under "PHONE", and a fresh AccountVerificationActivity is started in a
 * cleared task so the new number gets verified.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import app.network.ApiClient;
import app.network.ApiService;
import app.covid.AppUtils;
import app.covid.PrefsManager;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.newdashboard.model.ProfileDetails;

/**
 * Of the TextWatcher callbacks, only onTextChanged does any work.
 */
public class ChangeNumberActivity extends AppCompatActivity implements TextWatcher, View.OnClickListener {

    @BindView(R.id.tvMobileNumber)
    public AppCompatEditText tvMobileNumber;
    @BindView(R.id.btnContinue)
    public TextView btnContinue;
    @BindView(R.id.ivCloseHeader)
    public AppCompatImageView navigationImage;
    @BindView(R.id.llMain)
    public LinearLayout llMain;
    public ProgressDialog progressDialog;
    public ApiService apiService;
    public PrefsManager prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_number);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);

        apiService = ApiClient.getInstance().retrofit.create(ApiService.class);
        prefs = PrefsManager.getInstance(this);

        tvMobileNumber.addTextChangedListener(this);

        navigationImage.setOnClickListener(this);
        btnContinue.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the reverse of the right_in/left_out slide that AccountVerificationActivity uses to
        // open this screen.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    // Formats the typed number as (123) 456-7890
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Goes on only when the changed text has the same hash as the field's current content.
        if (s.hashCode() == tvMobileNumber.getText().hashCode()) {
            String phone = tvMobileNumber.getText().toString();
            int length = tvMobileNumber.getText().length();
            // A trailing "-" or space means the user is deleting back over a separator, so nothing
            // is inserted and the deletion is not undone.
            if (!phone.endsWith("-") && !phone.endsWith(" ")) {
                // Each insert goes at length-1, just before the digit that was typed. Typing 5
                // turns "5" into "(5"; the fourth digit makes "(5555" into "(555)5". That setText
                // runs this method again at length 6, which gives "(555) 5". The seventh digit
                // then turns "(555) 5555" into "(555) 555-5".
                if (length == 1) {
                    // The contains checks stop a second bracket when deleting back to "(" or
                    // "(555)".
                    if (!phone.contains("(")) {
                        StringBuilder phoneBuilder = new StringBuilder(phone);
                        phoneBuilder.insert(phone.length() - 1, "(");
                        tvMobileNumber.setText(phoneBuilder.toString());
                        // Moves the caret to the end; without this, setText would leave it at the
                        // start of the reformatted text.
                        tvMobileNumber.setSelection(tvMobileNumber.getText().length());
                    }
                } else if (length == 5) {
                    if (!phone.contains(")")) {
                        StringBuilder phoneBuilder = new StringBuilder(phone);
                        phoneBuilder.insert(phone.length() - 1, ")");
                        tvMobileNumber.setText(phoneBuilder.toString());
                        tvMobileNumber.setSelection(tvMobileNumber.getText().length());
                    }
                } else if (length == 6) {
                    StringBuilder phoneBuilder = new StringBuilder(phone);
                    phoneBuilder.insert(phone.length() - 1, " ");
                    tvMobileNumber.setText(phoneBuilder.toString());
                    tvMobileNumber.setSelection(tvMobileNumber.getText().length());
                } else if (length == 10) {
                    StringBuilder phoneBuilder = new StringBuilder(phone);
                    phoneBuilder.insert(phone.length() - 1, "-");
                    tvMobileNumber.setText(phoneBuilder.toString());
                    tvMobileNumber.setSelection(tvMobileNumber.getText().length());
                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnContinue:
                if (!AppUtils.isNetworkAvailable(ChangeNumberActivity.this)) {
                    Snackbar.make(llMain, getResources().getString(R.string.network_error_msg),
                            Snackbar.LENGTH_LONG).setAction("CLOSE", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                } else {
                    updatePhoneNumber();
                }
                break;
            case R.id.ivCloseHeader:
                onBackPressed();
                break;
        }
    }

    /**
     * Sends the field text exactly as shown, separators included. Every other profile value comes
     * from preferences, with the "password" value passed in two positions. The dialog cannot be
     * cancelled and is closed only by the callbacks.
     */
    public final void updatePhoneNumber() {
        progressDialog = ProgressDialog.show(ChangeNumberActivity.this, getResources().getString(R.string.app_name),
                getResources().getString(R.string.updating_phone), false, false);
        apiService.saveBasicInfo("Bearer " +
                        PrefsManager.getInstance(this).getValue("phone_token", ""),
                getString(R.string.user_type),
                PrefsManager.getInstance(ChangeNumberActivity.this).getValue("FIRST_NAME", ""),
                PrefsManager.getInstance(ChangeNumberActivity.this).getValue("LAST_NAME", ""),
                PrefsManager.getInstance(ChangeNumberActivity.this).getValue("email", ""),
                tvMobileNumber.getText().toString(),
                PrefsManager.getInstance(ChangeNumberActivity.this).getValue("DOB", ""),
                PrefsManager.getInstance(ChangeNumberActivity.this).getValue("GENDER", ""),
                PrefsManager.getInstance(ChangeNumberActivity.this).getValue("password", ""),
                PrefsManager.getInstance(ChangeNumberActivity.this).getValue("password", ""),
                "1",
                "APPX").enqueue(new Callback<ProfileDetails>() {
            @Override
            public void onResponse(Call<ProfileDetails> call, Response<ProfileDetails> response) {
                progressDialog.dismiss();
                // Anything other than HTTP 200 with a non-null body and a true status falls
                // through to the network_error toast below.
                if (response.code() == 200) {
                    if (response.body() != null) {
                        if (response.body().getStatus() != null) {
                            if (response.body().getStatus()) {
                                Toast.makeText(ChangeNumberActivity.this, getString(R.string.phone_number_updated_successfully), Toast.LENGTH_SHORT).show();
                                PrefsManager.getInstance(ChangeNumberActivity.this).putPreference("PHONE", tvMobileNumber.getText().toString());
                                // Saves the new number first, because the verification screen
                                // reads "PHONE" in its onCreate. The cleared task removes the old
                                // verification screen from under this one.
                                startActivity(new Intent(ChangeNumberActivity.this, AccountVerificationActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                return;

                            }
                        }
                    }

                }
                Toast.makeText(ChangeNumberActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<ProfileDetails> call, Throwable t) {
                // A failed call gets the same toast as a rejected one, after the dialog is closed.
                t.printStackTrace();
                progressDialog.dismiss();
                Toast.makeText(ChangeNumberActivity.this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

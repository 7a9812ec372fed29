/*
 * Confirms that a message was sent to the address in the "email" extra and offers to open the
 * device's mail app. The close button, the device back button and a successful return from the
 * mail app all go through onBackPressed. onBackPressed starts LoginActivity with clear-top and
 * clear-task flags and then finishes this screen. The mail app is launched for a result with
 * request code 1000, which is the code onActivityResult checks.
 */
package com.jalridex.hlvt.Modules.authentication;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.newdashboard.LoginActivity;

public class VerifyEmailActivity extends AppCompatActivity {
    @BindView(R.id.btnAddRecords)
    public Button btnAddRecords;
    @BindView(R.id.txtTermsCondition)
    public TextView txtTermsCondition;
    @BindView(R.id.tvEmail)
    public TextView tvEmail;

    public Typeface semiboldTypeface, regularTypeface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_emai_forgot_password);
        ButterKnife.bind(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));

        //Typeface
        regularTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        semiboldTypeface = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_semibold);

        tvEmail.setTypeface(semiboldTypeface);
        txtTermsCondition.setTypeface(regularTypeface);
        btnAddRecords.setTypeface(semiboldTypeface);

        // this event will enable the back
        // function to the button on press
        findViewById(R.id.close).setOnClickListener(v -> onCloseClick(v));
        btnAddRecords.setOnClickListener(v -> openEmailApp(v));
        // Without the "email" extra, the text keeps its layout default. The we_have_sent string is
        // a format pattern, and its first placeholder receives the address.
        if (getIntent() != null && getIntent().hasExtra("email")) {
            String mail = getString(R.string.we_have_sent);
            mail = String.format(mail, getIntent().getStringExtra("email"));
            txtTermsCondition.setText(mail);
        }
    }

    @Override
    public void onBackPressed() {
        // LoginActivity is started before super.onBackPressed finishes this activity, so the login
        // screen takes its place instead of the previous screen showing.
        Intent intent = new Intent(this, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        super.onBackPressed();
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    // this event will enable the back
    // function to the button on press
    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void openEmailApp(View view) {
        try {
            //return email client installed on device directly
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // ACTION_MAIN with CATEGORY_APP_EMAIL opens a mail client's main screen rather than
            // composing a message. If none is installed, startActivityForResult throws
            // ActivityNotFoundException and a toast is shown instead.
            intent.addCategory(Intent.CATEGORY_APP_EMAIL);
            startActivityForResult(intent, 1000);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "No email app found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("requestCode " + requestCode + " resultCode " + resultCode);
        // Only a RESULT_OK return for request 1000 leaves this screen; any other result keeps the
        // user here.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            onBackPressed();
        }
    }
}

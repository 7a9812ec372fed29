/*
 * Collects a new user's first and last name, masked phone number, date of birth, gender and
 * password, checks them, and submits them through the Retrofit ApiService register call. onCreate
 * must run first. It binds the views, loads the fonts the error messages use, creates the service,
 * reads any email passed in the launching Intent and then wires every listener. The activity
 * itself is the TextWatcher for four fields, giving live errors and phone masking. The date dialog
 * and the gender buttons fill the dateOfBirth and gender fields that validateAndRegister reads. On
 * a "true" status the entered values are saved to PrefsManager and the verification screen
 * replaces the task.
 */
package com.jalridex.hlvt.Modules.newdashboard;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.authentication.model.Registration;

import app.network.ApiClient;
import app.network.ApiService;
import span.TypefaceSpan;
import app.covid.AppUtils;
import app.covid.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Implements TextWatcher so that one onTextChanged serves all four watched fields. Fields marked
 * with BindView are filled by RegisterActivity_ViewBinding when ButterKnife.bind runs in onCreate.
 */
public class RegisterActivity extends AppCompatActivity implements TextWatcher {
    @BindView(R.id.tilFirstName)
    public TextInputLayout tilFirstName;

    @BindView(R.id.tilLastName)
    public TextInputLayout tilLastName;

    @BindView(R.id.tilPassword)
    public TextInputLayout tilPassword;

    @BindView(R.id.aceFirstName)
    public AppCompatEditText aceFirstName;

    @BindView(R.id.acePassword)
    public AppCompatEditText acePassword;

    @BindView(R.id.aceLastName)
    public AppCompatEditText aceLastName;

    @BindView(R.id.tilPhone)
    public TextInputLayout tilPhone;

    @BindView(R.id.acePhone)
    public AppCompatEditText acePhone;

    @BindView(R.id.aceMonth)
    public AppCompatEditText aceMonth;

    @BindView(R.id.aceDate)
    public AppCompatEditText aceDate;

    @BindView(R.id.aceYear)
    public AppCompatEditText aceYear;

    @BindView(R.id.ivCloseHeader)
    public AppCompatImageView close;

    @BindView(R.id.ivFirstNameClose)
    public AppCompatImageView ivFirstNameClose;

    @BindView(R.id.ivLastNameClose)
    public AppCompatImageView ivLastNameClose;

    @BindView(R.id.ivPassword)
    public AppCompatImageView ivPassword;

    @BindView(R.id.llMain)
    public RelativeLayout llMain;

    @BindView(R.id.btnAddRecords)
    public Button btnAddRecords;

    @BindView(R.id.btnMale)
    public TextView btnMale;

    @BindView(R.id.btnFeMale)
    public TextView btnFeMale;

    public Typeface regularFont;
    public Typeface semiboldFont;
    public ProgressDialog progressDialog;
    /**
     * Stays empty unless the launching Intent carries an "email" extra. It is sent with the
     * request, saved on success and forwarded to the verification screen.
     */
    public String email = "";
    /**
     * True while the password is hidden; togglePasswordVisibility flips it on each tap of
     * ivPassword.
     */
    public boolean passwordMasked = true;
    public String emailRegex = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    public ApiService registrationService;
    public PrefsManager sessionManager;
    public String savedToken;
    /**
     * Either empty or "yyyy-MM-dd" as written by onDateSet. showDatePicker splits it on "-" to
     * preselect the picker, and validateAndRegister refuses it when empty.
     */
    public String dateOfBirth = "";
    /**
     * Empty until a gender button is tapped, then "Male" or "Female". Validation refuses it while
     * empty.
     */
    public String gender = "";

    /**
     * Selects exactly one of the two gender buttons: the selected state drives their look, and
     * gender holds the value sent.
     */
    private void selectFemale(View view) {
        btnFeMale.setSelected(true);
        btnMale.setSelected(false);
        gender = "Female";
    }

    private void selectMale(View view) {
        btnMale.setSelected(true);
        btnFeMale.setSelected(false);
        gender = "Male";
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Called for first name, last name, password and phone, the four fields registered in
     * onCreate. It finds which field changed by comparing the hash of the changed text with each
     * field's current text. It then updates that field's error at once, so messages appear before
     * register is pressed.
     */
    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        if (sequence.hashCode() == aceFirstName.getText().hashCode()) {
            // A non-empty first name shows the clear icon and removes the error. An empty one
            // hides the icon, since there is nothing left to clear.
            if (sequence.length() > 0) {
                ivFirstNameClose.setVisibility(View.VISIBLE);
                tilFirstName.setErrorEnabled(false);
            } else {
                tilFirstName.setErrorEnabled(true);
                SpannableString text = new SpannableString(getString(R.string.enter_first_name));
                // The span draws the message in the semibold font, so onCreate must load
                // semiboldFont before any text can change.
                text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilFirstName.setError(text);
                ivFirstNameClose.setVisibility(View.GONE);
            }
        }
        if (sequence.hashCode() == aceLastName.getText().hashCode()) {
            if (sequence.length() > 0) {
                ivLastNameClose.setVisibility(View.VISIBLE);
                tilLastName.setErrorEnabled(false);
            } else {
                tilLastName.setErrorEnabled(true);
                SpannableString text = new SpannableString(getString(R.string.enter_last_name));
                text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilLastName.setError(text);
                ivLastNameClose.setVisibility(View.GONE);
            }
        }
        if (sequence.hashCode() == acePassword.getText().hashCode()) {
            if (sequence.length() > 0) {
                // Live password rule: 1 to 5 characters shows the six-character message, 6 or more
                // clears the error, and empty asks for a password.
                if (sequence.length() < 6) {
                    tilPassword.setErrorEnabled(true);
                    SpannableString text = new SpannableString(getString(R.string.password_should_six));
                    text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tilPassword.setError(text);
                } else {
                    tilPassword.setErrorEnabled(false);
                }
            } else {
                tilPassword.setErrorEnabled(true);
                SpannableString text = new SpannableString(getString(R.string.enter_password));
                text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tilPassword.setError(text);
            }
        }
        if (sequence.hashCode() == acePhone.getText().hashCode()) {
            // Read from the field, not from sequence, because the insert below rewrites the
            // field's own text.
            String newPhone = acePhone.getText().toString();
            int phoneLength = acePhone.getText().length();

            // Insert the mask characters of "(xxx) xxx-xxxx" while typing
            if (!newPhone.endsWith("-") && !newPhone.endsWith(" ") && !newPhone.endsWith(" ")) {
                // Each insert goes before the last typed digit, and setText re-enters this method
                // with the new text. Typing 5 gives "(5". The fourth digit makes "(5554", length
                // 5, which becomes "(555)4"; that length 6 then adds the space, giving "(555) 4".
                // The seventh digit makes "(555) 4567", length 10, which becomes "(555) 456-7".
                // The contains checks and the changed lengths stop the nested calls from inserting
                // twice.
                if (phoneLength == 1) {
                    if (!newPhone.contains("(")) {
                        acePhone.setText(new StringBuilder(newPhone).insert(newPhone.length() - 1, "(").toString());
                        // Puts the caret at the end after setText replaced the content, so typing
                        // continues after the last character.
                        acePhone.setSelection(acePhone.getText().length());
                    }
                } else if (phoneLength == 5) {
                    if (!newPhone.contains(")")) {
                        acePhone.setText(new StringBuilder(newPhone).insert(newPhone.length() - 1, ")").toString());
                        acePhone.setSelection(acePhone.getText().length());
                    }
                } else if (phoneLength == 6) {
                    acePhone.setText(new StringBuilder(newPhone).insert(newPhone.length() - 1, " ").toString());
                    acePhone.setSelection(acePhone.getText().length());
                } else if (phoneLength == 10) {
                    acePhone.setText(new StringBuilder(newPhone).insert(newPhone.length() - 1, "-").toString());
                    acePhone.setSelection(acePhone.getText().length());
                }
                // A full "(xxx) xxx-xxxx" mask is 14 characters, so anything shorter keeps the
                // valid-number error. This check sits inside the separator test, so while the text
                // ends in "-" or a space the error stays as it was.
                if (sequence.length() > 0) {
                    if (sequence.length() < 14) {
                        tilPhone.setErrorEnabled(true);
                        SpannableString text = new SpannableString(getString(R.string.enter_valid_contact_number));
                        text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tilPhone.setError(text);
                    } else {
                        tilPhone.setErrorEnabled(false);
                    }
                } else {
                    tilPhone.setErrorEnabled(true);
                    SpannableString text = new SpannableString(getString(R.string.enter_valid_contact_number));
                    text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tilPhone.setError(text);
                }
            }
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void onCloseClick(View view) {
        onBackPressed();
    }

    private void onFirstNameClearClick(View view) {
        aceFirstName.setText("");
    }

    private void onLastNameClearClick(View view) {
        aceLastName.setText("");
    }

    private void onRegisterClick(View view) {
        validateAndRegister();
    }

    /**
     * Removing the transformation method shows the password as plain text. Setting
     * PasswordTransformationMethod again hides it. The icon and passwordMasked change together.
     */
    private void togglePasswordVisibility(View view) {
        //To Show Hide Password
        if (passwordMasked) {
            acePassword.setTransformationMethod(null);
            passwordMasked = false;
            ivPassword.setImageResource(R.drawable.hide_pass);
        } else {
            ivPassword.setImageResource(R.drawable.show_pass);
            passwordMasked = true;
            acePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        if (acePassword.getText() != null) {
            // Keeps the caret at the end of the password after the display change.
            acePassword.setSelection(acePassword.getText().length());
        }
    }

    /**
     * Opens a themed dialog holding the custom DatePicker. It preselects the stored date of birth
     * or, when none is set, the date 18 years back. The latest date the picker allows is also 18
     * years back. Only the Set button writes a result, through onDateSet. Cancel or back just
     * dismisses the dialog.
     */
    public final void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        Calendar maxDateCalendar = Calendar.getInstance();

        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(RegisterActivity.this, R.style.RegistrationAlertTheme));
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_date_picker, null);
        DatePicker datePickerView = dialogView.findViewById(R.id.datePickerView);
        // Keeps the picker's inner fields from taking focus, so values change only through the
        // picker's own controls.
        datePickerView.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        if (dateOfBirth.length() > 0) {
            String[] dobSplits = dateOfBirth.split("-");
            int year = Integer.valueOf(dobSplits[0]);
            // The stored month is 1-based while Calendar months are 0-based, so "05" becomes 4.
            int month = Integer.valueOf(dobSplits[1]) - 1;
            int day = Integer.valueOf(dobSplits[2]);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.DAY_OF_MONTH, day);
        } else {
            calendar.add(Calendar.YEAR, -18);
        }
        maxDateCalendar.add(Calendar.YEAR, -18);
        // updateDate expects the same 0-based month that Calendar returns, so no conversion is
        // needed here.
        datePickerView.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerView.setMaxDate(maxDateCalendar.getTimeInMillis());
        builder.setView(dialogView);
        String okText = getResources().getString(R.string.set);
        String cancelText = getResources().getString(R.string.cancel_text);
        builder.setPositiveButton(okText, (dialog, which) -> onDateSet(dialogView, datePickerView, dialog, which));
        builder.setNegativeButton(cancelText, (dialog, which) -> dismissDialog(dialog, which));
        builder.setOnCancelListener(dialog -> dialog.dismiss());
        builder.show();
    }

    private void onMonthClick(View view) {
        showDatePicker();
    }

    private void onDayClick(View view) {
        showDatePicker();
    }

    private void onYearClick(View view) {
        showDatePicker();
    }


    /**
     * Sets the slide-out animation, then lets the default handling finish the activity. The close
     * icon also ends up here.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
        super.onBackPressed();
    }


    /**
     * Checks fields in a fixed order and reports only the first problem: names, phone present and
     * then 14 characters long, date of birth, gender, password present and then at least 6
     * characters, and finally the network. Only when all pass does it show a non-cancelable
     * progress dialog, disable the button to block a second submit, and enqueue the request. Every
     * callback path restores the dialog and the button.
     */
    public final void validateAndRegister() {
        if (aceFirstName.getText() != null && TextUtils.isEmpty(aceFirstName.getText().toString())) {
            tilFirstName.setErrorEnabled(true);
            SpannableString text = new SpannableString(getString(R.string.enter_first_name));
            text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilFirstName.setError(text);
        } else if (aceLastName.getText() != null && TextUtils.isEmpty(aceLastName.getText().toString())) {
            tilLastName.setErrorEnabled(true);
            SpannableString text = new SpannableString(getString(R.string.enter_last_name));
            text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilLastName.setError(text);
        } else if (acePhone.getText() != null && TextUtils.isEmpty(acePhone.getText().toString())) {
            tilPhone.setErrorEnabled(true);
            SpannableString text = new SpannableString(getString(R.string.enter_contact_number_new));
            text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilPhone.setError(text);
        } else if (acePhone.getText() != null && acePhone.getText().toString().length() < 14) {
            tilPhone.setErrorEnabled(true);
            SpannableString text = new SpannableString(getString(R.string.enter_valid_contact_number));
            text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilPhone.setError(text);
        } else if (TextUtils.isEmpty(dateOfBirth)) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_select_dob), Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(gender)) {
            Toast.makeText(getApplicationContext(), getString(R.string.please_select_gender), Toast.LENGTH_SHORT).show();
        } else if (acePassword.getText() != null && TextUtils.isEmpty(acePassword.getText().toString())) {
            tilPassword.setErrorEnabled(true);
            SpannableString text = new SpannableString(getString(R.string.enter_password));
            text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilPassword.setError(text);
        } else if (acePassword.getText() != null && acePassword.getText().toString().length() < 6) {
            tilPassword.setErrorEnabled(true);
            SpannableString text = new SpannableString(getString(R.string.password_should_six));
            text.setSpan(new TypefaceSpan("", semiboldFont), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tilPassword.setError(text);
        } else if (!AppUtils.isNetworkAvailable(this)) {
            // The CLOSE action has an empty handler; Snackbar dismisses itself when its action is
            // tapped.
            Snackbar.make(llMain, getResources().getString(R.string.network_error_msg), Snackbar.LENGTH_LONG).setAction("CLOSE", view -> onSnackbarClose(view)).show();
        } else {
            progressDialog = ProgressDialog.show(RegisterActivity.this, getResources().getString(R.string.app_name), getResources().getString(R.string.title_loading), false, false);
            btnAddRecords.setEnabled(false);
            // Arguments follow the order of the ApiService.register parameters. The user type
            // comes from a string resource, and the password text fills two consecutive
            // parameters.
            Call<Registration> call = registrationService.register(
                    getString(R.string.user_type),
                    aceFirstName.getText().toString(),
                    aceLastName.getText().toString(),
                    email,
                    acePhone.getText().toString(),
                    dateOfBirth,
                    gender,
                    acePassword.getText().toString(),
                    acePassword.getText().toString()
            );
            // enqueue runs the request off the main thread, and Retrofit on Android delivers
            // onResponse or onFailure back on it, so views can be touched inside.
            call.enqueue(new Callback<Registration>() {
                @Override
                public void onResponse(Call<Registration> call, Response<Registration> response) {
                    try {
                        progressDialog.dismiss();
                        btnAddRecords.setEnabled(true);
                        // When the body or its status is missing, only the dialog and the button
                        // are reset and no message is shown.
                        if (response != null && response.body() != null && response.body().getStatus() != null) {
                            // "true" must match exactly, while "false" is compared ignoring case.
                            // Any other status gets the generic network message.
                            if (response.body().getStatus().equals("true")) {
                                // Stores the submitted values and the token from the response
                                // under fixed preference keys for later screens.
                                PrefsManager.getInstance(RegisterActivity.this).putPreference("email", email);
                                PrefsManager.getInstance(RegisterActivity.this).putPreference("DOB", dateOfBirth);
                                PrefsManager.getInstance(RegisterActivity.this).putPreference("FIRST_NAME", aceFirstName.getText().toString());
                                PrefsManager.getInstance(RegisterActivity.this).putPreference("LAST_NAME", aceLastName.getText().toString());
                                PrefsManager.getInstance(RegisterActivity.this).putPreference("GENDER", gender);
                                PrefsManager.getInstance(RegisterActivity.this).putPreference("password", acePassword.getText().toString());
                                PrefsManager.getInstance(RegisterActivity.this).putPreference("PHONE", acePhone.getText().toString());
                                PrefsManager.getInstance(RegisterActivity.this).putPreference("phone_token", response.body().getToken());
                                Intent intent = new Intent(RegisterActivity.this, AccountVerificationActivity.class);
                                intent.putExtra("email", email);
                                // These flags start the verification screen in a fresh task, so
                                // Back cannot return to this form. finish also closes this
                                // activity.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                            } else if (response.body().getStatus().equalsIgnoreCase("false")) {
                                String errorMsg = response.body().getError();
                                // Shows the server's error text exactly as returned.
                                Snackbar.make(llMain, errorMsg, Snackbar.LENGTH_LONG).setAction("CLOSE", view -> onServerErrorSnackbarClose(view)).show();
                            } else {
                                Snackbar.make(llMain, getResources().getString(R.string.network_error), Snackbar.LENGTH_LONG).setAction("CLOSE", view -> onGenericErrorSnackbarClose(view)).show();
                            }
                        }
                    } catch (Exception e) {
                        // Any exception while reading the body lands here, so the dialog and the
                        // button are still restored.
                        progressDialog.dismiss();
                        btnAddRecords.setEnabled(true);
                        Snackbar.make(llMain, getResources().getString(R.string.network_error), Snackbar.LENGTH_LONG).setAction("CLOSE", view -> onGenericErrorSnackbarClose(view)).show();
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(Call<Registration> call, Throwable t) {
                    // Called on transport failures such as no connection or a body that cannot be
                    // converted. It resets the UI the same way as the error path in onResponse.
                    progressDialog.dismiss();
                    btnAddRecords.setEnabled(true);
                    Snackbar.make(llMain, getResources().getString(R.string.network_error), Snackbar.LENGTH_LONG).setAction("CLOSE", view -> onGenericErrorSnackbarClose(view)).show();
                    t.printStackTrace();
                }

                // Empty handlers; tapping CLOSE only dismisses the Snackbar.
                public void onServerErrorSnackbarClose(View view) {
                }

                public void onGenericErrorSnackbarClose(View view) {
                }
            });
        }

    }

    /**
     * Reads the picker and builds a Calendar that keeps the current time of day. The date is
     * accepted only if it is no later than now minus 18 years. An accepted date is stored in
     * dateOfBirth as "yyyy-MM-dd" and shown across the three fields as two-digit day, four-digit
     * year and full English month name; month index 0 gives "01" in the stored value and "January"
     * in aceMonth. A rejected date clears all four values and shows a toast.
     */
    private void onDateSet(View dialogView, DatePicker datePickerView, DialogInterface dialog, int which) {
        // Clearing focus makes the picker commit a value still being edited before it is read.
        datePickerView.clearFocus();
        int selectedYear = datePickerView.getYear();
        int selectedMonth = datePickerView.getMonth();
        int selectedDay = datePickerView.getDayOfMonth();
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(selectedYear, selectedMonth, selectedDay);

        Calendar eighteenYearsBefore = Calendar.getInstance();
        // Locale.US keeps the digits plain ASCII, so showDatePicker can parse them back with
        // Integer.valueOf.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        selectedDate.set(Calendar.YEAR, selectedYear);
        selectedDate.set(Calendar.MONTH, selectedMonth);
        selectedDate.set(Calendar.DAY_OF_MONTH, selectedDay);
        // Both calendars carry the current time of day, so the comparison is effectively by
        // calendar day.
        eighteenYearsBefore.add(Calendar.YEAR, -18);
        // Only dates at least 18 years back are accepted
        if (selectedDate.getTimeInMillis() <= eighteenYearsBefore.getTimeInMillis()) {
            dateOfBirth = sdf.format(selectedDate.getTime());
            SimpleDateFormat sdfDate = new SimpleDateFormat("dd", Locale.US);
            aceDate.setText(sdfDate.format(selectedDate.getTime()));
            SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy", Locale.US);
            aceYear.setText(sdfYear.format(selectedDate.getTime()));
            SimpleDateFormat sdfMonth = new SimpleDateFormat("MMMM", Locale.US);
            aceMonth.setText(sdfMonth.format(selectedDate.getTime()));
        } else {
            dateOfBirth = "";
            aceDate.setText("");
            aceYear.setText("");
            aceMonth.setText("");
            Toast.makeText(RegisterActivity.this, this.getString(R.string.validate_dob), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Used for the Cancel button, which only closes the dialog and leaves the stored date
     * unchanged.
     */
    public static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The order matters: the views must be bound before fonts, listeners or the Intent extra are
     * applied to them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        // Dark status bar icons exist only from API 23 (M), to stay readable on the white bar set
        // next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(RegisterActivity.this, R.color.white));

        // These fonts are kept in fields because every error message span and typeface call reuses
        // them.
        regularFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_regular);
        semiboldFont = ResourcesCompat.getFont(getApplicationContext(), R.font.opensans_semibold);
        tilFirstName.setTypeface(semiboldFont);
        aceFirstName.setTypeface(regularFont);
        tilLastName.setTypeface(semiboldFont);
        aceLastName.setTypeface(regularFont);
        tilPhone.setTypeface(semiboldFont);
        acePhone.setTypeface(regularFont);
        aceMonth.setTypeface(regularFont);
        aceDate.setTypeface(regularFont);
        aceYear.setTypeface(regularFont);
        tilPassword.setTypeface(semiboldFont);
        acePassword.setTypeface(regularFont);
        btnAddRecords.setTypeface(semiboldFont);

        btnMale.setTypeface(semiboldFont);
        btnFeMale.setTypeface(semiboldFont);

        // Must be created before register can be pressed, since validateAndRegister calls it
        // directly.
        registrationService = ApiClient.getInstance().retrofit.create(ApiService.class);
        sessionManager = PrefsManager.getInstance(RegisterActivity.this);
        savedToken = sessionManager.getFcmToken();

        close.setOnClickListener(view -> onCloseClick(view));
        ivFirstNameClose.setOnClickListener(view -> onFirstNameClearClick(view));
        ivLastNameClose.setOnClickListener(view -> onLastNameClearClick(view));
        // Without the extra, email stays empty and is still sent and saved as is.
        if (getIntent() != null && getIntent().hasExtra("email")) {
            email = getIntent().getStringExtra("email");
        }
        ivPassword.setOnClickListener(view -> togglePasswordVisibility(view));
        // All four fields share this activity as their watcher, which is why onTextChanged must
        // tell them apart.
        aceFirstName.addTextChangedListener(this);
        aceLastName.addTextChangedListener(this);
        acePassword.addTextChangedListener(this);
        acePhone.addTextChangedListener(this);
        btnAddRecords.setOnClickListener(view -> onRegisterClick(view));
        // The three date fields open the same dialog, and a picked date fills all three at once.
        aceMonth.setOnClickListener(view -> onMonthClick(view));
        aceDate.setOnClickListener(view -> onDayClick(view));
        aceYear.setOnClickListener(view -> onYearClick(view));

        // Neither gender starts selected, matching the empty gender value that validation refuses.
        btnMale.setSelected(false);
        btnFeMale.setSelected(false);
        btnFeMale.setOnClickListener(view -> selectFemale(view));
        btnMale.setOnClickListener(view -> selectMale(view));
    }

    /**
     * Empty action handler for the no-network Snackbar; tapping CLOSE only dismisses it.
     */
    public static void onSnackbarClose(View view) {
    }
}

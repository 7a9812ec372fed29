/*
 * The constructor limits the field to numbers, caps it at LENGTH characters and watches every
 * change. Each edit first clears any error, then tells the listener when the text is exactly four
 * characters long or has become empty; lengths in between report nothing.
 */
package com.jalridex.hlvt.Utils.otpview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.jalridex.hlcvt.R;

import otp.OtpListener;

/**
 * A plain 4-digit code entry: one number field that takes at most four digits and tells its
 * OtpListener when the code is complete or cleared.
 */
public class OtpTextView extends AppCompatEditText {

    public static final int LENGTH = 4;

    /**
     * This listener is optional. While it is null, edits still clear the error but report nothing.
     */
    private OtpListener otpListener;

    public OtpTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit, including one made through setOTP, removes the error set by showError.
                resetState();
                if (otpListener == null) {
                    return;
                }
                if (s.length() == LENGTH) {
                    // The length filter keeps the text at four characters or fewer, so a pasted
                    // six-digit code is cut to four and counts as complete.
                    otpListener.onOtpCompleted(s.toString());
                } else if (s.length() == 0) {
                    otpListener.onOtpCleared();
                }
            }
        });
    }

    public void setOtpListener(OtpListener otpListener) {
        this.otpListener = otpListener;
    }

    public void setOTP(String otp) {
        // This goes through the watcher too, so setting a four-digit code fires onOtpCompleted.
        setText(otp);
    }

    public String getOtp() {
        return getText() == null ? "" : getText().toString();
    }

    /** Marks the entry as wrong until the next change or resetState(). */
    public void showError() {
        setError(getContext().getString(R.string.auth_enter_code));
    }

    public void resetState() {
        setError(null);
    }
}

/*
 * A pair of callbacks that a code-entry field uses to report a finished code and an emptied field.
 */
package otp;

/**
 * Told by OtpTextView when all digits of the code are entered or the field is emptied.
 */
public interface OtpListener {

    void onOtpCompleted(String otp);

    void onOtpCleared();
}

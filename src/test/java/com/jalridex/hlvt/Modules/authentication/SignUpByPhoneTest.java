/*
 * Drives phone sign-up from NewActivityActivity through RegisterActivity to the code screen,
 * AccountVerificationActivity, with register() doing the shared first half. One test changes the
 * number through ChangeNumberActivity, then enters the code the server issued and reaches the new
 * dashboard with a stored session. The other checks that a short or wrong code is refused and that
 * resend asks for a new code. The code is looked up on the server by the account's email, so EMAIL
 * ties the steps together.
 */
package com.jalridex.hlvt.Modules.authentication;

import static com.jalridex.hlvt.Modules.authentication.SignUpByEmailTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.DatePicker;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.newdashboard.AccountVerificationActivity;
import com.jalridex.hlvt.Modules.newdashboard.ChangeNumberActivity;
import com.jalridex.hlvt.Modules.newdashboard.NewActivityActivity;
import com.jalridex.hlvt.Modules.newdashboard.NewDashboardTabScreen;
import com.jalridex.hlvt.Modules.newdashboard.RegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.covid.PrefsManager;
import stubs.backend.BackendServer;
import testsupport.Await;
import testsupport.TestBackend;

/** NewActivityActivity -> RegisterActivity -> AccountVerificationActivity (-> ChangeNumberActivity) -> the new dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SignUpByPhoneTest {

    /**
     * The same address is used to register and to look up the issued code.
     */
    private static final String EMAIL = "sam@example.com";
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.start();
    }

    @Test
    public void newAccountChangesItsNumberAndIsVerifiedByTheCode() {
        AccountVerificationActivity verify = register();
        // The digits typed in register() come back formatted with brackets, a space and a dash.
        assertEquals("to (555) 987-6543", verify.tvPhone.getText().toString());
        verify.tvChangeNumber.performClick();
        ChangeNumberActivity change = Robolectric.buildActivity(ChangeNumberActivity.class,
                nextStarted(verify, ChangeNumberActivity.class)).setup().get();
        change.btnContinue.performClick();
        // Continuing with no new number is refused once the progress dialog closes, and the screen
        // stays open.
        Await.until(() -> !change.progressDialog.isShowing());
        assertFalse(change.isFinishing());
        type(change.tvMobileNumber, "5551112222");
        change.btnContinue.performClick();

        verify = Robolectric.buildActivity(AccountVerificationActivity.class,
                nextStarted(change, AccountVerificationActivity.class)).setup().get();
        // The code screen now shows the new number.
        assertEquals("to (555) 111-2222", verify.tvPhone.getText().toString());
        // The code belongs to the email, so it is still fetched by EMAIL after the number change.
        verify.otpTextView.setOTP(server.phoneCode(EMAIL));
        verify.btnContinue.performClick();

        nextStarted(verify, NewDashboardTabScreen.class);
        assertTrue(PrefsManager.getInstance(verify).isLoggedIn());
        assertFalse(PrefsManager.getInstance(verify).getSecureToken().isEmpty());
    }

    @Test
    public void shortOrWrongCodeIsRefusedAndResendMakesANewOne() {
        AccountVerificationActivity verify = register();
        // Two digits are too few, and they are refused on the field itself without a request.
        verify.otpTextView.setOTP("12");
        verify.btnContinue.performClick();
        assertNotNull(verify.otpTextView.getError());

        String code = server.phoneCode(EMAIL);
        // Picks whichever of 0000 and 1111 differs from the real code, so the attempt is always
        // wrong. For example, if the code is 0000, then 1111 is sent.
        verify.otpTextView.setOTP(code.equals("0000") ? "1111" : "0000");
        verify.btnContinue.performClick();
        Await.until(() -> "Invalid verification code".equals(ShadowToast.getTextOfLatestToast()));

        Spanned resend = (Spanned) verify.tvResend.getText();
        // getSpans returns the clickable spans that overlap offset 25 to the end. The first of
        // them is the resend link, and it is clicked directly.
        resend.getSpans(25, resend.length(), ClickableSpan.class)[0].onClick(verify.tvResend);
        Await.until(() -> verify.getString(R.string.verification_code_sent).equals(ShadowToast.getTextOfLatestToast()));
        // Neither of the refused attempts logged the user in.
        assertFalse(PrefsManager.getInstance(verify).isLoggedIn());
    }

    /** New account by phone up to the code screen. */
    private AccountVerificationActivity register() {
        NewActivityActivity start = Robolectric.setupActivity(NewActivityActivity.class);
        start.btnAddRecords.performClick();
        assertEquals(start.getString(R.string.enter_email), start.tilEmail.getError().toString());
        start.aceEmail.setText(EMAIL);
        start.btnAddRecords.performClick();

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, nextStarted(start, RegisterActivity.class)).setup().get();
        register.aceFirstName.setText("Sam");
        register.aceLastName.setText("Lee");
        type(register.acePhone, "5559876543");
        // Months are zero-based in updateDate, so 4 selects May.
        register.aceDate.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datePickerView)).updateDate(1990, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        register.btnMale.performClick();
        register.acePassword.setText("secret12");
        register.btnAddRecords.performClick();

        return Robolectric.buildActivity(AccountVerificationActivity.class,
                nextStarted(register, AccountVerificationActivity.class)).setup().get();
    }

    /**
     * Appends one character at a time, as typing would, so formatting applied while typing runs.
     * For example, 5559876543 later shows as (555) 987-6543.
     */
    private static void type(android.widget.EditText field, String digits) {
        for (char digit : digits.toCharArray()) {
            field.append(String.valueOf(digit));
        }
    }
}

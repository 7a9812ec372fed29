/*
 * Walks the email sign-up chain VerifyActivity, SignUpActivity, VerifyEmailActivity,
 * LoginActivity, building each screen from the intent the previous one started. A new address goes
 * through the form and the date picker, and the server then holds a code for it. Closing the mail
 * screen leads to the login. An address the server already knows makes VerifyActivity finish with
 * result 100 and the email in its result. nextStarted is package-visible and static so other tests
 * in this package can import it.
 */
package com.jalridex.hlvt.Modules.authentication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.content.Intent;
import android.widget.DatePicker;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.newdashboard.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendServer;
import testsupport.Await;
import testsupport.Screens;
import testsupport.TestBackend;

/** VerifyActivity -> SignUpActivity -> VerifyEmailActivity -> LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignUpByEmailTest {

    private BackendServer server;

    @Before
    public void setUp() {
        // Kept so tests can read back the code the server issued for an address.
        server = TestBackend.start();
    }

    @Test
    public void newEmailRegistersAndEndsAtTheLogin() {
        VerifyActivity verify = Robolectric.setupActivity(VerifyActivity.class);
        verify.btnAddRecords.performClick();
        assertEquals(verify.getString(R.string.enter_email), verify.tilEmail.getError().toString());
        verify.aceEmail.setText("sam@example.com");
        verify.btnAddRecords.performClick();

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, nextStarted(verify, SignUpActivity.class)).setup().get();
        signUp.aceFirstName.setText("Sam");
        signUp.aceLastName.setText("Lee");
        signUp.aceYear.performClick();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) picker.findViewById(R.id.datePickerView)).updateDate(1990, 4, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs any work posted by the dialog click before the month field
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("May", signUp.aceMonth.getText().toString());
        signUp.btnFeMale.performClick();
        signUp.acePassword.setText("secret12");
        signUp.btnAddRecords.performClick();

        Intent toMail = nextStarted(signUp, VerifyEmailActivity.class);
        // Once sign-up completes, the server holds a code for the new address.
        assertNotNull(server.phoneCode("sam@example.com"));
        VerifyEmailActivity mail = Robolectric.buildActivity(VerifyEmailActivity.class, toMail).setup().get();
        assertTrue(mail.txtTermsCondition.getText().toString().contains("sam@example.com"));
        mail.findViewById(R.id.close).performClick();
        // Closing the mail screen must start LoginActivity.
        nextStarted(mail, LoginActivity.class);
    }

    @Test
    public void registeredEmailGoesBackToTheLoginWithIt() {
        VerifyActivity verify = Robolectric.setupActivity(VerifyActivity.class);
        verify.aceEmail.setText("jane@example.com");
        verify.btnAddRecords.performClick();

        Await.until(verify::isFinishing);
        assertEquals(100, shadowOf(verify).getResultCode());
        // The email is handed back in the result intent under the key "email".
        assertEquals("jane@example.com", shadowOf(verify).getResultIntent().getStringExtra("email"));
        assertEquals("This email is already registered, please log in", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emailOnAMultiLevelDomainIsAccepted() {
        VerifyActivity verify = Robolectric.setupActivity(VerifyActivity.class);
        verify.aceEmail.setText("First.Last@Mail.Example-2.co.uk");
        // There is no click here, so the field must carry no error just from having this text set.
        assertNull(verify.tilEmail.getError());
    }

    /** Waits for the screen to start the next one and checks which it is. */
    static Intent nextStarted(Activity from, Class<?> expected) {
        // The class-name check makes a wrong next screen fail here, rather than later when it is
        // built.
        Intent next = Screens.nextStarted(from);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }
}

/*
 * Walks the chat profile screen opened from the chat tab's menu. It shows the stored name with
 * notifications on, takes a camera photo after the permission request, uploads it as the profile
 * picture, and logs out. No camera runs: the test writes a small byte array where the capture
 * intent's output URI points, then delivers the result.
 */
package chattest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;

import com.jalridex.hlcvt.R;
import com.jalridex.hlvt.Modules.authentication.SignInActivity;
import com.jalridex.hlvt.Modules.home.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import app.covid.PrefsManager;
import app.covid.ui.OpenChannelListFragment;
import chatsdk.ChannelsRequest;
import testsupport.Await;
import testsupport.Screens;

/** The chat profile: nickname, notification switch, a new photo from the camera, log out. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void profilePhotoFromCameraIsUploadedAndLogoutEndsTheChat() throws Exception {
        ChatTestSupport.signedIn();
        OpenChannelListFragment tab = ChatTestSupport.chatTab();
        tab.getView().findViewById(R.id.ivMenu).performClick();
        Intent opened = Screens.nextStarted(tab.getActivity());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, opened).setup().get();
        // The nickname field starts with the name written by signedIn.
        assertEquals(ChatTestSupport.NAME, profile.nickNameEdit.getText().toString());
        // Notifications start switched on.
        assertTrue(profile.notificationSwitch.isChecked());

        profile.profileImageView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);   // Camera
        // Choosing the camera item asks for permissions with request code 2.
        assertEquals(2, shadowOf(profile).getLastRequestedPermission().requestCode);
        // Consumes the intent recorded for the permission request, so the next intent read is the
        // camera's.
        shadowOf(profile).getNextStartedActivity();   // the system's permission dialog
        // as on a device: the public Pictures folder exists inside external storage
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // External storage is set to the folder holding Pictures, so both point at the same place.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // Granting both permissions plays back the system's answer to request 2, which starts the
        // capture intent.
        profile.onRequestPermissionsResult(2, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent camera = shadowOf(profile).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI comes from the app's file provider authority.
        assertEquals("com.sendbird.android.sample.fileprovider", output.getAuthority());
        byte[] photo = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // The URI's second path segment is the file name under Pictures, and the photo bytes are
        // written there as a camera would write them.
        Files.write(new File(pictures, output.getPathSegments().get(1)).toPath(), photo);
        // Delivering RESULT_OK for the capture starts the upload of that file.
        shadowOf(profile).receiveResult(camera, ProfileActivity.RESULT_OK, null);

        // The upload has finished once the current user has a non-empty profile URL.
        Await.until(() -> !ChannelsRequest.getCurrentUser().getProfileUrl().isEmpty());
        try (InputStream stored = new URL(ChannelsRequest.getCurrentUser().getProfileUrl()).openStream()) {
            // Reading that URL returns exactly the written bytes, so the file was uploaded
            // unchanged.
            assertArrayEquals(photo, stored.readAllBytes());
        }

        profile.findViewById(R.id.tvLogout).performClick();
        // Logout finishes the screen later, so the test waits for it.
        Await.until(profile::isFinishing);
        assertEquals(101, shadowOf(profile).getResultCode());
        // Logout clears the logged-in flag and the chat's current user.
        assertFalse(PrefsManager.getInstance(profile).isLoggedIn());
        assertNull(ChannelsRequest.getCurrentUser());
        // back on the launcher, signed out: sign in again
        shadowOf(tab.getActivity()).receiveResult(opened, 101, null);
        // The launcher answers result 101 by starting sign-in.
        assertEquals(SignInActivity.class.getName(), Screens.nextStarted(tab.getActivity()).getComponent().getClassName());
    }
}

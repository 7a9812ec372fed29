/*
 * Profile settings screen that shows the current chat user's avatar and nickname, keeps the
 * notification switch on, changes the profile photo and logs out. A photo change runs in order:
 * choosePhotoSource asks for permissions, onRequestPermissionsResult opens the gallery or camera,
 * onActivityResult finds the resulting file, and uploadProfileImage sends it and redraws the
 * avatar. launchCamera and onActivityResult share photoUri and pendingImagePick, so a camera
 * result is only handled after launchCamera has set them. Each launch sets the chat layer's busy
 * flag to false, and every activity result sets it back to true.
 */
package com.jalridex.hlvt.Modules.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jalridex.hlcvt.R;

import chatsdk.ChannelsRequest;

import java.io.File;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import app.covid.PrefsManager;

import utils.FileSizeFormatter;
import utils.ImageLoader;
import utils.NotificationSettings;

public class ProfileActivity extends AppCompatActivity {
    public InputMethodManager inputMethodManager;
    public Calendar calendar;
    public CoordinatorLayout coordinatorLayout;
    public ImageView profileImageView;
    public EditText nickNameEdit;
    public SwitchMaterial notificationSwitch;

    /**
     * Set once the nickname text differs from the value loaded at creation; nothing in this class
     * clears it again.
     */
    public boolean nicknameChanged = false;

    /**
     * Asked for when the user picks the gallery option.
     */
    public static final String[] storagePermissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Asked for when the user picks the camera option, which also needs storage access to write
     * the photo file.
     */
    public static final String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request codes 240 to 242 come back through onActivityResult, while 1 and 2 come back through
     * onRequestPermissionsResult, so the two groups never meet in one handler.
     */
    private static final int IMAGE_SELECT_REQ = 240;
    private static final int IMAGE_CAPTURE_SELECT_REQ = 241;
    private static final int FILE_CAPTURE_SELECT_REQ = 242;
    private static final int IMAGE_SELECT_PERMISSION_REQ = 1;
    private static final int IMAGE_CAPTURE_PERMISSION_REQ = 2;
    /**
     * True between launching the camera and finding the captured file, and left true if that file
     * is missing.
     */
    public boolean pendingImagePick = false;
    /**
     * On API 24 and later this holds a FileProvider content Uri, and on older versions a plain
     * file Uri; onActivityResult reads it differently for each.
     */
    public Uri photoUri = null;
    public PrefsManager sessionManager;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // The light status bar flag gives dark icons, so they stay readable on the white status
        // bar set next.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white));
        sessionManager =  PrefsManager.getInstance(this);

        findViewById(R.id.ivMenu).setOnClickListener(v -> {
            onMenuClick(v);
        });
        findViewById(R.id.ivSave).setOnClickListener(v -> {
            onSaveClick(v);
        });
        findViewById(R.id.tvLogout).setOnClickListener(v -> {
            logout(v);
        });
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        calendar = Calendar.getInstance(Locale.getDefault());
        coordinatorLayout = findViewById(R.id.layout_settings);
        profileImageView = findViewById(R.id.image_view_profile);
        nickNameEdit = findViewById(R.id.aceNickName);
        notificationSwitch = findViewById(R.id.switch_notifications);
        profileImageView.setOnClickListener(v -> choosePhotoSource());
        notificationSwitch.setChecked(true);
        notificationSwitch.setOnCheckedChangeListener((v,isChecked)->{
            onNotificationToggled(v, isChecked);
        });
        // An empty URL skips loading, and the view keeps whatever image the layout gives it.
        String profileUrl = "";
        if (ChannelsRequest.getCurrentUser()!=null) {
            profileUrl = ChannelsRequest.getCurrentUser().getProfileUrl();
        }
        if (profileUrl.length() > 0) {
            ImageLoader.loadProfile(this, profileUrl, profileImageView);
        }
        // The nickname is display only, so it cannot be edited from this screen.
        nickNameEdit.setEnabled(false);
        String nickname = "";
        if (ChannelsRequest.getCurrentUser()!=null){
            nickname = ChannelsRequest.getCurrentUser().getNickname();
        }
        if (nickname.length()>0){
            // The text is filled in before the watcher is attached, so loading the stored nickname
            // does not set nicknameChanged.
            nickNameEdit.setText(nickname);
        }
        String originalNickname = nickname;
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text never counts as a change, and once the flag is true later edits
                // cannot make it false.
                if (s != null && s.length() > 0) {
                    if (!s.toString().equals(originalNickname)) {
                        nicknameChanged = true;
                    }
                }
            }
        });
        // The listener is attached by this point, so a false value from NotificationSettings fires
        // onNotificationToggled, which turns the switch back on.
        notificationSwitch.setChecked(NotificationSettings.isNotificationsEnabled());
    }
    private void onMenuClick(View v) {
        onBackPressed();
    }

    private void onSaveClick(View v) {
        onBackPressed();
    }

    // Notifications cannot be switched off here; the switch is forced back on.
    private void onNotificationToggled(CompoundButton button, boolean isChecked) {
        notificationSwitch.setChecked(true);
    }

    /**
     * Clears the saved session and turns notifications off before disconnecting the chat
     * connection.
     */
    private void logout(View view) {
        sessionManager.setLoggedIn(false);
        sessionManager.setUserName("");
        sessionManager.setPushEnabled(false);
        sessionManager.setChatToken("");
        NotificationSettings.setNotificationsEnabled(false);
        // The activity finishes only from the disconnect callback, so the caller gets its result
        // after the connection is closed.
        ChannelsRequest.disconnect(()->{
            finishWithResult();
        });
    }
    private void finishWithResult(){
        // The caller can use result code 101 to tell a logout apart from a normal back press.
        setResult(101);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }



    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        boolean allPermissionGranted = grantResults.length > 0;
        // The results are ANDed together. An empty array, which the platform delivers when the
        // request is interrupted, counts as not granted.
        for (int grantResult : grantResults) {
            // For example, grants of {granted, denied} from the camera request give false, so the
            // camera is not launched.
            allPermissionGranted = allPermissionGranted && (grantResult == PackageManager.PERMISSION_GRANTED);
        }
        if (requestCode == IMAGE_SELECT_PERMISSION_REQ) {
            if (allPermissionGranted) {
                openImagePicker();
            } else {
                showPermissionDenied();
            }
        } else if (requestCode == IMAGE_CAPTURE_PERMISSION_REQ) {
            if (allPermissionGranted) {
                launchCamera();
            } else {
                showPermissionDenied();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Gallery result: the returned content Uri is turned into a file path through the
            // "path" entry of FileSizeFormatter's info table, and the upload runs only if that
            // file exists.
            if (requestCode == IMAGE_SELECT_REQ && resultCode == RESULT_OK) {
                if (data != null) {
                    Hashtable<String, Object> info;
                    info = FileSizeFormatter.getFileInfo(this, data.getData());
                    if (info != null) {
                        String filePath = (String) info.get("path");
                        if (filePath != null) {
                            File file = new File(filePath);
                            if (file.exists()) {
                                uploadProfileImage(file, profileImageView);
                            }
                        }
                    }
                }
            } else if (requestCode == IMAGE_CAPTURE_SELECT_REQ && resultCode == RESULT_OK) {
                // Camera result on older API levels: photoUri is a file Uri, so its path is the
                // captured file itself.
                if (pendingImagePick) {
                    File currentImage = new File(photoUri.getPath());
                    if (currentImage.exists()) {
                        uploadProfileImage(currentImage, profileImageView);
                        pendingImagePick = false;
                    }
                }
            } else if (requestCode == FILE_CAPTURE_SELECT_REQ && resultCode == RESULT_OK) {
                if (pendingImagePick) {
                    File root = Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                    // Camera result on API 24 and later: the content Uri has no direct file path,
                    // so the second path segment is taken as the file name and joined to the
                    // public Pictures folder where launchCamera created it.
                    String filename = photoUri.getPathSegments().get(1);
                    File currentImage = new File(root, filename);
                    if (currentImage.exists()) {
                        uploadProfileImage(currentImage, profileImageView);
                        pendingImagePick = false;
                    }
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }finally {
            // Runs on every result, including cancellation and other request codes, matching the
            // setBusy(false) done after each launch.
            ChannelsRequest.setBusy(true);
        }
    }

    public final void launchCamera() {
        // Set before the file is created, so a failure below still leaves it true even though no
        // camera was started.
        pendingImagePick = true;
        try {
            File root = Environment
                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            String filename = "SendBird_" + System.currentTimeMillis();
            // createTempFile adds random digits between the timestamped prefix and ".jpg", so two
            // captures in the same millisecond still get different names.
            File currentImage = File.createTempFile(filename, ".jpg", root);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(this,
                        "com.sendbird.android.sample.fileprovider",
                        currentImage);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Each activity that can handle the capture intent is given read and write access
                // to the content Uri so the camera app can write the photo into it.
                List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    this.grantUriPermission(
                            packageName,
                            photoUri,
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(takePictureIntent, FILE_CAPTURE_SELECT_REQ);
                ChannelsRequest.setBusy(false);
            } else {
                // Older versions pass a plain file Uri, and the camera app writes straight to the
                // path.
                photoUri = Uri.fromFile(currentImage);
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                startActivityForResult(takePictureIntent, IMAGE_CAPTURE_SELECT_REQ);
                ChannelsRequest.setBusy(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Gallery or camera; the chosen one runs from onRequestPermissionsResult once permitted.
    private void choosePhotoSource() {
        // Item 0 is the gallery and item 1 the camera; the chosen item decides both the permission
        // set and the request code that onRequestPermissionsResult checks.
        new AlertDialog.Builder(this).setTitle(R.string.chat_change_photo)
                .setItems(new String[]{getString(R.string.chat_gallery), getString(R.string.chat_camera)}, (dialog, which) ->
                        ActivityCompat.requestPermissions(this, which == 0 ? storagePermissions : cameraPermissions,
                                which == 0 ? IMAGE_SELECT_PERMISSION_REQ : IMAGE_CAPTURE_PERMISSION_REQ))
                .show();
    }
    public final void openImagePicker() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        // The chooser lets the user pick which app handles ACTION_PICK for images, and the result
        // comes back as IMAGE_SELECT_REQ.
        startActivityForResult(Intent.createChooser(intent, "Select Image"), IMAGE_SELECT_REQ);
        ChannelsRequest.setBusy(false);
    }
    /**
     * Short snackbar used for upload failures; permission denials use the longer one below.
     */
    public final void showSnackbar(String text) {
        Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_SHORT).show();
    }

    public final void showPermissionDenied() {
        Snackbar.make(coordinatorLayout, "Permission denied.", Snackbar.LENGTH_LONG).show();
    }




    public final void uploadProfileImage(final File file, final ImageView imageView) {
        // The current nickname goes with the upload, or an empty string when there is no current
        // user.
        String name  = ChannelsRequest.getCurrentUser()!=null?ChannelsRequest.getCurrentUser().getNickname():"";
        ChannelsRequest.uploadImage(name, file, (e) -> {
            if (e != null) {
                // On failure the user sees the error code and message in a toast plus a snackbar,
                // and the avatar is left unchanged.
                Toast.makeText(this, "" + e.getCode() + ":" + e.getMessage(), Toast.LENGTH_SHORT).show();
                showSnackbar("Update user info failed");
                return;
            }
            try {
                // On success the avatar is reloaded from the local file rather than from the
                // server, so it shows the new image without another download.
                ImageLoader.loadProfile(this, Uri.fromFile(file).toString(), imageView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        });
    }
}

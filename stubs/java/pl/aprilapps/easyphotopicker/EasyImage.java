/*
 * Stand-in for EasyImage (com.github.jkwiecien:EasyImage 3.x, not served), with the members the
 * app calls: Builder(context).setCopyImagesToPublicGalleryFolder(b) (the app passes false, so it
 * does nothing here) .setFolderName(name) .build(), openCameraForImage / openGallery / openChooser
 * and handleActivityResult. It builds the camera intent (ACTION_IMAGE_CAPTURE writing to a file it
 * shares through EasyImageFileProvider), the gallery intent (ACTION_GET_CONTENT for image/*) and
 * the chooser holding both, and turns their results into files in the app's cache folder
 * <folderName>.
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    /** What handleActivityResult reports. */
    public interface Callbacks {
        void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source);

        void onImagePickerError(Throwable error, MediaSource source);

        void onCanceled(MediaSource source);
    }

    private static final int CHOOSER = 34961;
    private static final int GALLERY = 34963;
    private static final int CAMERA_IMAGE = 34964;

    private final Context context;
    private final String folderName;
    /** The file the camera app was asked to write, until its result comes back. */
    private File cameraFile;

    private EasyImage(Builder builder) {
        context = builder.context;
        folderName = builder.folderName;
    }

    public static class Builder {
        private final Context context;
        private String folderName = "EasyImage";

        public Builder(Context context) {
            this.context = context;
        }

        /** The app turns the copy to the shared Pictures folder off; the stand-in never copies. */
        public Builder setCopyImagesToPublicGalleryFolder(boolean copyToGallery) {
            return this;
        }

        public Builder setFolderName(String folderName) {
            this.folderName = folderName;
            return this;
        }

        public EasyImage build() {
            return new EasyImage(this);
        }
    }

    public void openGallery(Activity activity) {
        activity.startActivityForResult(galleryIntent(), GALLERY);
    }

    public void openCameraForImage(Activity activity) {
        try {
            activity.startActivityForResult(cameraIntent(), CAMERA_IMAGE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A chooser of the gallery apps with the camera among them. */
    public void openChooser(Activity activity) {
        Intent chooser = Intent.createChooser(galleryIntent(), null);
        try {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent()});
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.startActivityForResult(chooser, CHOOSER);
    }

    /** Reports a result of the intents above to the callback; other results are not its own. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                     Callbacks callback) {
        MediaSource source;
        switch (requestCode) {
            case CHOOSER:
                source = MediaSource.CHOOSER;
                break;
            case GALLERY:
                source = MediaSource.GALLERY;
                break;
            case CAMERA_IMAGE:
                source = MediaSource.CAMERA_IMAGE;
                break;
            default:
                return;
        }
        File photo = cameraFile;
        cameraFile = null;
        if (resultCode != Activity.RESULT_OK) {
            if (photo != null) {
                photo.delete();
            }
            callback.onCanceled(source);
            return;
        }
        try {
            MediaFile picked;
            Uri uri = data == null ? null : data.getData();
            if (uri != null && source != MediaSource.CAMERA_IMAGE) {
                // From the gallery: copied into the app's folder, as the picked Uri may be temporary.
                picked = new MediaFile(copy(uri));
            } else if (photo != null && photo.length() > 0) {
                picked = new MediaFile(photo);
            } else {
                throw new IOException("no image came back");
            }
            callback.onMediaFilesPicked(new MediaFile[]{picked}, source);
        } catch (IOException | RuntimeException e) {
            callback.onImagePickerError(e, source);
        }
    }

    private Intent galleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    private Intent cameraIntent() throws IOException {
        cameraFile = newFile("jpg");
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".easyphotopicker.fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    private File copy(Uri uri) throws IOException {
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        if (extension == null) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        File file = newFile(extension == null || extension.isEmpty() ? "jpg" : extension.toLowerCase());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("cannot read " + uri);
            }
            in.transferTo(out);
        }
        return file;
    }

    private File newFile(String extension) throws IOException {
        File folder = new File(context.getCacheDir(), folderName);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        return new File(folder, "IMG_" + System.nanoTime() + "." + extension);
    }
}

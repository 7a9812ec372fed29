/*
 * Stand-in for EasyImage (pl.aprilapps.easyphotopicker.EasyImage, com.github.jkwiecien:EasyImage
 * 3.x, not served), under the names the app uses: Builder(context).setShouldGenerateMetadata(b)
 * (EasyImage's setCopyImagesToPublicGalleryFolder; the app passes false, so it does nothing here)
 * .setDirectory(name) (setFolderName) .build(),
 * openCamera / openGallery / openPicker (openCameraForImage, openGallery, openChooser) and
 * handleActivityResult. It builds the camera intent (ACTION_IMAGE_CAPTURE writing to a file it
 * shares through PickerFileProvider), the gallery intent (ACTION_GET_CONTENT for image/*) and the
 * chooser holding both, and turns their results into files in the app's cache folder <directory>.
 */
package k0;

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

public class ImagePicker {

    private static final int CHOOSER = 34961;
    private static final int GALLERY = 34963;
    private static final int CAMERA_IMAGE = 34964;

    private final Context context;
    private final String directory;
    /** The file the camera app was asked to write, until its result comes back. */
    private File cameraFile;

    private ImagePicker(Builder builder) {
        context = builder.context;
        directory = builder.directory;
    }

    public static class Builder {
        private final Context context;
        private String directory = "EasyImage";

        public Builder(Context context) {
            this.context = context;
        }

        /** The app turns the copy to the shared Pictures folder off; the stand-in never copies. */
        public Builder setShouldGenerateMetadata(boolean copyToGallery) {
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public ImagePicker build() {
            return new ImagePicker(this);
        }
    }

    public void openGallery(Activity activity) {
        activity.startActivityForResult(galleryIntent(), GALLERY);
    }

    public void openCamera(Activity activity) {
        try {
            activity.startActivityForResult(cameraIntent(), CAMERA_IMAGE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** A chooser of the gallery apps with the camera among them. */
    public void openPicker(Activity activity) {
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
                                     ImagePickerCallback callback) {
        ImageSource source;
        switch (requestCode) {
            case CHOOSER:
                source = ImageSource.CHOOSER;
                break;
            case GALLERY:
                source = ImageSource.GALLERY;
                break;
            case CAMERA_IMAGE:
                source = ImageSource.CAMERA_IMAGE;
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
            PickedFile picked;
            Uri uri = data == null ? null : data.getData();
            if (uri != null && source != ImageSource.CAMERA_IMAGE) {
                // From the gallery: copied into the app's folder, as the picked Uri may be temporary.
                picked = new PickedFile(copy(uri));
            } else if (photo != null && photo.length() > 0) {
                picked = new PickedFile(photo);
            } else {
                throw new IOException("no image came back");
            }
            callback.onImagesPicked(new PickedFile[]{picked}, source);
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
        File folder = new File(context.getCacheDir(), directory);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        return new File(folder, "IMG_" + System.nanoTime() + "." + extension);
    }
}

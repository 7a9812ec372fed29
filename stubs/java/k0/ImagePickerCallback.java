/*
 * Stand-in for EasyImage's Callbacks (com.github.jkwiecien:EasyImage 3.x, not served), under the
 * name the app uses: what ImagePicker.handleActivityResult reports.
 */
package k0;

public interface ImagePickerCallback {
    void onImagesPicked(PickedFile[] imageFiles, ImageSource source);

    void onImagePickerError(Throwable error, ImageSource source);

    void onCanceled(ImageSource source);
}

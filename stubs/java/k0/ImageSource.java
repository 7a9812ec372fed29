/*
 * Stand-in for EasyImage's MediaSource (com.github.jkwiecien:EasyImage 3.x, not served), under the
 * name the app uses: where a picked image came from.
 */
package k0;

public enum ImageSource {
    GALLERY, CAMERA_IMAGE, CHOOSER
}

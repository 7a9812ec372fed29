/*
 * Stand-in for EasyImage's MediaSource (com.github.jkwiecien:EasyImage 3.x, not served): where a
 * picked image came from.
 */
package pl.aprilapps.easyphotopicker;

public enum MediaSource {
    /**
     * The library's enum also has DOCUMENTS and CAMERA_VIDEO.
     */
    GALLERY, CAMERA_IMAGE, CHOOSER
}

/*
 * Stand-in for EasyImage's own FileProvider (com.github.jkwiecien:EasyImage 3.x, not served): the
 * provider (authority <package>.easyphotopicker.fileprovider) that hands the camera app the file
 * to write the photo to. Declared in the app's manifest, as the library's manifest would.
 */
package pl.aprilapps.easyphotopicker;

import androidx.core.content.FileProvider;

public class EasyImageFileProvider extends FileProvider {
}

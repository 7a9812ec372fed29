/*
 * Stand-in for EasyImage's MediaFile (com.github.jkwiecien:EasyImage 3.x, not served): a picked
 * image, as the local file it was copied to.
 */
package pl.aprilapps.easyphotopicker;

import java.io.File;

public class MediaFile {
    /**
     * Only the file is kept here; the library's MediaFile also carries the picked image's Uri.
     */
    private final File file;

    public MediaFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}

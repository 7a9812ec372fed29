/*
 * Stand-in for EasyImage's MediaFile (com.github.jkwiecien:EasyImage 3.x, not served), under the
 * name the app uses: a picked image, as the local file it was copied to.
 */
package k0;

import java.io.File;

public class PickedFile {
    private final File file;

    public PickedFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}

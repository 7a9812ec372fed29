/*
 * Stand-in for EasyImage's MediaFile (com.github.jkwiecien:EasyImage 3.x, not served), under the
 * name the app uses: a picked image, its Uri and the local file it was copied to.
 */
package k0;

import android.net.Uri;

import java.io.File;

public class PickedFile {
    private final Uri uri;
    private final File file;

    public PickedFile(Uri uri, File file) {
        this.uri = uri;
        this.file = file;
    }

    public Uri getUri() {
        return uri;
    }

    public File getFile() {
        return file;
    }
}

// Stand-in for android.support.media.ExifInterface (com.android.support:exifinterface, not served here), through which
// subsampling-scale-image-view reads a picture's orientation before showing it; it hands on to the platform's
// android.media.ExifInterface, which does the same reading.
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    private final android.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new android.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}

/*
 * Checks that when several header parsers are tried on a stream that cannot mark, a later parser
 * still sees the stream from its first byte. The first parser consumes eight bytes and answers
 * UNKNOWN. The default parser must then still report PNG, which it can only do if
 * ImageHeaderParserUtils.getType brings back the start of the input between attempts.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Parsers are asked in turn, each from the start of a stream that could not be reset itself. */
@RunWith(RobolectricTestRunner.class)
public class ImageHeaderParserUtilsTest {
  /** Reads the first bytes and knows no type. */
  private final ImageHeaderParser skimming = new ImageHeaderParser() {
    @Override
    public ImageType getType(InputStream is) throws IOException {
      // Reading moves the shared stream forward, so the next parser would miss the header unless
      // the start is restored for it.
      is.read(new byte[8]);
      return ImageType.UNKNOWN;
    }

    @Override
    public ImageType getType(ByteBuffer byteBuffer) {
      // Only the stream overload is reached in this test; the other overloads throw so that any
      // unexpected call fails the test.
      throw new UnsupportedOperationException();
    }

    @Override
    public int getOrientation(InputStream is, ArrayPool byteArrayPool) {
      throw new UnsupportedOperationException();
    }

    @Override
    public int getOrientation(ByteBuffer byteBuffer, ArrayPool byteArrayPool) {
      throw new UnsupportedOperationException();
    }
  };

  @Test
  public void nextParserReadsFromTheStart() throws IOException {
    // The header bytes are padded with zeros to 32, so the stream holds more than the eight bytes
    // the first parser reads.
    byte[] png = Arrays.copyOf(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 32);
    // Reporting no mark support means the stream cannot rewind itself, so the start can only come
    // back through the utility.
    InputStream unmarkable = new FilterInputStream(new ByteArrayInputStream(png)) {
      @Override
      public boolean markSupported() {
        return false;
      }
    };

    ImageType type = ImageHeaderParserUtils.getType(Arrays.asList(skimming, new DefaultImageHeaderParser()), unmarkable, new LruArrayPool());

    assertEquals(ImageType.PNG, type);
  }
}

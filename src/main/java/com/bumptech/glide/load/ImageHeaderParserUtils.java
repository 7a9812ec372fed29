/*
 * Finds an image's type or orientation by trying each registered ImageHeaderParser on the same
 * data. Each public entry point prepares its source: a marked stream, a byte buffer or a
 * rewindable file descriptor. It wraps that source in a TypeReader or OrientationReader whose call
 * runs one parser and then rewinds. getTypeInternal and getOrientationInternal loop over the list
 * and stop at the first known answer.
 */
package com.bumptech.glide.load;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;


/**
 * Helpers that ask each header parser in list order and return the first real answer. Each source
 * is rewound between parsers, so every parser reads the data from the start.
 */
public final class ImageHeaderParserUtils {
    /**
     * Returns -1 when the stream is null or when no parser finds an orientation.
     */
    public static int getOrientation(@NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull ArrayPool bufferPool) throws IOException {
        if (inputStream == null) {
            return -1;
        }
        // reset() needs mark support, so a stream without it is wrapped in a pooled buffered
        // stream first.
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, bufferPool);
        }
        // Allow up to 5 MB to be read before each parser resets the stream
        inputStream.mark(5242880);
        // A final copy is needed for the anonymous reader to capture, since inputStream may have
        // been reassigned above.
        final InputStream markedStream = inputStream;
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    // The parser gets the same pool, so it can borrow its buffers from it.
                    return imageHeaderParser.getOrientation(markedStream, bufferPool);
                } finally {
                    // Reset in finally so the next parser starts at the mark, even if this parser
                    // throws.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Stops at the first result other than -1. An empty list, or no parser with an answer, gives
     * -1.
     */
    public static int getOrientationInternal(@NonNull List<ImageHeaderParser> list, OrientationReader orientationParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Example: parsers answering -1, 6 and 3 in order give 6 after two calls; the third
            // parser is never asked.
            int parseOrientation = orientationParser.getOrientationAndRewind(list.get(i));
            if (parseOrientation != -1) {
                return parseOrientation;
            }
        }
        return -1;
    }

    @NonNull
    public static ImageType getType(@NonNull List<ImageHeaderParser> list, @Nullable InputStream inputStream, @NonNull ArrayPool bufferPool) throws IOException {
        if (inputStream == null) {
            // A null stream answers UNKNOWN without calling any parser.
            return ImageType.UNKNOWN;
        }
        if (!inputStream.markSupported()) {
            inputStream = new RecyclableBufferedInputStream(inputStream, bufferPool);
        }
        // Allow up to 5 MB to be read before each parser resets the stream
        inputStream.mark(5242880);
        final InputStream markedStream = inputStream;
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    // Unlike getOrientation, getType takes no buffer pool.
                    return imageHeaderParser.getType(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    @NonNull
    public static ImageType getType(@NonNull List<ImageHeaderParser> list, @Nullable final ByteBuffer byteBuffer) throws IOException {
        if (byteBuffer == null) {
            // A null buffer answers UNKNOWN without calling any parser.
            return ImageType.UNKNOWN;
        }
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getType(byteBuffer);
                } finally {
                    // Rewind so the next parser reads the buffer from its start, even after an
                    // exception.
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    @NonNull
    public static ImageType getTypeInternal(@NonNull List<ImageHeaderParser> list, TypeReader imageTypeParser) throws IOException {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            // Example: parsers answering UNKNOWN and then JPEG give JPEG after two calls; later
            // parsers are not asked.
            ImageType parseImageType = imageTypeParser.getTypeAndRewind(list.get(i));
            if (parseImageType != ImageType.UNKNOWN) {
                return parseImageType;
            }
        }
        // An empty list reaches this line at once.
        return ImageType.UNKNOWN;
    }

    @RequiresApi(21)
    public static int getOrientation(@NonNull List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final ArrayPool bufferPool) throws IOException {
        // For data behind a file descriptor, which cannot be marked, each parser gets its own
        // stream opened on the rewound descriptor.
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                // Declared outside the try so the catch can release it; it stays null if opening
                // the stream fails.
                RecyclableBufferedInputStream inputStream = null;
                int orientation;
                try {
                    // Rewind before opening, so each parser gets a fresh buffered stream
                    // positioned at the start of the file.
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), bufferPool);
                    // No mark limit applies here: the parser can read as far as it needs, because
                    // the next parser opens a new stream.
                    orientation = imageHeaderParser.getOrientation(inputStream, bufferPool);
                } catch (Throwable th) {
                    // On failure, still return the pooled buffer and rewind the descriptor before
                    // rethrowing.
                    if (inputStream != null) {
                        inputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    // The caught Throwable is rethrown unchanged after cleanup; this compiles
                    // because the try block can throw only IOException or unchecked throwables.
                    throw th;
                }
                // Release the pooled buffer and leave the descriptor rewound for the next parser
                // or the caller.
                inputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return orientation;
            }
        });
    }

    public static int getOrientation(@NonNull List<ImageHeaderParser> list, @Nullable final ByteBuffer byteBuffer, @NonNull final ArrayPool bufferPool) throws IOException {
        // A null buffer gives -1 without asking any parser.
        if (byteBuffer == null) {
            return -1;
        }
        return getOrientationInternal(list, new OrientationReader() {
            @Override
            public int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                try {
                    return imageHeaderParser.getOrientation(byteBuffer, bufferPool);
                } finally {
                    ByteBufferUtil.rewind(byteBuffer);
                }
            }
        });
    }

    @NonNull
    @RequiresApi(21)
    public static ImageType getType(@NonNull List<ImageHeaderParser> list, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final ArrayPool bufferPool) throws IOException {
        return getTypeInternal(list, new TypeReader() {
            @Override
            public ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException {
                RecyclableBufferedInputStream inputStream = null;
                ImageType type;
                try {
                    // Same pattern as the orientation path: rewind, wrap the descriptor in a fresh
                    // buffered stream, then release and rewind whether or not getType throws.
                    inputStream = new RecyclableBufferedInputStream(new FileInputStream(parcelFileDescriptorRewinder.rewindAndGet().getFileDescriptor()), bufferPool);
                    // getType gets only the stream; the pool is used just to build the wrapper.
                    type = imageHeaderParser.getType(inputStream);
                } catch (Throwable th) {
                    if (inputStream != null) {
                        inputStream.release();
                    }
                    parcelFileDescriptorRewinder.rewindAndGet();
                    throw th;
                }
                inputStream.release();
                parcelFileDescriptorRewinder.rewindAndGet();
                return type;
            }
        });
    }

    /**
     * One type lookup per parser. UNKNOWN means try the next parser.
     */
    public interface TypeReader {
        /**
         * An implementation must leave the source at its start for the next parser, even when the
         * parser throws.
         */
        ImageType getTypeAndRewind(ImageHeaderParser imageHeaderParser) throws IOException;
    }

    /**
     * One orientation lookup per parser. -1 means try the next parser.
     */
    public interface OrientationReader {
        /**
         * The parser's orientation value is passed through unchanged.
         */
        int getOrientationAndRewind(ImageHeaderParser imageHeaderParser) throws IOException;
    }
}

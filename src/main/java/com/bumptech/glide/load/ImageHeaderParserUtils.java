/*
 * Asks a list of header parsers in turn for an image's orientation or type and returns the first
 * definite answer. It returns -1 or UNKNOWN when the stream is null or no parser gives an answer.
 * A stream without mark support is wrapped in a RecyclableBufferedInputStream that draws buffers
 * from the pool, so every parser can be rewound to the same start.
 */
package com.bumptech.glide.load;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import pool.BufferPool;

import stream.RecyclableBufferedInputStream;

public final class ImageHeaderParserUtils {
    public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is, BufferPool byteArrayPool) throws IOException {
        if (is == null) {
            return -1;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        // Marks the start; a reset back to here is only promised while no more than 5242880 bytes
        // have been read after the mark.
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            // Rewind after every parser so the next one reads from the start
            try {
                int orientation = parser.getOrientation(is, byteArrayPool);
                if (orientation != -1) {
                    return orientation;
                }
            } finally {
                is.reset();
            }
        }
        return -1;
    }

    public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> parsers, InputStream is, BufferPool byteArrayPool) throws IOException {
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        if (!is.markSupported()) {
            is = new RecyclableBufferedInputStream(is, byteArrayPool);
        }
        is.mark(5242880);
        int size = parsers.size();
        for (int i = 0; i < size; i++) {
            ImageHeaderParser parser = parsers.get(i);
            try {
                // Works like the orientation loop: an UNKNOWN answer moves on to the next parser
                // once the finally block has rewound the stream.
                ImageHeaderParser.ImageType type = parser.getType(is);
                if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                    return type;
                }
            } finally {
                is.reset();
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }
}

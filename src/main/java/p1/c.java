/*
 * Holds a list of Glide image header parsers, a content resolver, and two objects passed in as
 * cache and bitmapPool, all in final fields. Field a points every instance at the one static d_2
 * held in f.
 */
package p1;

import android.content.ContentResolver;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.List;

import s.d_2;

public final class c {
    public static final d_2 f = new d_2();

    public final b_2 b;
    public final r1.b_2 c;
    public final ContentResolver d;
    public final List<ImageHeaderParser> e;
    public final d_2 a = f;

    public c(List<ImageHeaderParser> headerParsers, b_2 cache, r1.b_2 bitmapPool, ContentResolver resolver) {
        this.b = cache;
        this.c = bitmapPool;
        this.d = resolver;
        this.e = headerParsers;
    }
}

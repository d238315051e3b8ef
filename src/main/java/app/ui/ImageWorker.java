/*
 * A class with several roles, selected by mode, whose three public Object slots change meaning
 * with that mode. Mode 3 keeps a map of weak references to active engine resources, which activate
 * fills and deactivate drains to a ResourceListener. Modes 7, 8 and 9 detect image types and
 * decode bitmaps from a ByteBuffer, a shared resettable stream or a file descriptor. Mode 1
 * describes a URL with headers in toString. As a Glide ResourceTranscoder it routes drawables to
 * one of two inner transcoders. Other classes, such as the payment listeners, read the slots
 * directly.
 */
package app.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.ParcelFileDescriptor;

import app.ui.anim.ActionRunnable;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;
import com.bumptech.glide.util.Preconditions;

import engine.ActiveResourcesThreadFactory;
import engine.EngineResource;
import engine.ResourceListener;
import engine.ResourceWeakReference;

import i0.w_2;

import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ImageWorker implements ResourceTranscoder {
    // Selects which role this instance plays; the three object slots are interpreted per mode.
    public final int mode;
    /**
     * Holds the active-reference map in mode 3, the URL string in mode 1, the ByteBuffer in mode
     * 7, a wrapper over the stream in mode 8, the array pool in mode 9 and the memory cache in
     * mode 6. transcode uses it as a BitmapPool.
     */
    public Object source;
    /**
     * Holds the reference queue in mode 3, the parser list in modes 7 and 9, the array pool in
     * mode 8, the byte array in mode 1 and the encoder in mode 6.
     */
    public Object decoders;
    /**
     * Holds the header map in mode 1, the parser list in mode 8, the descriptor wrapper in mode 9
     * and the listener in mode 6. transcode casts it to a ResourceTranscoder, and deactivate casts
     * it to a ResourceListener.
     */
    public Object transcoder;

    public ImageWorker(int mode) {
        this.mode = mode;
    }

    /**
     * Bitmap drawables are wrapped using source and passed to decoders. Instances of GifDrawable go to
     * transcoder unchanged, and any other drawable yields null.
     */
    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // get() must return a Drawable, or the cast throws ClassCastException before any branch is
        // chosen.
        Drawable drawable = (Drawable) toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return ((ResourceTranscoder) decoders).transcode(BitmapResource.obtain(bitmap, (BitmapPool) source), options);
        } else if (drawable instanceof GifDrawable) {
            return ((ResourceTranscoder) transcoder).transcode(toTranscode, options);
        } else {
            return null;
        }
    }

    /**
     * Generic constructor that stores the slots in order with no null checks. The slot roles then
     * follow whatever mode is passed.
     */
    public ImageWorker(Object obj, Object obj2, Object obj3, int i) {
        this.mode = i;
        this.source = obj;
        this.decoders = obj2;
        this.transcoder = obj3;
    }

    private final void onStart() {
    }

    private final void onStop() {
    }

    /**
     * Synchronized so that concurrent activations for the same key cannot interleave their map
     * updates.
     */
    public synchronized void activate(Key key, EngineResource engineResource) {
        HashMap hashMap = (HashMap) this.source;
        ResourceWeakReference weakResource = new ResourceWeakReference(key, engineResource, (ReferenceQueue) this.decoders);
        // put returns the reference previously stored under this key, if any. Nulling its resource
        // and clearing it means that a later deactivate of that stale reference passes nothing on.
        ResourceWeakReference weakResource2 = (ResourceWeakReference) hashMap.put(key, weakResource);
        if (weakResource2 != null) {
            weakResource2.resource = null;
            weakResource2.clear();
        }
    }

    public void deactivate(ResourceWeakReference weakResource) {
        Resource resource;
        synchronized (this) {
            ((HashMap) this.source).remove(weakResource.key);
            // Nothing is passed on when isCacheable is false or the resource was already nulled, for
            // example by activate replacing the entry.
            if (!weakResource.isCacheable || (resource = weakResource.resource) == null) {
                return;
            }
        }
        // The listener is notified outside the synchronized block, so its work never runs while
        // this object's monitor is held.
        EngineResource engineResource = new EngineResource(resource, true, false, weakResource.key, (ResourceListener) this.transcoder);
        ((ResourceListener) this.transcoder).onResourceReleased(weakResource.key, engineResource);
    }

    /**
     * Mode 1 layout puts the URL in source, the headers map in transcoder and the bytes in
     * decoders. toString reads the first two.
     */
    public ImageWorker(String str, Map map, byte[] bArr) {
        this.mode = 1;
        this.source = str;
        this.decoders = bArr;
        this.transcoder = map;
    }

    @Override
    public String toString() {
        // Only mode 1 has its own format, printing the URL and headers. Every other mode falls
        // back to Object.toString.
        int i = this.mode;
        Object[] objArr;
        switch (i) {
            case 1:
                objArr = new Object[]{(String) this.source, (Map) this.transcoder};
                return String.format("<UrlConnectionConfigure url=%s headers=%s>", objArr);
            default:
                return super.toString();
        }
    }

    public Bitmap decodeBitmap(BitmapFactory.Options options) {
        int i = this.mode;
        switch (i) {
            case 7:
                // Mode 7 decodes from a buffer derived from source through u0.b.c, wrapped as an
                // InputStream.
                ByteBuffer buffer = u0.b.c((ByteBuffer) this.source);
                return BitmapFactory.decodeStream(new u0.a_2(buffer), null, options);
            case 8:
                w_2 stream = (w_2) ((com.bumptech.glide.load.data.i_2) this.source).b;
                // reset returns the stream to its mark, so bytes already read by getImageType do
                // not shift the decode. Both methods reset the same stream.
                stream.reset();
                return BitmapFactory.decodeStream(stream, null, options);
            default:
                // Any mode other than 7 or 8 decodes straight from a file descriptor reached
                // through transcoder, the layout the mode 9 constructor sets up.
                return BitmapFactory.decodeFileDescriptor(((com.bumptech.glide.load.data.i_2) this.transcoder).e().getFileDescriptor(), null, options);
        }
    }

    public ImageHeaderParser.ImageType getImageType() throws IOException {
        int i = this.mode;
        switch (i) {
            case 7:
                List list = (List) this.decoders;
                // Mode 7 hands the parser list and a buffer derived from source to A.d.h.
                return A.d.h(list, u0.b.c((ByteBuffer) this.source));
            case 8:
                List list2 = (List) this.transcoder;
                w_2 recyclableStream = (w_2) ((com.bumptech.glide.load.data.i_2) this.source).b;
                // The shared stream is rewound first, whichever of this method and decodeBitmap
                // ran before.
                recyclableStream.reset();
                ImageHeaderParser.ImageType imageType = A.d.g(list2, recyclableStream, (c0.g_2) this.decoders);
                return imageType;
            default:
                List list3 = (List) this.decoders;
                com.bumptech.glide.load.data.i_2 dataRewinder = (com.bumptech.glide.load.data.i_2) this.transcoder;
                c0.g_2 arrayPool = (c0.g_2) this.source;
                // Parsers are tried in list order until one returns a type other than UNKNOWN. For
                // example, with [p1, p2] where p1 gives UNKNOWN and p2 gives PNG, the result is
                // PNG after two streams.
                int size = list3.size();
                int index = 0;
                while (true) {
                    if (index < size) {
                        Z.e_2 imageParser = (Z.e_2) list3.get(index);
                        w_2 recyclableStream2 = null;
                        ImageHeaderParser.ImageType type;
                        try {
                            // Each parser gets its own stream opened over the same descriptor, so
                            // one parser's reads cannot affect the next.
                            recyclableStream2 = new w_2(new FileInputStream(dataRewinder.e().getFileDescriptor()), arrayPool);
                            type = imageParser.b(recyclableStream2);
                        } catch (Throwable th) {
                            // recyclableStream2 is still null if stream construction threw. In
                            // every case, the rewinder's e() runs before the throwable is
                            // rethrown, as on the success path.
                            if (recyclableStream2 != null) {
                                recyclableStream2.b();
                            }
                            dataRewinder.e();
                            throw th;
                        }
                        recyclableStream2.b();
                        dataRewinder.e();
                        if (type != ImageHeaderParser.ImageType.UNKNOWN) {
                            return type;
                        }
                        index++;
                    } else {
                        // An empty parser list, or one where every parser answers UNKNOWN, ends
                        // here.
                        return ImageHeaderParser.ImageType.UNKNOWN;
                    }
                }
        }
    }

    public ImageWorker() {
        this.mode = 3;
        // The map and queue are assigned before execute, and Executor's memory guarantees let the
        // submitted ActionRunnable see both.
        Executor newSingleThreadExecutor = Executors.newSingleThreadExecutor(new ActiveResourcesThreadFactory());
        this.source = new HashMap();
        this.decoders = new ReferenceQueue();
        newSingleThreadExecutor.execute(new ActionRunnable(3, this));
    }

    public ImageWorker(u0.l_2 stream, ArrayList arrayList, c0.g_2 arrayPool) {
        this.mode = 8;
        // checkNotNull throws with the given message if the pool or list is null.
        Preconditions.checkNotNull(arrayPool, "Argument must not be null");
        this.decoders = arrayPool;
        Preconditions.checkNotNull(arrayList, "Argument must not be null");
        this.transcoder = arrayList;
        // The stream is wrapped together with the pool. decodeBitmap and getImageType both read
        // and reset this wrapper's stream.
        this.source = new com.bumptech.glide.load.data.i_2(stream, arrayPool);
    }

    public ImageWorker(ParcelFileDescriptor parcelFileDescriptor, ArrayList arrayList, c0.g_2 arrayPool) {
        this.mode = 9;
        Preconditions.checkNotNull(arrayPool, "Argument must not be null");
        this.source = arrayPool;
        Preconditions.checkNotNull(arrayList, "Argument must not be null");
        this.decoders = arrayList;
        // The descriptor wrapper goes in transcoder, the slot that decodeBitmap's default branch
        // and getImageType's default branch read.
        this.transcoder = new com.bumptech.glide.load.data.i_2(parcelFileDescriptor);
    }

    /**
     * Mode 6 layout puts the listener in transcoder, the encoder in decoders and the memory cache
     * in source.
     */
    public ImageWorker(ResourceListener resourceListener, ResourceEncoder resourceEncoder, MemoryCache resourceCache) {
        this.mode = 6;
        this.transcoder = resourceListener;
        this.decoders = resourceEncoder;
        this.source = resourceCache;
    }
}

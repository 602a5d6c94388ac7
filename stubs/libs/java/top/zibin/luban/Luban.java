// Stand-in for Luban (top.zibin.luban.Luban): real compression of the image it is given. A file
// no bigger than ignoreBy KB is handed back as it is; a bigger one is decoded with an
// inSampleSize that brings its long side to at most 1280 px and re-encoded as JPEG (quality 60)
// into <cache dir>/luban_disk_cache. The work runs on a background thread; onStart, onSuccess and
// onError are called on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context context;
        private String path;
        private int ignoreByKb = 100;
        private OnCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(String path) {
            this.path = path;
            return this;
        }

        public Builder ignoreBy(int size) {
            this.ignoreByKb = size;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            if (path == null) {
                if (listener != null) listener.onError(new NullPointerException("image file cannot be null"));
                return;
            }
            main.post(() -> {
                if (listener != null) listener.onStart();
            });
            new Thread(() -> {
                try {
                    final File result = compress();
                    main.post(() -> {
                        if (listener != null) listener.onSuccess(result);
                    });
                } catch (final Throwable e) {
                    main.post(() -> {
                        if (listener != null) listener.onError(e);
                    });
                }
            }, "Luban").start();
        }

        private File compress() throws IOException {
            File source = new File(path);
            if (!source.isFile()) throw new IOException("no such file: " + path);
            if (source.length() <= ((long) ignoreByKb << 10)) return source;

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                throw new IOException("not an image: " + path);
            }
            int longSide = Math.max(options.outWidth, options.outHeight);
            int sample = 1;
            while (longSide / sample > MAX_SIDE) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) throw new IOException("cannot decode: " + path);

            File dir = new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
            File target = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream out = new FileOutputStream(target)) {
                // The bitmap is encoded as decoded, with no turn for the EXIF orientation, whereas
                // Luban's engine rotates a JPEG by that orientation first.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out)) {
                    throw new IOException("cannot encode: " + path);
                }
            } finally {
                bitmap.recycle();
            }
            return target;
        }
    }
}

// Stand-in for Luban (top.zibin.luban; the only served versions have another API), the image compressor: with(context).load(path).ignoreBy(kb)
// .get(path) keeps a file of at most ignoreBy KB as it is and writes a larger one again as a JPEG
// (quality 60) in the app's cache folder.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Luban {

    private final Context context;
    private String path;
    private int ignoreKb = 100;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        this.path = path;
        return this;
    }

    public Luban ignoreBy(int kb) {
        this.ignoreKb = kb;
        return this;
    }

    public File get(String path) throws IOException {
        File source = new File(path);
        if (source.length() <= ignoreKb * 1024L) {
            return source;
        }
        // The whole image is decoded at full size with no downscaling, unlike Luban, which shrinks
        // it by a computed sample size before compressing.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            throw new IOException("not an image: " + path);
        }
        File out = new File(context.getCacheDir(), "luban_" + System.nanoTime() + ".jpg");
        OutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            stream.close();
        }
        return out;
    }
}

package hzy.app.chatlibrary.chat;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Size;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Image size lookup for chat rows; call it off the main thread.
 */
public class ImageLoadingUtils {
    /**
     * Width and height of the picture at url (http(s) or a file path), read from its header.
     * An unreadable picture gives a 120 dp square, so a row never waits for a size again.
     */
    public static Size getImageHWByPicutrue(Context context, String url) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = url.startsWith("http") ? new URL(url).openStream() : new FileInputStream(url)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            options.outWidth = 0;
        }
        if (options.outWidth > 0 && options.outHeight > 0) {
            return new Size(options.outWidth, options.outHeight);
        }
        int side = (int) (120 * context.getResources().getDisplayMetrics().density);
        return new Size(side, side);
    }
}

/*
 * Stand-in for the mediation SDK's image view: an ImageView that shows a placeholder, loads the
 * image of a URL off the main thread and shows it; a URL that fails keeps the placeholder.
 */
package org.trade.saturn.stark.nativead.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class NVNativeImageView extends ImageView {

    public NVNativeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(String url, int placeholderRes) {
        setImageResource(placeholderRes);
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    post(() -> setImageBitmap(bitmap));
                }
            } catch (Exception ignored) {
                // the placeholder stays
            }
        }).start();
    }
}

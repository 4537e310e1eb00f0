/*
 * Loads numbered PNGs from the class path as Bitmaps tagged with the default density and wraps
 * them in BitmapDrawables. Every getter decodes a fresh Bitmap, so callers compare results by
 * pixels, not by identity.
 */
package mani.cpkoko.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * The library's own images, numbered 1 to 17 by what the views use them for, shipped as
 * /mani/images/N.png on the class path. They are drawn for the default density (160 dpi), so a
 * Drawable made from one keeps its size in dp on every screen.
 */
public class ImageDrawables {

    public static Bitmap getBitmap(Context context, int number) {
        // try-with-resources closes the stream once decoding is done.
        try (InputStream in = ImageDrawables.class.getResourceAsStream("/mani/images/" + number + ".png")) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // With the density tagged as 160, BitmapDrawable and getScaledWidth scale the image to
            // the screen, so a 10px image draws 20px at 320 dpi.
            bitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);
            return bitmap;
        } catch (IOException e) {
            // The checked IOException, which only closing the stream can raise here, is rethrown
            // unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    public static Drawable getDrawable(Context context, int number) {
        return toDrawable(context, getBitmap(context, number));
    }

    /**
     * A button's background: the image stretched over the button's bounds.
     */
    public static Drawable getButtonDrawable(Context context, int number) {
        return getDrawable(context, number);
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        // The drawable is built with the context's Resources so that it scales to that screen's
        // density.
        return new BitmapDrawable(context.getResources(), bitmap);
    }
}

/*
 * Passes each call on to ImageDrawables, so the image numbers, the default-density tagging and the
 * fresh decode on every call are all the same.
 */
package mani.tskoko.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import mani.cpkoko.util.ImageDrawables;

/**
 * The same numbered images as ImageDrawables, under the names that DetailView uses.
 */
public class DrawableUtil {

    public static Bitmap loadBitmap(Context context, int number) {
        return ImageDrawables.getBitmap(context, number);
    }

    public static Drawable loadDrawable(Context context, int number) {
        return ImageDrawables.getDrawable(context, number);
    }

    public static Drawable loadButtonDrawable(Context context, int number) {
        // Gives the same Drawable as loadDrawable; the stretching comes from the view's background
        // bounds.
        return ImageDrawables.getButtonDrawable(context, number);
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return ImageDrawables.toDrawable(context, bitmap);
    }
}

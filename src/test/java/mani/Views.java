/*
 * Test helpers that walk a built view tree, lay it out at a fixed size, and make or unwrap small
 * Bitmaps.
 */
package mani;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks views up in a built screen, as a person would see them.
 */
public class Views {

    public static <T extends View> List<T> all(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The root comes first, then the children depth-first in child order, so get(0) is the
        // first match in that walk.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) found.addAll(all(group.getChildAt(i), type));
        }
        return found;
    }

    public static TextView withText(View root, String text) {
        for (TextView view : all(root, TextView.class)) {
            // The match is exact on the whole text, and the first view in walk order wins.
            if (view.getText().toString().equals(text)) return view;
        }
        throw new AssertionError("no text " + text);
    }

    /**
     * Measures the view to exactly this size and lays it out, as a window would.
     */
    public static void layOut(View view, int width, int height) {
        // EXACTLY specs force this size whatever the view asks for, so its children get real
        // bounds before it is drawn.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    public static Bitmap bitmap(Drawable drawable) {
        // Throws ClassCastException for any Drawable that is not a BitmapDrawable.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    public static Bitmap solid(int colour) {
        // Each call makes a separate 4x4 bitmap, so assertSame can tell two solids of the same
        // colour apart.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }
}

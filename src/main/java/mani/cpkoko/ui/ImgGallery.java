/*
 * Shows pages from a private list that is shared by reference with an adapter subclass, whose
 * getView wraps each page in a coloured 3dp frame. setImages and setImage edit that list and then
 * call notifyDataSetChanged, so the adapter and the dots see the same count. dispatchDraw draws
 * the pages first and then centres one dot per page in the bottom padding. setIndicatorBitmaps
 * must be called before the first draw, because dispatchDraw reads otherDot's width.
 */
package mani.cpkoko.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import mani.cpkoko.util.DimensionUtils;

/**
 * The full-screen gallery: one image a page, each on a frame of the given colour, with a row of
 * page dots drawn over its bottom padding. It keeps its own copy of the list it is given, so
 * setImage changes no list of the caller's.
 */
public class ImgGallery extends Gallery {

    private final int frameColour;
    /**
     * This is the same list the adapter reads, so changing it here changes what the gallery shows.
     */
    private final List images = new ArrayList();
    private Bitmap currentDot;
    private Bitmap otherDot;

    /**
     * The grid's adapter over this gallery's copy, each image in its frame; a tap reaches the
     * gallery's own item click listener.
     */
    private final ImageGridAdapter adapter = new ImageGridAdapter(getContext(), images) {
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The adapter is built in a field initializer, which runs after super(context), so
            // getContext() already works; frameColour is read only here at view time, after the
            // constructor has assigned it.
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap((Bitmap) images.get(position));
            imageView.setBackgroundColor(frameColour);
            // The 3dp padding on every side lets the background colour show as a frame around the
            // bitmap.
            int frame = DimensionUtils.dpToPx(getContext(), 3);
            imageView.setPadding(frame, frame, frame, frame);
            imageView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            return imageView;
        }
    };

    public ImgGallery(Context context, int colour) {
        super(context);
        frameColour = colour;
        setGravity(Gravity.CENTER_VERTICAL);
        setAdapter(adapter);
    }

    public void setImages(List list) {
        images.clear();
        images.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public void setImage(Bitmap image, int position) {
        // position must lie in 0..size-1, because ArrayList.set throws IndexOutOfBoundsException
        // otherwise and never grows the list.
        images.set(position, image);
        adapter.notifyDataSetChanged();
    }

    /**
     * The dot for the selected page, then the dot for every other page.
     */
    public void setIndicatorBitmaps(Bitmap current, Bitmap other) {
        currentDot = current;
        otherDot = other;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The dots are drawn after the children so they sit on top of the pages.
        super.dispatchDraw(canvas);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The dots are size px wide at the screen density and step apart, which leaves a gap one
        // dot wide; n dots span n*step - size.
        int size = otherDot.getScaledWidth(metrics);
        int step = size * 2;
        // Centres the row: with width 200, size 4 and 3 pages, step is 8 and left is (200 - 24 +
        // 4) / 2 = 90, so the dots sit at 90, 98 and 106, ending at 110.
        int left = (getWidth() - images.size() * step + size) / 2;
        // Centres each dot in the bottom padding band: with height 200, padding 20 and size 4, top
        // is 200 - 12 = 188, so the dot's centre is at 190.
        int top = getHeight() - (getPaddingBottom() + size) / 2;
        for (int i = 0; i < images.size(); i++) {
            Bitmap dot = i == getSelectedItemPosition() ? currentDot : otherDot;
            canvas.drawBitmap(dot, null, new Rect(left + i * step, top, left + i * step + size, top + size), null);
        }
    }
}

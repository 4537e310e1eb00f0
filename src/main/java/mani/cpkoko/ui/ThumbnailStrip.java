/*
 * Lays images out in a single scrolling row and turns a tap on one into its index. setImages
 * rebuilds the row, setImage swaps one bitmap in place, and onClick passes the tapped view's place
 * in the row to the ImageSelector.
 */
package mani.cpkoko.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

import mani.cpkoko.util.DimensionUtils;

/**
 * A horizontal strip of images. Tapping the image at position i calls showImageAt(i) on the
 * selector.
 */
public class ThumbnailStrip extends HorizontalScrollView implements View.OnClickListener {

    private final LinearLayout row;
    private ImageSelector imageSelector;

    public ThumbnailStrip(Context context) {
        super(context);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The row is the scroll view's only child, since HorizontalScrollView holds just one.
        addView(row, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    public void setImageSelector(ImageSelector imageSelector) {
        this.imageSelector = imageSelector;
    }

    /**
     * Shows the list's Bitmaps in order, in place of those shown before.
     */
    public void setImages(List images) {
        // The old images are cleared so that positions start again at 0 and match the new list.
        row.removeAllViews();
        int margin = DimensionUtils.dpToPx(getContext(), 5);
        for (Object image : images) {
            ImageView imageView = new ImageView(getContext());
            imageView.setImageBitmap((Bitmap) image);
            imageView.setOnClickListener(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // There is no right margin, so images are 5dp apart, with 5dp before the first and
            // nothing after the last.
            params.leftMargin = params.topMargin = params.bottomMargin = margin;
            row.addView(imageView, params);
        }
    }

    /**
     * position must name an image added by the last setImages.
     */
    public void setImage(Bitmap image, int position) {
        ((ImageView) row.getChildAt(position)).setImageBitmap(image);
    }

    @Override
    public void onClick(View v) {
        // The index is the view's place in the row, which equals its index in the list given to
        // setImages.
        imageSelector.showImageAt(row.indexOfChild(v));
    }
}

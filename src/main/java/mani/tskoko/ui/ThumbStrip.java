/*
 * Adapts ThumbnailStrip so that it reports taps to this package's ImageSelector.
 */
package mani.tskoko.ui;

import android.content.Context;

import mani.cpkoko.ui.ThumbnailStrip;

/**
 * The strip of page images: ThumbnailStrip, telling an ImageSelector of this package.
 */
class ThumbStrip extends ThumbnailStrip {

    ThumbStrip(Context context) {
        super(context);
    }

    void setSelector(ImageSelector selector) {
        // The method reference evaluates selector right away, so a null selector throws
        // NullPointerException here rather than on a tap.
        setImageSelector(selector::selectImage);
    }
}

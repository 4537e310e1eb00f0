/*
 * A package-private name for ImgGallery, with the same frame colour and dots.
 */
package mani.tskoko.ui;

import android.content.Context;

import mani.cpkoko.ui.ImgGallery;

/**
 * The full-screen page gallery; see ImgGallery.
 */
class ImageGallery extends ImgGallery {

    ImageGallery(Context context, int colour) {
        super(context, colour);
    }
}

/*
 * Gives ImageGridAdapter a constructor and setter under this package's names.
 */
package mani.tskoko.ui;

import android.content.Context;

import java.util.List;

import mani.cpkoko.ui.ImageGridAdapter;

/**
 * The thumbnail grid's adapter; see ImageGridAdapter.
 */
class ThumbnailAdapter extends ImageGridAdapter {

    ThumbnailAdapter(Context context, List thumbnails) {
        super(context, thumbnails);
    }

    void setItemListener(ItemListener listener) {
        // ItemListener extends GalleryListener, so it is passed on unchanged.
        setListener(listener);
    }
}

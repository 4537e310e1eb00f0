/*
 * Hides the DetailView's gallery on any item tap by calling its hideGallery.
 */
package mani.tskoko.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Closes the open gallery when one of its images is tapped.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final DetailView detailView;

    GalleryItemClickListener(DetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any position closes it, because position and id are ignored.
        detailView.hideGallery();
    }
}

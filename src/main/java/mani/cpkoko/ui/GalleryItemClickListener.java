/*
 * Hides the ProductDetailView's gallery on any item tap by calling its hideGallery.
 */
package mani.cpkoko.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Closes the open gallery when one of its images is tapped.
 */
class GalleryItemClickListener implements AdapterView.OnItemClickListener {
    final ProductDetailView productDetailView;

    GalleryItemClickListener(ProductDetailView productDetailView) {
        this.productDetailView = productDetailView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position and id are ignored, so tapping any image closes the gallery.
        productDetailView.hideGallery();
    }
}

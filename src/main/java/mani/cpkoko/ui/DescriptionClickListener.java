/*
 * Toggles a ProductDetailView's description on every click by writing straight into that view's
 * expanded flag, expandButton and descriptionView. Because the state lives on the view, clicks
 * from any source flip the same flag.
 */
package mani.cpkoko.ui;

import android.view.View;

import mani.cpkoko.util.ImageDrawables;

/**
 * Switches the description between the five-line limit and 1000 lines, swaps the arrow image, and
 * keeps ProductDetailView.expanded in step.
 */
class DescriptionClickListener implements View.OnClickListener {
    final ProductDetailView productDetailView;

    DescriptionClickListener(ProductDetailView productDetailView) {
        this.productDetailView = productDetailView;
    }

    @Override
    public void onClick(View view) {
        // The flag is flipped first so that the image and the line limit below both read the new
        // state; image 5 goes with expanded and image 4 with collapsed.
        productDetailView.expanded = !productDetailView.expanded;
        productDetailView.expandButton.setBackgroundDrawable(
                ImageDrawables.getDrawable(productDetailView.context, productDetailView.expanded ? 5 : 4));
        productDetailView.descriptionView.setMaxLines(productDetailView.expanded ? 1000 : 5);
    }
}

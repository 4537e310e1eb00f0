package mani.cpkoko.ui;

import android.view.View;

import mani.cpkoko.util.ImageDrawables;

/**
 * Switches the description between the five-line limit and 1000 lines, swaps the arrow image, and
 * keeps ProductDetailView.pending in step (true while expanded).
 */
class DescriptionClickListener implements View.OnClickListener {
    final ProductDetailView productDetailView;

    DescriptionClickListener(ProductDetailView productDetailView) {
        this.productDetailView = productDetailView;
    }

    @Override
    public void onClick(View view) {
        productDetailView.pending = !productDetailView.pending;
        productDetailView.expandButton.setBackgroundDrawable(
                ImageDrawables.getDrawable(productDetailView.context, productDetailView.pending ? 5 : 4));
        productDetailView.descriptionView.setMaxLines(productDetailView.pending ? 1000 : 5);
    }
}

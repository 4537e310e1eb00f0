/*
 * Flips a DetailView's description between collapsed and expanded. Each click reads the view's
 * shared expanded flag, swaps the arrow background and the line limit, then stores the new state.
 */
package mani.tskoko.ui;

import android.view.View;

import mani.tskoko.util.DrawableUtil;

class DescriptionToggleListener implements View.OnClickListener {
    final DetailView detailView;

    DescriptionToggleListener(DetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onClick(View view) {
        // Both listener instances read and write the same flag on DetailView, so tapping either
        // one keeps them in step.
        if(!detailView.expanded) {
            if(detailView.expandToggle != null)
                detailView.expandToggle.setBackgroundDrawable(DrawableUtil.loadDrawable(detailView.context, 5));
            detailView.descriptionView.setMaxLines(1000);
            detailView.expanded = true;
        } else {
            if(detailView.expandToggle != null)
                detailView.expandToggle.setBackgroundDrawable(DrawableUtil.loadDrawable(detailView.context, 4));
            detailView.descriptionView.setMaxLines(5);
            detailView.expanded = false;
        }
    }
}

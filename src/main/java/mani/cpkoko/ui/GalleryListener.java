/*
 * Callback for grid taps, called by ImageGridAdapter with the tapped item's position.
 */
package mani.cpkoko.ui;

/**
 * Told which item of the grid was tapped.
 */
public interface GalleryListener {
    void onItemClicked(int position);
}

/*
 * Callback for strip taps, called by ThumbnailStrip with the tapped image's index.
 */
package mani.cpkoko.ui;

/**
 * Told which image of the strip was tapped.
 */
public interface ImageSelector {
    void showImageAt(int position);
}

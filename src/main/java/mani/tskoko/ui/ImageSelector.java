/*
 * Callback for strip taps, called through ThumbStrip with the page index.
 */
package mani.tskoko.ui;

/**
 * Told which page of the strip was tapped.
 */
public interface ImageSelector {
    void selectImage(int index);
}

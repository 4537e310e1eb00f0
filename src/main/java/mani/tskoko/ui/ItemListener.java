package mani.tskoko.ui;

import mani.cpkoko.ui.GalleryListener;

/**
 * Told which thumbnail of the grid was tapped, through onItemClicked(position).
 */
public interface ItemListener extends GalleryListener {
}

/*
 * Holds the fixed texts for DetailView; some are taken from UiStrings so the two views share them.
 */
package mani.tskoko.util;

import mani.cpkoko.util.UiStrings;

/**
 * The labels that DetailView shows. galleryLabelHtml is HTML.
 */
public class StringRes {
    public static final String actionOneLabel = "Action one";
    public static final String actionTwoLabel = "Action two";
    public static final String actionThreeLabel = "Action three";
    public static final String descriptionLabel = "Description";
    public static final String galleryLabelHtml = "<b>Gallery</b>";
    /**
     * These are compile-time constants, so the value is equal to the UiStrings one, but classes
     * that use it inline the text and must be recompiled when it changes.
     */
    public static final String emptyText = UiStrings.emptyText;
    public static final String favoriteLabel = "Favorite";
    public static final String downloadLabel = UiStrings.downloadLabel;
    public static final String readButtonText = "Read";
    public static final String sizePrefix = UiStrings.fileSizeLabel;
    public static final String pageCountPrefix = "Pages: ";
    public static final String fieldOnePrefix = "Field one: ";
    public static final String fieldTwoPrefix = "Field two: ";
    public static final String fieldThreePrefix = "Field three: ";
}

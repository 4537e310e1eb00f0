/*
 * Holds the fixed texts for ProductDetailView's buttons, headings and value prefixes.
 */
package mani.cpkoko.util;

/**
 * The labels that ProductDetailView shows. availableHeader is HTML.
 */
public class UiStrings {
    public static final String detailsTitle = "Details";
    public static final String availableHeader = "<b>Also available</b>";
    public static final String emptyText = "Nothing to show";
    public static final String shareLabel = "Share";
    public static final String saveLabel = "Save";
    public static final String downloadLabel = "Download";
    /**
     * Labels that end in ": " are prefixes; the view appends the value, giving for example "Size:
     * 1.99M".
     */
    public static final String fileSizeLabel = "Size: ";
    public static final String countLabel = "Count: ";
    public static final String widthLabel = "Width: ";
    public static final String heightLabel = "Height: ";
    public static final String lengthLabel = "Length: ";
}

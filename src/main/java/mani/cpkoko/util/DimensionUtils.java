/*
 * Converts density-independent sizes to pixels for the layout code.
 */
package mani.cpkoko.util;

import android.content.Context;

public class DimensionUtils {

    /**
     * Converts dp to pixels with the context's display density, rounded to the nearest pixel.
     */
    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the truncating cast rounds the value: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Passes dip to DimensionUtils.dpToPx, so the rounding is the same.
 */
package mani.tskoko.util;

import android.content.Context;

import mani.cpkoko.util.DimensionUtils;

public class DensityUtil {

    public static int dipToPx(Context context, int dip) {
        return DimensionUtils.dpToPx(context, dip);
    }
}

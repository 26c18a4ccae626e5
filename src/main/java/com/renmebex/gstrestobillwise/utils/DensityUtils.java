package com.renmebex.gstrestobillwise.utils;

import android.content.Context;

public class DensityUtils
{
    /**
     * Converts dp to whole pixels with the display density, rounding to the nearest pixel.
     */
    public static int dp2px(Context context, float dp)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}

package com.renmebex.gstrestobillwise.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

public class ZXingUtil
{
    /**
     * Draws contents as a black on white barcode bitmap of desiredWidth x desiredHeight pixels.
     * With displayCode the contents are written as text under the bars, which then take the
     * height left above the text. Returns null when the contents cannot be encoded in the format,
     * e.g. a non-numeric EAN-13.
     */
    public static Bitmap creatBarcodeBitmap(Context context, String contents, BarcodeFormat format,
                                            int desiredWidth, int desiredHeight, boolean displayCode)
    {
        float textSize = 0;
        int textAreaHeight = 0;
        Paint paint = null;
        if (displayCode) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            // 14sp, but never more than a third of the height.
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                    context.getResources().getDisplayMetrics());
            textSize = Math.min(textSize, desiredHeight / 3f);
            paint.setTextSize(textSize);
            if (paint.measureText(contents) > desiredWidth) {
                paint.setTextSize(textSize * desiredWidth / paint.measureText(contents));
            }
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            textAreaHeight = (int) Math.ceil(fontMetrics.descent - fontMetrics.ascent);
        }
        int barsHeight = Math.max(1, desiredHeight - textAreaHeight);

        BitMatrix bitMatrix;
        try {
            bitMatrix = new MultiFormatWriter().encode(contents, format, desiredWidth, barsHeight);
        } catch (WriterException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }

        int width = bitMatrix.getWidth();
        int height = bitMatrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap barsBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        barsBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        if (!displayCode) {
            return barsBitmap;
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height + textAreaHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(barsBitmap, 0, 0, null);
        canvas.drawText(contents, width / 2f, height - paint.getFontMetrics().ascent, paint);
        barsBitmap.recycle();
        return bitmap;
    }
}

/*
 * Copies a bitmap's pixel data, row padding included, into a heap buffer and returns the fraction
 * of its bytes that are zero; a null bitmap gives 0.
 */
package com.quanevel.utils;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

// Ratio of zero bytes in the pixel data of a bitmap
public class BitmapAnalyzer
{

    public static float zeroByteRatio(Bitmap bitmap)
    {
        if (bitmap == null)
            return 0;

        byte[] bytes;
        java.nio.ByteBuffer buffer = ByteBuffer.allocate(bitmap.getHeight() * bitmap.getRowBytes());
        bitmap.copyPixelsToBuffer(buffer);
        bytes = buffer.array();
        int zeroCounter = 0;

        int len = bytes.length;
        for (int i = 0; i < len; i++)
        {
            if (bytes[i] == 0x00)
                zeroCounter++;
        }

        // For example, 200 zero bytes among 800 gives 0.25.
        return (float) zeroCounter / (float) len;
    }
}

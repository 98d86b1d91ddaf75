/*
 * Renders a view into an ARGB_8888 bitmap and writes it as a PNG to the HisnulMuslim folder at the
 * external storage root, the parent of AudioStore's Audio folder.
 */
package com.veltenia.hisnulmuslim.duaviewer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Draws a view into a bitmap and saves it as a PNG beside the audio folder.
 */
class ScreenshotUtil {

    static Bitmap takeScreenshot(View view) {
        // createBitmap rejects a zero size, so a view that is not yet laid out yields a blank 1×1
        // bitmap instead of an exception.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    static File saveBitmap(Bitmap bitmap, String name) {
        File dir = new File(Environment.getExternalStorageDirectory(), "HisnulMuslim");
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // The error is only logged; the same File is returned either way.
            Log.e("Screenshot", "not saved", e);
        }
        return file;
    }
}

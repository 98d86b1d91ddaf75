/*
 * Starts the app through its own launcher intent and checks the first screen by its visible text.
 * collectTexts walks the decor view tree depth-first and gathers non-empty TextView texts,
 * skipping any view that is not VISIBLE along with all its children. The texts are printed and
 * compared with the app name, the tab headers and the category arrays. writePng renders the same
 * tree into a bitmap in native graphics mode and saves it under target.
 */
package com.veltenia.hisnulmuslim;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltenia.hisnulmuslim.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: launches the launcher activity as the launcher intent would, prints the texts on
 * screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherShowsTitleTabsHeaderAndCategories() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms the manifest sends the launcher to MainActivity before the activity is built.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        Settle.settle();

        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        for (String text : texts) {
            System.out.println(text);
        }
        writePng(root, new File("target/screen.png"));

        // containsAll ignores order and duplicates, and extra texts on screen are allowed.
        assertTrue(texts.contains(context.getString(R.string.app_name)));
        assertTrue(texts.containsAll(Arrays.asList(context.getResources().getStringArray(R.array.TabHeaders))));
        assertTrue(texts.containsAll(Arrays.asList(context.getResources().getStringArray(R.array.categories))));
        TextView header = activity.findViewById(R.id.txtcatheader);
        // The header must show one of the CatHeader strings, whichever category is selected.
        assertTrue(Arrays.asList(context.getResources().getStringArray(R.array.CatHeader)).contains(header.getText().toString()));
    }

    private static void collectTexts(View view, List<String> texts) {
        // An INVISIBLE or GONE parent hides its whole subtree, so no texts inside it are
        // collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void writePng(View root, File file) throws Exception {
        // createBitmap throws when width or height is zero, so this relies on setup having laid
        // out the window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value of 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}

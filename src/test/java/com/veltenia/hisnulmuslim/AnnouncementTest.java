/*
 * Robolectric tests of the featured announcement details screen, with native graphics so bitmaps
 * decode for real. Each test builds an Announcement, passes it in the launch intent and reads the
 * screen's views. One test checks the title, time, Markdown-like rendering, thumbnail and link
 * tapping. Another checks how the action button dispatches on its type and URL. A third checks how
 * line breaks in the details are folded. Taps on links are simulated with raw touch events at the
 * pixel where a character is drawn.
 */
package com.veltenia.hisnulmuslim;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.veltenia.hisnulmuslim.activities.MainActivity;
import com.veltenia.hisnulmuslim.notification.FeaturedAnnouncementDetailsActivity;
import com.veltenia.hisnulmuslim.notification.model.Announcement;
import com.veltenia.hisnulmuslim.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnnouncementTest {

    /**
     * The title and publication time are fixed, so the time string asserted below never varies.
     * setup() takes the activity through create, start and resume before it is returned.
     */
    private static FeaturedAnnouncementDetailsActivity open(String details, String thumbnail, String label, String type, String url) {
        Announcement announcement = new Announcement("Ramadan", new GregorianCalendar(2024, Calendar.MARCH, 5).getTime(),
                details, thumbnail, new Announcement.Action(label, type, url));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeaturedAnnouncementDetailsActivity.class)
                .putExtra("KEY_ANNOUNCEMENT", announcement);
        return Robolectric.buildActivity(FeaturedAnnouncementDetailsActivity.class, intent).setup().get();
    }

    /**
     * Turns a character offset into view coordinates. x is the glyph's left edge plus the left
     * padding plus 1 pixel, so the point falls inside the character. y is the middle of its line
     * plus the top padding. A DOWN and an UP 10 ms apart make a complete tap at that point.
     */
    private static void tap(TextView view, int offset) {
        Layout layout = view.getLayout();
        int line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + view.getTotalPaddingLeft() + 1;
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + view.getTotalPaddingTop();
        view.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void showsAnnouncementWithImageAndOpensTappedLinkWithTracking() throws Exception {
        // A 7 by 5 PNG; its width is checked later to prove the image view shows this file and no
        // other image.
        File png = File.createTempFile("thumb", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        FeaturedAnnouncementDetailsActivity activity = open(
                "# News\n**Bold** words and [Read more here](https://example.com/page)", png.toURI().toString(), "", null, null);
        Settle.settle();

        assertEquals("Ramadan", activity.getTitleTextView().getText().toString());
        assertTrue(activity.getTitleTextView().getTypeface().isBold());
        // The expected text shows the format: two-digit day, full month name, a comma, then the
        // year.
        assertEquals("05 March, 2024", activity.getTimeTextView().getText().toString());
        Spanned text = (Spanned) activity.getDetailsTextView().getText();
        // Markers and the link target are dropped from the text, and the heading is followed by a
        // blank line.
        assertEquals("News\n\nBold words and Read more here", text.toString());
        // "News" spans characters 0 to 4. "Bold" then starts at 4 + 2 = 6, after the two newlines,
        // and ends at 10.
        RelativeSizeSpan heading = text.getSpans(0, 4, RelativeSizeSpan.class)[0];
        assertEquals(0, text.getSpanStart(heading));
        assertEquals(4, text.getSpanEnd(heading));
        StyleSpan[] bold = text.getSpans(6, 10, StyleSpan.class);
        assertEquals(6, text.getSpanStart(bold[0]));
        assertEquals(10, text.getSpanEnd(bold[0]));
        assertEquals(7, ((BitmapDrawable) activity.getImageView().getDrawable()).getBitmap().getWidth());

        // The link's colour comes from the linkColor resource, which updateDrawState applies to
        // the paint.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        TextPaint paint = new TextPaint();
        link.updateDrawState(paint);
        assertEquals(activity.getColor(R.color.linkColor), paint.getColor());
        // Tapping one character past the link's start keeps the touch inside the link rather than
        // on its boundary.
        tap(activity.getDetailsTextView(), text.getSpanStart(link) + 1);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // Traced: the source is announcement-featured and the medium is inline. The campaign is
        // the title, Ramadan. The content is the first word of the link text "Read more here",
        // that is "Read".
        assertEquals("https://example.com/page?utm_source=announcement-featured&utm_medium=inline"
                + "&utm_campaign=Ramadan&utm_content=Read", opened.getDataString());
    }

    /**
     * Label "Go" makes the button visible. Every click, whether or not it starts anything, must
     * finish the activity. The result is null when no activity was started.
     */
    private static Intent clickAction(String type, String url) {
        FeaturedAnnouncementDetailsActivity activity = open("Hi", null, "Go", type, url);
        activity.getActionButton().performClick();
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void actionButtonHidesWithoutLabelElseDispatchesAndFinishes() {
        // An empty label hides the button whatever its type and URL.
        assertEquals(View.GONE, open("Hi", null, "", "external", "x").getActionButton().getVisibility());
        assertEquals("https://example.com/x", clickAction("external", "https://example.com/x").getDataString());
        String store = RuntimeEnvironment.getApplication().getString(R.string.app_playstore_link);
        // The internal actions rateus and update both open the app_playstore_link string.
        assertEquals(store, clickAction("internal", "rateus").getDataString());
        assertEquals(store, clickAction("internal", "update").getDataString());
        // An internal URL it does not know starts nothing but still finishes the screen.
        assertNull(clickAction("internal", "nowhere://page"));
        // The app type maps reminder to settings, and preference and searchretry to the main
        // screen, told apart by KEY_CALL_FROM. An unknown type starts nothing.
        assertEquals(SettingsActivity.class.getName(), clickAction("app", "reminder").getComponent().getClassName());
        Intent fav = clickAction("app", "preference");
        assertEquals(MainActivity.class.getName(), fav.getComponent().getClassName());
        assertEquals("fav", fav.getStringExtra("KEY_CALL_FROM"));
        assertEquals("searchfromnotification", clickAction("app", "searchretry").getStringExtra("KEY_CALL_FROM"));
        assertNull(clickAction("other", "reminder"));
    }

    private static String rendered(String details) {
        return open(details, null, "", null, null).getDetailsTextView().getText().toString();
    }

    @Test
    public void detailsSplitIntoLinesAtEachKindOfBreak() {
        // A single CRLF or a lone CR or LF joins the lines with a space, and a trailing break is
        // dropped. A doubled CRLF keeps a paragraph break of two newlines, and empty details stay
        // empty.
        assertEquals("a b", rendered("a\r\nb\n"));
        assertEquals("a b c", rendered("a\rb\nc"));
        assertEquals("a\n\nb", rendered("a\r\n\r\nb"));
        assertEquals("", rendered(""));
    }
}

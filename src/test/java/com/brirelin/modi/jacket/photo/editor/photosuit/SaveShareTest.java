/*
 * Robolectric checks of the path from the editor to the final screen. setUp builds
 * ImageEdit_Activity over a blue 300 by 400 AppUtils.backgroundBitmap. save presses the save icon,
 * requires that Final_Activity is the next screen started and returns its "path" extra.
 * finalScreen builds a Final_Activity from that path, so its share, rate and home buttons are
 * exercised against a real saved file. Reading a started intent removes it from the queue, so each
 * later getNextStartedActivity sees only what a later action started.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.animation.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Saving the picture, the final screen's share, rate and home, and leaving the editor. */
@RunWith(RobolectricTestRunner.class)
public class SaveShareTest {
    /**
     * Rebuilt for each test, so panels and saved files from one test never reach another.
     */
    private ImageEdit_Activity editor;

    @Before
    public void setUp() throws Exception {
        TestContent.start();
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        // The static field is set before the activity is built, which is what gives the editor a
        // picture to compose.
        AppUtils.backgroundBitmap = picture;
        editor = Robolectric.buildActivity(ImageEdit_Activity.class).setup().get();
        TestContent.idle(1);
    }

    /**
     * The Final_Activity intent is taken from the queue here, so callers begin with an empty
     * queue.
     */
    private String save() {
        editor.findViewById(R.id.ic_save).performClick();
        TestContent.idle(1);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(Final_Activity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("path");
    }

    @Test
    public void saveWritesTheComposedPictureAndFinalShowsIt() {
        String path = save();
        File file = new File(path);
        // The picture goes in a folder named after the app_name string, under a name such as
        // IMG_123.jpg.
        assertEquals(editor.getString(R.string.app_name), file.getParentFile().getName());
        assertTrue(file.getName().matches("IMG_\\d+\\.jpg"));
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds, decodeFile reads only the header, filling outMimeType, outWidth
        // and outHeight without decoding any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        assertEquals("image/jpeg", options.outMimeType);
        // The saved size must match mainLayout, the composed view, not the 300 by 400 source
        // bitmap.
        assertEquals(ImageEdit_Activity.mainLayout.getWidth(), options.outWidth);
        assertEquals(ImageEdit_Activity.mainLayout.getHeight(), options.outHeight);

        // A fresh Final_Activity is built from the path alone, so the preview must be loaded from
        // the file on disk.
        Final_Activity result = Robolectric.buildActivity(Final_Activity.class, new Intent().putExtra("path", path)).setup().get();
        assertNotNull(result.previewImage.getDrawable());
    }

    private Final_Activity finalScreen() {
        return Robolectric.buildActivity(Final_Activity.class, new Intent().putExtra("path", save())).setup().get();
    }

    @Test
    public void shareSendsAContentUriOfTheFile() {
        Final_Activity result = finalScreen();
        result.findViewById(R.id.ic_share).performClick();
        Intent chooser = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content URI whose authority equals the package name, not a file
        // URI.
        assertEquals("content", stream.getScheme());
        assertEquals(result.getPackageName(), stream.getAuthority());
    }

    @Test
    public void rateOpensTheStoreOrElseTheWebPage() {
        Final_Activity result = finalScreen();
        result.findViewById(R.id.ic_rate).performClick();
        assertEquals("market://details?id=" + result.getPackageName(),
                shadowOf(result).getNextStartedActivity().getData().toString());

        // no store app: the web page
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + result.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // The browser is registered by resolve info, by component and by an https VIEW filter with
        // the default category, so the https details URL resolves to it.
        shadowOf(result.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(result.getPackageManager()).addActivityIfNotPresent(new ComponentName("browser", "Browser"));
        shadowOf(result.getPackageManager()).addIntentFilterForActivity(new ComponentName("browser", "Browser"),
                new android.content.IntentFilter(Intent.ACTION_VIEW) {{ addDataScheme("https"); addCategory(Intent.CATEGORY_DEFAULT); }});
        result.findViewById(R.id.ic_rate).performClick();
        assertEquals(web.getData(), shadowOf(result).getNextStartedActivity().getData());
    }

    @Test
    public void homeReturnsToThePhotoScreenAndBackStaysOnFinal() {
        Final_Activity result = finalScreen();
        // Back on the final screen starts no other screen.
        result.onBackPressed();
        assertNull(shadowOf(result).getNextStartedActivity());
        // Home is the only way shown here back to SelectImage_Activity.
        result.findViewById(R.id.ic_home).performClick();
        TestContent.idle(1);
        assertEquals(SelectImage_Activity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backClosesTheOpenPanelThenLeavesTheEditorOnce() {
        editor.findViewById(R.id.ic_filter).performClick();
        TestContent.idle(1);
        // The filter icon opens filterPanelContainer, so the first back press has a panel to
        // close.
        assertEquals(View.VISIBLE, editor.filterPanelContainer.getVisibility());
        editor.onBackPressed();
        TestContent.idle(2);
        // The first back press only hides the panel; the activity stays open.
        assertEquals(View.GONE, editor.filterPanelContainer.getVisibility());
        assertTrue(!editor.isFinishing());

        editor.onBackPressed();
        TestContent.idle(2);
        // The second back press finishes the editor.
        assertTrue(editor.isFinishing());
        // the exit ran once: one loading dialog, and no other screen
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}

/*
 * Robolectric checks of how SelectImage_Activity gets a photo and of the permission screen it
 * opens when permissions are missing. grantedScreen grants the three permissions, builds the
 * activity and clears every start it made, so each test sees only what its own steps start. Picks
 * and camera shots go straight to onActivityResult, with request code 1 for the gallery and 0 for
 * the camera. A success must leave an upright AppUtils.frameBitmap, start FreeCrop_Activity and
 * finish the screen. deniedOnce builds the screen without grants, follows it into
 * PermissionsActivity and answers that screen's system request with three denials.
 */
package com.brirelin.modi.jacket.photo.editor.photosuit;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.animation.AppUtils;
import com.brirelin.modi.jacket.photo.editor.photosuit.Permission.PermissionsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a photo: gallery, camera, and the permission flow. */
@RunWith(RobolectricTestRunner.class)
public class SelectImageTest {
    /**
     * The same three permissions that deniedOnce expects the permission screen to request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        TestContent.start();
        // frameBitmap is static and outlives each test, so it is cleared before the assertNull in
        // the unreadable-pick test.
        AppUtils.frameBitmap = null;
    }

    private SelectImage_Activity grantedScreen() {
        shadowOf(app).grantPermissions(PERMISSIONS);
        SelectImage_Activity activity = Robolectric.buildActivity(SelectImage_Activity.class).setup().get();
        TestContent.idle(1);
        // Starts made while the activity was being built are cleared, so the next intent read is
        // one the test caused.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /**
     * The pixels are always 300 wide and 150 high, and only the EXIF tag varies. A loader that
     * honours ROTATE_90 returns a 150 by 300 bitmap, so height greater than width shows the
     * rotation was applied. With NORMAL the bitmap stays 300 by 150.
     */
    private static File jpeg(File file, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // saveAttributes rewrites the tag into the file that compress already wrote.
        exif.saveAttributes();
        return file;
    }

    /**
     * Requires both that FreeCrop_Activity was started and that this screen finishes, so pressing
     * back cannot return to it.
     */
    private static void assertOpensFreeCrop(Activity activity) {
        TestContent.idle(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FreeCrop_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void galleryPhotosEndInFreeCropUpright() throws Exception {
        SelectImage_Activity activity = grantedScreen();
        activity.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery pick must target the external images content URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());

        File tagged = jpeg(new File(app.getCacheDir(), "tagged.jpg"), ExifInterface.ORIENTATION_ROTATE_90);
        // A file URI with request code 1 stands for a gallery result; the rotated file must come
        // back taller than wide.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(tagged)));
        assertTrue(AppUtils.frameBitmap.getHeight() > AppUtils.frameBitmap.getWidth());
        assertOpensFreeCrop(activity);

        // The previous screen has finished, so a new one is built for the upright case.
        activity = grantedScreen();
        File upright = jpeg(new File(app.getCacheDir(), "upright.jpg"), ExifInterface.ORIENTATION_NORMAL);
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(upright)));
        assertTrue(AppUtils.frameBitmap.getWidth() > AppUtils.frameBitmap.getHeight());
        assertOpensFreeCrop(activity);
    }

    @Test
    public void cameraShotEndsInFreeCropUpright() throws Exception {
        // Both storage states must give a content output URI and the same result.
        for (String state : new String[]{Environment.MEDIA_MOUNTED, Environment.MEDIA_REMOVED}) {
            ShadowEnvironment.setExternalStorageState(state);
            SelectImage_Activity activity = grantedScreen();
            activity.findViewById(R.id.btn_camera).performClick();
            Intent capture = shadowOf(activity).getNextStartedActivity();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            assertEquals("content", output.getScheme());

            // With no camera app present, the shot is written straight to tempDir/temp.jpg, where
            // the capture result is expected to be found.
            jpeg(new File(activity.tempDir, "temp.jpg"), ExifInterface.ORIENTATION_ROTATE_90);
            // The data intent is null, so the picture can only come from the temp file.
            activity.onActivityResult(0, Activity.RESULT_OK, null);
            assertTrue(AppUtils.frameBitmap.getHeight() > AppUtils.frameBitmap.getWidth());
            // The temp file must be gone once it has been loaded.
            assertFalse(new File(activity.tempDir, "temp.jpg").exists());
            assertOpensFreeCrop(activity);
        }
    }

    /** The gallery's provider: the picked image's _data column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the path
         * before the result arrives.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void unreadablePickSaysSoAndLeavesNoCursorToRequery() throws Exception {
        Robolectric.setupContentProvider(Gallery.class, "gallery.test");
        File notAnImage = new File(app.getCacheDir(), "note.jpg");
        // A file named .jpg that holds plain text, so decoding must fail.
        Files.write(notAnImage.toPath(), "not a picture".getBytes());
        Gallery.path = notAnImage.getAbsolutePath();
        SelectImage_Activity activity = grantedScreen();
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery.test/images/1")));
        // A failed decode shows this toast and leaves frameBitmap null, so the screen does not
        // move on.
        assertEquals("Unable to open this image", ShadowToast.getTextOfLatestToast());
        assertNull(AppUtils.frameBitmap);

        // the cursor was closed by hand, so the screen must not hold it to requery on a restart
        assertTrue(shadowOf(activity).getManagedCursors().isEmpty());
    }

    @Test
    public void cancelledPickStaysOnThisScreen() {
        SelectImage_Activity activity = grantedScreen();
        // A cancelled pick carries no data; the screen must neither start anything nor finish.
        activity.onActivityResult(1, Activity.RESULT_CANCELED, null);
        TestContent.idle(1);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void allPermissionsGrantedShowNoDialog() {
        SelectImage_Activity activity = grantedScreen();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * mayAskAgain is given to setShouldShowRequestPermissionRationale for each permission: true is
     * a first denial, false is a denial the system will not ask about again. Robolectric records
     * requestPermissions as a started-for-result intent whose permission names sit in
     * EXTRA_REQUEST_PERMISSIONS_NAMES, which is why the request is read from there and answered
     * with receiveResult. The answer sends back the same names with three PERMISSION_DENIED codes.
     */
    private PermissionsActivity deniedOnce(boolean mayAskAgain) {
        // No permissions are granted here, so the screen's first start must be
        // PermissionsActivity.
        SelectImage_Activity activity = Robolectric.buildActivity(SelectImage_Activity.class).setup().get();
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionsActivity.class.getName(), request.getComponent().getClassName());
        PermissionsActivity permissions = Robolectric.buildActivity(PermissionsActivity.class, request).setup().get();
        Intent asking = shadowOf(permissions).getNextStartedActivityForResult().intent;
        String[] asked = asking.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        assertEquals(3, asked.length);
        for (String permission : asked) {
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permission, mayAskAgain);
        }
        // the system's answer: all three denied
        shadowOf(permissions).receiveResult(asking, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED,
                        PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED}));
        return permissions;
    }

    @Test
    public void firstDenialOffersToAskAgain() {
        PermissionsActivity permissions = deniedOnce(true);
        // The system request already read is cleared, so the next for-result start is the one the
        // dialog causes.
        shadowOf(permissions).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestContent.idle(0);
        // After a first denial, the positive button asks again under request code 6937 and the
        // permission screen stays open.
        assertEquals(6937, shadowOf(permissions).getNextStartedActivityForResult().requestCode);
        assertFalse(permissions.isFinishing());
    }

    @Test
    public void permanentDenialOffersSettingsAndCancelDenies() {
        PermissionsActivity permissions = deniedOnce(false);
        shadowOf(permissions).clearNextStartedActivities();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestContent.idle(0);
        // After a permanent denial, the positive button opens the app's details page in system
        // settings instead.
        Intent settings = shadowOf(permissions).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());

        // A fresh denial, because the previous dialog has already been answered.
        permissions = deniedOnce(false);
        // Cancelling the dialog counts as a denial and finishes the permission screen.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        TestContent.idle(0);
        assertTrue(permissions.isFinishing());
    }
}

/*
 * Runs the three fetch tasks against a local ContentServer that serves stubs/content. It then
 * reads the FRAMES, BACKGROUND and STICKERS tables straight from the database to check what was
 * stored. pointAt writes static base URLs into AppUtils that the tasks read, so it must be called
 * before launch. A second HttpServer, which answers every request with a fixed status and body,
 * checks that bad responses leave the tables unchanged.
 */
package app.media.sync;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.animation.AppUtils;
import app.database.StickerDatabase;
import contentserver.ContentServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The suit, background and sticker lists from the server, and their images kept in the rows. */
@RunWith(RobolectricTestRunner.class)
public class ContentSyncTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private HttpServer faultyServer;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, and url() reports the address that was
        // actually bound.
        server = ContentServer.start(new File("stubs/content"), 0);
        // Background work of each AsyncTask runs on the calling thread, so execute() has finished
        // its fetch when it returns, and only the main-thread callbacks remain queued.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.stop();
        // Only tests that call serveFaulty create this server, so it can be null here.
        if (faultyServer != null) {
            faultyServer.stop(0);
        }
    }

    private void pointAt(String base) {
        AppUtils.suitBaseUrl = base + ContentServer.SUIT_PATH;
        AppUtils.stickerBaseUrl = base + ContentServer.STICKER_PATH;
    }

    private void launch() {
        new FrameFetchTask(context).execute();
        new BackgroundFetchTask(context).execute();
        new StickerFetchTask(context).execute();
        // Idling the main looper runs the queued completion steps, which are where the rows get
        // written.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each row as {url, image, flag}. */
    private List<String[]> rows(String table) {
        List<String[]> rows = new ArrayList<>();
        // Column 0 is skipped. Columns 1 to 3 are read in that order as url, image and flag.
        Cursor cursor = new StickerDatabase(context).getReadableDatabase().rawQuery("SELECT * FROM " + table, null);
        while (cursor.moveToNext()) {
            rows.add(new String[]{cursor.getString(1), cursor.getString(2), cursor.getString(3)});
        }
        cursor.close();
        return rows;
    }

    private static void assertImagesKept(List<String[]> rows, String folder) {
        assertEquals(2, rows.size());
        for (String[] row : rows) {
            // Every stored row must carry flag "1" and an image.
            assertEquals("1", row[2]);
            // The served file is found by everything after the last '/' of the stored URL, inside
            // the named stubs folder.
            Bitmap served = BitmapFactory.decodeFile("stubs/content/" + folder + "/" + row[0].substring(row[0].lastIndexOf('/') + 1));
            // sameAs compares pixels, so the Base64 image kept in the row must decode to exactly
            // the served picture. The URL is given as the failure message.
            assertTrue(row[0], served.sameAs(AppUtils.decodeBase64Bitmap(row[1])));
        }
    }

    @Test
    public void launchesFillTablesOnceAndKeepServedImages() {
        pointAt(server.url());
        launch();
        // A second launch must add nothing: the two-row counts below fail if it duplicates rows.
        launch();

        assertImagesKept(rows("STICKERS"), "sticker");
        assertImagesKept(rows("FRAMES"), "suits");
        List<String[]> backgrounds = rows("BACKGROUND");
        assertEquals(2, backgrounds.size());
        assertTrue(backgrounds.get(0)[0].startsWith(server.url() + "/backgrounds/"));
        // the lists read the image as first and the URL as second
        assertEquals(rows("FRAMES").get(0)[0], new StickerDatabase(context).getFrames().get(0).second);
        assertEquals(rows("FRAMES").get(0)[1], new StickerDatabase(context).getFrames().get(0).first);
    }

    private void serveFaulty(int status, String body) throws Exception {
        // Binds to loopback on a free port with the default backlog.
        faultyServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same status and body, so all three list requests see the same
        // answer.
        faultyServer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        faultyServer.start();
        // The bound port is read back, because port 0 was requested.
        pointAt("http://127.0.0.1:" + faultyServer.getAddress().getPort());
    }

    @Test
    public void listWithoutItsKeyLeavesTablesAsTheyWere() throws Exception {
        pointAt(server.url());
        launch();
        // The status is 200 but the JSON lacks every expected list key, so the two rows per table
        // from the first launch must remain.
        serveFaulty(200, "{\"other\":[\"http://127.0.0.1/x.png\"]}");
        launch();

        assertEquals(2, rows("FRAMES").size());
        assertEquals(2, rows("BACKGROUND").size());
        assertEquals(2, rows("STICKERS").size());
    }

    @Test
    public void serverErrorLeavesTablesAsTheyWere() throws Exception {
        // The body holds all three keys, but under status 500 nothing may be stored. No earlier
        // launch ran, so the tables must stay empty.
        serveFaulty(500, "{\"suits\":[\"a\"],\"backgrounds\":[\"b\"],\"sticker\":[\"c\"]}");
        launch();

        assertTrue(rows("FRAMES").isEmpty());
        assertTrue(rows("BACKGROUND").isEmpty());
        assertTrue(rows("STICKERS").isEmpty());
    }
}

/*
 * Exercises photo upload, from a page's bridge call through to the file name handed back to the
 * page. choose makes the bridge call with a size of 300 by 200 and the "avatar" prefix, picks
 * album or camera in the dialog, and returns the activity request this starts. The test then plays
 * that app by writing a PNG and delivering the result. showChoosePic goes through a crop request
 * that crop answers, while showChoosePicUpload sends a scaled image directly. uploaded waits for
 * the page's getfilename call, and the stored file under TestSupport.uploads is compared with what
 * was written.
 */
package com.other.chinalao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.webkit.WebView;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import javax.imageio.ImageIO;

import jobsite.Backend;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** Photo upload, from the "上传图片" dialog to the name the page is given. */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    /**
     * Started before each test and stopped after it, so every test uploads into a fresh temporary
     * folder.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = TestSupport.backend();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // FileProvider keeps its roots in a static cache; each test has its own external cache dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void tearDown() {
        TestSupport.noBackend(backend);
    }

    /** Writes a real PNG of the given size. */
    static File png(File file, int width, int height) throws Exception {
        // Parent folders are created first because ImageIO cannot write into a folder that does
        // not exist.
        file.getParentFile().mkdirs();
        // A blank RGB image is enough, since only sizes and bytes are checked.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** Calls the bridge method, chooses an item of the "上传图片" dialog and returns the request it starts. */
    static ShadowActivity.IntentForResult choose(Activity page, String method, int item) throws Exception {
        // 300 and 200 come back as the crop's outputX and aspectY, and "avatar" comes back as the
        // start of the uploaded name.
        BridgeTest.callFromBridgeThread(page, method, 300, 200, "avatar");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("上传图片", shadowOf(dialog).getTitle());
        // Item 0 is the album (ACTION_PICK) and item 1 the camera (ACTION_IMAGE_CAPTURE), as the
        // tests assert.
        shadowOf(dialog).clickOnItem(item);
        return shadowOf(page).getNextStartedActivityForResult();
    }

    /**
     * The last getfilename url seen. Every call of uploaded shares it, so a second upload in one
     * test waits for a different url.
     */
    private static String lastUploaded;

    /** Waits for the page to be given the name of a new upload. */
    static String uploaded(Activity page) throws Exception {
        WebView web = NavigationTest.web(page);
        // The url must be a getfilename call and differ from the last one, or the previous
        // upload's url would be taken for the new one.
        TestSupport.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:getfilename(")
                && !shadowOf(web).getLastLoadedUrl().equals(lastUploaded));
        lastUploaded = shadowOf(web).getLastLoadedUrl();
        // The argument text is wrapped in brackets and parsed as a JSON array, which undoes its
        // quoting and escapes. For a url ending in ("it's.png"), this yields it's.png.
        return new JSONArray("[" + lastUploaded.substring("javascript:getfilename(".length(), lastUploaded.length() - 1) + "]").getString(0);
    }

    /** Plays the crop app: writes the cropped image where asked and returns the result. */
    static byte[] crop(Activity page, ShadowActivity.IntentForResult crop) throws Exception {
        // Checks that the crop request carries the size choose asked for before answering it.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(300, crop.intent.getIntExtra("outputX", 0));
        assertEquals(200, crop.intent.getIntExtra("aspectY", 0));
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 300 by 200 PNG at the path the crop request named as its output, and keeps its
        // bytes.
        byte[] cropped = Files.readAllBytes(png(new File(out.getPath()), 300, 200).toPath());
        // No data intent is sent, so the app has to read the file it named in EXTRA_OUTPUT.
        shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, null);
        return cropped;
    }

    @Test
    public void albumPhotoIsCroppedAndPostedFromMainPage() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.IntentForResult pick = choose(main, "showChoosePic", 0);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The album returns an 800 by 600 image, which is larger than the crop size.
        Uri picked = Uri.fromFile(png(new File(main.getCacheDir(), "album.png"), 800, 600));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        // The picked uri is passed on to the crop request unchanged.
        assertEquals(picked, crop.intent.getData());
        byte[] cropped = crop(main, crop);
        String name = uploaded(main);
        assertTrue(name.startsWith("avatar/"));
        // The stored upload holds exactly the cropped bytes, so the cropped file is sent as
        // written.
        assertArrayEquals(cropped, Files.readAllBytes(new File(TestSupport.uploads, name).toPath()));
    }

    @Test
    public void cameraPhotoIsCroppedAndPostedFromInfoPage() throws Exception {
        InfoActivity info = NavigationTest.info("/android_asset/index.html");
        ShadowActivity.IntentForResult capture = choose(info, "showChoosePic", 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri shot = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a FileProvider uri under the app's authority, and that is why setUp
        // clears FileProvider's cache.
        assertEquals("com.chinalao.fileprovider", shot.getAuthority());
        // The photo is written as output.png in the external cache dir before the result is
        // delivered with no data.
        png(new File(info.getExternalCacheDir(), "output.png"), 640, 480);
        shadowOf(info).receiveResult(capture.intent, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The crop request gets the same provider uri the camera was given.
        assertEquals(shot, crop.intent.getData());
        byte[] cropped = crop(info, crop);
        assertArrayEquals(cropped, Files.readAllBytes(new File(TestSupport.uploads, uploaded(info)).toPath()));
    }

    @Test
    public void uploadPathsSendTheScaledImageAsBase64() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // showChoosePicUpload skips cropping, so the pick result leads straight to an upload.
        ShadowActivity.IntentForResult pick = choose(main, "showChoosePicUpload", 0);
        Uri picked = Uri.fromFile(png(new File(main.getCacheDir(), "card.png"), 900, 600));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        BufferedImage sent = ImageIO.read(new File(TestSupport.uploads, uploaded(main)));
        // 900 by 600 is divided by 3 to give 300 by 200.
        assertEquals(300, sent.getWidth());
        assertEquals(200, sent.getHeight());

        ShadowActivity.IntentForResult capture = choose(main, "showChoosePicUpload", 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // This camera path reads output1.png, a different name from the output.png that
        // showChoosePic uses.
        png(new File(main.getExternalCacheDir(), "output1.png"), 640, 480);
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // 640 by 480 is also brought to a width of 300; only the width is checked.
        assertEquals(300, ImageIO.read(new File(TestSupport.uploads, uploaded(main))).getWidth());

        pick = choose(main, "showChoosePicUpload", 0);
        // A result with no data uri ends in the "uri null" toast instead of an upload.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        assertEquals("uri null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repliesWithQuotesReachThePageAsText() throws Exception {
        MockWebServer server = TestSupport.mockServer();
        // Every request gets an answer based on its request line, so calls other than uploads get
        // an empty JSON object.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String line = request.getRequestLine();
                // base64 is tested first, so a request line containing both words gets the .jpg
                // reply.
                return new MockResponse().setBody(line.contains("base64") ? "it's.jpg" : line.contains("upload") ? "it's.png" : "{}");
            }
        });
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.IntentForResult pick = choose(main, "showChoosePicUpload", 0);
        Uri picked = Uri.fromFile(png(new File(main.getCacheDir(), "card.png"), 900, 600));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The apostrophe in the server's reply reaches the page intact as text.
        assertEquals("it's.jpg", uploaded(main));

        InfoActivity info = NavigationTest.info("/android_asset/index.html");
        pick = choose(info, "showChoosePic", 0);
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The cropped path's request line contains "upload" but not "base64", so it gets the .png
        // reply.
        crop(info, shadowOf(info).getNextStartedActivityForResult());
        assertEquals("it's.png", uploaded(info));
        server.shutdown();
    }
}

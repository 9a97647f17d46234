/*
 * Helpers the activity tests share: starting the app through its launcher intent, a local HTTP
 * server that answers at the server_url setting from files under stubs/server, polling and looper
 * idling for work that finishes later, permission answers, and a host with two shadow cameras, a
 * JPEG-delivering camera shadow and a media player that records which sound asset it was given.
 * Most helpers read Robolectric's queue of started activities, so calls must follow the order in
 * which the app starts things: nextStarted and openNext take the next intent off that queue, and
 * answerPermissions consumes the permission request. Statics such as played, PictureCamera.jpeg
 * and the storage paths outlive a test, so setUpHost and useFreshStorage reset them.
 */
package com.fenvovan.backcameraselfie.activities;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenvovan.backcameraselfie.R;
import com.fenvovan.backcameraselfie.utils.AdUtils;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the stand-in server, the host's camera and player, and the way from one
 * screen to the next.
 */
final class TestSupport {

    /**
     * Order matters: answerPermissions pairs each result with the name at the same index, so the
     * first result is always for CAMERA.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The sound assets the player was given, in order. */
    static final List<String> played = new ArrayList<>();

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Serves stubs/server at the server_url setting, with other bodies for the given paths.
     */
    static HttpServer serveStubs(Map<String, String> replaced) throws IOException {
        // Host and port come from the server_url resource, so the app's requests reach this
        // server; the scheme and path of that URL are not used.
        URL url = new URL(app().getString(R.string.server_url));
        HttpServer server = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The request path maps onto the stubs/server folder, so /store/x.json reads
            // stubs/server/store/x.json.
            File file = new File("stubs/server" + path);
            // A replaced path wins over a file; when neither applies the body is null, which is
            // answered as 404.
            byte[] body = replaced.containsKey(path) ? replaced.get(path).getBytes(UTF_8)
                    : file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            // Length -1 means no body at all, as the 404 needs; otherwise the exact length is
            // declared before the bytes are written.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        return server;
    }

    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 250 rounds of 20 ms sleeps, about five seconds, each running the main looper's
        // pending tasks so that callbacks posted from other threads run; the final assert fails
        // the test if the condition never held.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    static void idleFor(long millis) {
        // Advances the main looper's clock by the given time, running every task that falls due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static void grantPermissions() {
        // Granted on the application, so permission checks from any activity see them.
        shadowOf(app()).grantPermissions(PERMISSIONS);
    }

    /** Answers the activity's permission request as the system does, with these results. */
    static void answerPermissions(Activity activity, int... results) {
        // Peeked, not taken, so receiveResult can match the answer to the request the activity
        // made.
        Intent request = shadowOf(activity).peekNextStartedActivityForResult().intent;
        // RESULT_OK with the names and int results the system puts in its answer; the results must
        // be in PERMISSIONS order.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, PERMISSIONS)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        // Drops the answered request from the queue, so the next peek sees a later request.
        shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Launches the manifest's launcher activity, as the launcher does. */
    static ActivityController<MainActivity> startApp() {
        // Asserts the manifest's launcher is MainActivity, then builds it with the launch intent
        // through setup.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, launch).setup();
    }

    static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** Opens the screen that the given activity started last. */
    static <T extends Activity> ActivityController<T> openNext(Activity from, Class<T> screen) {
        // Takes the next started intent off the queue, so an earlier start not yet consumed makes
        // this fail.
        Intent next = nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    static void click(Activity activity, int id) {
        // performClick returns false when the view has no click listener, so a dead button fails
        // here; the idle then runs whatever the click posted.
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A back and a front camera whose pictures are the given bitmap, and a player that notes the
     * asset it is given.
     */
    static void setUpHost(Bitmap picture) {
        // Camera ids 0 and 1, each facing equal to its id, so 0 is CAMERA_FACING_BACK and 1 is
        // CAMERA_FACING_FRONT.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
            // Each camera is opened only to set its supported flash modes, then released.
            Camera camera = Camera.open(id);
            shadowOf(camera.getParameters()).setSupportedFlashModes("on", "off", "auto");
            camera.release();
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 100 keeps the JPEG close to the bitmap's colours.
        picture.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        PictureCamera.jpeg = jpeg.toByteArray();
        played.clear();
        // Asset descriptors become data sources keyed by their start offset, so the sounds can be
        // told apart by where each sits among the assets.
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // Each source is compared with the key of every known sound asset and a match is
            // appended to played; a source that matches none is not recorded.
            for (String name : new String[]{"left.mp3", "right.wav", "up.wav", "down.wav", "stop.wav", "capture.mp3"}) {
                try (AssetFileDescriptor asset = app().getAssets().openFd(name)) {
                    if (source.equals(DataSource.toDataSource("offset " + asset.getStartOffset()))) {
                        played.add(name);
                    }
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            }
            // Every source reports a 300 ms duration and no preparation delay.
            return new ShadowMediaPlayer.MediaInfo(300, 0);
        });
    }

    static Bitmap picture(int color) {
        // 64 by 48 pixels, all one colour.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Opens the camera screen from home, with permissions granted, and makes its surface. */
    static ActivityController<CameraActivity> openCamera() {
        // Not back from a save screen: a save screen that an earlier test closed leaves it set.
        SaveImageActivity.isFinished = false;
        // Granting first lets the camera tile start the camera at once instead of asking.
        grantPermissions();
        setUpHost(picture(Color.RED));
        MainActivity home = startApp().get();
        click(home, R.id.rlCameraClick);
        ActivityController<CameraActivity> camera = openNext(home, CameraActivity.class);
        SurfaceView preview = camera.get().findViewById(R.id.preview);
        // Each callback registered on the preview's holder gets surfaceCreated by hand, and the
        // idle afterwards runs whatever those callbacks posted.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idle();
        return camera;
    }

    static Camera camera(CameraActivity activity) {
        // Reads private fields by name, the activity's cameraSource and then that object's camera,
        // so renaming either breaks this.
        return ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "cameraSource"), "camera");
    }

    /** A preview frame (NV21, 640 by 480) that is dark but for a bright box. */
    static byte[] frame(int left, int top, int right, int bottom) {
        // NV21 holds a full luminance plane of width times height bytes followed by half as much
        // chroma: 640 * 480 * 3 / 2 = 460800 bytes. Only luminance inside the box becomes 255; the
        // box must lie within 640 by 480, with right and bottom exclusive.
        byte[] frame = new byte[640 * 480 * 3 / 2];
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                frame[y * 640 + x] = (byte) 255;
            }
        }
        return frame;
    }

    static void showFrame(CameraActivity activity, byte[] frame) {
        // Sends the frame through the preview callback the app set on its camera, then runs what
        // that callback posted.
        shadowOf(camera(activity)).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host's camera, delivering the picture the test set as its JPEG. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {

        /** Null holds the picture back, as a camera still taking it. */
        static byte[] jpeg;

        /**
         * The shutter callback always fires; the JPEG callback gets the same array each time, and
         * only while one is set; the raw callback is never called.
         */
        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpegCallback) {
            shutter.onShutter();
            if (jpeg != null) {
                jpegCallback.onPictureTaken(jpeg, null);
            }
        }
    }

    /**
     * Points the statics that keep storage paths (the image folder, FileProvider's roots), made in
     * the first test that used them, at this test's storage, and empties the image folder.
     */
    static void useFreshStorage() {
        // Keeps only the folder's name and roots it under this test's external storage.
        AdUtils.imageDirectory = new File(Environment.getExternalStorageDirectory(), AdUtils.imageDirectory.getName());
        // Clearing FileProvider's cache of path strategies makes it build its roots again against
        // the current storage.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        File[] files = AdUtils.imageDirectory.listFiles();
        // listFiles gives null when the folder does not exist yet.
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}

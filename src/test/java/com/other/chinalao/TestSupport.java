package com.other.chinalao;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import jobsite.Backend;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The backend stand-in behind the JVM's proxy settings, and waiting on the app's background calls. */
public class TestSupport {
    /** The upload folder of the last backend started. */
    public static File uploads;

    /** Starts the backend with its data file, changed by the given key/value pairs, and routes the app to it. */
    public static Backend backend(String... changes) throws IOException {
        Properties data = Backend.load(new File("stubs/jobsite/data.properties"));
        for (int i = 0; i < changes.length; i += 2) {
            data.setProperty(changes[i], changes[i + 1]);
        }
        uploads = Files.createTempDirectory("uploads").toFile();
        Backend backend = new Backend(0, data, uploads);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        return backend;
    }

    /** Starts a MockWebServer answering with the given bodies in turn, and routes the app to it. */
    public static MockWebServer mockServer(String... bodies) throws IOException {
        MockWebServer server = new MockWebServer();
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    /** Points the app's requests at a closed port again. */
    public static void noBackend(Backend backend) {
        System.setProperty("http.proxyPort", "9");
        if (backend != null) {
            backend.stop();
        }
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("condition not met in 10 s");
    }
}

/*
 * Base for tests that talk to a local HTTP backend. Before each test it starts BackendServer on
 * port 0, so the system picks a free port, and passes that port to Appin.setServer so every
 * derived URL follows it. It also marks external storage as mounted. After each test it resets the
 * AsyncTask executor and then stops the server.
 */
package belrozo.diwalivideostatus.diwali.video.status.maker;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.BackendServer;

/**
 * Starts the backend stand-in on a free port over a temporary folder and points the app at it.
 * AsyncTasks run inline.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

    @Rule
    public TemporaryFolder serverFolder = new TemporaryFolder();
    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0, serverFolder.getRoot());
        // The trailing slash is needed because setServer appends "files/", "videolist",
        // "imagelist" and "api/" directly.
        Appin.setServer("http://localhost:" + server.getAddress().getPort() + "/");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        // The executor is reset so the inline runner does not carry over into later tests.
        ShadowPausedAsyncTask.reset();
        server.stop(0);
    }

    protected static File write(File folder, String name, String content) throws Exception {
        File file = new File(folder, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    /**
     * Runs the main looper until the condition holds, while background threads do their part.
     */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 250 rounds of 20 ms, about five seconds, before the final assert fails the test.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

package com.renvatia.news;

import android.os.Looper;

import com.renvatia.news.common.BitmapConstant;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.db.DBOpenhelper;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Starts the news server stand-in (stubs/server/server.py) once for the tests and the launcher; waits for replies. */
public final class NewsServer {
    static final int PORT = Integer.getInteger("news.port", 8765);
    /** The server's output: the codes it "sends" by SMS are read from here, as a person reads the message. */
    static final File LOG = new File("target/news-server-" + PORT + ".log");

    /** Starts the server if it is not up, and gives the test a fresh process's static state (as a new install has). */
    public static synchronized void start() throws Exception {
        DBHelper.Instance = null;
        Field helper = DBOpenhelper.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        helper.set(null, null);
        BitmapConstant.bmpList = new ArrayList<>();
        if (open()) return;
        final Process p = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(PORT))
                .redirectErrorStream(true).redirectOutput(LOG).start();
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        for (int i = 0; i < 100 && !open(); i++) Thread.sleep(100);
    }

    /** The last code that the server sent to this phone number. */
    public static String smsCode(String phone) throws Exception {
        String code = null;
        for (String line : Files.readAllLines(LOG.toPath(), StandardCharsets.UTF_8)) {
            if (line.startsWith("SMS to " + phone + ": ")) code = line.substring(line.lastIndexOf(' ') + 1).trim();
        }
        return code;
    }

    private static boolean open() {
        try (Socket s = new Socket("localhost", PORT)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Runs the main looper until the condition holds (background requests post their results to it). */
    public static boolean await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) return true;
            Thread.sleep(50);
        }
        return false;
    }
}

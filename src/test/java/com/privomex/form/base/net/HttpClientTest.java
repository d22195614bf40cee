package com.privomex.form.base.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Call;

/** N1: HttpClient downloads a file into the cache directory and reports its progress. */
@RunWith(RobolectricTestRunner.class)
public class HttpClientTest {
    private HttpServer server;
    private final AtomicInteger hits = new AtomicInteger();
    private final byte[] video = new byte[100_000];

    @Before
    public void startServer() throws Exception {
        for (int i = 0; i < video.length; i++) video[i] = (byte) (i * 31);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            byte[] body = ex.getRequestURI().getPath().equals("/missing") ? new byte[0] : video;
            ex.sendResponseHeaders(body.length == 0 ? 404 : 200, body.length == 0 ? -1 : body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static class Recorder extends DownloadCallback {
        final CountDownLatch done = new CountDownLatch(1);
        final AtomicLong lastRead = new AtomicLong(), total = new AtomicLong();
        volatile boolean finished;
        volatile String path, error;

        @Override protected void reportProgress(long totalBytes, long remainingBytes, boolean d) {
            lastRead.set(totalBytes);
            total.set(remainingBytes);
            if (d) finished = true;
        }
        @Override protected void onSuccess(String filePath) { path = filePath; done.countDown(); }
        @Override protected void onStart(Call call) { }
        @Override protected void onError(String errMsg) { error = errMsg; done.countDown(); }
    }

    @Test
    public void downloadWritesFileAndReportsProgress() throws Exception {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip-" + System.nanoTime() + ".mp4";
        Recorder first = new Recorder();
        HttpClient.getInstance().download(url, first);
        assertTrue(first.done.await(20, TimeUnit.SECONDS));
        assertNull(first.error);
        assertArrayEquals(video, Files.readAllBytes(new File(first.path).toPath()));
        assertEquals(video.length, first.lastRead.get());
        assertEquals(video.length, first.total.get());
        assertTrue(first.finished);

        // the same url again: the file already exists and is handed back as it is
        Recorder second = new Recorder();
        HttpClient.getInstance().download(url, second);
        assertTrue(second.done.await(20, TimeUnit.SECONDS));
        assertEquals(first.path, second.path);
    }

    @Test
    public void unreachableHostReportsError() throws Exception {
        int port = server.getAddress().getPort();
        server.stop(0);
        Recorder r = new Recorder();
        HttpClient.getInstance().download("http://127.0.0.1:" + port + "/gone.mp4", r);
        assertTrue(r.done.await(20, TimeUnit.SECONDS));
        assertNull(r.path);
        assertTrue(r.error != null);
    }
}

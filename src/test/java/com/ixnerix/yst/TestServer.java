/*
 * Starts an HTTP server on a free local port and points the app's API base at it. It answers every
 * path with the body last set through answer, and records the path, raw query and body of the
 * latest request for tests to assert on.
 */
package com.ixnerix.yst;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.robolectric.RuntimeEnvironment;

/** A local HTTP server for the request-layer tests: answers every request with one set body. */
public class TestServer {
    private final HttpServer server;
    private volatile String answer = "{}";
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile;
     * lastQuery holds the text null when a request has no query.
     */
    public volatile String lastPath, lastQuery, lastBody;

    private TestServer(HttpServer server) {
        this.server = server;
    }

    public static TestServer start() throws Exception {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        final TestServer s = new TestServer(http);
        http.createContext("/", exchange -> {
            s.lastPath = exchange.getRequestURI().getPath();
            s.lastQuery = String.valueOf(exchange.getRequestURI().getRawQuery());
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Reads the body until the stream ends, when read returns -1.
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            s.lastBody = new String(buf.toByteArray(), StandardCharsets.UTF_8);
            byte[] out = s.answer.getBytes(StandardCharsets.UTF_8);
            // Status 200 with the exact byte length of the set body.
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        http.start();
        AppTestSupport.pointApiAt(RuntimeEnvironment.getApplication(),
                "http://127.0.0.1:" + http.getAddress().getPort() + "/");
        return s;
    }

    public void answer(String body) {
        answer = body;
    }

    public void stop() {
        server.stop(0);
    }
}

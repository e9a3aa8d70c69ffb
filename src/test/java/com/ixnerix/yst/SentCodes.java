package com.ixnerix.yst;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowLooper;

/**
 * The codes the backend stand-in "sends": it has no SMS and prints "sendcode <receiver> <usage>: <code>"
 * on the console, where a tester reads them. This keeps a copy of the console while a test runs.
 */
public class SentCodes {
    private static final ByteArrayOutputStream seen = new ByteArrayOutputStream();
    private static PrintStream original;

    /** Starts (or restarts) keeping the console; codes sent before are forgotten. */
    public static synchronized void listen() {
        synchronized (seen) {
            seen.reset();
        }
        if (original != null) return;
        original = System.out;
        System.setOut(new PrintStream(original, true) {
            @Override
            public void write(byte[] b, int off, int len) {
                super.write(b, off, len);
                synchronized (seen) {
                    seen.write(b, off, len);
                }
            }
        });
    }

    /** The last code sent to the receiver, waiting (and idling the main looper) until one comes. */
    public static String waitForCode(String receiver) throws InterruptedException {
        Pattern p = Pattern.compile("sendcode " + Pattern.quote(receiver) + " [^:]*: (\\d+)");
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            String text;
            synchronized (seen) {
                text = seen.toString();
            }
            Matcher m = p.matcher(text);
            String code = null;
            while (m.find()) code = m.group(1);
            if (code != null) return code;
            Thread.sleep(10);
        }
        throw new AssertionError("no code sent to " + receiver);
    }
}

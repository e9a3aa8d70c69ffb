package com.ixnerix.yst;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
    public static String waitForCode(String receiver) {
        Pattern p = Pattern.compile("sendcode " + Pattern.quote(receiver) + " [^:]*: (\\d+)");
        String[] code = new String[1];
        Idle.until(() -> {
            String text;
            synchronized (seen) {
                text = seen.toString();
            }
            Matcher m = p.matcher(text);
            while (m.find()) code[0] = m.group(1);
            return code[0] != null;
        });
        return code[0];
    }
}

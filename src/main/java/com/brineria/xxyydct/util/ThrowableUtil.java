/*
 * Turns a Throwable's full stack trace, including its causes, into a String by printing it into an
 * in-memory byte stream; a null Throwable gives null.
 */
package com.brineria.xxyydct.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public abstract class ThrowableUtil {

    public static String getStackTraceString(final Throwable t) throws IOException {
        if (null == t) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            final PrintStream printStream = new PrintStream(baos);
            t.printStackTrace(printStream);
        } finally {
            baos.close();
        }
        return baos.toString();
    }

}

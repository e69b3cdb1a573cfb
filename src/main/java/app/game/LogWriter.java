/*
 * Buffers characters and sends each completed line to the verbose log under the tag
 * "GLSurfaceView". The newline itself is dropped, and flush or close sends any partial line.
 * GlThread uses it when debug logging is on.
 */
package app.game;

import android.util.Log;

import java.io.Writer;

/*
 * A simple writer that sends each line written to it to android.util.Log.
 */
public final class LogWriter extends Writer {
    private final StringBuilder builder = new StringBuilder();

    LogWriter() {}

    @Override
    public void close() {
        flushBuffer();
    }

    @Override
    public void flush() {
        flushBuffer();
    }

    @Override
    public void write(char[] buf, int offset, int count) {
        for (int i = 0; i < count; i++) {
            char c = buf[offset + i];
            if (c == '\n') {
                flushBuffer();
            } else {
                builder.append(c);
            }
        }
    }

    private void flushBuffer() {
        if (builder.length() > 0) {
            Log.v("GLSurfaceView", builder.toString());
            builder.delete(0, builder.length());
        }
    }
}

/*
 * Replays a byte array as a servlet input stream, so a body already held in memory can be read
 * again as if it came from the request.
 */
package com.belrotro.ekyc.core.config.handler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;

public class ServletInputStreamWrapper extends ServletInputStream {

    private InputStream inputStream;

    public ServletInputStreamWrapper(byte[] body) {
        this.inputStream = new ByteArrayInputStream(body);
    }

    @Override
    public boolean isFinished() {
        try {
            // Finished once no unread bytes remain, so an empty array counts as finished before
            // any read.
            return inputStream.available() == 0;
        } catch (Exception exp) {
        }

        return false;
    }

    @Override
    public boolean isReady() {
        // All bytes are already in memory, so a read never has to wait for data.
        return true;
    }

    @Override
    public void setReadListener(ReadListener readListener) {
    }

    @Override
    public int read() throws IOException {
        // Returns one byte as 0 to 255, or -1 once the array is used up, as InputStream requires.
        return inputStream.read();
    }
}

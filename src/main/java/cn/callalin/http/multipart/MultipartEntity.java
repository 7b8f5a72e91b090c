/*
 * Collects Part objects and serializes them into one multipart/form-data body held in memory,
 * exposed through the Apache HttpEntity interface. The constructor picks a random boundary and
 * fixes the Content-Type header, and addPart queues parts in order. build must then run: it writes
 * each part between boundary lines into a byte array and sets finished. getContent,
 * getContentLength and writeTo throw IllegalStateException until then and serve the bytes of the
 * last build, so parts added later are not sent until build runs again.
 */
package cn.callalin.http.multipart;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

/**
 * Entity that is multipart form data. The content has to be generated with
 * {@link #build()} before it can be read or written.
 */
public final class MultipartEntity implements HttpEntity {

    /**
     * 64 characters in all, so each boundary character is drawn uniformly by rand.nextInt(64).
     */
    private static final char[] BOUNDARY_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();

    private final Header contentType;
    private List<Part> parts;
    private final String boundary;
    private byte[] content;
    /**
     * Volatile and set last in build, so a thread that reads it as true also sees the content and
     * contentLength written before it.
     */
    private volatile boolean finished;

    /**
     * Constructor
     */
    public MultipartEntity() {
        super();
        final Random rand = new Random();
        final int count = rand.nextInt(11) + 30; // a random size from 30 to 40
        final StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < count; i++) {
            buffer.append(BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)]);
        }

        parts = new ArrayList<Part>();
        boundary = buffer.toString();
        Log.d("UploadTag", "boundary = " + boundary);
        contentType = new BasicHeader("Content-Type",
                "multipart/form-data; boundary=" + boundary);
    }

    /**
     * Generates the multipart body content.
     */
    public final void build() {
        try {
            final ByteArrayOutputStream os = new ByteArrayOutputStream();
            for (final Part part : parts) {
                // With boundary B and one part P the body reads --B, CRLF, P, CRLF, then --B--,
                // CRLF; with no parts only the closing --B-- line is written.
                os.write(("--" + boundary).getBytes("UTF-8"));
                os.write("\r\n".getBytes("UTF-8"));
                part.writeTo(os);
                os.write("\r\n".getBytes("UTF-8"));
            }
            os.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            content = os.toByteArray();
            this.contentLength = content.length;
            Log.d("UploadTag", "data length=" + content.length);
            finished = true;
        } catch (IOException e) {
            // rethrow lets the checked IOException escape unchanged even though build declares
            // none.
            throw rethrow(e);
        }
    }

    /**
     * Adds a part to the multipart request. Parts will be executed in the order
     * that they are added.
     * 
     * @param part
     *            the part
     */
    public final void addPart(final Part part) {
        parts.add(part);
    }

    /*
     * @see org.apache.http.HttpEntity#consumeContent()
     */
    public final void consumeContent() {
    }

    /*
     * @see org.apache.http.HttpEntity#getContent()
     */
    @Override
    public final InputStream getContent() {
        Log.d("UploadTag",
                "MultipartEntity,getContent:" + boundary);
        if (!finished) {
            throw new IllegalStateException("Current state is not finished!");
        }
        // A new stream over the same array is returned on each call, which is what lets
        // isRepeatable report true.
        return new ByteArrayInputStream(content);
    }

    /*
     * @see org.apache.http.HttpEntity#getContentEncoding()
     */
    public final Header getContentEncoding() {
        return null;
    }

    /**
     * Copied from content.length in build and read only through getContentLength once finished is
     * true.
     */
    private long contentLength;

    /*
     * @see org.apache.http.HttpEntity#getContentLength()
     */
    public final long getContentLength() {
        if (!finished) {
            throw new IllegalStateException("Current state is not finished!");
        }
        return contentLength;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.HttpEntity#getContentType()
     */
    public final Header getContentType() {
        return contentType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.HttpEntity#isChunked()
     */
    public final boolean isChunked() {
        // isRepeatable is fixed at true, so this and isStreaming both always report false.
        return !isRepeatable();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.HttpEntity#isRepeatable()
     */
    public final boolean isRepeatable() {
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.apache.http.HttpEntity#isStreaming()
     */
    public final boolean isStreaming() {
        return !isRepeatable();
    }

    /*
     * @see org.apache.http.HttpEntity#writeTo(java.io.OutputStream)
     */
    public final void writeTo(final OutputStream outStream) {
        Log.d("UploadTag",
                "MultipartEntity,writeTo:" + outStream);
        if (!finished) {
            throw new IllegalStateException("Current state is not finished!");
        }
        try {
            outStream.write(content);
        } catch (IOException e) {
            throw rethrow(e);
        }
    }

    /**
     * Throws the given exception unchanged without declaring it.
     */
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is erased at runtime and callers let T infer as RuntimeException, so the
        // original exception is thrown as-is while the compiler sees no checked throw; the return
        // type only lets callers write throw rethrow(e).
        throw (T) thrown;
    }

}

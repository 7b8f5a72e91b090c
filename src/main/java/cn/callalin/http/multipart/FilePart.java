/*
 * Writes one file field of a multipart form body. writeTo emits the Content-Disposition and
 * Content-Type headers and a blank line, then the raw bytes: from the array set by setData or,
 * when that is null, streamed from the file field. MultipartEntity.build writes the boundary line
 * before each part and the CRLF after it.
 */
package cn.callalin.http.multipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Part that is uploaded to the specified stream
 */
public final class FilePart implements Part {

    private final String name;
    private final String fileName;
    private final String contentType;
    private byte[] data;
    private File file;

    public FilePart(final String name, final String fileName,
            final String contentType) {
        this.name = name;
        this.fileName = fileName;
        this.contentType = contentType;
    }

    /*
     * @see cn.callalin.http.multipart.Part#writeTo(java.io.OutputStream)
     */
    @Override
    public final void writeTo(final OutputStream os) throws IOException {
        final StringBuilder part = new StringBuilder();
        part.append("Content-Disposition: form-data; name=\"").append(name)
                .append("\"; filename=\"").append(fileName).append("\"\r\n");
        part.append("Content-Type: ").append(contentType).append("\r\n\r\n");

        // Header text is encoded as UTF-8, so a non-ASCII file name is sent as multi-byte
        // characters.
        os.write(part.toString().getBytes("UTF-8"));

        if (null != data) {
            os.write(data);
        } else if (null != file) {
            copyFileTo(os);
        } else {
            throw new IOException("no data nor file");
        }
    }

    private void copyFileTo(final OutputStream os) throws IOException {
        // Copies in 8 * 1024 = 8192-byte chunks, writing only the count actually read so a short
        // final read adds no stale buffer bytes.
        final byte[] buffer = new byte[8 * 1024];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            int length;
            while ((length = fis.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
        } finally {
            if (null != fis) {
                // A failure on close is printed rather than thrown, so it cannot replace an
                // exception raised during the copy.
                try {
                    fis.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * @param value
     *            the data to set
     */
    public final void setData(final byte[] value) {
        this.data = value;
    }
}

/*
 * Writes one plain form field. The constructor builds the Content-Disposition header, a blank line
 * and the text of content once, and writeTo emits that block as UTF-8 on every call.
 */
package cn.callalin.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Part that is uploaded to the specified stream
 */
public final class StringPart implements Part {

    private final String headerBlock;
    private final String name;
    private final String value;

    public StringPart(final String name, final Object content) {
        this.name = name;
        // A null content becomes the text null, both here and in the header block.
        this.value = String.valueOf(content);
        final StringBuilder headerBlock = new StringBuilder();
        headerBlock.append("Content-Disposition: form-data; name=\"")
                .append(name).append("\"\r\n\r\n").append(content);
        this.headerBlock = headerBlock.toString();
    }

    /*
     * @see cn.callalin.http.multipart.Part#writeTo(java.io.OutputStream)
     */
    @Override
    public final void writeTo(final OutputStream os) throws IOException {
        os.write(headerBlock.getBytes("UTF-8"));
    }
}

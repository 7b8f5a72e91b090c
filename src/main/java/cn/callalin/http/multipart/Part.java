package cn.callalin.http.multipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A part can be writen to the output stream.
 */
public interface Part {

    /**
     * @param os
     *            Write the body to the specified out stream
     * @throws IOException
     */
    void writeTo(final OutputStream os) throws IOException;

}

/*
 * Stand-in for the repackaged commons-codec DigestUtils (package org.apaches...) that
 * PDAEncodeUtils calls; no registry serves that package. md5Hex reads the stream and returns the
 * lower-case hex MD5, as commons-codec does.
 */
package org.apaches.commons.codec.digest;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtils {

    public static String md5Hex(InputStream data) throws IOException {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        byte[] buf = new byte[8192];
        int n;
        while ((n = data.read(buf)) > 0) {
            md5.update(buf, 0, n);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : md5.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}

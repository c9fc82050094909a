/*
 * Stand-in for the BASE64Encoder of the "Decoder" jar (a copy of the old JDK encoder) that
 * TMSEncodeUtils calls; no registry serves it. Encodes with java.util.Base64 in lines of 76
 * characters, each ended by a line break, as that encoder does.
 */
package Decoder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class BASE64Encoder {

    public String encodeBuffer(byte[] bytes) {
        String text = Base64.getMimeEncoder(76, "\n".getBytes(StandardCharsets.US_ASCII)).encodeToString(bytes);
        return text + "\n";
    }
}

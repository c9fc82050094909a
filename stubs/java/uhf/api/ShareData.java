// Stand-in for the Junpin UHF SDK (uhf.api, device-only): byte helpers.
package uhf.api;

public class ShareData {

    /** Bytes (one a char) as upper-case hex pairs separated by spaces. */
    public static String CharToString(char[] data, int length) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length && i < data.length; i++) {
            if (i > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", data[i] & 0xff));
        }
        return builder.toString();
    }
}

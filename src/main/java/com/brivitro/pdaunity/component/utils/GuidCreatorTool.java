/*
 * Builds GUID-style strings by MD5-hashing the text s_id:time:random and printing the 32 hex
 * digits upper-cased in 8-4-4-4-12 groups. All state is static. The first getGuid call creates the
 * SecureRandom, seeds a Random from it and reads s_id. getRandomGUID then hands its digest back
 * through the static valueAfterMD5 field, which getGuid reads.
 */
package com.brivitro.pdaunity.component.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

public class GuidCreatorTool {
    private static SecureRandom mySecureRand = null;
    private static Random myRand = null;

    private static String s_id = "";

    private static final int TWO_BYTES = 0xFF; //0Xff also known as 255
    private static final int PAD_BELOW = 0x10;

    public static String getGuid() {
        return getGuid(false);
    }

    /**
     * The result has 36 characters, 32 hex digits plus four hyphens. For example, a digest
     * starting 0a1b2c3d4e5f gives 0A1B2C3D-4E5F-...
     */
    public static String getGuid(boolean performExtraIterationGuid) {
        // Initialize SecureRandom
        // This is a lengthy operation, to be done only upon
        // first use
        if (mySecureRand == null) {
            mySecureRand = new SecureRandom();
            long secureInitializer = mySecureRand.nextLong();
            myRand = new Random(secureInitializer);
            s_id = InetAddressUtils.getInetAddress();
        }

        /*
         * Fills valueAfterMD5 with the hex MD5 digest of s_id, the current
         * time and a random number (from SecureRandom if requested).
         */
        getRandomGUID(performExtraIterationGuid);

        /*
         * Finally, convert the result into a string
        */
        String raw = valueAfterMD5.toUpperCase();
        StringBuffer sb = new StringBuffer(64);
        sb.append("");
        sb.append(raw.substring(0, 8)).append("-");
        sb.append(raw.substring(8, 12)).append("-");
        sb.append(raw.substring(12, 16)).append("-");
        sb.append(raw.substring(16, 20)).append("-");
        sb.append(raw.substring(20));
        return sb.toString();
    }


    // Holders
    private static String valueBeforeMD5 = "";
    private static String valueAfterMD5 = "";

    /**
     * Relies on getGuid having set up the generators and s_id first. Before that, the null
     * generator fields make the call fail inside the try, and valueAfterMD5 is left unchanged.
     */
    public static void getRandomGUID(boolean performExtraIterationGuid) {
        MessageDigest md5 = null;
        StringBuffer sbValueBeforeMD5 = new StringBuffer(128);
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            long time = System.currentTimeMillis();
            long rand = 0;
            // true picks SecureRandom, and false picks the Random seeded once from it.
            if (performExtraIterationGuid) {
                rand = mySecureRand.nextLong();
            } else {
                rand = myRand.nextLong();
            }

            sbValueBeforeMD5.append(s_id);
            sbValueBeforeMD5.append(":");
            sbValueBeforeMD5.append(Long.toString(time));
            sbValueBeforeMD5.append(":");
            sbValueBeforeMD5.append(Long.toString(rand));

            valueBeforeMD5 = sbValueBeforeMD5.toString();
            md5.update(valueBeforeMD5.getBytes());

            byte[] array = md5.digest();
            StringBuffer sb = new StringBuffer(32);
            for (int j = 0; j < array.length; ++j) {
                // Masking turns the signed byte into 0..255, and values under 16 get a leading
                // zero. Each byte therefore yields exactly two digits: byte -1 gives ff, byte 10
                // gives 0a, and the 16 digest bytes give 32 characters.
                int b = array[j] & TWO_BYTES;
                if (b < PAD_BELOW)
                    sb.append('0');
                sb.append(Integer.toHexString(b));
            }
            valueAfterMD5 = sb.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call produces a new GUID rather than describing this instance.
     */
    @Override
    public String toString() {
        return getGuid();
    }

}

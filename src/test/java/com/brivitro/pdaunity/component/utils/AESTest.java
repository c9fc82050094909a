package com.brivitro.pdaunity.component.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The log-in request sends the password as AES text under a 16-character key.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AESTest {

    @Test
    public void passwordRoundTripsOnlyWithItsKey() {
        String cipher = AES.aesEncrypt("密码pass123", "AES_KEY_16_BYTES");
        assertNotEquals("密码pass123", cipher);
        assertFalse(cipher.contains("\n"));
        assertEquals("密码pass123", AES.aesDecrypt(cipher, "AES_KEY_16_BYTES"));
        // another key, or damaged text, gives nothing instead of garbage
        assertNull(AES.aesDecrypt(cipher, "YOUR_AES_KEY_16B"));
        assertNull(AES.aesDecrypt("not base64 at all!", "AES_KEY_16_BYTES"));
    }
}

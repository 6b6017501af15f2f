/*
 * Checks two decodings the app relies on at start: the chunked Base64 reply that StringDecoder
 * reads, and the AES round trip in AesCipher that socket messages use. Both directions use the
 * same 16-byte IV.
 */
package com.quanevel.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.BadPaddingException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chooser reply's decoding and the socket messages' encryption, as the start relies on them. */
@RunWith(RobolectricTestRunner.class)
public class WireEncodingTest {

    /**
     * The same IV serves both encryption and decryption in every test.
     */
    private static final byte[] ZERO_IV = new byte[16];

    @Test
    public void chooserReplyDropsOneFillerPerPieceThenDecodesBase64() {
        String json = "{\"host\":\"127.0.0.1\",\"port\":4001,\"encKey\":\"0123456789abcdef\"}";
        String base64 = Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        StringBuilder chunked = new StringBuilder();
        for (int i = 0; i < base64.length(); i += 10) {
            chunked.append('#').append(base64, i, Math.min(i + 10, base64.length()));
        }
        assertEquals(json, StringDecoder.decodeChunked(chunked.toString()));
    }

    @Test
    public void socketMessageRoundTripsWithZeroIvAndBase64() throws Exception {
        byte[] key = "0123456789abcdef".getBytes(StandardCharsets.UTF_8);
        String text = "{\"en\":\"HB\",\"data\":{}}";
        String wire = Base64.encodeToString(
                AesCipher.encrypt(ZERO_IV, key, text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        byte[] back = AesCipher.decrypt(ZERO_IV, key, Base64.decode(wire, Base64.NO_WRAP));
        assertEquals(text, new String(back, StandardCharsets.UTF_8));
        assertEquals(32, Base64.decode(wire, Base64.NO_WRAP).length);
    }

    @Test
    public void wrongKeyDoesNotGiveThePlainText() throws Exception {
        byte[] plain = "{\"en\":\"SP\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = AesCipher.encrypt(ZERO_IV, "0123456789abcdef".getBytes(StandardCharsets.UTF_8), plain);
        try {
            byte[] opened = AesCipher.decrypt(ZERO_IV, "fedcba9876543210".getBytes(StandardCharsets.UTF_8), sealed);
            if (java.util.Arrays.equals(plain, opened)) {
                fail("a wrong key opened the message");
            }
        } catch (BadPaddingException expected) {
            // the usual outcome of a wrong key
        }
    }
}

/*
 * Base64-encodes bytes as one string, NO_WRAP leaving out line breaks.
 */
package utils;

import android.util.Base64;

public final class StringCodec {
    private StringCodec() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

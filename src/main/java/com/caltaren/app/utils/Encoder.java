package com.caltaren.app.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.IOUtils;

public class Encoder {
    public static byte[] key = "0000000000000000".getBytes();

    static int keyIndex = 0;
    static int counter = 0;

    /**
     * keyIndex persists across calls, so each call continues from where the previous one stopped
     * in the key rather than restarting at key[0].
     */
    static byte xorByte(byte b) {

        // bitwise and with 0xFF to handle signed/unsigned java byte madness
        byte xored = (byte) ((b & 0xFF) ^ (key[keyIndex++] & 0xFF));
        // wrap back around
        if (keyIndex >= key.length) {
            keyIndex %= key.length;
        }

        return xored;
    }

    public static String encrypt(String str) throws IOException {

        // Works on platform-default-charset bytes; empty input returns an empty string and leaves
        // keyIndex unchanged.
        byte[] bytes = str.getBytes();
        // xor each char
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = xorByte(bytes[i]);
        }
        return new String(bytes);
    }


    /**
     * The inner layer of the config answer: Base64 text of GZIP data.
     */
    public static String decompress(String str) throws IOException {
        return decompress(Base64.decode(str, Base64.DEFAULT));
    }

    /**
     * Input must be GZIP data, or the stream constructor throws a ZipException; the result is
     * decoded as UTF-8.
     */
    public static String decompress(byte[] data) throws IOException {

        ByteArrayInputStream is = new ByteArrayInputStream(data);
        GZIPInputStream gStream = new GZIPInputStream(is);
        byte[] decompressed = IOUtils.toByteArray(gStream);
        return new String(decompressed, "UTF-8");
    }
}

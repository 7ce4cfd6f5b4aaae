/*
 * Computes the MD5 of a string as 32 lowercase hex characters. getInstance builds the helper and
 * the MessageDigest, which is shared through a static field. digestString feeds the string's bytes
 * to digestStream, which reads them in 1024-byte chunks and turns the 16-byte result into hex with
 * toHex.
 */
package com.beldavio.voice.utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public final class Md5Helper
{

    private static Md5Helper instance = null;
    private static MessageDigest digest = null;
    private char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private Md5Helper()
    {
    }

    /**
     * Each call makes a new helper and a new digest, replacing the static ones. It returns null if
     * creating the MD5 digest throws.
     */
    public static Md5Helper getInstance()
    {
        Md5Helper helper = null;
        try {
            helper = new Md5Helper();
            instance = helper;
            digest = MessageDigest.getInstance("MD5");
            helper = instance;
        } catch (Exception e) {
            helper = null;
        }
        return helper;
    }

    public final String digestString(String text)
    {
        String hex = null;
        try {
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // under different charsets. A null text ends in the catch and returns null.
            ByteArrayInputStream inStream = new ByteArrayInputStream(text.getBytes());

            hex = digestStream(inStream);
            inStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hex;
    }

    private String digestStream(InputStream ins)
    {
        byte[] buffer = new byte[1024];
        BufferedInputStream bins = null;
        String digestString = null;
        try {
            bins = new BufferedInputStream(ins);
            int length;
            while ((length = bins.read(buffer)) > 0) {
                digest.update(buffer, 0, length);
            }

            bins.close();
            // digest() also resets the shared digest for the next call.
            digestString = toHex(digest.digest());
        } catch (Exception e) {
            if (bins != null) {
                try {
                    bins.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            e.printStackTrace();
        }
        return digestString;
    }

    private String toHex(byte[] bytes)
    {
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; ++i) {
            // High nibble first: byte 0xAB gives indexes 10 then 11, so "ab".
            buf.append(hexDigits[((bytes[i] & 240) >>> 4)]);
            buf.append(hexDigits[(bytes[i] & 15)]);
        }

        return buf.toString();
    }
}

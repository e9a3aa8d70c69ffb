/*
 * MD5 digest of a string's UTF-8 bytes, as 32 lower-case hex digits.
 */
package yst.ixnerix.library.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Callers get the checked algorithm lookup turned into an unchecked one, and a null text fails
 * with a NullPointerException at the getBytes call.
 */
public class MD5
{
    public static String md5(String text)
    {
        try
        {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest)
            {
                // Each byte becomes two hex digits, high nibble first; the 0xf mask drops the sign
                // bits a shift carries from a negative byte, so forDigit always gets 0 to 15.
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Computes the MD5 digest of a string as lowercase hex, and a short tag made of the last five hex
 * digits of that digest.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String shortHash(String str) {
        String md5str = md5(str);
        // The 32-digit hex string gives the characters at indices 27 to 31.
        return md5str.substring(md5str.length() - 5);
    }

    public static String toHex(byte[] data) {
        char[] DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        char[] out = new char[(data.length * 2)];
        int index = 0;
        for (byte b : data) {
            // The unsigned shift and the mask keep the index in 0 to 15 for negative bytes too:
            // the byte -1 gives 15 twice, which is "ff".
            out[index++] = DIGITS[(b >>> 4) & 15];
            out[index++] = DIGITS[b & 15];
        }
        return new String(out);
    }

    public static String md5(String str) {
        String md5str = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(str.getBytes());
            md5str = toHex(md5.digest());
        } catch (NoSuchAlgorithmException e) {
        }
        return md5str;
    }
}

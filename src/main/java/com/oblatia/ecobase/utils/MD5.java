/*
 * Hashes a byte array with the platform MD5 digest and returns it as lowercase hex, two characters
 * per digest byte, or null if anything throws.
 */
package com.oblatia.ecobase.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.security.MessageDigest;

public class MD5 {
    /**
     * While null, every method runs its own body; once set, a method first asks PatchProxy whether
     * it takes that call's id and, if so, returns the proxy's result instead.
     */
    public static ChangeQuickRedirect patchRedirect;

    private MD5() {
    }

    public static final String digestHex(byte[] source) {
        if (patchRedirect != null && PatchProxy.isSupport(new Object[]{source}, null, patchRedirect, true, 4015)) {
            return (String) PatchProxy.accessDispatch(new Object[]{source}, null, patchRedirect, true, 4015);
        }
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest digest = null;
            //经过MD5加密后的字节数组
            byte[] buffer;
            // A missing algorithm or a null source throws here or in update, and the catch below
            // turns either into a null return.
            digest = MessageDigest.getInstance("MD5");
            digest.update(source);
            buffer = digest.digest();
            // MD5 yields 16 bytes, so the result is always 32 characters.
            char str[] = new char[buffer.length * 2];
            //把每个字节转化为16进制数
            for (int i = 0, k = 0; i < buffer.length; i++) {
                byte byte0 = buffer[i];
                // byte0 widens to a sign-extended int, and the mask after the shift keeps only the
                // high nibble: byte 0xA3 gives 'a' here and '3' on the next line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception ignore) {
        }
        return null;
    }
}

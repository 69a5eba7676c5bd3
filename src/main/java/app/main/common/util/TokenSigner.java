/*
 * Hashes text with MD5 over its UTF-8 bytes and returns 32 lowercase hex characters. A null text
 * throws NullPointerException.
 */
package app.main.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 商城接口的令牌：输入文本的 MD5（小写十六进制）
 */
public class TokenSigner {

    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps the leading zero and prints a negative byte as its unsigned value. So
                // 0x0a becomes "0a", -1 becomes "ff", and every byte adds exactly two characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}

/*
 * Produces the hex hashes used for signatures and digests; both public methods feed one private
 * helper that hashes the UTF-8 bytes and writes each byte as two hex digits.
 */
package com.fenvatix.http.security;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 签名与摘要。encrypt 为 UTF-8 字节的 SHA-256，getMd5 为 UTF-8 字节的 MD5，均为小写十六进制；
 * 本机服务按同一约定校验签名。
 */
public class AdvancedEncryption {

    public static String encrypt(String value) {
        return digest("SHA-256", value);
    }

    public static String getMd5(String value) {
        return digest("MD5", value);
    }

    private static String digest(String algorithm, String value) {
        try {
            byte[] bytes = MessageDigest.getInstance(algorithm).digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // High nibble first, and & 0xF drops sign extension: byte -13 (0xF3) gives 'f'
                // then '3'.
                builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

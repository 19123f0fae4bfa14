/*
 * Extracts a bid price string from Baidu reward video, express interstitial and native responses.
 * Each overload returns null for a null ad, and otherwise passes the encrypted pecpm and the plain
 * ecpmLevel to takePriceInternal. takePriceInternal returns the decrypted value when it is
 * numeric; otherwise it returns ecpmLevel unchanged, which may itself be null or empty. decrypt
 * reads the key from AdConfigData on every call, Base64-decodes the input, splits off the IV and
 * runs AES-CBC.
 */
package com.meltezo.adv2.utils;

import android.util.Base64;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.meltezo.adv2.config.AdConfigData;
import com.meltezo.adv2.helper.ALog;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 百度ECPM价格获取工具类。
 * <p>
 * SDK 返回的 pecpm 为 WebSafe Base64 编码的 AES 密文,
 * 用配置下发的密钥以 AES/CBC/PKCS5Padding 解密得到价格 (分)。
 */
public class BaiduPriceUtils {

    /**
     * Returns the trimmed configured key, or an empty string when the config or field is missing
     * or the lookup throws; decrypt treats the empty result as no key.
     */
    private static String getEncKey() {
        try {
            AdConfigData configData = AdConfigData.getInstance();
            if (configData != null && configData.getConfig() != null) {
                String key = configData.getConfig().baiduPEcpmKey;
                if (key != null) {
                    return key.trim();
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * A null result here is read as price 0 by callers that parse it, such as parseEcpmFen.
     */
    public static String takePrice(RewardVideoAd rewardVideoAd) {
        return rewardVideoAd == null ? null
                : takePriceInternal(rewardVideoAd.getPECPM(), rewardVideoAd.getECPMLevel());
    }

    public static String takePrice(ExpressInterstitialAd expressInterstitialAd) {
        return expressInterstitialAd == null ? null
                : takePriceInternal(expressInterstitialAd.getPECPM(), expressInterstitialAd.getECPMLevel());
    }

    public static String takePrice(NativeResponse nativeResponse) {
        return nativeResponse == null ? null
                : takePriceInternal(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());
    }

    /**
     * 核心价格提取逻辑:
     * 1. 用 pecpm (AES-CBC/PKCS5Padding 加密) 解密得到纯数字
     * 2. 若 pecpm 为空或解密失败 -> fallback 到 ecpmLevel
     */
    private static String takePriceInternal(String pecpm, String ecpmLevel) {
        // 首选: 用解密密钥解 pecpm
        if (pecpm != null && !pecpm.trim().isEmpty()) {
            // The value is trimmed before decoding, so surrounding whitespace does not change the
            // Base64 length check.
            String plainPrice = decrypt(pecpm.trim());
            // The plaintext must parse as a double; otherwise the plain level is used instead.
            if (plainPrice != null && isNumeric(plainPrice)) {
                // The log line records whether the decrypted price equals the SDK's plain level.
                ALog.d("baidu ecpm 解密成功: " + plainPrice
                        + " (SDK明文价: " + ecpmLevel + ", "
                        + (plainPrice.equals(ecpmLevel) ? "一致" : "不一致") + ")");
                return plainPrice;
            }
            // 解密失败或结果非数字, 走 fallback
            ALog.d("baidu ecpm 解密失败回退明文, fallback=" + ecpmLevel);
        }

        // Fallback: SDK 返回的明文 ecpmLevel
        return ecpmLevel;
    }

    /**
     * Accepts anything Double.parseDouble accepts after trimming, such as "12.5" or "1e3".
     */
    private static boolean isNumeric(String str) {
        if (str == null || str.trim().isEmpty()) return false;
        try {
            Double.parseDouble(str.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * AES/CBC/PKCS5Padding 解密.
     * 格式: WebSafe Base64(IV(16字节) + 密文), 密钥取自配置
     */
    private static String decrypt(String encryptedStr) {
        // The key is fetched on every call, so a change in the config takes effect on the next
        // price lookup.
        String key = getEncKey();
        if (key == null || key.isEmpty()) return null;
        try {
            byte[] ivAndCipher = webSafeBase64Decode(encryptedStr);
            // The first 16 bytes are the IV, so input of exactly 16 bytes has no ciphertext and is
            // rejected.
            if (ivAndCipher == null || ivAndCipher.length <= 16) return null;

            byte[] iv = Arrays.copyOfRange(ivAndCipher, 0, 16);
            byte[] cipherText = Arrays.copyOfRange(ivAndCipher, 16, ivAndCipher.length);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            // The key's UTF-8 bytes are used directly; AES needs 16, 24 or 32 bytes, and any other
            // length makes init throw, which ends in null.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            byte[] plainBytes = cipher.doFinal(cipherText);
            // The plaintext bytes are decoded with the platform default charset.
            return new String(plainBytes);
        } catch (Exception e) {
            // A bad key, bad padding or bad Base64 all end here as null, which makes
            // takePriceInternal fall back to the plain level.
            return null;
        }
    }

    /**
     * WebSafe Base64 解码, 缺少的 = 补齐符会先补上.
     */
    private static byte[] webSafeBase64Decode(String str) {
        // Base64 turns every 3 bytes into 4 characters, so a remainder of 1 cannot occur; for
        // example, a 22-character string has remainder 2 and gets "==" to reach 24.
        int mod = str.length() % 4;
        if (mod == 1) {
            // 长度模4=1, 不是合法的 Base64
            return null;
        }
        // 补 =
        if (mod == 2) str += "==";
        else if (mod == 3) str += "=";

        // Android's decoder throws IllegalArgumentException on characters it does not accept, and
        // decrypt catches it.
        return Base64.decode(str, Base64.URL_SAFE);
    }
}

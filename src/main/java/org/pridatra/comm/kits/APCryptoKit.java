/*
 * Bundles AES with Base64 text transport, MD5 and SHA-1 hex digests, random UUIDs, and string
 * storage in encrypted shared preferences. The AES key is derived as the MD5 hex of the caller's
 * key string. The cipher, digest and preference read/write helpers catch exceptions and return an
 * empty array or string, or do nothing. Each preference access builds a MasterKey and opens the
 * encrypted store again.
 */
package org.pridatra.comm.kits;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// Java兼容裙 - Crypto
public class APCryptoKit {

    private static byte[] aes256Cipher(boolean enc, boolean ecb, String key, byte[] input, byte[] iv) {
        try {
            // The MD5 hex string is 32 ASCII characters, so its UTF-8 bytes make a 32-byte,
            // 256-bit AES key.
            final SecretKeySpec secret = new SecretKeySpec(md5(key).getBytes(StandardCharsets.UTF_8), "AES");
            // iv
            byte[] ivBuf = (iv != null ? iv : new byte[0]);
            // Arrays.copyOf pads with zeros or cuts to the 16-byte AES block size: an 8-byte IV
            // gets 8 trailing zeros, a null IV becomes 16 zeros, and a 20-byte IV keeps its first
            // 16 bytes.
            byte[] localIv = Arrays.copyOf(ivBuf, 16);
            final IvParameterSpec spec = new IvParameterSpec(localIv);
            // Cipher
            String chStr = "AES/CBC/PKCS7Padding";
            if (ecb) {
                chStr = "AES/ECB/PKCS7Padding";
            }
            final Cipher ch = Cipher.getInstance(chStr);
            ch.init(enc ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, secret, spec);
            // crypt
            return ch.doFinal(input);
        } catch (Exception ignored) {}
        // Any failure ends here with an empty array, for example bad padding when decrypting with
        // the wrong key.
        return new byte[0];
    }

    public static byte[] aes256cbcDecrypt(String key, String input, byte[] iv) {
        // Expects Base64 text such as aes256cbcEncrypt returns.
        byte[] data = Base64.decode(input, Base64.DEFAULT);
        return aes256Cipher(false, false, key, data, iv);
    }

    public static String aes256cbcEncrypt(String key, byte[] input, byte[] iv) {
        byte[] result = aes256Cipher(true, false, key, input, iv);
        // Base64.DEFAULT wraps lines at 76 characters and appends a newline, so the returned text
        // can contain line breaks.
        return Base64.encodeToString(result, Base64.DEFAULT);
    }

    public static String getPreferenceStr(Context a, String name, String key) {
        try {
            final SharedPreferences pt = securePreferences(a, name);
            // A missing key and a failure to open the store both return "".
            return pt.getString(key, "");
        } catch (Exception ignored) {}
        return  "";
    }

    private static String hashDigest(String data, String type) {
        try {
            final MessageDigest md = MessageDigest.getInstance(type);
            final byte[] digest = md.digest(data.getBytes("UTF-8"));
            // to Hex
            StringBuilder hexStr = new StringBuilder();
            for (byte b : digest) {
                // "%02x" turns each byte into two hex digits, e.g. byte -1 becomes "ff", so MD5
                // yields 32 characters and SHA-1 yields 40.
                hexStr.append(String.format("%02x", b));
            }
            return hexStr.toString().toLowerCase();
        } catch (Exception ignored) {}
        return "";
    }

    public static String md5(String data) {
        return hashDigest(data, "MD5");
    }

    public static String randomUUID() {
        // Standard 36-character UUID text with the hex letters upper-cased.
        return UUID.randomUUID().toString().toUpperCase();
    }

    public static void setPreferenceStr(Context a, String name, String key, String value) {
        try {
            final SharedPreferences pt = securePreferences(a, name);
            final SharedPreferences.Editor pe = pt.edit();
            pe.putString(key, value);
            // apply() writes asynchronously and reports no failure; exceptions from opening the
            // store are also dropped.
            pe.apply();
        } catch (Exception ignored) {}
    }

    public static String sha1(String data) {
        return hashDigest(data, "SHA-1");
    }

    public static SharedPreferences securePreferences(Context a, String name) throws GeneralSecurityException, IOException {
        Context ctx = APIntentKit.optAppContext(a);
        return securePreferencesL(ctx, name);
    }

    private static SharedPreferences securePreferencesL(Context c, String name) throws GeneralSecurityException, IOException {
        // A new MasterKey is built on every read and write; without an explicit alias the builder
        // uses the default keystore alias, so the same key is used each time.
        final MasterKey mKey = new MasterKey.Builder(c).setKeyScheme(MasterKey.KeyScheme.AES256_GCM).build();
        // Preference names are encrypted deterministically with AES256-SIV so lookups by key still
        // work; values use AES256-GCM.
        return EncryptedSharedPreferences.create(c, name, mKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
    }
}

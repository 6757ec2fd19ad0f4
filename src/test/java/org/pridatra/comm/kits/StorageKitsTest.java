/*
 * Checks APCryptoKit's AES-256-CBC round trip and its MD5 and SHA-1 hex digests, its shared
 * preferences that are encrypted on disk, and APFileKit's text, byte and copy helpers. The file
 * tests work on the app's files directory and on a content URI served by the Robolectric content
 * resolver.
 */
package org.pridatra.comm.kits;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import java.io.*;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.pridatra.stubs.AndroidKeyStoreProvider;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageKitsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Test
    public void aesAndHashes() {
        // Sixteen bytes, one AES block; the same IV must be passed to decrypt, or the first block
        // does not come back.
        byte[] iv = "0123456789abcdef".getBytes();
        String enc = APCryptoKit.aes256cbcEncrypt("key", "hello".getBytes(), iv);
        assertEquals("hello", new String(APCryptoKit.aes256cbcDecrypt("key", enc, iv)));
        // Decrypting with another key is expected to return some bytes rather than throw; those
        // bytes only have to differ from the plaintext.
        assertNotEquals("hello", new String(APCryptoKit.aes256cbcDecrypt("other", enc, iv)));
        // Both digests are expected as lowercase hex of the standard "abc" test vectors.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", APCryptoKit.md5("abc"));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", APCryptoKit.sha1("abc"));
    }

    @Test
    public void securePreference() throws Exception {
        // Installs the stub provider so that a keystore is there when setPreferenceStr needs one
        // under Robolectric.
        AndroidKeyStoreProvider.install();
        APCryptoKit.setPreferenceStr(ctx, "sec", "token", "plain-secret");
        assertEquals("plain-secret", APCryptoKit.getPreferenceStr(ctx, "sec", "token"));
        // Waits for any queued asynchronous preference writes, so the XML read below holds what
        // was just stored.
        android.app.QueuedWork.waitToFinish();
        String stored = new String(Files.readAllBytes(new File(ctx.getDataDir(), "shared_prefs/sec.xml").toPath()));
        // Neither the key nor the value may appear as plain text in the file, so both are expected
        // to be stored encrypted.
        assertFalse(stored.contains("plain-secret") || stored.contains("token"));
    }

    @Test
    public void files() throws Exception {
        String d = ctx.getFilesDir() + "/";
        APFileKit.putText(d + "a", "x\ny");
        assertEquals("x\ny", APFileKit.getText(d + "a"));
        APFileKit.putBytes(d + "b", new byte[] {1, 2});
        assertArrayEquals(new byte[] {1, 2}, APFileKit.getBytes(d + "b"));
        // The target's missing parent directory "s" is expected to be created. A missing source
        // gives false instead of an exception.
        assertTrue(APFileKit.copy(d + "a", d + "s/c"));
        assertEquals("x\ny", APFileKit.getText(d + "s/c"));
        assertFalse(APFileKit.copy(d + "none", d + "e"));
        Uri u = Uri.parse("content://p/f");
        shadowOf(ctx.getContentResolver()).registerInputStream(u, new ByteArrayInputStream(new byte[] {9}));
        APFileKit.copy(ctx, u, d + "t/u");
        assertArrayEquals(new byte[] {9}, Files.readAllBytes(new File(d + "t/u").toPath()));
        // Unlike the path-based copy, the URI copy is expected to throw an IOException when the
        // source is missing.
        assertThrows(IOException.class, () -> APFileKit.copy(ctx, Uri.fromFile(new File(d + "none")), d + "v"));
    }
}

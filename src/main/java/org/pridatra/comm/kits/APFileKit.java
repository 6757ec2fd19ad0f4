/*
 * Reads and writes whole files as bytes or text, copies from a content Uri or a file path to a
 * target path, and resolves the app's external files directory. Both copy methods create parent
 * directories and delete any existing target first. The Uri copy logs and rethrows failures, while
 * the other methods swallow them and return empty data, false or nothing.
 */
package org.pridatra.comm.kits;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.pridatra.comm.APLog;

// Java兼容裙 - File
public class APFileKit {

    public static void copy(Context c, Uri inPath, String out) throws IOException {
        File file = new File(out);
        // getParentFile() is null for a bare name like "out.bin", which throws
        // NullPointerException here.
        file.getParentFile().mkdirs();
        file.delete();

        try (InputStream in = c.getContentResolver().openInputStream(inPath);
             OutputStream output = Files.newOutputStream(Paths.get(out))) {
            // 16 KiB chunks.
            byte[] buffer = new byte[4 * 4096];
            int length;
            while ((length = in.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            APLog.getLog("File").v("Copy " + inPath + " -> " + out + " OK!");
        } catch (Exception ex) {
            APLog.getLog("File").i("Copy " + inPath + " -> " + out, ex);
            // Precise rethrow lets this compile under "throws IOException", since only IOException
            // and unchecked exceptions can reach this catch.
            throw ex;
        }
    }

    public static byte[] getBytes(String full) {
        try (final ByteArrayOutputStream output = new ByteArrayOutputStream()) {
            // A read error keeps the bytes copied before it; a missing file yields an empty array.
            try (final FileInputStream in = new FileInputStream(full)) {
                byte[] buffer = new byte[4096];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
            } catch (Exception ignored) {}
            return output.toByteArray();
        } catch (Exception ignored) {}
        return new byte[0];
    }

    public static String getExternalFilesDir(Context ctx) {
        String externalDir;
        try {
            // getExternalFilesDir returns null when shared storage is unavailable; the
            // NullPointerException from getAbsolutePath lands in the catch.
            externalDir = ctx.getExternalFilesDir(null).getAbsolutePath();
        } catch (Exception ignored) {
            externalDir = null;
        }
        if (externalDir == null || externalDir.length() < 1)
            externalDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + ctx.getPackageName() + "/files";
        return  externalDir;
    }

    public static String getText(String full) {
        StringBuilder builder = new StringBuilder();
        // FileReader decodes with the platform default charset; characters are appended one at a
        // time, and a failure midway returns the text read so far.
        try (BufferedReader br = new BufferedReader(new FileReader(full))) {
            int next;
            while ((next = br.read()) != -1) {
                builder.append((char) next);
            }
            } catch (Exception ignored) { }
        return builder.toString();
    }

    public static void putBytes(String outPath, byte[] ar) {
        try (FileOutputStream out = new FileOutputStream(outPath)) {
            // FileOutputStream replaces any existing content; failures are silent, so callers
            // cannot tell whether the write happened.
            out.write(ar);
        } catch (Exception ignored) { }
    }

    public static void putText(String outPath, String line) {
        try (FileWriter myWriter = new FileWriter(outPath)) {
            // FileWriter likewise overwrites, using the default charset.
            myWriter.write(line);
        } catch (Exception ignored) { }
    }

    public static boolean copy(String source, String target) {
        File file = new File(target);
        file.getParentFile().mkdirs();
        // Needed because Files.copy without REPLACE_EXISTING throws FileAlreadyExistsException
        // when the target exists.
        file.delete();
        try {
            // Failures are logged and turned into a false return.
            Files.copy(new File(source).toPath(), new File(target).toPath());
            APLog.getLog("File").v("Copy " + source + " -> " + target + " OK!");
            return true;
        } catch (Exception ex) {
            APLog.getLog("File").i("Copy " + source + " -> " + target, ex);
        }
        return false;
    }
}

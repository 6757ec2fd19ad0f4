/*
 * Queries content providers for the emoji font intent action and skips any not from a system app.
 * From the first remaining match it builds a FontRequest with that provider's authority, package
 * name and signing certificates, wrapped in a Provider inside a FontResult.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.provider.FontRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.pridatra.comm.APLog;

/**
 * Finds the emoji font provider a system package offers.
 */
public final class FontResolver {
    private static final APLog log = APLog.getLog("EmojiInit");

    /**
     * Returns the provider of the first system package answering the emoji font action, or null
     * when there is none.
     */
    public static FontResult resolve(Context context) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> infos = packageManager.queryIntentContentProviders(
                new Intent("androidx.content.action.LOAD_EMOJI_FONT"), 0);
        for (ResolveInfo info : infos) {
            ProviderInfo providerInfo = info.providerInfo;
            // A match without ProviderInfo or ApplicationInfo, or from an app lacking the system
            // flag, is skipped and the loop tries the next one.
            if (providerInfo == null || providerInfo.applicationInfo == null
                    || (providerInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                continue;
            }
            try {
                Signature[] signatures = packageManager.getPackageInfo(providerInfo.packageName,
                        PackageManager.GET_SIGNATURES).signatures;
                List<byte[]> certificates = new ArrayList<>();
                for (Signature signature : signatures) {
                    certificates.add(signature.toByteArray());
                }
                // All signatures go into one inner list, so the request carries a single
                // certificate set.
                FontRequest request = new FontRequest(providerInfo.authority, providerInfo.packageName,
                        "emojicompat-emoji-font", Collections.singletonList(certificates));
                // The first system match ends the search, so later matches are never examined.
                return new FontResult(new Provider(context, request));
            } catch (PackageManager.NameNotFoundException e) {
                // If the package cannot be found by name at this point, resolution returns null
                // instead of trying the next match.
                log.w("Emoji font provider package not found", e);
                return null;
            }
        }
        return null;
    }
}

// Stand-in for MultiDex's renamed installer: the VM capability check, and install handing on to androidx.multidex.MultiDex.
package dex;

import android.content.Context;
import androidx.multidex.MultiDex;
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DexInstaller {

    // The apk files already installed in this process.
    public static final Set<File> installedFiles = new HashSet<>();

    // True when java.vm.version is 2.1 or newer: ART loads secondary dex files itself, and so
    // does the JVM (its versions read e.g. "25.x" on Java 8, "17.0.15+6" later).
    public static final boolean vmSupportsMultidex = isVmMultidexCapable(System.getProperty("java.vm.version"));

    private DexInstaller() {
    }

    private static boolean isVmMultidexCapable(String version) {
        if (version == null) {
            return false;
        }
        // "2.1.0", "17.0.15+6", "21+35": leading major, optional minor
        Matcher matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))?").matcher(version);
        if (!matcher.lookingAt()) {
            return false;
        }
        int major = Integer.parseInt(matcher.group(1));
        int minor = matcher.group(2) != null ? Integer.parseInt(matcher.group(2)) : 0;
        return major > 2 || (major == 2 && minor >= 1);
    }

    /**
     * dataDir, folder, prefix and reinstallOnFailure are not read, unlike in MultiDex's own
     * installer; the apk only keys the once-per-process check.
     */
    public static void install(Context context, File apk, File dataDir, String folder, String prefix,
            boolean reinstallOnFailure) {
        synchronized (installedFiles) {
            if (installedFiles.contains(apk)) {
                return;
            }
            MultiDex.install(context);
            installedFiles.add(apk);
        }
    }
}

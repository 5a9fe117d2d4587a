/*
 * Stand-in for com.pudding.fixcore.DroidFix, the hot-fix (dex patch) loader of the SDK maker's private helper
 * library. Patching running code is out of reach here: it records and logs what it would install.
 */
package com.pudding.fixcore;

import android.content.Context;

import com.pudding.log.Logger;

import java.io.File;

public class DroidFix {

    private static boolean inited;
    private static File installedPatch;

    public static void init(Context context) {
        inited = true;
        Logger.i("DroidFix.init");
    }

    public static void installPatch(Context context, File patch) {
        if (!inited || patch == null || !patch.isFile()) {
            Logger.e("DroidFix.installPatch: no patch " + patch);
            return;
        }
        installedPatch = patch;
        Logger.i("DroidFix.installPatch: " + patch.getAbsolutePath());
    }

    public static File getInstalledPatch() {
        return installedPatch;
    }
}

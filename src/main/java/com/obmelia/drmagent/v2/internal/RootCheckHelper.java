package com.obmelia.drmagent.v2.internal;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

final class RootCheckHelper {
    private static final String[] BLACKLISTED_APPLICATIONS = {
            "com.noshufou.android.su",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.topjohnwu.magisk"
    };

    private static final String[] BLACKLISTED_JAVA_PACKAGES = {
            "de.robv.android.xposed.XposedBridge",
            "com.saurik.substrate.MS"
    };

    private RootCheckHelper() {
    }

    static List<String> findBlackListedPackages(Context context) {
        List<String> found = new ArrayList<String>();
        for (String className : BLACKLISTED_JAVA_PACKAGES) {
            try {
                context.getClassLoader().loadClass(className);
                found.add(className);
            } catch (ClassNotFoundException ignored) {
            }
        }
        return found;
    }

    static List<String> findBlackListedApplications(Context context) {
        List<String> found = new ArrayList<String>();
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : BLACKLISTED_APPLICATIONS) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                found.add(packageName);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return found;
    }
}

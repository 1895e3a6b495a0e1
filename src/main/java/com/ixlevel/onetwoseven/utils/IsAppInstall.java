/*
 * Walks the full list of installed packages and compares names exactly. The list is fetched again
 * on every call, with flags 0, so no extra package detail is loaded.
 */
package com.ixlevel.onetwoseven.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class IsAppInstall {
	/**
	 * True when the package is installed on the phone. IsAppHave beside it only checks for the
	 * downloaded APK file.
	 */
	public static boolean isAvilible(Context context, String packageName) {
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (info.packageName.equals(packageName)) {
				return true;
			}
		}
		return false;
	}
}

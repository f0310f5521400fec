/*
 * Click handler for the cancelable upgrade dialog; a click downloads the APK from the given
 * address to StoragePaths.apkFile through the owning VersionChecker.
 */
package com.ixlario.customer.util;

import android.content.DialogInterface;

class UpgradeDownloadListener implements DialogInterface.OnClickListener {
	final VersionChecker owner;
	final String apkUrl;

	UpgradeDownloadListener(VersionChecker versionChecker, String apkUrl) {
		owner = versionChecker;
		this.apkUrl = apkUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.downLoadApk(apkUrl, StoragePaths.apkFile);
	}
}

/*
 * Drives the APK download that VersionChecker starts. It shows a progress dialog on start and
 * rewrites its message with a whole percentage as bytes arrive. On completion it opens the file
 * only if its package name and signing certificates match the installed app, and deletes it
 * otherwise. All UI goes through the activity held statically in VersionChecker.
 */
package com.ixlario.customer.util;

import com.base.exception.RequestError;
import com.base.http.Response;
import com.base.http.callback.StringCallback;
import com.ixlario.customer.R;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

class ApkDownloadCallback extends StringCallback<File> {
    final VersionChecker owner;
    final String apkPath;

    ApkDownloadCallback(VersionChecker versionChecker, String targetPath) {
        owner = versionChecker;
        this.apkPath = targetPath;
    }

    @Override
    public void onFailure(RequestError error, String msg) {
        VersionChecker.activity.showToast(msg, Toast.LENGTH_SHORT);
        DialogUtil.dismissProgressDialog();
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {

        // Example: 512 of 2048 bytes gives 25.0, shown as "25%"; the fraction is cut rather than
        // rounded, because only the text before the dot is kept.
        float pro = (float) current / (float) total * 100;
        LogUtil.d("MyLog", "onLoading pro = " + pro);

        String strPro = String.valueOf(pro);
        int index = strPro.indexOf(".");
        strPro = "下载进度 " + strPro.substring(0, index) + "%";
        DialogUtil.progressDialog.setMessage(strPro);
    }

    @Override
    public void onStart() {
        DialogUtil.showProgressDialog(VersionChecker.activity, 
        		VersionChecker.activity.getString(R.string.loading));
    }

    @Override
    public void onSuccess(Response<File> response) {
        DialogUtil.dismissProgressDialog();
        File apk = new File(apkPath);
        // The file is read from the path given at construction, not from the response.
        if (hasInstalledAppSignature(apk)) {
            MetaDataUtil.openFile(VersionChecker.activity, apk);
        } else {
            // A file that fails the check is removed, so a rejected package is not left on
            // storage.
            apk.delete();
            VersionChecker.activity.showToast(
                    VersionChecker.activity.getString(R.string.net_error), Toast.LENGTH_SHORT);
        }
    }

    /**
     * True only when the archive parses, carries signatures, names this app's package, and has a
     * set of signatures equal to the installed one's. Order and duplicates don't matter because
     * both sides become sets.
     */
    private static boolean hasInstalledAppSignature(File apk) {
        try {
            PackageManager pm = VersionChecker.activity.getPackageManager();
            String packageName = VersionChecker.activity.getPackageName();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !packageName.equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Turns a choice in the photo dialog into an activity-for-result launch on the stored activity.
 * That activity's own result handling must read the picture: from the fixed head file after a
 * capture, or from the returned data after a pick.
 */
package com.ixlario.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.ixlario.customer.photodialog.PhotoDialogHelper;
import com.ixlario.customer.util.StoragePaths;

import java.io.File;

/**
 * 头像来源：0 拍照（存到StoragePaths.headFile，返回码2），1 从相册选择（返回码1）
 */
public class AvatarSourceListener implements PhotoDialogHelper.OnAlertSelectListener {
	final Activity activity;

	public AvatarSourceListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelected(int which) {
		if (which == 0) {
			File head = new File(StoragePaths.headFile);
			// The camera writes straight to this path, so the parent folder is created first.
			head.getParentFile().mkdirs();
			Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(head));
			activity.startActivityForResult(camera, 2);
		} else if (which == 1) {
			Intent album = new Intent(Intent.ACTION_PICK);
			album.setType("image/*");
			activity.startActivityForResult(album, 1);
		}
	}
}

/*
 * Previews a list of photos: the fields of BasePhotoPreviewActivity are filled from the intent
 * extras, and then the base class binds them and shows the current position and description.
 */
package com.ixlario.customer.activity.finddesigner;

import android.os.Bundle;

import com.ixlario.customer.util.LogUtil;
import com.ixlario.customer.view.photoselector.ui.BasePhotoPreviewActivity;

import java.util.List;

/**
 * 图片预览页面
 */
public class PhotoPreviewActivity extends BasePhotoPreviewActivity {

    /**
     * Requires the "photos" key; without it nothing is set or bound. position defaults to 0.
     */
    protected void initFromBundle(Bundle bundle) {
        if (bundle != null && bundle.containsKey("photos")) {
            photos = (List) bundle.getSerializable("photos");
            position = bundle.getInt("position", 0);
            description = bundle.getString("describ");
            LogUtil.d("MyLog","photos = "+photos);
            LogUtil.d("MyLog","photos = "+photos.size());
            bindData();
            updatePosition();
            updateDescription();
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish directly instead of the default back handling.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFromBundle(getIntent().getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the photo list taken from the extras when the screen is destroyed.
        photos.clear();
    }
}

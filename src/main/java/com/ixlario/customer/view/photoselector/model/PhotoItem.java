/*
 * Serializable holder for one photo's path and a checked flag; only the path has a getter, which
 * the preview reads to load and open the image.
 */
package com.ixlario.customer.view.photoselector.model;

import java.io.Serializable;

/**
 * 一张图片：地址与是否选中
 */
public class PhotoItem implements Serializable {
    private String originalPath;
    private boolean checked;

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

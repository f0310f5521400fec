/*
 * Bean for one image, holding an integer id and a URL, read and written through its accessors.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 发现页中待评价的一张图片
 */
public class BaseImage {

    private int id;
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

/*
 * One space of a work, with its id, name, profile text, image URLs and list of materials.
 */
package com.ixlario.customer.data.resolvedata;

import java.util.List;

/**
 * 作品的一个空间(户型图、效果图、施工图…)：图片与材料清单
 */
public class LayoutM {
    public String layout_id;
    public String layout_name;
    public String profile;
    public List<ImgInfo> items;
    public List<Material> material;

    public static class ImgInfo {
        public String img_url;
    }
}

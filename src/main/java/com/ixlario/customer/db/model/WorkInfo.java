/*
 * ORM model for table TWorkInfo, caching one design case seen by a user. It stores case id, name,
 * cover image, community, room count and room name, layout type, size, style and designer photo,
 * all as strings.
 */
package com.ixlario.customer.db.model;

import com.base.db.orm.annotation.Column;
import com.base.db.orm.annotation.PrimaryKey;
import com.base.db.orm.annotation.Table;

@Table(name = "TWorkInfo")
public class WorkInfo {

    /**
     * Private with no getter or setter, unlike the other columns, which are public fields, so code
     * outside this class cannot read or set the key.
     */
    @PrimaryKey
    @Column(name = "_id")
    private int _id;

    @Column(name = "user_id")
    public String user_id;// 访问用户的id
    @Column(name = "work_id")
    public String work_id;// 案例id
    @Column(name = "work_name")
    public String work_name;// 案例名称
    @Column(name = "cover_img")
    public String cover_img;// 案例图片
    @Column(name = "community")
    public String community;// 小区
    @Column(name = "commnunity_id")
    public String commnunity_id;// 小区id
    @Column(name = "bedroom")
    public String bedroom;//房间数
    @Column(name = "bedroom_name")
    public String bedroom_name;//房间数量
    @Column(name = "type")
    public String type;//户型
    @Column(name = "size")
    public String size;// size
    @Column(name = "style")
    public String style;// 风格
    @Column(name = "style_id")
    public String style_id;// style_id
    @Column(name = "designer_photo")
    public String designer_photo;//设计师头像

}

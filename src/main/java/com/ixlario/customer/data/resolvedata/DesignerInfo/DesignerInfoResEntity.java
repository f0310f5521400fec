/*
 * Serializable response model for a designer's profile. All data sits in one nested Info object:
 * its scalar profile strings, plus lists of service areas, honors, integers, DesignerService
 * entries and Chiefman entries. Each list is created empty when Info is constructed.
 */
package com.ixlario.customer.data.resolvedata.DesignerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DesignerInfoResEntity implements Serializable {

    public Info info;

    /**
     * Non-static inner class, so an Info instance can only be created through an enclosing
     * DesignerInfoResEntity.
     */
    public class Info implements Serializable{
        public String nickname;// 昵称
        public String headimg;// 头像
        public String company;// 公司
        public String area;// 地区
        public String profile;// 宣言
        public String professional;
        public String quality;
        public String audio;
        public String video;
        public String user_id;
        public String visit_card;//名片
        public List<String> service_area = new ArrayList<String>();
        public List<Honor> honor = new ArrayList<Honor>();
        public List<Integer> experm = new ArrayList<Integer>();
        public List<DesignerService> service = new ArrayList<DesignerService>();
        public List<Chiefman> chiefman = new ArrayList<Chiefman>();
    }

    /**
     * Reads user_id, audio and company directly from info, so info must be non-null before this is
     * called.
     */
    @Override
    public String toString() {
        // 自定义的内容
        return "UserInfoResponse =  user_id = " + info.user_id + " audio = " + info.audio + " company" + info.company ;
    }

}

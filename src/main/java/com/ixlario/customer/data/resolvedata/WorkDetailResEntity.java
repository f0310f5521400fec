/*
 * Work detail reply: the common status plus the work's attributes and its list of spaces.
 */
package com.ixlario.customer.data.resolvedata;

import java.util.List;

/**
 * 作品详情：{"status":{...},"result":{...}}
 */
public class WorkDetailResEntity {
    public BaseEntity status;
    public Result result;

    public static class Result {
        public String work_name;
        public String collected;// "1" 已收藏
        public String size;
        public String community;
        public String bedroom_name;
        public String style;
        public String audio;// 语音介绍
        public String type;// "3" 整装
        public String price;
        /**
         * Each LayoutM is one space of the work, holding its images and materials; null when the
         * reply has no layout list.
         */
        public List<LayoutM> layout;
    }
}

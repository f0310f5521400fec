/*
 * Collects several designers' records in a map keyed by designer id as a String.
 */
package com.ixlario.customer.data.resolvedata;

import java.util.HashMap;

/**
 * 批量设计师信息，按设计师 id 存放
 */
public class BatchDesignerResEntity {

    /**
     * Keys are ids as text, matching the String user_id of each Designer.
     */
    public HashMap<String, Designer> mapDesigner = new HashMap<String, Designer>();

    /** 每次返回一个新的 Designer */
    public Designer getDesigner() {
        return new Designer();
    }

    /**
     * One designer's photo, real name and user id, all kept as strings.
     */
    public static class Designer {
        public String photo;
        public String realname;
        public String user_id;
    }
}

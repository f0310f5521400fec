/*
 * Serializable model of one designer honor, holding id, color and name as strings.
 */
package com.ixlario.customer.data.resolvedata.DesignerInfo;

import java.io.Serializable;

/**
 * 设计师荣誉
 */
public class Honor implements Serializable {
    public String id;
    public String color;
    public String name;
}

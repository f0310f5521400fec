/*
 * Serializable model of one home layout option, with its price as text, a numeric id and a name,
 * used in service home_type lists.
 */
package com.ixlario.customer.data.resolvedata.DesignerInfo;

import java.io.Serializable;

/**
 * 项目户型
 */
public class HomeType implements Serializable {
    // file:{"home_type":[{"price":"300","id":"1","name":"三房"},{"price":"400","id":"2","name":"四房"},{"price":"500","id":"3","name":"五房"}]},
    public String price;
    public int id;
    public String name;
}

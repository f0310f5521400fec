/*
 * Serializable model of one designer service: id, name, work count as text, price-range strings
 * and HomeType entries, with both lists created empty.
 */
package com.ixlario.customer.data.resolvedata.DesignerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DesignerService implements Serializable {
    public int id; // 服务ID

    public String name; // 服务名字

    public String work_num;

    public List<String> price_range = new ArrayList<String>();

    public List<HomeType> home_type = new ArrayList<HomeType>();

}

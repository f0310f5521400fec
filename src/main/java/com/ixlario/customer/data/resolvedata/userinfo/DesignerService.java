/*
 * Non-serializable designer service model in the userinfo package, reusing DesignerInfo.HomeType
 * for its layout list; the Javadoc sample shows the JSON shape it mirrors.
 */
package com.ixlario.customer.data.resolvedata.userinfo;

import com.ixlario.customer.data.resolvedata.DesignerInfo.HomeType;

import java.util.ArrayList;
import java.util.List;

public class DesignerService {

    /**
     * id : 122
     * name : 户型设计
     * price_range : ["150"]
     * work_num : 2
     * home_type : [{"id":"1","name":"1房","price":"300"},{"id":"2","name":"2房","price":"350"}]
     */

    public int id;
    public String name;
    public String work_num;
    /**
     * Prices arrive as strings, for example ["150"], so any numeric use requires parsing by the
     * caller.
     */
    public List<String> price_range = new ArrayList<String>();
    public List<HomeType> home_type = new ArrayList<HomeType>();
}

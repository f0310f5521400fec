package com.ixlario.customer.data.resolvedata.userinfo;

public class Service {
    /**
     * {
     * "name": "序号",
     * "first": "Value01",
     * "secondary": "Value02",
     * "thrid": "Value03"
     * },
     */
    //类型名称(国标或者欧式)
    private String firstValue;
    //起步价和平米单价
    private String secondValue;
    //综合价
    private String thirdValue;

}

/*
 * Reply of the city list call; result.area holds the city array as JSON text.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 城市列表的返回（/udc2/service/getArea）：result.area 是城市数组的JSON文本，由CityInfoParser解析
 */
public class CityResEntity {

    public BaseEntity status;
    public Result result;

    public static class Result {
        public String area;
    }
}

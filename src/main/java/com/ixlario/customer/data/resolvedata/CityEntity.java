/*
 * Process-wide cache of the sorted city list, shared through one eagerly created instance.
 */
package com.ixlario.customer.data.resolvedata;

import java.util.List;

/**
 * 城市列表的缓存（按首字母排序）
 */
public class CityEntity {

    /**
     * cityArray stays null until CityInfoParser.doAction stores a list.
     */
    private static final CityEntity instance = new CityEntity();

    public List<City> cityArray;

    public static CityEntity getInstances() {
        return instance;
    }

    public static class City {
        public String city; // 城市名
        public String first_letter; // 首字母
    }
}

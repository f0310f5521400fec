/*
 * Turns the city array text into City objects, sorts them by first letter and stores the sorted
 * list in the CityEntity cache before returning it.
 */
package com.ixlario.customer.designer;

import com.alibaba.fastjson.JSON;
import com.ixlario.customer.data.resolvedata.CityEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 解析城市数组 [{city, first_letter}]，按首字母排序，并存入CityEntity的缓存
 */
public class CityInfoParser {

    public List<CityEntity.City> doAction(String area) {
        // Null input, or a parse that yields null, becomes an empty list, so the cache never holds
        // null after a call.
        List<CityEntity.City> cities = area == null ? null : JSON.parseArray(area, CityEntity.City.class);
        if (cities == null) {
            cities = new ArrayList<CityEntity.City>();
        }
        Collections.sort(cities, new Comparator<CityEntity.City>() {
            public int compare(CityEntity.City a, CityEntity.City b) {
                // Uppercasing makes "b" and "A" compare as "B" and "A", so A sorts first;
                // Collections.sort is stable, so cities with the same letter keep their server
                // order.
                return a.first_letter.toUpperCase().compareTo(b.first_letter.toUpperCase());
            }
        });
        // Replaces the shared cache that other screens read through CityEntity.getInstances().
        CityEntity.getInstances().cityArray = cities;
        return cities;
    }
}

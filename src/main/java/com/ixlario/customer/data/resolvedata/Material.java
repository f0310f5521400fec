/*
 * Serializable bean for one bill-of-materials entry: name, brand and price, all kept as text.
 */
package com.ixlario.customer.data.resolvedata;

import java.io.Serializable;

/**
 * 材料清单的一项
 */
public class Material implements Serializable {
    private String material_name;
    private String brand;
    /**
     * Price is kept as text exactly as received, so no rounding or number format is applied here.
     */
    private String price;

    public String getMaterial_name() {
        return material_name;
    }

    public void setMaterial_name(String material_name) {
        this.material_name = material_name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}

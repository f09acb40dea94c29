/*
 * Mutable pair of a category label and its integer weight, holding one choice for the weighted
 * random picker. The no-argument constructor leaves both fields null.
 */
package com.sollaza.adsdk.control;

public class WeightCategory {

    private String category;

    private Integer weight;

    public WeightCategory() {
    }

    public WeightCategory(String category, Integer weight) {
        setCategory(category);
        setWeight(weight);
    }

    public String getCategory() {
        return category;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

}

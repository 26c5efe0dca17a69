package com.taltavex.module.drinkwater;

/**
 * Drink ids (type 1 entries of DrinkwaterFactory.getDrinkCups) by report category. Boxed, so that
 * Arrays.asList(ids).contains(id) matches an int id.
 */
public class DrinkCategoryIds {
    /** 清水, 矿泉水, 苏打水 */
    public static final Integer[] WATER_IDS = {1, 8, 11};
    /** 果汁, 运动饮料, 可乐 */
    public static final Integer[] SOFT_DRINK_IDS = {3, 6, 7};
    /** 绿茶, 红茶 */
    public static final Integer[] TEA_IDS = {2, 9};
    /** 咖啡 */
    public static final Integer[] COFFEE_IDS = {4};
    /** 牛奶, 酸奶 */
    public static final Integer[] MILK_IDS = {5, 10};
}

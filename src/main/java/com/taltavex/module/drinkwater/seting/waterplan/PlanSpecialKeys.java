/*
 * Map keys for a water plan special factor. The first group names its configuration: title, hint,
 * error text, common flag, date bounds and enum choices. The second group names user-entered
 * values, which SpecialFactorAdapter stores under keys built by WaterPlanHelper.buildFactorKey.
 * removeSpecialKeys strips configuration entries from a parameter map.
 */
package com.taltavex.module.drinkwater.seting.waterplan;

import java.util.Map;

public class PlanSpecialKeys {

    //水计划配置特殊因子配置字段
    public static final String TITLE_KEY = "key_waterplan_special_title";
    public static final String HINT_KEY = "key_waterplan_special_hint";
    public static final String ERROR_KEY = "key_waterplan_special_error";
    public static final String IS_COMMON_KEY = "key_waterplan_special_iscommon";
    public static final String DATE_MAX_KEY = "key_waterplan_special_date_max";
    public static final String DATE_MIN_KEY = "key_waterplan_special_date_min";
    public static final String ENUM_KEY = "key_waterplan_special_enum";

    /**
     * Value keys are passed through buildFactorKey rather than used directly.
     */
    public static final String SUB_DATE_KEY = "key_params_sub_date";
    public static final String DATE_VALUE_KEY = "key_value_date";
    public static final String INPUT_VALUE_KEY = "key_value_input_value";
    public static final String ENUM_POSITION_KEY = "key_value_enum_position";

    /**
     * Expects a non-null map; the value keys are left in place.
     */
    public static void removeSpecialKeys(Map<String, Object> params) {
        if (params.containsKey(TITLE_KEY)) {
            params.remove(TITLE_KEY);
        }
        if (params.containsKey(ERROR_KEY)) {
            params.remove(ERROR_KEY);
        }
        if (params.containsKey(IS_COMMON_KEY)) {
            params.remove(IS_COMMON_KEY);
        }
        if (params.containsKey(DATE_MAX_KEY)) {
            params.remove(DATE_MAX_KEY);
        }
        if (params.containsKey(DATE_MIN_KEY)) {
            params.remove(DATE_MIN_KEY);
        }
        if (params.containsKey(ENUM_KEY)) {
            params.remove(ENUM_KEY);
        }
    }
}

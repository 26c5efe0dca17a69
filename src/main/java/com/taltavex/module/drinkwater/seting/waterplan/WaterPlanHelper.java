/*
 * Builds the catalogue of drinking-water plans for the settings screens: seven health plans (ids 1
 * to 7) and four special hydration plans (ids 101 to 104), each with a title, an icon and a
 * suggestion text, and for some ids a list of special factor entries describing extra inputs.
 * Suggestion texts come from Android string resources. Each factor carries a parameter map whose
 * value slots are keyed through buildFactorKey. getPlanPosition, getPlanWarning and
 * getPlanDialogTexts use the same numeric plan ids to find a plan's index, a warning text or
 * reminder dialog texts.
 */
package com.taltavex.module.drinkwater.seting.waterplan;

import android.content.Context;
import android.text.TextUtils;

import com.taltavex.R;
import com.taltavex.application.AppContext;
import com.taltavex.entity.UserEntity;
import com.taltavex.entity.WaterPlanItemEntity;
import com.taltavex.entity.WaterPlanSpecialFactorEntity;
import com.taltavex.utils.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterPlanHelper {

	/**
	 * Holds the list most recently returned by buildHealthPlans; every build replaces it with a
	 * new list object.
	 */
	private static List<WaterPlanItemEntity> healthPlans;

	private static List<WaterPlanItemEntity> specialPlans;// 特殊计划补水类型

	/**
	 * Creates a new list on every call, in id order 1 to 7, so a plan's index is its id minus one.
	 * Only plans 6 and 7 get factor lists, through the five-argument constructor. Every entry
	 * calls getPlanSuggest, so AppContext must already hold a usable context.
	 */
	public static List<WaterPlanItemEntity> buildHealthPlans() {
		healthPlans = null;
		healthPlans = new ArrayList<WaterPlanItemEntity>();
		healthPlans.add(new WaterPlanItemEntity(
				1, "健康计划",
				R.mipmap.icon_waterplan_jiankang,
				getPlanSuggest(1)));

		healthPlans.add(new WaterPlanItemEntity(
				2, "塑身计划",
				R.mipmap.icon_waterplan_sushen,
				getPlanSuggest(2)));
		healthPlans.add(new WaterPlanItemEntity(
				3, "康复计划",
				R.mipmap.icon_waterplan_kangfu,
				getPlanSuggest(3)));
		healthPlans.add(new WaterPlanItemEntity(
				4, "结石化解",
				R.mipmap.icon_waterplan_jieshi,
				getPlanSuggest(4)));
		healthPlans.add(new WaterPlanItemEntity(
				5, "备孕计划",
				R.mipmap.icon_waterplan_beiyun,
				getPlanSuggest(5)));
		healthPlans.add(new WaterPlanItemEntity(
				6, "孕期计划",
				R.mipmap.icon_waterplan_yunqi,
				getPlanSuggest(6),
				getSpecialFactors(6)));
		healthPlans.add(new WaterPlanItemEntity(
				7, "哺乳计划",
				R.mipmap.icon_waterplan_buru,
				getPlanSuggest(7),
				getSpecialFactors(7)));
		return healthPlans;
	}

	/**
	 * Creates a new list in id order 101 to 104, so a plan's index is its id minus 101. Plan 102
	 * is the only entry built without factors.
	 */
	public static List<WaterPlanItemEntity> buildSpecialPlans() {
		specialPlans = null;
		specialPlans = new ArrayList<WaterPlanItemEntity>();
		specialPlans.add(new WaterPlanItemEntity(
				101, "运动补水",
				R.mipmap.icon_waterplan_yundong,
				getPlanSuggest(101),
				getSpecialFactors(101)));
		specialPlans.add(new WaterPlanItemEntity(
				102, "感冒发烧",
				R.mipmap.icon_waterplan_ganmao,
				getPlanSuggest(102)));
		specialPlans.add(new WaterPlanItemEntity(
				103, "急性腹泻",
				R.mipmap.icon_waterplan_jixingfuxie,
				getPlanSuggest(103),
				getSpecialFactors(103)));
		specialPlans.add(new WaterPlanItemEntity(
				104, "自定义补水",
				R.mipmap.icon_waterplan_zidingyibu,
				getPlanSuggest(104),
				getSpecialFactors(104)));
		return specialPlans;
	}

	/**
	 * Reads the context from AppContext on each call. Any id without a case, such as 8, returns
	 * the empty string rather than null.
	 */
	public static String getPlanSuggest(int waterPlanId) {
		Context context = AppContext.getInstance().getContext();
		String result = "";
		switch (waterPlanId) {
		case 1:
			result = context.getString(R.string.drinkplan_suggest_jiankang);
			break;
		case 2:
			result = context.getString(R.string.drinkplan_suggest_sushen);
			break;
		case 3:
			result = context.getString(R.string.drinkplan_suggest_kangfu);
			break;
		case 5:
			result = context.getString(R.string.drinkplan_suggest_beiyun);
			break;
		case 7:
			result = context.getString(R.string.drinkplan_suggest_buru);
			break;
		case 4:
			result = context.getString(R.string.drinkplan_suggest_jieshi);
			break;
		case 6:
			result = context.getString(R.string.drinkplan_suggest_yunqi);
			break;
		case 104:
			result = context.getString(R.string.drinkplan_suggest_zidingyibu);
			break;
		case 101:
			result = context.getString(R.string.drinkplan_suggest_yundong);
			break;
		case 102:
			result = context.getString(R.string.drinkplan_suggest_ganmao);
			break;
		case 103:
			result = context.getString(R.string.drinkplan_suggest_fuxie);
			break;
		default:
			break;
		}
		return result;
	}

	/* 饮水计划推荐语 */
	public static String getPlanSuggestInfo(Context context, int waterPlanId) {
		// Uses the same id-to-resource mapping as getPlanSuggest, but with the longer info strings
		// and the caller's context. Unknown ids also give the empty string.
		String result = "";
		switch (waterPlanId) {
		case 1:
			result = context
					.getString(R.string.drinkplan_suggestinfo_jiankang);
			break;
		case 2:
			result = context.getString(R.string.drinkplan_suggestinfo_sushen);
			break;
		case 3:
			result = context.getString(R.string.drinkplan_suggestinfo_kangfu);
			break;
		case 5:
			result = context.getString(R.string.drinkplan_suggestinfo_beiyun);
			break;
		case 7:
			result = context.getString(R.string.drinkplan_suggestinfo_buru);
			break;
		case 4:
			result = context.getString(R.string.drinkplan_suggestinfo_jieshi);
			break;
		case 6:
			result = context.getString(R.string.drinkplan_suggestinfo_yunqi);
			break;
		case 104:
			result = context
					.getString(R.string.drinkplan_suggestinfo_zidingyibu);
			break;
		case 101:
			result = context.getString(R.string.drinkplan_suggestinfo_yundong);
			break;
		case 102:
			result = context.getString(R.string.drinkplan_suggestinfo_ganmao);
			break;
		case 103:
			result = context.getString(R.string.drinkplan_suggestinfo_fuxie);
			break;
		default:
			break;
		}

		return result;
	}

	/**
	 * 计划在列表中的位置，找不到时返回-1
	 */
	public static int getPlanPosition(int waterPlanId, boolean isHealthPlan) {
		// Each call rebuilds the chosen list, which also replaces the matching static field, and
		// then scans it linearly. For example, id 103 with isHealthPlan false returns 2, while id
		// 103 with isHealthPlan true returns -1.
		List<WaterPlanItemEntity> plans;
		if (isHealthPlan) {
			plans = buildHealthPlans();
		} else {
			plans = buildSpecialPlans();
		}
		for (int i = 0; i < plans.size(); i++) {
			if (plans.get(i).getPlanid() == waterPlanId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Returns a new list with one factor for ids 103, 104, 6, 7 and 8, and two factors for 101.
	 * Any other id gives an empty list, never null.
	 */
	private static List<WaterPlanSpecialFactorEntity> getSpecialFactors(
			int waterPlanId) {

		List<WaterPlanSpecialFactorEntity> factors = new ArrayList<WaterPlanSpecialFactorEntity>();
		Map<String, Object> params = new HashMap<String, Object>();

		switch (waterPlanId) {
		// 运动补水
		case 101:
			// The map is passed to the constructor first and filled afterwards, so the key built
			// from this entity's plan and params ids is available for the value slot.
			WaterPlanSpecialFactorEntity entityEnum = new WaterPlanSpecialFactorEntity(
					3, waterPlanId, 1,
					params);
			// The value slot is stored with a null value. containsKey is then true for it, while
			// get returns null until a value is put in.
			params.put(
					buildFactorKey(
							"key_value_enum_position",
							entityEnum), null);
			params.put(
					"key_waterplan_special_iscommon",
					false);
			params.put("key_waterplan_special_title", "运动形式：");
			List<String> enums = new ArrayList<String>();
			enums.add("快走（约6km/小时）");
			enums.add("慢跑（约8km/小时）");
			enums.add("跑步（约12km/小时）");
			params.put("key_waterplan_special_enum",
					enums);
			factors.add(entityEnum);
			// 运动距离
			Map<String, Object> params2 = new HashMap<String, Object>();
			WaterPlanSpecialFactorEntity entityInput = new WaterPlanSpecialFactorEntity(
					2, waterPlanId, 2,
					params2);
			params2.put(
					buildFactorKey(
							"key_value_input_value",
							entityInput), null);
			params2.put(
					"key_waterplan_special_iscommon",
					false);
			params2.put("key_waterplan_special_title", "运动距离： ");
			params2.put("key_waterplan_special_hint",
					"请输入运动距离");
			factors.add(entityInput);
			break;
		// 自定义补水量
		case 104:
			// Plan 104 has a single free-input factor, with its own title and an ml hint.
			WaterPlanSpecialFactorEntity entityInput_zd = new WaterPlanSpecialFactorEntity(
					2, waterPlanId, 1,
					params);
			params.put(
					buildFactorKey(
							"key_value_input_value",
							entityInput_zd), null);
			params.put(
					"key_waterplan_special_iscommon",
					false);
			params.put("key_waterplan_special_title", "自定义补水量");
			params.put("key_waterplan_special_hint",
					"请输入补水量ml");
			factors.add(entityInput_zd);

			break;
		// 急性腹泻
		case 103:
			// Plan 103 asks for weight loss through one input factor, following the same key
			// layout as the 104 case.
			WaterPlanSpecialFactorEntity entityTizhong = new WaterPlanSpecialFactorEntity(
					2, waterPlanId, 1,
					params);
			params.put(
					buildFactorKey(
							"key_value_input_value",
							entityTizhong), null);
			params.put(
					"key_waterplan_special_iscommon",
					false);
			params.put("key_waterplan_special_title", "体重减少量：");
			params.put("key_waterplan_special_hint",
					"请输入体重减少量kg");
			factors.add(entityTizhong);
			break;
		case 7:

			// The date factor gets two null slots, one for the sub date and one for the value
			// date, both keyed with this entity's ids.
			WaterPlanSpecialFactorEntity entityYuchanqi = new WaterPlanSpecialFactorEntity(
					1, waterPlanId, 1,
					params);
			params.put(
					buildFactorKey(
							"key_params_sub_date",
							entityYuchanqi), null);
			params.put(
					buildFactorKey(
							"key_value_date",
							entityYuchanqi), null);
			params.put(
					"key_waterplan_special_iscommon",
					true);
			params.put("key_waterplan_special_title", "宝贝出生日期：");
			params.put(
					"key_waterplan_special_hint",
					"请选择宝贝出生日期");
			params.put(
					"key_waterplan_special_error",
					"等到生出来的时候再来设置计划吧");
			// Only a lower date bound is stored here, unlike case 6, which also stores an upper
			// bound.
			params.put(
					"key_waterplan_special_date_min",
					0);
			factors.add(entityYuchanqi);

			break;
		// 自定义喝水量
		case 8:
			// This case is built like the other input factors, but with iscommon set to true.
			WaterPlanSpecialFactorEntity entityDrinkInput = new WaterPlanSpecialFactorEntity(
					2, waterPlanId, 1,
					params);
			params.put(
					buildFactorKey(
							"key_value_input_value",
							entityDrinkInput), null);
			params.put(
					"key_waterplan_special_iscommon",
					true);
			params.put("key_waterplan_special_title", "自定义喝水量：");
			params.put("key_waterplan_special_hint",
					"请输入喝水量ml");
			factors.add(entityDrinkInput);
			break;
		case 6:

			// The min and max bounds are stored as boxed Integers in the Object map, next to the
			// error text used for this date.
			WaterPlanSpecialFactorEntity entityBabyBirth = new WaterPlanSpecialFactorEntity(
					1, waterPlanId, 1,
					params);
			params.put(
					buildFactorKey(
							"key_params_sub_date",
							entityBabyBirth), null);
			params.put(
					buildFactorKey(
							"key_value_date",
							entityBabyBirth), null);

			params.put(
					"key_waterplan_special_iscommon",
					true);
			params.put("key_waterplan_special_title", "预产期：");
			params.put(
					"key_waterplan_special_hint",
					"请选择预产期");
			params.put(
					"key_waterplan_special_date_min",
					-279);
			params.put(
					"key_waterplan_special_date_max",
					0);
			params.put(
					"key_waterplan_special_error",
					"这时候生不对吧");
			factors.add(entityBabyBirth);

			break;
		default:
			break;
		}

		return factors;
	}

	/**
	 * The key is the plain concatenation of prefix, plan id and params id, with no separator. For
	 * example, "key_value_date" with plan id 7 and params id 1 gives "key_value_date71".
	 */
	public static String buildFactorKey(String keyPrefix,
			WaterPlanSpecialFactorEntity entity) {
		StringBuilder builder = new StringBuilder();
		builder.append(keyPrefix).append(entity.getPlanId())
				.append(entity.getParamsId());
		return builder.toString();
	}

	/**
	 * 预警信息
	 * 
	 * @param user
	 * @param waterPlanId
	 * @return 预警文字，无预警时为空串
	 */
	public static String getPlanWarning(UserEntity user, int waterPlanId) {

		// The user must not be null. For ids 6 and 7, the sex check runs first, so a user whose
		// sex is "1" gets that warning whatever their age. TextUtils.equals returns false when the
		// sex is null, so such a user goes on to the age check.
		switch (waterPlanId) {
		case 7:
		case 6:
			if (TextUtils.equals(user.getUsersex(), "1")) {
				return "男的就别凑热闹了吧";
			}
			// An age under 18, as computed by DateUtils.getAge from the stored birthday, gives the
			// same warning text as plan 5.
			if (DateUtils.getAge(user.getUserbirthday()) < 18)
				return "哇塞，太早了吧你";
			break;
		case 5:
			if (DateUtils.getAge(user.getUserbirthday()) < 18)
				return "哇塞，太早了吧你";
			break;
		}
		// Ids other than 5, 6 and 7, and users who pass the checks, reach this point and get the
		// empty string.
		return "";
	}

	/**
	 * 提醒对话框文字
	 * 
	 * @param waterPlanId
	 * @param quantity
	 * @return 标题、两条说明和两个按钮文字
	 */

	public static String[] getPlanDialogTexts(int waterPlanId, int quantity) {
		// The slots are the title, the keep-plan explanation, the drop-plan explanation, and the
		// two button labels in that order. The quantity is put only into slot 2; for example,
		// quantity 300 gives "补水量将-300ml". For ids outside 101 to 104, all five slots stay null.
		String[] txts = new String[5];
		switch (waterPlanId) {
		case 101:
			txts[0] = "今天还坚持运动吗？";
			txts[1] = "是的：哇哦，你今天的补水量不变，表忘记喝水！";
			txts[2] = "放弃：取消运动补水计划，补水量将-" + quantity + "ml";
			txts[3] = "是的";
			txts[4] = "放弃";
			break;
		case 102:
			txts[0] = "还在感冒发烧，有木有？";
			txts[1] = "    有：你今天的感冒发烧计划补水量么变化哦！";
			txts[2] = "么有：身体康复喽，补水量将-" + quantity + "ml";
			txts[3] = "有";
			txts[4] = "么有";
			break;
		case 103:
			txts[0] = "腹泻好了么有？";
			txts[1] = "没好：腹泻补水还需继续，要按时喝水表任性！";
			txts[2] = "好了：身体棒棒，补水量将-" + quantity + "ml";
			txts[3] = "没好";
			txts[4] = "好了";
			break;
		case 104:
			txts[0] = "今天要不要自定义补水噻！";
			txts[1] = "    要：自定义补水量不变噻！";
			txts[2] = "不要：拒绝自定义补水计划，补水量将-" + quantity + "ml";
			txts[3] = "要";
			txts[4] = "不要";
			break;
		}
		return txts;
	}

}

/*
 * Computes daily and situational water-intake targets in ml from a user's profile and, for some
 * cases, extra parameters. Most formulas are OGNL expression strings evaluated against an
 * OgnlContext holding the user's age, sex as "1" or "0", work type and weight. Each result is
 * parsed as a double and truncated to int. calcIntakeByType picks a formula by setting type and by
 * age or weight group, calcDailyIntake gives a baseline from age, sex and work, and
 * distributeAlarmIntake splits a total across alarm clocks. The OGNL-based methods catch their own
 * exceptions, print the stack trace and return 0, so a result of 0 can mean the input failed.
 */
package com.taltavex.module.drinkwater;

import android.text.TextUtils;

import com.taltavex.entity.UserAlarmClockEntity;
import com.taltavex.entity.UserEntity;
import com.taltavex.module.drinkwater.seting.basic.UserWorkTypes;
import com.taltavex.utils.DateUtils;

import java.util.List;
import java.util.Map;

import ognl.Ognl;
import ognl.OgnlContext;

public class IntakeCalculator {

    /**
     * 按用户体重计算每日饮水量
     * @param user
     * @param weightType
     * @return
     */
    public static int getWeightBasedIntake(UserEntity user,int weightType){
        int val=0;
        // Only weightType 1 has a formula: the weight is truncated to whole kilograms before
        // multiplying, so 62.7 kg gives 62*10 = 620. Any other type returns 0.
        switch (weightType){
            case 1:
                val=Double.valueOf(user.getUserweight()).intValue()*10;
                break;
        }
        return val;
    }

    /**
     * 按用户基本信息计算每日饮水量
     * @param user
     * @return
     */
    public static int calcDailyIntake(UserEntity user){
        // The age brackets use inclusive upper bounds: up to 2 uses weight*60, 3 to 10 a per-year
        // ramp, 11 to 13 and 14 to 17 fixed values plus a male bonus, and 18 and over a value by
        // sex and work type.
        int val=0;
        try {
            Integer age=DateUtils.getAge(user.getUserbirthday());
            OgnlContext context=new OgnlContext();
            context.put("age",age);
            context.put("sex",TextUtils.equals(user.getUsersex(),"1")?"1":"0");
            context.put("work", UserWorkTypes.getUserWorkType(user.getUserwork()));
            context.put("weight",user.getUserweight());
            Object expression=null;
            if (age<=2){
                expression = Ognl.parseExpression("#weight*60");
            }else if (age<=10){
                // For a girl of 5 (sex "0") this is 0*75+875+75*(5-3) = 1025.
                expression=Ognl.parseExpression("#sex*75+875+75*(#age-3)");
            }else if (age<=13){
                expression=Ognl.parseExpression("#sex*100+1500");
            }else if (age<=17){
                expression=Ognl.parseExpression("#sex*375+1600");
            }else {
                if (TextUtils.equals(user.getUsersex(),"1")){
                    // Adults take the work type as given (1, 2 or anything else); for example, a
                    // man with work type 2 gets 1875.
                    expression=Ognl.parseExpression("#work==1?1625:#work==2?1875:2200");
                }else {
                    expression=Ognl.parseExpression("#work==1?1475:#work==2?1575:1825");
                }
            }
            Object value=Ognl.getValue(expression,context,context.getRoot());
            // The result passes through toString and Double.valueOf, so integer and decimal
            // results alike are truncated toward zero.
            val=Double.valueOf(value.toString()).intValue();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return val;
    }

    /**
     * 分时饮水量
     * @param user
     * @param settingType
     * @return
     */
    public static int calcIntakeByType(UserEntity user,int settingType,Map<String,Object> params) {
        // Settings 3 and 4 return fixed totals, settings 6, 7, 8, 101, 103 and 104 read entries
        // from params, and an unknown type falls through to the final return of 0.
        try {
            Integer age = DateUtils.getAge(user.getUserbirthday());
            OgnlContext context = new OgnlContext();
            context.put("age", age);
            context.put("sex", TextUtils.equals(user.getUsersex(), "1") ? "1" : "0");
            int workType=UserWorkTypes.getUserWorkType(user.getUserwork());
            // Unlike calcDailyIntake, work type 1 is stored as 1.5 here, so the (2*#work-3) term
            // in the activity and work formulas becomes 0 for it.
            context.put("work", workType==1?1.5:workType);
            context.put("weight", user.getUserweight());
            switch (settingType) {
                case 1://活动量记录
                    return calcActivityIntake(context, getAgeGroup(settingType,age));
                case 2://体型
                    // Only the shape formula needs the weight group, so it is added to the context
                    // just for this case.
                    context.put("shapeid", getWeightGroup(user.getUserweight()));
                    return calcShapeIntake(context, getAgeGroup(settingType,age));
                case 3://糖尿病患者
                    return 2500;
                case 4://肾病
                    return 3000;
                case 5://工作强度
                    return calcWorkIntake(context);
                case 6://哺乳期
                    // The param keys are built from a prefix, the setting type and a field index,
                    // e.g. "key_params_sub_date" + 6 + "1" gives "key_params_sub_date61". A
                    // missing key throws inside the try, and the method returns 0.
                    double expectedtDate= Double.valueOf(params.get("key_params_sub_date"+settingType+"1").toString());
                    // Only values above 100 and up to 200 give 2000; 100 itself, or 201, give
                    // 1575.
                    return expectedtDate>100&&expectedtDate<=200?2000:1575;
                case 7://妊娠期
                    expectedtDate= Double.valueOf(params.get("key_params_sub_date"+settingType+"1").toString());
                    return calcPregnancyIntake(expectedtDate);
                case 8://尿毒症患者
                    return Integer.valueOf(params.get("key_value_input_value"+settingType+"1").toString());
                case 101://运动
                    String motionType= params.get("key_value_enum_position"+settingType+"1").toString();
                    context.put("motionrange",params.get("key_value_input_value"+settingType+"2").toString());
                    context.put("motiontype",motionType);
                    int motionIntake=calcMotionIntake(context);
                    return motionIntake;
                case 102://出汗量摄入量
                    // Here the weight is multiplied before truncation, so 62.5 kg gives 937.5 and
                    // then 937.
                    double sweatIntake=(Double.valueOf(user.getUserweight())*15);
                    return Double.valueOf(sweatIntake).intValue();
                case 103://腹泻
                    // The diarrhea count is put in as the raw map value, unlike the toString
                    // values placed for case 101.
                    context.put("diarrhea",params.get("key_value_input_value"+settingType+"1"));
                    int diarrheaVal= calcDiarrheaIntake(context);
                    return diarrheaVal;
                case 104://发烧
                    // Integer.valueOf on the string form rejects decimals such as "2.5", which
                    // ends in the catch and a result of 0.
                    int intake=Integer.valueOf(params.get("key_value_input_value"+settingType+"1").toString());
                    return intake;
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return 0;
    }

    /**
     * 按闹钟分配饮水量：第一个闹钟分配五分之一，其余平均分配，余数归最后一个
     * @param clocks 闹钟列表
     * @param totalIntake 总饮水量
     */
    public static void distributeAlarmIntake(List<UserAlarmClockEntity> clocks,int totalIntake){
        // Nothing is set for a null or empty list or a zero total, so the clocks keep whatever
        // intake they already held.
        if(clocks==null||clocks.isEmpty()||totalIntake==0){
            return;
        }
        // A single clock takes the whole total; returning here also keeps the divisor size-1 below
        // from being zero.
        if (clocks.size()==1){
            clocks.get(0).setAlarmintake(totalIntake);
            return;
        }
        // Worked through for 1000 ml over 4 clocks: the first gets 1000/5 = 200, the two middle
        // clocks get 800/3 = 266 each, and the last gets 266 + 800%3 = 268, so the shares add up
        // to the total.
        int earlyMorningIntake=totalIntake/5;
        int beforeDrop=(totalIntake-earlyMorningIntake)/(clocks.size()-1);
        int afterDropLast=beforeDrop+(totalIntake-earlyMorningIntake)%(clocks.size()-1);
        for (int i=0;i<clocks.size();i++){
            if (i==0){
                clocks.get(i).setAlarmintake(earlyMorningIntake);
            }else{
                if (i==clocks.size()-1){
                    clocks.get(i).setAlarmintake(afterDropLast);
                }else {
                    clocks.get(i).setAlarmintake(beforeDrop);
                }
            }
        }
    }

    /**
     * 活动量
     * @param context
     * @param ageGroup
     * @return
     */
    private static int calcActivityIntake(OgnlContext context, int ageGroup) {
        // ageGroup is expected to come from getAgeGroup with type 1, whose values 1 to 5 match the
        // cases below.
        int val = 0;
        try {
            Object expression = null;
            switch (ageGroup) {
                case 1:
                    //1	2岁以内
                    //a=90*体重kg
                    expression = Ognl.parseExpression("#weight*90");
                    break;
                case 2:
                    //2	3-10岁
                    //a=975+75*(年龄-3)+性别*75   说明：男=1 女=0
                    expression = Ognl.parseExpression("975+75*(#age-3)+(#sex*1)*75");
                    break;
                case 3:
                    //3	11-13岁
                    //a=1650+性别*150   说明：男=1 女=0
                    expression = Ognl.parseExpression("1650+(#sex*1)*150");
                    break;
                case 4:
                    //4	14-17岁
                    //a=1800+性别*375  说明：男=1 女=0
                    expression = Ognl.parseExpression("1800+(#sex*1)*375");
                    break;
                case 5:
                    //5	18岁以上
                    //a=1575+(2*相对工作强度-3)*150+性别*相对工作强度*150   说明：男=1 女=0
                    expression = Ognl.parseExpression("1575+(2*#work-3)*150+#sex*#work*150");
                    break;
            }
            val = Double.valueOf(Ognl.getValue(expression, context, context.getRoot()).toString()).intValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return val;
    }

    /**
     * 体型
     * @param context
     * @param ageGroup
     * @return
     */
    private static int calcShapeIntake(OgnlContext context, int ageGroup) {
        // ageGroup is expected to come from getAgeGroup with type 2, whose values 1 to 4 match the
        // cases; the first two groups return fixed values.
        int val = 0;
        try {
            Object expression = null;
            switch (ageGroup) {
                case 1:
                    //1	1岁以内
                    //a= 988
                    expression = Ognl.parseExpression("988");
                    break;
                case 2:
                    //2	1-2岁
                    //a= 1062
                    expression = Ognl.parseExpression("1062");
                    break;
                case 3:
                    //3	3-10岁
                    //a=1175+75*(年龄-3)+性别*75   说明：男=1 女=0
                    expression = Ognl.parseExpression("1175+75*(#age-3)+#sex*75");
                    break;
                case 4:
                    //4	11岁以上
                    //体重分组体型 1=清瘦 2=肥胖 3=正常
                    //a= 1775+(体重分组体型-1)*1225-体重分组体型/3*(3530-24*体重kg)
                    expression = Ognl.parseExpression("1775+(#shapeid-1)*1225-#shapeid/3*(3530-24*#weight)");
                    break;
            }
            Object value = Ognl.getValue(expression, context, context.getRoot());
            val = Double.valueOf(value.toString()).intValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return val;
    }

    /**
     * 工作强度
     * @param context
     * @return
     */
    private static int calcWorkIntake(OgnlContext context){
        int val = 0;
        try {
            //a=1775+150*(2*相对工作强度-3)+性别*相对工作强度*150   说明：男=1 女=0
            Object expression = Ognl.parseExpression("1775+150*(2*#work-3)+#sex*#work*150");
            val = Double.valueOf(Ognl.getValue(expression, context, context.getRoot()).toString()).intValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return val;
    }

    /**
     * 妊娠期
     * @param expectedtDate
     * @return
     */
    private static int calcPregnancyIntake(double expectedtDate){
        int val = 0;
        try {
            OgnlContext context=new OgnlContext();
            context.put("expectedtDate",expectedtDate);
            // The thresholds are inclusive: 90 gives 2400, 150 gives 2800, 300 gives 2500, and
            // anything above 360 gives 2000.
            Object expression = Ognl.parseExpression("#expectedtDate<=90?2400:#expectedtDate<=180?2800:#expectedtDate<=360?2500:2000");
            val = Double.valueOf(Ognl.getValue(expression, context, context.getRoot()).toString()).intValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return val;
    }

    /**
     * 腹泻
     * @param context
     * @return
     */
    private static int calcDiarrheaIntake(OgnlContext context){
        int val = 0;
        try {
            //weight用户体重，diarrhea腹泻次数
            //if(weight<50){
            // if(diarrhea<=1)
            //    return diarrhea*50;
            //else
            //    return diarrhea*100;
            //}else if(weight<=80){
            //    if(diarrhea<=3)
            //        return diarrhea*50;
            //    else
            //        return diarrhea*100;

            //} else{
            //    if(diarrhea<=5)
            //        return diarrhea*50;
            //    else
            //        return diarrhea*100;
            //}
            Object expression = Ognl.parseExpression("#weight<50?#diarrhea<=1?#diarrhea*50:#diarrhea*100:#weight<=80?#diarrhea<=3?#diarrhea*50:#diarrhea*100:#diarrhea<=5?#diarrhea*50:#diarrhea*100");
            val=Double.valueOf(Ognl.getValue(expression, context, context.getRoot()).toString()).intValue();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return val;
    }

    /**
     * 运动
     * @param context
     * @return
     */
    private static int calcMotionIntake(OgnlContext context){
        int val = 0;
        try {
            //运动类型motiontype
            //s体重
            //h运动时长
            //if(motiontype==0)
            //  return s*1.46*h
            //else if(motiontype==1)
            //  return s*1.55*h
            //else
            //  return s*1.72*h
            Object expression = Ognl.parseExpression("#motiontype==0?#weight*1.46*#motionrange:#motiontype==1?#weight*1.55*#motionrange:#weight*1.72*#motionrange");
            val=Double.valueOf(Ognl.getValue(expression, context, context.getRoot()).toString()).intValue();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return val;
    }

    /**
     * 得到对应年龄的分组信息
     * @param type 设定计算方式
     * @param age
     * @return
     */
    private static int getAgeGroup(int type,Integer age){
        // Types 1 and 2 use different brackets: type 1 for activity formulas, type 2 for shape
        // formulas.
        int val = 0;
        try {
                Object expression = null;
                OgnlContext context = new OgnlContext();
                context.put("age", age);
                switch (type) {
                    case 1:
                        //年龄分组 1=2岁以内 2=3-10岁 3=11-13岁 4=14-17岁 5=18岁以上
                        //Age<=2?1:Age<=10?2:Age<=13?3:Age<=17?4:5
                        expression = Ognl.parseExpression("#age<=2?1:#age<=10?2:#age<=13?3:#age<=17?4:5");
                        break;
                    case 2:
                        //体型控制年龄分组 1=1岁以内 2=1-2岁 3=3-10岁 4=11岁以上
                        //Age<=1?1:Age<=2?2:Age<=10?3:4;
                        expression = Ognl.parseExpression("#age<=1?1:#age<=2?2:#age<=10?3:4");
                        break;
            }
            val = Double.valueOf(Ognl.getValue(expression, context, context.getRoot()).toString()).intValue();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return val;
    }

    /**
     * 得到对应体重的分组信息
     * @param weight 体重
     * @return
     */
    private static int getWeightGroup(String weight) throws Exception {
        int val = 0;
        try {
            Object expression = null;
            OgnlContext context = new OgnlContext();
            context.put("weight", weight);
            // The bounds are inclusive: 45 kg gives 1 (lean), 96 kg gives 2 (heavy), and anything
            // between gives 3 (normal), matching the groups the shape formula expects.
            expression = Ognl.parseExpression("#weight<=45?1:#weight>=96?2:3");
            val = Double.valueOf(Ognl.getValue(expression, context, context.getRoot()).toString()).intValue();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        return val;
    }
}

/*
 * Holds the fixed catalogue of drink, fruit and cup entries, and turns drink readings from two
 * device record types into UserDrinkwaterEntity rows with drink type 2 and typeid 1. The drink and
 * fruit lists are built once, on first use, and kept in static fields, so every caller shares the
 * same list objects. Glass cups are rebuilt on each call for a given user. findCup searches the
 * shared lists by type and typeid.
 */
package com.taltavex.module.drinkwater;

import com.taltavex.entity.UserCupEntity;
import com.taltavex.entity.UserDrinkwaterEntity;
import com.caldevan.cup.CupDrinkRecord;
import com.midatra.model.MoikitDrinkRecord;

import java.util.ArrayList;
import java.util.List;

public class DrinkwaterFactory {
    /**
     * Both caches start null and are filled on first access by their getters; after that the same
     * list instances are returned, so a change made by any caller is seen by all.
     */
    private static List<UserCupEntity> drinkCups;
    private static List<UserCupEntity>fruitCups;
    /**
     * Picks the list to search from type, then returns the first entry whose own type and typeid
     * both match, or null. Type 2 has no list here, and any type other than 1, 3 or 4 falls to
     * default, so both yield null. Types 3 and 4 share the fruit list, and only the type check in
     * the loop separates them: findCup(4, 1) skips the type-3 entry with typeid 1 and returns the
     * type-4 one.
     */
    public static UserCupEntity findCup(int type,int typeid){
        List<UserCupEntity> allcups=null;
        switch (type){
            case 1://饮品
                allcups=getDrinkCups();
                break;
            case 2://水杯
                //暂空
                break;
            case 3://水果(通用)
                allcups=getFruitCups();
                break;
            case 4://固体食物吸水
                allcups=getFruitCups();
            default:
                break;
        }
        if(allcups!=null){
            for (UserCupEntity e:allcups
                    ) {
                if(type==e.getType()&&typeid==e.getTypeid())
                    return e;
            }
        }

        return null;
    }
    /**
     * Builds the type-1 list on the first call only; typeids run 1 to 11 with no gaps.
     */
    public static List<UserCupEntity> getDrinkCups(){
        if(drinkCups==null){
            drinkCups=new ArrayList<>();
            drinkCups.add(new UserCupEntity(1,1,0,"清水","icon_drink_qingshui"));
            drinkCups.add(new UserCupEntity(1,2,0,"绿茶","icon_drink_lvcha"));
            drinkCups.add(new UserCupEntity(1,3,0,"果汁","icon_drink_guozhi"));
            drinkCups.add(new UserCupEntity(1,4,0,"咖啡","icon_drink_kafei"));
            drinkCups.add(new UserCupEntity(1,5,0,"牛奶","icon_drink_niunai"));
            drinkCups.add(new UserCupEntity(1,6,0,"运动饮料","icon_drink_yundongyiliao"));
            drinkCups.add(new UserCupEntity(1,7,0,"可乐","icon_drink_kele"));
            drinkCups.add(new UserCupEntity(1,8,0,"矿泉水","icon_drink_kuangquanshui"));
            drinkCups.add(new UserCupEntity(1,9,0,"红茶","icon_drink_hongcha"));
            drinkCups.add(new UserCupEntity(1,10,0,"酸奶","icon_drink_suannai"));
            drinkCups.add(new UserCupEntity(1,11,0,"苏打水","icon_drink_sudashui"));
        }
        return  drinkCups;
    }
    /**
     * The fruit cache mixes type-3 entries (typeids 1 to 10) with two type-4 entries (typeids 1
     * and 2), so typeids repeat across types and a lookup must match both fields.
     */
    public static List<UserCupEntity> getFruitCups(){
        if(fruitCups==null) {
            fruitCups=new ArrayList<>();
            fruitCups.add(new UserCupEntity(3, 1, 80, "苹果", "icon_fruit_pingguo"));
            fruitCups.add(new UserCupEntity(3, 2, 100, "梨", "icon_fruit_li"));
            fruitCups.add(new UserCupEntity(4, 1, 120, "西红柿", "icon_fruit_xihongshi"));
            fruitCups.add(new UserCupEntity(4, 2, 166, "黄瓜", "icon_fruit_huanggua"));
            fruitCups.add(new UserCupEntity(3, 3, 80, "香蕉", "icon_fruit_xiangjiao"));
            fruitCups.add(new UserCupEntity(3, 4, 230, "西瓜", "icon_fruit_xigua"));
            fruitCups.add(new UserCupEntity(3, 5, 100, "葡萄", "icon_fruit_putao"));
            fruitCups.add(new UserCupEntity(3, 6, 100, "柑橘", "icon_fruit_ganju"));
            fruitCups.add(new UserCupEntity(3, 7, 100, "桃", "icon_fruit_tao"));
            fruitCups.add(new UserCupEntity(3, 8, 130, "橘子", "icon_fruit_juzi"));
            fruitCups.add(new UserCupEntity(3, 9, 180, "石榴", "icon_fruit_shiliu"));
            fruitCups.add(new UserCupEntity(3, 10, 145, "猕猴桃", "icon_fruit_mihoutao"));
        }
        return  fruitCups;
    }
    /**
     * Returns a new list on each call, unlike the cached catalogues, with the given userid in
     * every entry; all entries are type 2 with typeids 1 to 17.
     */
    public static List<UserCupEntity> getGlassCups(String userid){
        List<UserCupEntity> cups=new ArrayList<>();
        cups.add(new UserCupEntity(userid,2,1,300,"玻璃杯1","icon_cup_blb1"));
        cups.add(new UserCupEntity(userid,2,2,400,"玻璃杯2","icon_cup_blb2"));
        cups.add(new UserCupEntity(userid,2,3,400,"玻璃杯3","icon_cup_blb3"));

        cups.add(new UserCupEntity(userid,2,4,160,"茶杯1","icon_cup_cb1"));
        cups.add(new UserCupEntity(userid,2,5,160,"茶杯2","icon_cup_cb2"));

        cups.add(new UserCupEntity(userid,2,6,220,"咖啡杯1","icon_cup_kfb1"));
        cups.add(new UserCupEntity(userid,2,7,220,"咖啡杯2","icon_cup_kfb2"));
        cups.add(new UserCupEntity(userid,2,8,350,"咖啡杯3","icon_cup_kfb3"));
        cups.add(new UserCupEntity(userid,2,9,350,"咖啡杯4","icon_cup_kfb4"));

        cups.add(new UserCupEntity(userid,2,10,350,"马克杯1","icon_cup_mkb1"));
        cups.add(new UserCupEntity(userid,2,11,350,"马克杯2","icon_cup_mkb2"));
        cups.add(new UserCupEntity(userid,2,12,300,"马克杯3","icon_cup_mkb3"));
        cups.add(new UserCupEntity(userid,2,13,300,"马克杯4","icon_cup_mkb4"));
        cups.add(new UserCupEntity(userid,2,14,400,"马克杯5","icon_cup_mkb5"));
        cups.add(new UserCupEntity(userid,2,15,400,"马克杯6","icon_cup_mkb6"));

        cups.add(new UserCupEntity(userid,2,16,600,"运动杯1","icon_cup_ydb1"));
        cups.add(new UserCupEntity(userid,2,17,550,"运动杯2","icon_cup_ydb2"));
        return cups;
    }

    /**
     * Skips any record whose time string is already in existRecords, and adds each accepted time
     * to it, so the caller's list grows and a repeated time later in the same batch is also
     * dropped. Returns null for null or empty input, and an empty list when every record is a
     * duplicate; existRecords must be non-null whenever records has entries.
     */
    public static List<UserDrinkwaterEntity> toDrinkRecords(List<MoikitDrinkRecord> records,
                                                            String userid, String drinkcupid, List<String> existRecords){
        if(records!=null&&!records.isEmpty()) {
            List<UserDrinkwaterEntity> drinks=new ArrayList<UserDrinkwaterEntity>();
            for (MoikitDrinkRecord r : records) {
                if(!existRecords.contains(""+r.getTime())) {//去重
                    UserDrinkwaterEntity e = new UserDrinkwaterEntity();
                    e.setUserid(userid);
                    e.setDrinktype(2);
                    e.setDrinktypeid(1);
                    e.setDrinkcupid(drinkcupid);
                    // The duplicate key uses the raw time, while the stored time is multiplied by
                    // 1000: a record time of 1000 is keyed as "1000" and stored as 1000000.
                    e.setDrinktime((r.getTime() * 1000L));
                    e.setDrinktemp(r.getTemperature() + "");
                    e.setDrinkintake(r.getVolume());
                    drinks.add(e);
                    existRecords.add(""+r.getTime());
                }
            }
            return drinks;
        }
        return  null;
    }

    /**
     * Maps each log to one row with no duplicate check. Unlike toDrinkRecords it sets drinktds,
     * which DrinkRecordAdapter uses to pick the row icon. Returns null for a null or zero-length
     * array.
     */
    public static List<UserDrinkwaterEntity> fromDeviceLogs(CupDrinkRecord[] cupLogs, String userid, String cupId){
        if(cupLogs!=null&&cupLogs.length!=0){
            List<UserDrinkwaterEntity> r=new ArrayList<>();
            for (CupDrinkRecord d:cupLogs) {
                UserDrinkwaterEntity e =new UserDrinkwaterEntity();
                e.setUserid(userid);
                e.setDrinktype(2);
                e.setDrinktypeid(1);
                e.setDrinkintake(d.volume);
                e.setDrinktime(d.time.getTime());
                e.setDrinktds("" + d.tds);
                e.setDrinktemp("" + d.temperature);
                e.setDrinkcupid(cupId);
                r.add(e);
            }
            return r;
        }
        return null;
    }

}

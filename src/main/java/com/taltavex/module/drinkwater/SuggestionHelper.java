/*
 * Keeps the server's drink-water suggestion data for one day and hands out texts from it. refresh
 * stores the fetched answer as JSON in preferences. Each getter parses that JSON into a static
 * in-memory entity on first need and then picks text from it. clear empties both the memory copy
 * and the stored keys. The getters return fixed fallback texts or empty strings when nothing is
 * stored or parsing fails.
 */
package com.taltavex.module.drinkwater;

import android.content.Context;
import android.text.TextUtils;

import com.taltavex.application.AppContext;
import com.taltavex.entity.SuggestionEntity;
import com.taltavex.entity.SuggestionsRemindEntity;
import com.taltavex.entity.SuggestionsWeeklyAnalysisEntity;
import com.taltavex.exception.ApiException;
import com.taltavex.protocol.HttpMethods;
import com.taltavex.protocol.ProgressSubscriber;
import com.taltavex.utils.DateUtils;
import com.taltavex.utils.PreferenceHelper;

import java.util.Random;

public class SuggestionHelper {
    public static final String KEY_SUGGEST_TIME = "key_suggest_time";
    public static final String KEY_SUGGEST_DATA = "key_suggest_data";
    /**
     * Parsed copy of KEY_SUGGEST_DATA; null means the next getter reloads it from preferences.
     */
    private static SuggestionEntity suggestionEntity;
    public static void clear(Context context){
        suggestionEntity=null;
        // Blanking the stored day makes the date check in refresh fail, so the next call fetches
        // again.
        PreferenceHelper.putString2(context, KEY_SUGGEST_TIME,"");
        PreferenceHelper.putString2(context, KEY_SUGGEST_DATA,"");
    }

    /**
     * Fetches the suggestions (with the user's weekly analysis) once a day: KEY_SUGGEST_TIME keeps
     * the day of the last fetch and KEY_SUGGEST_DATA the answer, which the readers below parse.
     */
    public static void refresh(final Context context) {
        final String today = DateUtils.formatMillis("yyyy-MM-dd", System.currentTimeMillis());
        // The stored day is compared as a yyyy-MM-dd string, so at most one successful fetch
        // happens per calendar day.
        if (today.equals(PreferenceHelper.getString2(context, KEY_SUGGEST_TIME, ""))) return;
        ProgressSubscriber<Object> subscriber = new ProgressSubscriber<Object>(context) {
            @Override
            public void onSuccess(Object data) {
                // clear must run before the two writes: it nulls the memory copy so the getters
                // reparse the new data, and running it after would erase what was just stored. The
                // day is written only here, so after a failed fetch a later call on the same day
                // tries again.
                clear(context);
                PreferenceHelper.putString2(context, KEY_SUGGEST_DATA, AppContext.getInstance().getGson().toJson(data));
                PreferenceHelper.putString2(context, KEY_SUGGEST_TIME, today);
            }

            @Override
            public void onError(ApiException e) {
                // The fallback texts stay until the next fetch.
            }
        };
        subscriber.setNeddProgress(false);
        HttpMethods.getInstance().getDrinkwaterSuggest(subscriber, null);
    }

    /**
     * type selects the hint group: 0 random hints, 1 getting up, 2 lunch, 3 dinner, 4 night; any
     * other value returns an empty string. A fixed reminder is returned when no data is stored,
     * and any exception, such as a missing remind section, is logged and leaves the result empty.
     */
    public static String getRemindText(Context context,int type){
        String message="";
        try {
            if(suggestionEntity==null)
                suggestionEntity=loadSuggestion(context);
            if(suggestionEntity==null)
                return "该喝水了哦！";
            SuggestionsRemindEntity s=suggestionEntity.getRemindSuggestions();
            switch (type){
                case 0:
                    message=pickRandom(s.getRandomHints());
                    break;
                case 1:
                    message=pickRandom(s.getGetup());
                    break;
                case 2:
                    message=pickRandom(s.getLunch());
                    break;
                case 3:
                    message=pickRandom(s.getDinner());
                    break;
                case 4:
                    message=pickRandom(s.getNightWater());
                    break;
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        return  message;
    }

    /**
     * 获取天气建议
     */
    public static String getWeatherText(Context context){
        try {
            if(suggestionEntity==null)
                suggestionEntity=loadSuggestion(context);
            if(suggestionEntity==null)
                return "";
            return pickRandom(suggestionEntity.getWeatherSuggestions());
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static  String getNoteText(Context context){
        try {
            if(suggestionEntity==null)
                suggestionEntity=loadSuggestion(context);
            // Unlike the weather text, a missing store yields a fixed note rather than an empty
            // string.
            if(suggestionEntity==null)
                return "水是大脑产生所有荷尔蒙（包括褪黑激素）的必须物质。";
            return pickRandom(suggestionEntity.getNoteSuggestions());
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static SuggestionsWeeklyAnalysisEntity getWeeklyAnalysis(Context context){
        try {
            if(suggestionEntity==null)
                suggestionEntity=loadSuggestion(context);
            if(suggestionEntity!=null)
                return suggestionEntity.getWeeklyAnalysis();
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取每周报告
     */
    public static String getWeeklyAnalysisText(Context context){
        try {
            if(suggestionEntity==null)
                suggestionEntity=loadSuggestion(context);
            if(suggestionEntity==null)
                return "";
            // Each line is followed by a newline, so {"a","b"} becomes a, newline, b, newline; a
            // missing weekly section throws and ends in the empty string.
            String[] analysisResult=suggestionEntity.getWeeklyAnalysis().getAynalysisResult();
            StringBuffer sb=new StringBuffer();
            for (String m:analysisResult
                 ) {
                sb.append(m);
                sb.append("\n");
            }
            return sb.toString();
        } catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns null both when nothing is stored and when Gson cannot parse the JSON, so callers
     * treat the two cases alike.
     */
    private static  SuggestionEntity loadSuggestion(Context context){
        String json=PreferenceHelper.getString2(context,KEY_SUGGEST_DATA,"");
        if(TextUtils.isEmpty(json)) return null;
        try {
            SuggestionEntity s=AppContext.getInstance().getGson().fromJson(json,SuggestionEntity.class);
            return s;
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Picks a uniformly random index from 0 to length-1; a null or empty array gives an empty
     * string.
     */
    private static String pickRandom(String[] texts){
        if(texts==null||texts.length==0)
            return "";
        else{
            Random r=new Random();
            int i=r.nextInt(texts.length);
            return  texts[i];
        }
    }
}

/*
 * Keeps a string-keyed map of values that can be filled from JSON object text and written back out
 * as JSON, with a name entry used as a device's display name.
 */
package com.caldevan.device;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonState {
    HashMap<String, Object> values=new HashMap<>();
    public Object get(String name,Object defaultValue){
        return values.containsKey(name)?values.get(name):defaultValue;
    }
    public void put(String name,Object value){
        values.put(name,value);
    }
    public boolean contains(String name){return values.containsKey(name);}
    public void load(String json){
        // Null or empty input returns early and keeps the current values; any other input clears
        // them first.
        if(json==null||json.isEmpty()) return;
        values.clear();
        try {
            JSONObject j=new JSONObject(json);
            Iterator<String> keys= j.keys();
            while (keys.hasNext()){
                String k=keys.next();
                Object v=j.get(k);
                values.put(k,v);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * A missing name yields the empty string; any other stored value is turned into text with
     * toString.
     */
    public String getName(){return get("name","").toString();}
    public void setName(String name){put("name",name);}
    @Override
    public String toString(){
        JSONObject j=new JSONObject(values);
        return j.toString();
    }
}

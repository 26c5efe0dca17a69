package com.caldevan.cup;

import java.util.Date;

/**
 * 饮水记录：时间、饮水量(ml)、TDS、水温
 */
public class CupDrinkRecord {
    public Date time;
    public int volume;
    public int tds;
    public int temperature;

    public CupDrinkRecord(Date time, int volume, int tds, int temperature) {
        this.time = time;
        this.volume = volume;
        this.tds = tds;
        this.temperature = temperature;
    }
}

package com.caldevan.cup;

/**
 * 水杯传感器的当前值
 */
public class CupStatus {
    public int tds;
    public int temperature;
}

package com.caldevan.cup.record;

/**
 * Raw: each record as the cup sent it. Day: one record per day, with the day's total volume.
 */
public enum DataGranularity {
    Raw, Day
}

// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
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

// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan.cup;

import com.caldevan.cup.record.DataGranularity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * The records read from one cup, oldest first, one per time.
 */
public class DrinkRecordList {
    private final ArrayList<CupDrinkRecord> records = new ArrayList<>();

    public synchronized void add(CupDrinkRecord record) {
        int i = records.size();
        while (i > 0 && records.get(i - 1).time.after(record.time)) {
            i--;
        }
        if (i > 0 && records.get(i - 1).time.equals(record.time)) {
            return;
        }
        records.add(i, record);
    }

    /**
     * Time of the newest record in ms, 0 with none.
     */
    public synchronized long getLastTime() {
        return records.isEmpty() ? 0 : records.get(records.size() - 1).time.getTime();
    }

    /**
     * The records from since on. With Day each day is one record at the day's start holding the
     * day's total volume and the last TDS and temperature of the day, so the first entry of a
     * query from today's start is today's total.
     */
    public synchronized CupDrinkRecord[] getRecords(Date since, DataGranularity granularity) {
        ArrayList<CupDrinkRecord> result = new ArrayList<>();
        for (CupDrinkRecord r : records) {
            if (r.time.before(since)) {
                continue;
            }
            if (granularity == DataGranularity.Raw) {
                result.add(r);
                continue;
            }
            Date day = startOfDay(r.time);
            CupDrinkRecord last = result.isEmpty() ? null : result.get(result.size() - 1);
            if (last != null && last.time.equals(day)) {
                last.volume += r.volume;
                last.tds = r.tds;
                last.temperature = r.temperature;
            } else {
                result.add(new CupDrinkRecord(day, r.volume, r.tds, r.temperature));
            }
        }
        return result.toArray(new CupDrinkRecord[result.size()]);
    }

    private static Date startOfDay(Date time) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }
}

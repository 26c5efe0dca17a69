// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan.cup.record;

/**
 * Raw: each record as the cup sent it. Day: one record per day, with the day's total volume.
 */
public enum DataGranularity {
    Raw, Day
}

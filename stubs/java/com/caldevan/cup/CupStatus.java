// Stand-in for a class of the Caldevan cup SDK that the tree lacks (no registry serves the SDK): only what the
// app and the SDK's files in src/main/java call, ending at the platform API.
package com.caldevan.cup;

/**
 * 水杯传感器的当前值
 */
public class CupStatus {
    public int tds;
    public int temperature;
}

// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui), which no package registry serves.
package com.nokia.mid.ui;

/**
 * The phone's lights and vibrator; the emulator has neither, so these do nothing.
 */
public class DeviceControl {

    public static void setLights(int num, int level) {
    }

    public static void startVibra(int freq, long duration) {
    }
}

package com.zentetec.eats;

/**
 * interface to notify the listener when an alarm is received
 */
interface alarm_notifyCallback {
    // Call when an alarm is received.
    void alarm_notify();
}

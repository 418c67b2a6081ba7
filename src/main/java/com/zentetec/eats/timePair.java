/*
 * Holds start and end Dates, both defaulting to 04:00.
 */
package com.zentetec.eats;

import java.util.Date;

public class timePair {
    Date sTime, eTime;
    timePair(){
        sTime = new Date(0,0,0,4,0);
        eTime = new Date(0,0,0,4,0);
    }
}

/*
 * Keeps a weekly schedule as seven lists of timePair, one per weekday, each starting empty.
 * GetTargetDay reads today's weekday from the default Calendar and returns that day's list itself
 * rather than a copy, so callers who add to it change this object.
 */
package com.zentetec.eats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class onlineTime {

    public List<timePair> monday;
    public List<timePair> tuesday;
    public List<timePair> wednesday;
    public List<timePair> thursday;
    public List<timePair> friday;
    public List<timePair> saturday;
    public List<timePair> sunday;

    public onlineTime(){
        monday = new ArrayList<>();
        tuesday = new ArrayList<>();
        wednesday = new ArrayList<>();
        thursday = new ArrayList<>();
        friday = new ArrayList<>();
        saturday = new ArrayList<>();
        sunday = new ArrayList<>();
    }

    public List<timePair> GetTargetDay(){
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        // The day comes from the JVM's default time zone. For example, on a Wednesday DAY_OF_WEEK
        // is Calendar.WEDNESDAY and the wednesday list is returned. The default branch and the
        // final return of monday act only as a fallback.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        switch(dayOfWeek) {
            case Calendar.SUNDAY:
                return sunday;
            case Calendar.MONDAY:
                return monday;
            case Calendar.TUESDAY:
                return tuesday;
            case Calendar.WEDNESDAY:
                return wednesday;
            case Calendar.THURSDAY:
                return thursday;
            case Calendar.FRIDAY:
                return friday;
            case Calendar.SATURDAY:
                return saturday;
            default:
                System.out.println("#### ERROR: GetTargetDay####");
        }

        return monday;
    }
}

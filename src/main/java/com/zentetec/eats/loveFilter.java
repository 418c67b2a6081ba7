package com.zentetec.eats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

//** loveFilter class ***************************************************************************************************
//**	filter store data by area, online time and hot store conditions.
//**************************************************************************************************************************
public class loveFilter {
    /**
     * Area matching is an exact, case-sensitive equals. The default "" matches only stores with no
     * area.
     */
    public String user_setting_area="";
    // filter online time data to match user needs
    int IsOnlineFunctionOn=1;
    // hot store
    int IsHotStoreFunctionOn=1;
    int IsShowStoreNameUnderIcon=1;
    int IsMapFollowCar=0;

//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
//	 check if match user Filter conditions
//  return : true : store online; false : store offline
//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
//**<FUNC>	check if store is online now.
//**************************************************************************************************************************
    public boolean  IsPassOnlineCondition(myStore store){
        boolean result = false;
        if (store.IsOnlineNow == true)
            result = true;
        else result = false;
        return (result);
    }

//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
//	 check if match area condition
//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    public boolean  IsPassAreaCondition(String Str_area){
        // Str_area must not be null; MyItemReader always passes at least "".
        boolean result = false;
        if (Str_area.equals(user_setting_area))
            result = true;
        else result = false;
        return (result);
    }

//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
//<func>	 convert (time) hour:minute to Date (Compare-able) format
//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    public Date GetTimeNow(int Shour, int Sminute){
        // Only hour and minute are parsed, so the Date falls on 1970-01-01 in the device default
        // zone. For example, (9, 5) becomes "9:5", which is 09:05. On ParseException the current
        // date-time is returned.
        Date nowDate = new Date();
        String sh_mm = String.format("%d:%d", Shour, Sminute);//HH:mm
        try {
            //Parsing the String
            nowDate = new SimpleDateFormat("HH:mm").parse(sh_mm);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return (nowDate);
    }

//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
//<func>	check if time now is between timePair array
//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    private boolean IsNowOnline(Date nowDate, List<timePair> IsOnline_TimePair){
        boolean IsInside=false;
        // Stops at the first matching pair. An empty list gives false.
        for(int i=0;i<IsOnline_TimePair.size();i++) {
            timePair tp=IsOnline_TimePair.get(i);
            IsInside=belongCalendar(nowDate, tp.sTime,tp.eTime);
            if(IsInside==true) break;
        }
        return(IsInside);
    }

//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
// Time now is between time array?
//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    public boolean IsStoreOnline(onlineTime inOl){
        List<timePair> ITmp;
        ITmp=inOl.GetTargetDay();
        // Get System Current time and date.
        Calendar cal=Calendar.getInstance();
        // Hour and minute are read in Asia/Taipei, then rebuilt by GetTimeNow in the device
        // default zone.
        cal.setTimeZone(TimeZone.getTimeZone("Asia/Taipei"));
        int hour_now=cal.get(Calendar.HOUR_OF_DAY);
        int minute_now=cal.get(Calendar.MINUTE);
        Date nowDate=GetTimeNow(hour_now,minute_now);
        return(  IsNowOnline(nowDate,ITmp)  );
    }
//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
//<func>	check if time parameter "nowDate (Date class) " is between "startTime" and "endTime" (return true).
//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    public boolean belongCalendar(Date time,Date start,Date end){
        Calendar date = Calendar.getInstance();
        date.setTime(time);
        //設定開始時間
        Calendar startCa = Calendar.getInstance();
        startCa.setTime(start);
        //設定關閉時間
        Calendar endCa = Calendar.getInstance();
        endCa.setTime(end);
        // Both bounds are exclusive. For 09:00–17:00, 09:00 and 17:00 are outside and 09:01 is
        // inside. A pair with end before start never matches.
        return date.after(startCa) && date.before(endCa);
    }

//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
//<func>	ErrorCheck()
//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    private void ErrorCheck(){
    }

//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
//<func>	IsHotStore() check if input member count could set this Store to Hot Store.
//<f> *********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    public boolean IsHotStore(int in_member){
        // The threshold is inclusive: 500 members counts as hot.
        if( in_member >= 500)
            return true;
        else return false;
    }
}

/*
 * Schedules daily wake-up alarms from a resource list of "hour:minute" strings and re-arms each
 * alarm every time it fires. add_all_alarm reads the list. For each entry, StringTimeToCalendar
 * turns it into a GMT+8 calendar time, and add_alarm registers that time with AlarmManager, using
 * the entry's array position as the PendingIntent request code. onReceive handles only broadcasts
 * whose action equals the string given to the five-argument constructor. It schedules the same
 * entry again for the next day, then calls the listener. The no-argument constructor leaves the
 * action empty and the listener unset.
 */
package com.zentetec.eats;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.util.Log;

import com.google.maps.android.clustering.ClusterManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;
import java.util.TimeZone;

public class AlarmReceiver extends BroadcastReceiver {
    private static final String     TAG = "AlarmReceiver";
    /**
     * When true, add_all_alarm adds one extra alarm for the next minute, built by
     * get_hello_alarm_test, to the resource list.
     */
    private boolean TEST_DBG = false;
    loveStores pstore=null;
    ClusterManager<myStore> myclus;
    /**
     * Action stamped on every scheduled intent in add_alarm and compared in onReceive; it stays
     * empty unless the five-argument constructor sets it.
     */
    String myAction="";
    int dbg_cnt=0;
    HelloDebug pDbg=null;
    /**
     * Called once after each matching alarm has been rescheduled.
     */
    private alarm_notifyCallback listener=null;
    private Handler handler=null;

    public AlarmReceiver(){
        Log.d(TAG,"AlarmReceiver( )");
    }
    // <f>*********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    //  Input: ts              (ClusterManager<myStore>
    //         ps,             (loveStores class)
    //         myintent_word,  (string) action of the alarm intent
    //         ,pd,             HelloDebug
    //         lic)             alarm_notifyCallback
    // <f>*********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    public AlarmReceiver(ClusterManager<myStore> ts, loveStores ps, String myintent_word, HelloDebug pd, alarm_notifyCallback lic) {
        Log.d(TAG,"AlarmReceiver(..)");
        myclus=ts;
        pstore=ps;
        myAction=myintent_word;
        pDbg=pd;
        listener=lic;
    }

    /**
     * Formats only the time of day, always in the fixed GMT+08:00 zone rather than the device
     * zone; for example, epoch millisecond 0 gives "08:00:00".
     */
    public String showTime(Date in_date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String time = simpleDateFormat.format(in_date);
        return time;
    }
    // <f>*********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    // This function is called when every alarm time is up. (Target Time provided by add_alarm)
    //  it schedules the same alarm again and notifies the listener.
    //  Input: App Context, get the information of the Context about this message
    // <f>*********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Broadcasts with any other action, including boot completed, change nothing here.
        if(action.equals(myAction)){
            String message = intent.getStringExtra("SHOW_TIME");
            // Falls back to -1 when the extra is absent, and that value is then used as the
            // request code for the rescheduled alarm.
            int alarm_index = intent.getIntExtra("ALARM_INDEX",-1);
            String alarm_time_string=intent.getStringExtra("ALARM_TIME"); // ex: "1:25" (for parse nextday )
            Log.d(TAG,"Receive Message: " + message + "    ,Now=" + showTime(new Date(System.currentTimeMillis())) + "   ,ALARM_INDEX=" + alarm_index );

            // schedule this alarm again for the next day
            add_alarm(context,StringTimeToCalendar(alarm_time_string,true),alarm_index,alarm_time_string);

            // Runs after add_alarm, so the next day's alarm is already registered when the
            // listener reacts.
            listener.alarm_notify();
        }
        else if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // nothing to do on boot completed
        }
    }

    /**
     * Prints a calendar to standard output rather than the Android log; Calendar.MONTH is
     * zero-based, so a value of 2 selects "Mar" from the array.
     */
    public void showTime(String name, GregorianCalendar cal){
        String[] months = {"Jan", "Feb", "Mar", "Apr",
                "May", "Jun", "Jul", "Aug",
                "Sep", "Oct", "Nov", "Dec"};
        System.out.print(name);
        System.out.print("Date: ");
        System.out.print(months[cal.get(Calendar.MONTH)]);
        System.out.print(" " + cal.get(Calendar.DATE) + " ");
        System.out.println(cal.get(Calendar.YEAR));
        System.out.print("Time: ");
        System.out.print(cal.get(Calendar.HOUR_OF_DAY) + ":");
        System.out.print(cal.get(Calendar.MINUTE) + ":");
        System.out.println(cal.get(Calendar.SECOND));
    }
    // Convert String Format "part:part", for example "01:15" in to (03/05) 01:15,
    //     if check_nextday==true => always add one more day to target_time,
    //     otherwise add one more day only if target_time is before real_time.
    public GregorianCalendar StringTimeToCalendar(String String_time,boolean check_nextday) {
        // initialize Calendar class
        GregorianCalendar real_time = new GregorianCalendar(TimeZone.getTimeZone("GMT+8:00"));
        // Starts from the current instant in GMT+8; only hour, minute and second are replaced
        // below, so the date and milliseconds come from now.
        GregorianCalendar target_time = new GregorianCalendar(TimeZone.getTimeZone("GMT+8:00"));
        // Needs at least two colon-separated integer tokens: a missing token throws
        // NoSuchElementException, a non-number throws NumberFormatException, and extra tokens are
        // ignored.
        StringTokenizer st = new StringTokenizer(String_time, ":");
        int i_hour=(Integer.parseInt(st.nextToken()));
        int i_min =(Integer.parseInt(st.nextToken()));
        target_time.set(Calendar.HOUR_OF_DAY, i_hour);
        target_time.set(Calendar.MINUTE, i_min);
        // Every alarm fires ten seconds past its minute, for example "01:25" becomes 01:25:10.
        target_time.set(Calendar.SECOND,10);
        // Worked case at 14:00 now: "01:25" with check_nextday false gives 01:25:10 today, which
        // is before now, so one day is added; "15:00" stays today; with check_nextday true both
        // move to tomorrow. A target equal to now is not "before", so it stays today.
        if( check_nextday==false && !target_time.before(real_time)) {
            Log.d(TAG,"Not add one day.");
        }
        else {
            Log.d(TAG,"Add one day.");
            // DAY_OF_YEAR addition rolls over into the next month or year as needed.
            target_time.add(Calendar.DAY_OF_YEAR, 1);
        }

        return(target_time);
    }
    // <f>*********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    // Set an alarm at add_to_time, carrying alarm_index and alarm_time_string (ex: "01:15") in the intent.
    // <f>*********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    private void add_alarm(Context context, Calendar add_to_time,int alarm_index,String alarm_time_string) {
        // One is added because Calendar months are zero-based.
        Log.d(TAG,"add alarm time: " + String.valueOf(add_to_time.get(Calendar.MONTH)+1)       +"/"+
                String.valueOf(add_to_time.get(Calendar.DAY_OF_MONTH))+" "+
                String.valueOf(add_to_time.get(Calendar.HOUR_OF_DAY)) +":"+
                String.valueOf(add_to_time.get(Calendar.MINUTE)) + ":" +
                String.valueOf(add_to_time.get(Calendar.SECOND))
        );
        Intent myIntent = new Intent();
        // This text is only read back in onReceive for logging.
        String msg_time="target alarm time=" + String.valueOf(add_to_time.get(Calendar.HOUR_OF_DAY)) + ":"+ String.valueOf(add_to_time.get(Calendar.MINUTE)) + ":" + String.valueOf(add_to_time.get(Calendar.SECOND));
        // ALARM_INDEX and ALARM_TIME travel with the alarm so onReceive can reschedule the same
        // entry with the same request code.
        myIntent.putExtra("ALARM_INDEX",alarm_index);
        myIntent.putExtra("ALARM_TIME",alarm_time_string);
        myIntent.putExtra("SHOW_TIME",msg_time);
        // Must equal the action onReceive compares against, or the fired alarm is ignored.
        myIntent.setAction(myAction);

        // The request code alarm_index keeps each entry's PendingIntent distinct. Rescheduling the
        // same index matches the existing PendingIntent, and FLAG_UPDATE_CURRENT refreshes its
        // extras, so the alarm is replaced rather than duplicated.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm_index, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager=(AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A one-shot wall-clock alarm that wakes the device; it does not repeat, which is why
        // onReceive reschedules it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, add_to_time.getTimeInMillis(), pendingIntent);
    }
    // <f>*********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    // Add all alarm from String array (R.array.update_time_array)
    //     Input: context : App Context
    // <f>*********< >*********< >*********< >*********< >*********< >*********< >*********< >*********
    public void add_all_alarm(Context context) {
        // get all alarm time from R.array.update_time_array
        Resources res=context.getResources();
        String[] time_array;
        // Debug path appends a test time one minute ahead to the configured list.
        if( TEST_DBG==true ){
            Log.d(TAG,"@@ DBG: append test time alarm on next minute. @@");
            time_array = get_hello_alarm_test(res.getStringArray(R.array.update_time_array));
        }
        else {
            time_array = res.getStringArray(R.array.update_time_array);
        }

        // Entry i gets request code i, and passing false lets times still ahead today fire today;
        // calling this again replaces the same indices.
        for(int i=0;i< time_array.length;i++) {
            add_alarm(context,StringTimeToCalendar(time_array[i],false),i,time_array[i]);
        }
    }
    //append generate test time to String[].add next minute
    public String[] get_hello_alarm_test(String[] time_array_old){
        // Copies the old entries and leaves one extra slot at the end for the test time.
        String[] time_array= new String[time_array_old.length + 1];
        for(int i=0;i< time_array_old.length;i++)
            time_array[i] = time_array_old[i];

        GregorianCalendar cal = new GregorianCalendar(TimeZone.getTimeZone("GMT+8:00"));
        // Seconds are set before adding a minute. At 09:59:40 this yields "10:0", because minutes
        // are not zero-padded; StringTimeToCalendar still parses that as 10:00.
        cal.set(Calendar.SECOND, 1);
        cal.add(Calendar.MINUTE,1);
        String temp=cal.get(Calendar.HOUR_OF_DAY)+ ":"+cal.get(Calendar.MINUTE);
        time_array[time_array_old.length] = temp;
        return time_array;
    }
}

/*
 * Parses text such as 06:10-09:20 into a timePair. It splits the text on the hyphen and reads each
 * side as an HH:mm time.
 */
package com.zentetec.eats;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/*
    sample input:
    06:10-09:20
    19:30-20:30
 */


public class timeProcess{

    public timeProcess(){
    }

    public timePair StringToTimePair(String input){
        timePair result = new timePair();
        StringTokenizer token_time = new StringTokenizer(input, "-");

        // A missing side keeps the timePair default. For example, the input "06:10" sets only
        // sTime and leaves eTime at 04:00.
        if(token_time.hasMoreTokens())
            result.sTime = StringToDate(token_time.nextToken());

        if(token_time.hasMoreTokens())
            result.eTime = StringToDate(token_time.nextToken());

        return  result;
    }


    /**
     * When parsing fails, this prints the stack trace and returns null, so that field of the
     * timePair becomes null.
     */
    private Date StringToDate(String datestring){
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        try {
            date = formatter.parse(datestring);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

}

/*
 * Runs environment checks and records their results as text lines in a shared list: time zone,
 * network and GPS location providers, data connectivity, and timestamps. Each check writes to the
 * Android log, appends a line (prefixed "ERROR:" or "Error:" when the check fails) and returns its
 * result. GetDbgMessage joins the collected lines. The checks do not depend on each other; the
 * order of calls only sets the order of the lines.
 */
package com.zentetec.eats;

import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

// ---------------------< Debug dbgMessage class >-------------------------------------
public class HelloDebug {
    /**
     * Every check method appends here; nothing in this class removes entries.
     */
    public           List<String> dbgMessage=new ArrayList<>();       // for debug
    private         String TAG="HelloDebug";
    // return all debug messages, one per line
    public String GetDbgMessage(){
        // Builds the text by repeated concatenation, with a newline after every line including the
        // last; an empty list gives "".
        String result="";
        for(int i=0;i<dbgMessage.size();i++){
            result=result+dbgMessage.get(i);
            result=result+"\n";
        }
        return(result);
    }
    // <f> ----------< >----------< >----------< >----------< >----------< >----------< >----------< >----------
    // return true, if setting Timezone is equal to Taipei
    // <f> ----------< >----------< >----------< >----------< >----------< >----------< >----------< >----------
    public boolean IsTimeZoneTaipei(){
        TimeZone tz = TimeZone.getDefault();
        boolean IsTimeZone_Taipei=false;
        // The display name is localized, so the test below accepts either the Chinese or the
        // English name, or the zone ID.
        String timeZoneDisplayName=tz.getDisplayName( false,TimeZone.LONG);
        String timeZone=tz.getID();
        String msg="timeZone=" + timeZoneDisplayName + ",timeID="+ timeZone;
        Log.d(TAG,msg);
        // Any one of the three matches is enough.
        if ( timeZoneDisplayName.contains("台北")  ||   timeZoneDisplayName.contains("Taipei")  ||   timeZone.contains("Asia/Taipei") ) {
            IsTimeZone_Taipei=true;
        }
        else IsTimeZone_Taipei=false;
        // On failure the same line is stored with an "ERROR:" prefix.
        if( IsTimeZone_Taipei != true ) {
            msg="ERROR:"+msg;
        }
        dbgMessage.add(msg);
        return(IsTimeZone_Taipei);
    }
    // return false if "WLAN positioning" is not open.
    public boolean IsWifiOpen(Context mContext){
        LocationManager locationManager = (LocationManager)mContext.getSystemService(Context.LOCATION_SERVICE);
        // NETWORK_PROVIDER is the network-based location provider, which the log message calls
        // WLAN positioning.
        boolean IsWifi_opened = locationManager.isProviderEnabled (LocationManager.NETWORK_PROVIDER);
        Log.d( TAG, "WLAN positioning open="+IsWifi_opened );
        String msg="WLANGPS open="+IsWifi_opened;
        if (IsWifi_opened==true)
            dbgMessage.add(msg);
        else  dbgMessage.add("Error:"+msg);
        return(IsWifi_opened);
    }
    // return false if "GPS" is not open.
    public boolean IsGpsOpen(Context context){
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean IsGPS_opened = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Log.d(TAG, "GPS open=" + IsGPS_opened);
        // This message begins with a comma.
        String msg = ",GPS open=" + IsGPS_opened;
        if (IsGPS_opened == true)
            dbgMessage.add(msg);
        else
            dbgMessage.add("Error:"+msg);
        return (IsGPS_opened);
    }
    // <f> ---------< >---------< >---------< >---------< >---------< >---------< >---------< >---------< >---------
    // Network connected: return true; else show a dialog and return false.
    // <f> ---------< >---------< >---------< >---------< >---------< >---------< >---------< >---------< >---------
    public boolean isConnectingToInternet(Context ctx){
        ConnectivityManager connectivity = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // On Lollipop and later, each network is checked and the first connected one returns true
        // with "(1)"; older releases scan getAllNetworkInfo and log "(2)".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            Network[] networks = connectivity.getAllNetworks();
            for (Network network : networks)
            {
                NetworkInfo networkInfo = connectivity.getNetworkInfo(network);
                // Networks whose info is null are skipped.
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)){
                    dbgMessage.add("network connected (1)");
                    return true;
                }
            }
        }else{
            if (connectivity != null)
            {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null)
                    for (NetworkInfo networkInfo : info)
                    {
                        if (networkInfo.getState() == NetworkInfo.State.CONNECTED)
                        {
                            Log.d("Network", "NETWORKNAME: " + networkInfo.getTypeName());
                            dbgMessage.add("network connected (2)");
                            return true;
                        }
                    }
            }
        }
        // Reached only when no network is connected. The dialog asks the user to turn on mobile
        // data and restart the app, and its button only closes it.
        AlertDialog.Builder builder=new AlertDialog.Builder(ctx);
        builder.setTitle("需要您協助!");//设置对话框标题
        builder.setMessage("手機沒有開啟 手機行動數據網路功能，請開啟後，並關閉APP重啟動..");//设置对话框要显示的信息
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
        dbgMessage.add("Error:network disconnected");
        return false;
    }
    // <f> -----------< >-----------< >-----------< >-----------< >-----------< >-----------< >-----------< >-----------
    // LogTimeNow() : output current time to debug log
    // <f> -----------< >-----------< >-----------< >-----------< >-----------< >-----------< >-----------< >-----------
    public void LogTimeNow(String PreStr){
        // Uses the device's default time zone, unlike the fixed GMT+8 used in AlarmReceiver.
        String TimeString=(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")).format(new Date(System.currentTimeMillis()));
        Log.d(TAG,PreStr+TimeString);
        dbgMessage.add(PreStr+TimeString);
    }
}

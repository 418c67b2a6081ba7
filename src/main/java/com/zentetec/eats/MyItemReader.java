/*
 * Parses a JSON array of store records on a background thread and fills a ClusterManager with the
 * stores that pass the filter. The area is checked first. Each record then becomes a myStore with
 * weekly opening hours, hot-store and open-now flags, and a marker icon. The manager's items are
 * cleared and refilled, and UpdateMapMarkerTask then calls cluster() so the map redraws. The
 * loveFilter settings are read once per record, and time_process turns each opening-hours string
 * into a time pair.
 */
package com.zentetec.eats;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.maps.android.clustering.ClusterManager;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyItemReader
{
    private String TAG = "MyItemReader";
    protected loveFilter  ft;
    /**
     * Converts each opening-hours string into a timePair.
     */
    timeProcess time_process=new timeProcess();
    /**
     * "\A" as the delimiter makes the Scanner return the whole stream as one token.
     */
    private final String REGEX_INPUT_BOUNDARY_BEGINNING = "\\A";
    private Context context=null;
    //<f.....................................................................................................................>
    // MyItemReader.MyItemReader( )
    //<f.....................................................................................................................>
    //Parameter:
    //    Context  sr,     input a App Context
    //    loveFilter ft1,  input the filter
    //Return:
    //<f.....................................................................................................................>
    public MyItemReader(Context sr,loveFilter ft1)
    {
        // The filter is kept by reference, so its settings at the moment of reading decide which
        // stores are shown.
        ft=ft1;
        context=sr;
    }
    //<f.....................................................................................................................>
    // MyItemReader.MyItemReader(..).setOnlineTimeFromJsonToClass( )
    //<f.....................................................................................................................>
    //Parameter:
    //    onlineTime ol,      input
    //    JSONArray  tmpJar,  input JsonArray,read time from this JsonArray
    //    int day_id,         input day index (Monday=0) (Monday~Sunday(0~6))
    //Return: None
    //<f.....................................................................................................................>
    private void setOnlineTimeFromJsonToClass(onlineTime ol, JSONArray tmpJar,int day_id){
        // Each string is converted and appended to the day list chosen by day_id; a day_id outside
        // 0 to 6 adds nothing, and an unreadable element is printed and skipped while the rest
        // continue.
        for (int i = 0; i < tmpJar.length(); i++) {
            try {
                String s = tmpJar.getString(i);
                switch (day_id)
                {
                    case 0 : ol.monday.add(time_process.StringToTimePair(s)); break;
                    case 1 : ol.tuesday.add(time_process.StringToTimePair(s)); break;
                    case 2 : ol.wednesday.add(time_process.StringToTimePair(s)); break;
                    case 3 : ol.thursday.add(time_process.StringToTimePair(s)); break;
                    case 4 : ol.friday.add(time_process.StringToTimePair(s)); break;
                    case 5 : ol.saturday.add(time_process.StringToTimePair(s)); break;
                    case 6 : ol.sunday.add(time_process.StringToTimePair(s)); break;
                }
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }
    //<f.....................................................................................................................>
    // MyItemReader.MyItemReader.read( )
    //<f.....................................................................................................................>
    //Parameter:
    //    InputStream stream,             InputStream to be read.
    //    ClusterManager<myStore> myMgr,  marker is added in this class.
    //Return: None
    //<f.....................................................................................................................>
    public void read(InputStream stream,ClusterManager<myStore> myMgr) throws JSONException {
        // The parsing runs on a new thread, so read returns at once; any failure inside is caught
        // and logged there.
        new Thread(new Runnable(){
            public void run(){
                try {
                    Scanner scanner = new Scanner(stream);
                    // An empty stream makes next() throw, which the outer catch logs.
                    String jsonStr = scanner.useDelimiter(REGEX_INPUT_BOUNDARY_BEGINNING).next();
                    scanner.close();
                    JSONArray jsonArray = new JSONArray(jsonStr);

                    double lat = 0;
                    double lng = 0;
                    String title = "";
                    String msg = "";

                    //Fast add items to ClusterManager
                    long start = System.nanoTime();
                    // Existing items are dropped first, even if every record is later filtered
                    // out.
                    myMgr.clearItems();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject tmpJob = jsonArray.getJSONObject(i);
                        String et_area="";
                        // A missing or null area becomes "", which passes only when the user's
                        // area setting is also "".
                        if (tmpJob.isNull("et_area") == false  )
                            et_area = tmpJob.getString("et_area");
                        //@@< filter >______< filter >______< filter >______< filter >______< filter >______< filter >______< filter >______< filter >______< filter >_--
                        // check condition 1: does area match the user setting?
                        if( ft.IsPassAreaCondition(et_area) != true )
                            continue;
                        // Latitude and longitude are required. A missing value throws and ends the
                        // loop in the outer catch, so the stores already added stay and cluster()
                        // is not called.
                        lat = tmpJob.getDouble("et_latitude");
                        lng = tmpJob.getDouble("et_longitude");
                        // et_store_name public
                        if (tmpJob.isNull("et_store_name") == false)
                            title = tmpJob.getString("et_store_name");
                        else
                            title = "";
                        // et_address public
                        String et_address = "";
                        if (tmpJob.isNull("et_address") == false)
                            et_address = tmpJob.getString("et_address");
                        else
                            et_address = "";
                        //et_buymembers public (int)
                        int et_buymembers = 0;
                        if (tmpJob.isNull("et_buymembers") == false)
                            et_buymembers = tmpJob.getInt("et_buymembers");
                        else
                            et_buymembers = 0;
                        // check condition 2: is open store?
                        //      ol: store online time
                        onlineTime ol = new onlineTime();
                        // Each day key is optional; an absent key adds nothing for that day.
                        if (tmpJob.isNull("et_mon") == false) {
                            JSONArray tmpJar = tmpJob.getJSONArray("et_mon");
                            setOnlineTimeFromJsonToClass(ol,tmpJar,0);
                        }
                        if (tmpJob.isNull("et_tues") == false) {
                            JSONArray tmpJar = tmpJob.getJSONArray("et_tues");
                            setOnlineTimeFromJsonToClass(ol,tmpJar,1);
                        }
                        if (tmpJob.isNull("et_wed") == false) {
                            JSONArray tmpJar = tmpJob.getJSONArray("et_wed");
                            setOnlineTimeFromJsonToClass(ol,tmpJar,2);
                        }
                        if (tmpJob.isNull("et_thur") == false) {
                            JSONArray tmpJar = tmpJob.getJSONArray("et_thur");
                            setOnlineTimeFromJsonToClass(ol,tmpJar,3);
                        }
                        if (tmpJob.isNull("et_fri") == false) {
                            JSONArray tmpJar = tmpJob.getJSONArray("et_fri");
                            setOnlineTimeFromJsonToClass(ol,tmpJar,4);
                        }
                        if (tmpJob.isNull("et_sat") == false) {
                            JSONArray tmpJar = tmpJob.getJSONArray("et_sat");
                            setOnlineTimeFromJsonToClass(ol,tmpJar,5);
                        }
                        if (tmpJob.isNull("et_sun") == false) {
                            JSONArray tmpJar = tmpJob.getJSONArray("et_sun");
                            setOnlineTimeFromJsonToClass(ol,tmpJar,6);
                        }
                        if (tmpJob.isNull("et_online_text") == false)
                            msg = tmpJob.getString("et_online_text");
                        else
                            msg = "";
                        //<o> ---------------< >--------------< >--------------< >---------------
                        //    extract item data form parameters
                        //<o> ---------------< >--------------< >--------------< >---------------
                        myStore storeItem = new myStore(lat, lng, title, et_address, et_buymembers, ol, msg, -999);
                        //@@< filter >__< filter >__< filter >__< filter >__< filter >__< filter >__< filter >__< filter >__--
                        //@@< filter >  Mark as Hot Store (based on member)
                        if( ft.IsHotStoreFunctionOn == 1 ) {
                            // With the threshold in loveFilter, 500 buyers marks a hot store and
                            // 499 does not.
                            if( ft.IsHotStore( storeItem.GetBuyMembers() ) ) {
                                storeItem.IsHotStore = true;
                            }
                            else storeItem.IsHotStore = false;
                        }
                        else storeItem.IsHotStore = false;
                        //@@ < filter >__< filter >__< filter >__< filter >__< filter >__< filter >__< filter >__< filter >__--
                        //@@ < filter > update if Store is open/closed
                        if( ft.IsStoreOnline(storeItem.GetOnlineTime()) ){
                            storeItem.IsOnlineNow = true;
                            storeItem.profilePhoto=R.drawable.icon_open;
                            //@@ < filter > update Marker with Hot Icon.
                            if( ft.IsHotStoreFunctionOn == 1 ) {
                                if (storeItem.IsHotStore) storeItem.profilePhoto = R.drawable.icon_open_and_hot;
                            }
                        }
                        else {
                            storeItem.IsOnlineNow=false;
                            storeItem.profilePhoto=R.drawable.icon_not_open;
                        }
                        //@@ < filter >___< filter >___< filter >___< filter >___< filter >___< filter >___< filter >___< filter >___--
                        //@@ < filter >  check if store is online, if isOnlineFunc == 1
                        //@@ < filter >  add item to the ClusterManager.
                        if( ft.IsOnlineFunctionOn == 1) {
                            if (ft.IsPassOnlineCondition(storeItem) == true)
                                myMgr.addItem(storeItem);
                        }
                        else myMgr.addItem(storeItem);
                    }
                    // The elapsed time in seconds is printed to standard output.
                    long end = System.nanoTime();
                    System.out.println("#### Took2" + (end - start) / 1e9 + "s");
                    //@@2 notify update map item to creat new  markers..@@2
                    new UpdateMapMarkerTask().execute(myMgr);
                } catch ( Exception e) {
                    Log.d( TAG,   "ERROR: " +  e.getMessage());
                }
            }
        }).start();
        Log.d( TAG,   "<=read(..)");
    }
    //<c>.....................................................................................................................>
    //  AsyncTask that re-clusters the markers on the map after the work is done.
    //<c>.....................................................................................................................>
    class UpdateMapMarkerTask extends AsyncTask<ClusterManager<myStore>, Integer, Void> {
        /**
         * Set in doInBackground and read in onPostExecute.
         */
        ClusterManager<myStore> mgr=null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(ClusterManager<myStore>... params) {
            // Only records the manager; the clustering itself happens in onPostExecute.
            mgr=params[0];
            return null;
        }
        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(null);
            mgr.cluster();// re-cluster and refresh the markers
        }
    }
}

/*
 * Shows a Google map of stores read from a raw JSON resource and grouped by a ClusterManager,
 * whose renderer draws each store as an icon with an optional name label. It tracks the device
 * through network and GPS listeners that recenter the camera and record speed. onCreate checks
 * device settings, shows first-run dialogs, loads preferences into the shared loveFilter and asks
 * for the map; onMapReady then sets up clustering, loads the stores once and starts a Timer for a
 * one-shot reminder dialog and an hourly Firebase speed upload. Menu toggles and a single-choice
 * area are written to the "user_setting" preferences and to the filter, and some of them reload
 * the stores. Lifecycle callbacks record the last stage in IsNeedUpdate and start or stop the
 * location listeners and the alarm receiver.
 */
package com.zentetec.eats;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ShareActionProvider;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

/**
 * Passes itself to LocationListen and AlarmReceiver as the location_change_callback and
 * alarm_notifyCallback, and to the map as its ready and my-location listener.
 */
public class MapsActivity extends AppCompatActivity
        implements GoogleMap.OnMyLocationButtonClickListener,
        GoogleMap.OnMyLocationClickListener,
        OnMapReadyCallback,
        alarm_notifyCallback,location_change_callback
{
    /**
     * Handle on the "user_setting" file, opened in onCreate; it must be set before
     * ProcessFirstTimeOpenApp and GetUserSettingUberArea, which edit through it.
     */
    SharedPreferences pref;
    /**
     * Stays 0 until ProcessFirstTimeOpenApp reads the stored flag. It is not updated after the
     * flag is written, so on a first run GetUserSettingUberArea still sees 0 and forces the
     * default area.
     */
    private int NotFirstTimeOpenApp=0;
    /**
     * Cleared when either the Wi-Fi or the GPS check in onCreate fails, which brings up the
     * location-settings dialog.
     */
    private boolean IsAppOpenSuccess =true;

    /**
     * Latest fix taken by loc_change, or the one restored from the saved bundle in onCreate.
     */
    private Location mLastKnownLocation=null;
    public LocationManager locationManager =null;
    /**
     * A non-null listener means updates are registered for that provider; RequestDeviceLocation
     * skips non-null ones, and removeGpsWifiListen sets them back to null so they can be requested
     * again.
     */
    LocationListen network_listen=null;
    LocationListen gps_listen=null;
    private FusedLocationProviderClient mFusedLocationProviderClient=null;

    private static final String TAG="EatsAnywhere";

    /**
     * The only action the alarm IntentFilter matches; AlarmReceiver is given the same string.
     */
    private String actionTag = "com.zentetec.eats";
    /**
     * Store list shared with AlarmReceiver; its items are cleared before each reread of the raw
     * resource.
     */
    loveStores store = new loveStores();
    /**
     * User choices held as 1/0 ints plus the area string; read by the renderer, loc_change and
     * MyItemReader, so a change shows on later renders, fixes and reads.
     */
    loveFilter filter = new loveFilter();
    private static final String KEY_LOCATION = "location";
    private GoogleMap mMap;

    public AlarmReceiver receiver = null;

    public CheckBox dontShowAgain;
    AlertDialog.Builder alert;

    /**
     * Makes the zoom to defaultZoomLevel happen only on the first fix after the map is ready, so a
     * zoom the user sets later is kept.
     */
    private boolean IsEverMoveCamera=false;

    private HelloDebug dbg;

    /**
     * Null until onMapReady; readItems does nothing while it is null.
     */
    public ClusterManager<myStore> mClusterManager;

    /**
     * Matched against the code that comes back in onRequestPermissionsResult.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 1;

    private boolean mPermissionDenied = false;

    private int defaultZoomLevel = 16; // default zoom level of google map

    /**
     * Stage markers for IsNeedUpdate, which starts at IsCreate (-1) and is set to IsPause, IsStop
     * or IsDestroy by the lifecycle callbacks. onMapReady loads the stores only while it is still
     * -1; onResume acts on 1 or 2.
     */
    private int IsCreate=-1;
    private int IsNeedUpdate=IsCreate;
    private int IsPause=1;
    private int IsStop=2;
    private int IsDestroy=3;

    MyItemReader item_reader;

    DatabaseReference dbRef=null;
    userinfo userInfo=null;
    float user_speed =0.0f;
    /**
     * The pattern gives month-day, then hour:minute:second on a 24-hour clock, with no year.
     */
    SimpleDateFormat timestampFormat = new SimpleDateFormat("MM-dd,HH:mm:ss");

    boolean skipMessage;
    // runs the reminder and the speed report; cancelled in onDestroy
    private Timer timer;

    /**
     * alert is built in notifyUsMessageBoxInitial during onCreate, before onMapReady can schedule
     * this, and each show() makes a new dialog from that builder.
     */
    private Runnable Timer_Tick =new Runnable(){
        @Override
        public void run() {
            // posted to the UI thread by the reminder timer
            Log.d(TAG, "alert.show()");
            alert.show();
        }
    };

    /**
     * Reads the first-run flag from "user_setting", the same file pref points at. When the flag is
     * 0, it shows two non-blocking dialogs, setup steps and then the privacy text, and commits 1
     * so later launches skip them.
     */
    private void ProcessFirstTimeOpenApp() {

        SharedPreferences.Editor editor = pref.edit();
        SharedPreferences settings;

        settings = getSharedPreferences("user_setting", MODE_PRIVATE);
        NotFirstTimeOpenApp = settings.getInt("NOT_FIRST_TIME_OPEN_APP_HELLO_SAM_TAG", 0);

        if (NotFirstTimeOpenApp == 0) {

            dbg.LogTimeNow("First:");

            MyMessageBox("首次設定教學", "步驟1: 請前往右上角功能頁面，設定您所在的縣市。 " +
                    "步驟2: 確認您現在的手機時區、手機時間/日期是正確!");

            MyMessageBox("隱私權政策聲明",getString(R.string.privacy));

            editor.putInt("NOT_FIRST_TIME_OPEN_APP_HELLO_SAM_TAG", 1);
            editor.commit();
        }

    }

    /**
     * Builds the reminder dialog around the checkbox layout. OK stores the box's state through
     * setCheckboxState, and onMapReady reads it back on later launches to decide whether to
     * schedule the reminder at all.
     */
    private void notifyUsMessageBoxInitial(){
        alert = new AlertDialog.Builder(this);

        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.checkbox,null);
        dontShowAgain = view.findViewById(R.id.skip);
        alert.setView(view);

        alert.setTitle(R.string.notifyRegister);

        alert.setIcon(android.R.drawable.ic_dialog_alert);

        alert.setMessage(R.string.toServer);

        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                boolean checkboxResult = dontShowAgain.isChecked();
                setCheckboxState(checkboxResult);
            }
        });

    }

    /**
     * show() returns at once, so callers keep running while the box is open, and several calls
     * stack their dialogs.
     */
    protected void MyMessageBox(String title,String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(MapsActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNeutralButton("OK",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void loc_change(Location result) {
        mLastKnownLocation = result;
        // A fix can arrive from onStart's listeners before onMapReady has set mMap; the camera then
        // moves on the first fix after the map is ready.
        if (mMap == null) {
            return;
        }

        boolean IsChange=false;
        if(IsEverMoveCamera==false && (mLastKnownLocation !=null)){
            Log.d(TAG,"moveCamera and zoom good level");

            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(mLastKnownLocation.getLatitude(),mLastKnownLocation.getLongitude()), defaultZoomLevel));
            IsEverMoveCamera=true;

            IsChange=true;
        }

        if (filter.IsMapFollowCar == 1 && (mLastKnownLocation != null)) {
            Log.d(TAG,"moveCamera only");
            mMap.moveCamera(CameraUpdateFactory.newLatLng(
                    new LatLng(mLastKnownLocation.getLatitude(),mLastKnownLocation.getLongitude()   )  ));

            IsChange=true;
        }
        else{
            Log.d(TAG,"ERROR:mLastKnownLocation null ");
        }

        // IsChange is set only on paths that checked mLastKnownLocation, so it is non-null here.
        // Location speed is in metres per second, and "%.0f" rounds it: 13.6 becomes "14".
        if (IsChange==true){

            user_speed=mLastKnownLocation.getSpeed();
            userInfo.speed=String.format("%.0f",user_speed);//change float to string
            // timestampFormat formats as MM-dd,HH:mm:ss at GMT+8, as set in onCreate.
            userInfo.timestamp=timestampFormat.format(new Date());
        }

        // Logs the fix that was passed in and the speed string last stored, which is left
        // unchanged when the camera did not move.
        Log.d(TAG,"=>loc_change:("+result.getLatitude()+","+result.getLongitude()+"),speed="+userInfo.speed);
    }//end of loc_change

    // alarm callback: refresh the map without rereading the stores
    @Override
    public void alarm_notify() {
        // With false, Update_json_to_stores_to_map does not reread the stores.
        Log.d(TAG, "alarm_notify");
        Update_json_to_stores_to_map(false,"alarm");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "=>onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        pref = getSharedPreferences("user_setting", MODE_PRIVATE);

        dbg = new HelloDebug();
        // Only warns; the app keeps starting.
        if (dbg.IsTimeZoneTaipei()==false){
            MyMessageBox("手機時間設定錯誤", "請在設定將手機時間設定為Taipei時區，設定正確的日期與時間，並關閉APP重啟，錯誤的時區影響餐廳營業狀態!");
        }

        if (dbg.IsWifiOpen(this)==false) {
            IsAppOpenSuccess =false;
        }

        if (dbg.IsGpsOpen(this)==false) {
            IsAppOpenSuccess = false;
        }

        // When either check failed, the dialog's button opens the system location settings and
        // finishes this activity. The rest of onCreate still runs, because show() does not wait
        // for the user.
        if(IsAppOpenSuccess ==false){
            AlertDialog.Builder adb = new AlertDialog.Builder(MapsActivity.this);
            adb.setTitle("餐廳GPS定位功能未開啟！");
            adb.setMessage("您將前往位置功能設定頁面。\n1.請開啟位置(Location)功能。\n2.並設定模式為「高精確度」，請務必等候一下並確認選項為「高精確度」。\n3.關閉APP(刷掉)，再重新打開APP即可正常使用。");
            adb.setNeutralButton("前往", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // 設定動作
                    Log.d(TAG, "####ERROR: Location not open..call finish####");
                    Intent myIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                    finish();
                }
            });
            adb.show();
        }

        locationManager=(LocationManager) getSystemService(LOCATION_SERVICE);

        dbg.isConnectingToInternet(this);

        ProcessFirstTimeOpenApp();
        notifyUsMessageBoxInitial();

        // Get the SupportMapFragment and request notification when the map is ready to be used.
        SupportMapFragment mapFragment =
                (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // onMapReady runs later on the main thread, so mMap is still null for the rest of onCreate
        // and for the first onStart and onResume.
        mapFragment.getMapAsync(this);

        // restore the last known location
        if (savedInstanceState != null) {
            // Written by onSaveInstanceState only when the map existed, so the key can be absent
            // and this can be null.
            mLastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
        }

        // Construct a FusedLocationProviderClient.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(MapsActivity.this);
        mapFragment.setHasOptionsMenu(true);

        // The reader is given the same filter object, so menu changes reach it without another
        // call.
        item_reader = new MyItemReader(this,filter);

        // Copies the saved toggles and area into filter before the first store load in onMapReady.
        GetUserSetting();

        /*ublocation*/
        userInfo =new userinfo();
        // The hourly task in onMapReady writes userInfo to this node with setValue, replacing what
        // was stored there.
        dbRef= FirebaseDatabase.getInstance().getReference("ublocation");
        timestampFormat.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        userInfo.name= Build.MODEL;
    }

    /**
     * Stored in a separate "showit" file, apart from the "user_setting" values.
     */
    public void setCheckboxState(boolean check){
        SharedPreferences settings = getSharedPreferences("showit", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("skipMessage", check);
        editor.commit();
    }

    /**
     * Defaults to false when nothing was saved, so the reminder is scheduled until the user ticks
     * the box.
     */
    public boolean isCheckboxStateEnabled() {
        SharedPreferences settings = getSharedPreferences("showit", MODE_PRIVATE);
        skipMessage = settings.getBoolean("skipMessage", false);
        return skipMessage;
    }

    @Override
    protected void onResume() {
        // The receiver is only created in onCreateOptionsMenu, so on the first resume it is
        // usually still null and nothing is registered here.
        Log.d(TAG,"=>onResume");

        super.onResume();

        if (receiver!=null) {
            registerReceiver(receiver, getIntentFilterForAlarm());
            receiver.add_all_alarm(MapsActivity.this);
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // onStop overwrites IsPause with IsStop, so a resume after a full stop takes the second
        // branch; both pass false and so read nothing again.
        if(IsNeedUpdate==IsPause){
            Log.d(TAG,"Resume From"+IsNeedUpdate+",Update");
            Update_json_to_stores_to_map(false,"FPause");
        }
        else
        if(IsNeedUpdate==IsStop){
            Update_json_to_stores_to_map(false,"FStop");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removeGpsWifiListen in onStop, so listeners exist only while the activity is
        // started.
        RequestDeviceLocation();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d(TAG,"=>onRestart");
    }

    @Override
    protected void onPause() {
        // Undoes what onResume set up: it unregisters the receiver and lets the screen turn off
        // again.
        Log.d(TAG,"=>onPause");

        super.onPause();

        if (receiver!=null) {
            unregisterReceiver(receiver);
        }

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        IsNeedUpdate=IsPause;
    }

    /**
     * Each listener is removed only when non-null and then nulled, so the second call from
     * onDestroy after onStop does nothing.
     */
    protected void removeGpsWifiListen()
    {
        Log.d(TAG,"=>removeGpsWifiListen");
        if (network_listen!=null) {
            locationManager.removeUpdates(network_listen);
            Log.d(TAG,"=>remove network listen");
            network_listen=null;
        }
        if (gps_listen!=null) {
            locationManager.removeUpdates(gps_listen);
            Log.d(TAG,"=>remove gps listen");
            gps_listen=null;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.d(TAG,"=>onStop");

        removeGpsWifiListen();

        // Overwrites the IsPause set just before in onPause.
        IsNeedUpdate=IsStop;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG,"=>onDestroy");

        removeGpsWifiListen();
        // timer is created only in onMapReady, so it is null if the map never became ready.
        if (timer != null) {
            timer.cancel();
        }

        IsNeedUpdate=IsDestroy;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState){
        // The location is saved only once the map has been set; before that the bundle gets no
        // location.
        if (mMap != null) {
            outState.putParcelable(KEY_LOCATION, mLastKnownLocation);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * This is where we can add markers or lines, add listeners or move the camera.
     * If Google Play services is not installed on the device, the user will be prompted to install
     * it inside the SupportMapFragment. This method will only be triggered once the user has
     * installed Google Play services and returned to the app.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

        Log.d(TAG,"=>onMapReady");

        mMap = googleMap;

        // May ask for permission instead; the my-location layer is then turned on from
        // onRequestPermissionsResult.
        enableMyLocation();

        mMap.setOnMyLocationButtonClickListener(this);
        mMap.setOnMyLocationClickListener(this);

        mMap.getUiSettings().setZoomControlsEnabled(true);
        mMap.getUiSettings().setCompassEnabled(true);

        mMap.getUiSettings().setMapToolbarEnabled(true);

        // Must come before the store load below, since readItems returns early while
        // mClusterManager is null.
        InitialClusterManager();

        // Only a map that becomes ready before any pause triggers the first read; a later
        // onMapReady gets no store load here.
        if (IsNeedUpdate==IsCreate){
            Update_json_to_stores_to_map(true,"FMapReady");
        }

        // Both tasks run on this Timer's one background thread. The reminder fires once after
        // 1000*60*2 = 120000 ms; the speed check runs first after 60000 ms and then every 3600000
        // ms, one hour.
        timer = new Timer();

        // default Checkbox state is false, when user check before
        // then no show Message after next setup this progrm.
        if (!isCheckboxStateEnabled()){
            TimerTask Timer_check = new TimerTask() {
                @Override
                public void run()
                {
                    runOnUiThread(Timer_Tick);
                    Log.d(TAG,"Timer_Tick");
                }
            };

            timer.schedule(Timer_check, 1000*60*2l);
        }

        // 上傳用戶資訊至firebase database
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                // userInfo.speed is the rounded metres-per-second string from loc_change: "50"
                // uploads and "49" does not.
                Log.d(TAG,"gpsTask timer alarm");
                //speed >= 50,store to db server
                if(Float.parseFloat(userInfo.speed)>=50)
                {
                    Log.d(TAG,"user moveing! data to db");
                    dbRef.setValue(userInfo);
                }
            }
        };

        //速度超過50的狀況 1小時做一次回報
        timer.schedule(task, 1000*60*1l,1000*60*60l);
    }

    /**
     * With permission, it turns on the blue-dot layer and its button, but only once mMap exists;
     * without permission, it asks for it.
     */
    private void enableMyLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
            // Permission to access the location is missing.
            PermissionUtils.requestPermission(this, LOCATION_PERMISSION_REQUEST_CODE,
                    Manifest.permission.ACCESS_FINE_LOCATION, true);
        } else if (mMap != null) {
                // Access to the location has been granted to the app.
            mMap.setMyLocationEnabled(true);
            mMap.getUiSettings().setMyLocationButtonEnabled(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
            int[] grantResults) {
        // Codes other than LOCATION_PERMISSION_REQUEST_CODE fall through and are ignored.
        switch(requestCode) {
            case LOCATION_PERMISSION_REQUEST_CODE:
            {
                if (PermissionUtils.isPermissionGranted(permissions,
                                    grantResults, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // permission was granted
                    enableMyLocation();
                    // onStart asked for updates before the grant and failed, so ask again now.
                    removeGpsWifiListen();
                    RequestDeviceLocation();
                } else {
                    // permission denied
                    mPermissionDenied = true;
                }
                return;
            }
        }
    }

    /**
     * Network updates are asked for every 2000 ms and GPS every 5000 ms, with a minimum distance
     * of 0, so fixes are not filtered by movement. Both deliver to LocationListen objects that are
     * given this activity as their callback.
     */
    private void RequestDeviceLocation(){
        try {

            if(network_listen==null) {
                network_listen = new LocationListen(this,this,locationManager, LocationManager.NETWORK_PROVIDER);
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 2000L, 0, network_listen);
            }
            else
            {
                Log.d(TAG,"@@@@ Exception: network_listen!=null no need request..@@@@");
            }

            if(gps_listen==null) {
                gps_listen = new LocationListen(this,this,locationManager, LocationManager.GPS_PROVIDER);
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 5000L, 0, gps_listen);
            }
            else
            {
                Log.d(TAG,"@@@@ Exception: gps_listen!=null no need request..@@@@");
            }
        } catch ( java.lang.SecurityException ex ) {
            // Reached when location permission is not granted yet. Updates are then requested again
            // once it is granted.
            Log.d(TAG,"@@@@ ERROR:"+ex.getLocalizedMessage()+" @@@@");
        }
    }

    /**
     * Routing camera-idle and marker clicks to the manager makes it recluster after each pan or
     * zoom and handle taps on markers and clusters.
     */
    private void InitialClusterManager(){
        // Assigned before setRenderer because the StoreRenderer constructor passes
        // mClusterManager to its superclass.
        mClusterManager = new ClusterManager<>(this, mMap);
        mClusterManager.setRenderer(new StoreRenderer());
        // Markers appear and regroup without animation.
        mClusterManager.setAnimation(false);
        mMap.setOnCameraIdleListener (mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);

    }

    /**
     * Draws each single store as a custom bitmap; clusters keep the default drawing from
     * DefaultClusterRenderer.
     */
    private class StoreRenderer extends DefaultClusterRenderer<myStore> {


        public StoreRenderer() {
            // getMap returns mMap, which onMapReady sets before it calls InitialClusterManager.
            super (getApplicationContext(), MapsActivity.this.getMap(), mClusterManager);
        }

        /**
         * A new bitmap is built for every item each time it is rendered; none are cached.
         */
        @Override
        protected void onBeforeClusterItemRendered(myStore item, MarkerOptions markerOptions) {
            // Use the store icon with its label as the marker.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(getMarkerIconWithLabel(item)));
        }

        @Override
        protected void onClusterItemRendered(myStore item, Marker marker) {
            super.onClusterItemRendered(item, marker);

        }//end

        /**
         * Inflates lay_marker, sets the store's image resource on a blue background and sets the
         * name only when the filter flag is 1. IconGenerator then turns the view into a bitmap.
         */
        public Bitmap getMarkerIconWithLabel(myStore item){
            IconGenerator iconFactory = new IconGenerator (getApplicationContext());
            // With a transparent background, only the inflated layout shows in the bitmap.
            iconFactory.setColor(Color.TRANSPARENT);

            LayoutInflater inflater = LayoutInflater.from (getApplicationContext());
            View marker = inflater.inflate(R.layout.lay_marker, null);

            ImageView markerImage = marker.findViewById(R.id.img_marker);
            TextView markerLabel  = marker.findViewById(R.id.tv_label);

            markerImage.setImageResource(item.profilePhoto);
            markerImage.setBackgroundColor(Color.rgb(0,0,255));
            markerImage.setRotation(0);

            if(filter.IsShowStoreNameUnderIcon==1) {
                markerLabel.setText(item.mTitle);
            }
            iconFactory.setContentView(marker);
            Bitmap icon = iconFactory.makeIcon(item.mTitle);
            return icon;
        }

    }//end of StoreRenderer Class

    /**
     * Rereads the stores only when IsProcessInfo is true; otherwise it only times and logs.
     * Elapsed nanoseconds are divided by 1e9, so 250000000 ns logs as 0.25s.
     */
    public void Update_json_to_stores_to_map(boolean IsProcessInfo,String source){

        long st = System.nanoTime();

        if (IsProcessInfo==true) {
            UpdateJsonToStores();
        }

        long en = System.nanoTime();
        Log.d(TAG,"Took1 "+(en - st)/1e9 + "s");
    }

    /**
     * store.items is cleared before reading, so a JSONException, which is caught and ignored,
     * leaves whatever the reader had handed on before the failure.
     */
    private void UpdateJsonToStores()
    {
        try{
            store.items.clear();

            readItems();
        }
        catch(JSONException e){
        }

    }

    /**
     * Reads the raw uber_stores resource; MyItemReader takes the stream together with the filter
     * it was built with and the cluster manager.
     */
    private void readItems() throws JSONException {

        if(mClusterManager==null){
            Log.d(TAG,"ERROR:mClusterManager null...");
            return;

        }
        InputStream inputStream = getResources().openRawResource(R.raw.uber_stores);
        item_reader.read(inputStream,mClusterManager);
    }

    /**
     * Each toggle defaults to 1, on, when its key has never been saved.
     */
    public void GetUserSetting() {

        GetUserSettingUberArea();

        filter.IsOnlineFunctionOn=getSharedPreferences("user_setting", MODE_PRIVATE).getInt(getString(R.string.online),1);
        filter.IsHotStoreFunctionOn=getSharedPreferences("user_setting", MODE_PRIVATE).getInt(getString(R.string.hot_store),1);
        filter.IsShowStoreNameUnderIcon = getSharedPreferences("user_setting", MODE_PRIVATE).getInt(getString(R.string.show_store_name), 1);
        filter.IsMapFollowCar=getSharedPreferences("user_setting", MODE_PRIVATE).getInt(getString(R.string.map_follow_car),1);
    }

    /**
     * On a first run, it forces the hsinchu area and stores its flag as 1. Later, it checks the
     * eight city flags in a fixed order, and the last one set to 1 wins: if Taipei and tainan were
     * both 1, the area ends as tainan.
     */
    public void GetUserSettingUberArea() {
        if (NotFirstTimeOpenApp==0){
            filter.user_setting_area=getString(R.string.hsinchu);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt(getString(R.string.hsinchu),1); //add for first time
            editor.commit();
            Log.d(TAG,"@First time open,"+"Force setting area, area "+filter.user_setting_area+"@");
            }
        else
        {
            Log.d(TAG,"GetUserSettingUberArea: not first time,get user setting.");
            GetUserSettingFromPref(R.string.ilan);
            GetUserSettingFromPref(R.string.Taipei);
            GetUserSettingFromPref(R.string.taoyuan);
            GetUserSettingFromPref(R.string.hsinchu);
            GetUserSettingFromPref(R.string.taichung);
            GetUserSettingFromPref(R.string.tainan);
            GetUserSettingFromPref(R.string.kaohsiung);
            GetUserSettingFromPref(R.string.hualien);
        }

        Log.d(TAG,"Uber area="+filter.user_setting_area);

    }

    /**
     * Overwrites filter.user_setting_area only when this city's flag is 1; a flag of 0 or one
     * never saved leaves it unchanged.
     */
    public void GetUserSettingFromPref(int city) {
        String city_string = getString(city);

        if (getSharedPreferences("user_setting", MODE_PRIVATE).getInt(city_string, 0) == 1) {
            if (filter.user_setting_area != ""){
                Log.d(TAG,"Exception: not only one item set 1");
            }
            filter.user_setting_area = getString(city);
        }
    }

    //@@@@@@@@@@ for set menu setting @@@@@@@@@@
    public void SetAreaItemById(Menu menu, int action, int item_name, String user_setting_area){
        MenuItem item = menu.findItem(action);

        if (item==null){
            return;
        }

        if ((getString(item_name)).equals(user_setting_area)){
            item.setChecked(true);
        }
    }

    /**
     * Only 1 means checked; any other value unchecks the item.
     */
    public void SetItemById(Menu menu ,int action ,int state){

        MenuItem item = menu.findItem(action);

        if(item==null){
            return;
        }

        if (state==1) {
            item.setChecked(true);
        }
        else{
            item.setChecked(false);
        }
    }

    /**
     * Called from onCreateOptionsMenu, so the menu shows the filter values that GetUserSetting
     * loaded.
     */
    public void setMenuStatus(Menu menu) {

        SetItemById(menu,R.id.ub_online,filter.IsOnlineFunctionOn);
        SetItemById(menu,R.id.ub_hot_store,filter.IsHotStoreFunctionOn);
        SetItemById(menu,R.id.ub_show_store_name_under_icon,filter.IsShowStoreNameUnderIcon);
        SetItemById(menu,R.id.ub_map_follow_car,filter.IsMapFollowCar);

        //@ compare the user setting and item_id,to set menu checked = 1
        SetAreaItemById(menu,R.id.ub_area_ilan,R.string.ilan,filter.user_setting_area);
        SetAreaItemById(menu,R.id.ub_area_taipei,R.string.Taipei,filter.user_setting_area);
        SetAreaItemById(menu,R.id.ub_area_taoyuan,R.string.taoyuan,filter.user_setting_area);
        SetAreaItemById(menu,R.id.ub_area_hsinchu,R.string.hsinchu,filter.user_setting_area);
        SetAreaItemById(menu,R.id.ub_area_taichung,R.string.taichung,filter.user_setting_area);
        SetAreaItemById(menu,R.id.ub_area_tainan,R.string.tainan,filter.user_setting_area);
        SetAreaItemById(menu,R.id.ub_area_kaohsiung,R.string.kaohsiung,filter.user_setting_area);
        SetAreaItemById(menu,R.id.ub_area_hualien,R.string.hualien,filter.user_setting_area);
    }

    /**
     * Uses its own editor and commits at once, before the caller's editor sets the chosen city.
     */
    public void cleanUserAreaSetting(){

        SharedPreferences.Editor editor = pref.edit();

        editor.putInt(getString(R.string.Taipei),0);
        editor.putInt(getString(R.string.taoyuan),0);
        editor.putInt(getString(R.string.hsinchu),0);
        editor.putInt(getString(R.string.taichung),0);
        editor.putInt(getString(R.string.tainan),0);
        editor.putInt(getString(R.string.kaohsiung),0);
        editor.putInt(getString(R.string.ilan),0);
        editor.putInt(getString(R.string.hualien),0);

        editor.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // whether the stores must be reread after this selection
        int IsNeedReload=0;
        // the item's new checked state, 1 or 0, which the toggles store
        int IsChecked=0;

        if (item.isChecked()) {
            item.setChecked(false);
            IsChecked=0;
        }
        else {
            item.setChecked(true);
            IsChecked=1;
        }

        SharedPreferences.Editor editor = pref.edit();

        switch (item.getItemId()){
            case R.id.ub_online:
                editor.putInt(getString(R.string.online),IsChecked);
                filter.IsOnlineFunctionOn =IsChecked;
                IsNeedReload=1;
                break;
            case R.id.ub_about_program:
                // Appends dbg's message to the contact text; nothing is stored for this item, but
                // it still reaches the commit below.
                MyMessageBox("聯絡客服", "請line搜尋官方帳號: @exampleid 並丟一個訊息給我們!" +
                        "您對軟體的寶貴意見,是我們成長的動力!" +"\n\n" + dbg.GetDbgMessage()
                );
                break;
            case R.id.ub_area:
                // Stores only the toggled state under the user_area key; the area itself is picked
                // by the ub_area_* items.
                Toast.makeText(this ,"選擇地區後，請耐心等候讀取資料!",Toast.LENGTH_SHORT).show();
                editor.putInt(getString(R.string.user_area),IsChecked);
                break;

            case R.id.ub_function_logout:
                // LogOut finishes the activity; the commit below still runs on the way out.
                LogOut();
                break;

            case R.id.ub_hot_store:
                editor.putInt(getString(R.string.hot_store),IsChecked);
                filter.IsHotStoreFunctionOn=IsChecked;
                IsNeedReload=1;
                break;

            case R.id.ub_show_store_name_under_icon:
                editor.putInt(getString(R.string.show_store_name),IsChecked);
                filter.IsShowStoreNameUnderIcon =IsChecked;
                break;

            case R.id.ub_area_ilan:
                // cleanUserAreaSetting commits every city flag as 0 first. This editor commits
                // afterwards, so the chosen city's flag is the only one that is 1, even when it was
                // already checked (a single-choice item stays checked when chosen again).
                cleanUserAreaSetting();
                editor.putInt(getString(R.string.ilan),1);
                filter.user_setting_area = getString(R.string.ilan);
                IsNeedReload=1;
                break;

            case R.id.ub_area_taipei:
                cleanUserAreaSetting();
                editor.putInt(getString(R.string.Taipei),1);
                filter.user_setting_area = getString(R.string.Taipei);
                IsNeedReload=1;
                break;

            case R.id.ub_area_taoyuan:
                cleanUserAreaSetting();
                editor.putInt(getString(R.string.taoyuan),1);
                filter.user_setting_area=getString(R.string.taoyuan);
                IsNeedReload=1;
                break;

            case R.id.ub_area_hsinchu:
                cleanUserAreaSetting();
                editor.putInt(getString(R.string.hsinchu),1);
                filter.user_setting_area=getString(R.string.hsinchu);
                IsNeedReload=1;
                break;

            case R.id.ub_area_taichung:
                cleanUserAreaSetting();
                editor.putInt(getString(R.string.taichung),1);
                filter.user_setting_area=getString(R.string.taichung);
                IsNeedReload=1;
                break;

            case R.id.ub_area_tainan:
                cleanUserAreaSetting();
                editor.putInt(getString(R.string.tainan),1);
                filter.user_setting_area=getString(R.string.tainan);
                IsNeedReload=1;
                break;

            case R.id.ub_area_kaohsiung:
                cleanUserAreaSetting();
                editor.putInt(getString(R.string.kaohsiung),1);
                filter.user_setting_area=getString(R.string.kaohsiung);
                IsNeedReload=1;
                break;

            case R.id.ub_area_hualien:
                cleanUserAreaSetting();
                editor.putInt(getString(R.string.hualien),1);
                filter.user_setting_area=getString(R.string.hualien);
                IsNeedReload=1;
                break;

            // Takes effect on the next fix that reaches loc_change; no reload is needed.
            case R.id.ub_map_follow_car:
                editor.putInt(getString(R.string.map_follow_car),IsChecked);
                filter.IsMapFollowCar=IsChecked;
                break;

            default:
                return super.onOptionsItemSelected(item);
        }

        // One commit covers every value written in the switch.
        editor.commit();

        if(IsNeedReload==1) {

            long st = System.nanoTime();

            Update_json_to_stores_to_map(true,"FMenu");

            long en = System.nanoTime();

            // Nanoseconds divided by 1e6 give milliseconds: 1500000 ns prints as 1.5ms.
            System.out.println("Took " + (en - st)/1e6 + "ms");
        }

        return true;
    }

    public void shareTextToLine(String text){
        Uri uri = Uri.parse("line://msg/text/" + text);
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Signs out of FirebaseAuth before opening WelcomActivity; finishing this activity means Back
     * does not return to the map.
     */
    private void LogOut() {
        FirebaseAuth.getInstance().signOut();
        Intent mIntent = new Intent();
        mIntent.setClass(MapsActivity.this, WelcomActivity.class);
        startActivity(mIntent);
        this.finish();
    }

    /**
     * Matches only the actionTag action.
     */
    private IntentFilter getIntentFilterForAlarm() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(actionTag);
        return intentFilter;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "=>onCreateOptionsMenu");
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.love_eats_menu, menu);

        setMenuStatus(menu);

        ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.action_share));

        // Create the share Intent
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.line_link));

        // Set the share intent of the share action
        if (shareActionProvider != null) {
            shareActionProvider.setShareIntent(shareIntent);
        }

        //---intent to filter for alarm action---
        receiver = new AlarmReceiver(mClusterManager,store,actionTag,dbg,this);
        registerReceiver(receiver, getIntentFilterForAlarm());
        receiver.add_all_alarm(MapsActivity.this);

        return true;
    }

    /**
     * Used by StoreRenderer's constructor to reach the map.
     */
    protected GoogleMap getMap() {
        return mMap;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        return false;
    }

    @Override
    public void onMyLocationClick(Location location) {

    }
}

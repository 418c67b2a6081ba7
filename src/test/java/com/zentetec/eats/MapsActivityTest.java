/*
 * Runs MapsActivity under Robolectric on a simulated phone and checks its effects from outside.
 * The before-method sets up the time zone, location provider, permission and reminder preference,
 * and each test changes one of them. Tests start the activity through start, which waits in settle
 * until stores are drawn. They then read back map events logged under "GoogleMap", other log tags,
 * shown dialogs, the toolbar menu, started intents, the "user_setting" preferences and scheduled
 * alarms.
 */
package com.zentetec.eats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Menu;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MapsActivityTest {
    /**
     * Both fields come from the one application, so provider states, permissions and fixes set on
     * locationManager are what the activity sees, and listener counts read from it reflect the
     * activity's registrations.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final LocationManager locationManager =
            (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /** A phone in Taipei with location on and allowed; the two-minute reminder has its own test. */
    @Before
    public void phone() throws InterruptedException {
        // Taipei is the zone the activity accepts; the first test shows that UTC brings up the
        // time-setting dialog.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // skipMessage true keeps the two-minute reminder away; the reminder test clears these
        // preferences to see it.
        app.getSharedPreferences("showit", 0).edit().putBoolean("skipMessage", true).commit();
        // Waits past 00:00 and 23:59 Taipei time, when stores open 00:00-23:59 count as closed and
        // marker assertions would fail.
        MyItemReaderTest.awayFromMidnight();
    }

    private MapsActivity start() {
        // setup() runs create, start, postCreate, resume and visible in order, then settle waits
        // for the first stores to be drawn.
        return settle(Robolectric.buildActivity(MapsActivity.class).setup().get());
    }

    /** Runs the main looper until the stores that MyItemReader read are drawn on the map. */
    private static <T> T settle(T activity) {
        // Counts the map log entries first, then idles the main looper every 50 ms until a new
        // entry appears or 100 rounds (about five seconds) pass. It returns without failing if
        // nothing is drawn, and sleeping lets wall-clock time pass for work not yet posted back.
        int logged = ShadowLog.getLogsForTag("GoogleMap").size();
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("GoogleMap").size() == logged; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Titles of the stores that the map shows now, from its log. */
    private static List<String> drawn() {
        List<String> titles = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GoogleMap")) {
            // Replays the map log into the titles shown now: "marker removed X" drops one X, and
            // "marker X lat/lng: (24.8,120.97)" adds X, cut before " lat/lng". The removal prefix
            // is tested first because it also starts with "marker ".
            if (item.msg.startsWith("marker removed ")) {
                titles.remove(item.msg.substring("marker removed ".length()));
            } else if (item.msg.startsWith("marker ")) {
                titles.add(item.msg.substring("marker ".length(), item.msg.indexOf(" lat/lng")));
            }
        }
        return titles;
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static List<String> dialogTitles() {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Covers every dialog shown so far in the test, across all activities, in showing
            // order.
            titles.add(((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        }
        return titles;
    }

    private static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Menu menu(MapsActivity activity) {
        // The options menu lives on the appcompat toolbar found by the action_bar id; select
        // performs an item's action as a tap would.
        return ((Toolbar) activity.findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
    }

    private static MapsActivity select(MapsActivity activity, int id) {
        menu(activity).performIdentifierAction(id, 0);
        return activity;
    }

    private SharedPreferences settings() {
        // The activity stores the area and each toggle here as 0 or 1, keyed by the text of a
        // string resource.
        return app.getSharedPreferences("user_setting", Context.MODE_PRIVATE);
    }

    private void fix(String provider, double lat, double lng, float speed) {
        // Stamps wall time, then advances the clock six seconds before taking elapsed realtime, so
        // each fix is at least six seconds newer than the last.
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setSpeed(speed);
        location.setTime(System.currentTimeMillis());
        SystemClock.sleep(6000);
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // The shadow delivers the fix to listeners registered for that provider, and the idle runs
        // the resulting main-thread work.
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String camera() {
        // Scans backwards for the newest move, logged as "camera lat/lng: (24.8,120.97) zoom
        // 16.0"; null means the camera never moved.
        List<String> map = logs("GoogleMap");
        for (int i = map.size() - 1; i >= 0; i--) {
            if (map.get(i).startsWith("camera ")) {
                return map.get(i);
            }
        }
        return null;
    }

    @Test
    public void timeZoneOutsideTaipeiShowsTheTimeSettingDialog() {
        // dialogTitles spans both starts, so the first check must come before the zone changes to
        // UTC.
        start();
        assertFalse(dialogTitles().contains("手機時間設定錯誤"));
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        start();
        assertTrue(dialogTitles().contains("手機時間設定錯誤"));
    }

    @Test
    public void positioningOffShowsTheLocationDialogWhoseButtonOpensLocationSettings() {
        // Only GPS is off while the network stays on; the location dialog is taken as the first
        // shown, and its neutral button must open location settings and finish the activity.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MapsActivity activity = start();
        assertTrue(dialogTitles().contains("餐廳GPS定位功能未開啟！"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noConnectedNetworkShowsTheNetworkDialog() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        start();
        assertTrue(dialogTitles().contains("需要您協助!"));
    }

    @Test
    public void firstLaunchShowsTutorialAndPrivacyAndForcesHsinchu() {
        // With no stored first-time flag, exactly these two dialogs must show in this order, and
        // the flag and Hsinchu must be stored as 1.
        MapsActivity activity = start();
        assertEquals(List.of("首次設定教學", "隱私權政策聲明"), dialogTitles());
        assertEquals(activity.getString(R.string.privacy), message(ShadowDialog.getShownDialogs().get(1)));
        assertEquals(1, settings().getInt("NOT_FIRST_TIME_OPEN_APP_HELLO_SAM_TAG", 0));
        assertEquals(1, settings().getInt(activity.getString(R.string.hsinchu), 0));
        assertEquals(activity.getString(R.string.hsinchu), activity.filter.user_setting_area);
    }

    @Test
    public void laterLaunchRestoresTheStoredAreaAndToggles() {
        // A stored first-time flag suppresses both first-launch dialogs; the area and all four
        // toggles come back from preferences.
        settings().edit().putInt("NOT_FIRST_TIME_OPEN_APP_HELLO_SAM_TAG", 1)
                .putInt(app.getString(R.string.kaohsiung), 1).putInt(app.getString(R.string.online), 0)
                .putInt(app.getString(R.string.hot_store), 0).putInt(app.getString(R.string.show_store_name), 0)
                .putInt(app.getString(R.string.map_follow_car), 0).commit();
        MapsActivity activity = start();
        assertTrue(dialogTitles().isEmpty());
        assertEquals(app.getString(R.string.kaohsiung), activity.filter.user_setting_area);
        assertEquals(0, activity.filter.IsOnlineFunctionOn + activity.filter.IsHotStoreFunctionOn
                + activity.filter.IsShowStoreNameUnderIcon + activity.filter.IsMapFollowCar);
        assertTrue(drawn().contains("高雄車站鴨肉飯"));
        assertTrue(drawn().contains("旗津海產"));
    }

    @Test
    public void openStoresOfTheChosenAreaAreDrawn() {
        // With the default area and toggles, one store is drawn and another left out, and nothing
        // outside the three listed titles may appear.
        start();
        assertTrue(drawn().contains("新竹車站貢丸湯"));
        assertFalse(drawn().contains("清大米粉"));
        assertTrue(List.of("新竹車站貢丸湯", "城隍廟肉圓", "竹北早餐店").containsAll(drawn()));
    }

    @Test
    public void menuTogglesFlipTheirCheckAreStoredAndOnlineAndHotReread() {
        MapsActivity activity = start();
        // Parallel arrays of item, preference key and whether turning it off rereads the store
        // data, counted as one more MyItemReader log entry.
        int[] items = {R.id.ub_online, R.id.ub_hot_store, R.id.ub_show_store_name_under_icon, R.id.ub_map_follow_car};
        int[] keys = {R.string.online, R.string.hot_store, R.string.show_store_name, R.string.map_follow_car};
        int[] rereads = {1, 1, 0, 0};
        for (int i = 0; i < items.length; i++) {
            int reads = logs("MyItemReader").size();
            // Each toggle starts checked and a tap must store 0; the default 1 makes a missing key
            // fail.
            assertTrue(menu(activity).findItem(items[i]).isChecked());
            select(activity, items[i]);
            // Only rereads draw new markers, so settle runs only for those; for the others it
            // would just wait its five seconds.
            if (rereads[i] == 1) {
                settle(activity);
            }
            assertFalse(menu(activity).findItem(items[i]).isChecked());
            assertEquals(0, settings().getInt(activity.getString(keys[i]), 1));
            assertEquals(reads + rereads[i], logs("MyItemReader").size());
        }
        // With all four off, the store left out at start is drawn; turning online back on stores 1
        // and hides it again.
        assertTrue(drawn().contains("清大米粉"));
        select(activity, R.id.ub_online);
        assertEquals(1, settings().getInt(activity.getString(R.string.online), 0));
        settle(activity);
        assertFalse(drawn().contains("清大米粉"));
    }

    @Test
    public void eachAreaItemStoresItsCityAloneAndRereads() {
        MapsActivity activity = start();
        int[] items = {R.id.ub_area_ilan, R.id.ub_area_taipei, R.id.ub_area_taoyuan, R.id.ub_area_hsinchu,
                R.id.ub_area_taichung, R.id.ub_area_tainan, R.id.ub_area_kaohsiung, R.id.ub_area_hualien};
        int[] cities = {R.string.ilan, R.string.Taipei, R.string.taoyuan, R.string.hsinchu,
                R.string.taichung, R.string.tainan, R.string.kaohsiung, R.string.hualien};
        for (int i = 0; i < items.length; i++) {
            // After each area tap, exactly that city's key must be 1 and every other city's 0,
            // with the default -1 catching missing keys. The loop ends on Hualien, so the Hsinchu
            // store drawn at start must be gone, which relies on drawn replaying removals.
            settle(select(activity, items[i]));
            for (int city : cities) {
                assertEquals(city == cities[i] ? 1 : 0, settings().getInt(activity.getString(city), -1));
            }
            assertEquals(activity.getString(cities[i]), activity.filter.user_setting_area);
        }
        assertTrue(drawn().contains("花蓮車站扁食"));
        assertFalse(drawn().contains("新竹車站貢丸湯"));
        // Choosing the current area again must keep it stored; the parent area item must show the
        // toast asking to wait.
        settle(select(activity, R.id.ub_area_hualien));
        assertEquals(1, settings().getInt(activity.getString(R.string.hualien), -1));
        select(activity, R.id.ub_area);
        assertEquals("選擇地區後，請耐心等候讀取資料!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheContactDialogWithTheCheckMessages() {
        MapsActivity activity = start();
        // The contact dialog must be the newest one, and its message must carry the default zone
        // id.
        select(activity, R.id.ub_about_program);
        assertEquals("聯絡客服", dialogTitles().get(dialogTitles().size() - 1));
        assertTrue(message(ShadowDialog.getLatestDialog()).contains("timeID=Asia/Taipei"));
    }

    @Test
    public void shareSendsTheLineLink() {
        // Registers one app that answers ACTION_SEND for text/plain, so the first share target is
        // that app; tapping it must start it with the line_link string as EXTRA_TEXT.
        ResolveInfo chat = new ResolveInfo();
        chat.activityInfo = new ActivityInfo();
        chat.activityInfo.packageName = "com.example.chat";
        chat.activityInfo.name = "com.example.chat.Share";
        chat.activityInfo.applicationInfo = new ApplicationInfo();
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), chat);
        MapsActivity activity = select(start(), R.id.action_share);
        Menu targets = menu(activity).findItem(R.id.action_share).getSubMenu();
        targets.performIdentifierAction(targets.getItem(0).getItemId(), 0);
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.chat.Share", sent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.line_link), sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void logOutSignsOutAndOpensTheWelcomeScreenWhoseButtonBringsTheMapBack() {
        MapsActivity activity = start();
        select(activity, R.id.ub_function_logout);
        // Log out must write exactly "signed out" under FirebaseAuth, finish the map and start the
        // welcome screen, whose button must start the map again.
        assertEquals(List.of("signed out"), logs("FirebaseAuth"));
        assertTrue(activity.isFinishing());
        Intent welcome = shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomActivity.class.getName(), welcome.getComponent().getClassName());
        WelcomActivity screen = Robolectric.buildActivity(WelcomActivity.class, welcome).setup().get();
        screen.findViewById(R.id.open_map).performClick();
        assertEquals(MapsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fixesMoveTheCameraAndFollowItWhileFollowIsOn() {
        // Built step by step so that a blank GPS location reaches gps_listen after start but
        // before postCreate and resume, which the activity must handle without failing.
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).create().start();
        controller.get().gps_listen.onLocationChanged(new Location(LocationManager.GPS_PROVIDER));
        MapsActivity activity = settle(controller.postCreate(null).resume().visible().get());
        // A GPS fix moves the camera to zoom 16; a speed of 13.6 becomes "14", rounded to the
        // nearest whole number, and the timestamp must read two digits, a dash, two digits, a
        // comma, then hh:mm:ss.
        fix(LocationManager.GPS_PROVIDER, 24.8, 120.97, 13.6f);
        assertEquals("camera lat/lng: (24.8,120.97) zoom 16.0", camera());
        assertEquals("14", activity.userInfo.speed);
        assertTrue(activity.userInfo.timestamp.matches("\\d\\d-\\d\\d,\\d\\d:\\d\\d:\\d\\d"));
        // Network fixes also move the camera; once the follow toggle, on by default, is tapped
        // off, a third fix must leave the camera in place.
        fix(LocationManager.NETWORK_PROVIDER, 24.81, 120.98, 0);
        assertEquals("camera lat/lng: (24.81,120.98) zoom 16.0", camera());
        select(activity, R.id.ub_map_follow_car);
        fix(LocationManager.NETWORK_PROVIDER, 24.82, 120.99, 0);
        assertEquals("camera lat/lng: (24.81,120.98) zoom 16.0", camera());
        // Pause and stop must remove every location listener, and starting again must register
        // exactly two.
        controller.pause().stop();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        controller.start();
        assertEquals(2, shadowOf(locationManager).getLocationUpdateListeners().size());
    }

    @Test
    public void aSpeedOf50IsReportedToTheDatabaseAfterAMinute() throws InterruptedException {
        // The first activity gets 50.2 and is only stopped, the second gets 70 and is destroyed,
        // and the third gets 49.4, stored as "49". After 62 real seconds the database log must
        // hold one report only: speed 50 with the first activity's timestamp. So a stopped
        // activity still reports after a minute, while a destroyed one and a speed of 49 do not.
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity fast = settle(controller.get());
        fix(LocationManager.GPS_PROVIDER, 24.8, 120.97, 50.2f);
        controller.pause().stop();
        ActivityController<MapsActivity> gone = Robolectric.buildActivity(MapsActivity.class).setup();
        settle(gone.get());
        fix(LocationManager.GPS_PROVIDER, 24.8, 120.97, 70f);
        gone.pause().stop().destroy();
        MapsActivity slow = start();
        fix(LocationManager.GPS_PROVIDER, 24.8, 120.97, 49.4f);
        assertEquals("49", slow.userInfo.speed);
        Thread.sleep(62_000);
        assertEquals(List.of("ublocation = {location=, name=" + Build.MODEL + ", speed=50, timestamp="
                + fast.userInfo.timestamp + "}"), logs("FirebaseDatabase"));
    }

    @Test
    public void eachUpdateTimeHasAnAlarmAndAFiredAlarmRearmsForTomorrowAndRefreshes() {
        // There must be one alarm per entry of update_time_array, each tagged with its ALARM_INDEX
        // and set within the next 24 hours at that entry's HH:mm in GMT+8.
        start();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        String[] times = app.getResources().getStringArray(R.array.update_time_array);
        assertEquals(times.length, alarms.getScheduledAlarms().size());
        Calendar taipei = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        ShadowAlarmManager.ScheduledAlarm first = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            int index = shadowOf(alarm.operation).getSavedIntent().getIntExtra("ALARM_INDEX", -1);
            taipei.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(times[index], String.format("%tR", taipei));
            assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
            assertTrue(alarm.triggerAtTime < System.currentTimeMillis() + AlarmManager.INTERVAL_DAY);
            first = index == 0 ? alarm : first;
        }
        // Firing index 0 must log alarm_notify under EatsAnywhere and keep the alarm count; "%tF
        // %<tR" prints date then HH:mm, so index 0 must now fall on tomorrow's date at times[0].
        alarms.fireAlarm(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logs("EatsAnywhere").contains("alarm_notify"));
        assertEquals(times.length, alarms.getScheduledAlarms().size());
        Calendar tomorrow = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra("ALARM_INDEX", -1) == 0) {
                taipei.setTimeInMillis(alarm.triggerAtTime);
                assertEquals(String.format("%tF %s", tomorrow, times[0]), String.format("%tF %<tR", taipei));
            }
        }
    }

    @Test
    public void theReminderShowsAfterTwoMinutesAndOnceSkippedIsStored() throws InterruptedException {
        // A first activity runs its whole life before the tested one; since dialogTitles spans
        // both, a frequency of exactly 1 shows the destroyed one never shows its reminder.
        app.getSharedPreferences("showit", 0).edit().clear().commit();
        Robolectric.buildActivity(MapsActivity.class).setup().pause().stop().destroy();
        MapsActivity activity = start();
        // 121 real seconds passes the two-minute mark; the stored skip state turns true only after
        // skip is clicked and the positive button pressed.
        Thread.sleep(121_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(dialogTitles(), activity.getString(R.string.notifyRegister)));
        AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.notifyRegister), dialogTitles().get(dialogTitles().size() - 1));
        assertFalse(activity.isCheckboxStateEnabled());
        reminder.findViewById(R.id.skip).performClick();
        reminder.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isCheckboxStateEnabled());
    }

    @Test
    public void missingLocationPermissionIsRequestedAndGrantingEnablesMyLocation() {
        // With fine location denied, start must request only that permission, with request code 1.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MapsActivity activity = start();
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        String[] asked = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Coarse granted with fine denied must not turn on the my-location layer, and fine granted
        // in second position must, so the answer is matched by name, not by position.
        activity.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(logs("GoogleMap").contains("my-location layer on"));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(1, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(logs("GoogleMap").contains("my-location layer on"));
    }
}

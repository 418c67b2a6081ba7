/*
 * Feeds MyItemReader a JSON array of stores and checks which ones it hands to a cluster manager,
 * and with which icon. The manager records each added store and notes the cluster call, and read
 * idles the main looper until that call comes. Each store is built by store from a name, area,
 * buyer count and the days it is open all day.
 */
package com.zentetec.eats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.maps.android.clustering.ClusterManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MyItemReaderTest {
    /**
     * Monday-first day keys; store and the today index in the first test both depend on this
     * order.
     */
    private static final String[] DAYS = {"et_mon", "et_tues", "et_wed", "et_thur", "et_fri", "et_sat", "et_sun"};
    private final loveFilter filter = new loveFilter();
    private final List<myStore> added = new ArrayList<>();
    private boolean clustered;

    @Before
    public void taipei() throws InterruptedException {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Taipei"));
        // Only stores with this et_area may pass, which the other-city store in the first test
        // checks.
        filter.user_setting_area = "新竹";
        awayFromMidnight();
    }

    /** No store is open at 00:00 or 23:59 Taipei time (both ends of a range are outside it). */
    static void awayFromMidnight() throws InterruptedException {
        while (List.of("00:00", "23:59").contains(String.format("%tR", Calendar.getInstance()))) {
            Thread.sleep(5000);
        }
    }

    /** A store open all day on the days for which open is true. */
    private static String store(String name, String area, int members, boolean... open) {
        // For example, store("a", "x", 5, every(false)) gives coordinates 24.8,120.97, buyer count
        // 5 and an empty hour list for every day.
        StringBuilder json = new StringBuilder("{\"et_area\":\"" + area + "\",\"et_latitude\":24.8,\"et_longitude\":120.97,"
                + "\"et_store_name\":\"" + name + "\",\"et_buymembers\":" + members);
        for (int day = 0; day < 7; day++) {
            json.append(",\"").append(DAYS[day]).append(open[day] ? "\":[\"00:00-23:59\"]" : "\":[]");
        }
        return json.append("}").toString();
    }

    private static boolean[] every(boolean open) {
        return new boolean[]{open, open, open, open, open, open, open};
    }

    private List<String> read(String... stores) throws Exception {
        ClusterManager<myStore> manager = new ClusterManager<myStore>(RuntimeEnvironment.getApplication(), null) {
            @Override
            public void addItem(myStore item) {
                added.add(item);
            }

            @Override
            public void cluster() {
                clustered = true;
            }
        };
        String json = "[" + String.join(",", stores) + "]";
        new MyItemReader(RuntimeEnvironment.getApplication(), filter)
                .read(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), manager);
        // Waits up to 200 rounds of 20 ms, about four seconds, for cluster to be called; the test
        // still goes on if it never is.
        for (int i = 0; i < 200 && !clustered; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<String> shown = new ArrayList<>();
        for (myStore item : added) {
            // profilePhoto holds a drawable id, and its resource entry name, such as icon_open,
            // names the icon.
            shown.add(item.getTitle() + ":" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(item.profilePhoto));
        }
        return shown;
    }

    @Test
    public void onlineAreaStoresGetOpenOrHotIconsAndOthersAreLeftOut() throws Exception {
        boolean[] todayOnly = every(false);
        boolean[] allButToday = every(true);
        // Maps DAY_OF_WEEK (Sunday 1 to Saturday 7) onto DAYS: Monday 2 gives (2+5)%7=0, and
        // Sunday 1 gives 6.
        int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;
        todayOnly[today] = true;
        allButToday[today] = false;
        // Only same-area stores open today pass, in input order; 500 buyers gets the hot icon
        // while 499 does not.
        assertEquals(List.of("hot:icon_open_and_hot", "today:icon_open"), read(
                store("hot", "新竹", 500, every(true)),
                store("today", "新竹", 499, todayOnly),
                store("closed today", "新竹", 900, allButToday),
                store("other city", "台北", 900, every(true))));
    }

    @Test
    public void withOnlineAndHotOffClosedStoresStayAndNoStoreIsHot() throws Exception {
        // With both filters off, a closed store is kept with the not-open icon, and neither store
        // is flagged hot or, for the second, online now.
        filter.IsOnlineFunctionOn = 0;
        filter.IsHotStoreFunctionOn = 0;
        assertEquals(List.of("open:icon_open", "closed:icon_not_open"), read(
                store("open", "新竹", 900, every(true)),
                store("closed", "新竹", 900, every(false))));
        assertFalse(added.get(0).IsHotStore || added.get(1).IsOnlineNow);
    }
}

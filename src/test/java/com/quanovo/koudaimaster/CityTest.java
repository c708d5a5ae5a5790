/*
 * Robolectric tests for CityChooseActivity and the city label on the home screen. setUp stores 天津
 * as the located city with is_locate on, so every test starts from the same located city.
 * openCities builds the chooser and waits for its list; names, type and tapRow read, filter and
 * click that list through its adapter. A choice is checked through the province, city, city_id and
 * is_locate preferences and through the home label.
 */
package com.quanovo.koudaimaster;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.Utils.CityComparator;
import com.quanovo.koudaimaster.model.CityBean;
import com.quanovo.koudaimaster.ui.activity.city.CityChooseActivity;
import com.quanovo.koudaimaster.ui.activity.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a city: the lettered list, the side bar, the filter, a tapped city and the located city. */
@RunWith(RobolectricTestRunner.class)
public class CityTest {

    private CityChooseActivity city;

    @Before
    public void setUp() {
        TestSupport.setUp();
        AMapLocationClient.setDevicePosition(null, null);
        PreferencesUtil.commit("is_locate", true);
        PreferencesUtil.commit("province_locate", "天津市");
        PreferencesUtil.commit("city_locate", "天津");
    }

    /** Lets the requests end, then leaves the located city in use for the tests after these. */
    @After
    public void tearDown() {
        TestSupport.finishRequests();
        PreferencesUtil.commit("is_locate", true);
    }

    @Test
    public void choosingCityStoresItAndHomeShowsIt() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        TextView label = home.get().findViewById(R.id.fragment_home_locate_btn);
        // The label starts from the located city stored in setUp.
        assertEquals("天津", label.getText().toString());
        label.performClick();
        openCities(shadowOf(home.get()).getNextStartedActivity());

        type("su");
        assertEquals(Arrays.asList("苏州"), names());
        tapRow(0);
        assertTrue(city.isFinishing());
        // The chooser returns result code 1, and is_locate false marks a manual choice, stored
        // along with the province, name and id of the tapped city.
        assertEquals(1, shadowOf(city).getResultCode());
        assertEquals("江苏省", PreferencesUtil.getString("province", ""));
        assertEquals("苏州", PreferencesUtil.getString("city", ""));
        assertEquals(320500, PreferencesUtil.getInt("city_id", 0));
        assertFalse(PreferencesUtil.getBoolean("is_locate", true));

        // Resuming the home screen updates the same label view, so the reference held from before
        // shows the new city.
        home.pause().stop().restart().start().resume();
        assertEquals("苏州", label.getText().toString());
    }

    @Test
    public void citiesAreSortedUnderLetterHeadersAndSideBarJumps() {
        openCities(null);
        List<String> names = names();
        // Positions 9 to 12 hold the three S cities followed by the first T city, so together with
        // the first four the sort is checked across letter groups.
        assertEquals(16, names.size());
        assertEquals(Arrays.asList("北京", "成都", "大连", "广州"), names.subList(0, 4));
        assertEquals(Arrays.asList("上海", "深圳", "苏州", "天津"), names.subList(9, 13));
        ListView list = city.findViewById(R.id.activity_city_choose_list_container);
        // Only the first city of a letter group shows the header: row 9 (上海) has S, while row 10
        // (深圳) does not.
        assertEquals(Arrays.asList("S", "上海"), TestSupport.texts(list.getAdapter().getView(9, null, list)));
        assertEquals(Arrays.asList("深圳"), TestSupport.texts(list.getAdapter().getView(10, null, list)));

        View bar = city.findViewById(R.id.activity_city_choose_sidebar);
        // Touches the middle of slot 18 of 27 equal slots along the bar's height, which the test
        // expects to jump to the S group at position 9. For example, a 540 px bar gives 540 × 18.5
        // / 27 = 370.
        float sY = bar.getHeight() * (18 + 0.5f) / 27;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, sY, 0));
        TestSupport.waitFor(() -> true);
        assertEquals(9, list.getFirstVisiblePosition());
    }

    @Test
    public void filterByChineseOrPinyinAndClearingShowsEveryCity() {
        openCities(null);
        type("州");
        // The four cities containing 州 keep their sorted order.
        assertEquals(Arrays.asList("广州", "杭州", "苏州", "郑州"), names());
        // Clearing the filter restores all 16 cities, so row 0 is again 北京.
        type("");
        assertEquals(16, names().size());
        tapRow(0);
        assertEquals("北京", PreferencesUtil.getString("city", ""));
    }

    @Test
    public void locatedCityRowGoesBackToLocatedCity() {
        // Stores a manual choice first, so tapping the located-city row must turn is_locate back
        // on.
        PreferencesUtil.commit("is_locate", false);
        PreferencesUtil.commit("city", "苏州");
        openCities(null);
        assertEquals("天津", ((TextView) city.findViewById(R.id.activity_city_choose_location_txt)).getText().toString());
        city.findViewById(R.id.activity_city_choose_location_layout).performClick();
        assertTrue(city.isFinishing());
        assertTrue(PreferencesUtil.getBoolean("is_locate", false));

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A new MainActivity reads the preferences afresh and must show the located city, not the
        // stored 苏州.
        assertEquals("天津", ((TextView) home.findViewById(R.id.fragment_home_locate_btn)).getText().toString());
    }

    @Test
    public void comparatorOrdersCitiesOfOneLetterAsEqual() {
        CityBean.CityParam one = new CityBean.CityParam();
        CityBean.CityParam other = new CityBean.CityParam();
        one.setCityLetter("#");
        other.setCityLetter("#");
        // Two cities under the same non-letter header, # or @, must compare as 0.
        assertEquals(0, new CityComparator().compare(one, other));
        one.setCityLetter("@");
        other.setCityLetter("@");
        assertEquals(0, new CityComparator().compare(one, other));
    }

    private void openCities(Intent intent) {
        if (intent != null) {
            // An intent taken from the home screen must target the chooser; a null intent builds
            // the activity with Robolectric's default one.
            assertEquals(CityChooseActivity.class.getName(), intent.getComponent().getClassName());
        }
        city = Robolectric.buildActivity(CityChooseActivity.class, intent).setup().get();
        ListView list = city.findViewById(R.id.activity_city_choose_list_container);
        // Every test waits for at least one row before reading or filtering the list.
        TestSupport.waitFor(() -> list.getAdapter().getCount() > 0);
    }

    private void type(String text) {
        ((EditText) city.findViewById(R.id.activity_city_choose_search_edit)).setText(text);
    }

    /** The city names the list shows, in order. */
    private List<String> names() {
        ListView list = city.findViewById(R.id.activity_city_choose_list_container);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built from the adapter rather than read from the visible children, so
            // cities scrolled off screen are counted too.
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.item_city_choose_name_txt)).getText().toString());
        }
        return names;
    }

    private void tapRow(int position) {
        ListView list = city.findViewById(R.id.activity_city_choose_list_container);
        // Calls the list's item-click listener with the position used as id, without any touch.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}

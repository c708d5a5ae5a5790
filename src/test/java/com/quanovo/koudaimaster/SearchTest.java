/*
 * Robolectric tests of SearchActivity, reached through the search button on MainActivity's home
 * tab. setUp turns on the located city with an empty located province, and a test may turn
 * location off and choose a province instead. openSearch stores the opened screen in search for
 * the other helpers. searchFor types text, presses the keyboard's search key and waits for the
 * result count to show. names builds each row from the list's adapter, and tapRow clicks one row
 * and returns the intent it started.
 */
package com.quanovo.koudaimaster;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.activity.main.MainActivity;
import com.quanovo.koudaimaster.ui.activity.search.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.quanovo.koudaimaster.TestSupport.call;
import static com.quanovo.koudaimaster.TestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search from the home tab: results with their count, an empty text, opening a result. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Set by openSearch; the helpers below read it, so openSearch must run first in each test.
     */
    private SearchActivity search;

    @Before
    public void setUp() {
        TestSupport.setUp();
        // Location is on with an empty located province, so tests start without a province chosen
        // by location.
        PreferencesUtil.commit("is_locate", true);
        PreferencesUtil.commit("province_locate", "");
    }

    /** Lets the requests end, then leaves the located city in use for the tests after these. */
    @After
    public void tearDown() {
        TestSupport.finishRequests();
        // Runs after every test, so a test that turned location off does not leave it off for the
        // tests that follow.
        PreferencesUtil.commit("is_locate", true);
    }

    @Test
    public void searchListsMatchingCoursesWithCount() {
        // a city chosen in 天津: its teachers' courses come first
        PreferencesUtil.commit("is_locate", false);
        // With location off, the chosen province "天津市" is the one used for the search.
        PreferencesUtil.commit("province", "天津市");
        openSearch();
        searchFor("高考");
        // Two matching courses give the count text "2个相关内容".
        assertEquals("2个相关内容", count().getText().toString());
        assertEquals(Arrays.asList("高考志愿填报指南", "高考作文提分"), names());
    }

    @Test
    public void emptyTextAsksForText() {
        openSearch();
        ((EditText) search.findViewById(R.id.activity_search_edit_box)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您要搜索的内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingResultOpensTheCourseByLoginAndStudy() {
        openSearch();
        searchFor("古诗文");
        assertEquals(Arrays.asList("古诗文鉴赏入门"), names());
        // While logged out, tapping a result opens the login screen.
        assertEquals(LoginActivity.class.getName(), tapRow(0).getComponent().getClassName());

        logInNewAccount("13950000011");
        searchFor("古诗文");
        // Logged in but not yet studying, the tap opens the buy screen with the course key c02.
        Intent buy = tapRow(0);
        assertEquals(CourseBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("c02", buy.getStringExtra(SearchActivity.COURSE_KEY));

        // Recording study of c02 for the account makes the next tap open the course itself.
        call(r -> NetworkManager.sendStudyStatus(UserInfo.getInstance().getAccKey(), "c02", r));
        searchFor("古诗文");
        Intent open = tapRow(0);
        assertEquals(CourseActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("c02", open.getStringExtra(SearchActivity.COURSE_KEY));
    }

    private void openSearch() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.fragment_home_search_btn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        search = Robolectric.buildActivity(SearchActivity.class, next).setup().get();
    }

    /** Types the text and presses the keyboard's search key; waits for the results. */
    private void searchFor(String text) {
        EditText edit = search.findViewById(R.id.activity_search_edit_box);
        edit.setText("");
        edit.setText(text);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The count view shows once results are in, so waiting for it orders the reads after the
        // search ends.
        TestSupport.waitFor(() -> count().getVisibility() == View.VISIBLE);
    }

    private TextView count() {
        return search.findViewById(R.id.activity_search_data_num_txt);
    }

    private List<String> names() {
        ListView list = search.findViewById(R.id.activity_search_data_list);
        List<String> names = new ArrayList<>();
        // Each row is built fresh from the adapter with no recycled view, so names can be read
        // even for rows that are not laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.item_search_title_txt)).getText().toString());
        }
        return names;
    }

    private Intent tapRow(int position) {
        ListView list = search.findViewById(R.id.activity_search_data_list);
        // The position also serves as the row id passed to the click.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(search).getNextStartedActivity();
    }
}

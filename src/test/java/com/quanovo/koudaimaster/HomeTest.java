/*
 * Robolectric tests of the home tab inside MainActivity: the location button, the banner, the
 * module strip, the course and article lists, the grade popup and the screen each row leads to.
 * setUp stores is_locate true with an empty located province and city; one test turns is_locate
 * off to have home show a stored city. openHome builds MainActivity and waits until all four lists
 * have rows. row scrolls a RecyclerView to a position and idles the main looper so the holder
 * exists, and tap clicks that row and pops the Intent it started without launching it. The grade
 * chosen is kept in preferences across tests, which is why tearDown puts grade 3 back.
 */
package com.quanovo.koudaimaster;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.live.LiveActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.activity.main.HomeFragment;
import com.quanovo.koudaimaster.ui.activity.main.MainActivity;
import com.quanovo.koudaimaster.ui.activity.module.BookShopActivity;
import com.quanovo.koudaimaster.ui.activity.module.CourseOfMasterActivity;
import com.quanovo.koudaimaster.ui.activity.module.LearnPlanActivity;
import com.quanovo.koudaimaster.ui.activity.module.ParentZoneActivity;
import com.quanovo.koudaimaster.ui.activity.module.PromotionActivity;
import com.quanovo.koudaimaster.ui.activity.module.StudyCareerActivity;
import com.quanovo.koudaimaster.ui.activity.web.WebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static com.quanovo.koudaimaster.TestSupport.call;
import static com.quanovo.koudaimaster.TestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: its lists, the grade popup, module and item routing. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The activity under test; openHome replaces it, so after each call list, row and tap read the
     * fresh MainActivity.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        TestSupport.setUp();
        // Home reads these keys when it opens, so they are stored before any test calls openHome.
        PreferencesUtil.commit("is_locate", true);
        PreferencesUtil.commit("province_locate", "");
        PreferencesUtil.commit("city_locate", "");
    }

    /** Lets the requests end, then leaves the located city and the start grade in use for the tests after these. */
    @After
    public void tearDown() {
        TestSupport.finishRequests();
        PreferencesUtil.commit("is_locate", true);
        // Grade 3 is the grade whose strip lists all eight modules in order, which ModulesTest's
        // openModule relies on.
        PreferencesUtil.commit("grade_id", 3);
    }

    @Test
    public void openingHomeShowsBannerModulesAndListsOfGradeAndProvince() {
        // With is_locate off, home takes the city from the stored city key, as the assertion on
        // the location button checks.
        PreferencesUtil.commit("is_locate", false);
        PreferencesUtil.commit("province", "北京市");
        PreferencesUtil.commit("city", "北京");
        openHome();
        assertEquals("北京", ((TextView) main.findViewById(R.id.fragment_home_locate_btn)).getText().toString());

        // The banner's ViewPager is the first child of its container.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.fragment_home_banner_container)).getChildAt(0);
        TestSupport.waitFor(() -> banner.getAdapter().getCount() == 3);
        // Advancing the main looper's clock three seconds moves the banner from item 0 to item 1
        // with no touch, so it advances by itself within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banner.getCurrentItem());

        assertEquals(8, list(R.id.fragment_home_eight_module_list_container).getAdapter().getItemCount());
        // Row 1's text checks the strip's order as well as its count of eight.
        assertEquals("志愿填报", text(R.id.fragment_home_eight_module_list_container, 1));
        // guess-you-like: the grade's courses, those of the province's teachers (北京市: 李静) first
        assertEquals(6, list(R.id.fragment_home_guest_like_list_container).getAdapter().getItemCount());
        assertEquals("古诗文鉴赏入门", text(R.id.fragment_home_guest_like_list_container, 0));
        assertEquals(4, list(R.id.fragment_home_course_of_master_list_containner).getAdapter().getItemCount());
        assertEquals("志愿填报", ((TextView) main.findViewById(R.id.fragment_home_volunteer_or_study_plan_title_txt)).getText().toString());
        assertNotNull(row(R.id.fragment_home_volunteer_or_study_plan_list_container, 0).findViewById(R.id.item_volunteer_name));
        assertEquals(3, ((ListView) main.findViewById(R.id.fragment_home_parent_zone_list_container)).getAdapter().getCount());

        // a top row's holder recycled for a later row shows the price in its title only
        RecyclerView master = list(R.id.fragment_home_course_of_master_list_containner);
        RecyclerView.Adapter adapter = master.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(master, 0);
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 2);
        // Binding position 0 and then position 2 into the same holder acts out recycling: a view
        // shown for row 0 must be hidden again when the holder shows row 2.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.item_course_of_master_recom_value_txt).getVisibility());
    }

    @Test
    public void choosingGradeReloadsModulesAndListsForIt() {
        openHome();
        main.findViewById(R.id.fragment_home_class_btn).performClick();
        // The grade popup is reached as the application's latest PopupWindow; its first child is
        // the first grade.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ViewGroup grades = popup.getContentView().findViewById(R.id.dialog_grade_layout);
        assertEquals("高一", ((TextView) grades.getChildAt(0)).getText().toString());
        grades.getChildAt(0).performClick();

        // The choice is stored at once under grade_id, which is what the next opening of home
        // reads.
        assertEquals(1, PreferencesUtil.getInt("grade_id", 0));
        assertEquals("学业生涯规划", ((TextView) main.findViewById(R.id.fragment_home_volunteer_or_study_plan_title_txt)).getText().toString());
        // For grade 1 the strip has seven modules and the master list two courses; waiting on both
        // counts together means both reloads have landed.
        TestSupport.waitFor(() -> list(R.id.fragment_home_eight_module_list_container).getAdapter().getItemCount() == 7
                && list(R.id.fragment_home_course_of_master_list_containner).getAdapter().getItemCount() == 2);
        // With seven modules, row 1 of the strip now holds the study-career planning module,
        // matching the strip's new title.
        assertEquals("学业生涯规划", text(R.id.fragment_home_eight_module_list_container, 1));
        assertEquals("集合与函数概念", text(R.id.fragment_home_course_of_master_list_containner, 0));
        assertEquals("高中学业生涯规划启航", text(R.id.fragment_home_guest_like_list_container, 0));
        assertNotNull(row(R.id.fragment_home_volunteer_or_study_plan_list_container, 0).findViewById(R.id.item_study_plan_name));

        openHome(); // the chosen grade stays for the next start
        assertEquals(1, PreferencesUtil.getInt("grade_id", 0));
        assertEquals("集合与函数概念", text(R.id.fragment_home_course_of_master_list_containner, 0));
    }

    @Test
    public void tappingEachModuleOpensItsScreen() {
        openHome();
        Class<?>[] screens = {CourseOfMasterActivity.class, StudyCareerActivity.class, StudyCareerActivity.class,
                LiveActivity.class, BookShopActivity.class, ParentZoneActivity.class, PromotionActivity.class,
                LearnPlanActivity.class};
        for (int i = 0; i < 8; i++) {
            Intent next = tap(R.id.fragment_home_eight_module_list_container, i);
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Only rows 1 and 2 pass MODULE_ID, as 2 and 3 (i + 1); both open StudyCareerActivity,
            // which shows a different module for each. Every other row leaves the extra out, read
            // here as 0.
            assertEquals(i == 1 || i == 2 ? i + 1 : 0, next.getIntExtra(HomeFragment.MODULE_ID, 0));
        }
    }

    @Test
    public void courseItemOpensLoginOrCourseByLoginAndStudy() {
        openHome();
        // master row 0 is 古诗文鉴赏入门 (c02), row 1 英语完形填空突破 (c09)
        assertEquals(LoginActivity.class.getName(), tap(R.id.fragment_home_course_of_master_list_containner, 0).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(R.id.fragment_home_guest_like_list_container, 1).getComponent().getClassName());

        logInNewAccount("13950000002");
        // c02 is recorded as studied through the network layer before home is reopened, so the
        // reopened lists see it.
        call(r -> NetworkManager.sendStudyStatus(UserInfo.getInstance().getAccKey(), "c02", r));
        openHome();
        Intent studied = tap(R.id.fragment_home_course_of_master_list_containner, 0);
        assertEquals(CourseActivity.class.getName(), studied.getComponent().getClassName());
        assertEquals("c02", studied.getStringExtra(HomeFragment.COURSE_KEY));
        // Guess-you-like row 1 also opens CourseActivity once the account has studied its course.
        assertEquals(CourseActivity.class.getName(), tap(R.id.fragment_home_guest_like_list_container, 1).getComponent().getClassName());
        // A logged-in tap on a course not studied opens the purchase page instead, with its key
        // under COURSE_KEY.
        Intent other = tap(R.id.fragment_home_course_of_master_list_containner, 1);
        assertEquals(CourseBuyActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("c09", other.getStringExtra(HomeFragment.COURSE_KEY));
        // guess-you-like row 0 is 高考志愿填报指南 (c13), not studied
        Intent guest = tap(R.id.fragment_home_guest_like_list_container, 0);
        assertEquals(CourseBuyActivity.class.getName(), guest.getComponent().getClassName());
        assertEquals("c13", guest.getStringExtra(HomeFragment.COURSE_KEY));
    }

    @Test
    public void articleItemsOpenWebActivityWithUrlAndTitle() {
        openHome();
        // guess-you-like row 4 is the plan article, the strip's row 2 a volunteer article
        Intent guest = tap(R.id.fragment_home_guest_like_list_container, 4);
        // Articles open WebActivity with the article's title and page URL as extras.
        assertEquals(WebActivity.class.getName(), guest.getComponent().getClassName());
        assertEquals("2024年高考志愿填报十问十答", guest.getStringExtra("article_web_title"));
        assertEquals("http://127.0.0.1/koudai/page/article_a01.html", guest.getStringExtra("article_web_url"));
        assertEquals("2024年高考志愿填报十问十答",
                tap(R.id.fragment_home_volunteer_or_study_plan_list_container, 2).getStringExtra("article_web_title"));

        ListView parents = main.findViewById(R.id.fragment_home_parent_zone_list_container);
        // The parent list is a plain ListView, so an item click is simulated instead of a row
        // click.
        parents.performItemClick(parents.getChildAt(0), 0, 0);
        Intent parent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), parent.getComponent().getClassName());
        assertEquals("孩子厌学怎么办？家长的五个做法", parent.getStringExtra("article_web_title"));
    }

    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until every list the tests read has at least one row, so no test reads a list
        // still empty.
        TestSupport.waitFor(() -> list(R.id.fragment_home_eight_module_list_container).getAdapter().getItemCount() > 0
                && list(R.id.fragment_home_guest_like_list_container).getAdapter().getItemCount() > 0
                && list(R.id.fragment_home_course_of_master_list_containner).getAdapter().getItemCount() > 0
                && ((ListView) main.findViewById(R.id.fragment_home_parent_zone_list_container)).getAdapter().getCount() > 0);
    }

    private RecyclerView list(int id) {
        return main.findViewById(id);
    }

    /** The shown row of a list at that position, scrolled to. */
    private View row(int listId, int position) {
        RecyclerView list = list(listId);
        // scrollToPosition takes effect only on a layout pass; idling the main looper runs it, so
        // the holder exists before findViewHolderForAdapterPosition is asked for it.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int listId, int position) {
        // The row's first text in the order TestSupport.texts gives, which for these rows is the
        // title checked.
        return TestSupport.texts(row(listId, position)).get(0);
    }

    /** Taps a row; returns the screen it started. */
    private Intent tap(int listId, int position) {
        row(listId, position).performClick();
        // The started Intent is popped, so each tap's result is read exactly once.
        return shadowOf(main).getNextStartedActivity();
    }
}

/*
 * Robolectric tests of the module screens: the master course list with its category, subject,
 * search and paging, the two study-career modules, the learn plan of studied courses, the parent
 * zone, promotions and the book shop. openModule reaches each screen as a user would, by tapping
 * home's strip, checking the started class and building the screen from that Intent so it gets
 * home's extras. clickRow, scrollToEnd and pullDown come from TabsTest; a scroll to the end asks
 * the screen for its next page, and once there is none it shows a toast. Tests that need studied
 * courses register a fresh account so the shared account's history stays unchanged.
 */
package com.quanovo.koudaimaster;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static com.quanovo.koudaimaster.TabsTest.clickRow;
import static com.quanovo.koudaimaster.TabsTest.pullDown;
import static com.quanovo.koudaimaster.TabsTest.scrollToEnd;
import static com.quanovo.koudaimaster.TestSupport.call;
import static com.quanovo.koudaimaster.TestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module screens, each opened from home's module strip. */
@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.finishRequests();
    }

    /** Taps the module in home's strip (grade 3 lists modules 1 to 8 in order) and starts the screen it opens. */
    private static <T extends Activity> T openModule(int moduleId, Class<T> screen) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView strip = main.findViewById(R.id.fragment_home_eight_module_list_container);
        // Exactly eight rows means the grade's full strip, so position moduleId - 1 is that
        // module.
        TestSupport.waitFor(() -> strip.getAdapter().getItemCount() == 8);
        clickRow(strip, moduleId - 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static void assertOpens(Activity from, Class<?> screen, String key, String value) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(key));
    }

    private static void waitRows(RecyclerView list, int rows) {
        // Waits for an exact count, so a list that overshoots, such as a first page added under
        // old rows, fails the test.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == rows);
    }

    private static void chooseCategory(CourseOfMasterActivity screen, int position) {
        screen.findViewById(R.id.activity_course_master_review_time_txt).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.dialog_review_time_list);
        // The item is clicked with a view taken fresh from the adapter, since the popup's ListView
        // may not have laid out its children.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    private static void search(CourseOfMasterActivity screen, String text) {
        EditText box = screen.findViewById(R.id.activity_course_master_search_edit_box);
        box.setText(text);
        // Sends the keyboard's search action, which is what starts a search on this screen.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Each filter chosen after a further page shows its own first page, not rows under the old ones. */
    @Test
    public void courseOfMasterFiltersPagesAndOpensCourse() {
        TestSupport.logIn();
        CourseOfMasterActivity screen = openModule(1, CourseOfMasterActivity.class);
        RecyclerView grid = screen.findViewById(R.id.activity_course_master_course_list_container);
        RecyclerView chips = screen.findViewById(R.id.activity_course_master_subject_list_container);
        waitRows(grid, 10);
        waitRows(chips, 7);
        scrollToEnd(grid);
        // The unfiltered list pages ten at a time: 10 rows, then 12 after one scroll, and a
        // further scroll finds no more.
        waitRows(grid, 12);
        scrollToEnd(grid);
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());

        chooseCategory(screen, 2); // 二轮复习
        // Chosen after two pages, the category shows exactly its 4 rows rather than adding them to
        // the 12 already loaded.
        waitRows(grid, 4);
        assertEquals("二轮复习", ((TextView) screen.findViewById(R.id.activity_course_master_review_time_txt)).getText().toString());
        // Chip 2 narrows the category's 4 rows to 1; category 0 then drops the category but keeps
        // the subject, giving 3.
        clickRow(chips, 2); // 数学
        waitRows(grid, 1);
        assertTrue(TestSupport.texts(grid).contains("数列与不等式"));
        chooseCategory(screen, 0);
        waitRows(grid, 3);

        // Chip 0 clears the subject, giving the full 10-row first page again, which is paged to 12
        // before the search.
        clickRow(chips, 0);
        waitRows(grid, 10);
        scrollToEnd(grid);
        waitRows(grid, 12);
        search(screen, "英语");
        // The search also starts from a first page: 2 rows, not 12 plus matches.
        waitRows(grid, 2);

        ((EditText) screen.findViewById(R.id.activity_course_master_search_edit_box)).setText("");
        clickRow(chips, 0);
        waitRows(grid, 10);
        scrollToEnd(grid);
        waitRows(grid, 12);
        clickRow(chips, 2);
        waitRows(grid, 3);
        search(screen, "几何");
        // Subject 2 alone gives 3 rows and with the search only 1, so search combines with the
        // chosen subject.
        waitRows(grid, 1);
        assertTrue(TestSupport.texts(grid).contains("解析几何冲刺"));
        clickRow(grid, 0);
        // A master-course row opens the purchase page with its key under course_master_courKey,
        // here c07.
        assertOpens(screen, CourseBuyActivity.class, "course_master_courKey", "c07");

        search(screen, "");
        // An empty search is refused with a toast.
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
    }

    /** Back on the screen with a category chosen, the list is that of "全部", as the label then says. */
    @Test
    public void courseOfMasterShowsAllCategoriesOnReturn() {
        // The controller is kept so the test can take the screen through stop and restart itself.
        ActivityController<CourseOfMasterActivity> controller = Robolectric.buildActivity(CourseOfMasterActivity.class).setup();
        CourseOfMasterActivity screen = controller.get();
        RecyclerView grid = screen.findViewById(R.id.activity_course_master_course_list_container);
        waitRows(grid, 10);
        chooseCategory(screen, 2);
        waitRows(grid, 4);
        controller.pause().stop().restart().start().resume();
        // After the restart the list is back at the unfiltered first page of 10 rows.
        waitRows(grid, 10);
        assertEquals("全部", ((TextView) screen.findViewById(R.id.activity_course_master_review_time_txt)).getText().toString());
    }

    @Test
    public void studyCareerShowsServicesCoursesAndArticlesOfItsModule() {
        TestSupport.logIn();
        StudyCareerActivity screen = openModule(2, StudyCareerActivity.class);
        RecyclerView services = screen.findViewById(R.id.activity_study_career_service_container);
        RecyclerView courses = screen.findViewById(R.id.activity_study_career_course_container);
        ListView articles = screen.findViewById(R.id.activity_study_career_article_container);
        // The article count is waited on, and the services and courses are then only counted, so
        // the articles' request is the one waited on.
        TestSupport.waitFor(() -> articles.getAdapter().getCount() == 2);
        assertEquals("志愿填报", ((TextView) screen.findViewById(R.id.activity_study_career_title_name)).getText().toString());
        assertEquals(2, services.getAdapter().getItemCount());
        assertEquals(2, courses.getAdapter().getItemCount());

        clickRow(services, 0);
        assertOpens(screen, WebActivity.class, "article_web_url", "http://127.0.0.1/koudai/page/service_1.html");
        // The articles list is a ListView; the shadow's performItemClick clicks position 0.
        shadowOf(articles).performItemClick(0);
        assertOpens(screen, WebActivity.class, "article_web_url", "http://127.0.0.1/koudai/page/article_a01.html");
        clickRow(courses, 0);
        // Courses on this screen pass their key under career_course_key.
        assertOpens(screen, CourseBuyActivity.class, "career_course_key", "c13");

        // Module 3 opens the same activity; the module id from home makes it show another title
        // and other services.
        StudyCareerActivity plan = openModule(3, StudyCareerActivity.class);
        RecyclerView planServices = plan.findViewById(R.id.activity_study_career_service_container);
        waitRows(planServices, 2);
        assertEquals("学业生涯规划", ((TextView) plan.findViewById(R.id.activity_study_career_title_name)).getText().toString());
        assertTrue(TestSupport.texts(planServices).contains("学业规划测评"));
    }

    /** Registers a fresh account, logs it in and has it study the given courses, one at a time (the latest comes first). */
    private static void logInStudying(String mobile, String... courKeys) {
        logInNewAccount(mobile);
        for (String courKey : courKeys) {
            BackendServer.markOrderPaid(UserInfo.getInstance().getAccKey(), courKey);
            // Each course is marked paid and then reported studied; with the eleven keys of the
            // next test, c11 heads the plan and c01 ends up at row 10.
            call(r -> NetworkManager.sendStudyStatus(UserInfo.getInstance().getAccKey(), courKey, r));
        }
    }

    @Test
    public void learnPlanPagesTheStudiedCoursesAndOpensOne() {
        logInStudying("13960000001", "c01", "c02", "c03", "c04", "c05", "c06", "c07", "c08", "c09", "c10", "c11");
        LearnPlanActivity screen = openModule(8, LearnPlanActivity.class);
        RecyclerView grid = screen.findViewById(R.id.activity_learn_plan_course_list_container);
        waitRows(grid, 10);
        assertTrue(TestSupport.texts(grid).contains("化学实验探究")); // the latest studied first
        TestSupport.failRequests(true);
        scrollToEnd(grid); // the further page fails, and the next scroll asks for it again
        TestSupport.failRequests(false);
        // The failed page request writes this error to the commonlib log tag; waiting for it means
        // the failure was handled before the next scroll.
        TestSupport.waitFor(() -> ShadowLog.getLogsForTag("commonlib").stream().anyMatch(log -> log.msg.startsWith("error=31001")));
        scrollToEnd(grid);
        // 11 rows: the ten of the first page plus c01, the one studied course left over.
        waitRows(grid, 11);
        scrollToEnd(grid);
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        // Row 10, the earliest studied, is c01; the learn plan opens the course page itself, with
        // the key under learn_plan_courkey.
        clickRow(grid, 10);
        assertOpens(screen, CourseActivity.class, "learn_plan_courkey", "c01");

        pullDown(grid); // reloads the first page and pages on again
        waitRows(grid, 10);
        scrollToEnd(grid);
        // After the reload the paging works as before: 10 rows, then 11.
        waitRows(grid, 11);
    }

    @Test
    public void parentZonePromotionsAndBookShopShowTheirItemsAndClose() {
        ParentZoneActivity zone = openModule(6, ParentZoneActivity.class);
        ListView list = zone.findViewById(R.id.activity_parent_zone_list_container);
        // The parent zone lists eight articles, more than home's three.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == 8);
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(zone).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("高考前家长如何调整孩子心态", next.getStringExtra("article_web_title"));
        zone.findViewById(R.id.activity_parent_zone_back_btn).performClick();
        // isFinishing after the back click shows the screen called finish.
        assertTrue(zone.isFinishing());

        PreferencesUtil.commit("city_id", 110100); // as choosing 北京 stores it
        PromotionActivity promotion = openModule(7, PromotionActivity.class);
        RecyclerView items = promotion.findViewById(R.id.activity_promotion_list_container);
        waitRows(items, 1); // 北京's one promotion, not 天津's three
        // The click goes to the card view inside the row, not to the row itself.
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_promotion_card).performClick();
        assertOpens(promotion, WebActivity.class, "article_web_url", "http://127.0.0.1/koudai/page/promotion_p04.html");
        promotion.findViewById(R.id.activity_promotion_back_btn).performClick();
        assertTrue(promotion.isFinishing());

        BookShopActivity shop = openModule(5, BookShopActivity.class);
        // The shop shows only a fixed string resource, compared through getString so the check
        // follows the resource's text.
        assertTrue(TestSupport.texts(shop).contains(shop.getString(R.string.module_book_shop_content)));
        shop.findViewById(R.id.activity_book_shop_back_btn).performClick();
        assertTrue(shop.isFinishing());
    }
}

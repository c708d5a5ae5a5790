package com.quanovo.koudaimaster;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.quanovo.commonlib.ui.widget.LabelsView;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.activity.main.MainActivity;
import com.quanovo.koudaimaster.ui.activity.teacher.TeacherDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The excellent and expert tabs of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Set by openExcellentTab, and main also by the expert test. grid and labels stay null until
     * openExcellentTab has run.
     */
    private MainActivity main;
    private RecyclerView grid;
    private LabelsView labels;

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.finishRequests();
    }

    /**
     * The tab click only posts the fragment change, and the idle runs it so the tab's views can be
     * found. The method then waits for the first page, 10 rows, and the four category labels.
     */
    private void openExcellentTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_tab_excellent_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        grid = main.findViewById(R.id.fragment_excellent_course_container);
        labels = main.findViewById(R.id.fragment_excellent_subject_list_container);
        waitRows(10);
        TestSupport.waitFor(() -> labels.getChildCount() == 4);
    }

    /**
     * The count must be reached exactly, so a list that skips past it also times out rather than
     * passing.
     */
    private void waitRows(int rows) {
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() == rows);
    }

    /** Scrolls the list from its top to its end and lets the screen's 3 s delay pass. */
    static void scrollToEnd(RecyclerView list) {
        // Going up by a huge amount and then down by the same reaches the end from any starting
        // position, so the call works whether the list is at its top or already paged.
        list.scrollBy(0, -100000);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** Scrolls back to the top, drags the list down and lets go, then lets the 3 s delay pass. */
    static void pullDown(RecyclerView list) {
        list.scrollBy(0, -100000);
        // Every event carries the same time stamp. The drag starts at y=10 and moves in 40 px
        // steps from 40 to 640, 16 moves, before the finger lifts at 640.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 40; y <= 640; y += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 640, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    static void clickRow(RecyclerView list, int position) {
        // Scrolling comes first because findViewHolderForAdapterPosition gives null for a row that
        // is not laid out, and the idle lets the layout happen.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void excellentTabFiltersGridAndOpensCourse() {
        // Logged in, so the course click at the end opens the purchase screen rather than login.
        TestSupport.logIn();
        openExcellentTab();
        assertEquals(Arrays.asList("全部", "大师课堂", "志愿填报", "学业生涯规划"), TestSupport.texts(labels));

        // The subject button replaces the four category labels with seven subject labels.
        main.findViewById(R.id.fragment_excellent_subject_btn).performClick();
        TestSupport.waitFor(() -> labels.getChildCount() == 7);
        assertEquals(Arrays.asList("全部", "语文", "数学", "英语", "物理", "化学", "生物"), TestSupport.texts(labels));
        // Index 2 is 数学. The grid narrows to 5 courses and that label stays selected.
        labels.getChildAt(2).performClick();
        waitRows(5);
        assertTrue(labels.getChildAt(2).isSelected());
        assertTrue(TestSupport.texts(grid).contains("函数与导数精讲"));

        // The started intent carries the course key under the screen's own extra name; row 0 here
        // is c01.
        clickRow(grid, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseBuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c01", next.getStringExtra("fragment_excellent_course_key"));
    }

    @Test
    public void excellentGridPagesToEndReloadsFromFirstPageAndSendsLoggedOutToLogin() {
        // No logIn here, so the row click at the end must be turned away to login.
        openExcellentTab();
        // The first scroll to the end loads the second page, which takes the grid from 10 rows to
        // 15.
        scrollToEnd(grid);
        waitRows(15);
        // A second scroll finds nothing more, so a toast appears and the count stays at 15.
        scrollToEnd(grid);
        assertEquals("已经到底了", ShadowToast.getTextOfLatestToast());
        assertEquals(15, grid.getAdapter().getItemCount());

        labels.getChildAt(1).performClick(); // 大师课堂 after the second page: its first page only
        waitRows(10);
        // One more page takes this label's list from 10 to 12 rows.
        scrollToEnd(grid);
        waitRows(12);
        // Pulling down reloads from the first page, which drops the list back to 10 rows.
        pullDown(grid);
        waitRows(10);

        clickRow(grid, 0);
        // Logged out, the row click starts LoginActivity for a result with request code 2 instead
        // of opening the course.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2, login.requestCode);
    }

    @Test
    public void expertTabShowsTeachersOfSubjectAndOpensCourseAndDetails() {
        TestSupport.logIn();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_tab_expert_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView chips = main.findViewById(R.id.fragment_expert_subject_list_container);
        RecyclerView teachers = main.findViewById(R.id.fragment_expert_teacher_list_container);
        // Both lists load from the backend. Before any pick there are 7 chips and 7 teachers.
        TestSupport.waitFor(() -> chips.getAdapter().getItemCount() == 7 && teachers.getAdapter().getItemCount() == 7);

        clickRow(chips, 2); // 数学
        // With 数学 picked, only 2 teachers remain.
        TestSupport.waitFor(() -> teachers.getAdapter().getItemCount() == 2);
        View card = teachers.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(TestSupport.texts(card).contains("王建国"));
        assertEquals(teachers.getWidth(), teachers.getLayoutManager().getDecoratedMeasuredWidth(card)); // spans the list
        // Clicking the card expands it. The row is looked up again after the looper has run the
        // click, so the check reads the row as it is now laid out.
        card.findViewById(R.id.item_expert_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        card = teachers.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, card.findViewById(R.id.item_expert_content_card).getVisibility());

        // The expanded card holds its own course list, and its row 0 is course c01 under the
        // expert screen's extra name.
        RecyclerView courses = card.findViewById(R.id.item_expert_course_container);
        clickRow(courses, 0);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CourseBuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c01", next.getStringExtra("expert_fragment_course_key"));

        // The more button opens the teacher's page with key t01 under the expert screen's extra
        // name.
        card.findViewById(R.id.item_expert_detail_more).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(TeacherDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t01", next.getStringExtra("expert_fragment_teacherKey"));
    }
}

/*
 * Robolectric tests for the pages listing an account's collected courses and followed teachers.
 * Each test logs in a fresh account and runs the collect, study-status and follow requests through
 * TestSupport.call before opening the page. The rows therefore come from the same NetworkManager
 * calls the app uses. The test then waits for the rows and checks their texts and the intent that
 * a tapped row starts.
 */
package com.quanovo.koudaimaster;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.my.CourseCollectedActivity;
import com.quanovo.koudaimaster.ui.activity.my.TeacherAttentedActivity;
import com.quanovo.koudaimaster.ui.activity.teacher.TeacherDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.quanovo.koudaimaster.TestSupport.call;
import static com.quanovo.koudaimaster.TestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account's collected courses and followed teachers, filled by the app's own collect and follow actions. */
@RunWith(RobolectricTestRunner.class)
public class CollectedFollowedTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.finishRequests();
    }

    /** A studied course opens the course itself, another its purchase page. */
    @Test
    public void collectedCoursesOpenCourse() {
        logInNewAccount("13980000021");
        String accKey = UserInfo.getInstance().getAccKey();
        // c05 is collected and also marked studied, while c03 is only collected, so the page must
        // open them differently.
        call(r -> NetworkManager.collectCourse(accKey, "c05", r));
        call(r -> NetworkManager.collectCourse(accKey, "c03", r));
        call(r -> NetworkManager.sendStudyStatus(accKey, "c05", r));

        CourseCollectedActivity page = Robolectric.buildActivity(CourseCollectedActivity.class).setup().get();
        ViewGroup list = page.findViewById(R.id.activity_course_collected_list_container);
        // Waits for both rows, since the list fills only after the page's own request returns.
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        // containsAll ignores row order; the two prices, ¥49.0 and 免费, belong to the two courses.
        assertTrue(TestSupport.texts(list).containsAll(Arrays.asList("英语阅读理解技巧", "¥49.0", "有机化学推断", "免费")));
        // 有机化学推断 is the studied c05, so it opens CourseActivity. 英语阅读理解技巧 is c03, which opens the
        // purchase page with its key as an extra.
        assertEquals(CourseActivity.class.getName(), clickRow(page, list, "有机化学推断").getComponent().getClassName());
        Intent buy = clickRow(page, list, "英语阅读理解技巧");
        assertEquals(CourseBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("c03", buy.getStringExtra("course_collect_courkey"));
    }

    @Test
    public void followedTeachersOpenDetails() {
        logInNewAccount("13980000023");
        call(r -> NetworkManager.attentionToTeacher("t03", UserInfo.getInstance().getAccKey(), r));
        TeacherAttentedActivity page = Robolectric.buildActivity(TeacherAttentedActivity.class).setup().get();
        ListView list = page.findViewById(R.id.activity_teacher_attented_list_container);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("张伟", "英语"), TestSupport.texts(list));
        // Triggers the list's item listener for row 0 as a tap would.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TeacherDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The followed teacher's key must reach the details page under the extra
        // attented_teacherKey.
        assertEquals("t03", next.getStringExtra("attented_teacherKey"));
    }

    /**
     * Finds the first row with the given text among its texts, clicks it and returns the intent it
     * started. getNextStartedActivity removes that intent, so each click's intent is read once. A
     * name in no row fails with every row text listed.
     */
    private static Intent clickRow(CourseCollectedActivity page, ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).performClick();
                return shadowOf(page).getNextStartedActivity();
            }
        }
        throw new AssertionError(name + " not in " + TestSupport.texts(list));
    }
}

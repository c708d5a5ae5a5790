package com.quanovo.koudaimaster;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.my.CourseCollectedActivity;
import com.quanovo.koudaimaster.ui.activity.my.TeacherAttentedActivity;
import com.quanovo.koudaimaster.ui.activity.teacher.TeacherDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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

    @Test
    public void collectedCoursesOpenCourse() {
        logInNewAccount("13980000021");
        Intent intent = new Intent().putExtra("course_master_courKey", "c03");
        CourseBuyActivity buy = Robolectric.buildActivity(CourseBuyActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(buy).contains("英语阅读理解技巧"));
        ImageView collectImg = buy.findViewById(R.id.activity_course_buy_collect_img);
        buy.findViewById(R.id.activity_course_buy_collect_layout).performClick();
        TestSupport.waitFor(() -> shadowOf(collectImg.getDrawable()).getCreatedFromResId() == R.mipmap.icon_collect_selected);

        CourseCollectedActivity page = Robolectric.buildActivity(CourseCollectedActivity.class).setup().get();
        ViewGroup list = page.findViewById(R.id.activity_course_collected_list_container);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertTrue(TestSupport.texts(list).containsAll(Arrays.asList("英语阅读理解技巧", "¥49.0")));
        list.getChildAt(0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(CourseBuyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c03", next.getStringExtra("course_collect_courkey"));
    }

    /** A studied course opens the course itself, another its purchase page; one collected no more leaves the list on return. */
    @Test
    public void collectedCourseOpensByStudyAndLeavesWhenUncollected() {
        logInNewAccount("13980000022");
        String accKey = UserInfo.getInstance().getAccKey();
        call(r -> NetworkManager.collectCourse(accKey, "c05", r));
        call(r -> NetworkManager.collectCourse(accKey, "c03", r));
        call(r -> NetworkManager.sendStudyStatus(accKey, "c05", r));

        ActivityController<CourseCollectedActivity> controller = Robolectric.buildActivity(CourseCollectedActivity.class).setup();
        ViewGroup list = controller.get().findViewById(R.id.activity_course_collected_list_container);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals(CourseActivity.class.getName(), clickRow(controller.get(), list, "有机化学推断"));
        assertEquals(CourseBuyActivity.class.getName(), clickRow(controller.get(), list, "英语阅读理解技巧"));

        call(r -> NetworkManager.collectCourse(accKey, "c03", r));
        controller.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertTrue(TestSupport.texts(list).containsAll(Arrays.asList("有机化学推断", "免费")));
    }

    @Test
    public void followedTeachersOpenDetails() {
        logInNewAccount("13980000023");
        Intent intent = new Intent().putExtra("expert_fragment_teacherKey", "t03");
        TeacherDetailsActivity details = Robolectric.buildActivity(TeacherDetailsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(details).contains("张伟"));
        TextView followers = details.findViewById(R.id.activity_teacher_details_attention_num);
        String before = followers.getText().toString();
        CheckBox box = details.findViewById(R.id.activity_teacher_details_attention_btn);
        box.performClick();
        TestSupport.waitFor(() -> !followers.getText().toString().equals(before));

        TeacherAttentedActivity page = Robolectric.buildActivity(TeacherAttentedActivity.class).setup().get();
        ListView list = page.findViewById(R.id.activity_teacher_attented_list_container);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("张伟", "英语"), TestSupport.texts(list));
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TeacherDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t03", next.getStringExtra("attented_teacherKey"));
    }

    /** Unfollowing a teacher takes them off the list when the screen comes back; the latest followed shows first. */
    @Test
    public void unfollowedTeacherLeavesList() {
        logInNewAccount("13980000024");
        String accKey = UserInfo.getInstance().getAccKey();
        call(r -> NetworkManager.attentionToTeacher("t03", accKey, r));
        call(r -> NetworkManager.attentionToTeacher("t05", accKey, r));

        ActivityController<TeacherAttentedActivity> controller = Robolectric.buildActivity(TeacherAttentedActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.activity_teacher_attented_list_container);
        TestSupport.waitFor(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("陈明", "化学", "张伟", "英语"), TestSupport.texts(list));

        call(r -> NetworkManager.attentionToTeacher("t03", accKey, r));
        controller.pause().stop().restart().start().resume();
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("陈明", "化学"), TestSupport.texts(list));
    }

    private static String clickRow(CourseCollectedActivity page, ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (TestSupport.texts(list.getChildAt(i)).contains(name)) {
                list.getChildAt(i).performClick();
                return shadowOf(page).getNextStartedActivity().getComponent().getClassName();
            }
        }
        throw new AssertionError(name + " not in " + TestSupport.texts(list));
    }
}

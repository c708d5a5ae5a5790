/*
 * Checks TeacherDetailsActivity with the seed account logged in. The cases are the page reached
 * from a course's purchase screen, its course list, following then unfollowing, and a screen
 * closed before its reply arrives. openFromCourse builds CourseBuyActivity with a course key,
 * waits for the teacher's name, clicks the teacher block and builds the started intent into the
 * teacher screen. The key the purchase screen hands over is therefore part of what is tested.
 * Follow state is read from the page's counter and from fresh TeacherAttentedActivity instances.
 */
package com.quanovo.koudaimaster;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.my.TeacherAttentedActivity;
import com.quanovo.koudaimaster.ui.activity.teacher.TeacherDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
        // Logged in for every test, since following needs an account.
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        TestSupport.finishRequests();
    }

    /** Opens the teacher as a course's purchase page does (its teacher block) and waits for the teacher. */
    private static TeacherDetailsActivity openFromCourse(String courKey, String teacherName) {
        Intent in = new Intent().putExtra("course_master_courKey", courKey);
        CourseBuyActivity buy = Robolectric.buildActivity(CourseBuyActivity.class, in).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(buy).contains(teacherName));
        buy.findViewById(R.id.activity_course_buy_teacher_layout).performClick();
        Intent intent = shadowOf(buy).getNextStartedActivity();
        TeacherDetailsActivity page = Robolectric.buildActivity(TeacherDetailsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(page).contains(teacherName));
        return page;
    }

    private static int followers(TeacherDetailsActivity page) {
        // Parses the counter as a plain integer, so an empty or formatted count throws
        // NumberFormatException and fails the test.
        return Integer.parseInt(((TextView) page.findViewById(R.id.activity_teacher_details_attention_num)).getText().toString());
    }

    @Test
    public void teacherDetailsShowsTeacherPageAndCourses() {
        // Course c02 is taught by 李静, t02.
        TeacherDetailsActivity page = openFromCourse("c02", "李静");
        assertTrue(TestSupport.texts(page).containsAll(Arrays.asList("语文", "北京市", "980")));
        ImageView gender = page.findViewById(R.id.activity_teacher_details_gender_img);
        // Gender is checked through the resource id the drawable was created from, which the
        // Robolectric shadow records.
        assertEquals(R.mipmap.icon_gender_girl, shadowOf(gender.getDrawable()).getCreatedFromResId());
        WebView picture = page.findViewById(R.id.fragment_teacher_details_description_web);
        assertEquals("http://127.0.0.1/koudai/page/teacher_t02.html", shadowOf(picture).getLastLoadedUrl());

        // Switching to the course module is what fills the course list checked below.
        page.findViewById(R.id.activity_teacher_details_course_module_title_btn).performClick();
        ListView courses = page.findViewById(R.id.fragment_teacher_course_list_container);
        assertTrue(TestSupport.texts(courses).containsAll(Arrays.asList("古诗文鉴赏入门", "高考作文提分")));
        // Position 1 with id 1 picks the second course, which is c08.
        courses.performItemClick(courses.getChildAt(1), 1, 1);
        Intent buy = shadowOf(page).getNextStartedActivity();
        assertEquals(CourseBuyActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("c08", buy.getStringExtra("teacher_course_fragment_courseKey"));
    }

    @Test
    public void leavingBeforeTheTeacherArrivesDropsTheReply() {
        Intent intent = new Intent().putExtra(TeacherDetailsActivity.TEACHER_KEY, "t02");
        // Built from the teacher key alone and taken from create to destroy without resuming,
        // while its teacher request is still out. The request made below waits by running the main
        // looper, so that screen's reply is delivered to the destroyed screen during the wait, and
        // any exception in handling it fails the test.
        Robolectric.buildActivity(TeacherDetailsActivity.class, intent).create().start().stop().destroy();
        // a later request for the same teacher: the screen's own reply has come by its end
        TestSupport.call(r -> NetworkManager.getTeacherInfo(UserInfo.getInstance().getAccKey(), "t02", r));
    }

    @Test
    public void followTickedThenUnticked() {
        // Course c05's teacher, 陈明, starts unfollowed for the seed account.
        TeacherDetailsActivity page = openFromCourse("c05", "陈明");
        CheckBox follow = page.findViewById(R.id.activity_teacher_details_attention_btn);
        assertFalse(follow.isChecked());
        // Counts are compared with this starting value, so the seed's own number doesn't matter.
        // From 40, for instance, the test waits for 41 and then 40 again.
        int before = followers(page);

        follow.performClick();
        TestSupport.waitFor(() -> followers(page) == before + 1);
        assertTrue(follow.isChecked());
        // A fresh followed-teachers screen loads its list anew, so it shows the server's state
        // after the follow.
        TeacherAttentedActivity followed = Robolectric.buildActivity(TeacherAttentedActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(followed).contains("陈明"));

        // A second click unfollows, and the counter must come back to its starting value.
        follow.performClick();
        TestSupport.waitFor(() -> followers(page) == before);
        assertFalse(follow.isChecked());
        TeacherAttentedActivity after = Robolectric.buildActivity(TeacherAttentedActivity.class).setup().get();
        TestSupport.waitFor(() -> !TestSupport.texts(after).contains("陈明"));
    }
}

package com.quanovo.koudaimaster;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.koudaimaster.model.param.CourseParam;
import com.quanovo.koudaimaster.ui.activity.course.AuditionActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.koudaimaster.ui.activity.module.LearnPlanActivity;
import com.quanovo.koudaimaster.ui.activity.my.CourseCollectedActivity;
import com.quanovo.koudaimaster.ui.activity.pay.PayActivity;
import com.quanovo.koudaimaster.ui.activity.teacher.TeacherDetailsActivity;
import com.quanovo.videolib.JCVideoPlayerStandard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static com.quanovo.koudaimaster.TestSupport.logInNewAccount;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Before
    public void setUp() {
        // Every test starts on the shared logged-in account; tests that must not change its state
        // log in a new account on top of this.
        TestSupport.setUp();
        TestSupport.logIn();
    }

    @After
    public void tearDown() {
        // Requests still in flight are let finish here, so a late response cannot land in the next
        // test's screens.
        TestSupport.finishRequests();
    }

    /** Opens the purchase page as a course list does and waits for the course. */
    private static CourseBuyActivity openBuyPage(String courKey, String name) {
        // The key travels under the same extra name the course lists use when they open this page.
        Intent intent = new Intent().putExtra("course_master_courKey", courKey);
        // setup() runs create, start, postCreate, resume and visible in one go, so the page has
        // asked for its course by the time it returns.
        CourseBuyActivity page = Robolectric.buildActivity(CourseBuyActivity.class, intent).setup().get();
        // Waiting for the course name rather than any text means the course response has been
        // bound before the caller reads the page.
        TestSupport.waitFor(() -> TestSupport.texts(page).contains(name));
        return page;
    }

    /**
     * Opens the course page and returns once the video player has a URL, which is the sign that
     * the course data arrived; unlike openBuyPage it steps the lifecycle by hand so that the
     * receiver check applies to create() alone.
     */
    private static CourseActivity openCoursePage(String courKey) {
        Intent intent = new Intent().putExtra("course_course_key", courKey);
        ActivityController<CourseActivity> controller = Robolectric.buildActivity(CourseActivity.class, intent);
        // Robolectric applies targetSdk 34's rule for the receiver onCreate registers only when asked.
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            // Only create() runs with the property set, and the finally clears it even if create
            // throws, so later activities in the same run are not checked.
            controller.create();
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        // The remaining steps of setup(), with no saved state passed to postCreate.
        CourseActivity page = controller.start().postCreate(null).resume().visible().get();
        JCVideoPlayerStandard player = page.findViewById(R.id.activity_course_detail_video_player);
        // The URL must be non-null here since length() is called on it; it becomes non-empty once
        // the course response has chosen a chapter video.
        TestSupport.waitFor(() -> player.url.length() > 0);
        return page;
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, read through
     * Robolectric's shadow, so tests can compare it with R.mipmap constants.
     */
    private static int shownImage(Activity page, int id) {
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void purchasePageShowsCourseTabsAndBuy() {
        // c01 on the shared account is a course not yet bought, which is why the buy path is shown
        // below.
        CourseBuyActivity page = openBuyPage("c01", "函数与导数精讲");
        List<String> texts = TestSupport.texts(page);
        // texts.toString() is the failure message, so a miss prints every text the page showed.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("数学", "2024-03-05", "高三（文）", "一轮复习",
                "王建国", "天津市", "¥99.0", "函数与导数精讲：从考点梳理到典型例题，帮你建立完整的知识体系。")));
        WebView describe = page.findViewById(R.id.fragment_course_buy_describe_webview);
        // The description is loaded by URL into the WebView rather than as text, so the check is
        // on the last URL the WebView was asked to load.
        assertEquals("http://127.0.0.1/koudai/page/course_c01_desc.html", shadowOf(describe).getLastLoadedUrl());

        // The chapter button switches to the catalogue tab, whose ListView holds one row per
        // chapter in order.
        page.findViewById(R.id.activity_course_buy_module_chapter_btn).performClick();
        ListView chapters = page.findViewById(R.id.fragment_course_buy_catelog_container);
        assertEquals(Arrays.asList("第1章 函数与导数精讲（上）", "第2章 函数与导数精讲（中）", "第3章 函数与导数精讲（下）"),
                TestSupport.texts(chapters));

        // For a course neither paid nor free the start-study button stays hidden and the buy
        // layout is the way on.
        assertEquals(View.GONE, page.findViewById(R.id.activity_course_buy_start_study_btn).getVisibility());
        page.findViewById(R.id.activity_course_buy_layout).performClick();
        // getNextStartedActivity pops the Intent the click started; PayActivity itself is never
        // run.
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The course reaches PayActivity as a serialized CourseParam under course_info, not as a
        // bare key.
        assertEquals("c01", ((CourseParam) pay.getSerializableExtra("course_info")).getCourKey());
    }

    /** A paid or a free course shows "start study" instead of audition and buy. */
    @Test
    public void startStudyRecordsStudyAndOpensCoursePage() {
        // A fresh account keeps the paid order below from changing the shared account that other
        // tests read as unpaid.
        logInNewAccount("13970000001");
        // The order is marked paid on the backend before the page opens, so the page's first load
        // already sees it.
        BackendServer.markOrderPaid(UserInfo.getInstance().getAccKey(), "c03");
        CourseBuyActivity paid = openBuyPage("c03", "英语阅读理解技巧");
        CourseBuyActivity free = openBuyPage("c02", "古诗文鉴赏入门");
        // Both cases must show the same buttons: paid c03 and free c02 alike.
        for (CourseBuyActivity page : Arrays.asList(paid, free)) {
            assertEquals(View.VISIBLE, page.findViewById(R.id.activity_course_buy_start_study_btn).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.activity_course_buy_and_audition_layout).getVisibility());
        }

        // Only the free page is clicked; the paid one has already shown its buttons match.
        free.findViewById(R.id.activity_course_buy_start_study_btn).performClick();
        // The click's work is asynchronous; the page finishing is the signal that CourseActivity
        // has been started.
        TestSupport.waitFor(free::isFinishing);
        Intent next = shadowOf(free).getNextStartedActivity();
        assertEquals(CourseActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c02", next.getStringExtra("course_course_key"));
        // LearnPlanActivity lists the account's studied courses, so the course showing there
        // proves the click also recorded the study.
        LearnPlanActivity history = Robolectric.buildActivity(LearnPlanActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(history).contains("古诗文鉴赏入门"));
    }

    @Test
    public void collectTogglesCourseInCollection() {
        // c06 starts uncollected on the shared account, and the test ends by uncollecting it,
        // leaving that state as it found it for later tests.
        CourseBuyActivity buy = openBuyPage("c06", "遗传与变异");
        assertEquals(R.mipmap.icon_collect_un_selected, shownImage(buy, R.id.activity_course_buy_collect_img));
        buy.findViewById(R.id.activity_course_buy_collect_layout).performClick();
        // The icon switch is waited for, not asserted at once, because the click's effect arrives
        // asynchronously.
        TestSupport.waitFor(() -> shownImage(buy, R.id.activity_course_buy_collect_img)
                == R.mipmap.icon_collect_selected);
        // A new collection screen loads the list afresh, so the course showing there means the
        // change was stored and not just drawn.
        CourseCollectedActivity collected = Robolectric.buildActivity(CourseCollectedActivity.class).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(collected).contains("遗传与变异"));

        // The course page reads the collect state on its own and must agree with what the purchase
        // page stored.
        CourseActivity course = openCoursePage("c06");
        assertEquals(R.mipmap.icon_collect_selected, shownImage(course, R.id.activity_course_detail_collect_img));
        course.findViewById(R.id.activity_course_detail_collect_layout).performClick();
        TestSupport.waitFor(() -> shownImage(course, R.id.activity_course_detail_collect_img)
                == R.mipmap.icon_collect_un_selected);
        // A second fresh collection screen is needed; the first one still holds the list from
        // before the uncollect.
        CourseCollectedActivity after = Robolectric.buildActivity(CourseCollectedActivity.class).setup().get();
        TestSupport.waitFor(() -> !TestSupport.texts(after).contains("遗传与变异"));
    }

    @Test
    public void coursePagePlaysVideoShowsDetailAndSwitchesChapter() {
        CourseActivity page = openCoursePage("c01");
        JCVideoPlayerStandard player = page.findViewById(R.id.activity_course_detail_video_player);
        // On open the course page plays the first chapter's video, with that chapter's title.
        assertEquals("http://127.0.0.1/koudai/video/c01_1.mp4", player.url);
        assertEquals("第1章 函数与导数精讲（上）", player.titleTextView.getText().toString());
        // getRootView takes the whole window, so the texts checked include the detail fragment
        // along with the rest of the page.
        View detail = page.findViewById(R.id.fragment_course_detail_teacher_layout).getRootView();
        assertTrue(TestSupport.texts(detail).containsAll(Arrays.asList("函数与导数精讲", "王建国", "高三（文）")));

        page.findViewById(R.id.fragment_course_detail_teacher_layout).performClick();
        Intent teacher = shadowOf(page).getNextStartedActivity();
        assertEquals(TeacherDetailsActivity.class.getName(), teacher.getComponent().getClassName());
        // The teacher is passed by key under the detail fragment's extra name; t01 is c01's
        // teacher.
        assertEquals("t01", teacher.getStringExtra("course_detail_fragment_teacherKey"));

        page.findViewById(R.id.activity_course_detail_module_catelog_btn).performClick();
        ListView chapters = page.findViewById(R.id.fragment_course_buy_catelog_container);
        // Position and id 2 select the third chapter; the player then switches its URL
        // asynchronously, hence the wait on the URL's ending.
        chapters.performItemClick(chapters.getChildAt(2), 2, 2);
        TestSupport.waitFor(() -> player.url.endsWith("c01_3.mp4"));
        assertEquals("第3章 函数与导数精讲（下）", player.titleTextView.getText().toString());
    }

    @Test
    public void commentsListAndSendNewestFirst() {
        CourseActivity page = openCoursePage("c02");
        page.findViewById(R.id.activity_course_detail_module_evaluate_btn).performClick();
        ListView list = page.findViewById(R.id.fragment_course_details_evaluate_list_container);
        // The seeded comment appearing means the comment list has loaded before the empty send is
        // tried.
        TestSupport.waitFor(() -> TestSupport.texts(list).contains("老师声音好听，例子很生动。"));
        View send = page.findViewById(R.id.fragment_course_details_evaluate_send_btn);
        send.performClick();
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        // An empty box is refused with a toast and no dialog appears, so no send is started.
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());

        EditText box = page.findViewById(R.id.fragment_course_details_evaluate_edit_box);
        // The text is one no seeded comment has, so its row can only be the one just sent.
        box.setText("area7 讲得真好");
        send.performClick();
        // Row 0 holding the new text shows the list puts the newest comment first; the author name
        // is checked on the same row.
        TestSupport.waitFor(() -> TestSupport.texts(list.getChildAt(0)).contains("area7 讲得真好"));
        assertTrue(TestSupport.texts(list.getChildAt(0)).contains("小明同学"));
        // The box is cleared after a successful send.
        assertEquals("", box.getText().toString());
    }

    @Test
    public void auditionPlaysAuditionVideoWithCourseAndTeacher() {
        CourseBuyActivity buy = openBuyPage("c04", "力学综合专题");
        buy.findViewById(R.id.activity_course_buy_audition_btn).performClick();
        // The Intent is popped here and then used to build the audition screen, so it gets exactly
        // the extras the purchase page passed.
        Intent intent = shadowOf(buy).getNextStartedActivity();
        assertEquals(AuditionActivity.class.getName(), intent.getComponent().getClassName());

        AuditionActivity audition = Robolectric.buildActivity(AuditionActivity.class, intent).setup().get();
        JCVideoPlayerStandard player = audition.findViewById(R.id.activity_audition_video_player);
        assertEquals("http://127.0.0.1/koudai/video/c04_audition.mp4", player.url);
        // The title is the course name plus a suffix, not the name alone.
        assertEquals("力学综合专题 试听", player.titleTextView.getText().toString());
        assertTrue(TestSupport.texts(audition).containsAll(Arrays.asList("力学综合专题", "刘芳", "广东省", "物理")));
    }

    @Test
    public void shareOnEitherCoursePageReportsFailure() {
        CourseBuyActivity buy = openBuyPage("c01", "函数与导数精讲");
        buy.findViewById(R.id.activity_course_buy_share_layout).performClick();
        // The share attempt reports failure by toast, which arrives asynchronously, so the test
        // waits on it.
        TestSupport.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        // Resetting the toast record makes the next wait see only the course page's toast, not the
        // one just shown.
        ShadowToast.reset();
        CourseActivity course = openCoursePage("c01");
        course.findViewById(R.id.activity_course_detail_share_layout).performClick();
        TestSupport.waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));

        // with no course loaded (its request failed) a tap on share shares nothing
        TestSupport.failRequests(true);
        // One Intent carries both screens' key extras, so it can open either screen.
        Intent in = new Intent().putExtra("course_master_courKey", "c01").putExtra("course_course_key", "c01");
        // These are built while requests fail, so neither screen ever gets its course.
        CourseBuyActivity unloadedBuy = Robolectric.buildActivity(CourseBuyActivity.class, in).setup().get();
        CourseActivity unloadedCourse = Robolectric.buildActivity(CourseActivity.class, in).setup().get();
        // Requests work again before the taps, so the silence checked below comes from the screens
        // having no course, not from a failing share request.
        TestSupport.failRequests(false);
        ShadowToast.reset();
        unloadedBuy.findViewById(R.id.activity_course_buy_share_layout).performClick();
        unloadedCourse.findViewById(R.id.activity_course_detail_share_layout).performClick();
        // No toast at all: a tap on an unloaded screen reports neither success nor failure.
        assertNull(ShadowToast.getLatestToast());
    }
}

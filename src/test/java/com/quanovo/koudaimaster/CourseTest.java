package com.quanovo.koudaimaster;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.quanovo.koudaimaster.ui.activity.course.CourseActivity;
import com.quanovo.koudaimaster.ui.activity.course.CourseBuyActivity;
import com.quanovo.videolib.JCVideoPlayerStandard;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
        TestSupport.logIn();
    }

    @Test
    public void explore() {
        Intent in = new Intent().putExtra("course_master_courKey", "c01");
        CourseBuyActivity buy = Robolectric.buildActivity(CourseBuyActivity.class, in).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(buy).contains("函数与导数精讲"));
        System.out.println("BUY " + TestSupport.texts(buy));
        ViewPager pager = buy.findViewById(R.id.activity_course_buy_module_content_viewpager);
        System.out.println("pager children " + pager.getChildCount() + " count " + pager.getAdapter().getCount());
        WebView web = buy.findViewById(R.id.fragment_course_buy_describe_webview);
        System.out.println("web " + (web == null ? null : shadowOf(web).getLastLoadedUrl()));
        buy.findViewById(R.id.activity_course_buy_module_chapter_btn).performClick();
        TestSupport.waitFor(() -> true);
        ListView chapters = buy.findViewById(R.id.fragment_course_buy_catelog_container);
        System.out.println("chapters " + (chapters == null ? null : chapters.getAdapter().getCount() + " " + TestSupport.texts(chapters)));
        buy.findViewById(R.id.activity_course_buy_collect_layout).performClick();
        TestSupport.waitFor(() -> true);
        Thread.yield();
        buy.findViewById(R.id.activity_course_buy_share_layout).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        buy.findViewById(R.id.activity_course_buy_audition_btn).performClick();
        Intent aud = shadowOf(buy).getNextStartedActivity();
        System.out.println("aud " + aud);

        Intent in2 = new Intent().putExtra("course_course_key", "c01");
        CourseActivity course = Robolectric.buildActivity(CourseActivity.class, in2).setup().get();
        JCVideoPlayerStandard player = course.findViewById(R.id.activity_course_detail_video_player);
        TestSupport.waitFor(() -> player.url != null && player.url.length() > 0);
        System.out.println("player " + player.url + " " + player.titleTextView.getText());
        System.out.println("COURSE " + TestSupport.texts(course));
        course.findViewById(R.id.activity_course_detail_module_catelog_btn).performClick();
        TestSupport.waitFor(() -> true);
        ListView cat = course.findViewById(R.id.fragment_course_buy_catelog_container);
        System.out.println("cat " + cat);
        if (cat != null) {
            cat.performItemClick(cat.getChildAt(1), 1, 1);
            TestSupport.waitFor(() -> true);
            System.out.println("player " + player.url + " " + player.titleTextView.getText());
        }
    }
}

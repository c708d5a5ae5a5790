/*
 * Drives the app's start under Robolectric. With the guided flag cleared, GuideActivity shows
 * three pages, and its enter button both sets the flag and starts MainActivity. With the flag left
 * set, as TestSupport.setUp leaves it, GuideActivity finishes at once and starts MainActivity. In
 * MainActivity each tab click must turn only that tab's label orange and put that tab's fragment
 * in the content container. Each test begins with TestSupport.setUp and ends by waiting out
 * requests still in flight, so no reply crosses into the next test.
 */
package com.quanovo.koudaimaster;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.ui.activity.login.GuideActivity;
import com.quanovo.koudaimaster.ui.activity.main.ExcellentFragment;
import com.quanovo.koudaimaster.ui.activity.main.ExpertFragment;
import com.quanovo.koudaimaster.ui.activity.main.HomeFragment;
import com.quanovo.koudaimaster.ui.activity.main.MainActivity;
import com.quanovo.koudaimaster.ui.activity.main.MyFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start job; README's Start command runs it and it prints what each screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.finishRequests();
    }

    @Test
    public void firstStartShowsGuideThenHomeAndEachTab() {
        // setUp commits true, so clearing the flag here is what makes GuideActivity show its pages
        // instead of moving straight on.
        PreferencesUtil.commit("key_has_guided", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.activity_guide_page_container);
        assertEquals(3, pages.getAdapter().getCount());
        // The enter button is on the last page, index 2 of the 3, so the pager is moved there
        // before the click.
        pages.setCurrentItem(2);
        System.out.println("GuideActivity: " + pages.getAdapter().getCount() + " pages, enter button on the last");
        guide.findViewById(R.id.activity_guide_enter_btn).performClick();

        // Robolectric does not launch the started activity, so the intent is read from the shadow
        // and MainActivity is built from it by hand below.
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferencesUtil.getBoolean("key_has_guided", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TestSupport.waitFor(() -> TestSupport.texts(main).contains("猜你喜欢"));
        System.out.println("MainActivity, home tab: " + TestSupport.texts(main));
        assertTab(main, R.id.activity_main_tab_home_txt, HomeFragment.class);

        // The three arrays run in step by index. Home comes last, so the loop also checks
        // switching back to the first tab.
        int[] tabs = {R.id.activity_main_tab_excellent_layout, R.id.activity_main_tab_expert_layout,
                R.id.activity_main_tab_my_layout, R.id.activity_main_tab_home_layout};
        int[] labels = {R.id.activity_main_tab_excellent_txt, R.id.activity_main_tab_expert_txt,
                R.id.activity_main_tab_my_txt, R.id.activity_main_tab_home_txt};
        Class<?>[] pagesShown = {ExcellentFragment.class, ExpertFragment.class, MyFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // The condition already holds, but waitFor still idles the main looper once, which
            // runs the fragment change the click posted.
            TestSupport.waitFor(() -> true);
            assertTab(main, labels[i], pagesShown[i]);
        }
    }

    @Test
    public void laterStartGoesStraightToMain() {
        // The flag is not cleared here, so setUp's true makes the screen skip its pages and
        // finish.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        assertTrue(guide.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Checks both halves of a tab switch: exactly one label in the orange colour, and the class of
     * the fragment in the content container.
     */
    private static void assertTab(MainActivity main, int labelId, Class<?> page) {
        int orange = main.getResources().getColor(R.color.color_orange_FA);
        int[] labels = {R.id.activity_main_tab_home_txt, R.id.activity_main_tab_excellent_txt,
                R.id.activity_main_tab_expert_txt, R.id.activity_main_tab_my_txt};
        for (int id : labels) {
            TextView label = main.findViewById(id);
            // Each label must be orange exactly when it is the chosen one, so a highlight left on
            // another tab also fails.
            assertEquals(id == labelId, label.getCurrentTextColor() == orange);
        }
        Fragment shown = main.getSupportFragmentManager().findFragmentById(R.id.main_tab_content_fragment);
        assertEquals(page, shown.getClass());
    }
}

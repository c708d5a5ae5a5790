package com.quanovo.koudaimaster;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.ui.activity.login.GuideActivity;
import com.quanovo.koudaimaster.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void startShowsGuideThenHomeTab() {
        PreferencesUtil.commit("key_has_guided", false);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.activity_guide_page_container);
        assertEquals(3, pages.getAdapter().getCount());
        pages.setCurrentItem(2);
        guide.findViewById(R.id.activity_guide_enter_btn).performClick();

        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(PreferencesUtil.getBoolean("key_has_guided", false));

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        TextView homeTxt = main.findViewById(R.id.activity_main_tab_home_txt);
        assertEquals(main.getResources().getColor(R.color.color_orange_FA), homeTxt.getCurrentTextColor());
        System.out.println(TestSupport.texts(main));
    }
}

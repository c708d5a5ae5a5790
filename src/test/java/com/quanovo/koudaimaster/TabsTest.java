package com.quanovo.koudaimaster;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanovo.commonlib.ui.widget.LabelsView;
import com.quanovo.koudaimaster.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @Test
    public void explore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_tab_excellent_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final RecyclerView grid = main.findViewById(R.id.fragment_excellent_course_container);
        final LabelsView labels = main.findViewById(R.id.fragment_excellent_subject_list_container);
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 0 && labels.getChildCount() > 0);
        System.out.println("LABELS " + TestSupport.texts(labels) + " grid " + grid.getAdapter().getItemCount() + " children " + grid.getChildCount() + " h " + grid.getHeight());
        grid.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 10);
        System.out.println("grid " + grid.getAdapter().getItemCount());
        grid.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 20);
        System.out.println("grid " + grid.getAdapter().getItemCount());
        grid.scrollBy(0, 100000);
        System.out.println("toast " + ShadowToast.getTextOfLatestToast());
    }
}

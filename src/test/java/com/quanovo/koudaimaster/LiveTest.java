/*
 * Robolectric tests of the live screen, its list of recordings, the live player with its chat, and
 * a recording's player. openLive waits until the title has text, which means the live session has
 * arrived; records lays out the replay RecyclerView by hand so its holders exist; tap clicks a
 * view and pops the Intent it started. The player screens are built from the Intent the live
 * screen started, so they get the extras that screen chose. Each test starts logged out unless it
 * calls TestSupport.logIn, and logged out the screen sends taps to login.
 */
package com.quanovo.koudaimaster;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.utils.DateUtils;
import com.quanovo.koudaimaster.ui.activity.live.LiveActivity;
import com.quanovo.koudaimaster.ui.activity.live.LivePlayActivity;
import com.quanovo.koudaimaster.ui.activity.live.LiveRecordActivity;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.videolib.JCVideoPlayerStandard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    @Before
    public void setUp() {
        TestSupport.setUp();
    }

    @After
    public void tearDown() {
        TestSupport.finishRequests();
    }

    /** LiveActivity opened as home's module 4 opens it, once the session has arrived. */
    private static LiveActivity openLive() {
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class).setup().get();
        TextView title = live.findViewById(R.id.activity_live_title_name_txt);
        TestSupport.waitFor(() -> title.getText().length() > 0);
        return live;
    }

    private static RecyclerView records(LiveActivity live) {
        RecyclerView list = live.findViewById(R.id.activity_live_replay_list_container);
        // Measuring and laying out the list at a fixed 2000 by 400 creates its row holders, which
        // findViewHolderForAdapterPosition needs.
        list.measure(0, 0);
        list.layout(0, 0, 2000, 400);
        return list;
    }

    private static Intent tap(LiveActivity live, View view) {
        view.performClick();
        // Returns null when the click started nothing, which the test for an unloaded screen
        // relies on.
        return shadowOf(live).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The rows the chat list shows, as "name: comment". */
    private static List<String> chat(LivePlayActivity play) {
        ListView list = play.findViewById(R.id.activity_live_play_message_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is made fresh from the adapter by position, so every message is read
            // whether or not the ListView has laid it out.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(((TextView) row.findViewById(R.id.item_chat_room_news_name_txt)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.item_chat_room_news_content_txt)).getText());
        }
        return rows;
    }

    @Test
    public void live() {
        LiveActivity live = openLive();
        assertEquals("高考数学压轴题直播答疑", text(live, R.id.activity_live_title_name_txt));
        assertEquals("现场讲解压轴题思路，在线答疑。", text(live, R.id.activity_live_describe_txt));
        assertEquals("王建国", text(live, R.id.activity_live_teacher_name_txt));
        assertEquals("数学", text(live, R.id.activity_live_teacher_subject_txt));
        // The teacher's description is only checked to be non-empty.
        assertTrue(text(live, R.id.activity_live_teacher_desribe_txt).length() > 0);

        RecyclerView list = records(live);
        assertEquals(3, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("志愿填报直播讲座",
                ((TextView) first.findViewById(R.id.item_live_record_title_txt)).getText().toString());
        // The start time is compared with what DateUtils formats from the same millisecond value,
        // so the check holds in any time zone the test runs in.
        assertEquals(DateUtils.changeTimeToStr("1717758000000"),
                ((TextView) first.findViewById(R.id.item_live_record_start_time_txt)).getText().toString());

        // logged out, the cover and a recording both open Login
        assertEquals(LoginActivity.class.getName(),
                tap(live, live.findViewById(R.id.activity_live_cover_layout)).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(live, first).getComponent().getClassName());
    }

    @Test
    public void watchLiveAndChat() {
        TestSupport.logIn();
        // The screen is built while requests fail, so it never gets a session; requests work again
        // before the tap.
        TestSupport.failRequests(true);
        LiveActivity unloaded = Robolectric.buildActivity(LiveActivity.class).setup().get();
        TestSupport.failRequests(false);
        shadowOf(unloaded).getNextStartedActivity(); // the permission request the screen makes on start
        assertNull(tap(unloaded, unloaded.findViewById(R.id.activity_live_cover_layout))); // nothing to play yet

        LiveActivity live = openLive();
        Intent intent = tap(live, live.findViewById(R.id.activity_live_cover_layout));
        assertEquals(LivePlayActivity.class.getName(), intent.getComponent().getClassName());

        LivePlayActivity play = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        JCVideoPlayerStandard player = play.findViewById(R.id.activity_live_video_player);
        assertEquals("http://127.0.0.1/koudai/live/l01.m3u8", player.url);
        // At least two seeded messages must arrive before anything is counted.
        TestSupport.waitFor(() -> chat(play).size() >= 2);
        assertEquals("小红: 老师好！", chat(play).get(0));
        // The count before sending is kept, so the new message is looked for at that index once
        // the list grows by one.
        int before = chat(play).size();

        EditText box = play.findViewById(R.id.activity_live_play_news_edit_box);
        box.setText("area9 直播提问");
        // The send button uses the comment fragment's id in this layout too.
        play.findViewById(R.id.fragment_course_details_evaluate_send_btn).performClick();
        TestSupport.waitFor(() -> chat(play).size() == before + 1);
        assertEquals("", box.getText().toString());
        // The new line is shown under the logged-in user's name from UserInfo.
        assertEquals(UserInfo.getInstance().getUsername() + ": area9 直播提问", chat(play).get(before));
    }

    @Test
    public void recording() {
        TestSupport.logIn();
        LiveActivity live = openLive();
        // Logged in, a tap on recording row 1 opens LiveRecordActivity rather than login.
        Intent intent = tap(live, records(live).findViewHolderForAdapterPosition(1).itemView);
        assertEquals(LiveRecordActivity.class.getName(), intent.getComponent().getClassName());

        LiveRecordActivity record = Robolectric.buildActivity(LiveRecordActivity.class, intent).setup().get();
        JCVideoPlayerStandard player = record.findViewById(R.id.activity_live_record_video_player);
        // The recording's details arrive by request after setup, so the URL is waited for before
        // anything is read.
        TestSupport.waitFor(() -> player.url.length() > 0);
        assertEquals("http://127.0.0.1/koudai/video/live_l03.mp4", player.url);
        assertEquals("英语作文万能结构", player.titleTextView.getText().toString());
        assertEquals(DateUtils.changeTimeToStr("1715943600000"), text(record, R.id.activity_live_record_time_txt));
        assertEquals("张伟", text(record, R.id.activity_live_record_teacher_name_txt));
        assertEquals("英语", text(record, R.id.activity_live_record_teacher_subject_txt));
        assertEquals("三段式作文结构与高分句型。", text(record, R.id.activity_live_record_describe_txt));
    }
}

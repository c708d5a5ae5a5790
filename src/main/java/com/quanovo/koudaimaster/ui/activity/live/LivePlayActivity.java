/*
 * Plays a live session passed in from LiveActivity and shows that session's chat messages beneath
 * the player. parseIntent must run before initView, because initView reads mLiveInfo to pick the
 * stream address and thumbnail. Each time the screen starts, getLiveNewsList reloads every message
 * for the session's key into mList, which the chat adapter also holds. Sending a message reloads
 * the same list once the server accepts it. Playback is released on pause, and the back key is
 * offered to the player first.
 */
package com.quanovo.koudaimaster.ui.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.ChatRoomAdapter;
import com.quanovo.koudaimaster.model.live.LiveMessageBean;
import com.quanovo.koudaimaster.model.live.LiveParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.videolib.JCVideoPlayer;
import com.quanovo.videolib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

// LivePlayActivity
//直播播放界面
public class LivePlayActivity extends BaseActivity implements View.OnClickListener {

    //UI
    private JCVideoPlayerStandard mVideoPlayer; //视频加载控件

    private ListView mListContainer; //聊天信息列表

    private EditText mEditText;

    private Button sendBtn;

    private ChatRoomAdapter mNewsAdapter;

    //PARAM
    private List<LiveMessageBean.LiveNews> mList = new ArrayList<>();

    /**
     * Session received under LiveActivity.LIVE_INFO; it stays null when the intent carries no
     * extras.
     */
    private LiveParam mLiveInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play);
        parseIntent();
        initView();
    }

    private void parseIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mLiveInfo = (LiveParam) bundle.getSerializable(LiveActivity.LIVE_INFO);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Reloading on every start brings the chat up to date after the screen returns from the
        // background.
        getLiveNewsList();
    }

    private void initView() {
        mVideoPlayer = (JCVideoPlayerStandard) findViewById(R.id.activity_live_video_player);
        mListContainer = (ListView) findViewById(R.id.activity_live_play_message_list);
        mEditText = (EditText) findViewById(R.id.activity_live_play_news_edit_box);
        sendBtn = (Button) findViewById(R.id.fragment_course_details_evaluate_send_btn);


        String url = "http://vod4fpoxp6v.vod.126.net/vod4fpoxp6v/0db40486-7115-4a73-8961-dc024ec7f3e5.mp4";
        // The session's origUrl is played when it is non-null, otherwise a fixed address, and the
        // player gets no title text.
        mVideoPlayer.setUp(mLiveInfo.getOrigUrl()!=null?mLiveInfo.getOrigUrl():url
                , JCVideoPlayer.SCREEN_LAYOUT_NORMAL, "");
        // The thumbnail follows the same rule: the session's snapshot URL, or a fixed image
        // address when that is null.
        Picasso.with(this)
                .load(mLiveInfo.getSnapshotUrl()!=null?mLiveInfo.getSnapshotUrl():
                        "http://img4.jiecaojingxuan.com/2016/11/23/00b026e7-b830-4994-bc87-38f4033806a6.jpg@!640_360")
                .into(mVideoPlayer.thumbImageView);
        // Only the regular back button is shown, and it is routed to this activity's click
        // handler.
        mVideoPlayer.tinyBackImageView.setVisibility(View.INVISIBLE);
        mVideoPlayer.backButton.setVisibility(View.VISIBLE);
        mVideoPlayer.backButton.setOnClickListener(this);

        // The adapter holds mList itself, so refilling that list and calling updateList is how new
        // messages appear.
        mNewsAdapter = new ChatRoomAdapter(this, mList);
        mListContainer.setAdapter(mNewsAdapter);

        sendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mVideoPlayer.backButton) {
            onBackPressed();
        } else if (v == sendBtn) {
            sendNews();
        }
    }


    private void getLiveNewsList() {
        NetworkManager.getLiveNewsList(mLiveInfo.getLiveKey(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String result) {
                parseNewsListSuc(result);
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {

            }
        });
    }

    private void parseNewsListSuc(String data) {
        if (data == null) return;

        LiveMessageBean liveMessageBean = new Gson().fromJson(data, LiveMessageBean.class);
        // Each load replaces the whole message list rather than merging in new messages.
        mList.clear();
        mList.addAll(liveMessageBean.getData());

        mNewsAdapter.updateList(mList);
    }

    private void sendNews() {
        NetworkManager.addLiveNews(mLiveInfo.getLiveKey(), mEditText.getText().toString(), new CommonHttpResponser() {
            @Override
            public void onSuccess(String result) {
                // The input is cleared only after the server accepts the message, so a failed send
                // keeps the typed text for another try.
                mEditText.setText("");
                // The full list is fetched again to show the new message instead of adding it
                // locally.
                getLiveNewsList();
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                ToastUtils.log(errorCode, errorDescription);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases playback whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player reports that it handled the back press, the activity stays open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}

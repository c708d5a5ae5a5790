/*
 * Plays one recorded replay, identified by the key that LiveActivity passes under LIVE_KEY, and
 * shows its teacher and description below the player. onCreate reads the key, binds the views and
 * fetches the replay's details once. Unlike the other live screens, nothing reloads on later
 * starts. parseLiveRecordSuc sets up the player with the replay's URL and name, loads its
 * thumbnail, and fills the text and portrait views. Playback is released on pause, and back
 * presses are offered to the player first.
 */
package com.quanovo.koudaimaster.ui.activity.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.utils.DateUtils;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.model.live.LiveRecordBean;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.videolib.JCVideoPlayer;
import com.quanovo.videolib.JCVideoPlayerStandard;

// LiveRecordActivity
//直播回播页
public class LiveRecordActivity extends BaseActivity implements View.OnClickListener {

    //PARAM
    private String liveKey;//直播key

    //UI
    private TextView timeTxt;

    private ImageView portraitImg;

    private TextView nameTxt;

    private TextView subjectTxt;

    private TextView teachDescribeTxt;

    private TextView describeTxt;

    private JCVideoPlayerStandard videoPlayerStandard; //视频播放器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_record);
        // parseIntent runs first because the request needs liveKey; if the extra is absent,
        // liveKey stays null and is passed to the request as is.
        parseIntent();
        initView();
        getLiveRecordInfo();
    }

    private void parseIntent() {
        if (getIntent().hasExtra(LiveActivity.LIVE_KEY)) {
            liveKey = getIntent().getStringExtra(LiveActivity.LIVE_KEY);
        }
    }

    private void initView() {
        timeTxt = (TextView) findViewById(R.id.activity_live_record_time_txt);
        portraitImg = (ImageView) findViewById(R.id.activity_live_record_teacher_portrait_img);
        nameTxt = (TextView) findViewById(R.id.activity_live_record_teacher_name_txt);
        subjectTxt = (TextView) findViewById(R.id.activity_live_record_teacher_subject_txt);
        teachDescribeTxt = (TextView) findViewById(R.id.activity_live_record_teacher_desribe_txt);
        describeTxt = (TextView) findViewById(R.id.activity_live_record_describe_txt);
        videoPlayerStandard = (JCVideoPlayerStandard) findViewById(R.id.activity_live_record_video_player);

        // Only the click is wired here; the back button is made visible once the replay data
        // arrives.
        videoPlayerStandard.backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == videoPlayerStandard.backButton) {
            onBackPressed();
        }
    }

    private void getLiveRecordInfo() {
        NetworkManager.getLiveRecordInfo(liveKey, new CommonHttpResponser() {
            @Override
            public void onSuccess(String result) {
                parseLiveRecordSuc(result);
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                // Failures are only logged, so the screen keeps its unfilled views and an unset
                // player.
                ToastUtils.log(errorCode, errorDescription);
            }
        });
    }

    private void parseLiveRecordSuc(String data) {
        if (data == null) return;

        LiveRecordBean liveRecordBean = new Gson().fromJson(data, LiveRecordBean.class);
        // The replay's name becomes the player title, and its origUrl the address that gets
        // played.
        videoPlayerStandard.setUp(liveRecordBean.getLiveRecordInfo().getOrigUrl()
                , JCVideoPlayer.SCREEN_LAYOUT_NORMAL, liveRecordBean.getLiveRecordInfo().getName());
        // Picasso loads the snapshot into the player's own thumbnail view.
        Picasso.with(this).load(liveRecordBean.getLiveRecordInfo().getSnapshotUrl())
                .into(videoPlayerStandard.thumbImageView);
        videoPlayerStandard.tinyBackImageView.setVisibility(View.INVISIBLE);
        videoPlayerStandard.backButton.setVisibility(View.VISIBLE);

        // The start value is turned into a String by concatenation, and DateUtils.changeTimeToStr
        // then formats that string for display.
        timeTxt.setText(DateUtils.changeTimeToStr("" + liveRecordBean.getLiveRecordInfo().getStart()));
        nameTxt.setText(liveRecordBean.getLiveRecordInfo().getTeachName());
        subjectTxt.setText(liveRecordBean.getLiveRecordInfo().getSubjectName());
        teachDescribeTxt.setText(liveRecordBean.getLiveRecordInfo().getTeachProfile());
        describeTxt.setText(liveRecordBean.getLiveRecordInfo().getProfile());
        // A failed portrait load falls back to the loading icon.
        Glide.with(this)
                .load(liveRecordBean.getLiveRecordInfo().getTeachPortraiturl())
                .error(R.mipmap.icon_loading_img)
                .into(portraitImg);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases playback whenever the activity leaves the foreground.
        JCVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // If the player consumed the back press, the activity does not close.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}

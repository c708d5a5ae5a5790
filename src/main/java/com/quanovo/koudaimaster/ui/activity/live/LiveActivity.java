/*
 * Shows the current live session and a horizontal row of its recorded replays, both taken from one
 * network call made each time the screen starts. getLiveInfo hands the response to parseLiveInfo,
 * which refills mList (also held by the adapter), stores the session in mLiveInfo and fills the
 * header views. Tapping the cover opens LivePlayActivity with the whole session as a serializable
 * extra. Tapping a replay opens LiveRecordActivity with only that replay's key. Both taps first
 * check the login state and send a guest to LoginActivity for a result instead.
 */
package com.quanovo.koudaimaster.ui.activity.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.utils.ToastUtils;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.adapter.LiveRecordAdapter;
import com.quanovo.koudaimaster.model.live.LiveBean;
import com.quanovo.koudaimaster.model.live.LiveParam;
import com.quanovo.koudaimaster.network.NetworkManager;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.base.OnItemRecyClickListener;

import java.util.ArrayList;
import java.util.List;

// LiveActivity
//直播页
public class LiveActivity extends BaseActivity implements View.OnClickListener {

    //PARAM
    public static final String LIVE_INFO = "main_live_INFO";//直播信息

    /**
     * Extra key for a single replay's key string, read back by LiveRecordActivity.
     */
    public static final String LIVE_KEY = "main_live_key";//直播key

    /**
     * The adapter holds this same list, so it is cleared and refilled in place; the adapter and
     * the item click handler then index the same data.
     */
    private List<LiveParam> mList = new ArrayList<>();

    private LiveRecordAdapter mAdapter;

    /**
     * Stays null until the first successful load, and the cover click uses it as the gate for
     * opening the player.
     */
    private LiveParam mLiveInfo;//直播信息

    //UI
    private RecyclerView mListContainer; //直播记录列表

    private ImageView backBtn;

    private RelativeLayout coverLayout;

    private ImageView coverImg;

    private TextView liveTitleTxt;

    private TextView liveStatusTxt;

    private TextView describeTxt;

    private ImageView teacherPortraitImg;

    private TextView teacherNameTxt;

    private TextView teacherSubjectTxt;

    private TextView teacherDescribeTxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Loading here rather than in onCreate refreshes the page whenever it becomes visible
        // again, for example after coming back from LoginActivity or from a player screen.
        getLiveInfo();
    }

    private void initView() {
        backBtn = (ImageView) findViewById(R.id.activity_live_back_btn);
        coverLayout = (RelativeLayout) findViewById(R.id.activity_live_cover_layout);
        coverImg = (ImageView) findViewById(R.id.activity_live_cover_img);
        liveTitleTxt = (TextView) findViewById(R.id.activity_live_title_name_txt);
        liveStatusTxt = (TextView) findViewById(R.id.activity_live_status_txt);
        describeTxt = (TextView) findViewById(R.id.activity_live_describe_txt);
        teacherPortraitImg = (ImageView) findViewById(R.id.activity_live_teacher_portrait_img);
        teacherNameTxt = (TextView) findViewById(R.id.activity_live_teacher_name_txt);
        teacherSubjectTxt = (TextView) findViewById(R.id.activity_live_teacher_subject_txt);
        teacherDescribeTxt = (TextView) findViewById(R.id.activity_live_teacher_desribe_txt);

        mListContainer = (RecyclerView) findViewById(R.id.activity_live_replay_list_container);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Replays scroll sideways in a single row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListContainer.setLayoutManager(linearLayoutManager);
        // The adapter receives mList itself, so later changes to that list are what it displays
        // once notified.
        mAdapter = new LiveRecordAdapter(this, mList);
        mListContainer.setAdapter(mAdapter);
        mAdapter.setOnItemRecyClickListener(onItemRecyClickListener);


        backBtn.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
    }

    private OnItemRecyClickListener onItemRecyClickListener = new OnItemRecyClickListener() {
        @Override
        public void onItemRecyClick(View view, int position) {
            // A logged-in user opens the record page with the tapped item's key; anyone else goes
            // to login with FROM_LIVE, the same request code the cover click uses.
            if (UserInfo.getInstance().isLogin()) {
                Intent intent = new Intent(LiveActivity.this, LiveRecordActivity.class);
                // position is used as an index into mList, which lines up with the adapter's rows
                // because both refer to the same list.
                intent.putExtra(LIVE_KEY, mList.get(position).getLiveKey());
                startActivity(intent);
            } else {
                Intent intent = new Intent(LiveActivity.this, LoginActivity.class);
                startActivityForResult(intent, MasterConstants.FROM_LIVE);
            }
        }
    };

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            onBackPressed();
        } else if (v == coverLayout) {
            if (UserInfo.getInstance().isLogin()) {
                // Nothing to play until a load has succeeded.
                if (mLiveInfo == null) {
                    return;
                }
                Intent intent = new Intent(this, LivePlayActivity.class);
                Bundle bundle = new Bundle();
                // The whole LiveParam travels as a Serializable, and LivePlayActivity reads it
                // back under the same LIVE_INFO key.
                bundle.putSerializable(LIVE_INFO, mLiveInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                startActivityForResult(intent, MasterConstants.FROM_LIVE);
            }
        }
    }

    private void getLiveInfo() {
        NetworkManager.getLiveInfo(new CommonHttpResponser() {
            @Override
            public void onSuccess(String result) {
                parseLiveInfo(result);
            }

            @Override
            public void onFailed(int errorCode, String errorDescription) {
                // On failure the views keep whatever an earlier load put there, and mLiveInfo
                // keeps its last value.
                ToastUtils.showToast(LiveActivity.this, "获取直播信息失败");
            }
        });
    }

    private void parseLiveInfo(String data) {
        // A null body is ignored, leaving the current list and header unchanged.
        if (data == null) return;

        LiveBean liveBean = new Gson().fromJson(data, LiveBean.class);

        // Clearing before adding makes each reload replace the replay list instead of appending to
        // it; three replays loaded twice leave three items, not six.
        mList.clear();
        mList.addAll(liveBean.getData().getLiveRecordList());
        // Setting the session here is what lets a later cover tap open the player.
        mLiveInfo = liveBean.getData().getLiveInfo();


        // If the image fails to load, Glide puts the loading icon in its place.
        Glide.with(this).load(liveBean.getData().getLiveInfo().getSnapshotUrl())
                .error(R.mipmap.icon_loading_img).into(coverImg);
        liveTitleTxt.setText(liveBean.getData().getLiveInfo().getName());
        describeTxt.setText(liveBean.getData().getLiveInfo().getProfile());
        Glide.with(this).load(liveBean.getData().getLiveInfo().getTeachPortraiturl())
                .error(R.mipmap.icon_loading_img).into(teacherPortraitImg);
        teacherNameTxt.setText(liveBean.getData().getLiveInfo().getTeachName());
        teacherSubjectTxt.setText(liveBean.getData().getLiveInfo().getSubjectName());
        teacherDescribeTxt.setText(liveBean.getData().getLiveInfo().getTeachProfile());

        // Tells the adapter to redraw now that the list contents have changed.
        mAdapter.updateList(mList);
    }
}

/*
 * Shows the signed-in user's portrait, name and profile, or a signed-out placeholder, and routes
 * taps on the profile header and three list rows either to their screens or to login. The view is
 * inflated once and kept in mView, so a later onCreateView detaches and reuses it without running
 * initView again. initData runs on every onStart, so the header follows the current login state
 * each time the fragment starts. Login is launched through the host activity with FROM_FRAGMENT_MY
 * so MainActivity returns to this tab. Logout revokes QQ or WeChat authorization and clears the
 * session and stored credentials.
 */
package com.quanovo.koudaimaster.ui.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.ui.base.activity.BaseFragment;
import com.quanovo.commonlib.ui.widget.CCircleImageView;
import com.quanovo.commonlib.utils.PreferencesUtil;
import com.quanovo.koudaimaster.MasterConstants;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.ui.activity.login.LoginActivity;
import com.quanovo.koudaimaster.ui.activity.my.CourseCollectedActivity;
import com.quanovo.koudaimaster.ui.activity.my.MyOrderActivity;
import com.quanovo.koudaimaster.ui.activity.my.TeacherAttentedActivity;
import com.quanovo.koudaimaster.ui.activity.my.account.UserInfoActivity;

import java.util.Map;

public class MyFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Kept across view re-creation, and the child view fields below stay bound to it.
	 */
	private View mView;
	private RelativeLayout userLayout;
	private CCircleImageView userPortraitImg;
	private TextView userNameTxt;
	private TextView userDescribeTxt;
	private RelativeLayout attenteLayout;
	private RelativeLayout collecteLayout;
	private RelativeLayout orderLayout;
	private Button logoutBtn;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the container adds the returned view itself.
		if (mView==null) {
			mView = inflater.inflate(R.layout.fragment_my, container, false);
			initView();
		}
		// 复用已创建的视图，先从原父布局中移除
		ViewGroup parent = (ViewGroup) mView.getParent();
		// Returning a view that still has a parent would make the container's addView throw an
		// IllegalStateException.
		if (parent != null) {
			parent.removeView(mView);
		}
		return mView;
	}

	@Override
	public void onStart() {
		super.onStart();

		initData();
	}

	private void initView(){
		userLayout = (RelativeLayout) mView.findViewById(R.id.fragment_my_user_info_layout);
		userPortraitImg = (CCircleImageView) mView.findViewById(R.id.fragment_my_user_portrait_img);
		userNameTxt = (TextView) mView.findViewById(R.id.fragment_my_user_name_txt);
		userDescribeTxt = (TextView) mView.findViewById(R.id.fragment_my_user_describe_txt);
		attenteLayout = (RelativeLayout) mView.findViewById(R.id.fragment_my_attention_layout);
		collecteLayout = (RelativeLayout) mView.findViewById(R.id.fragment_my_collecte_layout);
		orderLayout = (RelativeLayout) mView.findViewById(R.id.fragment_my_shop_order_layout);
		logoutBtn = (Button) mView.findViewById(R.id.fragment_my_logout_btn);
		// Hidden until initData confirms the user is logged in.
		logoutBtn.setVisibility(View.GONE);

		userLayout.setOnClickListener(this);
		attenteLayout.setOnClickListener(this);
		collecteLayout.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		logoutBtn.setOnClickListener(this);
	}

	private void initData() {
		if (UserInfo.getInstance().isLogin()){
			String url = UserInfo.getInstance().getPortraitUrl();
			// A null URL, an empty URL or the literal text "null" all fall back to the default
			// portrait.
			if (url==null || url.equals("null") || TextUtils.isEmpty(url)) {
				userPortraitImg.setImageResource(R.mipmap.user_default_portrait);
			} else {
				Glide.with(getContext()).load(url).into(userPortraitImg);
			}
			userNameTxt.setText(UserInfo.getInstance().getUsername());
			userDescribeTxt.setText(UserInfo.getInstance().getProfile());
			logoutBtn.setVisibility(View.VISIBLE);
		}else {
			// Every header field is reset so a previous user's portrait, name and profile do not
			// remain after logout.
			userPortraitImg.setImageResource(R.mipmap.user_default_portrait);
			userNameTxt.setText("未登录");
			userDescribeTxt.setText("");
			logoutBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		// Each of the four rows follows the same gate: a logged-in user goes straight to the
		// screen, and otherwise login opens.
		if (v == userLayout){
			if (UserInfo.getInstance().isLogin()){
				startActivity(new Intent(getActivity(),UserInfoActivity.class));
			}else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// Started from the activity with FROM_FRAGMENT_MY so that MainActivity.onActivityResult
				// switches back to the "my" tab.
				getActivity().startActivityForResult(intent, MasterConstants.FROM_FRAGMENT_MY);
			}
		}else if (v == attenteLayout){
			if (UserInfo.getInstance().isLogin()){
				startActivity(new Intent(getActivity(),TeacherAttentedActivity.class));
			}else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				// All four rows use FROM_FRAGMENT_MY, so a login started from any row returns to
				// this tab.
				getActivity().startActivityForResult(intent, MasterConstants.FROM_FRAGMENT_MY);
			}
		}else if (v == collecteLayout){
			if (UserInfo.getInstance().isLogin()){
				startActivity(new Intent(getActivity(),CourseCollectedActivity.class));
			}else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivityForResult(intent, MasterConstants.FROM_FRAGMENT_MY);
			}
		}else if (v == orderLayout){
			if (UserInfo.getInstance().isLogin()){
				startActivity(new Intent(getActivity(),MyOrderActivity.class));
			}else {
				Intent intent = new Intent(getActivity(), LoginActivity.class);
				getActivity().startActivityForResult(intent, MasterConstants.FROM_FRAGMENT_MY);
			}
		}else if (v == logoutBtn){

			// The two checks are independent, so a user flagged as both revokes both. Revocation
			// reports through authListener, and logout continues without waiting for it.
			if (UserInfo.getInstance().isQQ()){
				UMShareAPI.get(getContext()).deleteOauth(getActivity(), SHARE_MEDIA.QQ,authListener);
			}
			if (UserInfo.getInstance().isWechat()){
				UMShareAPI.get(getContext()).deleteOauth(getActivity(), SHARE_MEDIA.WEIXIN,authListener);
			}

			// The session is ended before stored USERNAME and PASSWORD are blanked. LoginActivity
			// is then started without a request code, so MainActivity's onActivityResult does not
			// switch tabs. When this fragment starts again, initData shows the signed-out state.
			UserInfo.getInstance().onLogOut();
			PreferencesUtil.commit(PreferencesUtil.USERNAME,"");
			PreferencesUtil.commit(PreferencesUtil.PASSWORD,"");
			startActivity(new Intent(getActivity(),LoginActivity.class));
		}

	}

	/**
	 * Every callback is empty, so the outcome of an authorization revocation is ignored.
	 */
	private UMAuthListener authListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA share_media) {
			
		}

		@Override
		public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

		}

		@Override
		public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

		}

		@Override
		public void onCancel(SHARE_MEDIA share_media, int i) {

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs when the fragment is destroyed, after the base class cleanup.
		UMShareAPI.get(getActivity()).release();
	}
}

/*
 * Shows a two-option gender picker and, once a choice is made, sends it to the server and reports
 * it to a listener. The caller passes the current value through show(int), and loadContentView
 * reads it to pre-check a button: 0 checks the girl button, 1 the boy one. A new check runs
 * modifyGender, then notifies the listener, then closes the dialog. A failed request reports the
 * stored value back to the listener.
 */
package com.quanovo.koudaimaster.ui.activity.my.account;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quanovo.commonlib.model.UserInfo;
import com.quanovo.commonlib.network.CommonHttpResponser;
import com.quanovo.commonlib.ui.dialog.BaseDialog;
import com.quanovo.koudaimaster.R;
import com.quanovo.koudaimaster.network.NetworkManager;

public class ModifyGenderDialog extends BaseDialog implements View.OnClickListener {

    /**
     * 性别选择回调
     */
    public interface OnGenderSelectListener {
        /**
         * Receives 1 for the boy button and 0 for the girl button, and after a failed request the
         * value already held in UserInfo.
         */
        void onGenderSelect(int gender);
    }

    private Context          mContext;
    private View             mContentView;
    private RadioButton      boyBtn;
    private RadioButton      girlBtn;
    private OnGenderSelectListener mListener;
    /**
     * Gender to pre-select, copied in by show(int); it stays 0 until then, so a dialog shown
     * without that call starts with the girl button checked.
     */
    private int sex;

    public ModifyGenderDialog(Context context) {
        super(context);
        Log.i("xiaoyu","111111111111111");
        mContext = context;
    }

    @Override
    protected View loadContentView() {
        Log.i("xiaoyu","2222222222222222222222");
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_gender_modify, null);
        RadioGroup container = (RadioGroup) mContentView.findViewById(R.id.dialog_gender_group_container);
        boyBtn = (RadioButton) mContentView.findViewById(R.id.dialog_gender_boy_btn);
        girlBtn = (RadioButton) mContentView.findViewById(R.id.dialog_gender_girl_btn);
        mContentView.findViewById(R.id.dialog_gender_cancel_btn).setOnClickListener(this);
        // Any value other than 0 or 1 leaves both buttons unchecked.
        if(sex == 0){
            girlBtn.setChecked(true);
        }
        if(sex == 1){
            boyBtn.setChecked(true);
        }
        // Attached only after the initial setChecked calls, so pre-selecting the current gender
        // neither fires a selection nor sends a request.
        container.setOnCheckedChangeListener(checkedChangeListener);
        return mContentView;
    }

    @Override
    public void onClick(View v) {
        // Only the cancel button is wired to this listener, so a click here just closes the dialog
        // without sending anything.
        dismiss();
    }

    public void show(int sex) {
        // Stored first so the value is in place before the dialog is shown.
        this.sex = sex;
        show();
    }

    /**
     * 设置性别选择监听器
     * @param listener
     */
    public void setOnGenderSelectListener(OnGenderSelectListener listener) {
        mListener = listener;
    }

    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // With no listener set, a check change does nothing: no request is sent and the dialog
            // stays open.
            int selectId = group.getCheckedRadioButtonId();
            switch (selectId) {
                case R.id.dialog_gender_boy_btn:
                    if (null != mListener) {
                        // The request is started before the listener hears the new value, so the
                        // caller shows the choice at once and only the failure path in
                        // modifyGender takes it back.
                        modifyGender(1);
                        mListener.onGenderSelect(1);
                        dismiss();
                    }
                    break;
                case R.id.dialog_gender_girl_btn:
                    if (null != mListener) {
                        modifyGender(0);
                        mListener.onGenderSelect(0);
                        dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Sends the full user record with only sex replaced; every other field comes from UserInfo as
     * it is. The local sex is updated only on success. On a failure the listener, which has
     * already been given the new value, is given the saved one back.
     */
    private void modifyGender(final int sex) {
        Log.i("xiaoyu","----------modifyGender---------sex = "+sex);
        NetworkManager.modifyUserInfo(UserInfo.getInstance().getAccKey(),
                UserInfo.getInstance().getMobile(),
                UserInfo.getInstance().getUsername(), UserInfo.getInstance().getProfile(),
                UserInfo.getInstance().getAgeRange(), sex, new CommonHttpResponser() {

            @Override
            public void onSuccess(String rspJsonStr) {
                UserInfo.getInstance().setSex(sex);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                Log.i("xiaoyu","errorCode = "+errorCode);
                // modifyGender is only reached when a listener is set, and this call depends on
                // that.
                mListener.onGenderSelect(UserInfo.getInstance().getSex());
            }
        });
    }
}

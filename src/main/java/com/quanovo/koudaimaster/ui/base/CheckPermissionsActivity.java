/*
 * Activity base class that, while isNeedCheck is true, requests on each resume whichever of five
 * location, storage and phone-state permissions are still missing. The flag is shared by onResume,
 * checkPermissions and onRequestPermissionsResult: it goes false when everything is already
 * granted or when a real answer arrives. After that, the same instance never asks again.
 */
package com.quanovo.koudaimaster.ui.base;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.quanovo.commonlib.ui.base.activity.BaseActivity;
import com.quanovo.commonlib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查并申请定位、存储、手机状态权限（定位和缓存需要）的 Activity 基类。
 * Each onResume asks for the ones not yet granted, until the user has answered once; if any is
 * refused, the screen says so and stops asking.
 */
public class CheckPermissionsActivity extends BaseActivity {

    /**
     * The result callback ignores other request codes, so requests sent with a different code do
     * not affect the flag.
     */
    private static final int PERMISSION_REQUEST_CODE = 0;

    private static final String[] NEED_PERMISSIONS = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * This is per instance: a recreated activity starts at true and checks again.
     */
    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            checkPermissions();
        }
    }

    private void checkPermissions() {
        List<String> denied = new ArrayList<>();
        for (String permission : NEED_PERMISSIONS) {
            // Each permission is checked separately so that only the missing ones are requested.
            // For example, with both location permissions granted, the request carries just the
            // storage and phone-state ones that are absent.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.size() > 0) {
            ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]),
                    PERMISSION_REQUEST_CODE);
        } else {
            // Everything is granted, so later resumes skip the loop.
            isNeedCheck = false;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty results mean the request was not shown (e.g. another one was open): ask again on
        // the next onResume.
        if (requestCode != PERMISSION_REQUEST_CODE || grantResults.length == 0) {
            return;
        }
        // The flag is cleared before the results are read, so a refusal also ends the asking.
        isNeedCheck = false;
        for (int result : grantResults) {
            // One refusal is enough for the toast, and the return keeps it from showing more than
            // once.
            if (result != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showToast(this, "缺少定位或存储权限，部分功能无法使用");
                return;
            }
        }
    }
}

/*
 * Phone number input widget that inflates the phone_edit layout into itself and forwards each
 * public setter to either the inner ClearEditText or the name label beside it. Every constructor
 * chains to the three-argument one, which runs initView, so phoneEdit and editName are set before
 * any setter can be called. The widget holds no state of its own apart from these child views.
 */
package com.quanovo.commonlib.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanovo.commonlib.R;

/**
 * 自定义电话号码输入框
 */
public class PhoneEditText extends RelativeLayout{

    private ClearEditText phoneEdit;  //电话号码编辑框
    private TextView editName; //输入框名称
    private RelativeLayout mMainLayout;

    public PhoneEditText(Context context) {
        // Chains down to the three-argument constructor, so initView always runs.
        this(context,null);
    }

    public PhoneEditText(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    public PhoneEditText(Context context, AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Inflating with attachToRoot true adds the layout under this view, so the findViewById
        // calls below can find its children.
        LayoutInflater.from(getContext()).inflate(R.layout.phone_edit,this,true);
        mMainLayout = (RelativeLayout) findViewById(R.id.phone_edit_layout);
        phoneEdit = (ClearEditText) findViewById(R.id.phone_edit_box);
        editName = (TextView) findViewById(R.id.phone_edit_name_txt);
    }

    /**
     *设置输入框左侧影藏Drawable
     */
    public void setDrawableLeftVisible(boolean visible){
        // When visible is false the icon is null, and passing null below removes any left
        // drawable.
        Drawable iconDraw = visible ? getResources().getDrawable(R.drawable.icon_phone): null;
        if(visible){
            // setCompoundDrawables only draws a drawable whose bounds are already set, so the
            // intrinsic size is applied here first.
            iconDraw.setBounds(0,0,iconDraw.getIntrinsicWidth(),iconDraw.getIntrinsicHeight());
        }
        phoneEdit.setCompoundDrawables(iconDraw, null, null, null);
    }

    //返回输入框的值
    public String getEditContent(){
        return phoneEdit.getText().toString();
    }

    //设置输入框的提示内容
    public void setHintText(String hintTxt){
        phoneEdit.setHint(hintTxt);
    }

    //设置输入类型
    public void setInputType(int type){
        phoneEdit.setInputType(type);
    }

    //输入框设置最大长度
    public void setEditMaxLength(int maxLen){
        // Replaces every existing input filter, so only the length limit stays in effect.
        phoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLen)});
    }

    //设置输入密码的样式
    public void setInputTextVisible(boolean visible){
        // True shows the text as typed; false masks each character.
        phoneEdit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
    }

    //影藏电话号码提示
    public void setEditNameVisible(boolean visible){
        editName.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setEditNameTxt(String txt, String colorStr, int textSize){
        editName.setText(txt);
        // Color.parseColor throws IllegalArgumentException on an unrecognised colour string;
        // textSize is taken in sp.
        editName.setTextColor(Color.parseColor(colorStr));
        editName.setTextSize(textSize);
    }

    //设置输入监听器
    public void setTextWatcher(TextWatcher textWatcher) {
        // Watchers accumulate, so calling this twice leaves both registered.
        phoneEdit.addTextChangedListener(textWatcher);
    }

}

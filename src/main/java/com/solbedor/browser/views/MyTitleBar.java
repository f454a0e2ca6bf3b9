/*
 * Title bar that inflates its own layout into itself and offers setters for the title, background
 * color, a right-hand text action and a tip icon. By default, tapping the back area finishes the
 * hosting Activity; setBackPressListener replaces that behavior. initView looks up the child views
 * once, so every setter relies on the layout containing those ids.
 */
package com.solbedor.browser.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dykjhw.ydbrowser.R;

/**
 * 自定义标题栏
 */
public class MyTitleBar extends LinearLayout{

    /**
     * Package-visible; setBackgroundColor colors this inner view rather than the bar itself.
     */
    View rootView;
    private TextView rightText;
    private TextView titleView;
    private ImageView backIcon;
    private ImageView tipIcon;
    private RelativeLayout backLayout;

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the inflated views become children of this LinearLayout and the
        // returned view is this bar.
        View view = inflater.inflate(R.layout.my_title_bar, this, true);
        rootView = view.findViewById(R.id.view);
        backIcon = rootView.findViewById(R.id.iv_back);
        backLayout = rootView.findViewById(R.id.rl_back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an Activity context is finished; with any other Context the back tap has no
                // effect.
                if(context instanceof Activity){
                    ((Activity) context).finish();
                }
            }
        });
        titleView = rootView.findViewById(R.id.tv_title);
        // Fixes the title at 18sp, overriding any size given in the layout.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        rightText = rootView.findViewById(R.id.tv_right);
        tipIcon = rootView.findViewById(R.id.iv_tip);
    }

    /**
     * Sets the listener on both the icon and its surrounding layout, so a tap on either runs it; a
     * null listener keeps the default finish behavior.
     */
    public void setBackPressListener(View.OnClickListener backClickListener){
        if(backClickListener != null && backIcon != null){
            backIcon.setOnClickListener(backClickListener);
            backLayout.setOnClickListener(backClickListener);
        }
    }

    /**
     * 设置顶部颜色
     * @param color 颜色字符串
     */
    public void setBackgroundColor(String color){
        // Color.parseColor accepts strings like "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException for one it cannot parse.
        rootView.setBackgroundColor(Color.parseColor(color));
    }

    /**
     * 设置右侧文字
     * @param rightString 右侧文字内容
     */
    public void setRightText(String rightString){
        rightText.setText(rightString);
    }
    /**
     * 设置右侧文字点击事件
     * @param clickListener 点击事件
     */
    public void setRightTextListener(View.OnClickListener clickListener){
        rightText.setOnClickListener(clickListener);
    }
    /**
     * 设置右侧文字是否显示
     * @param visible 是否显示
     */
    public void setRightTextVisible(int visible){
        // Takes View.VISIBLE, View.INVISIBLE or View.GONE.
        rightText.setVisibility(visible);
    }
    /**
     * 设置提示图标是否显示
     * @param visible 是否显示
     */
    public void setRightTipVisible(int visible){
        tipIcon.setVisibility(visible);
    }

    /**
     * 设置顶部标题
     * @param title 标题内容
     */
    public void setTitleText(String title){
        titleView.setText(title);
    }

    /**
     * 设置顶部标题颜色
     * @param color 颜色字符串
     */
    public void setTitleTextColor(String color){
        // Same color string rules as setBackgroundColor.
        titleView.setTextColor(Color.parseColor(color));
    }
}

/*
 * A title bar that inflates its own layout into itself and hands its parts to callers: two left
 * areas, a right image, a title text and a message tip view. Both shorter constructors end in the
 * three-argument one, where inflation and view lookup happen. findViewById returns null for an id
 * the layout lacks, so each getter depends on the layout defining that id.
 */
package com.milevan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milevan.R;

public class NewTitleBar extends RelativeLayout {
    protected RelativeLayout btnLeft;
    /**
     * Despite the name, the right control is an ImageView.
     */
    protected ImageView txtRight;
    protected TextView txtTitle;
    protected RelativeLayout left;
    protected RelativeLayout rootView;
    protected View tipView;

    public NewTitleBar(Context context) {
        this(context, null);
    }

    public NewTitleBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
            ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.newtitlebar, this, true);
            rootView = (RelativeLayout)findViewById(R.id.root);
            btnLeft = (RelativeLayout) findViewById(R.id.left);
            txtRight = (ImageView) findViewById(R.id.right);
            txtTitle = (TextView) findViewById(R.id.titlebar_title);
            tipView = findViewById(R.id.message_tip);
            // The tip view starts hidden until setTipViewVisible is called.
            tipView.setVisibility(GONE);
            left = (RelativeLayout)findViewById(R.id.left_two);
    }

    public NewTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativeLayout getLeftButton() {
        return btnLeft;
    }

    public ImageView getRightButton() {
        return txtRight;
    }

    public TextView getTitle() {
        return txtTitle;
    }

    public RelativeLayout getLeftTwoButton(){
        return left;
    }

    public void setBackgroundTransparent() {

        this.rootView.setBackgroundResource(R.color.transparent);
    }

    public void setRootBackGround(int resid){
        this.rootView.setBackgroundResource(resid);
    }

    /**
     * flag is a View visibility constant: VISIBLE, INVISIBLE or GONE.
     */
    public void setTipViewVisible(int flag){
        this.tipView.setVisibility(flag);
    }
}

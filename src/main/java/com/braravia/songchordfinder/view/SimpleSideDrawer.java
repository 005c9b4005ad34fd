/*
 * Puts the activity's content inside this FrameLayout and stacks a left menu view above it. The
 * menu is shown and hidden by switching its visibility.
 */
package com.braravia.songchordfinder.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps the activity's content and holds a left view that slides over it when toggled.
 */
public class SimpleSideDrawer extends FrameLayout {

    private View leftBehindView;

    public SimpleSideDrawer(Activity activity) {
        super(activity);
        // The constructor must run after setContentView, and it moves only the first child of the
        // content frame.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View mainView = content.getChildAt(0);
        content.removeView(mainView);
        addView(mainView);
        content.addView(this);
    }

    public void setLeftBehindContentView(int layoutId) {
        // The menu is inflated with this drawer as parent so its layout params apply but it is not
        // attached yet. It is added last, so the FrameLayout draws it on top of the main view.
        leftBehindView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        leftBehindView.setVisibility(View.GONE);
        addView(leftBehindView);
    }

    public View getLeftBehindView() {
        return leftBehindView;
    }

    public void toggleLeftDrawer() {
        // This needs setLeftBehindContentView to have run first; otherwise leftBehindView is null
        // and this throws.
        leftBehindView.setVisibility(leftBehindView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}

/*
 * Loading panel that inflates its layout into itself and exposes its title and detail texts
 * through getters and setters.
 */
package com.braravia.songchordfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braravia.songchordfinder.R;

public class LoadingWidget extends LinearLayout {

    private TextView titleView;
    private TextView detailView;

    public LoadingWidget(Context context) {
        this(context, null);
    }

    public LoadingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With this as root, inflate attaches the layout and returns this, so the lookups below
        // search the panel's own children.
        View mRoot = inflater.inflate(R.layout.widget_loading, this);

        // The layout must define both ids; a missing id leaves its field null.
        titleView = (TextView) mRoot.findViewById(R.id.loading_title);
        detailView = (TextView) mRoot.findViewById(R.id.loading_detail);

    }

    public CharSequence getLoadingTitle() {
        return titleView.getText();
    }
    
    /**
     * The setters take a String, while the getters return the TextView's CharSequence, which may
     * carry styling.
     */
    public void setLoadingTitle(String title) {
        titleView.setText(title);
    }

    public CharSequence getLoadingDetail() {
        return detailView.getText();
    }

    public void setLoadingDetail(String detail) {
        detailView.setText(detail);
    }
}

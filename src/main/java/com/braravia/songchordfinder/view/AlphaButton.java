/*
 * ImageButton that dims its image while pressed and restores it on release.
 */
package com.braravia.songchordfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import com.braravia.songchordfinder.R;

public class AlphaButton extends ImageButton{

    public AlphaButton(Context context) {
        super(context);
    }
    public AlphaButton(Context context, AttributeSet attrs){
        super(context, attrs);

        // Only this XML constructor clears the background; buttons created in code keep the
        // default one.
        setBackgroundColor(context.getResources().getColor(R.color.transparent));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) 
        {
            // Resolves to ImageView's int alpha on a 0–255 scale, so 175 is about 69% opaque and
            // 255 is fully opaque.
            setAlpha(175);
        } 
        else if (event.getAction() == MotionEvent.ACTION_UP)
        { 
            setAlpha(255);
        }
        return super.onTouchEvent(event);
    }
}

// Stand-in for the chord diagram library's view: it draws no diagram, only the chord name and the
// shape number, as text.
package com.dqt.libs.chorddroid.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ChordTextureView extends TextView {

  public ChordTextureView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setGravity(Gravity.CENTER);
    setTextColor(Color.BLACK);
    setTextSize(28);
  }

  /** Shows shape number index + 1 of the chord. */
  public void a(String chord, int index) {
    setText(chord + "\nshape " + (index + 1));
  }
}

/*
 * Overlay panel that shows one chord and lets the user page through six variations of it. show
 * stores the chord, resets to the first variation and brings the panel to the front. Next and
 * previous wrap the index through 0–5, and every change calls updateChord to redraw. The close
 * button only hides the panel and leaves the chord and index in place.
 */
package com.braravia.songchordfinder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dqt.libs.chorddroid.components.ChordTextureView;
import com.braravia.songchordfinder.R;

public class ChordViewController extends RelativeLayout {

    ChordTextureView chordTexture;
    View closeButton;
    View nextButton;
    View previousButton;
    TextView numberText;
    LayoutInflater inflater = null;
    String chord;
    /**
     * Current variation, kept within 0–5; show resets it to 0.
     */
    int index = 0;

    public ChordViewController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ChordViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChordViewController(Context context) {
        super(context);
        init();
    }

    void init() {

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_wiget_chord, this);
        chordTexture = (ChordTextureView) findViewById(R.id.chordTextureView);
        closeButton = findViewById(R.id.vClose);
        previousButton = findViewById(R.id.vPrevious);
        nextButton = findViewById(R.id.vNext);
        numberText = (TextView) findViewById(R.id.tvNumber);

        closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ChordViewController.this.setVisibility(View.GONE);

            }
        });

        nextButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps 5 back to 0, so next on the sixth variation returns to the first.
                index = index == 5 ? 0 : ++index;
                updateChord();

            }
        });

        previousButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wraps 0 to 5, so previous on the first variation shows the sixth.
                index = index == 0 ? 5 : --index;
                updateChord();
            }
        });

    }

    public void show(String chord) {
        this.chord = chord;
        index = 0;
        this.setVisibility(View.VISIBLE);
        bringToFront();
        updateChord();

    }

    /**
     * Passes the chord and index to chordTexture, then shows the index 1-based, so index 0
     * displays as 1.
     */
    private void updateChord() {
        chordTexture.a(chord, index);
        numberText.setText(String.valueOf(index + 1));
    }

}

/*
 * Bridge object that the page's JavaScript calls to show a tapped chord in the native chord
 * viewer.
 */
package com.braravia.songchordfinder.lyricwebview;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;

import com.braravia.songchordfinder.view.ChordViewController;

public class ChordJsInterface {

    Context context;

    /** Instantiate the interface and set the context */
    ChordJsInterface(Context context, ChordViewController chordViewer) {
        this.context = context;
        this.chordViewer = chordViewer;

    }

    private ChordViewController chordViewer;

    /**
     * JavaScript calls arrive off the UI thread, so the work is posted with runOnUiThread. The
     * context must be an Activity for that cast to succeed.
     */
    @JavascriptInterface
    public void showChord(final String chord) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                chordViewer.show(chord);
            }
        });

    }
}

/*
 * WebView that renders a lyric inside a generated HTML page and controls it through that page's
 * JavaScript. loadLyric builds the page with its styling and script functions. Transposing, font
 * changes, scroll steps and scroll-to-top only call those functions through runScript, so they act
 * on the last loaded page. Auto-scroll is a Handler loop that scrolls one pixel per tick, and
 * setChordViewer lets chord taps in the page reach the native chord viewer.
 */
package com.braravia.songchordfinder.lyricwebview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.braravia.songchordfinder.AppApplication;
import com.braravia.songchordfinder.view.ChordViewController;

import java.util.Locale;

import unnamed.SongRepository;

public class LyricWebView extends WebView {
    SongRepository settings;
    private boolean scrolling = false;
    private float scrollInterval;
    private int fontSize;

    public LyricWebView(Context context) {
        this(context, null);
    }

    public LyricWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LyricWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        settings = AppApplication.getInstance().getSongRepository();
        this.getSettings().setJavaScriptEnabled(true);
        getSettings().setLoadWithOverviewMode(true);
        this.getSettings().setUseWideViewPort(true);
        setBackgroundColor(Color.TRANSPARENT);

        getSettings().setDomStorageEnabled(true);
        getSettings().setAppCacheEnabled(true);
        getSettings().setDatabaseEnabled(true);
        getSettings().setDomStorageEnabled(true);
        getSettings().setPluginState(WebSettings.PluginState.ON);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    public void loadLyric(String lyric) {
        // A stored size of 0 falls back to 20. Locale.US keeps the formatted digits ASCII.
        fontSize = (int) settings.getTextSize();

        if (fontSize == 0) {
            fontSize = 20;
        }

        // %1$d is the font size and %2$d the chord margin-top, which is fixed at 10, so a size of
        // 20 yields font-size:20px and margin-top:10px.
        String style = String
                .format(Locale.US,
                        "<style> body{ background:#262626;color:White;font-size:%1$dpx;word-wrap:break-word;padding-bottom: 100px; } .chord{ color: #47BFFF; font-weight: bold; margin-top:%2$dpx;  display:inline-block;}</style>",
                        fontSize, 10);
        // The script transposes by regex-matching note names inside elements whose class is chord;
        // sharps and flats come first in the alternation so that C# matches as one token. upChords
        // maps each note to the next array entry (E at 4 becomes F at 5). downChords searches from
        // index 1 and takes the previous entry (C found at 12 becomes B at 11). chordClick
        // forwards the element text to Android.showChord.
        String newData = String
                .format(Locale.US,
                        "<html>%1$s %2$s %3$s<body>%4$s</body></html>",
                        "<meta name='viewport' content='initial-scale=1, user-scalable=no' />",
                        style,
                        "<script type='text/javascript'> var match; var chords = ['C','C#','D','Eb','E','F','F#','G','Ab','A','Bb','B','C', 'Db','D','D#','E','F','Gb','G','G#','A','A#','C']; var chordRegex = /C#|D#|F#|G#|A#|Db|Eb|Gb|Ab|Bb|C|D|E|F|G|A|B/g; function upChords() { var elems = document.getElementsByTagName('*'), i; for (i in elems) { if((' ' + elems[i].className + ' ').indexOf(' chord ') > -1) { var currentChord = elems[i].innerHTML; var output = ''; var parts = currentChord.split(chordRegex); var index = 0; while (match = chordRegex.exec(currentChord)) { var chordIndex = chords.indexOf(match[0]); output += parts[index++] + chords[chordIndex+1]; } output += parts[index]; elems[i].innerHTML= output; } } } function downChords() { var elems = document.getElementsByTagName('*'), i; for (i in elems) { if((' ' + elems[i].className + ' ').indexOf(' chord ') > -1) { var currentChord = elems[i].innerHTML; var output = ''; var parts = currentChord.split(chordRegex); var index = 0; while (match = chordRegex.exec(currentChord)) { var chordIndex = chords.indexOf(match[0],1); output += parts[index++] + chords[chordIndex-1]; } output += parts[index]; elems[i].innerHTML= output; } } }  function scrollContent(){window.scrollBy(0,1);}  function chordClick(el){ Android.showChord(el.innerHTML); } function scrollToTop(scrollDuration) { var scrollStep = -window.scrollY / (scrollDuration / 15), scrollInterval = setInterval(function(){ if ( window.scrollY > 5 ) { window.scrollBy( 0, scrollStep ); } else clearInterval(scrollInterval); },15); }</script>",
                        lyric);

        loadDataWithBaseURL(null, newData, "text/html", "utf-8", null);
    }

    /**
     * scrollInterval is the delay in ms between one-pixel scroll steps, so larger values scroll
     * slower and 0 stops scrolling. Pending ticks are removed before the first one is posted, so
     * repeated calls never run two loops.
     */
    public void setAutoScroll(float scrollInterval) {
        this.scrollInterval = scrollInterval;
        if (scrollInterval == 0) {
            stopScroll();
        } else {
            scrolling = true;
            scrollHandler.removeMessages(0);
            scrollHandler.sendEmptyMessageDelayed(0, (long) this.scrollInterval);
        }
    }

    public void stopScroll() {
        scrolling = false;
        scrollHandler.removeMessages(0);
    }

    /**
     * Drops the pending tick but keeps scrollInterval, so a later setAutoScroll with the same
     * value resumes at the same speed.
     */
    public void pauseScroll() {
        scrollHandler.removeMessages(0);
    }

    /**
     * Each tick scrolls once and posts the next tick after scrollInterval, so the loop runs until
     * message 0 is removed. For example, 60 gives about 16 pixels a second.
     */
    Handler scrollHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            scrollContent();
            scrollHandler.sendEmptyMessageDelayed(0, (long) scrollInterval);
            return false;
        }
    });

    public void scrollContent() {
        runScript("scrollContent();");
    }

    /**
     * Reads the stored size again and applies it to the live body, so the page keeps its
     * transposition and scroll position instead of reloading.
     */
    public void updateFontSize() {
        fontSize = (int) settings.getTextSize();
        runScript(String.format(Locale.US, "document.body.style.fontSize='%1$dpx';", fontSize));
    }

    public void transposeDown() {
        this.runScript("downChords();");
    }

    public void transposeUp() {
        this.runScript("upChords();");
    }

    /**
     * The script moves by scrollY/(200/15) every 15 ms until it is within 5 px of the top. From
     * 1000 px, each step is 75 px.
     */
    public void scrollToTop() {
        this.runScript("scrollToTop(200);");
    }

    private void runScript(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /**
     * The page's chordClick calls Android.showChord, so the name registered here must stay
     * Android.
     */
    public void setChordViewer(ChordViewController controller) {
        this.addJavascriptInterface(new ChordJsInterface(this.getContext(), controller), "Android");
    }
}

/*
 * Compound text field built from an inflated layout that holds an EditText and a clear button. A
 * TextWatcher shows the button only while the field has text. Tapping the button empties the
 * field, and the same watcher then hides the button again. The button is sized from the field's
 * measured height whenever window focus changes, by which point the field has been laid out.
 */
package com.braravia.songchordfinder.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braravia.songchordfinder.R;

public class ClearableEditText extends RelativeLayout {

    LayoutInflater inflater = null;
    EditText editText;
    Button clearButton;

    public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {

        super.onWindowFocusChanged(hasWindowFocus);

        // Integer math makes the button 3/5 of the field height, rounded down: a 48 px field gives
        // 48/5 = 9, times 3 = 27 px.
        int buttonSize = editText.getMeasuredHeight() / 5 * 3;
        LayoutParams lp = new LayoutParams(buttonSize, buttonSize);
        lp.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
        // Margins are raw pixels, not dp, and the rules pin the button to the right edge, centered
        // vertically.
        lp.setMargins(5, 0, 15, 0);
        clearButton.setLayoutParams(lp);
    }

    void init() {

        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.clearable_edit_text, this, true);
        editText = (EditText) findViewById(R.id.clearable_edit);
        clearButton = (Button) findViewById(R.id.clearable_button_clear);

        // Starts hidden because the field starts empty; the watcher that toggles it is attached
        // afterwards.
        clearButton.setVisibility(View.INVISIBLE);

        setupClearButton();
        setupTextWatcher();
    }

    /**
     * Forwards editor actions, such as the keyboard's search key, to the caller's listener.
     */
    public void setOnEnterSearch(TextView.OnEditorActionListener onEditorActionListener) {
        editText.setOnEditorActionListener(onEditorActionListener);
    }

    void setupClearButton() {
        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                editText.setText("");
            }
        });
    }

    void setupTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns the inner field's Editable, so edits made to it change the field and fire the
     * watcher.
     */
    public Editable getText() {
        return editText.getText();
    }
}

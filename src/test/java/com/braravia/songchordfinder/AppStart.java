/*
 * Serves a copy of stubs/site from a temporary folder and starts MainActivity in Robolectric with
 * native graphics. It prints every visible, on-screen text view and the activity started for
 * result, draws the window into target/main-screen.png and checks that the favorites tab label is
 * shown. The server is stopped in finally, even when a step fails.
 */
package com.braravia.songchordfinder;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braravia.songchordfinder.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import stubs.ChordSiteServer;

/**
 * The README's start: the stand-in server and the launcher in Robolectric (the host). Prints what
 * the first screen shows and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  @Test
  public void start() throws Exception {
    ChordSiteServer server = TestSupport.startServer(Files.createTempDirectory("site").toFile());
    try {
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      // Idling runs the work that creation posted to the main looper before the screen is read.
      shadowOf(Looper.getMainLooper()).idle();
      View root = activity.getWindow().getDecorView();
      StringBuilder shown = new StringBuilder();
      describe(root, shown);
      System.out.println("First screen shows:\n" + shown + "Started for result: "
          + shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getShortClassName());
      // createBitmap throws on a zero width or height, so this relies on setup() having laid out
      // the window.
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      // The target folder must already exist, or the stream cannot be opened.
      try (FileOutputStream out = new FileOutputStream(new File("target/main-screen.png"))) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      assertTrue(shown.toString().contains(activity.getString(R.string.tab_favorites)));
    } finally {
      server.stop();
    }
  }

  private static void describe(View view, StringBuilder shown) {
    // An invisible view hides its whole subtree, so nothing below it is printed.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // A TextView is listed only if part of it is on screen. An empty one prints its hint in
    // brackets.
    if (view instanceof TextView && view.getGlobalVisibleRect(new Rect())) {
      TextView text = (TextView) view;
      shown.append("  ").append(view.getClass().getSimpleName()).append(": ")
          .append(text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]").append('\n');
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        describe(((ViewGroup) view).getChildAt(i), shown);
      }
    }
  }
}

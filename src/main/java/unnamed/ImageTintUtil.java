/*
 * Tints an ImageView: SRC_IN keeps the image's shape but paints it in the given color.
 */
package unnamed;

import android.graphics.PorterDuff;
import android.widget.ImageView;

public class ImageTintUtil {
  public static void tintImage(ImageView imageView, int color){
    imageView.setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }
}

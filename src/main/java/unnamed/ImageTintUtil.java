package unnamed;

import android.graphics.PorterDuff;
import android.widget.ImageView;

public class ImageTintUtil {
  public static void tintImage(ImageView imgFavorite, int color){
    imgFavorite.setColorFilter(color, PorterDuff.Mode.SRC_IN);
  }
}

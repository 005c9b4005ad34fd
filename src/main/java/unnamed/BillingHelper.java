/*
 * Buying the pro product and restoring it both end in finish. A paid result stores the pro flag
 * that AppApplication.isFeatureEnabled reads, and on MainActivity it hides the pro sections. A
 * message is shown whatever the outcome.
 */
package unnamed;

import android.app.Activity;

import com.braravia.songchordfinder.R;
import com.braravia.songchordfinder.activities.MainActivity;

import stubs.StoreBilling;

/**
 * Buys or restores the pro version through the store, keeps the pro flag in SettingsStore and
 * hides the side menu's purchase and restore groups once it is paid.
 */
public class BillingHelper {

  private static final String PRO_PRODUCT_ID = "pro_version";
  private final Activity activity;

  public BillingHelper(Activity activity) {
    this.activity = activity;
  }

  public void purchasePro() {
    boolean paid = StoreBilling.purchase(PRO_PRODUCT_ID);
    // A failed purchase and a failed restore show different texts; both show pro_purchased on
    // success.
    finish(paid, paid ? R.string.pro_purchased : R.string.pro_not_purchased);
  }

  public void restorePro() {
    boolean paid = StoreBilling.isPurchased(PRO_PRODUCT_ID);
    finish(paid, paid ? R.string.pro_purchased : R.string.pro_nothing_to_restore);
  }

  private void finish(boolean paid, int messageResId) {
    if (paid) {
      new SettingsStore(activity).setProVersion(true);
      // Other activities get only the stored flag and the message; their ads stay until they are
      // created again.
      if (activity instanceof MainActivity) {
        ((MainActivity) activity).hideProSections();
      }
    }
    RecordingPlayerDialog.showMessage(activity, activity.getString(messageResId));
  }
}

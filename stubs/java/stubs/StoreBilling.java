// Stand-in for the app store's billing service: no store is reached. It always answers unpaid and
// nothing to restore; only a test's own call to setPaidForTest changes that.
package stubs;

public final class StoreBilling {
  private static boolean paid;

  public static void setPaidForTest(boolean isPaid) {
    paid = isPaid;
  }

  /** Runs the store's purchase flow for the product; true when the store took the payment. */
  public static boolean purchase(String productId) {
    return paid;
  }

  /** True when the store holds a purchase of the product for this user. */
  public static boolean isPurchased(String productId) {
    return paid;
  }
}

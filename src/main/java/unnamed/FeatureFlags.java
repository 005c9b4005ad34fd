/*
 * Reads the application's feature switch once, when this class first loads.
 */
package unnamed;

import com.braravia.songchordfinder.AppApplication;

public class FeatureFlags {

	public static final boolean featureEnabled = AppApplication.getInstance().isFeatureEnabled();

}

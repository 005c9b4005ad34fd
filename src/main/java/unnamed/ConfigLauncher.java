/*
 * Starts the config loading activity for a result, passing the AppConfig as a Serializable extra.
 * It also reads the stored parser version back from PreferenceStore.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.braravia.versionmanager.configloading.storage.PreferenceStore;
import com.braravia.versionmanager.configloading.ui.ConfigLoadingActivity;

public class ConfigLauncher {

  public static void launch(Activity context, AppConfig appConfig){
    Intent versionManagerActivity = new Intent(context, ConfigLoadingActivity.class);
    versionManagerActivity.putExtra("APP_VERSION_MANAGER_CONFIG_KEY", appConfig);
    // The result comes back to this activity's onActivityResult under the same request code.
    context.startActivityForResult(versionManagerActivity, 9087);
  }

  public static int getConfigVersion(Context context){
    return new PreferenceStore(context).getParserVersion();
  }
}

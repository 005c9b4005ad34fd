/*
 * A Serializable bundle of settings handed to the config loading screen through an intent extra;
 * new instances start disabled but visible.
 */
package unnamed;

import java.io.Serializable;

public class AppConfig implements Serializable {
  public String title;
  public String apkUrl;
  public boolean enabled = false;
  public boolean visible = true;
  public int themeColorResId;
  public int versionCode;
  public int parserVersion;
  public String url;
  public String parserUrl;
}

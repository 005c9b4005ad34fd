/*
 * Gson target for the version JSON: app_version and parser_version fill these fields, which stay 0
 * when absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class VersionInfo {
  @SerializedName(value = "app_version")
  public int appVersion;
  @SerializedName(value = "parser_version")
  public int parserVersion;
}

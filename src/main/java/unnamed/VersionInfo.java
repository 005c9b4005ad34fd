package unnamed;

public class VersionInfo {
  @JsonName(value = "app_version")
  public int appVersion;
  @JsonName(value = "parser_version")
  public int parserVersion;
}

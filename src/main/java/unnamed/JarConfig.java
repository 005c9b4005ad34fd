/*
 * Holds the file name under which a downloaded jar is stored.
 */
package unnamed;

public class JarConfig {
    public static String fileName = "StoredJar.jar";
}

/*
 * Exposes custom permission names as string constants, each prefixed with the package name and
 * grouped in a nested class.
 */
package calvaza.fo.go;

public final class Manifest {
    /**
     * The lowercase nested class name makes references read as Manifest.permission.NAME.
     */
    public static final class permission {
        public static final String ACCESS_DOWNLOAD_MANAGER = "calvaza.fo.go.permission.ACCESS_DOWNLOAD_MANAGER";
        public static final String ACCESS_DOWNLOAD_MANAGER_ADVANCED = "calvaza.fo.go.permission.ACCESS_DOWNLOAD_MANAGER_ADVANCED";
        public static final String SEND_DOWNLOAD_COMPLETED_INTENTS = "calvaza.fo.go.permission.SEND_DOWNLOAD_COMPLETED_INTENTS";
    }
}

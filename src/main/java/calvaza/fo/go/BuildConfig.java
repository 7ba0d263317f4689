package calvaza.fo.go;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}

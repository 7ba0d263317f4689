package calvaza.fo.go.providers.downloads;

public class Constants {
	/** The name a download takes when its destination is a folder. */
	public static String DEFAULT_DL_FILENAME = "downloadfile";
}

package app.game;

/**
 * What a crash report says about the device and the build; CrashReporter fills it at start and
 * CrashHandler writes it at the head of each trace file.
 */
public final class ReportInfo {
	/**
	 * Each field is null, or false, until filled. A report written before then carries those
	 * defaults.
	 */
	public static String filesPath;
	public static String versionCode;
	public static String versionInfo;
	public static String packageName;
	public static String androidVersion;
	public static String manufacturer;
	public static String model;
	public static String product;
	public static String glRenderer;
	public static boolean useOpenGl;
	/** Where sendStacktraces posts the traces; the system property crashReportUrl points it elsewhere for a run. */
	public static String reportUrl = System.getProperty("crashReportUrl", "http://crash.example/crash");
}

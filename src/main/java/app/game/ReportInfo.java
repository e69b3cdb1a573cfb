package app.game;

/**
 * Crash report metadata. CrashReporter fills it at start, CrashHandler writes it into each trace
 * file. The upload URL comes from the system property crash.report.url so a run can point it at
 * its own server.
 */
public final class ReportInfo {
	public static String filesPath;
	public static String versionCode;
	public static String versionInfo;
	public static String androidVersion;
	public static String manufacturer;
	public static String model;
	public static String product;
	public static String packageName;
	public static String glRenderer;
	public static boolean useOpenGl;
	public static String reportUrl = System.getProperty("crash.report.url", "http://crash.example/crash");
}

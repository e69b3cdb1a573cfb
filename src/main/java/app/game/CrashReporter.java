/*
 * Sets up crash reporting at startup. It fills ReportInfo with package and device details, lists
 * stack-trace files left by earlier runs, and starts a HandlerInstallThread. That thread uploads
 * and deletes those files and then installs CrashHandler as the default handler. Each upload posts
 * one file as a URL-encoded form to ReportInfo.reportUrl. installHandler sets ReportInfo.filesPath
 * before the listing that relies on it.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class CrashReporter {
	/**
	 * Caches the first directory listing; later calls return the same array, so files written
	 * after it are not seen while the process lives.
	 */
	private static String[] stacktraceFiles = null;

	/**
	 * Package data comes from the application context, but the activity is kept, which makes the
	 * CrashHandler built later able to show dialogs.
	 */
	public static boolean initWithActivity(Activity activity) {
		return installHandler(activity.getApplicationContext(), activity);
	}

	public static boolean init(Context context) {
		return installHandler(context, null);
	}

	private static boolean installHandler(Context context, Activity activity) {
		// Taken on the caller's thread, because the handler is installed later from a different
		// thread.
		Thread parentThread = Thread.currentThread();
		if (context == null) {
			throw new IllegalArgumentException("context was null");
		}
		try {
			PackageManager pm = context.getPackageManager();

			try {
				PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
						0);
				ReportInfo.versionInfo = pinfo.versionName + "(" + pinfo.versionCode + ")";
				ReportInfo.versionCode = "" + pinfo.versionCode;
				ReportInfo.packageName = pinfo.packageName;

				File filesDir = context.getFilesDir();
				if (filesDir != null) {
					ReportInfo.filesPath = filesDir.getAbsolutePath();
				}
				ReportInfo.androidVersion = Build.VERSION.RELEASE;
				ReportInfo.manufacturer = BuildFlags.getManufacturer();
				ReportInfo.model = Build.MODEL;
				ReportInfo.product = Build.PRODUCT;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			// Tells the caller whether earlier crash files exist; the upload itself runs on the
			// background thread. If the listing is null, the resulting exception lands in the
			// outer catch and false is returned without starting the thread.
			boolean hasStacktraces = listStacktraces().length > 0;

			new HandlerInstallThread(activity, parentThread).start();
			return hasStacktraces;

		} catch (Exception e) {
			if (DebugFlags.enabled) {
				Log.e("ExampleStudio", "Failure initializing exception handler", e);
			}
		}
		return false;
	}

	private static String[] listStacktraces() {
		if (CrashReporter.stacktraceFiles != null) return CrashReporter.stacktraceFiles;
		// mkdir makes sure the directory exists before listing; only names ending in .stacktrace
		// are kept.
		File dir = new File(ReportInfo.filesPath + "/");
		dir.mkdir();

		String[] list = dir.list(new StacktraceFilter());
		return CrashReporter.stacktraceFiles = list;
	}

	/**
	 * Posts one trace file of the package to ReportInfo.reportUrl; the header lines fill the form fields.
	 */
	static void sendStacktrace(String file, String packageName) throws Exception {
		// The first seven lines fill one form field each, in the order writeStacktrace wrote them.
		// Every later line goes into the stacktrace body, joined with the platform line separator.
		StringBuilder b = new StringBuilder();
		BufferedReader reader = new BufferedReader(new FileReader(file));
		String line = null;
		
		String androidVersion = null;
		String packageVersionName = null;
		String phoneManufacturer = null;
		String phoneModel = null;
		String phoneProduct = null;
		String phoneGlRenderer = null;
		String gameRenderer = null;
		while ((line = reader.readLine()) != null) {
			if (androidVersion == null) {
				androidVersion = line;
				continue;
			}
			if (packageVersionName == null) {
				packageVersionName = line;
				continue;
			}
			if (phoneManufacturer == null) {
				phoneManufacturer = line;
				continue;
			}
			if (phoneModel == null) {
				phoneModel = line;
				continue;
			}
			if (phoneProduct == null) {
				phoneProduct = line;
				continue;
			}
			if (phoneGlRenderer == null) {
				phoneGlRenderer = line;
				continue;
			}
			if (gameRenderer == null) {
				gameRenderer = line;
				continue;
			}
			b.append(line).append(System.getProperty("line.separator"));
		}
		reader.close();

		String content = b.toString();
		// A new client is made for each file, and the response is not read.
		DefaultHttpClient httpclient = new DefaultHttpClient();

		// Prepare a request object
		HttpPost httppost = new HttpPost(ReportInfo.reportUrl);
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		data.add(new BasicNameValuePair("package_name", packageName));
		data.add(new BasicNameValuePair("package_version",
				packageVersionName));
		data.add(new BasicNameValuePair("phone_manuf",
				phoneManufacturer));
		data.add(new BasicNameValuePair("phone_model", phoneModel));
		data.add(new BasicNameValuePair("phone_product",
				phoneProduct));
		data.add(new BasicNameValuePair("phone_glrend",
				phoneGlRenderer));
		data.add(new BasicNameValuePair("game_render", gameRenderer));
		data.add(new BasicNameValuePair("android_version",
				androidVersion));
		data.add(new BasicNameValuePair("stacktrace", content));
		// Form values are encoded as UTF-8; package_name comes from the argument, not from the
		// file.
		httppost.setEntity(new UrlEncodedFormEntity(data, "UTF-8"));

		// Execute the request
		httpclient.execute(httppost);
	}

	/**
	 * Sends every listed file in turn, and the first failure ends the loop. The finally block then
	 * deletes every listed file whether or not it was sent, so each file is offered at most once.
	 */
	public static void sendStacktraces() {
		try {
			String[] list = listStacktraces();
			if (list != null && list.length > 0) {
				for (int i = 0; i < list.length; ++i) {
					String file = ReportInfo.filesPath + "/" + list[i];
					list[i].split("-");
					sendStacktrace(file, ReportInfo.packageName);
				}
			}
		} catch (Exception e) {
			Log.e("ExampleStudio", "Error occured handling exception", e);
		} finally {
			try {
				String[] list = listStacktraces();
				for (int i = 0; i < list.length; ++i) {
					String file = ReportInfo.filesPath + "/" + list[i];
					new File(file).delete();
				}
			} catch (Exception ee) {
				ee.printStackTrace();
			}
		}
	}

}

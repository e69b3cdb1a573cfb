/*
 * Builds text reports of process memory use from the ActivityManager given to the constructor.
 * getServiceInfo and getAppInfo each gather positive, distinct pids and query getProcessMemoryInfo
 * once for all of them. They then format one string per returned entry, cutting process names
 * longer than 16 characters to "..." plus their last 13. getCurrentAppInfo instead looks for the
 * process named exactly as the context's package and returns its MemoryInfo, or an empty one after
 * logging a warning.
 */
package dk.lantevik.androidapi5;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.os.Debug;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@TargetApi(5)
public class ProcessMemoryInfo {
	
	public static final String TAG = "Nordware";

	private final ActivityManager activityManager;
	private final Context context;
	
	/**
	 * The activity manager serves every query; the context is used only for its package name.
	 */
	public ProcessMemoryInfo(final ActivityManager activityManager, final Context context) {
		this.activityManager = activityManager;
		this.context = context;
	}

	public String[] getServiceInfo() {
		return getServiceInfo(100);
	}
	public String[] getServiceInfo(final int maxNum) {
		final List<RunningServiceInfo> services = activityManager.getRunningServices(maxNum);

		final List<Integer> pidList = new ArrayList<Integer>();
		final List<RunningServiceInfo> pidServices = new ArrayList<RunningServiceInfo>();
		for (final RunningServiceInfo service : services) {
			// Pids of zero or below are skipped and duplicates are dropped, so several services in
			// one process give one pid, kept with the first service seen in it.
			if (service.pid > 0 && !pidList.contains(service.pid)) {
				pidList.add(service.pid);
				pidServices.add(service);
			}
		}
		// getProcessMemoryInfo takes an int array, so the boxed pid list is unpacked into one of
		// the same length and order.
		final int[] pids = new int[pidList.size()];
		final Integer[] integers = pidList.toArray(new Integer[pidList.size()]);
		for (int i=0; i<pidList.size(); i++) {
			pids[i] = integers[i];
		}
		
		final RunningServiceInfo[] serviceArray = pidServices.toArray(new RunningServiceInfo[pidServices.size()]);
		// Results follow the order of pids, as serviceArray does.
		final Debug.MemoryInfo[] mi = activityManager.getProcessMemoryInfo(pids);

		final String[] entries = new String[mi.length];
		for (int i=0; i<mi.length; i++) {
			// Entry i pairs memory info for the i-th distinct pid with the service kept for it.
			final String process = serviceArray[i].process; 
			// A 20-character name keeps its last 13 characters behind "...", giving 16 characters;
			// names of 16 or fewer are kept whole.
			final String name = process.length() > 16 ?
					"..." + process.substring(process.length() - 13) : process;

			// The total memory figure is the sum of the dalvik, native and other Pss values.
			entries[i] = name + ";" + serviceArray[i].pid + ";" +
					(mi[i].dalvikPss + mi[i].nativePss + mi[i].otherPss);
		}
		return entries;
	}
	
	public String[] getAppInfo() {
		final List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		// Pids of zero or below and duplicates are dropped there, which can shift later entries
		// against processArray.
		final Debug.MemoryInfo[] mi = getAllMemoryInfos(processes);
		final RunningAppProcessInfo[] processArray = processes.toArray(new RunningAppProcessInfo[processes.size()]);

		final String[] entries = new String[mi.length];
		for (int i=0; i<mi.length; i++) {
			final String process = processArray[i].processName; 
			final String name = process.length() > 16 ?
					"..." + process.substring(process.length() - 13) : process;

			// Colons separate name, pid and total Pss; semicolons then list Pss and private dirty
			// for dalvik, native and other memory in turn.
			entries[i] = name + ":" + processArray[i].pid + ":" +
					(mi[i].dalvikPss + mi[i].nativePss + mi[i].otherPss) + ";" +
					mi[i].dalvikPss + ";" +
					mi[i].dalvikPrivateDirty + ";" + 
					mi[i].nativePss + ";" +
					mi[i].nativePrivateDirty + ";" +
					mi[i].otherPss + ";" +
					mi[i].otherPrivateDirty;

		}
		return entries;
	}

	public Debug.MemoryInfo getCurrentAppInfo() {
		final String packageName = context.getPackageName();
		
		final List<RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		RunningAppProcessInfo currentProcess = null;
		// The scan stops at the first exact name match. Names that neither match nor start with
		// the package are removed through the iterator, and entries after the match are not
		// visited.
		for (final Iterator<RunningAppProcessInfo> iterator = processes.iterator(); iterator.hasNext(); ) {
			final RunningAppProcessInfo process = iterator.next();
			if (process.processName.equals(packageName)) {
				currentProcess = process;
				break;
			} else if (process.processName.startsWith(packageName)) {
				// Sub-processes of this package are kept in the list
			} else {
				iterator.remove();
			}
		}
		if (currentProcess != null) {
			// Only the matched pid is queried, and a null or empty result falls through to the
			// warning.
			final Debug.MemoryInfo[] mi = activityManager.getProcessMemoryInfo(new int[] { currentProcess.pid });
			if (mi != null && mi.length > 0) {
				return mi[0];
			} else {
				Log.w(TAG, "Unable to extract MemoryInfo for current process with pid: " + currentProcess.pid);
			}
			
		} else {
			Log.w(TAG, "Unable to find current process");
		}
		// Reached when no process matched or no memory info came back.
		return new Debug.MemoryInfo();
	}
	
	/**
	 * Collects positive pids without repeats in first-seen order, so pids 12, 0, 12 and 30 give a
	 * query for 12 and 30.
	 */
	private Debug.MemoryInfo[] getAllMemoryInfos(final List<RunningAppProcessInfo> processes) {
		final List<Integer> pidList = new ArrayList<Integer>();
		for (final RunningAppProcessInfo process : processes) {
			if (process.pid > 0 && !pidList.contains(process.pid)) {
				pidList.add(process.pid);
			}
		}
		final int[] pids = new int[pidList.size()];
		final Integer[] integers = pidList.toArray(new Integer[pidList.size()]);
		for (int i=0; i<pidList.size(); i++) {
			pids[i] = integers[i];
		}
		
		return activityManager.getProcessMemoryInfo(pids);
	}
}

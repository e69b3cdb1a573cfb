/*
 * Accepts only names ending in .stacktrace, the suffix CrashHandler gives its report files.
 */
package app.game;

import java.io.File;
import java.io.FilenameFilter;

final class StacktraceFilter implements FilenameFilter {
	@Override
	public final boolean accept(File file, String name) {
		return name.endsWith(".stacktrace");
	}
}

/*
 * Test runner that puts the stand-in GL device (this package) in place; the device draws nothing.
 * Robolectric's sandbox loads every javax.* class from the class path, where the stand-in's EGLContext and
 * EGLContextImpl come before the platform's, except javax.microedition.khronos.opengles.GL, which it always
 * loads itself: so the game's call EGLContext.getGL() sees two GL types and fails with a LinkageError. This
 * runner leaves GL to the class path as well. Tests that run the GL path use @RunWith(StandInGlRunner.class).
 */
package stubs.gl;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class StandInGlRunner extends RobolectricTestRunner {
	private static final String GL = "javax.microedition.khronos.opengles.GL";

	public StandInGlRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// The listed class also keeps this configuration from sharing a sandbox with the default one.
		InstrumentationConfiguration.Builder b =
				new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquireClass(GL);
		return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods, b.instrumentedPackages,
				b.instrumentedClasses, b.classesToNotAcquire, b.packagesToNotAcquire, b.classesToNotInstrument,
				b.packagesToNotInstrument, b.classesToNotInstrumentRegex) {
			@Override
			public boolean shouldAcquire(String name) {
				return !name.equals(GL) && super.shouldAcquire(name);
			}
		};
	}
}

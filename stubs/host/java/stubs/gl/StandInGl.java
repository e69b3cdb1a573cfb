/*
 * Stand-in for the device's OpenGL ES 1.1 (GL10, GL11 and GL11Ext) under Robolectric: it draws nothing.
 * Drawing and state calls do nothing; glGenTextures and glGenBuffers hand out fresh names, glGetError
 * reports GL_NO_ERROR, and glGetString names this stand-in with ES 1.1 and the two extensions it takes
 * calls for (draw_texture, vertex_buffer_object).
 */
package stubs.gl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

public final class StandInGl implements InvocationHandler {
	/** The last texture or buffer name handed out; 0 is never a name. */
	private int lastName;

	public static GL create() {
		return (GL) Proxy.newProxyInstance(GL.class.getClassLoader(),
				new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, new StandInGl());
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) {
		switch (method.getName()) {
		case "glGenTextures":
		case "glGenBuffers":
			for (int i = 0; i < (Integer) args[0]; i++) {
				((int[]) args[1])[(Integer) args[2] + i] = ++lastName;
			}
			return null;
		case "glGetString":
			return string((Integer) args[0]);
		case "glGetError":
			return GL10.GL_NO_ERROR;
		case "equals":
			return proxy == args[0];
		case "hashCode":
			return System.identityHashCode(proxy);
		case "toString":
			return "stand-in GL";
		// glGetIntegerv and other queries leave their arrays untouched here, where a real GL fills
		// them.
		default:
			// Draws or sets drawing state, which the stand-in does not keep; glIsEnabled/glIsTexture/glIsBuffer say false.
			return method.getReturnType() == boolean.class ? false : null;
		}
	}

	private static String string(int name) {
		switch (name) {
		case GL10.GL_VENDOR:
			return "stand-in";
		case GL10.GL_RENDERER:
			return "Stand-in GL (draws nothing)";
		case GL10.GL_VERSION:
			return "OpenGL ES-CM 1.1 stand-in";
		case GL10.GL_EXTENSIONS:
			return "GL_OES_draw_texture GL_OES_vertex_buffer_object";
		default:
			return null;
		}
	}
}

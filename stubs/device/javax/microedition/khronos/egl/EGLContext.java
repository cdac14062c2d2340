/*
 * Stand-in for the phone's EGL entry point (test classpath only). Robolectric never instruments
 * javax.*, and the framework's own class loads a native EGL in its static init, so this one comes
 * first on the test classpath: getEGL() answers with a do-nothing EGL10 that reports one config.
 */
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
			new Class<?>[] {EGL10.class}, (proxy, method, args) -> {
				// eglChooseConfig always finds one config and every boolean call succeeds, unlike
				// a real EGL.
				if (method.getName().equals("eglChooseConfig") && args[4] != null)
					((int[]) args[4])[0] = 1;
				return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
			});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}

/*
 * Stand-in for the phone's GPU (test classpath only): one object that is both libGDX's GL20 and
 * the framework's GL10. It draws nothing; shaders compile and link, glGen and glCreate calls
 * hand out fresh ids, strings are empty and other queries answer 0.
 */
package com.allatia.glass;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public final class GLStandIn {
	private static int ids;

	private GLStandIn() {
	}

	public static GL20 create() {
		return (GL20) Proxy.newProxyInstance(GLStandIn.class.getClassLoader(),
				new Class<?>[] {GL20.class, GL10.class}, (proxy, method, args) -> {
					String name = method.getName();
					Class<?> type = method.getReturnType();
					if (name.startsWith("glGet") && name.endsWith("iv") && args[args.length - 1] instanceof IntBuffer) {
						IntBuffer out = (IntBuffer) args[args.length - 1];
						int param = (Integer) args[args.length - 2];
						// Shaders always report compiled and linked here, whatever their source;
						// real GL reports the actual outcome.
						out.put(out.position(), param == GL20.GL_COMPILE_STATUS || param == GL20.GL_LINK_STATUS ? 1 : 0);
					}
					if (name.startsWith("glGen") && args != null && args.length == 2 && args[1] instanceof IntBuffer) {
						IntBuffer out = (IntBuffer) args[1];
						for (int i = 0; i < (Integer) args[0]; i++)
							out.put(out.position() + i, ++ids);
					}
					if (type == String.class)
						return "";
					if (type == boolean.class)
						return Boolean.FALSE;
					if (type == int.class) {
						if (name.startsWith("glGen") || name.startsWith("glCreate"))
							return ++ids;
						return 0;
					}
					if (type == float.class)
						return 0f;
					return null;
				});
	}
}

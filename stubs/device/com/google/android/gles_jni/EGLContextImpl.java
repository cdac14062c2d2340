/*
 * Stand-in for the framework's EGL context (test classpath only): EGL10's static init builds
 * EGL_NO_CONTEXT from it, and the real one makes a native GL. This one holds no GL.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long ctx) {
	}

	@Override
	public GL getGL() {
		// Gives null, unlike the framework's context, which returns its GL.
		return null;
	}
}

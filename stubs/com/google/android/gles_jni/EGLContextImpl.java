// Stands in for the platform's com.google.android.gles_jni.EGLContextImpl (whose GL calls natives): an EGL context with no GL behind it
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
	public EGLContextImpl(long context) {
	}

	/**
	 * Null in this stub, unlike the platform class, which returns its GL implementation.
	 */
	@Override
	public GL getGL() {
		return null;
	}
}

// Stands in for the platform's javax.microedition.khronos.egl.EGLContext (whose EGL calls natives): getEGL() answers an EGL10 with one config and no display behind it
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = (EGL)Proxy.newProxyInstance(EGL10.class.getClassLoader(), new Class[] {EGL10.class}, (proxy, method, args) -> {
		if (method.getName().equals("eglChooseConfig")) {
			if (args[2] != null)
				((EGLConfig[])args[2])[0] = new EGLConfig() {};
			((int[])args[4])[0] = 1;
		}
		return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
	});

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}

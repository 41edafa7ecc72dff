// Stands in for the phone's GPU: GL10 and GL20 that draw nothing, hand out fresh ids and report every shader compiled and program linked
package phone;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

import com.badlogic.gdx.graphics.GL20;

public class Gpu {
	private static final AtomicInteger ids = new AtomicInteger();

	public static GL10 gl10() {
		return (GL10)gl(GL10.class);
	}

	public static GL20 gl20() {
		return (GL20)gl(GL20.class);
	}

	private static Object gl(Class<?> type) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> {
			String name = method.getName();
			Class<?> result = method.getReturnType();
			if ((name.startsWith("glGen") || name.startsWith("glCreate")) && result == int.class)
				return ids.incrementAndGet();
			if (name.startsWith("glGen") && args.length == 2 && args[1] instanceof IntBuffer) {
				IntBuffer buffer = (IntBuffer)args[1];
				for (int i = 0; i < (Integer)args[0]; i++)
					buffer.put(buffer.position() + i, ids.incrementAndGet());
			} else if (name.equals("glGetShaderiv") || name.equals("glGetProgramiv")) {
				// Any pname of glGetShaderiv or glGetProgramiv gets 1, so every shader compiles
				// and every program links, unlike GL, which reports the real status.
				IntBuffer buffer = (IntBuffer)args[2];
				buffer.put(buffer.position(), 1);
			}
			if (result == String.class)
				return name.equals("glGetString") && (Integer)args[0] == GL20.GL_VERSION ? "OpenGL ES 2.0" : "";
			if (result == int.class)
				return 0;
			if (result == boolean.class)
				return false;
			if (result == float.class)
				return 0f;
			return null;
		});
	}
}

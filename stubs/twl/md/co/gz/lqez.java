// Stand-in for an obfuscated outside library the activity starts: a plain no-op.
package twl.md.co.gz;

import android.content.Context;

public final class lqez {
	public static void s(Context context) {
	}
}

// Stand-in for a shrinker-made helper class that the code names androidx.fragment.app.Z_2 (no
// library class has its role): f gives the ordinal of an enum kept as ordinal + 1 (0 is null), e
// joins two strings; the class is also a parameter type that is only ever passed null.
package androidx.fragment.app;

public final class Z_2 {
	private Z_2() {
	}

	public static int f(int value) {
		if (value == 0) {
			throw new NullPointerException();
		}
		return value - 1;
	}

	public static String e(String first, String second) {
		return first + second;
	}
}

/*
 * Small string helpers; isnotNull rejects null and whitespace-only text, so "  " gives false.
 */
package z.com.systemutils;

public class HelpUtils {

	public static boolean isnotNull(String s) {
		return s != null && s.trim().length() > 0;
	}

	public static String getSfromI(Object o) {
		return String.valueOf(o);
	}

	public static void p(String s) {
		System.out.println(s);
	}
}

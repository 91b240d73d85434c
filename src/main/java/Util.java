import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class Util {

	public static DataInputStream openResource(String name) throws IOException {
		InputStream in = Util.class.getResourceAsStream(name);
		if(in == null) {
			throw new IOException("resource not found: " + name);
		}
		return new DataInputStream(in);
	}

	public static void logError(String message, Throwable e) {
		System.err.println(message + ": " + e);
		e.printStackTrace();
	}

	public static boolean intersects(int ax1, int ay1, int ax2, int ay2, int bx1, int by1, int bx2, int by2) {
		return ax1 < bx2 && bx1 < ax2 && ay1 < by2 && by1 < ay2;
	}

	public static String[] splitString(String text, char delimiter, int count) {
		return splitStringFull(text, delimiter, count, true);
	}

	// count caps the number of parts, the last one keeping the rest of the text (0: no cap);
	// trim strips the spaces around each part, so "a | b" gives "a" and "b".
	public static String[] splitStringFull(String text, char separator, int count, boolean trim) {
		Vector parts = new Vector();
		int start = 0;
		int end;
		while((count == 0 || parts.size() < count - 1) && (end = text.indexOf(separator, start)) >= 0) {
			parts.addElement(text.substring(start, end));
			start = end + 1;
		}
		parts.addElement(text.substring(start));
		String[] result = new String[parts.size()];
		for(int i = 0; i < result.length; i++) {
			String part = (String) parts.elementAt(i);
			result[i] = trim ? part.trim() : part;
		}
		return result;
	}
}

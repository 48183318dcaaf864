package netscape.javascript;

import java.applet.Applet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the browser page that the Java Plug-in hands an applet (LiveConnect): a page object
 * whose members the page puts in, and whose function calls are recorded and printed.
 */
public class JSObject {

	private static final Map<Applet, JSObject> WINDOWS = new WeakHashMap<>();

	private final Map<String, Object> members = new HashMap<>();

	/**
	 * The page functions called on this object, each as its name followed by its arguments
	 */
	public final List<Object[]> calls = new ArrayList<>();

	/**
	 * Get the window of the page that holds the applet
	 */
	public static synchronized JSObject getWindow(Applet applet) {
		return WINDOWS.computeIfAbsent(applet, page -> new JSObject());
	}

	public Object getMember(String name) {
		return members.get(name);
	}

	public void setMember(String name, Object value) {
		members.put(name, value);
	}

	/**
	 * Call a page function: the call is recorded and printed, a long argument by its length
	 */
	public Object call(String function, Object[] args) {
		// This stub always returns null, unlike the real JSObject, whose call gives back what the
		// page function returns.
		Object[] call = new Object[args.length + 1];
		call[0] = function;
		System.arraycopy(args, 0, call, 1, args.length);
		calls.add(call);
		StringBuilder line = new StringBuilder("page: " + function + "(");
		for (int i = 0; i < args.length; i++) {
			String arg = String.valueOf(args[i]);
			line.append(i > 0 ? ", " : "").append(arg.length() > 80 ? "<" + arg.length() + " characters>" : arg);
		}
		System.out.println(line.append(")"));
		return null;
	}
}

package plugin;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the AppletStub that the browser's Java Plug-in gives an applet: it hands the applet
 * the &lt;param&gt; values of its page tag.
 */
public class PluginAppletStub implements AppletStub {

	private final Map<String, String> params;

	public PluginAppletStub(Map<String, String> params) {
		this.params = params;
	}

	@Override
	public String getParameter(String name) {
		return params.get(name);
	}

	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public URL getDocumentBase() {
		// This stub gives null, where the plug-in gives the page's URL.
		return null;
	}

	@Override
	public URL getCodeBase() {
		return null;
	}

	@Override
	public AppletContext getAppletContext() {
		return null;
	}

	@Override
	public void appletResize(int width, int height) {
	}
}

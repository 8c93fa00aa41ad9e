/* Stand-in for the Refactory plug-in, written from the calls of ie.mu.refactory. */
package ac.soton.refactory.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/** The activator of the stand-in bundle. */
public class RefactoryPluginUI extends AbstractUIPlugin {

	private static RefactoryPluginUI plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public static RefactoryPluginUI getDefault() {
		return plugin;
	}
}

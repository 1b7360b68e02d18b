// Stand-in for the IBM Data Architect core plug-in (not served on Maven Central): the plug-in
// singleton; the data model resource handlers registered with it are not used here. The Eclipse
// platform registers every installed model package at start; here that is the layout package, the
// one package initAPI does not initialize.
package com.ibm.datatools.core;

import ilog.views.eclipse.graphlayout.gmf.edit.notation.LayoutNotationFactory;

public class DataToolsPlugin {
	private static DataToolsPlugin plugin;

	public DataToolsPlugin(boolean started) {
		plugin = this;
		LayoutNotationFactory.init();
	}

	public static DataToolsPlugin getDefault() {
		return plugin;
	}

	public void registerDataModelResourceHandler(String modelType, Object handler) {
	}
}

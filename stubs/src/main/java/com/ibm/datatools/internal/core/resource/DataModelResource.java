// Stand-in for the IBM Data Architect model runtime (not served on Maven Central): the XMI resource
// of a data model file. It loads leniently: what this API does not know (a class, a namespace, an
// attribute, an enum literal) is reported in getErrors() and skipped instead of failing the load.
package com.ibm.datatools.internal.core.resource;

import java.util.logging.Logger;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMLLoad;
import org.eclipse.emf.ecore.xmi.impl.XMILoadImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

public class DataModelResource extends XMIResourceImpl {
	public DataModelResource(URI uri) {
		super(uri);
	}

	/** The stand-in saves in the one layout it reads, whatever the version. */
	public void setVersion(ModelVersion version) {
	}

	protected XMLLoad createXMLLoad() {
		return new XMILoadImpl(createXMLHelper()) {
			// Unlike EMF's default, which throws the first error, only logs them.
			protected void handleErrors() {
				for (Resource.Diagnostic error : getErrors()) {
					Logger.getLogger(DataModelResource.class.getName()).fine(getURI() + ": " + error.getMessage());
				}
			}
		};
	}
}

// Stand-in for the IBM Data Architect model runtime (not served on Maven Central): the factory of
// data model resources.
package com.ibm.datatools.internal.core.resource;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceFactoryImpl;

public class DataModelResourceFactory extends ResourceFactoryImpl {
	public Resource createResource(URI uri) {
		return new DataModelResource(uri);
	}
}

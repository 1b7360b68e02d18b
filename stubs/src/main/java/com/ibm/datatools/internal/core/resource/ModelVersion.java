// Stand-in for the IBM Data Architect model runtime (not served on Maven Central): the model file
// versions a data model resource is saved as.
package com.ibm.datatools.internal.core.resource;

public enum ModelVersion {
	DISCOVERY_2009_10
}

// Stand-in for the IBM Data Architect model API (IBM dimensional model, not served on Maven Central).
package com.ibm.db.models.dimensional;

public interface Outrigger extends Classification {
}

/*
 * Base for extension payloads, each of which serializes itself to a JSON string through toJson.
 */
package com.brivitro.pdaunity.component.db.extend;

public abstract class AbsExtend {

    public abstract String toJson();
}

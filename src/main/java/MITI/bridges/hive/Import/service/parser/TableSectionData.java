/*
 * Holds one section's parsed rows as named properties, each with a list of values, filled by a
 * reader through addProperty and addPropertyValue and read by the loader's getters.
 */
package MITI.bridges.hive.Import.service.parser;

import MITI.messages.MIRModelBridge.BLIB;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Properties keep insertion order. Values always go to the most recently added property. Adding a
 * name again adds to its earlier values.
 */
public class TableSectionData {

	Map<String, List<String>> items;
	/**
	 * Shares its list with the map entry, so appends show up in items.
	 */
	private List<String> lastPropertyValues = null;

	public TableSectionData() {
		this.items = new LinkedHashMap<>();
	}

	public void addProperty(String propertyName) {
		this.lastPropertyValues = this.items.computeIfAbsent(propertyName, k -> new ArrayList<>());
	}

	/**
	 * A value before any property goes under "undefined property", and later values keep going
	 * there until addProperty is called.
	 */
	public void addPropertyValue(String rowValue) {
		if (this.lastPropertyValues == null) {	//	default placeholder for undefined properties 
			this.lastPropertyValues = new ArrayList<>();
			this.items.put("undefined property", lastPropertyValues);
			BLIB.DBG_DEBUG.log("Detected unnamed/undefined property. Value is '" + rowValue  + "'. Please prepare DECRIBE ... statement and add it to the resolution package to analyze.");
		}
		this.lastPropertyValues.add(rowValue);
	}

	public String getPropertyValue(String propertyName) {
		List<String> val = this.items.get(propertyName);
		return val == null || val.isEmpty() ? null : val.get(0);
	}

	/**
	 * Returns the live entry set, not a copy.
	 */
	Set<Map.Entry<String, List<String>>> getAllProperties() {
		return this.items.entrySet();
	}

	public List<String> getPropertyValues(String propertyName) {
		return this.items.get(propertyName);
	}

	public Set<String> getPropertyNames() {
		return this.items.keySet();
	}
}

/*
 * Pairs a lookup code with a description and treats the code alone as identity for equality and
 * hashing, while toString shows either field.
 */
package ixveTec.modules.asmFinder.subjects.to;

public final class AssemblyLookupTO {
	public final String lookupCode;
	public final String description;
	
	/**
	 * Starts false, so toString returns the description until setByLookup(true).
	 */
	private boolean byLookup;

	public AssemblyLookupTO(String lookupCode, String description) {
		this.lookupCode = lookupCode;
		this.description = description;
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof AssemblyLookupTO)) {
			return false;
		}
		AssemblyLookupTO proTO = (AssemblyLookupTO) o;
		// Descriptions are not compared, so same-code instances are equal.
		if (!proTO.lookupCode.equals(this.lookupCode)) {
			return false;
		}
		return true;
	}
	
	@Override
	public int hashCode() {
		return this.lookupCode.hashCode();
	}
	
	public void setByLookup(boolean byLookup) {
		this.byLookup = byLookup;
	}
	
	@Override
	public String toString() {
		if (this.byLookup) {
			return this.lookupCode;
		} else {
			return this.description;
		}
	}
}

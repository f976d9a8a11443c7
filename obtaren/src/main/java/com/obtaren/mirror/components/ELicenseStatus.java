/*
 * Maps license statuses to their display texts.
 */
package com.obtaren.mirror.components;

public enum ELicenseStatus {
	DISABLED("Disabled"), ACCEPTED("Accepted"), NOT_ACCEPTED("Not Accepted"), MODIFIED("Modified");
	private String text;

	ELicenseStatus(String text) {
		this.text = text;
	}

	/**
	 * Matching is exact and case-sensitive. A null input gives DISABLED, and unknown text gives
	 * null.
	 */
	public static ELicenseStatus getByText(String find) {
		if (find == null)
			return DISABLED;
		ELicenseStatus[] values = ELicenseStatus.values();
		for (ELicenseStatus val : values) {
			if (val.text.equals(find))
				return val;
		}
		return null;
	}
}

package com.velnedex.rio.gui;

/**
 * Brief This class describes the version of the application
 */
public class ApplicationVersion {
	/**
	 * The major revision of the application.
	 */
	private int major;

	/**
	 * The minor revision of the application.
	 */
	private int minor;

	/**
	 * The revision of the application.
	 */
	private int revision;
	/**
	 * The release candidate number of the application.
	 */
	private int rc;

	public ApplicationVersion() {
		this.major = 0;
		this.minor = 0;
		this.revision = 0;
		this.rc = 0;
	}

	public ApplicationVersion(int major, int minor, int revision) {
		this.major = major;
		this.minor = minor;
		this.revision = revision;
		this.rc = 0;
	}

	/**
	 * Accepts "major", "major.minor" or "major.minor.revision". Parts that are left out stay 0, so
	 * " 2.5 " gives 2.5.0. Split drops trailing empty parts, so "1.2." also parses as 1.2.0.
	 */
	public ApplicationVersion(String version) throws Exception {

		try {
			String[] sequence = version.trim().split("\\.");

			// Length 0 happens only when the input is nothing but dots, such as ".".
			if ((sequence.length == 0) || (sequence.length > 3)) {
				throw new Exception();
			}

			if (sequence.length >= 1) {
				major = Integer.valueOf(sequence[0]);
			}
			if (sequence.length >= 2) {
				minor = Integer.valueOf(sequence[1]);
			}
			if (sequence.length == 3) {
				revision = Integer.valueOf(sequence[2]);
			}

			this.rc = 0;
		} catch (Exception e) {
			// Null input, empty or non-numeric parts, and more than three parts all end here with
			// the same message and no cause attached.
			throw new Exception("Invalid application version identifier.");
		}
	}

	/**
	 * Compare the Major revision first, and if the same, check the minor if the
	 * major revision is the same, and if both are the same then check the
	 * revision.
	 * 
	 * @param fmajor
	 *            firmware major version
	 * @param fminor
	 *            firmware minor version
	 * @param frevision
	 *            firmware revision
	 * @return True if the firmware version is greater than what we currently
	 *         operate on, false if not.
	 */
	public boolean FirmwareVersionGreaterCheck(int fmajor, int fminor, int frevision) {
		// The first component that differs decides the result. Firmware 1.10.0 against 1.9.5 gives
		// true. Equal versions give false, and rc is never compared.
		if (fmajor != major) {
			return fmajor > major;
		}

		if (fminor != minor) {
			return fminor > minor;
		}

		if (frevision > revision) {
			return true;
		}

		return false;
	}

	/**
	 * Obtain a string describing the version header in the form
	 * major.minor
	 * 
	 * @return version
	 */
	public String getVersion() {
		return String.format("%d.%d", major, minor);
	}

	/**
	 * Obtain a string describing the version header in the form
	 * major.minor.revision
	 * 
	 * @return version
	 */
	public String getFullVersion() {
		return String.format("%d.%d.%d", major, minor, revision);
	}

	/**
	 * Obtain a string describing the RC version.
	 * 
	 * @return RC version in the form of RCx
	 */
	public String getRcVersion() {
		return String.format("RC%d", rc);
	}

	public int getMajor() {
		return major;
	}

	public void setMajor(int major) {
		this.major = major;
	}

	public int getMinor() {
		return minor;
	}

	public void setMinor(int minor) {
		this.minor = minor;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public int getRc() {
		return rc;
	}

	public void setRc(int rc) {
		this.rc = rc;
	}

	@Override
	public String toString() {
		// Same text as getFullVersion. The rc number is left out.
		return getMajor() + "." + getMinor() + "." + getRevision();
	}

}

/*
 * Holds licence state in public static fields that other classes read and write directly, plus the
 * statuses a licence lookup reports.
 */
package melvotra.license3;

/**
 * The licence state that RockWareLicense reads and records.
 */
public class LicenseManager {

	public enum LicenseStatus { NOT_FOUND, IN_USE }

	/** Whether any licence was found by the last readProductLicense. */
	public static boolean isRWLicensed = false;

	/** Whether the licence check asks the native library. */
	public static boolean testRWL = true;
}

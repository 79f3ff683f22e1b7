/*
 * Checks RockWareLicense when no licence is present, then its rules on licence type and dates.
 * save builds a licence of a given type, turns two dates into day counts from the epoch the code
 * uses, and records them through saveTypeAndDates, which the static checks then read. Types 3 and
 * 5 are judged by maintenance end against the revision, 4 and 6 by expiration against today, and
 * type 2 by neither.
 */
package melvotra.license3;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;

import org.junit.jupiter.api.Test;

class RockWareLicenseTest {

	@Test
	void standInLicensesNothing() throws Exception {
		RockWareLicense.readProductLicense();
		assertFalse(LicenseManager.isRWLicensed);
		// Even with no licence, productsLic holds an entry for every name in LicenseNames, all
		// false.
		assertEquals(new HashSet<>(Arrays.asList(RockWareLicense.LicenseNames)), RockWareLicense.productsLic.keySet());
		assertFalse(RockWareLicense.productsLic.containsValue(true));
		assertEquals("", RockWareLicense.d_optionStr);

		assertEquals(LicenseManager.LicenseStatus.NOT_FOUND, RockWareLicense.callDelphiDLL(""));
		assertEquals("Free Version", RockWareLicense.licenseTypeStr);

		// isAuthorized stays false with isRWLicensed forced true, so it depends on more than that
		// flag.
		LicenseManager.isRWLicensed = true;
		assertFalse(RockWareLicense.isAuthorized());
		assertFalse(RockWareLicense.checkSHA(new RockWareLicense(1, 3, 1, 2, "")));
	}

	@Test
	void licenseTypeAndDateRules() {
		for (int type : new int[] {3, 5}) {
			// The two maintenance ends are a day apart and fall on either side of the cutoff that
			// REVISION sets.
			save(type, LocalDate.of(2026, 5, 31), LocalDate.of(2000, 1, 1));
			assertTrue(RockWareLicense.isMaintenanceExpired(RockWareLicense.REVISION));
			save(type, LocalDate.of(2026, 6, 1), LocalDate.of(2000, 1, 1));
			assertFalse(RockWareLicense.isMaintenanceExpired(RockWareLicense.REVISION));
		}
		LocalDate today = LocalDate.now();
		for (int type : new int[] {4, 6}) {
			// A warning is due when expiration is at most 30 days away, and a licence counts as
			// expired only after its expiration day, not on it.
			save(type, today, today.plusDays(30));
			assertTrue(RockWareLicense.isTimeLimitedWarning());
			save(type, today, today.plusDays(31));
			assertFalse(RockWareLicense.isTimeLimitedWarning());
			save(type, today, today);
			assertFalse(RockWareLicense.isTimeLimitedExpired());
			save(type, today, today.minusDays(1));
			assertTrue(RockWareLicense.isTimeLimitedExpired());
		}
		save(2, LocalDate.of(2000, 1, 1), today.minusDays(1));
		assertFalse(RockWareLicense.isMaintenanceExpired(RockWareLicense.REVISION));
		assertFalse(RockWareLicense.isTimeLimitedWarning());
		assertFalse(RockWareLicense.isTimeLimitedExpired());

		// The year comes from the first part of a revision string, and the month and day from the
		// four digits of the last part.
		assertEquals(LocalDate.of(2026, 6, 30), RockWareLicense.getRevisionDate("2026.1.0630"));
		// The whole part counts days from the epoch, and the fraction is dropped.
		assertEquals(LocalDate.of(2023, 3, 15), RockWareLicense.delphiDateToLocal(45000.75));
		// The date string depends on the default locale, so it is fixed to US: month abbreviation,
		// day, a comma with no space, then the year.
		Locale.setDefault(Locale.US);
		assertEquals("Mar 15,2023", RockWareLicense.delphiDateStr(45000.75));
	}

	private static void save(int type, LocalDate maintenanceEnd, LocalDate expiration) {
		RockWareLicense license = new RockWareLicense(0, type, 0, 0, "");
		LocalDate epoch = LocalDate.of(1899, 12, 30);
		license.maintExpirDate = ChronoUnit.DAYS.between(epoch, maintenanceEnd);
		license.expiration = ChronoUnit.DAYS.between(epoch, expiration);
		RockWareLicense.saveTypeAndDates(license);
	}
}

/*
 * Covers licence handling. A generated licence file loads back with its user and mission, but it
 * does not validate. LicenseChecker.check, with no licence to find, writes a warning to
 * System.err, and the RAF proxy and service factories still work afterwards.
 */
package com.quatevia.sle.user.util.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quatevia.sle.user.SLEUserServiceAkkaFactory;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyAkkaFactory;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserProxyConfigMutable;
import com.quatevia.sle.user.proxy.isp1.ISP1SLEUserRafProxy;
import com.quatevia.sle.user.service.SLEUserRafConfigMutable;
import com.quatevia.sle.user.service.SLEUserRafInstance;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LicenseTest {

	@Test
	void generatedLicenceLoadsBackButDoesNotValidate(@TempDir Path dir) throws Exception {
		String path = dir.resolve("licences").toString();
		SLEUserLicenseManager.generateLicenseFile(path, "test.lic", "user-1", "MISSION-1");
		SLEUserLicense license = SLEUserLicenseManager.loadLicenseFile(path, "test.lic");
		assertEquals("user-1", license.getUser());
		assertEquals("MISSION-1", license.getMission());
		// Loading succeeds even though validation fails, so a licence can be read without being
		// accepted.
		assertFalse(SLEUserLicenseManager.validateLicense(license));
	}

	@Test
	void checkWithoutLicenceWarnsAndFactoriesStillWork(@TempDir Path dir) throws Exception {
		// check() runs once per JVM; re-arm it in case another test created a factory first.
		Field checked = LicenseChecker.class.getDeclaredField("licenseChecked");
		checked.setAccessible(true);
		((AtomicBoolean) checked.get(null)).set(false);
		String oldPath = System.getProperty(LicenseChecker.LICENSE_PATH_SYSTEM_PROPERTY);
		String oldHome = System.getProperty("user.home");
		PrintStream oldErr = System.err;
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// Both the licence path property and user.home point at the empty temp dir, so neither
		// place holds a licence.
		System.setProperty(LicenseChecker.LICENSE_PATH_SYSTEM_PROPERTY, dir.toString());
		System.setProperty("user.home", dir.toString());
		System.setErr(new PrintStream(err, true));
		// The properties and System.err are restored in finally even if check throws, so later
		// tests see the JVM as it was before.
		try {
			LicenseChecker.check();
		} finally {
			System.setErr(oldErr);
			System.setProperty("user.home", oldHome);
			if (oldPath == null) System.clearProperty(LicenseChecker.LICENSE_PATH_SYSTEM_PROPERTY);
			else System.setProperty(LicenseChecker.LICENSE_PATH_SYSTEM_PROPERTY, oldPath);
		}
		// The supplier prints the captured output if the assertion fails.
		assertTrue(err.toString().contains("NO VALID LICENSE"), err::toString);

		// These are created after the warning, which shows that a missing licence does not stop
		// the factories.
		ISP1SLEUserRafProxy proxy = new ISP1SLEUserProxyAkkaFactory().createRafProxy(new ISP1SLEUserProxyConfigMutable());
		assertNotNull(proxy);
		SLEUserRafInstance raf = new SLEUserServiceAkkaFactory().createRafServiceInstance(
				new SLEUserRafConfigMutable("sagr=1.spack=VST-PASS0001.rsl-fg=1.raf=onlt1"), proxy);
		assertSame(proxy, raf.getProxy());
		// shutdown returns a future; the test waits on it and checks that it succeeded, so the
		// instance is closed before the test ends.
		assertTrue(raf.shutdown().awaitUninterruptibly().isSuccess());
	}
}

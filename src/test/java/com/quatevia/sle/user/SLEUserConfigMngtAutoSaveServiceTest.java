/*
 * The auto-save service wraps a JAXB store and writes the configuration to a file after a change,
 * on its own schedule. The test adds a RAF service and polls by loading the file into a fresh
 * store until the service appears or five seconds pass.
 */
package com.quatevia.sle.user;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.quatevia.sle.user.service.SLEUserRafConfigMutable;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SLEUserConfigMngtAutoSaveServiceTest {

	@Test
	void savesTheConfigurationAfterAChange(@TempDir Path dir) throws InterruptedException {
		String file = dir.resolve("auto.xml").toString();
		// Only the wrapper gets the change; the file it writes is the only way the test sees the
		// save.
		SLEUserConfigMngtService store = new SLEUserConfigMngtAutoSaveService(new SLEUserConfigMngtServiceJaxb(), file);
		SLEUserRafConfigMutable raf = new SLEUserRafConfigMutable("sagr=1.spack=VST-PASS0001.rsl-fg=1.raf=onlt1");
		assertTrue(store.addService(raf).awaitUninterruptibly().isSuccess());

		// The save runs after the add's future completed; a half-written file fails to load, so retry.
		long deadline = System.nanoTime() + 5_000_000_000L;
		boolean saved = false;
		while (!saved && System.nanoTime() < deadline) {
			// A new store for each try, so a failed or partial load leaves nothing behind for the
			// next attempt.
			SLEUserConfigMngtServiceJaxb loaded = new SLEUserConfigMngtServiceJaxb();
			saved = loaded.loadConfig(file).awaitUninterruptibly().isSuccess()
					&& loaded.getServices().stream().anyMatch(s -> s.getId().equals(raf.getId()) && s.getSiid().equals(raf.getSiid()));
			if (!saved) Thread.sleep(50);
		}
		assertTrue(saved, "the added service did not reach " + file);
	}
}

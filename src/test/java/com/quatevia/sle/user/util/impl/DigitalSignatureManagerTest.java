/*
 * Signs a 3000-byte file with a fresh RSA key pair before each test. It then checks that
 * verification accepts the unchanged file and rejects one whose last byte differs.
 */
package com.quatevia.sle.user.util.impl;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DigitalSignatureManagerTest {

	@TempDir
	Path dir;
	Path file;
	/**
	 * The signature covers these bytes as first written; a later change to the array counts only
	 * once it is written to the file again.
	 */
	byte[] data = new byte[3000];
	KeyPair keys;
	byte[] signature;

	@BeforeEach
	void signFile() throws Exception {
		Arrays.fill(data, (byte) 'a');
		file = Files.write(dir.resolve("data.bin"), data);
		keys = DigitalSignatureManager.generateKeyPair(DigitalSignatureManager.RSA_ALGORITHM);
		signature = DigitalSignatureManager.signFile(file.toString(), keys.getPrivate());
	}

	@Test
	void verifiesTheSignedFile() throws Exception {
		assertTrue(DigitalSignatureManager.verifyFileSignature(file.toString(), keys.getPublic(), signature));
	}

	@Test
	void refusesAChangedFile() throws Exception {
		// Changed past the first 1 KB read, so every chunk must count.
		data[data.length - 1] = 'b';
		// The signature made in signFile still covers the all-'a' contents.
		Files.write(file, data);
		assertFalse(DigitalSignatureManager.verifyFileSignature(file.toString(), keys.getPublic(), signature));
	}
}

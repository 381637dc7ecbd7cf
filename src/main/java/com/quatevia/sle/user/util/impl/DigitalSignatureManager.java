/*
 * Creates RSA key pairs, stores and reloads them as raw encoded key files, and signs or verifies
 * whole files with SHA256withRSA. The public key is written as X.509 bytes and the private key as
 * PKCS#8 bytes, and the load methods rebuild keys from those same encodings, so a pair saved by
 * saveKeyPair can be read back by loadKeyPair with the same algorithm name. Loading looks on the
 * filesystem first and falls back to the classpath. Signing and verifying stream the file through
 * a Signature object, so the file is never held whole in memory.
 */
package com.quatevia.sle.user.util.impl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DigitalSignatureManager {

	public static final String RSA_ALGORITHM = "RSA";

	final static String PUBLIC_KEY_PATH = "target/keys/public.key";
	final static String PUBLIC_KEY_CLASSPATH = "target/keys/public.key";
	final static String PRIVATE_KEY_PATH = "target/keys/private.key";

	final static Logger logger = LoggerFactory.getLogger(DigitalSignatureManager.class);

	public static KeyPair generateKeyPair(String algorithm) throws NoSuchAlgorithmException {

		KeyPairGenerator keyGen = KeyPairGenerator.getInstance(algorithm);
		// Uses a 2048-bit modulus with a fresh SecureRandom, so each call yields a new, unrelated
		// pair.
		keyGen.initialize(2048, new SecureRandom());
		return keyGen.genKeyPair();
	}

	public static void saveKeyPair(String publicKeyFilename, String privateKeyFilename, KeyPair keyPair)
			throws IOException {
		PrivateKey privateKey = keyPair.getPrivate();
		PublicKey publicKey = keyPair.getPublic();

		// These checks run after the pair is read, so a null keyPair fails first with a
		// NullPointerException at getPrivate.
		if (publicKeyFilename == null) {
			throw new NullPointerException("Public Key filename is null.");
		}
		if (privateKeyFilename == null) {
			throw new NullPointerException("Private Key filename is null.");
		}

		File publicKeyFile = new File(publicKeyFilename);
		// The boolean result is ignored; if the directories cannot be made, the FileOutputStream
		// constructor below throws instead.
		FileUtils.createParentPath(publicKeyFile);

		// Store Public Key.
		X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKey.getEncoded());
		FileOutputStream fos = new FileOutputStream(publicKeyFilename);
		try {
			// The file holds the bare DER bytes with no text armour, and any existing file is
			// truncated and overwritten.
			fos.write(x509EncodedKeySpec.getEncoded());
		} finally {
			fos.close();
		}

		File privateKeyFile = new File(privateKeyFilename);
		FileUtils.createParentPath(privateKeyFile);

		// Store Private Key.
		PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKey.getEncoded());
		fos = new FileOutputStream(privateKeyFilename);
		try {
			fos.write(pkcs8EncodedKeySpec.getEncoded());
		} finally {
			fos.close();
		}
	}

	public static PublicKey loadPublicKey(String publicKeyFilename, String algorithm)
			throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		// When neither the filesystem nor the classpath has the file, this is null and is passed
		// on as is.
		byte[] encodedPublicKey = readEncodedKey(publicKeyFilename);

		// Generate Public Key.
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(encodedPublicKey);
		return keyFactory.generatePublic(publicKeySpec);
	}

	public static PrivateKey loadPrivateKey(String privateKeyFilename, String algorithm)
			throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		// Read Private Key.
		byte[] encodedPrivateKey = readEncodedKey(privateKeyFilename);

		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);
		PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(encodedPrivateKey);
		return keyFactory.generatePrivate(privateKeySpec);
	}

	public static KeyPair loadKeyPair(String publicKeyFilename, String privateKeyFilename, String algorithm)
			throws IOException, NoSuchAlgorithmException, InvalidKeySpecException {
		// The public key is loaded first, so a failure in either load throws before any KeyPair is
		// built.
		return new KeyPair(loadPublicKey(publicKeyFilename, algorithm),
				loadPrivateKey(privateKeyFilename, algorithm));
	}

	private static byte[] readEncodedKey(String filename) throws IOException {
		InputStream is = null;

		File keyFile = new File(filename);
		// A regular file on disk wins over a classpath resource of the same name; a directory at
		// that path falls through to the classpath lookup.
		if (keyFile.exists() && keyFile.isFile()) {
			is = new FileInputStream(keyFile);
			logger.trace("Key {} found on filesystem.", filename);
		} else {
			is = DigitalSignatureManager.class.getClassLoader().getResourceAsStream(filename);
		}
		if (is == null) {
			logger.debug("Could not find Key {}.", filename);
			// A missing key yields null rather than an exception, and callers receive it
			// unchanged.
			return null;
		}
		logger.trace("Key {} found on classpath.", filename);

		byte[] encodedKey;
		try {
			encodedKey = inputStreamToByteArray(is);
		} finally {
			// Closed in finally so a read error does not leave the file or resource open.
			is.close();
		}
		return encodedKey;
	}

	private static byte[] inputStreamToByteArray(InputStream is) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		int nRead;
		// Reads in 16 KB chunks until the stream reports -1, growing the output buffer as needed.
		byte[] data = new byte[16384];

		while ((nRead = is.read(data, 0, data.length)) != -1) {
			buffer.write(data, 0, nRead);
		}

		buffer.flush();

		return buffer.toByteArray();
	}

	public static byte[] signFile(String filename, PrivateKey privateKey) throws NoSuchAlgorithmException,
			NoSuchProviderException, InvalidKeyException, SignatureException, IOException {
		// The algorithm is fixed here, so the key must be an RSA private key whatever algorithm
		// was used to load it.
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initSign(privateKey);

		byte[] buffer = new byte[1024];

		File input = new File(filename);
		InputStream in = new FileInputStream(input);
		int n = 0;

		try {
			// A read of 0 bytes only adds nothing; the loop ends at -1 at end of file.
			while ((n = in.read(buffer)) >= 0) {
				signature.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}

		// For a 2048-bit key the result is 256 bytes, the modulus length in bytes.
		return signature.sign();
	}

	public static boolean verifyFileSignature(String filename, PublicKey publicKey, byte[] sign)
			throws NoSuchAlgorithmException, NoSuchProviderException, InvalidKeyException, SignatureException,
			IOException {
		Signature signature = Signature.getInstance("SHA256withRSA");
		signature.initVerify(publicKey);

		byte[] buffer = new byte[1024];

		File input = new File(filename);
		InputStream in = new FileInputStream(input);
		int n = 0;

		try {
			while ((n = in.read(buffer)) >= 0) {
				signature.update(buffer, 0, n);
			}
		} finally {
			in.close();
		}

		// Returns false for a signature that does not match the file's bytes; a signature of the
		// wrong form can raise SignatureException instead.
		return signature.verify(sign);
	}
}

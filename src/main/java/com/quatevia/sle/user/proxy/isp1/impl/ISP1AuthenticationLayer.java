package com.quatevia.sle.user.proxy.isp1.impl;

import com.quatevia.sle.user.proxy.isp1.AuthenticationHashFunction;
import com.quatevia.sle.user.proxy.isp1.AuthenticationMode;
import com.quatevia.sle.user.service.data.Sdu;
import com.quatevia.sle.user.service.data.SduSleBindRequest;
import com.quatevia.sle.user.service.data.SduSleBindResponse;
import com.quatevia.sle.user.util.beans.PropertyChangeNotifier;
import com.quatevia.sle.user.util.beans.WeakPropertyChangeSupport;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Random;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1StreamParser;
import org.bouncycastle.asn1.DERInteger;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.asn1.DERSequenceParser;
import org.bouncycastle.asn1.DERVisibleString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides Inter-Site Protocol 1 (ISP-1) Authentication functions.
 */
public class ISP1AuthenticationLayer implements PropertyChangeNotifier {

	protected final Logger log = LoggerFactory.getLogger(getClass());
	protected final WeakPropertyChangeSupport changeSupport = new WeakPropertyChangeSupport(this);

	public WeakPropertyChangeSupport getPropertyChangeSupport() {
		return changeSupport;
	}

	/** Bound property making use of {@link #getAuthMode()} property. */
	public final static String FIELD_AUTH_MODE = "authMode";

	/** Bound property making use of {@link #getAuthHash()} property. */
	public final static String FIELD_AUTH_HASH = "authHash";

	/** Bound property making use of {@link #getLocalName()} property. */
	public final static String FIELD_LOCAL_NAME = "localName";

	/** Bound property making use of {@link #getLocalPasswd ()} property. */
	public final static String FIELD_LOCAL_PASSWD = "localPasswd";

	/** Bound property making use of {@link #getPeerName()} property. */
	public final static String FIELD_PEER_NAME = "peerName";

	/** Bound property making use of {@link #getPeerPasswd ()} property. */
	public final static String FIELD_PEER_PASSWD = "peerPasswd";

	/** Bound property making use of {@link #getExpirationPeriod ()} property. */
	public final static String FIELD_EXPIRATION_PERIOD = "expirationPeriod";

	/* Configuration */
	/** Default value for authMode field */
	protected final static AuthenticationMode AUTH_MODE_DEFAULT = AuthenticationMode.NONE;

	/** Default value for authHash field */
	protected final static AuthenticationHashFunction AUTH_HASH_DEFAULT = AuthenticationHashFunction.SHA_1;

	/** Default value for localName field */
	protected final static String LOCAL_NAME_DEFAULT = null;

	/** Default value for localPasswd field */
	protected final static byte[] LOCAL_PASSWD_DEFAULT = null;

	/** Default value for peerName field */
	protected final static String PEER_NAME_DEFAULT = null;

	/** Default value for peerPasswd field */
	protected final static byte[] PEER_PASSWD_DEFAULT = null;

	/** Default value for expirationPeriod field */
	protected final static int EXPIRATION_PERIOD_DEFAULT = 0;

	/* Fields */
	/** Authentication mode. */
	protected AuthenticationMode authMode = AUTH_MODE_DEFAULT;

	/** Authentication Hash Function mode. */
	protected AuthenticationHashFunction authHash = AUTH_HASH_DEFAULT;

	/** Authentication local name. */
	protected String localName = LOCAL_NAME_DEFAULT;

	/** Authentication local password. */
	protected byte[] localPasswd = LOCAL_PASSWD_DEFAULT;

	/** Authentication peer name. */
	protected String peerName = PEER_NAME_DEFAULT;

	/** Authentication peer password. */
	protected byte[] peerPasswd = PEER_PASSWD_DEFAULT;

	/**
	 * Expiration period in milliseconds that is considered valid.
	 * <p>
	 * Default value is 0.
	 * 
	 */
	protected int expirationPeriod = EXPIRATION_PERIOD_DEFAULT;

	MessageDigest hashFunction;

	private Random rand;

	public ISP1AuthenticationLayer() {
		try {
			// If the default algorithm is missing, hashFunction stays null and genProtected
			// returns null, so every credential check and generation fails until setAuthHash
			// succeeds.
			hashFunction = MessageDigest.getInstance(AUTH_HASH_DEFAULT.getName());
		} catch (NoSuchAlgorithmException e) {
			log.error("Could not find Algorithm for {}. Exception: {}", AUTH_HASH_DEFAULT.getName(), e.getMessage());
		}
		// Source of the random number put into each generated credential.
		rand = new SecureRandom();

	}

	public AuthenticationHashFunction getAuthHash() {
		return authHash;
	}

	public void setAuthHash(AuthenticationHashFunction authHash) {
		// A null argument falls back to SHA-1; setting the current value again does nothing and
		// fires no event.
		AuthenticationHashFunction newAuthHash = authHash == null ? AUTH_HASH_DEFAULT : authHash;
		if (this.authHash != newAuthHash) {
			MessageDigest newHashFunction = null;
			try {
				newHashFunction = MessageDigest.getInstance(newAuthHash.getName());
			} catch (NoSuchAlgorithmException e) {
				log.error("Could not find Algorithm for {}. Exception: {}", newAuthHash.getName(), e.getMessage());
				// On lookup failure both the old digest and the old authHash are kept and no
				// change event is fired.
				return;
			}
			this.hashFunction = newHashFunction;
			// Java evaluates arguments left to right, so the old authHash is read before the
			// assignment and the event carries both old and new values.
			changeSupport.firePropertyChange(FIELD_AUTH_HASH, this.authHash, this.authHash = newAuthHash);
		}
	}

	public AuthenticationMode getAuthMode() {
		return authMode;
	}

	public void setAuthMode(AuthenticationMode authMode) {
		// A null mode falls back to NONE. The same old-then-assign idiom is used by the setters
		// below.
		changeSupport.firePropertyChange(FIELD_AUTH_MODE, this.authMode, this.authMode = authMode == null ? AUTH_MODE_DEFAULT : authMode);
	}

	public String getLocalName() {
		return localName;
	}

	public void setLocalName(String localName) {
		changeSupport.firePropertyChange(FIELD_LOCAL_NAME, this.localName, this.localName = localName);
	}

	public byte[] getLocalPasswd() {
		return localPasswd;
	}

	public void setLocalPasswd(byte[] localPasswd) {
		changeSupport.firePropertyChange(FIELD_LOCAL_PASSWD, this.localPasswd, this.localPasswd = localPasswd);
	}

	public String getPeerName() {
		return peerName;
	}

	public void setPeerName(String peerName) {
		changeSupport.firePropertyChange(FIELD_PEER_NAME, this.peerName, this.peerName = peerName);
	}

	public byte[] getPeerPasswd() {
		return peerPasswd;
	}

	public void setPeerPasswd(byte[] peerPasswd) {
		changeSupport.firePropertyChange(FIELD_PEER_PASSWD, this.peerPasswd, this.peerPasswd = peerPasswd);
	}

	public int getExpirationPeriod() {
		return expirationPeriod;
	}

	public void setExpirationPeriod(int expirationPeriod) {
		changeSupport.firePropertyChange(FIELD_EXPIRATION_PERIOD, this.expirationPeriod, this.expirationPeriod = expirationPeriod);
	}

	/** Implementation of Authentication Layer. */
	public boolean authenticateCredentials(Sdu sdu) {
		// Returns false for null input. NONE accepts everything. BIND checks only bind requests
		// and responses. Any other check needs both peer name and peer password.
		if (sdu == null) {
			log.warn("Authentication Layer: Cannot authenticate empty SLE-PDU indication");
			return false;
		} else if (authMode == AuthenticationMode.NONE) {
			return true;
		} else if (authMode == AuthenticationMode.BIND && !(sdu instanceof SduSleBindRequest) && !(sdu instanceof SduSleBindResponse)) {
			return true;
		} else if (peerName == null || peerPasswd == null) {
			log.warn("Authentication failure for {}: Not BINDED", sdu.getClass().getSimpleName());
			return false;
		} else {
			try {
				// Retrieve the credentials from the SLE-PDU type and see if it is not
				// NULL
				byte[] credentials = sdu.getCredentials();
				if (credentials == null) {
					log.warn("Required credentials missing for {}", sdu.getClass().getSimpleName());
					return false;
				}
				// The credentials should be in the following order:
				// a) time - the time that the authentication information was
				// created;
				// b) random number - a number that is chosen either randomly or
				// in a
				// pseudo-random fashion from the interval between 0 and
				// 2**31-1 inclusive;
				// c) authentication information - the authentication data specific
				// to
				// the authentication mechanism, represented as an octet string.

				// 0) get Sequence
				ASN1StreamParser stream = new ASN1StreamParser(credentials);
				// A malformed sequence throws ClassCastException or NoSuchElementException, which
				// the catch below turns into false.
				DERSequenceParser credParser = (DERSequenceParser) stream.readObject();
				DERSequence cred = (DERSequence) credParser.toASN1Primitive();
				Enumeration<?> credEnum = cred.getObjects();
				// 1) Get the time
				ASN1OctetString credTime = (ASN1OctetString) credEnum.nextElement();
				// 2) Get the random number
				DERInteger credRandom = (DERInteger) credEnum.nextElement();
				// 3) Get the hash
				ASN1OctetString credHash = (ASN1OctetString) credEnum.nextElement();

				// Parse the time
				CCSDSTime time = CCSDSTime.parse(credTime.getOctets());

				// Check the time validity
				long age = System.currentTimeMillis() - time.getMillisSystemEpoch();
				// Credentials older than expirationPeriod ms are rejected. With the default 0,
				// credentials created 5 ms ago give age 5 and fail.
				if (age > expirationPeriod) {
					log.warn("Stale authentication data ({} ms) for {}", age, sdu.getClass().getSimpleName());
					return false;
				}
				// Generate the expected hash
				int random = credRandom.getValue().intValue();
				// The hash is rebuilt from the received time and random number plus the configured
				// peer name and password, so both sides must share those.
				byte[] hash = genProtected(time, random, peerName, peerPasswd);
				if (hash == null) {
					log.error("Hash not available.");
					return false;
				}
				// Succeeds only when both length and content match the recomputed digest.
				boolean success = Arrays.equals(credHash.getOctets(), hash);
				if (success) {
					return true;
				} else {
					log.warn("Authentication failure for {}", sdu.getClass().getSimpleName());
					return false;
				}
			} catch (Exception e) {
				// Any parse or hashing error counts as failure and does not propagate.
				log.warn("{} while authenticating SLE-PDU {}, treating as failure", e, sdu);
				return false;
			}
		}
	}

	/**
	 * Returns the same Sdu with credentials attached, or with none in NONE mode or for non-bind
	 * PDUs in BIND mode. Returns null when the PDU must be rejected.
	 */
	public Sdu generateCredentials(Sdu sdu) {
		if (sdu == null) {
			log.warn("Authentication Layer: Cannot generate Credentials for a Null Sdu.");
			return null;
		} else {
			// Clears credentials first, so every Sdu returned without credentials carries none
			// from an earlier call.
			sdu.setCredentials(null);
			if (authMode == AuthenticationMode.NONE) {
				return sdu;
			} else if (authMode == AuthenticationMode.BIND && !(sdu instanceof SduSleBindResponse) && !(sdu instanceof SduSleBindRequest)) {
				return sdu;
			} else if (localName == null || localPasswd == null) {
				log.warn("rejecting SLE-PDU request {} because no auth info configured", sdu.getClass().getSimpleName());
				return null;
			} else {
				// Clearing the sign bit keeps the value in 0..2**31-1. For example -5 (0xFFFFFFFB)
				// becomes 2147483643.
				int randomValue = rand.nextInt() & 0x7fffffff;
				// One time instance is encoded both into the sequence and into the hash input, so
				// the receiver hashes exactly the bytes it parses.
				CCSDSTime currentTime = new CCSDSTime();
				// 1) Convert time to octet string
				DEROctetString time = new DEROctetString(currentTime.encode());
				// 2) Encode the pseudo-random number
				DERInteger random = new DERInteger(randomValue);
				// 3) Generate the credentials
				byte[] bytes = null;
				try {
					bytes = genProtected(currentTime, randomValue, localName, localPasswd);
					if(bytes==null) {
						log.error("Hash Function not available.");
						return null;
					}
				} catch (IOException e) {
					log.warn("rejecting SLE-PDU request {} because of IOException processing the bytes: {}", sdu.getClass().getSimpleName(), e.getMessage());
					return null;
				}
				DEROctetString hash = new DEROctetString(bytes);
				// Must keep the order time, random, hash, because authenticateCredentials reads
				// the elements in that order.
				DERSequence seq = new DERSequence(new ASN1Encodable[] { time, random, hash });
				byte[] credentials = null;
				try {
					credentials = seq.getEncoded("DER");
				} catch (IOException e) {
					log.warn("rejecting SLE-PDU request {} because of IOException processing the credentials: {}", sdu.getClass().getSimpleName(), e.getMessage());
					return null;
				}
				// 4) Set the local Credentials
				sdu.setCredentials(credentials);
				return sdu;
			}
		}
	}

	/**
	 * Digest over the DER sequence (time, random, user, password). Returns null when no hash
	 * function is available. Callers ensure user and password are non-null.
	 */
	private byte[] genProtected(CCSDSTime time, int random, String user, byte[] password) throws IOException {
		// 1) Convert time to octet string
		DEROctetString encodedTime = new DEROctetString(time.encode());
		// 2) Encode the random number
		DERInteger encodedRandom = new DERInteger(random);
		// 3) Add the ID/Password to compute the hash function

		DERVisibleString encodedUser = new DERVisibleString(user);
		DEROctetString encodedPassword = new DEROctetString(password);
		DERSequence seq = new DERSequence(new ASN1Encodable[] { encodedTime, encodedRandom, encodedUser, encodedPassword });
		byte[] bytes = seq.getEncoded("DER");
		// 4) Generate the hash according to the specified method

		if (hashFunction == null) {
			return null;
		} else {
			// Discards any partial state left in the shared digest before hashing.
			hashFunction.reset();
			return hashFunction.digest(bytes);
		}
	}
}

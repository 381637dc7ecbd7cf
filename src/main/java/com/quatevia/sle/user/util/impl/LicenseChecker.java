/*
 * Decides once per JVM whether a valid license is present and reports the outcome on the log and
 * the console. check() tries up to four locations in a fixed order and stops at the first one that
 * yields a license. Each location goes through SLEUserLicenseManager, which both reads the license
 * and validates its key. If every location fails, a warning text is printed. licenseChecked is the
 * only state shared between calls.
 */
package com.quatevia.sle.user.util.impl;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseChecker {
	final static Logger logger = LoggerFactory.getLogger(LicenseChecker.class);
	
    /**
     * Guards check(). getAndSet flips it atomically, so among concurrent callers exactly one runs
     * the search. The others return at once, even if that search has not finished yet.
     */
    private static AtomicBoolean licenseChecked = new AtomicBoolean(false);

    public static final String LICENSE_FILENAME = "sleuser.lic";
    protected static final String MISSING_LICENSE_MSG_FILE = "missingLicense.txt";
    protected static final String INVALID_LICENSE_MSG_FILE = "invalidLicense.txt";
    protected static final String LICENSE_PATH_SYSTEM_PROPERTY = "quatevia.sleuser.license.path";
    protected static final String DEFAULT_LICENSE_PATH=".quatevia.licenses";

    public static void check() {
        if(licenseChecked.getAndSet(true)) { // Only the first call performs the check.
            return;
        }
        // Try to load the file from the File System
        String licensePath = System.getProperty(LICENSE_PATH_SYSTEM_PROPERTY);
        // Search order: the folder named by the system property, then .quatevia.licenses under the
        // home folder, then the working directory, then the classpath root.
        if (licensePath != null) {
            logger.trace("Searching License on {} as defined by system property.", licensePath);
            SLEUserLicense license = loadLicense(licensePath, LICENSE_FILENAME);
            if(license != null) {
                printLicenseInfo(license);
                return;
            }
        }
        else {
            logger.trace("System Property {} not set. Skipping Search.", LICENSE_PATH_SYSTEM_PROPERTY);
        }

        // Try to load from the home folder of the process
        String homedir = System.getProperty("user.home");
        if (homedir != null) {
            logger.trace("Searching License on the home directory.");
            // The folder is built as the home directory plus the separator plus the default folder
            // name, for example /home/x/.quatevia.licenses, and the license file is looked up
            // inside it.
            SLEUserLicense license = loadLicense(homedir + File.separator + DEFAULT_LICENSE_PATH, LICENSE_FILENAME);
            if(license != null) {
                printLicenseInfo(license);
                return;
            }
        }
        else {
            logger.trace("User Home Property not set. Skipping Search.");
        }

        // Try to load the file from the current directory.
        logger.trace("Searching License on the application root.");
        // With a null path the manager uses the bare filename, so it resolves against the process
        // working directory.
        SLEUserLicense license = loadLicense(null, LICENSE_FILENAME);
        if(license != null) {
            printLicenseInfo(license);
            return;
        }
        
        // Try to load the file from the class path.
        logger.trace("Searching License on the classpath.");
        // The class loader's getResourceAsStream takes a name with no leading slash, so this finds
        // the file at the classpath root rather than next to this package.
        InputStream is = SLEUserLicenseManager.class.getClassLoader().getResourceAsStream(LICENSE_FILENAME);
        if(is != null) {
            license = loadLicense(is);
            if(license != null) {
            	printLicenseInfo(license);
                return;
            }
        }
        
        // Reached when nothing was found, and also when a file was found but failed to load or
        // validate. Both cases print the missing-license text.
        printLicenseWarning(MISSING_LICENSE_MSG_FILE);
    }

    /**
     * Returns null in three cases: the file does not exist, reading or deserializing it throws, or
     * its key does not match. A null result tells check() to move on to the next location.
     */
    private static SLEUserLicense loadLicense(String licensePath, String licenseFilename) {
        SLEUserLicense license = null;
        try {
            license = SLEUserLicenseManager.loadLicenseFile(licensePath, licenseFilename);
        } catch (ClassNotFoundException | IOException e) {
            logger.warn("Invalid license file. {}", e);
            return null;
        }
        if(license != null) {
            if(!SLEUserLicenseManager.validateLicense(license)) {
                logger.warn("Failed to validate license file.");
                return null;
            }
        }
        return license;
    }

    /**
     * Same contract as the path variant, but reads from an already opened classpath stream.
     */
    private static SLEUserLicense loadLicense(InputStream is) {
        SLEUserLicense license = null;
        try {
            license = SLEUserLicenseManager.loadLicenseFile(is);
        } catch (ClassNotFoundException | IOException e) {
            logger.warn("Invalid license file. {}", e);
            return null;
        }
        if(license != null) {
            if(!SLEUserLicenseManager.validateLicense(license)) {
                logger.warn("Failed to validate license file.");
                return null;
            }
        }
        return license;
    }    

    private static void printLicenseWarning(String filename) {
    	try {
        	// Class.getResourceAsStream with a relative name resolves against this class's
        	// package, so the message files are expected beside LicenseChecker.
        	InputStream is = LicenseChecker.class.getResourceAsStream(filename);
        	if(is == null) {
        	    logger.debug("Failed to load license warning");
        	    logger.warn("SLE USER IS COMMERCIAL SOFTWARE. NO VALID LICENSE HAS BEEN FOUND.");
        	    return;
        	}
    		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
    		String line;
    		// Each line of the message goes to both the logger and stderr, so it is visible even
    		// without logging configured.
    		while((line = bufferedReader.readLine()) != null) {
    		    logger.warn(line);
    		    System.err.println(line);
    		}
    		// Returning here skips the fixed fallback text below. That text is reached only when
    		// reading the message file throws an IOException.
    		return;
    	} catch (IOException e) {
    		logger.debug("Failed to load license warning with exception: ", e);
    	}
    	logger.warn("SLE USER IS COMMERCIAL SOFTWARE. NO VALID LICENSE HAS BEEN FOUND.");
    }
    
    private static void printLicenseInfo(SLEUserLicense license) {
	    // Success is reported at info level and on stdout, unlike the warning path, which uses
	    // stderr.
	    logger.info("SLE USER LICENSED FOR MISSION: " + license.getMission());
	    System.out.println("SLE USER LICENSED FOR MISSION: " + license.getMission());
    }    

}

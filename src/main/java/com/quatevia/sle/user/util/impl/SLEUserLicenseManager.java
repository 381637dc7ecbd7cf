package com.quatevia.sle.user.util.impl;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Base64;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class offers the necessary functions to save and load a license file from the file system.
 */
public class SLEUserLicenseManager {
    static final Logger logger = LoggerFactory.getLogger(SLEUserLicenseManager.class);

    /**
     * Loads a license file from the current working directory with the indicated <code>filename</code>.
     * 
     * @param filename
     *            The name of the license file.
     * @return The founded licence instance.
     * @throws IOException
     *             Error reading the license file.
     * @throws ClassNotFoundException
     *             Invalid license file format.
     */
    public static SLEUserLicense loadLicenseFile(String filename)
            throws IOException, ClassNotFoundException {
        return loadLicenseFile(null, filename);
    }

    /**
     * Loads a license file from <code>path</code> with the indicated <code>filename</code>.
     * 
     * @param path
     *            Path to the license file. (Optional)
     * @param filename
     *            The name of the license file.
     * @return The founded licence instance or null, if not found
     * @throws IOException
     *             Error reading the license file.
     * @throws ClassNotFoundException
     *             Invalid license file format.
     */
    public static SLEUserLicense loadLicenseFile(String path, String filename)
            throws IOException, ClassNotFoundException {
        // A null filename yields null rather than an exception.
        if(filename == null) {
            return null;
        }

        String licenseFilename;
        // An empty path is treated like null, so the name resolves against the working directory.
        if(path != null && !path.isEmpty()) {
            licenseFilename = path + File.separator + filename;
        }
        else {
            licenseFilename = filename;
        }
        InputStream is = null;
        File licenseFile = new File(licenseFilename);
        // A missing file or a directory yields null; only read and format errors throw.
        if(licenseFile.exists() && licenseFile.isFile()) {
            is = new FileInputStream(licenseFile);
        }
        if(is == null) {
            return null;
        }
        return loadLicenseFile(is);
    }
    
    /**
     * Expects the Base64 text of one serialized SLEUserLicense. Malformed Base64 surfaces as
     * IllegalArgumentException from the decoder.
     */
    public static SLEUserLicense loadLicenseFile(InputStream is)
        throws IOException, ClassNotFoundException {
    	
        SLEUserLicense license = null;
        ObjectInputStream ois = null;
        try {           
            byte[] encodedLicense = FileUtils.inputStreamToByteArray(is);
            byte[] decodedLicense = Base64.getDecoder().decode(encodedLicense);        
            ByteArrayInputStream bais = new ByteArrayInputStream(decodedLicense);
            ois = new ObjectInputStream(bais) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // Only SLEUserLicense, its superclasses and top-level java.lang types may be
                    // resolved; any other class aborts the read.
                    if(!isLicenseClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in license file");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    // Proxy descriptors are always rejected.
                    throw new InvalidClassException("Unexpected proxy class in license file");
                }
            };
            license = (SLEUserLicense) ois.readObject();
        } 
        finally {
            try {
                // The caller's stream is always closed here, even on failure; errors while closing
                // are ignored.
                is.close();
                if(ois != null) {
                    ois.close();
                }
            } catch (IOException e) {}
        }

        return license;
    }

    /**
     * Example: java.lang.String passes, while java.lang.reflect.Method fails because another dot
     * follows the java.lang. prefix.
     */
    private static boolean isLicenseClass(String name) {
        for(Class<?> c = SLEUserLicense.class; c != null; c = c.getSuperclass()) {
            if(c.getName().equals(name)) {
                return true;
            }
        }
        String langPackage = "java.lang.";
        return name.startsWith(langPackage) && name.indexOf('.', langPackage.length()) < 0;
    }

    /**
     * Validate the given <code>license</code>.
     * 
     * @param license
     * @return True if the given <code>license</code> is valid.
     */
    public static boolean validateLicense(SLEUserLicense license) {
        return checkLicenseKey(license);
    }

    private static boolean checkLicenseKey(SLEUserLicense license) {
        // The key input is user and mission joined with no separator, so user "ab" with mission
        // "c" expects the same key as user "a" with mission "bc".
        String expectedKey = SerialKeyProvider.generateKey(license.getUser() + license.getMission());
        return expectedKey.equals(license.getLicenseKey());
    }

    /**
     * Save/generate a license file for the given arguments. The license file will be saved with the name
     * <code>filename</code> on the path <code>licensePath</code>.
     * 
     * @param licensePath
     *            The path where the file generated must be save. It cannot be a file.
     * @param filename
     *            The name of the license file. (Cannot be null)
     * @param user
     *            The user that the license must contains.
     * @param mission
     *            The mission that the license must contains.
     * @throws IOException
     *             If it cannot save the file.
     */
    public static void generateLicenseFile(String licensePath, String filename, String user, String mission)
            throws IOException {

        // Uses the same user + mission derivation as checkLicenseKey, so a generated file passes
        // validation.
        SLEUserLicense lic = new SLEUserLicense(user, mission,
                SerialKeyProvider.generateKey(user + mission));
        File licenseFile = null;

        if(licensePath != null) {
            File path = new File(licensePath);
            // An existing non-folder at the path is an error; missing folders are created.
            if(path.exists() && !path.isDirectory()) {
                throw new IOException("The path " + licensePath + " exits and it does not corresponse to a folder.");
            }
            else if(!path.exists()) {
                // Path doesn't exists. Let's create all the necessary folders.
                if(!path.mkdirs()) {
                    throw new IOException("Could not create all the folders corresponding to the path " + licensePath);
                }
            }

            licenseFile = new File(path, filename);
        }
        else {
            licenseFile = new File(filename);
        }
        FileOutputStream fos = new FileOutputStream(licenseFile);
        ObjectOutputStream oos = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(baos);
            oos.writeObject(lic);
            oos.flush();
            // The serialized license is stored Base64 encoded.
            byte[] encodedLicense = Base64.getEncoder().encode(baos.toByteArray());
            fos.write(encodedLicense);
            fos.flush();
            fos.close();
        } finally {
            try {
                if(oos != null) {
                    oos.close();
                }
                fos.close();
            } catch (IOException e) {}
        }
    }
}

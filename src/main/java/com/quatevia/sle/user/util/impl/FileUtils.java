/*
 * Static file helpers: reading a stream into bytes, creating folders and files with their parents,
 * touching, deleting, copying through channels, listing a folder with a filter, comparing file
 * arrays and batching writes into a channel through a buffer. Text paths that
 * StringUtils.hasContent refuses are rejected before any filesystem call.
 */
package com.quatevia.sle.user.util.impl;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class FileUtils {

	public static byte[] inputStreamToByteArray(InputStream is) throws IOException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		int nRead;
		byte[] data = new byte[16384];

		while ((nRead = is.read(data, 0, data.length)) != -1) {
			buffer.write(data, 0, nRead);
		}

		buffer.flush();

		return buffer.toByteArray();
	}

	/**
	 * Returns true when there is no parent or it already exists; otherwise returns the mkdirs
	 * result, e.g. for a/b/c.txt with a missing both a and a/b are made.
	 */
	public static boolean createParentPath(File f) {
		if (f.getParentFile() != null)
			if (!f.getParentFile().exists()) {
				return f.getParentFile().mkdirs();
			}
		return true;
	}

	public static Path createFolder(String dir) throws IOException {
		if (!StringUtils.hasContent(dir)) {
			throw new IOException("Invalid empty or null filename.");
		}
		Path path = Paths.get(dir);
		// Succeeds without change if the folder already exists, and throws if the path exists as a
		// file.
		return Files.createDirectories(path);
	}

	public static Path createFile(String file) throws IOException {
		return createFile(file, true);
	}

	public static Path createFile(String file, boolean createParentPath) throws IOException {
		if (!StringUtils.hasContent(file)) {
			throw new IOException("Invalid empty or null filename.");
		}
		Path path = Paths.get(file);
		return createFile(path, createParentPath);
	}

	/**
	 * An existing regular file is returned untouched and an existing directory is rejected; with
	 * createParentPath false, a missing parent makes Files.createFile throw.
	 */
	public static Path createFile(Path path, boolean createParentPath) throws IOException {
		if (Files.exists(path)) {
			if (Files.isDirectory(path)) {
				throw new IOException("Path already exits and it is a directory");
			}
			return path;
		} else {
			if (createParentPath && path.getParent() != null) {
				Files.createDirectories(path.getParent());
			}
			return Files.createFile(path);
		}
	}

	public static boolean touchFile(String filename) throws IOException {
		if (!StringUtils.hasContent(filename)) {
			throw new IOException("Invalid empty or null filename.");
		}
		File file = new File(filename);
		return touchFile(file);
	}

	/**
	 * Returns true only when it creates the file; an existing file gives false and keeps its
	 * timestamp, e.g. touchFile("logs/a.txt") is true once, then false.
	 */
	public static boolean touchFile(File file) throws IOException {
		if (file == null) {
			throw new IOException("Invalid empty or null filename.");
		}
		if (!file.exists()) {
			if (file.getParentFile() != null) {
				Files.createDirectories(file.getParentFile().toPath());
			}
			return file.createNewFile();
		}
		return false;
	}

	public static boolean deleteIfExits(String pathname) throws IOException {
		if (!StringUtils.hasContent(pathname)) {
			return false;
		}
		Path path = Paths.get(pathname);
		return Files.deleteIfExists(path);
	}

	/**
	 * Any IOException, such as a non-empty directory, is reported as false instead of thrown.
	 */
	public static boolean deleteIfExitsSilent(String pathname) {
		if (!StringUtils.hasContent(pathname)) {
			return false;
		}
		Path path = Paths.get(pathname);
		try {
			return Files.deleteIfExists(path);
		} catch (IOException e) {
			return false;
		}
	}
	
	
	/**
	 * A missing destination is created; an existing one is truncated by the output stream before
	 * the copy.
	 */
	public static void copyFile(File sourceFile, File destFile) throws IOException {
		if (!destFile.exists()) {
			destFile.createNewFile();
		}

		FileChannel source = null;
		FileChannel destination = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {
			fis = new FileInputStream(sourceFile);
			source = fis.getChannel();

			fos = new FileOutputStream(destFile);
			destination = fos.getChannel();

			destination.transferFrom(source, 0, source.size());
		} finally {
			if (source != null) {
				source.close();
			}
			if (fis != null) {
				fis.close();
			}
			if (destination != null) {
				destination.close();
			}
			if (fos != null) {
				fos.close();
			}
		}
	}

	
	/**
	 * A null folder lists the working directory and a null filter lists every entry; the result is
	 * null when the folder is not a readable directory.
	 */
	public static File[] searchFilenames(String folder, FilenameFilter ff) {
		File dir;
		if (folder == null) {
			dir = new File(".");
		} else {
			dir = new File(folder);
		}
		if (ff == null) {
			return dir.listFiles();
		} else {
			return dir.listFiles(ff);
		}
	}

	/**
	 * A null listing becomes an empty list; entries are sorted by File.compareTo, which compares
	 * path names.
	 */
	public static List<File> searchFilenamesList(String folder, FilenameFilter ff) {
		File[] pbFiles = searchFilenames(folder, ff);
		List<File> files = new ArrayList<>();
		if (pbFiles != null) {
			files.addAll(Arrays.asList(pbFiles));
			Collections.sort(files);
		}
		return files;
	}
	
	public static File[] searchFiles(String folder, FileFilter ff) {
		File dir;
		if (folder == null) {
			dir = new File(".");
		} else {
			dir = new File(folder);
		}
		if (ff == null) {
			return dir.listFiles();
		} else {
			return dir.listFiles(ff);
		}
	}
	
	
	
	/**
	 * Compares the arrays as multisets, ignoring order but counting repeats: [a,b,a] matches
	 * [a,a,b], while [a,b] does not match [a,a].
	 */
	public static boolean compareFileList(File[] fileList1, File[] fileList2) {
		if(fileList1 == null && fileList2 == null) {
			return true;
		}
		if(fileList1 == null || fileList2 == null) {
			return false;
		}
		if (fileList1.length != fileList2.length) {
			return false;
		}
		ArrayList<File> list = new ArrayList<>(Arrays.asList(fileList2));
		for (int i = 0; i < fileList1.length; i++) {
			if (!list.remove(fileList1[i])) {
				return false;
			}
		}
		return list.isEmpty();
	}
	
	
	
	/**
	 * Gathers bytes in writeBuffer, which must be in write mode, and writes to the channel only
	 * when it fills. E.g. limit 8, position 5, 10 bytes: 3 fill it, 8 go out, and the other 7 stay
	 * buffered, so the caller must flush what remains after the last call.
	 */
	public static void writeBytes( FileChannel channel, ByteBuffer writeBuffer, byte[] src, int srcOffset, int srcLength) throws IOException {
        if(writeBuffer.position()+srcLength == writeBuffer.limit()) {
        	writeBuffer.put(src, srcOffset, srcLength);
        	writeBuffer.flip();
        	channel.write(writeBuffer);
        	// Repeats because one channel write may take only part of the buffer.
        	while(writeBuffer.hasRemaining()){
        		channel.write(writeBuffer);
        	}
        	writeBuffer.clear();
        } else if (writeBuffer.position()+srcLength > writeBuffer.limit()) {
        	// Fill the buffer up, flush it, then write the remainder recursively
        	int bytesToWrite = writeBuffer.limit() - writeBuffer.position();
        	writeBuffer.put(src, srcOffset, bytesToWrite);
        	writeBuffer.flip();
        	channel.write(writeBuffer);
        	while(writeBuffer.hasRemaining()){
        		channel.write(writeBuffer);
        	}
        	writeBuffer.clear();
        	writeBytes(channel, writeBuffer, src, srcOffset+bytesToWrite, srcLength-bytesToWrite);
        } else {
        	writeBuffer.put(src, srcOffset, srcLength);
        }
	}
	
	/**
	 * Deletes only the direct children, ignoring each result; subfolders that are not empty stay,
	 * and a missing folder is skipped.
	 */
	public static void clearFolder(String strFolder){
		File fLogDir=new File(strFolder);
		File fLogs[]=fLogDir.listFiles();
		if (fLogs == null) {
			return;
		}
		File f1;
		for(int i=0;i<fLogs.length;i++){
			f1=new File(fLogs[i].getAbsolutePath());
			f1.delete();
		}
	}
}

/*
 * Classifies a backup file and extracts its descriptive data into a BackupInfo.
 * getBackupInfoFromFile first checks that the file exists. getBackupTypeFromFile then tries the
 * package header and metadata route and, failing that, a gzip+tar open; the type it returns sends
 * the file to one of two parsers. Each parser starts its result at INTERNAL_ERROR and sets OK only
 * after every step succeeds, so an early return keeps a failure status along with whatever fields
 * were already filled. Both parsers hash the whole file through a separate stream, and every
 * stream is closed through helpers that log instead of throwing.
 */
package com.rallavex.proximo.usb.utils;

import com.rallavex.proximo.usb.utils.BackupInfo.BackupType;
import com.rallavex.rpp.uf.PackageHeader;
import com.rallavex.rpp.uf.PackageMetadata;
import com.rallavex.rpp.uf.PackageUtils;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.tools.tar.TarEntry;
import org.apache.tools.tar.TarInputStream;

public class BackupInfoParser {

	private static final String MASTER_META_FILE_NAME = "META/Master";
	
	/**
	 * matches() is used, so with DOTALL the leading .* spans lines and, being greedy, the group
	 * takes the value after the last "Date:" or "Version:" in the text. The value must be followed
	 * by whitespace: "Version: 1.2\n" yields "1.2", but text that ends right after "1.2" does not
	 * match.
	 */
	private static Pattern META_DATE_PATTERN = Pattern.compile(".*Date:\\s+([^\\s]+)\\s+.*",Pattern.DOTALL);
	private static Pattern META_VERSION_PATTERN = Pattern.compile(".*Version:\\s+([^\\s]+)\\s+.*",Pattern.DOTALL);
	
	public static BackupInfo getBackupInfoFromFile(File backupFile) {

		// A null file yields a result with no name, unlike the missing-file case below.
		if (null == backupFile) {
			return new BackupInfo(BackupInfo.BackupStatusCode.FILE_READ_ERROR);
		}

		if (!backupFile.exists()) {
			Logger.log("File [" + backupFile + "] doesn't exist");
			return new BackupInfo(BackupInfo.BackupStatusCode.FILE_READ_ERROR, backupFile.getName());
		}
		
		
		// Type detection opens the file on its own, and the chosen parser reopens it, so the file
		// is read more than once.
		BackupType backupType = getBackupTypeFromFile(backupFile);
		
		if (backupType == BackupType.UNKNOWN) {
			Logger.log("File [" + backupFile + "] is not a recognized backup file");
			return new BackupInfo(BackupInfo.BackupStatusCode.NOT_A_BACKUP, backupFile.getName());
		}
		
		// UNKNOWN has already returned above, so only LEGACY and RPPUF are expected here; the
		// default branch covers any other value.
		switch(backupType) {
		case LEGACY:
			return parseLegacyBackupFile(backupFile);
	        default:
	            Logger.log("We should never get here!");
	            return new BackupInfo(BackupInfo.BackupStatusCode.INTERNAL_ERROR, backupFile.getName());
	        case RPPUF:
	            return parseRPPUFBackupFile(backupFile);
		}
	}
	
	private static BackupInfo parseRPPUFBackupFile(File backupFile) {
	    // The status stays INTERNAL_ERROR unless every step below completes, and any early return
	    // keeps the fields set so far.
	    BackupInfo bkinfo = new BackupInfo(BackupInfo.BackupStatusCode.INTERNAL_ERROR);
	    bkinfo.setType(BackupType.RPPUF);
	    bkinfo.setName(backupFile.getName());
	    bkinfo.setSize(backupFile.length());
	    FileInputStream in = null;
	    FileInputStream hashInStream = null;
	    try {
	        in = new FileInputStream(backupFile);
	        PackageHeader header = PackageUtils.getHeaderFromPackage(in);
	        // The header is read first because its metadata length tells how many metadata bytes
	        // follow on the same stream.
	        PackageMetadata metadata = PackageUtils.getMetadataFromPackage(in, header.getMetadataLength(), false);
	        bkinfo.setVersion(metadata.getMetadataValue("version"));
	        String digestAlgo = "SHA-256";
	        // A second stream is needed because in has already consumed the header and metadata,
	        // while the hash must cover the file from its first byte.
	        hashInStream = new FileInputStream(backupFile);
	        MessageDigest digest;
			
	        try
			{
				digest = MessageDigest.getInstance(digestAlgo);
			}
			catch (NoSuchAlgorithmException e)
			{
				Logger.log("couldn't setup digest with algo[" + digestAlgo + "]", e);
				return bkinfo;
			}

			byte b[] = new byte[1024];
			int len;
			try
			{
				while ((len = hashInStream.read(b)) > 0)
					digest.update(b, 0, len);
			}
			catch (IOException ex)
			{
				Logger.log("could not read file for digest", ex);
				return bkinfo;
			}

			byte[] sigBuf = digest.digest();
			// Signum 1 keeps the digest positive, and %064x zero-pads it, so a digest with leading
			// zero bytes still gives 64 hex digits, the width of a 32-byte SHA-256 value.
			BigInteger bi = new BigInteger(1, sigBuf);
			String sha256 = String.format("%064x", bi);
			bkinfo.setHash(sha256 + " (" + digestAlgo + ")");
			String creationDate = metadata.getMetadataValue("date");
			// A missing date becomes an empty string rather than null.
			bkinfo.setCreationDate(creationDate != null ? creationDate : "");
	        bkinfo.setStatusCode(BackupInfo.BackupStatusCode.OK);
	        return bkinfo;
	    }catch (Throwable e) {
	        Logger.log(e);
	        return bkinfo;
	    } finally {
	        close(in);
	        close(hashInStream);
	    }	
	}
	
	private static BackupInfo parseLegacyBackupFile(File backupFile) {
		
		// Unlike the RPPUF path, failures here set their own status: FILE_READ_ERROR when the file
		// can't be opened, NOT_A_BACKUP when it is not gzip/tar or lacks the meta file or its date
		// or version fields.
		BackupInfo bkinfo = new BackupInfo(BackupInfo.BackupStatusCode.INTERNAL_ERROR);
		bkinfo.setType(BackupType.LEGACY);
		bkinfo.setName(backupFile.getName());
		bkinfo.setSize(backupFile.length());
		
		TarEntry masterMetaFile = null;
		InputStream hashInStream = null;
		ByteArrayOutputStream uncompressedMasterMetaOutStream = null;

		try {
			try {
				hashInStream = new FileInputStream(backupFile);
			} catch (FileNotFoundException fnfex) {
				Logger.log("could not open file[" + backupFile + "] to compute SHA1", fnfex);
				bkinfo.setStatusCode(BackupInfo.BackupStatusCode.FILE_READ_ERROR);
				return bkinfo;
			}

			String digestAlgo = "SHA-1";
			MessageDigest digest;
			try {
				digest = MessageDigest.getInstance(digestAlgo);
			} catch (NoSuchAlgorithmException nsaex) {
				Logger.log("couldn't setup digest with algo[" + digestAlgo + "]", nsaex);
				bkinfo.setStatusCode(BackupInfo.BackupStatusCode.INTERNAL_ERROR);
				return bkinfo;
			}

			byte b[] = new byte[1024];
			int len;
			try {
				while ((len = hashInStream.read(b)) > 0)
					digest.update(b, 0, len);
			} catch (IOException ex) {
				Logger.log("could not read file for digest", ex);
				bkinfo.setStatusCode(BackupInfo.BackupStatusCode.INTERNAL_ERROR);
				return bkinfo;
			}

			byte[] sigBuf = digest.digest();
			BigInteger bi = new BigInteger(1, sigBuf);
			// %040x pads to 40 hex digits, the width of a 20-byte SHA-1 digest.
			String sha1 = String.format("%040x", bi);
			bkinfo.setHash(sha1 + " (" + digestAlgo + ")");

			// we should have one large byte array to hold master meta data
			uncompressedMasterMetaOutStream = new ByteArrayOutputStream();
			TarInputStream in = null;
			GZIPInputStream gzipInputStream = null;
			FileInputStream fileInputStream = null;
			try {

				fileInputStream = new FileInputStream(backupFile);
				gzipInputStream = new GZIPInputStream(fileInputStream);
				in = new TarInputStream(gzipInputStream);
				
				TarEntry tarEntry = null;
				List<TarEntry> entries = new ArrayList<TarEntry>();
				
				// Every entry is collected for the contents list, but only META/Master's data is
				// copied out, read from the tar stream while it is positioned on that entry.
				while (null != (tarEntry = in.getNextEntry())) {
					entries.add(tarEntry);
					String entryName = tarEntry.getName();
					if (entryName.compareTo(MASTER_META_FILE_NAME) == 0) {
						masterMetaFile = tarEntry;
						byte[] masterMetaFileBuffer = new byte[1024];
						try {
							int masterMetaReadLen = 0;
							// Reads until that entry's data is exhausted; if several entries carry
							// the name, their contents are appended to the same buffer.
							while ((masterMetaReadLen = in.read(masterMetaFileBuffer, 0, 
									masterMetaFileBuffer.length)) > 0) {
								uncompressedMasterMetaOutStream.write(masterMetaFileBuffer, 0, masterMetaReadLen);
							}
							uncompressedMasterMetaOutStream.flush();
						} catch (IOException ioex) {
							Logger.log("could not uncompress master meta data file", ioex);
							bkinfo.setStatusCode(BackupInfo.BackupStatusCode.INTERNAL_ERROR);
							return bkinfo;
						}
					}
				}
				// The entries are stored only when the whole archive was walked without an
				// exception.
				bkinfo.setBackupEntries(entries);
			} catch (Exception ex) {
				// a file that cannot be read as tar/gzip is not a backup file
				Logger.log("file[" + backupFile + "] not in Tar/GZIP format");
				bkinfo.setStatusCode(BackupInfo.BackupStatusCode.NOT_A_BACKUP);
				return bkinfo;
			} finally {
				close(gzipInputStream);
				close(fileInputStream);
				close(in);
			}

			// An archive without META/Master counts as not a backup, even though it opened as
			// gzip/tar.
			if (null == masterMetaFile) {
				Logger.log("ERROR: could not find master META file");
				bkinfo.setStatusCode(BackupInfo.BackupStatusCode.NOT_A_BACKUP);
				return bkinfo;
			}
			// Decoded with the platform default charset.
			String masterMetaFileContents = new String(uncompressedMasterMetaOutStream.toByteArray());

			Matcher dateMatch = META_DATE_PATTERN.matcher(masterMetaFileContents);
			Matcher versionMatch = META_VERSION_PATTERN.matcher(masterMetaFileContents);

			// The date is checked before the version, so when only the version is missing the
			// creation date is already set on the returned NOT_A_BACKUP result.
			if (dateMatch.matches() && dateMatch.groupCount() >= 1) {
				bkinfo.setCreationDate(dateMatch.group(1));

				if (versionMatch.matches() && versionMatch.groupCount() >= 1) {
					bkinfo.setVersion(versionMatch.group(1));
				} else {
					Logger.log("ERROR: could not find version entry in master meta data[" + masterMetaFileContents + "] "
							+ "matches[" + dateMatch.matches() + "] grp cnt:" + dateMatch.groupCount());
					bkinfo.setStatusCode(BackupInfo.BackupStatusCode.NOT_A_BACKUP);
					return bkinfo;
				}
			} else {
				Logger.log("ERROR: could not find date entry in master meta data[" + masterMetaFileContents + "] "
						+ "matches[" + dateMatch.matches() + "] grp cnt:" + dateMatch.groupCount());
				bkinfo.setStatusCode(BackupInfo.BackupStatusCode.NOT_A_BACKUP);
				return bkinfo;
			}
			bkinfo.setStatusCode(BackupInfo.BackupStatusCode.OK);

		}  finally {
			close(uncompressedMasterMetaOutStream, "could not close down all the streams after geting backup info");
			close(hashInStream);
		}

		return bkinfo;	
	}

	/**
	 * RPPUF is tried first: reading the header and metadata without an exception settles the type.
	 * Otherwise the file counts as LEGACY if a GZIPInputStream can be built on it, which reads the
	 * gzip header. No tar entry is read here, so a gzip file that is not a tar still reaches
	 * parseLegacyBackupFile, whose own tar walk then decides.
	 */
	private static BackupType getBackupTypeFromFile(File backupFile) {
		
	    FileInputStream in = null;
	    try {
	       in = new FileInputStream(backupFile);
	        PackageHeader header = PackageUtils.getHeaderFromPackage(in);
	        PackageUtils.getMetadataFromPackage(in, header.getMetadataLength(), false);
	        return BackupType.RPPUF;
	    } catch (Throwable e) {
	        //Not an RPPUF file
	    } finally {
	        close(in);
	    }
		
		TarInputStream tarInputStream = null;
		GZIPInputStream gzipInputStream = null;
		FileInputStream fileInputStream = null;
		try {

			fileInputStream = new FileInputStream(backupFile);
			gzipInputStream = new GZIPInputStream(fileInputStream);
			tarInputStream = new TarInputStream(gzipInputStream);
			return BackupType.LEGACY;
		} catch (Throwable ex) {
			return BackupType.UNKNOWN;
		}
		finally {
	        close(tarInputStream);
	        close(gzipInputStream);
	        close(fileInputStream);
		}

	}
	
	/**
	 * Null is ignored and close failures are only logged, so finally blocks can close several
	 * streams in a row without one failure skipping the rest.
	 */
	private static void close(Closeable closeable, String message) {
		try {
		    if (null != closeable) {
		    	closeable.close();
		    }
		} catch (IOException iox) {
			Logger.log(message, iox);
		}
	}
	
	private static void close(Closeable closeable) {
		close(closeable, "Could not close Closeable");
	}
}

/*
 * Holds the result of inspecting one backup file: its detected type, name, creation date, version,
 * size, hash, a status code and the tar entries found inside. The package-private constructors set
 * only a status, optionally a name, and the type UNKNOWN. The same-package parser fills the other
 * fields through package-private setters, so code outside the package can only read them. toString
 * prints every field plus each entry name, for logging.
 */
package com.rallavex.proximo.usb.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.tools.tar.TarEntry;

public class BackupInfo {

	public static enum BackupStatusCode {
		OK,
		FILE_READ_ERROR,
		NOT_A_BACKUP,
		INTERNAL_ERROR
	}
	
	public static enum BackupType {
		UNKNOWN,
		LEGACY,
		RPPUF
	}
	
	private BackupType type;
	private String name;
	private String creationDate;
	private String version;
	/**
	 * -1 marks a size never set, which is what a result built from a constructor alone reports, as
	 * for a missing file.
	 */
	private long size = -1;
	private String hash;
	private BackupStatusCode statusCode;
	/**
	 * Starts as an empty list so toString can iterate even when no archive was read; only legacy
	 * parsing replaces it.
	 */
	private List<TarEntry> backupEntries = new ArrayList<TarEntry>();
	
	BackupInfo(BackupStatusCode statusCode) {
		this.statusCode = statusCode;
		this.type = BackupType.UNKNOWN;
	}
	
	BackupInfo(BackupStatusCode statusCode, String fileName) {
		this.name = fileName;
		this.statusCode = statusCode;
		this.type = BackupType.UNKNOWN;
	}

	public BackupType getType() {
		return type;
	}
	
	void setType(BackupType type) {
		this.type = type;
	}
	
	public String getName() {
		return name;
	}
	
	void setName(String name) {
		this.name = name;
	}

	public String getCreationDate() {
		return creationDate;
	}

	void setCreationDate(String date) {
		this.creationDate = date;
	}

	public String getVersion() {
		return version;
	}
	
	void setVersion(String version) {
		this.version = version;
	}
	
	public long getSize() {
		return size;
	}
	
	void setSize(long size) {
		this.size = size;
	}
	
	public String getHash() {
		return hash;
	}
	
	void setHash(String hash) {
		this.hash = hash;
	}
	
	public BackupStatusCode getStatusCode() {
		return statusCode;
	}
	
	void setStatusCode(BackupStatusCode statusCode) {
		this.statusCode = statusCode;
	}
	
	public List<TarEntry> getBackupEntries() {
		return backupEntries;
	}
	
	void setBackupEntries(List<TarEntry> entries) {
		this.backupEntries = entries;
	}
	
	@Override
	public String toString() {
		StringBuilder buf = new StringBuilder("BackupInfo:");
		buf.append(" name[");
		buf.append(name);
		buf.append("]");
		
		buf.append(" creationDate[");
		buf.append(creationDate);
		buf.append("]");

		buf.append(" version[");
		buf.append(version);
		buf.append("]");

		buf.append(" size[");
		buf.append(size);
		buf.append("]");
		
		buf.append(" hash[");
		buf.append(hash);
		buf.append("]");
		
		buf.append(" status[");
		buf.append(statusCode);
		buf.append("]");
		
		buf.append(" contents[");
		for(TarEntry entry : backupEntries) {
			buf.append("[");
			buf.append(entry.getName());
			buf.append("]");
		}
		buf.append("]");
		
		return buf.toString();
	}
}

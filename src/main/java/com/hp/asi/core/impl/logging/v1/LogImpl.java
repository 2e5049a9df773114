/*
 * Appends log entries as single text lines to rolling files under a per-month directory, and
 * rejects the message-id form of addEntry and every query and delete method with
 * UnsupportedOperationException. Each plain addEntry call, under the instance lock, first picks
 * the target file through getLogFile(Date), then draws the next entry number, then persistLogEntry
 * stamps an identifier and appends the serialized line. The current month, year, file number and
 * entry counter are cached in fields. On the first call, and when the month or year changes, they
 * are rebuilt from what is already on disk, so numbering continues across restarts. A file stops
 * taking entries once it holds MAX_LOG_ENTRY_COUNT of them.
 */
package com.hp.asi.core.impl.logging.v1;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.logging.Log;
import com.hp.asi.core.api.logging.LogEntry;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LogImpl implements Log {
	
	private static final String DEFAULT_PROJECT_NAME = "ASI";
	private final File projectLogsDir;
	private final String projectName;
    /**
     * Shared mutable Calendar; it is only touched from getLogFile(Date), which addEntry calls
     * inside its synchronized block.
     */
    Calendar calendar=Calendar.getInstance();
    /**
     * Captured once at construction, so month names in directory and file names follow the default
     * locale of that moment; another locale gives other names and a separate file sequence.
     */
    Locale locale=Locale.getDefault();
    /**
     * Entries per file; because numbering restarts at 1, a file holds entries 1 through 10000
     * before getLogFile moves to the next file number.
     */
    static final int MAX_LOG_ENTRY_COUNT = 10000;
    
    /**
     * Month and year of the current file; null means no file has been chosen yet, which forces the
     * first getLogFile call to scan the disk. logMonthNumber is zero-based, as returned by
     * Calendar.MONTH.
     */
    private String logMonth = null;
    private String logYear = null;
    private int logMonthNumber = -1;
    private int logYearNumber = -1;
    private int logNumber = -1;
    /**
     * Number of the last entry written to logFile; it is 0 after a reset, so the first entry drawn
     * is 1.
     */
    private long entryNumber = -1;
    private File logFile;
    LogImpl(){
		// A configured Logging.dir wins; otherwise logs go under a logs folder of the
		// ProgramDirectory system property.
		String configuredLogDir = ApplicationConfiguration.getProperty("Logging.dir");

		if (configuredLogDir != null) {
			projectLogsDir = new File(configuredLogDir);
		} else {
			File baseProjectDir = new File(System.getProperty("ProgramDirectory"));
			projectLogsDir = new File(baseProjectDir, "logs");
		}
		if (!projectLogsDir.exists()) {
			projectLogsDir.mkdirs();
		}

    	// The prefix name starts every log file name; without one, the files are named with ASI.
    	String projectName = ApplicationConfiguration.getPrefixApplicationName();
    	if (projectName == null) {
    		projectName = DEFAULT_PROJECT_NAME;
    	}
    	this.projectName = projectName;
    	
    }

	/* (non-Javadoc)
	 * @see com.hp.asi.core.api.logging.Log#addEntry(com.hp.asi.core.api.common.Severity, java.lang.String, java.lang.String, java.util.List, java.lang.String, java.util.List, java.lang.String)
	 */
	@Override
	public void addEntry(Severity severity, String jobId, String titleMsgId,
			List<Object> titleParameters, String descriptionMsgId,
			List<Object> descriptionParameters, String debugInfo) {
    	String message = InternationalHelper.getInternationalString(InternationalStringConstants.LogImpl_OperationNotSupportedError);
		throw new UnsupportedOperationException(message);
	}


	@Override
	public void addEntry(Severity severity, String resource, String host,
			String title, String description,
			String debugInfo) {

		// Title and description are stored as indexed parameters 0 and 1; the fixed type strings
		// and the null second argument are passed as they are to LogEntryImpl.
		List<LogEntryImpl.EntryParameter> parameters = new ArrayList<LogEntryImpl.EntryParameter>();

		LogEntryImpl.EntryParameter titleParameter = 
				new LogEntryImpl.EntryParameter(0, "Title", title);
		parameters.add(titleParameter);
		
		LogEntryImpl.EntryParameter descriptionParameter = 
				new LogEntryImpl.EntryParameter(1, "Description", description);
		parameters.add(descriptionParameter);
		
		Date time = new Date();
		// File choice, number drawing and the write share one lock, so concurrent callers on this
		// instance get distinct, consecutive entry numbers and the rollover check sees every
		// earlier write.
		synchronized (this) {
			getLogFile(time); // restores or resets the entry number before the next one is drawn
			LogEntryImpl logEntry =new LogEntryImpl(severity, null, getNextEntryNumber(), time, "UNSPECIFIED",
                                                "SIMPLE", "SIMPLE", debugInfo, parameters);
			
			persistLogEntry(logEntry);
		}
		
	}
	
	@Override
	public void deleteEntries(Severity severity, String resource, String host,
			Date startTime, Date endTime) {
    	String message = InternationalHelper.getInternationalString(InternationalStringConstants.LogImpl_OperationNotSupportedError);
		throw new UnsupportedOperationException(message);
	}

	@Override
	public void deleteEntries(List<String> identifiers) {
    	String message = InternationalHelper.getInternationalString(InternationalStringConstants.LogImpl_OperationNotSupportedError);
		throw new UnsupportedOperationException(message);
	}

	@Override
	public void deleteEntry(LogEntry entry) {
    	String message = InternationalHelper.getInternationalString(InternationalStringConstants.LogImpl_OperationNotSupportedError);
		throw new UnsupportedOperationException(message);
	}

	@Override
	public void deleteEntry(String entryID) {
    	String message = InternationalHelper.getInternationalString(InternationalStringConstants.LogImpl_OperationNotSupportedError);
		throw new UnsupportedOperationException(message);
	}

	@Override
	public List<? extends LogEntry> getEntries(List<Severity> severity,
			List<String> resource, List<String> host, Date startTime, Date endTime,
			int maxNum) {
    	String message = InternationalHelper.getInternationalString(InternationalStringConstants.LogImpl_OperationNotSupportedError);
		throw new UnsupportedOperationException(message);
	}

	@Override
	public List<? extends LogEntry> getMoreEntries(List<Severity> severity,
			List<String> resource, List<String> host, LogEntry lastEntry,
			Date endTime, int maxNum) {
    	String message = InternationalHelper.getInternationalString(InternationalStringConstants.LogImpl_OperationNotSupportedError);
		throw new UnsupportedOperationException(message);
	}

	@Override
	public List<? extends LogEntry> getMoreEntries(List<Severity> severity,
			List<String> resource, List<String> host, String lastEntryID,
			Date endTime, int maxNum) {
    	String message = InternationalHelper.getInternationalString(InternationalStringConstants.LogImpl_OperationNotSupportedError);
		throw new UnsupportedOperationException(message);
	}
	
	private void persistLogEntry(LogEntryImpl logEntry) {
		File logFile = this.logFile;
		// The month is stored zero-based, so 1 is added here; an entry drawn in the first month
		// with log number 2 and entry number 15 gets generateIdentifier(year, 1, 2, 15).
		String identifier = LogEntryImpl.generateIdentifier(logYearNumber, logMonthNumber+1, logNumber, logEntry.getEntryNumber());
		logEntry.setIdentifier(identifier);
		String line = LogEntryImpl.persistToString(logEntry);
		if (line == null) {
			String message = "Unable to persist log entry, persistToString returns null!";
			System.err.println(message);
		}
		FileWriter fileWriter = null;
		BufferedWriter bufferedWriter = null;
		try {
			// Right after a month or file-number change the month directory may not exist yet, so
			// it is created before the file.
			if (!logFile.exists()) {
				logFile.getParentFile().mkdirs();
				logFile.createNewFile();
			}
			// The file is opened in append mode and closed after each entry, so the line reaches
			// the file before the lock is released; write errors are only printed and are not
			// passed to the caller.
			fileWriter = new FileWriter(logFile, true);
			bufferedWriter = new BufferedWriter(fileWriter);
			
			bufferedWriter.write(line);
			bufferedWriter.newLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bufferedWriter != null) {
					bufferedWriter.close();
				}
				if (fileWriter != null) {
					fileWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	private File getLogFile(Date time) {
		calendar.setTime(time);
		int monthNumber = calendar.get(Calendar.MONTH);
		int yearNumber = calendar.get(Calendar.YEAR);
		// Localized long month name; if the calendar has none, the zero-based number is used,
		// which gives a different directory than a named month would.
		String month = calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, locale);
		if (month == null) {
			month = Integer.toString(monthNumber);
		}
		String year=Integer.toString(yearNumber);
		// On the first call logMonth is null, so this test succeeds and the cache is built.
		if (!month.equals(logMonth) || !year.equals(logYear)) {
			logYear=year;
			logMonth=month;
			logMonthNumber = monthNumber;
			logYearNumber = yearNumber;
			// Resumes the highest-numbered file of the month, or file 1 when there is none.
			logNumber = findLastLogNumber(year, month);
			if (logNumber == -1) {
				logNumber = 1;
			}
			logFile = getLogFile(logYear, logMonth, logNumber);
			// An empty or missing file starts the counter at 0; a non-empty file continues after
			// the entry number on its last parsed line.
			if (logFile.exists()) {
				if (logFile.length() == 0) {
					clearEntryNumber();
				} else {
					setEntryNumber(findLastLogEntry(logFile));
					// When the last line cannot be parsed, that file is left alone and the next
					// file number is opened, so new entries never follow an unreadable tail.
					if (getEntryNumber() == -1) {
						logNumber++;
						clearEntryNumber();
						logFile = getLogFile(logYear, logMonth, logNumber);
					}
				}
			} else {
				clearEntryNumber();
			}
		}
		// Checked on every call, not only after a rescan: when the previous entry was number 10000
		// the counter resets and file logNumber+1 is used, so the next entry is 1 in the new file.
		// Resuming a file whose last line is entry 10000 rolls over at once as well.
		if (entryNumber >= MAX_LOG_ENTRY_COUNT) {
			logNumber++;
			clearEntryNumber();
			logFile = getLogFile(logYear, logMonth, logNumber);
		}
		return logFile;
	}
	
	/**
	 * Returns the entry number on the file's last complete line, or -1 when there is no such line
	 * or it does not parse.
	 */
	private long findLastLogEntry(File logFile) {
		String line = findLastFullLine(logFile);
		if(line == null) {
			return -1;
		}
		LogEntry entry = LogEntryImpl.restoreFromString(line);
		if (entry != null) {
			return entry.getEntryNumber();
		}
		return -1;
	}

	/**
	 * Reads backward in 1000-byte windows; for a 2500-byte file the start offsets are 1500, 500
	 * and 0, then the loop ends. A window may begin mid-line, so a line counts as complete only if
	 * another non-empty line came before it in that window or the window starts at 0, and the last
	 * such line is returned. A file of one line with no trailing newline yields null, since
	 * nothing follows its first line.
	 */
	private String findLastFullLine(File logFile) {
		final int blockSize = 1000;
		RandomAccessFile randomAccessFile = null;
		try {
			if (!logFile.exists()) {
				return null;
			}
			randomAccessFile = new RandomAccessFile(logFile, "r");
			long length = logFile.length();
			boolean isFullLine = false;			
			for (long i=Math.max(0, length-blockSize); i>=0; i = i==0? -1: Math.max(0, i-blockSize)) {
				if (i==0) {
					isFullLine = true;
				}
				randomAccessFile.seek(i);
				String line = randomAccessFile.readLine();
				// Only scan further if more data follows the first (possibly partial) line.
				if (line != null && line.length() < length - i) {
					String previousLine = null;
					while (line != null) {
						if (line.length() > 0) {
							if (previousLine != null) {
								isFullLine=true;
							}
							previousLine = line;
						}
						line = randomAccessFile.readLine();
					}
					if (isFullLine) {
						return previousLine;
					}
				}
			}
			return null;
		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			String message = InternationalHelper.getInternationString(InternationalStringConstants.LogImpl_UnableToReadParseFileError, logFile.getAbsolutePath());
			throw new Error(message);
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					// Do nothing
				}
			}
		}
	}
	
	/**
	 * Layout: <logs dir>/<month>_<year>/<project>_<month>_<year>_Log_<n>.log, for example
	 * ASI_<month>_<year>_Log_3.log when n is 3.
	 */
	private File getLogFile(String year, String month, int logNumber) {
		String fileName = projectName
				+ "_"
				+ month
				+ "_"
				+ year
				+ "_Log_"
				+ logNumber
				+ ".log";
		String monthDirName = month + "_" + year;
		File monthDir = new File(projectLogsDir, monthDirName);
		File logFile = new File(monthDir, fileName);
		return logFile;
	}
	
	/**
	 * Returns the largest n among files of the same layout in that month's directory, or -1 when
	 * the directory is absent or unreadable or holds no match; names whose middle part is not an
	 * integer are skipped.
	 */
	private int findLastLogNumber(String year, String month) {
		String fileNamePrefix = projectName
				+ "_"
				+ month
				+ "_"
				+ year
				+ "_Log_";
		String fileNameSuffix = ".log";
		String monthDirName = month + "_" + year;
		File monthDir = new File(projectLogsDir, monthDirName);
		String[] fileNames = monthDir.list();
		if (fileNames == null) {
			return -1;
		}
		int maxIndex = -1;
		for (String fileName : fileNames) {
			if (fileName.startsWith(fileNamePrefix) && fileName.endsWith(fileNameSuffix)) {
				try {
					String indexText = fileName.substring(fileNamePrefix.length(), fileName.length() - fileNameSuffix.length());
					int index = Integer.parseInt(indexText);
					maxIndex = Math.max(maxIndex, index);
				} catch (NumberFormatException nfe) {
					// We ignore log files with bogus format.
				}
			}
		}
		
		return maxIndex;
	}
	
	/**
	 * Pre-increment, so after clearEntryNumber the first number handed out is 1. These accessors
	 * take the same instance monitor addEntry already holds, which Java allows because monitors
	 * are reentrant.
	 */
	private synchronized long getNextEntryNumber() {
		return ++entryNumber;
	}
	
	private synchronized void clearEntryNumber() {
		entryNumber = 0;
	}
	
	private synchronized long getEntryNumber() {
		return entryNumber;
	}
	private synchronized void setEntryNumber(long value) {
		entryNumber = value;
	}
}

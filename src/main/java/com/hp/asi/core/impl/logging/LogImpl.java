package com.hp.asi.core.impl.logging;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.logging.Log;
import com.hp.asi.core.api.logging.LogEntry;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * This class is responsible for the implementation of log operations.
 * 
 */
public class LogImpl implements Log {
    /**
     * Directory used for console log storage.
     */
    private static File projectLogsDir;

    /**
     * Month/year directory inside the log storage.
     */
    private static File projectLogsDateDir;

    private static long entryNumber = 1;

    /**
     * The values of the sub-elements present in LogEntry.
     */
    private static final String[] XML_LOG_ENTRY_VALUES = { "entryNumber", "logTime", "severity", "logDate", "resource",
            "host", "title", "description", "debugInfo" };

    /**
     * The Syscopy string.
     */
    private static final String PROJECT = "Syscopy";

    /**
     * The SyscopyLog element string.
     */
    private static final String XML_PROJECT_TAG = "SyscopyLog";

    /**
     * The LogEntry element string.
     */
    private static final String XML_LOG_TAG = "LogEntry";

    /**
     * The log file extension.
     */
    private static final String LOG_EXT = ".log";

    /**
     * The DTD file extension.
     */
    private static final String DTD_EXT = ".dtd";

    /**
     * The old log file extension.
     */
    private static final String OLD_EXT = ".old";

    /**
     * Temp file name.
     */
    private static final String TEMP_FILE = "Syscopy_temp";

    /**
     * The encoding string.
     */
    private static final String ENCODING = "UTF-8";

    /**
     * LogEntry sub-element index for LogEntryNumber.
     */
    private static final int LOG_ENTRY_NUMBER_INDEX = 2;

    /**
     * LogEntry sub-element index for LogTime.
     */
    private static final int LOG_MILLI_INDEX = 4;

    /**
     * LogEntry sub-element index for Severity.
     */
    private static final int LOG_SEVERITY_INDEX = 6;

    /**
     * LogEntry sub-element index for LogDate.
     */
    private static final int LOG_DATE_INDEX = 8;

    /**
     * LogEntry sub-element index for LogResource.
     */
    private static final int LOG_RESOURCE_INDEX = 10;

    /**
     * LogEntry sub-element index for Host.
     */
    private static final int LOG_HOST_INDEX = 12;

    /**
     * LogEntry sub-element index for Title.
     */
    private static final int LOG_TITLE_INDEX = 14;

    /**
     * LogEntry sub-element index for Description.
     */
    private static final int LOG_DESCRIPTION_INDEX = 16;

    /**
     * LogEntry sub-element index for DebugInfo.
     */
    private static final int LOG_DEBUG_INDEX = 18;

    /**
     * String index for Day in date string.
     */
    private static final int DATE_DAY_INDEX = 0;

    /**
     * String index for Month in date string.
     */
    private static final int DATE_MONTH_INDEX = 1;

    /**
     * String index for day number in date string.
     */
    private static final int DATE_DAY_NUM_INDEX = 2;

    /**
     * String index for time in date string.
     */
    private static final int DATE_TIME_INDEX = 3;

    /**
     * String index for year in date string.
     */
    private static final int DATE_YEAR_INDEX = 5;

    private static final String QUERY_ENTRY_NUMBER = "/" + XML_PROJECT_TAG + "/" + XML_LOG_TAG + "/"
            + XML_LOG_ENTRY_VALUES[0];

    private static final String XMLtemp = "<?xml version=\"1.0\" encoding=\"" + ENCODING + "\"?>";

    private static final String docType;
    static {
        Date logDate = new Date();
        String[] parseString = logDate.toString().split("\\s"); // get the 1st string index for month and 5th for year
        String date = parseString[DATE_MONTH_INDEX] + "_" + parseString[DATE_YEAR_INDEX];
        //
        // if Logging.dir exists then property value
        // else logs are stored in "syscopy directory"/logs/ directory
        //
        String configuredLogDir = ApplicationConfiguration.getProperty("Logging.dir");
        if (configuredLogDir != null) {
            projectLogsDir = new File(configuredLogDir);
        } else {
            File baseProjectDir = new File(System.getProperty("ProgramDirectory"));
            projectLogsDir = new File(baseProjectDir, "logs");
        }
        projectLogsDateDir = new File(projectLogsDir, date);

        // if logs directory does not exist, create a new one
        if (!projectLogsDateDir.exists())
            projectLogsDateDir.mkdirs();

        File dtdFile = new File(projectLogsDir + File.separator + XML_PROJECT_TAG + DTD_EXT);
        StringBuilder docTypeBuilder = new StringBuilder();
        docTypeBuilder.append("<!DOCTYPE ");
        docTypeBuilder.append(PROJECT);
        docTypeBuilder.append("Log");
        docTypeBuilder.append(" SYSTEM ");
        docTypeBuilder.append("\"");
        docTypeBuilder.append(dtdFile.toURI());
        docTypeBuilder.append("\">");
        docType = docTypeBuilder.toString();
    }

    /**
     * Look for a Severity in a list of Severity.
     * 
     * @param severities
     *            The list of severities.
     * @param entry
     *            The Severity to find.
     * @return true if found or the list is empty, otherwise false.
     */
    private boolean foundSeverityEntry(List<Severity> severities, Severity entry) {
        if (severities == null || severities.isEmpty())
            return true;

        for (Severity severity : severities)
            if (severity.equals(entry))
                return true;

        return false;
    }

    /**
     * Transform an String to a Severity.
     * 
     * @param severity
     *            the string with a severity.
     * @return a Severity.
     */
    private Severity convertSeverityString(String severity) {
        String severityType = severity.replace(":", "");
        if (severityType.equalsIgnoreCase(Severity.ERROR.getType()))
            return Severity.ERROR;
        else if (severityType.equalsIgnoreCase(Severity.WARNING.getType()))
            return Severity.WARNING;
        else if (severityType.equalsIgnoreCase(Severity.DEBUG.getType()))
            return Severity.DEBUG;
        else if (severityType.equalsIgnoreCase(Severity.TRACE.getType()))
            return Severity.TRACE;
        else
            // Default severity setting
            return Severity.INFORMATION;
    }

    /**
     * Look for a resource in a list of resources.
     * 
     * @param resources
     *            The list of resources.
     * @param entry
     *            The resource to find.
     * @return true if found or the list is empty, otherwise false.
     */
    private boolean foundResourceEntry(List<String> resources, String entry) {
        if (resources == null || resources.isEmpty())
            return true;

        for (String resource : resources)
            if (resource.equals(entry))
                return true;

        return false;
    }

    /**
     * Look for a host in a list of hosts.
     * 
     * @param hosts
     *            The list of hosts.
     * @param entry
     *            The host to find.
     * @return true if found or the list is empty, otherwise false.
     */
    private boolean foundHostEntry(List<String> hosts, String entry) {
        if (hosts == null || hosts.isEmpty())
            return true;

        for (String host : hosts)
            if (host.equals(entry))
                return true;

        return false;
    }

    /**
     * Compare two dates to see if entryTime is between startTime and endTime.
     * 
     * @param startTime
     *            The start date.
     * @param endTime
     *            The end date.
     * @param entryTime
     *            The date to find.
     * @return true is found, otherwise false.
     */
    private boolean isBetweenDates(Date startTime, Date endTime, Date entryTime) {
        // end time is bigger than start time
        if (startTime.before(endTime) && entryTime.before(endTime) && entryTime.after(startTime))
            return true;
        // start time is bigger than end time
        else if (startTime.after(endTime) && entryTime.before(startTime) && entryTime.after(endTime))
            return true;
        // entry their equal one of them
        else if (entryTime.equals(startTime) || entryTime.equals(endTime))
            return true;
        else if (startTime.equals(endTime)
                && entryTime.after(adjustStartTime(startTime, endTime))
                && entryTime.before(adjustEndTime(startTime, endTime)))
            return true;

        return false;
    }

    /**
     * Returns the successive/preceding month to the given date. If forward is true then the successive otherwise the
     * preceding.
     * 
     * @param current
     *            the reference date.
     * @param forward
     *            true for the successive month. False for the preceding month.
     * @return a date of a successive/preceding month.
     */
    private Date getNextDate(Date current, boolean forward) {
        Calendar nextDate = Calendar.getInstance();
        nextDate.setTimeInMillis(current.getTime());

        if (!forward)
            nextDate.add(Calendar.MONTH, -1);
        else
            nextDate.add(Calendar.MONTH, 1);

        return nextDate.getTime();
    }

    /**
     * File where the entry would be placed.
     * 
     * @param time
     *            the date when the entry would be placed.
     * @return The file where the entry would be placed.
     */
    private File getLogFile(Date time) {
        String[] parseString = time.toString().split("\\s"); // get the 1st string index for month and 5th for year
        String date = parseString[DATE_MONTH_INDEX] + "_" + parseString[DATE_YEAR_INDEX];
        File logFile;
        // Month Directory
        projectLogsDateDir = new File(projectLogsDir, date);
        if (!projectLogsDateDir.exists())
            projectLogsDateDir.mkdirs();

        logFile = new File(projectLogsDateDir, PROJECT + "_" + parseString[DATE_MONTH_INDEX] + "_"
                + parseString[DATE_YEAR_INDEX] + LOG_EXT);
        return logFile;
    }

    /**
     * Reverse a given list.
     * 
     * @param swap
     *            the list to reverse.
     * @return a list.
     */
    private List<LogEntryImpl> descendList(List<LogEntryImpl> swap) {
        /**
         * From the list: 1 2 3 4 5 To: 5 4 3 2 1
         */
        Collections.reverse(swap);
        return swap;
    }

    /**
     * Create a LogEntryImpl object from a string.
     * 
     * @param entry
     *            the string with the values of a log entry.
     * @return an LogEntryImpl object.
     */
    private LogEntryImpl toLogEntry(String entry) {
        String[] entryArray = entry.split("<[^>]*>", -1); // get the value of a log entry
        long entryNumber = Long.parseLong(entryArray[LOG_ENTRY_NUMBER_INDEX]);
        Severity severity = convertSeverityString(entryArray[LOG_SEVERITY_INDEX]);
        Date date = toDate(entryArray[LOG_MILLI_INDEX]);
        String resource = denormalize(entryArray[LOG_RESOURCE_INDEX]);
        String host = denormalize(entryArray[LOG_HOST_INDEX]);
        String title = denormalize(entryArray[LOG_TITLE_INDEX]);
        String description = denormalize(entryArray[LOG_DESCRIPTION_INDEX]);
        String debug = denormalize(entryArray[LOG_DEBUG_INDEX]);
        return new LogEntryImpl(entryNumber, severity, date, resource, host, title, description, debug);
    }

    /**
     * Create a date from the given milliseconds.
     * 
     * @param milliseconds
     *            a string with a number.
     * @return a Date.
     */
    private Date toDate(String milliseconds) {
        return new Date(Long.parseLong(milliseconds));
    }

    /**
     * Retrieve all entries, given a set of conditions, inside a log file based on some filters.
     * 
     * @param in
     *            the log file to search.
     * @param severities
     *            the severities to filter with.
     * @param resources
     *            the resources to filter with.
     * @param hosts
     *            the hosts to filter with.
     * @param startTime
     *            the start time of the search.
     * @param endTime
     *            the end time of the search.
     * @return a list of entries that fulfill the conditions.
     * @throws IOException
     */
    private List<LogEntryImpl> getEntryList(BufferedReader in, List<Severity> severities, List<String> resources,
            List<String> hosts, Date startTime, Date endTime) throws IOException {
        List<LogEntryImpl> entries = new ArrayList<LogEntryImpl>();
        while (in.ready()) {
            String oneEntry = in.readLine().trim();
            if (!oneEntry.equals(XMLtemp.trim()) && !oneEntry.equals(docType.trim()) && !oneEntry.equals("")
                    && !oneEntry.equals("<" + XML_PROJECT_TAG + ">".trim())
                    && !oneEntry.equals("</" + XML_PROJECT_TAG + ">".trim())) {
                LogEntryImpl entry = toLogEntry(oneEntry);
                if (foundSeverityEntry(severities, entry.getSeverity())
                        && foundResourceEntry(resources, entry.getResource()) && foundHostEntry(hosts, entry.getHost())
                        && isBetweenDates(startTime, endTime, entry.getTime()))
                    entries.add(entry);
            }
        }
        if (startTime.after(endTime))
            return descendList(entries);
        return entries;
    }

    

    /**
     * Retrieve all the available logs between the start date and the end date.
     * 
     * @param startTime
     *            the start date.
     * @param endTime
     *            the end date.
     * @return a list of files.
     */
    private List<? extends File> getExistingLogs(Date startTime, Date endTime) {
        List<File> logFiles = new ArrayList<File>();
        File currentFile = null;
        File endFile = getLogFile(endTime); // last month/year that contains the endTime
        Date dateptr = startTime; // stores the current month/year

        do {
            // retrieve the log file of the current month/year
            currentFile = getLogFile(dateptr);
            if (currentFile.exists() && !logFiles.contains(currentFile)) {
                logFiles.add(currentFile);
            }

            dateptr = getNextDate(dateptr, startTime.before(endTime));
        } while (!currentFile.equals(endFile)); // loop until reaches the endTime date

        return logFiles;
    }

    /**
     * Retrieve a list of log entries from log storage.
     * 
     * @param severities
     *            the severities to filter with
     * @param resources
     *            the resources to filter with
     * @param hosts
     *            the hosts to filter with
     * @param startTime
     *            the starting date to look for
     * @param endTime
     *            the ending date to look for
     * @param maxNum
     *            the max number of entries that would be returned
     * @return a list of log entries
     */
    @Override
    public synchronized List<LogEntryImpl> getEntries(List<Severity> severities, List<String> resources,
            List<String> hosts, Date startTime, Date endTime, int maxNum) {
        List<LogEntryImpl> entries = new ArrayList<LogEntryImpl>();
        Date start, end;
        if (startTime == null)
            start = new Date();
        else
            start = startTime;
        if (endTime == null)
            end = new Date();
        else
            end = endTime;
        for (File logFile : getExistingLogs(start, end)) {
            if (entries.size() >= maxNum)
                break;

            try {
                BufferedReader in = new BufferedReader(new FileReader(logFile));
                entries.addAll(getEntryList(in, severities, resources, hosts, start, end));
                in.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (entries.size() <= maxNum)
            return entries;

        return entries.subList(0, maxNum);
    }

    /**
     * Find the start index of a set of given entries, based on a lower choice bound.
     * 
     * @param logEntries
     *            the set of entries to search.
     * @param index
     *            the lower choice to start.
     * @return the index of the first element.
     */
    private int getStartIndex(List<? extends LogEntryImpl> logEntries, long index) {
        int startIndex = -1;
        for (LogEntryImpl logEntry : logEntries)
            if (logEntry.getEntryNumber() == index) {
                startIndex = logEntries.indexOf(logEntry);
                break;
            }
            
        return startIndex;
    }

    /**
     * Retrieve the log entries that follow a given entry number.
     * 
     * @param severities
     *            the severities to filter with.
     * @param resources
     *            the resources to filter with.
     * @param hosts
     *            the hosts to filter with.
     * @param startTime
     *            the starting date to look for.
     * @param endTime
     *            the ending date to look for.
     * @param index
     *            the entry number to start after.
     * @return a list of entries.
     */
    private synchronized List<LogEntryImpl> getEntries(List<Severity> severities, List<String> resources,
            List<String> hosts, Date startTime, Date endTime, long index) {
        List<LogEntryImpl> entries = new ArrayList<LogEntryImpl>();
        boolean useIndex = true;
        for (File logFile : getExistingLogs(startTime, endTime)) {
            try {
                BufferedReader in = new BufferedReader(new FileReader(logFile));
                if (useIndex) {
                    List<LogEntryImpl> logEntries = getEntryList(in, severities, resources, hosts, startTime, endTime);
                    int startIndex = getStartIndex(logEntries, index);
                    // because the list goes from first to last , and show the entries from selected to last.
                    // start + 1 not to show selected again.
                    entries.addAll(logEntries.subList(startIndex + 1, logEntries.size()));
                    useIndex = false;
                } else {
                    entries.addAll(getEntryList(in, severities, resources, hosts, startTime, endTime));
                }
                
                in.close();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
                e.printStackTrace();
                break;
            }
        }
        return entries;
    }

    /**
     * Retrieve a list of log entries from log storage for LogEntry.
     * 
     * @param severities
     *            the severities to filter with
     * @param resources
     *            the resources to filter with
     * @param hosts
     *            the hosts to filter with
     * @param lastEntry
     *            to start from
     * @param endTime
     *            the ending date to look for
     * @param maxNum
     *            the max number of entries that would be returned
     * @return a list of log entries
     */
    @Override
    public List<LogEntryImpl> getMoreEntries(final List<Severity> severities, final List<String> resources,
            final List<String> hosts, final LogEntry lastEntry, final Date endTime, int maxNum) {
        List<LogEntryImpl> entries = new ArrayList<LogEntryImpl>();
        Calendar cal = Calendar.getInstance();
        cal.setTime(lastEntry.getTime());
        Date end;
        if (endTime == null)
            end = new Date();
        else
            end = endTime;
        entries = getEntries(severities, resources, hosts, cal.getTime(), end, lastEntry.getEntryNumber());

        if (entries.size() > maxNum)
            return entries.subList(0, maxNum);

        return entries;
    }

    /**
     * Retrieve a list of log entries from log storage for messageID.
     * 
     * @param severities
     *            the severities to filter with
     * @param resources
     *            the resources to filter with
     * @param hosts
     *            the hosts to filter with
     * @param lastEntryID
     *            The last entry ID received
     * @param endTime
     *            the ending date to look for
     * @param maxNum
     *            the max number of entries that would be returned
     * @return a list of log entries
     */
    @Override
    public List<LogEntryImpl> getMoreEntries(final List<Severity> severities, final List<String> resources,
            final List<String> hosts, final String lastEntryID, final Date endTime, int maxNum) {
        List<LogEntryImpl> entries = new ArrayList<LogEntryImpl>();
        String[] ids = lastEntryID.split(" ");
        long index = Long.parseLong(ids[0]);
        Calendar cal = Calendar.getInstance();
        cal.setTime(toDate(ids[1]));
        Date end;
        if (endTime == null)
            end = new Date();
        else
            end = endTime;
        entries = getEntries(severities, resources, hosts, cal.getTime(), end, index);

        if (entries.size() > maxNum)
            return entries.subList(0, maxNum);

        return entries;
    }

    /**
     * Sets the milliseconds of the start time to 0 when time goes forward and to 999 when it goes backwards.
     * 
     * @param startTime
     *            the start time.
     * @param endTime
     *            the end time.
     * @return The adjusted start time.
     */
    private Date adjustStartTime(Date startTime, Date endTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(startTime);
        if (startTime.before(endTime) || startTime.equals(endTime))
            cal.set(Calendar.MILLISECOND, 0);
        else
            cal.set(Calendar.MILLISECOND, 999);

        return cal.getTime();
    }

    private Date adjustEndTime(Date startTime, Date endTime) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(endTime);
        if (startTime.before(endTime) || startTime.equals(endTime))
            cal.set(Calendar.MILLISECOND, 999);
        else
            cal.set(Calendar.MILLISECOND, 0);

        return cal.getTime();
    }

    /**
     * Delete all the entries, given a set of conditions, insides a log file
     * 
     * @param inFile
     *            the log file to be parsed
     * @param outFile
     *            the file to write all the remaining entries to
     * @param severities
     *            the severities to filter with
     * @param resources
     *            the resources to filter with
     * @param hosts
     *            the hosts to filter with
     * @param startTime
     *            the start time
     * @param endTime
     *            the end time
     * @return true if the log was modified in any way, otherwise false
     */
    private boolean updateLog(BufferedReader inFile, PrintWriter outFile, List<Severity> severities,
            List<String> resources, List<String> hosts, Date startTime, Date endTime) throws IOException {
        boolean fileChanged = false;
        while (inFile.ready()) {
            String logEntry = inFile.readLine().trim();
            if (logEntry.equals(XMLtemp) || logEntry.equals(docType) || logEntry.equals("") || logEntry.equals("<"
                    + XML_PROJECT_TAG + ">") || logEntry.equals("</" + XML_PROJECT_TAG + ">")) {
                outFile.println(logEntry);
            } else {
                LogEntryImpl entry = toLogEntry(logEntry);
                if (foundSeverityEntry(severities, entry.getSeverity())
                        && foundResourceEntry(resources, entry.getResource()) && foundHostEntry(hosts, entry.getHost())
                        && isBetweenDates(adjustStartTime(startTime, endTime), adjustEndTime(startTime, endTime),
                                entry.getTime())) { // found, delete it
                    if (!fileChanged)
                        fileChanged = true;
                } else { // not found, write it
                    outFile.println("\t" + logEntry);
                }
            }
        }

        inFile.close();
        outFile.close();
        return fileChanged;
    }

    /**
     * Delete all the entries, in a log file, given a set of entry ids
     * 
     * @param inFile
     *            the log file to be parsed
     * @param outFile
     *            the file to write all the entries
     * @param indexes
     *            a list that contains all entry ids
     * @return true if the log was modified in any way, otherwise false
     */
    private boolean updateLog(BufferedReader inFile, PrintWriter outFile, List<Long> indexes) throws IOException {
        boolean fileChanged = false;

        while (inFile.ready()) {
            String logEntry = inFile.readLine().trim();
            if (logEntry.equals(XMLtemp) || logEntry.equals(docType) || logEntry.equals("")
                    || logEntry.equals("<" + XML_PROJECT_TAG + ">") || logEntry.equals("</" + XML_PROJECT_TAG + ">")) {
                outFile.println(logEntry);
            } else {
                LogEntryImpl entry = toLogEntry(logEntry);
                if (indexes.contains(entry.getEntryNumber())) { // found, delete entry
                    if (!fileChanged)
                        fileChanged = true;
                } else { // not found, write it
                    outFile.println("\t" + logEntry);
                }
            }
        }

        inFile.close();
        outFile.close();
        return fileChanged;
    }

    private boolean foundLogEntry(String logEntry, LogEntry entry) {
        LogEntryImpl compLogEntry = toLogEntry(logEntry);

        if (!compLogEntry.getSeverity().equals(entry.getSeverity()))
            return false;
        else if (!compLogEntry.getTime().equals(entry.getTime()))
            return false;
        else if (!compLogEntry.getTitle().equals(entry.getTitle()))
            return false;
        else if (!compLogEntry.getDescription().equals(entry.getDescription()))
            return false;
        else if (!compLogEntry.getDebugInfo().equals(entry.getDebugInfo()))
            return false;

        return true;
    }

    /**
     * Delete one or more entries, inside a log storage, specified using a filter.
     * 
     * @param severity
     *            the severity to filter with
     * @param resource
     *            the resource to filter with
     * @param host
     *            the host to filter with
     * @param startTime
     *            the start time
     * @param endTime
     *            the end time
     */
    @Override
    public synchronized void deleteEntries(Severity severity, String resource, String host, Date startTime, Date endTime) {
        Date start, end;
        if (startTime == null)
            start = new Date();
        else
            start = startTime;
        if (endTime == null)
            end = new Date();
        else
            end = endTime;

        List<Severity> severities = new ArrayList<Severity>();
        List<String> resources = new ArrayList<String>();
        List<String> hosts = new ArrayList<String>();

        if (severity != null)    
            severities.add(severity); 

        if (resource != null)
            resources.add(resource);
        
        if (host != null)
            hosts.add(host);

        for (File logFile : getExistingLogs(start, end)) {
            if (logFile.exists()) {
                try {
                    File newLogFile = File.createTempFile(TEMP_FILE, null);

                    BufferedReader inFile = new BufferedReader(new FileReader(logFile));
                    PrintWriter outFile = new PrintWriter(new FileWriter(newLogFile, true), true);

                    if (updateLog(inFile, outFile, severities, resources, hosts, start, end)) { // file changed
                        replaceLogFile(newLogFile, logFile);
                    } else { // file not changed
                        if (!newLogFile.delete()) // delete temp file
                            throw new IOException("Can not delete temp file.");
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Take a set of entry IDs a return the name of the files that they are inside. An entry ID is composed by the
     * position of an entry and the entry time, separated by a space.
     * 
     * @param identifiers
     *            A list of entry IDs.
     * @return The list of files.
     */
    private List<File> getLogFiles(List<String> identifiers) {
        List<File> files = new ArrayList<File>();
        for (String id : identifiers) {
            String[] ids = id.split(" ");
            File logfile = getLogFile(toDate(ids[1]));
            if (!files.contains(logfile))
                files.add(logfile);
        }
        return files;
    }

    /**
     * Find all the indexes inside a log file based on a set of entry IDs. An entry ID is composed by an index and the
     * time of the entry.
     * 
     * @param identifiers
     *            a set of entry IDs.
     * @param logFile
     *            the log file that the indexes belong to.
     * @return The indexes that belong to the specified file.
     */
    private List<Long> getIndexes(List<String> identifiers, File logFile) {
        List<Long> indexes = new ArrayList<Long>();
        for (String id : identifiers) {
            String[] ids = id.split(" ");
            File file = getLogFile(toDate(ids[1]));

            if (file.equals(logFile))
                indexes.add(Long.parseLong(ids[0]));
        }

        return indexes;
    }

    /**
     * Delete all the entries specified using a set of entry IDs.
     * 
     * @param identifiers
     *            a the set of entry IDs.
     */
    @Override
    public synchronized void deleteEntries(List<String> identifiers) {
        for (File logFile : getLogFiles(identifiers)) {
            List<Long> indexes = getIndexes(identifiers, logFile);
            if (logFile.exists() && !indexes.isEmpty()) {
                try {
                    File newLogFile = File.createTempFile(TEMP_FILE, null);

                    BufferedReader inFile = new BufferedReader(new FileReader(logFile));
                    PrintWriter outFile = new PrintWriter(new FileWriter(newLogFile, true), true);

                    if (updateLog(inFile, outFile, indexes)) {
                        replaceLogFile(newLogFile, logFile);
                    } else { // delete temp file
                        newLogFile.delete();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Delete an entry, inside a log storage, that matches the given entry.
     * 
     * @param entry
     *            the entry to find.
     */
    @Override
    public synchronized void deleteEntry(LogEntry entry) {
        File searchFile = getLogFile(entry.getTime());
        boolean fileChanged = false;

        if (searchFile.exists()) {
            try {
                File container = File.createTempFile(TEMP_FILE, null);

                BufferedReader inFile = new BufferedReader(new FileReader(searchFile));
                PrintWriter outFile = new PrintWriter(new FileWriter(container, true), true);

                while (inFile.ready()) {
                    String oneEntry = inFile.readLine().trim();
                    if (oneEntry.equals(XMLtemp) || oneEntry.equals(docType) || oneEntry.equals("")
                            || oneEntry.equals("<" + XML_PROJECT_TAG + ">") || oneEntry.equals("</" + XML_PROJECT_TAG + ">")) {
                        outFile.println(oneEntry);
                    } else {
                        if (!foundLogEntry(oneEntry, entry)) // not found, write it
                            outFile.println("\t" + oneEntry);
                        else // entry found, which means, it has to be deleted
                            if (!fileChanged)
                                fileChanged = true;
                    }
                }
                inFile.close();
                outFile.close();

                if (fileChanged) {
                    replaceLogFile(container, searchFile);
                } else {
                    if (!container.delete())
                        throw new IOException("Can not delete temporary file.");
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Delete an entry, inside a log storage, specified byt an entry ID.
     * 
     * @param identifier
     *            the entry ID of the entry to find.
     */
    @Override
    public synchronized void deleteEntry(String identifier) {
        String[] logID = identifier.split(" ");
        File searchFile = getLogFile(toDate(logID[1]));
        long index = Long.parseLong(logID[0]);
        boolean fileChanged = false;

        if (searchFile.exists()) {
            try {
                File container = File.createTempFile(TEMP_FILE, null);

                BufferedReader inFile = new BufferedReader(new FileReader(searchFile));
                PrintWriter outFile = new PrintWriter(new FileWriter(container, true), true);

                while (inFile.ready()) {
                    String oneEntry = inFile.readLine().trim();
                    if (oneEntry.equals(XMLtemp) || oneEntry.equals(docType) || oneEntry.equals("")
                            || oneEntry.equals("<" + XML_PROJECT_TAG + ">") || oneEntry.equals("</" + XML_PROJECT_TAG + ">")) {
                        outFile.println(oneEntry);
                    } else {
                        LogEntryImpl entry = toLogEntry(oneEntry);
                        if (index != entry.getEntryNumber()) // not found, write it
                            outFile.println("\t" + oneEntry);
                        else // entry found, which means, it has to be deleted
                            if (!fileChanged)
                                fileChanged = true;
                    }
                }
                inFile.close();
                outFile.close();

                if (fileChanged) {
                    replaceLogFile(container, searchFile);
                } else {
                    if (!container.delete())
                        throw new IOException("Can not delete temporary file.");
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copy the content of one file into another file.
     * 
     * @param source
     *            the source file.
     * @param destination
     *            the destination file.
     * @return true if copied successfully and false in case of an error.
     */
    private boolean fileCopy(File source, File destination) {
        if (source.exists())
            try {
                BufferedReader inFile = new BufferedReader(new FileReader(source));
                PrintWriter out = new PrintWriter(new FileWriter(destination, true));

                while (inFile.ready())
                    out.println(inFile.readLine());

                inFile.close();
                out.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        else
            return false;

        return true;
    }

    /**
     * Delete one log file and replace it by another.
     * 
     * @param newFile
     *            that replace the old one.
     * @param logFile
     *            that would be deleted.
     * @throws IOException
     *             when the temporary file or the log file are not able to be renamed.
     */
    private void replaceLogFile(File newFile, File logFile) throws IOException {
        File oldLog = new File(logFile + OLD_EXT);
        File tempFile = File.createTempFile(TEMP_FILE, null);

        if (oldLog.exists()) {
            if (fileCopy(oldLog, tempFile)) { // copy old file to temp file
                // First copy old file( which is about to be replaced) to temp file, as backup
                // Second, delete old file
                oldLog.delete();
            } else {
                oldLog.delete();// Delete anyway
            }
        }

        if (!logFile.renameTo(oldLog)) { // log file not renamed
            tempFile.renameTo(oldLog);
            throw new IOException("Can not rename log file.");
        }

        if (!newFile.renameTo(logFile)) { // new file not renamed
            oldLog.renameTo(logFile);
            tempFile.renameTo(oldLog);
            throw new IOException("Can not replace log file.");
        }
        tempFile.delete();
    }

    /**
     * Get rid of special characters in a given string.
     * 
     * @param input
     *            the string to modify.
     * @return a string.
     */
    private String normalize(String input) {
        StringBuffer strbuff = new StringBuffer();
        if (input != null) {
            int prevIndex = 0; // position of last special char
            for (int i = 0; i < input.length(); i++) {
                char inputChar = input.charAt(i);
                switch (inputChar) {
                case '\0': { // 0x00
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\0");
                    prevIndex = i + 1;
                    break;
                }
                case 0x01: { // Start of Heading
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\1");
                    prevIndex = i + 1;
                    break;
                }
                case 0x02: { // Start of text
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\2");
                    prevIndex = i + 1;
                    break;
                }
                case 0x03: { // End of Text
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\3");
                    prevIndex = i + 1;
                    break;
                }
                case 0x04: { // End of transmition
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\4");
                    prevIndex = i + 1;
                    break;
                }
                case 0x05: { // Enquiry
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\5");
                    prevIndex = i + 1;
                    break;
                }
                case 0x06: { // Acknowledgment
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\6");
                    prevIndex = i + 1;
                    break;
                }
                case '\u0007': { // Bell
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\7");
                    prevIndex = i + 1;
                    break;
                }
                case '\b': {// Back space \b
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\b");
                    prevIndex = i + 1;
                    break;
                }
                case '\t': {// Horizontal tab \t
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\t");
                    prevIndex = i + 1;
                    break;
                }
                case '\n': {// Line feed or New-line \n
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\n");
                    prevIndex = i + 1;
                    break;
                }
                case '\f': {// Form Feed or New page \f
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\f");
                    prevIndex = i + 1;
                    break;
                }
                case '\r': {// Carriage return \r
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\r");
                    prevIndex = i + 1;
                    break;
                }
                case '"': {// Double quotation mark "
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\\"");
                    prevIndex = i + 1;
                    break;
                }
                case '&': {// Ampersand &
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\and");
                    prevIndex = i + 1;
                    break;
                }
                case '\'': { // Apostrophe or Single quotation mark '
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\'");
                    prevIndex = i + 1;
                    break;
                }
                case '<': { // less than <
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\lt");
                    prevIndex = i + 1;
                    break;
                }
                case '>': { // greater than >
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\gt");
                    prevIndex = i + 1;
                    break;
                }
                case '\\': { // backslash
                    strbuff.append(input.substring(prevIndex, i));
                    strbuff.append("\\\\");
                    prevIndex = i + 1;
                    break;
                }
                }
            }
            strbuff.append(input.substring(prevIndex, input.length()));
        } else {
            return "null";
        }
        return strbuff.toString();
    }

    /**
     * The string returned looks the same but without special characters.
     * 
     * @param input
     *            string with some special characters.
     * @return a string without special characters.
     */
    private String denormalize(String input) {
        StringBuffer strbuff = new StringBuffer();
        int prevIndex = 0;
        String tempStr;
        for (int i = 0; i < input.length(); i++) {
            switch (input.charAt(i)) {
            case '\t': { // 0x09
                strbuff.append(input.substring(prevIndex, i));
                strbuff.append(" ");
                prevIndex = i + 1;
                break;
            }
            case '\\': { // Backslash
                strbuff.append(input.substring(prevIndex, i));
                tempStr = "";
                if (i < input.length() - 3)
                    tempStr = input.charAt(i + 1) + "" + input.charAt(i + 2) + "" + input.charAt(i + 3);
                if (tempStr.equals("and")) {
                    strbuff.append("&");
                    prevIndex = i + 4;
                }
                if (i < input.length() - 2)
                    tempStr = input.charAt(i + 1) + "" + input.charAt(i + 2);
                if (tempStr.equals("gt")) {
                    strbuff.append(">");
                    prevIndex = i + 3;
                }
                else if (tempStr.equals("lt")) {
                    strbuff.append("<");
                    prevIndex = i + 3;
                }
                i++; // move next char
                switch (input.charAt(i)) {
                case '\\': {
                    strbuff.append("\\");
                    prevIndex = i + 1;
                    break;
                }
                case '0': { // Null char
                    strbuff.append("\0");
                    prevIndex = i + 1;
                    break;
                }
                case '1': { // Start of Heading
                    strbuff.append("\u0001");
                    prevIndex = i + 1;
                    break;
                }
                case '2': { // Start of text
                    strbuff.append("\u0002");
                    prevIndex = i + 1;
                    break;
                }
                case '3': { // End of Text
                    strbuff.append("\u0003");
                    prevIndex = i + 1;
                    break;
                }
                case '4': { // End of transmition
                    strbuff.append("\u0004");
                    prevIndex = i + 1;
                    break;
                }
                case '5': { // Enquiry
                    strbuff.append("\u0005");
                    prevIndex = i + 1;
                    break;
                }
                case '6': { // Acknowledgment
                    strbuff.append("\u0006");
                    prevIndex = i + 1;
                    break;
                }
                case '7': { // Bell
                    strbuff.append("\u0007");
                    prevIndex = i + 1;
                    break;
                }
                case 'b': { // Back space
                    strbuff.append("\b");
                    prevIndex = i + 1;
                    break;
                }
                case 'f': { // Form Feed or New page
                    strbuff.append("\f");
                    prevIndex = i + 1;
                    break;
                }
                case 'n': { // Line feed or New-line
                    strbuff.append("\n");
                    prevIndex = i + 1;
                    break;
                }
                case 'r': { // Carriage return
                    strbuff.append("\r");
                    prevIndex = i + 1;
                    break;
                }
                case 't': { // Horizontal tab
                    strbuff.append("\t");
                    prevIndex = i + 1;
                    break;
                }
                case '"': { // Double quotation mark "
                    strbuff.append("\"");
                    prevIndex = i + 1;
                    break;
                }
                case '\'': { // Apostrophe or Single quotation mark '
                    strbuff.append("'");
                    prevIndex = i + 1;
                    break;
                }
                }
                break;
            }
            }
        }
        strbuff.append(input.substring(prevIndex, input.length()));
        return strbuff.toString();
    }

    /**
     * Identify the latest index number inside a log based on a file to be scanned.
     * 
     * @param logFile
     *            the file to scan.
     */
    private void setIndex(File logFile) {
        XPathFactory factory = XPathFactory.newInstance();
        XPath xpath = factory.newXPath();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        Document xmlDoc = null;
        if (logFile.exists()) {
            try {
                // do not resolve external entities while parsing the log
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                DocumentBuilder docBuilder = dbf.newDocumentBuilder();
                xmlDoc = docBuilder.parse(logFile);

                NodeList logNumber = (NodeList) xpath.evaluate(QUERY_ENTRY_NUMBER, xmlDoc, XPathConstants.NODESET);

                int count = logNumber.getLength();
                // set the new entry number base on the highmark
                entryNumber = new Integer(logNumber.item(count - 1).getTextContent()).intValue() + 1;
            } catch (XPathExpressionException e) {
                e.printStackTrace();
            } catch (ParserConfigurationException e) {
                e.printStackTrace();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Add a new entry to a log storage.
     * 
     * @param severity
     *            the severity of the entry
     * @param resource
     *            the resource of the entry
     * @param host
     *            the host of the entry
     * @param title
     *            the title of the entry
     * @param description
     *            the description of the entry
     * @param debugInfo
     *            the debug information of the entry
     */
    @Override
    public synchronized void addEntry(Severity severity, String resource, String host, String title, String description,
            String debugInfo) {
        Date logDate = new Date();
        File logFile = getLogFile(logDate);

        File dtdFile = new File(projectLogsDir, XML_PROJECT_TAG + DTD_EXT); // DTD file would be inside logs directory

        String[] logEntrySubEle = {XML_LOG_ENTRY_VALUES[0], entryNumber + "",
                XML_LOG_ENTRY_VALUES[1], logDate.getTime() + "",
                XML_LOG_ENTRY_VALUES[2], normalize(severity.toString().toUpperCase()),
                XML_LOG_ENTRY_VALUES[3], logDate.toString(),
                XML_LOG_ENTRY_VALUES[4], normalize(resource),
                XML_LOG_ENTRY_VALUES[5], normalize(host),
                XML_LOG_ENTRY_VALUES[6], normalize(title),
                XML_LOG_ENTRY_VALUES[7], normalize(description),
                XML_LOG_ENTRY_VALUES[8], normalize(debugInfo)};
        
        if (!dtdFile.exists()) // no dtd file creates one and print dtd info
            createProjectDTD(logEntrySubEle, dtdFile);

        printLog(logFile, logEntrySubEle);

    }

    @Override
    public void addEntry(Severity severity, String jobId, String titleMsgId, List<Object> titleParameters,
            String descriptionMsgId, List<Object> descriptionParameters, String debugInfo) {
    }

    private void createProjectDTD(String[] logEntrySubEle, File dtdFile) {
        try {
            BufferedWriter out = new BufferedWriter(new FileWriter(dtdFile));
            out.write("\n");
            out.write("<!ELEMENT " + XML_PROJECT_TAG + " (" + XML_LOG_TAG + "+)>\n");
            out.write("<!ELEMENT " + XML_LOG_TAG + " (");
            if(logEntrySubEle.length>0){
                for(int i=0;i<logEntrySubEle.length-2;i+=2){
                    out.write(logEntrySubEle[i] + " , ");
                }
                out.write(logEntrySubEle[(logEntrySubEle.length)-2] + ")>\n");
            }
            for (int i = 0; i < logEntrySubEle.length; i += 2)
                out.write("\t<!ELEMENT " + logEntrySubEle[i] + " (#PCDATA)>\n");
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void printLog(File logFile, String[] logElements) {
        try {
            File container = File.createTempFile(TEMP_FILE, null);

            PrintWriter outFile = new PrintWriter(new FileWriter(container, true), true);

            if (logFile.exists())
                writeToExistingLog(logFile, logElements, container, outFile);
            else
                writeNewLog(logFile, logElements);

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeToExistingLog(File logFile, String[] logElements, File container, PrintWriter outFile)
            throws FileNotFoundException, IOException {
        boolean fileChanged = false;
        BufferedReader inFile = new BufferedReader(new FileReader(logFile));
        setIndex(logFile);
        logElements[1] = entryNumber + "";
        while (inFile.ready()) {
            String oneEntry = inFile.readLine();
            if (oneEntry.equals("</" + XML_PROJECT_TAG + ">")) {
                // write the next log entry before the end
                outFile.print("\t" + "<" + XML_LOG_TAG + ">");
                for (int i = 0; i < logElements.length; i += 2) {
                    outFile.print("<" + logElements[i] + ">");
                    outFile.flush();
                    outFile.print(logElements[i + 1]);
                    outFile.flush();
                    outFile.print("</" + logElements[i] + ">");
                    outFile.flush();
                }

                outFile.println("</" + XML_LOG_TAG + ">");
                outFile.flush();
                outFile.println("</" + XML_PROJECT_TAG + ">");
                outFile.flush();
                fileChanged = true;
            } else {
                outFile.println(oneEntry);
                outFile.flush();
            }
        }

        inFile.close();
        outFile.close();

        if (fileChanged) {
            replaceLogFile(container, logFile);
        } else {
            if (!container.delete())
                throw new IOException("Can not delete temporary file.");
        }
    }

    private void writeNewLog(File logFile, String[] logElements) throws IOException {
        entryNumber = 0;
        logElements[1] = entryNumber + "";
        PrintWriter out = new PrintWriter(new FileWriter(logFile, true), true);

        // first we print the xml document header
        out.println(XMLtemp);
        out.flush();

        // then we print the doc type declaration
        out.println(docType);
        out.flush();

        // we can now print the content of the XML document
        out.println("<" + XML_PROJECT_TAG + ">");
        out.flush();

        out.print("\t" + "<" + XML_LOG_TAG + ">");
        for (int i = 0; i < logElements.length; i += 2) {
            out.print("<" + logElements[i] + ">");
            out.flush();
            out.print(logElements[i + 1]);
            out.flush();
            out.print("</" + logElements[i] + ">");
            out.flush();
        }
        out.print("</" + XML_LOG_TAG + ">\n");
        out.flush();

        out.println("</" + XML_PROJECT_TAG + ">");
        out.close();
    }
}

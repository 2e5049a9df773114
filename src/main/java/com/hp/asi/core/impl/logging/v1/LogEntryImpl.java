package com.hp.asi.core.impl.logging.v1;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.logging.LogEntry;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Log entry of the line log: an entry is persisted as one line of tab separated
 * fields (identifier, severity, job, entry number, time, source, title and
 * description message ids, debug information, then index, name and value of
 * each parameter). Tabs, line breaks and back slashes in a field are escaped,
 * and a missing value is written as a lone back slash.
 */
public class LogEntryImpl implements LogEntry
{
    private static final String SEPARATOR = "\t";
    private static final String NULL_FIELD = "\\";
    private static final int FIXED_FIELD_COUNT = 9;

    /**
     * A named parameter of the title or description message of an entry.
     */
    public static class EntryParameter
    {
        private final int index;
        private final String name;
        private final String value;

        public EntryParameter(int index, String name, String value)
        {
            this.index = index;
            this.name = name;
            this.value = value;
        }
    }

    private String identifier;
    private final Severity severity;
    private final String jobId;
    private final long entryNumber;
    private final Date time;
    private final String source;
    private final String titleMsgId;
    private final String descriptionMsgId;
    private final String debugInfo;
    private final List<EntryParameter> parameters;

    public LogEntryImpl(Severity severity, String jobId, long entryNumber, Date time, String source,
            String titleMsgId, String descriptionMsgId, String debugInfo, List<EntryParameter> parameters)
    {
        this.severity = severity;
        this.jobId = jobId;
        this.entryNumber = entryNumber;
        this.time = time;
        this.source = source;
        this.titleMsgId = titleMsgId;
        this.descriptionMsgId = descriptionMsgId;
        this.debugInfo = debugInfo;
        this.parameters = parameters;
    }

    /**
     * Builds the identifier of an entry from the log file it stands in and its number there.
     *
     * @param year the year of the log file
     * @param month the month (1 to 12) of the log file
     * @param logNumber the number of the log file in its month
     * @param entryNumber the number of the entry in its log file
     * @return the identifier
     */
    static String generateIdentifier(int year, int month, int logNumber, long entryNumber)
    {
        return year + "_" + month + "_" + logNumber + "_" + entryNumber;
    }

    void setIdentifier(String identifier)
    {
        this.identifier = identifier;
    }

    /**
     * @param entry the entry to persist
     * @return the entry as one line, or null if it cannot be written
     */
    static String persistToString(LogEntryImpl entry)
    {
        if (entry == null || entry.severity == null || entry.time == null)
        {
            return null;
        }
        StringBuilder line = new StringBuilder();
        line.append(escape(entry.identifier)).append(SEPARATOR).append(entry.severity.getType())
                .append(SEPARATOR).append(escape(entry.jobId)).append(SEPARATOR).append(entry.entryNumber)
                .append(SEPARATOR).append(entry.time.getTime()).append(SEPARATOR).append(escape(entry.source))
                .append(SEPARATOR).append(escape(entry.titleMsgId)).append(SEPARATOR)
                .append(escape(entry.descriptionMsgId)).append(SEPARATOR).append(escape(entry.debugInfo));
        if (entry.parameters != null)
        {
            for (EntryParameter parameter : entry.parameters)
            {
                line.append(SEPARATOR).append(parameter.index).append(SEPARATOR).append(escape(parameter.name))
                        .append(SEPARATOR).append(escape(parameter.value));
            }
        }
        return line.toString();
    }

    /**
     * @param line a line written by persistToString
     * @return the entry of the line, or null if the line cannot be parsed
     */
    static LogEntry restoreFromString(String line)
    {
        if (line == null)
        {
            return null;
        }
        String[] fields = line.split(SEPARATOR, -1);
        if (fields.length < FIXED_FIELD_COUNT || (fields.length - FIXED_FIELD_COUNT) % 3 != 0)
        {
            return null;
        }
        try
        {
            List<EntryParameter> parameters = new ArrayList<EntryParameter>();
            for (int i = FIXED_FIELD_COUNT; i < fields.length; i += 3)
            {
                parameters.add(new EntryParameter(Integer.parseInt(fields[i]), unescape(fields[i + 1]),
                        unescape(fields[i + 2])));
            }
            LogEntryImpl entry = new LogEntryImpl(Severity.valueOf(fields[1]), unescape(fields[2]),
                    Long.parseLong(fields[3]), new Date(Long.parseLong(fields[4])), unescape(fields[5]),
                    unescape(fields[6]), unescape(fields[7]), unescape(fields[8]), parameters);
            entry.setIdentifier(unescape(fields[0]));
            return entry;
        }
        catch (IllegalArgumentException e)
        {
            return null;
        }
    }

    private static String escape(String value)
    {
        if (value == null)
        {
            return NULL_FIELD;
        }
        StringBuilder escaped = new StringBuilder();
        for (char c : value.toCharArray())
        {
            switch (c)
            {
            case '\\': escaped.append("\\\\"); break;
            case '\t': escaped.append("\\t"); break;
            case '\n': escaped.append("\\n"); break;
            case '\r': escaped.append("\\r"); break;
            default: escaped.append(c);
            }
        }
        return escaped.toString();
    }

    private static String unescape(String field)
    {
        if (NULL_FIELD.equals(field))
        {
            return null;
        }
        StringBuilder value = new StringBuilder();
        for (int i = 0; i < field.length(); i++)
        {
            char c = field.charAt(i);
            if (c == '\\' && i + 1 < field.length())
            {
                char next = field.charAt(++i);
                value.append(next == 't' ? '\t' : next == 'n' ? '\n' : next == 'r' ? '\r' : next);
            }
            else
            {
                value.append(c);
            }
        }
        return value.toString();
    }

    private String getParameterValue(String name)
    {
        if (parameters != null)
        {
            for (EntryParameter parameter : parameters)
            {
                if (name.equals(parameter.name))
                {
                    return parameter.value;
                }
            }
        }
        return null;
    }

    @Override
    public String getIdentifier()
    {
        return identifier;
    }

    @Override
    public long getEntryNumber()
    {
        return entryNumber;
    }

    @Override
    public Severity getSeverity()
    {
        return severity;
    }

    @Override
    public String getResource()
    {
        return source;
    }

    @Override
    public Date getTime()
    {
        return time;
    }

    /**
     * The line log keeps no host, so this always returns null.
     */
    @Override
    public String getHost()
    {
        return null;
    }

    @Override
    public String getTitle()
    {
        return getParameterValue("Title");
    }

    @Override
    public String getDescription()
    {
        return getParameterValue("Description");
    }

    @Override
    public String getDebugInfo()
    {
        return debugInfo;
    }

    /**
     * Local languages are not supported, so this always returns null.
     */
    @Override
    public String getLocalizedDescription()
    {
        return null;
    }

    /**
     * Local languages are not supported, so this always returns null.
     */
    @Override
    public String getLocalizedTitle()
    {
        return null;
    }

    @Override
    public String getJobId()
    {
        return jobId;
    }
}

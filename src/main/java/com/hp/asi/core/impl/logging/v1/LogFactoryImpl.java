package com.hp.asi.core.impl.logging.v1;

import com.hp.asi.core.api.logging.LogFactory;

/**
 * Factory that provides a single shared (line per entry) LogImpl instance.
 */
public class LogFactoryImpl implements LogFactory
{

    private static LogFactoryImpl singleton = null;
    private static LogImpl log = null;

    /**
     * @return an instance of the LogFactoryImpl class
     */
    public static synchronized LogFactoryImpl getInstance()
    {
        if (singleton == null)
        {
            singleton = new LogFactoryImpl();
            log = new LogImpl();
        }
        return singleton;
    }

    /**
     * Private Constructor. This will make it a singleton class.
     */
    private LogFactoryImpl()
    {
    }

    @Override
    public LogImpl getLog()
    {
        return log;
    }

}

package MITI.bridges.TibcoSpotfire.Server.Import;

import MITI.messages.MIRModelBridge.BLIB;
import MITI.util.log.MIRLogger;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.appender.AbstractAppender;

/**
 * Log4j Appender
 * This code represents a class that implements a logging appender for Log4j in the TIBCO Spotfire Server Import Bridge.
 * It extends AbstractAppender, which is a base class for creating custom appenders in the Log4j framework.
 * The appender is responsible for handling Log4j events and logging them to the logger object.
 */
public class Log4jAppender extends AbstractAppender
{

    /** Logger that receives the forwarded Log4j events. */
    private MIRLogger logger = MIRLogger.getLogger();

    /**
     * Constructor for the Log4jAppender class.
     *
     * @param logger The logger object to be used for logging.
     */
    public Log4jAppender(MIRLogger logger)
    {
        // An empty name and no filter or layout are passed; ignoreExceptions is true, so failures
        // inside append are not rethrown to the Log4j caller.
        super("",null,null, true,null);
        // Replaces the default logger set at the field, so events go to the logger supplied by the
        // caller.
        this.logger = logger;
    }

    /**
     * Appends a LogEvent to the logger.
     *
     * @param event The LogEvent to append.
     */
    public void append(final LogEvent event) 
    {
        // Log4j levels map onto numeric logger levels: FATAL 1, ERROR 2, WARN 3, INFO 5, and
        // DEBUG, TRACE and any other level 6. Level 4 is never produced.
        Level level = event.getLevel();
        int logLevel;
        if (level.equals(Level.FATAL))
            logLevel = 1;
        else if (level.equals(Level.ERROR))
            logLevel = 2;
        else if (level.equals(Level.WARN))
            logLevel = 3;
        else if (level.equals(Level.INFO))
            logLevel = 5;
        else if (level.equals(Level.DEBUG))
            logLevel = 6;
        else if (level.equals(Level.TRACE))
            logLevel = 6;
        else
            logLevel = 6;

        // The Log4j message text is wrapped in a debug message, and its level is then overwritten
        // with the mapped value, so the level shown reflects the original event.
        MITI.server.services.common.LogEvent logEvent = BLIB.DBG_DEBUG.generateLogEvent(null, new Object[] {event.getMessage().getFormattedMessage()});
        logEvent.setLevel(logLevel);
        logger.log(logEvent);
    }

}

package MITI.bridges.oracle.biee.Import;

import MITI.util.log.MIRLogger;

/**
 * The Log4j appender of the Oracle BI (OBIEE) import bridge: the TIBCO Spotfire Server one, which
 * forwards the events of the libraries' Log4j loggers to the MIR logger.
 */
class Log4jAppender extends MITI.bridges.TibcoSpotfire.Server.Import.Log4jAppender
{
    public Log4jAppender(MIRLogger logger)
    {
        super(logger);
    }
}

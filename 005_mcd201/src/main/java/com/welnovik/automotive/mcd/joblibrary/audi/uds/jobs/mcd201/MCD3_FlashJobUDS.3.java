package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashSession;
import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.job.FlashJobTemplate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Flash job base. prepareJob validates the inputs and fills the shared fields, prepareLogging
 * opens the log and trace writers, and executeJobLogicGuarded runs the normal or the BDM job logic
 * so that nothing is thrown out of it.
 */
public class MCD3_FlashJobUDS
implements FlashJobTemplate {

  /**
   * This path names a directory under the user's home, not a file. The log and trace files are
   * created inside it.
   */
  protected static final String LOG_DIRECTORY_NAME  = new StringBuffer().append( System.getProperty( "user.home" ) ).append( File.separator ).append( "MCD3.log" ).toString();

  protected static final String[] REQUIRED_DIAG_COMMS;
  protected static final String[] BDM_REQUIRED_DIAG_COMMS;

  protected String                logFileName                       = null;
  protected String                traceFileName                     = null;
  protected PrintWriter           logWriter                         = null;
  protected PrintWriter           traceWriter                       = null;
  protected int                   logLevel                          = 0;                                            // 0 -> inactive.
  protected String                jobCompletionStatus               = null;
  protected String                jobMessage                        = null;
  protected String                jobResult                         = null;
  protected int                   jobStatus                         = -1;
  protected long                  jobStartTime                      = 0;
  protected MCDJobApi             jobApi                            = null;
  protected MCDLogicalLink        logicalLink                       = null;
  protected MCDFlashJob           job                               = null;
  protected MCDDbFlashSession     dbFlashSession                    = null;
  protected MCDDbLocation         dbLocationOfLogicalLink           = null;
  protected int                   dbLocationTypeOfLogicalLink       = -1;
  protected String                dbLocationName;
  protected String                dbLocationAccessKey               = null;
  protected String                dbLocationAccessKeyBaseVariant    = null;
  protected boolean               isPduApiUsed                      = false;
  protected boolean               partialFlashProgrammingEnabled    = true;
  protected boolean               targetEcuIsBdm                    = false;
  protected boolean[]             bdmPageSuccessfullyFlashed        = null;
  protected short                 bdmNumberOfFlashPages             = 178;
  protected byte[]                bdmFlashPageState                 = null;
  protected byte[][][]            binaryData                        = null;
  protected MCDStartCommunication startCommunication                = null;
  protected MCDStopCommunication  stopCommunication                 = null;

  // Protected methods for job
  protected int prepareJob( final MCDRequestParameters pRequestParameters, final MCDJobApi pJobApi,
                            final MCDLogicalLink pLogicalLink, final MCDFlashJob pFlashJob,
                            final MCDDbFlashSession pDbFlashSession ) {
    // Failure texts and status 2 are set first, so any early return below leaves a failure result
    // rather than stale values.
    jobStartTime = System.currentTimeMillis();
    jobCompletionStatus = "Job aborted due to fatal errors";
    jobMessage = "Error during update programming";
    jobResult = "unknown Failure - Programming aborted";
    jobStatus = 2;

    if ( ( pRequestParameters == null ) ||
         ( pJobApi == null ) ||
         ( pLogicalLink == null ) ||
         ( pFlashJob == null ) ||
         ( pDbFlashSession == null ) ) {
      // A null argument returns 24 before any field is assigned, so jobApi, logicalLink and the
      // others keep their previous values.
      return 24;
    }
    jobApi = pJobApi;
    logicalLink = pLogicalLink;
    job = pFlashJob;
    dbFlashSession = pDbFlashSession;
    setJobProgress( 0 );

    try {
      dbLocationOfLogicalLink = logicalLink.getDbObject().getDbLocation();
      dbLocationAccessKey = dbLocationOfLogicalLink.getAccessKey().getString();
      // Strips the variant suffix to get the base-variant key, e.g. "A.[EcuVariant]B" gives "A". A
      // key without the marker is used unchanged.
      if ( dbLocationAccessKey.indexOf( ".[EcuVariant]" ) != - 1 ) {
        dbLocationAccessKeyBaseVariant = dbLocationAccessKey.substring( 0, dbLocationAccessKey.indexOf( ".[EcuVariant]" ) );
      } else {
        dbLocationAccessKeyBaseVariant = dbLocationAccessKey;
      }
      dbLocationName = dbLocationOfLogicalLink.getShortName();
      // BDM targets are recognised only by this short-name prefix. That choice selects the
      // required services, the flash reading path and the job logic.
      if ( dbLocationName.startsWith( "EV_BDM" ) ) {
        targetEcuIsBdm = true;
      }
      dbLocationTypeOfLogicalLink = dbLocationOfLogicalLink.getDbECU().getObjectType();
      debug( false, "Running on " );
      // The debug text labels 1156 as base variant, 1158 as ECU variant and 1162 as functional
      // group. Any other code is only logged.
      switch ( dbLocationTypeOfLogicalLink ) {
      case 1156: {
        debug( false, "BASE-VARIANT: " );
      }; break;
      case 1158: {
        debug( false, "ECU-VARIANT: " );
      }; break;
      case 1162: {
        debug( false, "FUNCTIONAL-GROUP: " );
      }; break;
      default: {
        debug( false, "neither BV nor EV nor FG ?!?!" );
      }
      }
      debug( true, dbLocationName );
      debug( true, new StringBuffer().append( "MCDAccessKey: " ).append( dbLocationOfLogicalLink.getAccessKey().getString() ).toString() );
    } catch ( final MCDException mcde ) {
      debug( true, "Error determining current dbLocation." );
      if ( dbLocationName == null ) {
        dbLocationName = "";
      }
    }

    // Read input parameters.
    jobStatus = readInputParameters( pRequestParameters, null );
    if ( jobStatus != 0 ) {
      return jobStatus;
    }

    // Determine MCD version.
    jobStatus = determineMcdVersion();
    if ( jobStatus != 0 ) {
      return jobStatus;
    }

    // Determine add response method.
    jobStatus = determineAddResponseMethod();
    if ( jobStatus != 0 ) {
      return jobStatus;
    }

    // Always disable partial flash programming if not EV.
    if ( ( dbLocationTypeOfLogicalLink != 1158 ) &&
         ( partialFlashProgrammingEnabled ) ) {
      info( true, new StringBuffer().append( "Disabling partial flash programming since database location is " ).append( decodeMcdObjectType( dbLocationTypeOfLogicalLink ) ).toString() );
      partialFlashProgrammingEnabled = false;
    }

    // Validate required diagnostic communications.
    if ( targetEcuIsBdm ) {
      jobStatus = checkRequiredDiagComms( BDM_REQUIRED_DIAG_COMMS );
    } else {
      jobStatus = checkRequiredDiagComms( REQUIRED_DIAG_COMMS );
    }
    if ( jobStatus != 0 ) {
      return jobStatus;
    }

    // Prepare protocol parameter set.
    debug( true, "Preparing protocol parameter set." );
    jobStatus = prepareProtocolParameterSet();
    if ( jobStatus != 0 ) {
      return jobStatus;
    }

    // Start and stop communication primitives are created only without the PDU API. With it, both
    // fields stay null.
    if ( ! isPduApiUsed ) {
      // Prepare global control primitives.
      debug( true, "Preparing global control primitives." );
      try {
        stopCommunication = stopCommunication( logicalLink );
        startCommunication = startCommunication( logicalLink );
      } catch ( final MCDException pe ) {
        debug( true, "Error creating MCDStop/StartCommunication." );
        logThrowable( pe );
        return 1;
      }
    }

    // Read FLASH
    if ( jobStatus == 0 ) {
      debug( true, "Reading ODX FLASH container." );
      if ( ! targetEcuIsBdm ) {
        jobStatus = readFlash( dbFlashSession );
        if ( jobStatus != 0 ) {
          debug( true, "Error reading ODX FLASH container." );
        }
      } else {
        jobStatus = bdmReadFlashData( dbFlashSession );
        if ( jobStatus != 0 ) {
          debug( true, "Error reading ODX FLASH container." );
        }
        jobStatus = bdmCalculateChecksums( binaryData );
        if ( jobStatus != 0 ) {
          debug( true, "Error calculating flash page checksums." );
        }
        // One entry per flash page (178 unless changed before this point). Every page starts as
        // not flashed.
        bdmFlashPageState = new byte[ bdmNumberOfFlashPages ];
        bdmPageSuccessfullyFlashed = new boolean[ bdmNumberOfFlashPages ];
        for ( int page=0; page < bdmNumberOfFlashPages; page++ ) {
          bdmPageSuccessfullyFlashed[ page ] = false;
        }
      }
    }

    // Set the priority of the current thread to max.
    Thread.currentThread().setPriority( Thread.MAX_PRIORITY );

    trace( true, "Leaving prepareJob(...)." );
    return jobStatus;
  }

  /**
   * Always returns 0. If the directory or the log file cannot be created, logging is switched off
   * (logLevel 0, logWriter null) but the job goes on. If only the trace file fails, traceWriter is
   * null and logging continues.
   */
  protected int prepareLogging() {
    boolean isLogDirectoryCreated = false;
    String jobClassName = null;
    final File logDirectory = new File( LOG_DIRECTORY_NAME );
    if ( ! logDirectory.exists() ) {
      try {
        isLogDirectoryCreated = logDirectory.mkdirs();
      } catch ( final SecurityException se ) {
        System.err.println( "Error creating log directory." );
        se.printStackTrace();
        logWriter = null;
        logLevel = 0;
        return 0;
      }
      // mkdirs can return false without throwing, for example on a race or a permission problem.
      // That case is handled the same way as the exception.
      if ( ! isLogDirectoryCreated ) {
        System.err.println( "Error creating log directory." );
        logWriter = null;
        logLevel = 0;
        return 0;
      }
    }
    // Takes the simple class name. With no dot, lastIndexOf gives -1, so the whole name is kept.
    jobClassName = this.getClass().getName().substring( this.getClass().getName().lastIndexOf( "." ) + 1 );
    logFileName = buildTimestampFileName( new StringBuffer().append( LOG_DIRECTORY_NAME ).append( File.separator ).toString(),
                                          new StringBuffer().append( jobClassName ).append( "_" ).toString(),
                                          "log" );
    // Same directory and prefix as the log file. Only the extension "asc" tells the trace file
    // apart.
    traceFileName = buildTimestampFileName( new StringBuffer().append( LOG_DIRECTORY_NAME ).append( File.separator ).toString(),
                                            new StringBuffer().append( jobClassName ).append( "_" ).toString(),
                                            "asc" );

    try {
      logWriter = new PrintWriter( new FileOutputStream( logFileName ) );
    } catch ( final FileNotFoundException fnfe ) {
      System.err.println( "Error creating log file." );
      fnfe.printStackTrace();
      logWriter = null;
      logLevel = 0;
      return 0;
    }
    try {
      traceWriter = new PrintWriter( new FileOutputStream( traceFileName ) );
    } catch ( final FileNotFoundException fnfe ) {
      System.err.println( "Error creating trace file." );
      fnfe.printStackTrace();
      traceWriter = null;
    }
    debug( true, "--------------------------------------------------------------------------------" );
    debug( true, new StringBuffer().append( "Logging activated: " ).append( logFileName ).toString() );
    debug( true, new StringBuffer().append( "Job revision: " ).append( jobClassName ).append( "-" ).append( "1.2.20090616" ).toString() );
    debug( true, "--------------------------------------------------------------------------------" );
    debug( true, new StringBuffer().append( "Logging started in prepareJob(...) on " ).append( buildDateString() ).append( " at " ).append( buildTimeString() ).append( "." ).toString() );
    busTrace( true, "--------------------------------------------------------------------------------" );
    busTrace( true, new StringBuffer().append( "Trace activated: " ).append( traceFileName ).toString() );
    busTrace( true, "--------------------------------------------------------------------------------" );
    busTrace( true, new StringBuffer().append( "Tracing started at " ).append( buildTimeString() ).append( "." ).toString() );
    busTrace( true, "" );
    return 0;
  } // prepareLogging


  /**
   * Returns a completion status in every case. Any Throwable, including Errors, becomes jobStatus
   * 1 with the fatal-error text.
   */
  protected String executeJobLogicGuarded() {
    String currentJobCompletionStatus = null;
    try {
      if ( ! targetEcuIsBdm ) {
        currentJobCompletionStatus = executeJobLogic();
      } else {
        currentJobCompletionStatus = executeJobLogicBdm();
      }
    } catch ( final MCDException e ) {
      debug( true, "Caught MCDException in executeJobLogic() method." );
      logThrowable( e );
      jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    } catch ( final Exception e ) {
      debug( true, "Caught Exception in executeJobLogic() method." );
      logThrowable( e );
      jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    } catch ( final Throwable t ) {
      debug( true, "Caught Throwable in executeJobLogic() method." );
      logThrowable( t );
      jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }
    return currentJobCompletionStatus;
  }

}

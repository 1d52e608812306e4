package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDataPrimitive;
import asam.d.MCDDbDataPrimitive;
import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbLocation;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.job.SingleEcuJobTemplate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Single ECU job that checks the OWN-IDENTs of the programmable data blocks
 * of a flash session and determines the outdated data blocks.
 */
public class MCD3_CheckOwnIdent
  implements SingleEcuJobTemplate
{  

  /**
   * The current line separator.
   */
  private static final String LINE_SEPARATOR = 
    System.getProperty("line.separator");

  /**
   * Name of the log directory.
   */
  private static final String LOG_DIRECTORY_NAME = 
    System.getProperty("user.home") + File.separator + "MCD3.log";
    
  /**
   * The name of the log file.
   */
  private String logFileName = null;

  /**
   * The log writer.
   */
  private PrintWriter logWriter = null;
  
  /**
   * The logging level.
   */
  private int logLevel = 0;
    
  /**
   * Name of the flash session.
   */
  private String dbFlashSessionName = null;

  /**
   * The completion status of this job.
   */
  private String jobCompletionStatus = null;

  /**
   * The job message of this job.
   */
  private String jobMessage = null;

  /**
   * The job status of this job.
   */
  private int jobStatus = -1;

  /**
   * The job start time of this job.
   */
  private long jobStartTime = 0L;
  
  /**
   * The API object.
   */
  private MCDJobApi jobApi = null;
  
  /**
   * The logical link.
   */
  private MCDLogicalLink logicalLink = null;
  
  /**
   * The single ECU job object.
   */
  private MCDSingleEcuJob job = null;
  
  /**
   * The db flash session.
   */
  private MCDDbFlashSession dbFlashSession = null;
  
  /**
   * The number of data blocks.
   */
  private long numberOfDbFlashDataBlocks = -1L;
  
  /**
   * The programmable data blocks by short name.
   */
  private Map programmableDbFlashDataBlockShortNames = null;
  
  /**
   * The programmable data blocks by long name.
   */
  private Map programmableDbFlashDataBlockLongNames = null;
  
  /**
   * The types of the programmable data blocks.
   */
  private Map programmableDbFlashDataBlockTypes = null;
  
  /**
   * The names of the programmable data blocks.
   */
  private ArrayList programmableDbFlashDataBlockNames = null;
  
  /**
   * The valid logical software block numbers.
   */
  private Set validLogicalSoftwareBlockNumbers = null;

  /**
   * The logical link's db location.
   */
  private MCDDbLocation dbLocationOfLogicalLink = null;
  
  /**
   * The logical link's db location's type.
   */  
  private int dbLocationTypeOfLogicalLink = -1;
  
  /**
   * The logical link's db location's name.
   */  
  private String dbLocationName;
  
  /**
   * The logical link's db location's access key.
   */  
  private String dbLocationAccessKey = null;

  /**
   * The logical link's base variant db location's access key.
   */  
  private String dbLocationAccessKeyBaseVariant = null;
    
  /**
   * Whether the PDU API is used.
   */
  private boolean isPduApiUsed = false;
  
  /**
   * The saved number of error repetitions, restored after the job logic.
   */
  private long savedNumberOfErrorRepetitions = 0L;
  
  /**
   * The OWN-IDENTs of the programmable data blocks.
   */
  private Map dbOwnIdents = null;
  
  /**
   * The OWN-IDENT short names of the programmable data blocks.
   */
  private Map dbOwnIdentShortNames = null;
  
  /**
   * The OWN-IDENT long names of the programmable data blocks.
   */
  private Map dbOwnIdentLongNames = null;
  
  /**
   * The diag comm primitives for reading the OWN-IDENTs.
   */
  private Map dbOwnIdentDiagComms = null;
    
  /**
   * The OWN-IDENT response parameters of the programmable data blocks.
   */
  private Map dbOwnIdentResponseParameters = null;
  
  /**
   * The OWN-IDENT response parameters per diag comm primitive.
   */
  private Map dbOwnIdentResponseParametersOfDiagComms = null;
  
  /**
   * The ident values.
   */
  private Map identValues = null;
    
  /**
   * The real responses.
   */
  private Map readResponseParameters = null;
  
  /**
   * The values read per diag comm primitive.
   */
  private Map readValues = null;
  
  /**
   * The set of diag comm primitives for reading the OWN-IDENTs.
   */
  private Set diagComms = null;
  
  /**
   * The start communication diag comm primitive.
   */
  private MCDStartCommunication startCommunication = null;
  
  /**
   * The stop communication diag comm primitive.
   */
  private MCDStopCommunication stopCommunication = null;

  /**
   * This method prepares the job.
   * 
   * @param pRequestParameters the request parameters
   * @param pJobApi the MCDJobApi object
   * @param pLogicalLink the logical link
   * @param pJob the single ECU job object
   * @return the status of the preparation
   */
  private int prepareJob(
    MCDRequestParameters pRequestParameters,
    MCDJobApi pJobApi,
    MCDLogicalLink pLogicalLink, 
    MCDSingleEcuJob pJob)
  {
    // Pessimistic defaults are set first, so every early return leaves an aborted completion
    // status and the error message. Only a fully successful run of the job steps replaces them.
    this.jobStartTime = System.currentTimeMillis();
    this.jobCompletionStatus = "Job aborted due to fatal errors";
    this.jobMessage = "Error checking OWN-IDENTS";
    this.jobStatus = 2;

    // On a null argument this returns before any field is assigned, so jobApi, logicalLink and job
    // stay null.
    if (pRequestParameters == null 
        || pJobApi == null 
        || pLogicalLink == null 
        || pJob == null)
    {
      return 24;
    }
    
    this.jobApi = pJobApi;
    this.logicalLink = pLogicalLink;
    this.job = pJob;
    
    setJobProgress(0);
    
    try
    {      
      this.dbLocationOfLogicalLink = this.logicalLink.getDbObject().getDbLocation();
      this.dbLocationAccessKey = this.dbLocationOfLogicalLink.getAccessKey().getString();
      
      // Only the part in front of the marker is kept. For "A.[EcuVariant]B" the base-variant key
      // is "A", and a key without the marker is used unchanged.
      if(this.dbLocationAccessKey.indexOf(".[EcuVariant]") != -1)
      {
        // we're running on an ECU-VARIANT,
        // keep the part of the access key in front of ".[EcuVariant]"
        this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey.substring( 
          0 , this.dbLocationAccessKey.indexOf(".[EcuVariant]"));
      }
      else
      {
        // we're running on a BASE-VARIANT
        this.dbLocationAccessKeyBaseVariant = this.dbLocationAccessKey;
      }

      this.dbLocationName = this.dbLocationOfLogicalLink.getShortName();
    
      this.dbLocationTypeOfLogicalLink = this.dbLocationOfLogicalLink.getDbECU().getObjectType();  

      debug(false,"Running on ");
    
      // The type code only selects the log text. 1156, 1158 and 1162 are logged as BASE-VARIANT,
      // ECU-VARIANT and FUNCTIONAL-GROUP, and nothing else in this method branches on it.
      switch (this.dbLocationTypeOfLogicalLink)
      {
        case 1156:
          debug(false,"BASE-VARIANT: ");
        break;
      
        case 1158:
          debug(false,"ECU-VARIANT: ");
        break;
    
        case 1162:
          debug(false,"FUNCTIONAL-GROUP: ");
        break;
    
        default:
          debug(false,"neither BV nor EV nor FG ?!?!");
        break;
      }

      debug(true, this.dbLocationName);
      debug(true, "MCDAccessKey: " 
        + this.dbLocationOfLogicalLink.getAccessKey().getString());
    }
    catch(MCDException e)
    {
      debug(true,"Error determining current dbLocation.");

      // The name is kept non-null so that later string concatenation does not print "null".
      if (this.dbLocationName == null)
      {
        this.dbLocationName = "";
      }

      // not treated as an error, the type of the db location
      // simply stays unknown
    }

    // Each preparation step returns 0 on success. Any other value is returned unchanged and ends
    // preparation.
    this.jobStatus = readInputParameters(pRequestParameters);

    if (this.jobStatus != 0)
    {
      return(this.jobStatus);
    }    
    
    this.jobStatus = determineMcdVersion();    

    if (this.jobStatus != 0)
    {
      return(this.jobStatus);
    }

    this.jobStatus = determineAddResponseMethod();    

    if (this.jobStatus != 0)
    {
      return(this.jobStatus);
    }    
        
    // The flash session is looked up by the short name read from the input parameters. If the
    // lookup fails, preparation ends with status 1.
    try
    {
       // get flash session to work with
       this.dbFlashSession = 
         this.dbLocationOfLogicalLink.getDbFlashSessions().getItemByName(this.dbFlashSessionName);
    }
    catch(MCDException e)
    {
       fatal(true,
         "Error getting flash session with SHORT-NAME: " + this.dbFlashSessionName);

       return (1);
    }

    debug(true, "Preparing protocol parameter set.");
    
    try
    {
      prepareProtocolParameterSet();
      
      this.jobStatus = 0;
    }
    catch(MCDException e)
    {
      debug(true,"Error preparing protocol parameter set.");
      
      if (this.logWriter != null)
      {
        e.printStackTrace(this.logWriter);
      }
      
      return(2);
    }        
    
    // Start and stop communication are created only without the PDU API. finalizeJob removes them
    // under the same condition, so the two checks must change together.
    if (!this.isPduApiUsed)
    {
      debug(true, "Preparing global control primitives.");
      
      try
      {
        this.stopCommunication = 
          stopCommunication(this.logicalLink);

        this.startCommunication = 
          startCommunication(this.logicalLink);
      }
      catch(MCDException e)
      {
        debug(true,"Error creating MCDStop/StartCommunication.");
         
        logThrowable(e);
        
        return(1);
      }
    }    
    
    trace(true, "Leaving prepareJob(...).");
    
    return(this.jobStatus);    
  }

  /**
   * The log file goes into a directory under the user's home. If the directory cannot be created,
   * opening the file fails, and logging is switched off with level 0 instead of failing the job.
   * This method always returns 0.
   */
  private int prepareLogging()
  {
    String jobClassName = null;

    final File logDirectory = new File(LOG_DIRECTORY_NAME);
    
    if (!logDirectory.exists())
    {
      logDirectory.mkdir();
    }

    // This keeps only the simple class name, for example "MCD3_CheckOwnIdent" from the fully
    // qualified name.
    jobClassName = this.getClass().getName().substring(
      this.getClass().getName().lastIndexOf(".") + 1);

    this.logFileName = 
      buildTimestampFileName( 
        LOG_DIRECTORY_NAME + File.separator, 
        jobClassName + "_", 
        "log");
    
    try
    {
      this.logWriter = new PrintWriter(new FileOutputStream(this.logFileName));
    }
    catch(FileNotFoundException fnfe)
    {
      System.err.println("Error creating log file.");
      // The failure is reported on standard error because the log writer does not exist yet.
      fnfe.printStackTrace();
      this.logWriter = null;
      this.logLevel = 0;
    }
    
    debug(true, 
      "--------------------------------------------------------------------------------");
    debug(true, "Logging activated: " + this.logFileName);
    debug(true, "Job revision: " + jobClassName + "-" + "1.0.20090616");
    debug(true, 
      "--------------------------------------------------------------------------------");
    debug(true, "Logging started in prepareJob(...) on "
      + buildDateString()
      + " at " + buildTimeString() + ".");        
    
    return (0);
  }

  /**
   * Every throwable, including errors, is turned into status 1 and an aborted completion status,
   * so finalization can still run and send a result.
   */
  private String executeJobLogicGuarded()
  {
    String currentJobCompletionStatus = null;

    try
    {
      currentJobCompletionStatus = executeJobLogic();
    }
    catch(MCDException mcde)
    {
      debug(true, "Caught MCD exception in executeJobLogic() method.");
      logThrowable(mcde);
      this.jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }
    catch(Exception e)
    {
      debug(true, "Caught exception in executeJobLogic() method.");
      logThrowable(e);  
      
      this.jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }
    catch(Throwable e)
    {
      debug(true, "Caught throwable in executeJobLogic() method.");
      logThrowable(e);
      
      this.jobStatus = 1;
      currentJobCompletionStatus = "Job aborted due to fatal errors";
    }    
    
    return (currentJobCompletionStatus);
  }

  /**
   * This is a state machine over steps 0 to 9. The loop ends when the step reaches JOB_STEPS or
   * when a step leaves currentJobStatus non-zero. Steps do not always advance by one: 1 may jump
   * to 8, 5 may jump to 7, and 6 goes back to 5. The loop between 5 and 6 runs once per distinct
   * diag comm primitive.
   */
  private String executeJobLogic()
    throws MCDException
  {
    int currentJobStatus = 0; 

    int currentDbFlashDataBlockNumber = -1;
    
    MCDDbFlashDataBlock currentDbFlashDataBlock = null;
    String currentDbFlashDataBlockType = null;
    String currentDbFlashDataBlockShortName = null;
    Iterator dbFlashDataBlockIterator = null;
    Iterator dbDataPrimitiveIterator = null;    
    MCDDbDataPrimitive currentDbDataPrimitive = null;
    MCDDataPrimitive currentDataPrimitive = null;
    MCDResponseParameters responseParameters = null;
    

    setJobProgress(1);

    // This must equal the number of case labels, 0 to 9. A new step needs a new case and a higher
    // bound, or the loop stops before it.
    final int JOB_STEPS = 10;
    
    int currentJobStep = 0;

    while (currentJobStep < JOB_STEPS && currentJobStatus == 0)
    {
      debug(true, "Current job step: " + currentJobStep);
      debug(true, "Current job status: " + currentJobStatus);

      switch (currentJobStep)
      {
        // 0: determine number of available data blocks,
        case 0:

          if (this.isPduApiUsed)
          {
            setRepeatRequestCounter(2);
          }
          else
          {
            setRepeatRequestCounter(2);
          }

          this.programmableDbFlashDataBlockTypes = 
            new HashMap();

          this.programmableDbFlashDataBlockShortNames = 
            new HashMap();

          this.programmableDbFlashDataBlockLongNames = 
            new HashMap();

          readDataBlocks(this.dbFlashSession);

          debug(true,"Found "
            + this.numberOfDbFlashDataBlocks 
            + " data blocks for the flash session "
            + this.dbFlashSessionName 
            + ".");
    
          // The block count is a long, but only int-sized counts are accepted. Status 2 ends the
          // loop without advancing the step, so no later step runs.
          if (this.numberOfDbFlashDataBlocks > Integer.MAX_VALUE)
          {
            fatal(true,"Found " 
              + this.numberOfDbFlashDataBlocks 
              + " data blocks. Only " 
              + Integer.MAX_VALUE
              + " are supported.");
            
            currentJobStatus = 2;
          }
          else
          {
            currentJobStep = currentJobStep + 1;
          }

          setJobProgress(2);
          
        break;
        
        // 1: if there are no data blocks then
        //    clear programmable data blocks and go to step 8,
        //    otherwise go to the next job step...
        case 1:
          // With no data blocks, steps 2 to 7 are skipped and execution continues at step 8, which
          // still restores the repetition counter.
          if (this.numberOfDbFlashDataBlocks == 0L)
          {
            this.programmableDbFlashDataBlockNames.clear();
            currentJobStep = 8;
          }
          else
          {
            currentJobStep = currentJobStep + 1;
          }
          setJobProgress(3);
        break;
        
        // 2: read flash session name...
        case 2:
          // The step advances regardless of the result, but a non-zero status from reading the
          // flash session name ends the loop before step 3.
          currentJobStatus = readFlashSessionName(this.dbFlashSession);
          
          setJobProgress(4);
          
          // and go to step 3
          currentJobStep = currentJobStep + 1;
        break;
        
        // 3: read fingerprint and programming date of the logical software blocks,
        //    then evaluate the programming state of the logical software blocks,
        //    go to job step 4.
        case 3:
          this.readResponseParameters = new HashMap();
          
          String flashTargetSelection = 
            "Fingerprint And Programming Date Of Logical Software Blocks";
                    
          // create a diag comm primitive instance 
          // for reading data by identifier
          currentDataPrimitive = 
            createService(this.logicalLink,
            "DiagnServi_ReadDataByIdentECUIdent");
      
          setRequestParameter(
            currentDataPrimitive,
            "Param_RecorDataIdent",
            flashTargetSelection);
            
          // now execute the request, its status is kept as the job status
          this.jobStatus =
            executeDiagComPrimitiveSync(
              this.logicalLink, 
              currentDataPrimitive, 
              3, 
              true);

          // we need to keep track of the programmable flash blocks,
          // so we need a set of valid software block numbers...
          this.validLogicalSoftwareBlockNumbers = new HashSet();
          
          // This runs whatever the read above returned. Its status went into this.jobStatus rather
          // than currentJobStatus, so a failed read never ends the step loop here. Only step 9
          // looks at it again.
          evaluateProgrammingStateOfLogicalSoftwareBlocks(
            currentDataPrimitive);

          setJobProgress(5);
            
          // and switch to step 4...
          currentJobStep = currentJobStep + 1;
        break;
        
        // 4: read OWN-IDENTs of the data blocks,
        //    collect the diag comm primitives for these read requests,
        //    go to step 5.
        case 4:
          // All OWN-IDENT maps are recreated on every run, so values from an earlier execution
          // cannot leak into this check.
          this.dbOwnIdents = new HashMap();
          this.dbOwnIdentShortNames = new HashMap();
          this.dbOwnIdentLongNames = new HashMap();
          this.dbOwnIdentDiagComms = new HashMap();
          
          this.dbOwnIdentResponseParameters = new HashMap();
          this.dbOwnIdentResponseParametersOfDiagComms = new HashMap();
                    
          this.identValues = new HashMap();
          
          debug(true,"Reading OWN-IDENTS.");
          debug(true,"Number of data blocks: " 
            + this.programmableDbFlashDataBlockShortNames.size());
    
          currentDbFlashDataBlockNumber = -1;
          
          // run through the data blocks available for the current flash session...
          dbFlashDataBlockIterator = this.programmableDbFlashDataBlockNames.iterator();
          
          while (dbFlashDataBlockIterator.hasNext())
          {
            currentDbFlashDataBlockShortName = (String)dbFlashDataBlockIterator.next();                  

            currentDbFlashDataBlock =
              (MCDDbFlashDataBlock)this.programmableDbFlashDataBlockShortNames.get(
                currentDbFlashDataBlockShortName);

            // The type map is keyed by the data block object, not by its short name, so the block
            // must be looked up first.
            currentDbFlashDataBlockType = (String)
              this.programmableDbFlashDataBlockTypes.get(
                currentDbFlashDataBlock);

            // DRIVER blocks are never given OWN-IDENT reads. Step 7 skips them with the same test,
            // so they stay in the outdated list.
            if (currentDbFlashDataBlockType.equals("DRIVER"))
            {
              debug(true,"Skipping OWN-IDENTs for data block " 
                + currentDbFlashDataBlockShortName
                + " of TYPE \"" + "DRIVER"
                + "\"!");
                  
              continue;
            }
            
            // determine if the current data block is a logical software block
            currentDbFlashDataBlockNumber = 
              getDataBlockNumberFromDataBlockShortName(
                currentDbFlashDataBlockShortName);

            // A value of -1 means no block number could be taken from the short name. Such blocks
            // keep their place in the list unchecked.
            if (currentDbFlashDataBlockNumber == -1)
            {
              // data block is not a logic software block, skip it
              debug(true,"Skipping OWN-IDENTs for data block " 
                + currentDbFlashDataBlockShortName
                + " since data block number cannot be extracted!");
                
              // and we're done with the current data block...
              continue;
            }

            // now check wether the current data block is part of the set of logical software blocks..
            if (!this.validLogicalSoftwareBlockNumbers.contains(
              new Integer(currentDbFlashDataBlockNumber)))
            {
              debug(true,"Skipping OWN-IDENTs for invalid data block " 
                + currentDbFlashDataBlockShortName);
              
              continue;
            }
            
            // this is a data block we'd like to hear about,
            // i.e. read out the associated OWN-IDENTs...
            debug(true,"Reading OWN-IDENTS for " 
              + currentDbFlashDataBlockShortName + ".");              

            if (!readOwnIdents(currentDbFlashDataBlock))
            {
            } 
          }

          // copy previously extracted diag comm primitives to a new set
          // to eliminate duplicate entries...
          this.diagComms = new HashSet(this.dbOwnIdentDiagComms.values());
          // The iterator is kept in a local variable so that steps 5 and 6 can consume it one
          // element per pass across loop iterations.
          dbDataPrimitiveIterator = this.diagComms.iterator();

          this.readValues = new HashMap();
          
          setJobProgress(6);
          
          // terminate job step, switch to next job step 5
          currentJobStep = currentJobStep + 1;    
        break;

        // 5: execute the next read request,
        //    go to step 6.
        case 5:
          // if no more entries then skip to job step 7...
          if (dbDataPrimitiveIterator == null
              || !dbDataPrimitiveIterator.hasNext())
          {
            // This adds two steps so that evaluation step 6 is skipped once all primitives are
            // done. An empty set goes straight to step 7.
            currentJobStep = currentJobStep + 2;
          }
          else
          {
            currentDbDataPrimitive = (MCDDbDataPrimitive)dbDataPrimitiveIterator.next();
            currentDataPrimitive = createDataPrimitiveByDbObject(this.logicalLink, currentDbDataPrimitive);
                          
            // The per-primitive value map is created before the request runs, so it exists even
            // when the request fails.
            if (!this.readValues.containsKey(currentDbDataPrimitive))
            {
              this.readValues.put(
                currentDbDataPrimitive,
                new HashMap());
            }
            // finally execute the read request...
            currentJobStatus =
              executeDiagComPrimitiveSync(
                this.logicalLink, 
                currentDataPrimitive, 
                3, 
                true);
      
            // reset job status, if the request failed
            if (currentJobStatus != 0)
            {        
              // A failed request is not fatal. The step stays at 5 and the iterator has already
              // moved on, so the next pass takes the next primitive. That primitive's response is
              // never evaluated in step 6.
              currentJobStatus = 0;
            }
            else
            {
              // switch to next job step 6
              currentJobStep = currentJobStep + 1;
            }
          }
          setJobProgress(7);
        break;
        
        // 6: evaluate values read for current data primitive, 
        //    go back to step 5,
        //    stay here till all values have been evaluated.
        case 6:
          // handle response parameters...
          if (this.readResponseParameters.containsKey(
            currentDbDataPrimitive))
          {
            // Response parameters are looked up by the db primitive. A primitive without an entry
            // is not evaluated, and its status stays 0.
            responseParameters = (MCDResponseParameters)
              this.readResponseParameters.get(currentDbDataPrimitive);

            currentJobStatus =
              evaluateResponseParameters(
                currentDbDataPrimitive,
                responseParameters);
          }
          
          // reset job status, if the evaluation failed
          if (currentJobStatus != 0)
          {                    
            // Evaluation failures are swallowed the same way, so one bad response cannot stop the
            // remaining primitives from being read.
            currentJobStatus = 0;
          }
                      
          // switch back to step 5
          currentJobStep = currentJobStep - 1;
          setJobProgress(8);
        break;
        
        // 7: check OWN-IDENTS of the data blocks,
        //    remove data blocks which have valid OWN-IDENTs from the set 
        //    of data blocks and
        //    move to the next job step.
        case 7:
          debug(true,"Checking OWN-IDENTS.");
          
          currentDbFlashDataBlockNumber = -1;
          
          // run through a copy of the data block names, entries are removed from the original...
          dbFlashDataBlockIterator = (
            (ArrayList) this.programmableDbFlashDataBlockNames.clone()
            ).iterator();
          
          // The loop iterates a clone because removing from a list while a plain iterator walks it
          // would make the next call to next() throw ConcurrentModificationException.
          while (dbFlashDataBlockIterator.hasNext())
          {
            currentDbFlashDataBlockShortName = (String)dbFlashDataBlockIterator.next();
        
            currentDbFlashDataBlock =
              (MCDDbFlashDataBlock)this.programmableDbFlashDataBlockShortNames.get(
                currentDbFlashDataBlockShortName);

            currentDbFlashDataBlockType = (String)
              this.programmableDbFlashDataBlockTypes.get(
                currentDbFlashDataBlock);

            if (currentDbFlashDataBlockType.equals("DRIVER"))
            {
              debug(true,"Skipping OWN-IDENT check for data block " 
                + currentDbFlashDataBlockShortName
                + " of TYPE \"" + "DRIVER"
                + "\"!");
                  
              continue;
            }

            // determine if the current data block is a logical software block
            currentDbFlashDataBlockNumber = 
              getDataBlockNumberFromDataBlockShortName(
                currentDbFlashDataBlockShortName);

            if (currentDbFlashDataBlockNumber == -1)
            {
              // data block is not a logic software block, skip it
              debug(true,"Skipping OWN-IDENT check for data block " 
                + currentDbFlashDataBlockShortName
                + " since data block number cannot be extracted!");

              // and we're done with the current data block...
              continue;
            }
            // now check wether the current data block is part of the set of logical software blocks..
            if (!this.validLogicalSoftwareBlockNumbers.contains(
              new Integer(currentDbFlashDataBlockNumber)))
            {
              debug(true,"Skipping OWN-IDENT check for invalid data block " 
                + currentDbFlashDataBlockShortName);
              
              continue;
            }

            currentDbFlashDataBlock =
              (MCDDbFlashDataBlock)this.programmableDbFlashDataBlockShortNames.get(
                currentDbFlashDataBlockShortName);
        
            debug(true,"Checking OWN-IDENTS for DATA-BLOCK: " 
              + currentDbFlashDataBlockShortName);

            if (checkOwnIdents(currentDbFlashDataBlock))
            {
              debug(true,"Removing DATA-BLOCK " 
                + currentDbFlashDataBlockShortName
                + " from available ones since OWN-IDENTS are fulfilled!");

              // This removes the first entry with this name. Whatever remains in the list after
              // this loop is what the job reports as outdated.
              this.programmableDbFlashDataBlockNames.remove(
                currentDbFlashDataBlockShortName);
            }
          }
          
          debug(true,"Number of outdated data blocks: " 
            + this.programmableDbFlashDataBlockNames.size());

          Iterator programmableFlashDataBlockIterator = 
            this.programmableDbFlashDataBlockNames.iterator();
            
          while (programmableFlashDataBlockIterator.hasNext())
          { 
            String dataBlockName = 
              (String)programmableFlashDataBlockIterator.next();
              
            debug(true,"outdated data block: " + dataBlockName);
          }
          
          currentJobStep = currentJobStep + 1;
          
          setJobProgress(9);
        break;

        // 8: restore the saved repetition counter
        case 8:
          // This puts back the repetition count saved before step 0 changed it to 2.
          setRepeatRequestCounter(
            this.savedNumberOfErrorRepetitions);            

          currentJobStep = currentJobStep + 1;
        break;

        // determine status...
        case 9:
          // Clearing the list means the job reports no outdated blocks, even though DRIVER blocks
          // were left in it by step 7.
          if (!isUpdateNecessary())
          {
            debug(true,"Only DRIVER blocks would be downloaded...");
            debug(true,"... removing them from the set of outdated data blocks.");

            this.programmableDbFlashDataBlockNames.clear();
          }
          else
          {
            // data blocks are left to program,
            // take over the status of the fingerprint request...
            if (this.jobStatus == 21)
            {
              currentJobStatus = this.jobStatus;
            }
          }
                    
          // terminate job entirely...
          currentJobStep = currentJobStep + 1;
        break;
        
      }
    }
    
    // and set job status...
    this.jobStatus = currentJobStatus;

    debug(true, "Final job status: " + currentJobStatus);     

    // job logic finished...
     
    setJobProgress(99);
    
    // Success texts are set only when every step left status 0. finalizeJob depends on this exact
    // message.
    if (currentJobStatus == 0)
    { 
      this.jobCompletionStatus = "Job completed successfully";
      this.jobMessage = "OWN-IDENTS checked successfully";
      this.jobStatus = 0;
    }
    
    return (this.jobCompletionStatus);
  }
  
  
  /**
   * Any failure while finalizing sets status 1 and is logged rather than thrown back to the
   * caller.
   */
  private void finalizeJobGuarded()
  {
    try
    {
      finalizeJob();
    }
    catch(Exception e)
    {
      debug(true, "Caught exception in finalizeJob() method.");
      logThrowable(e);
      this.jobStatus = 1;
    }
    catch(Throwable e)
    {
      debug(true, "Caught throwable in finalizeJob() method.");
      logThrowable(e);
      this.jobStatus = 1;
    }
  }  
    
  /**
   * This method finalizes the job.
   */
  private void finalizeJob()
  {
    MCDResult finalResult = null;
    MCDResponse finalResponse = null;

    debug(true, "Entering finalizeJob(...).");

    // remove StartCommunication and StopCommunication...
    if (!this.isPduApiUsed)
    {
      debug(true, "Removing MCDStartCommunication from LogicalLink.");
      
      try
      {
        this.logicalLink.removeDiagComPrimitive(this.startCommunication);
      }
      catch(MCDException e)
      {
        debug(true,"Error removing MCDStartCommunication from logical link.");
        logThrowable(e);
      }

      debug(true, "Removing MCDStopCommunication from LogicalLink.");
            
      try
      {
        this.logicalLink.removeDiagComPrimitive(this.stopCommunication);
      }
      catch(MCDException e)
      {
        debug(true, "Error removing MCDStopCommunication from logical link.");
        logThrowable(e);
      }
    }

    // The final status is chosen by comparing the job message text, not the status. The success
    // message forces status 0, and any other message turns a status of 0 into 2. This string must
    // stay identical to the one set after the job steps succeed.
    if (this.jobMessage.equalsIgnoreCase("OWN-IDENTS checked successfully"))
    {
      this.jobStatus = 0;
    }
    else
    {
      if (this.jobStatus == 0)
      {
        this.jobStatus = 2;
      }
    }

    // create the final job result
    debug(true, "Creating final job result.");
    // The order is fixed: create the result, add the response, fill its output parameters, and
    // only then send the result.
    finalResult = createFinalResult();

    // add final response
    debug(true, "Adding response.");
    finalResponse = addResponse(finalResult);

    // add output parameters to job response
    debug(true, "Adding job output parameters to response.");
    addOutputParameters(finalResponse);
    
    sendFinalResult(finalResult);
    debug(true, "Final result sent." + LINE_SEPARATOR);

    // Logging is finalized last so the log records the sending of the final result.
    finalizeLogging();    
  }

  private void finalizeLogging()
  {
    debug(true, "Logging stopped in finalizeLogging(...) on " 
      + buildDateString() 
      + " at " + buildTimeString() + ".");

    debug(true, "Job runtime: " + getCurrentJobRuntimeAsString());

    debug(true, "--------------------------------------------------------------------------------");    
    debug(true, "End of log.");
    debug(true, "--------------------------------------------------------------------------------");

    // Nothing is written once the writer is closed, so the closing line is logged just before
    // close().
    if (this.logWriter != null)
    {
      debug(true, "Leaving finalizeLogging(...).");
      this.logWriter.close();
    }    
  }  
}

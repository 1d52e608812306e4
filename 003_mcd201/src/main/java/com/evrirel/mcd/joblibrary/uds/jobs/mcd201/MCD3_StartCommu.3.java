package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;
import java.util.Calendar;

/**
 * A single-ECU job. readInputParameters gathers the start-communication service, its request
 * parameters and workshop identification, and addOutputParameters reports the outcome.
 */
public class MCD3_StartCommu implements SingleEcuJobTemplate {

  /**
   * The calendar is static and shared by all instances. It is read only when a date input cannot
   * be read.
   */
  protected static Calendar calendar;
  
  protected int logLevel = 0;
  protected String jobResult = null;
  protected String jobCompletionStatus = null;
  protected int jobStatus = -1;
  protected MCDJobApi jobApi = null;
  
  protected String startCommunicationServiceShortName = null;
  protected String[] startCommunicationRequestParameterNames = null;
  protected String[] startCommunicationRequestParameterValues = null;

// Workshop-Identification Input:
  protected String fingerprintType = null;
  /**
   * These defaults serve as "not yet set" markers. readInputParameters compares against the same
   * literals, so a change here must be made there too.
   */
  protected int vwDeviceNumber = 0x1FFFFF;
  protected short importerNumber = 0x3FF;
  protected int workshopNumber = 99999;
  protected byte year = 0;
  protected byte month = 0;
  protected byte day = 0;


// Helpers
  protected int readInputParameters(MCDRequestParameters pRequestParameters) {
    int currentJobStatus = 0;
    int numberOfInputParameters = 0;
    int numberOfRequestParameters = 0;
    MCDRequestParameter inputParameter = null;
    MCDRequestParameters nestedParameters = null;
    String inputParameterName = null;
    debug(true, "Entering readInputParameters(...).");
    try {
      numberOfInputParameters = (int) pRequestParameters.getCount();
    } catch (MCDException mcde) {
      fatal(true, "Error determining number of job input parameters.");
      logThrowable(mcde);
      return 1;
    }
    info(true, new StringBuffer().append("Number of INPUT-PARAMETERS to read: ").append(Integer.toString(numberOfInputParameters)).toString());
    // The index is a long because getItemByIndex is called with it. The loop bound is the int
    // count read above.
    for (long i = 0; i < numberOfInputParameters; i++) {
      try {
        inputParameter = pRequestParameters.getItemByIndex(i);
      } catch (MCDException mcde) {
        fatal(true, new StringBuffer().append("Error getting job input parameter with index ").append(i).append(".").toString());
        logThrowable(mcde);
        return 1;
      }
      try {
        inputParameterName = inputParameter.getShortName();
      } catch (MCDException mcde) {
        fatal(true, new StringBuffer().append("Error getting SHORT-NAME of job input parameter with index ").append(i).append(".").toString());
        logThrowable(mcde);
        return 1;
      }
      
      if (inputParameterName.equals("IPA_LogLevel")) {
        try {
          // If reading fails, logLevel falls back to 0 and prepareLogging is skipped, since it
          // only runs for a level above 0.
          logLevel = (int) (inputParameter.getValue()).getUint32();
          debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
        } catch (MCDException mcde) {
          fatal(true, "Error getting value of job input parameter \"IPA_LogLevel\" - defaulting to LOG_TRACE.");
          logThrowable(mcde);
          logLevel = 0;
        }
        if (logLevel > 0) {
          prepareLogging();
        }
      } else if (inputParameterName.equals("IPA_StartCommuDIAGCOMM")) {
        try {
          // The short name is stored as given. This method does not check whether such a service
          // exists.
          startCommunicationServiceShortName = (inputParameter.getValue()).getValueAsString();
          debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append((inputParameter.getValue()).getValueAsString()).toString());
        } catch (MCDException mcde) {
          fatal(true, "Error getting value of job input parameter \"IPA_StartCommuDIAGCOMM\".");
          logThrowable(mcde);
          return 1;
        }
      } else if (inputParameterName.equals("IPA_RequeParam")) {
        try {
          numberOfRequestParameters = (int) inputParameter.getParameters().getCount();
          // With a count of 0 the arrays are not allocated and keep their earlier value, and the
          // loop body never runs.
          if (numberOfRequestParameters > 0) {
            startCommunicationRequestParameterNames = new String[numberOfRequestParameters];
            startCommunicationRequestParameterValues = new String[numberOfRequestParameters];
          }
          for (int j = 0; j < numberOfRequestParameters; j++) {
            // getParameters() is looked up again for each name and value. Any failure ends the
            // whole group with 1.
            startCommunicationRequestParameterNames[j] = inputParameter.getParameters().getItemByIndex(j).getShortName();
            startCommunicationRequestParameterValues[j] = inputParameter.getParameters().getItemByIndex(j).getValue().getValueAsString();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\"[").append(j).append("] has request parameter name \"").append(startCommunicationRequestParameterNames[j]).append("\" and value: \"").append(startCommunicationRequestParameterValues[j]).append("\".").toString());
          }
        } catch (MCDException mcde) {
          fatal(true, "Error getting values of job input parameter \"IPA_StartCommuDIAGCOMM\".");
          logThrowable(mcde);
          return 1;
        }
      } else if (inputParameterName.equals("IPA_FingeType")) {
        try {
          fingerprintType = (inputParameter.getValue()).getValueAsString();
          debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append((inputParameter.getValue()).getValueAsString()).toString());
        } catch (MCDException mcde) {
          fatal(true, "Error getting value of job input parameter \"IPA_FingeType\".");
          logThrowable(mcde);
          return 1;
        }
      } else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {
        try {
          nestedParameters = inputParameter.getParameters();
        } catch (MCDException mcde) {
          fatal(true, "Error getting nested parameters of job input parameter \"IPA_RepaiShopCodeOrTesteSeriaNumbe\".");
          logThrowable(mcde);
          return 1;
        }
        // The nested group is read by this same method, so names such as Param_Year or
        // Param_WorksNumbe inside it go through the branches below. Its status goes into
        // jobStatus, which addOutputParameters switches on, and this loop carries on with the next
        // parameter either way.
        jobStatus = readInputParameters(nestedParameters);
      } else if (inputParameterName.equals("IPA_ProgrDate")) {
        try {
          nestedParameters = inputParameter.getParameters();
        } catch (MCDException mcde) {
          fatal(true, "Error getting nested parameters of job input parameter \"IPA_ProgrDate\".");
          logThrowable(mcde);
          return 1;
        }
        jobStatus = readInputParameters(nestedParameters);
      } else if (inputParameterName.equals("Param_VWDevicNumbe")) {
        // The sentinel check means only the first value seen for the device number is kept.
        // Param_VWDevicNumbe and IPA_VWDevicNumbe write the same field, so whichever comes first
        // in parameter order wins. An input that equals the sentinel leaves the field open for a
        // later one.
        if (vwDeviceNumber == 0x1FFFFF) {
          try {
            vwDeviceNumber = (int) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_VWDevicNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("Param_ImporNumbe")) {
        if (importerNumber == 0x3FF) {
          try {
            // The cast keeps only the low 16 bits of the uint32 value. The byte casts for year,
            // month and day keep the low 8 bits, so 200 becomes -56.
            importerNumber = (short) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_ImporNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("Param_WorksNumbe")) {
        // A workshop number of 99999 counts as unset, so an input of exactly 99999 can be replaced
        // later.
        if (workshopNumber == 99999) {
          try {
            workshopNumber = (int) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_WorksNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe")) {
        // This parameter is accepted but ignored.
      } else if (inputParameterName.equals("Param_Year")) {
        // A value of 0 counts as unset. A later Param_Year or IPA_Year can still overwrite a 0
        // read from input.
        if (year == 0) {
          try {
            year = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Year\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Year\".");
            // This fallback reads the shared static calendar and keeps the last two decimal digits
            // of the year.
            year = (byte) (calendar.get(Calendar.YEAR) % 100); 
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(year).toString());
          }
        }
      } else if (inputParameterName.equals("Param_Month")) {
        if (month == 0) {
          try {
            month = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Month\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Month\".");
            // Calendar.MONTH counts from 0, so adding 1 gives the usual 1 to 12.
            month = (byte) (1 + calendar.get(Calendar.MONTH)); 
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(month).toString());
          }
        }
      } else if (inputParameterName.equals("Param_Day")) {
        if (day == 0) {
          try {
            day = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Day\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Day\".");
            // Calendar.DATE is the day of the month, 1 to 31.
            day = (byte) (calendar.get(Calendar.DATE));
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(day).toString());
          }
        }
      } else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
        // This is the same rule as Param_VWDevicNumbe: the first value for either name wins.
        if (vwDeviceNumber == 0x1FFFFF) {
          try {
            vwDeviceNumber = (int) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_VWDevicNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("IPA_ImporNumbe")) {
        if (importerNumber == 0x3FF) {
          try {
            importerNumber = (short) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_ImporNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("IPA_WorksNumbe")) {
        if (workshopNumber == 99999) {
          try {
            workshopNumber = (int) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            fatal(true, "Error getting value of job input parameter \"Param_WorksNumbe\".");
            logThrowable(mcde);
            return 1;
          }
        }
      } else if (inputParameterName.equals("IPA_Year")) {
        // This is the same first-wins rule and date fallback as Param_Year, on the shared year
        // field.
        if (year == 0) {
          try {
            year = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Year\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Year\".");
            year = (byte) (calendar.get(Calendar.YEAR) % 100); 
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(year).toString());
          }
        }
      } else if (inputParameterName.equals("IPA_Month")) {
        if (month == 0) {
          try {
            month = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Month\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Month\".");
            month = (byte) (1 + calendar.get(Calendar.MONTH)); 
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(month).toString());
          }
        }
      } else if (inputParameterName.equals("IPA_Day")) {
        if (day == 0) {
          try {
            day = (byte) (inputParameter.getValue()).getUint32();
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has value: ").append(Long.toString((inputParameter.getValue()).getUint32())).toString());
          } catch (MCDException mcde) {
            error(true, "Error getting value of job input parameter \"Param_Day\".");
            logThrowable(mcde);
            warn(true, "Using value from current system date for setting \"Param_Day\".");
            day = (byte) (calendar.get(Calendar.DATE));
            debug(true, new StringBuffer().append("INPUT-PARAM \"").append(inputParameterName).append("\" has been set to: ").append(day).toString());
          }
        }
      } else {
        // An unknown name throws an unchecked exception to the caller instead of returning 1. A
        // nested group with an unknown member throws the same way.
        throw new IllegalArgumentException(new StringBuffer().append("Unknown job input parameter: ").append(inputParameterName).toString());
      } 
    }
    
    debug(true, "Leaving readInputParameters(...).");
    return currentJobStatus;
  }

  /**
   * Fills OPA_CommuStartSucce, OPA_JobComplStatu and the OPA_JobMessa collection from the job
   * fields. Returns 0 on success or 1 at the first library failure.
   */
  protected int addOutputParameters(MCDResponse pResponse) {
    MCDResponseParameter respParam_jobResult = null;
    MCDResponseParameter respParam_jobCompletionStatus = null;
    MCDResponseParameter respParam_jobMessages = null;
    MCDResponseParameters respParam_jobMessageCollection = null;

    MCDValue value_jobResult = null;
    MCDValue value_jobCompletionStatus = null;
    
    trace(true, "Entering addOutputParameters(...).");
    
    debug(true, "Retrieving response parameters.");
    try {
      respParam_jobResult = pResponse.getResponseParameters().getItemByName("OPA_CommuStartSucce");
    } catch (MCDException mcde) {
      fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
      logThrowable(mcde);
      return 1;
    }
    try {
      respParam_jobCompletionStatus = pResponse.getResponseParameters().getItemByName("OPA_JobComplStatu");
    } catch (MCDException mcde) {
      fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(mcde);
      return 1;
    }

    try {
      respParam_jobMessages = pResponse.getResponseParameters().getItemByName("OPA_JobMessa");
    } catch (MCDException mcde) {
      fatal(true, "Error getting job out parameter with SHORT-NAME \"OPA_JobMessa\".");
      logThrowable(mcde);
      return 1;
    }
    
    debug(true, "Retrieving values.");
        
    try {
      // Both result values are created with the same type code and are filled from strings below.
      value_jobResult = jobApi.createValue(14);
    } catch (MCDException mcde) {
      fatal(true, "Error getting value of job output parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
      logThrowable(mcde);
      return 1;
    }

    try {
      value_jobCompletionStatus = jobApi.createValue(14);
    } catch (MCDException mcde) {
      fatal(true, "Error getting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(mcde);
      return 1;
    }
    
    // All lookups and creations finish before any value is set. A failure up to this point returns
    // 1 without touching the response parameters.
    try {
      respParam_jobMessageCollection = respParam_jobMessages.getParameters();
    } catch (MCDException mcde) {
      fatal(true, "Error getting collection of job out parameters for SHORT-NAME \"OPA_JobMessa\".");
      logThrowable(mcde);
      return 1;
    }
    
    debug(true, "Setting values.");
    try {
      // jobResult and jobCompletionStatus start as null, and nothing shown here assigns them.
      value_jobResult.setValueAsString(jobResult);
    } catch (MCDException mcde) {
      fatal(true, "Error setting value of job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
      logThrowable(mcde);
      return 1;
    }
    
    try {
      value_jobCompletionStatus.setValueAsString(jobCompletionStatus);
    } catch (MCDException mcde) {
      fatal(true, "Error setting value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(mcde);
      return 1;
    }
    
    // Only statuses 3, 12, 18 and 19 produce an error message. Every other value, including the
    // initial -1 and 0, reports success.
    switch (jobStatus) {
      case 3 :      addJobMessage(respParam_jobMessageCollection, "dynamic", "The ECU did not respond within the timeout period.");
                    break;
      case 12 :     addJobMessage(respParam_jobMessageCollection, "dynamic", "The ECU returned a negative response.");
                    break;
      case 18 :     addJobMessage(respParam_jobMessageCollection, "dynamic", "Communication disturbed (error frames on bus).");
                    break;
      case 19 :     addJobMessage(respParam_jobMessageCollection, "dynamic", "The voltage on terminal 30 is invalid.");
                    break;
      default :     addJobMessage(respParam_jobMessageCollection, "static", "Communication started successfully");
                    break;
    }
    // The runtime message is always added after the status message, so the collection holds two
    // entries in that order.
    addJobMessage(respParam_jobMessageCollection, "dynamic", new StringBuffer().append("Job runtime: ").append(this.getCurrentJobRuntimeAsString()).toString());
    
    debug(true, "Setting output parameters.");
    try {
      respParam_jobResult.setValue(value_jobResult);
    } catch (MCDException mcde) {
      fatal(true, "Error setting parameter value of job out parameter with SHORT-NAME \"OPA_CommuStartSucce\".");
      logThrowable(mcde);
      return 1;
    }
    // If this fails, OPA_CommuStartSucce has already been set and the job messages added, so the
    // response is partly filled when 1 is returned.
    try {
      respParam_jobCompletionStatus.setValue(value_jobCompletionStatus);
    } catch (MCDException mcde) {
      fatal(true, "Error setting parameter value of job out parameter with SHORT-NAME \"OPA_JobComplStatu\".");
      logThrowable(mcde);
      return 1;
    }
    
    trace(true, "Leaving addOutputParameters(...).");
    return 0;
  }
}

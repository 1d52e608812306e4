package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameters;
import asam.d.MCDResult;
import asam.job.FlashJobTemplate;
import java.util.Calendar;
import java.util.Map;

/**
 * Flash job for UDS that collects its configuration from the job's input parameters and posts the
 * final result through the job API.
 */
public class MCD3_FlashJobUDS
	// Interfaces implemented:
	implements FlashJobTemplate {

	// Variables:

	// Calendar used for defaulting the programming date:
	protected static Calendar calendar;

	// Job infrastructure:
	protected int         logLevel                                  = 0;
	/**
	 * This field is overwritten by every nested readInputParameters call, so after reading it
	 * holds the status of the last structured parameter read, not a job-wide status. It starts at
	 * -1 until the first nested read.
	 */
	protected int         jobStatus                                 = -1;
	protected MCDJobApi   jobApi                                    = null;

	// Length and address format identifiers (erase memory, request download, check memory):
	protected byte        LFID_EM;
	protected byte        AFID_EM;
	protected byte        LFID_RD;
	protected byte        AFID_RD;
	protected byte        LFID_CM;
	protected byte        AFID_CM;

/** The job's configuration members: **/

	// Basic configuration:
	protected boolean     partialFlashProgrammingEnabled            = true;
	/**
	 * These values remain only while the matching input is absent. A top-level read that returns 0
	 * has always replaced all three.
	 */
	protected int         vwDeviceNumber                            = 2097151;
	protected short       importerNumber                            = 1023;
	protected int         workshopNumber                            = 99999;
	/**
	 * A date left at 0 is replaced by the calendar date at top level unless all three parts were
	 * read.
	 */
	protected byte        year                                      = 0;
	protected byte        month                                     = 0;
	protected byte        day                                       = 0;

	// Advanced configuration:
	protected boolean     forceSTminLowerLimitAtJobStart            = false;
	protected long        sTminLowerLimit                           = 0;
	protected long        sTminUpperLimit                           = 2000;

	// Input parameters' gathered state:
	boolean               isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet  = false;
	boolean               isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet  = false;
	boolean               isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet  = false;
	boolean               isInputParamProgrammingDateYearSet                        = false;
	boolean               isInputParamProgrammingDateMonthSet                       = false;
	boolean               isInputParamProgrammingDateDaySet                         = false;

	// Diagnostic Device Manager properties:
	protected short       bdmRequestSeparationTime                  = -1;
	protected short       bdmEraseDelay                             = -1;
	/**
	 * These stay 0 when the parameter is absent, because no top-level default is applied to them.
	 * Only a failed read sets 4095 bytes and 50 repetitions.
	 */
	protected long        maximumBlockSizeTransportLayer            = 0;
	protected int         maximumNumberOfTransferDataRepetitions    = 0;


	// Methods:

	/* Helper method: Add this job's output parameters using the given response: */
	protected void addOutputParameters(MCDResponse response, Map outputParameters)
	{
		// Get response parameters container:
		MCDResponseParameters responseParameters                      = null;

		long                  i;
		long                  numberOfResponseParameters              = 0;

		// A null response only logs an error and returns normally.
		if (response == null) {
			error(true, "addResponse() called with null argument!");
		}
		else {
			// Get parameters:
			try {
				responseParameters = response.getResponseParameters();
			} catch (MCDException e) {
				// Error getting response parameters from response!
				debug(true, "Error getting response parameters from response.");
				logThrowable(e);
			}
			// If fetching the parameters failed, they stay null and nothing further happens; such
			// failures are logged at debug level only.
			if (responseParameters != null) {
				// Get response parameters' number:
				try {
					numberOfResponseParameters = responseParameters.getCount();
				} catch (MCDException e) {
					// Error determining number of response parameters.
					debug(true, "Error determining number of response parameters.");
					// A failed count leaves the count at 0.
					logThrowable(e);
				}
				// outputParameters must not be null, since its key set is read even when the
				// response has no parameters.
				if (!outputParameters.keySet().isEmpty()) {
					// Response values are not transferred to the output parameters:
					for (i = 0; i < numberOfResponseParameters; i++ ) {
					} // end for (i)
				}  // end if
			} // end if
		} // end else

	} // end method addOutputParameters(...)


	/* Helper method: Post the job's final (pre-computed) result to the ODX-MCD interface: */
	protected void sendFinalResult(MCDResult result)
	{
		trace(true, "Entering sendFinalResult(...).");

		// At first, check nullity:
		if (result == null) {
			// Wrong usage: Cannot send final result!
			error(true, "sendResult() called with null argument!");
		}
		else {
			// Send result to ODX-MCD interface:
			debug(true, "Sending final job result.");
			try {
				// jobApi starts null and must be assigned before this is called. Only MCDException
				// is caught, so a NullPointerException would escape.
				jobApi.sendFinalResult(result);
			} catch (MCDException mcde) {
				// Error sending final job result!
				error(true, "Error sending final job result.");
				logThrowable(mcde);
			} // end catch
		}

		trace(true, "Leaving sendFinalResult(...).");
	} // end method sendFinalResult(...)


	/* Helper method: Recursive method for reading input parameters: */
	protected int readInputParameters(MCDRequestParameters requestParameters, String wrappingParameterName)
	{
		// Nothing below changes this value, so reaching the end of the method always returns 0.
		int                   currentJobStatus    = 0;
		// Input parameters' number:
		long                  numberOfInputParameters = 0;
		// Input parameter object instance:
		MCDRequestParameter   inputParameter      = null;
		// Nested parameters:
		MCDRequestParameters  nestedParameters    = null;
		// Name of input parameter:
		String                inputParameterName  = null;

		// Reads one level of input parameters into the configuration fields. The method calls
		// itself for PARAM-STRUCT entries. A null wrappingParameterName marks the top level, and
		// only there are completeness checks and defaults applied. It returns 0 on success and 1
		// when a value or structure cannot be read. It returns 2 when a name is not recognised or
		// a struct is set incompletely, and unknown names return 2 without a log line. A nested
		// non-zero status is passed up unchanged. The flags and fields are instance state and are
		// never reset here, so a second call starts from the values of the first.
		trace(true, "Entering readInputParameters(...).");

		// Get input parameters' number:
		try {
			// requestParameters must not be null; only MCDException is caught here.
			numberOfInputParameters = requestParameters.getCount();
		} catch (MCDException mcde) {
			// Error determining number of input parameters.
			// Job cannot continue processing!
			if (wrappingParameterName == null) {
				fatal(true, "Error determining number of job input parameters.");
			}
			else {
				fatal(true, "Error determining number of parameters for structured INPUT-PARAM \""+wrappingParameterName+"\".");
			}
			logThrowable(mcde);
			return 1;
		} // end catch

		// Process the input parameters:
		if (wrappingParameterName == null) {
			info(true, "Number of INPUT-PARAMETERS to read: "+numberOfInputParameters);
		}
		else {
			info(true, "Number of PARAMS to read for INPUT-PARAM \""+wrappingParameterName+"\": "+numberOfInputParameters);
		}
		// Each name is handled by the first matching branch, so a name appears in only one branch.
		for (long i = 0; i < numberOfInputParameters; i++ ) {

			// Get i-th input parameter:
			try {
				inputParameter = requestParameters.getItemByIndex(i);
			} catch (MCDException mcde) {
				// Error getting job input parameter!
				fatal(true, "Error getting job input parameter with index "+i+".");
				logThrowable(mcde);
				return 1;
			} // end catch
			try {
				inputParameterName  = inputParameter.getShortName();
			} catch (MCDException mcde) {
				// Error getting name of i-th input parameter!
				fatal(true, "Error getting SHORT-NAME of job input parameter with index "+i+".");
				logThrowable(mcde);
				return 1;
			} // end catch

/** Step 1 - General infrastructure parameters: **/

			// Set log level or trigger log initialization when log level > 0:
			if (inputParameterName.equals("IPA_LogLevel")) {
				try {
					// IPA_LogLevel only affects parameters read after it: entries earlier in the
					// list are processed at the previous level, which starts at 0. Debug lines for
					// values need level 5 or more. A read failure only warns and falls back to 0,
					// and reading continues.
					logLevel = (int)(getParameterValueUint32AsInteger(inputParameter));
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+logLevel);
					}
				}
				catch (Exception e) {
					logLevel = 0;
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+logLevel+".");
					logThrowable(e);
				}
				if (logLevel > 0) {
					prepareLogging();
				}
			}


/** Step 2 - Specific configuration parameters: **/

			// PARAM-STRUCT: "AddressAndLengthFormatIdentifier":
			else if (inputParameterName.equals("IPA_AddreAndLengtFormaIdent")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				// The nested status is stored in the shared jobStatus field before being checked.
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if
			}

			// PARAM-STRUCT: "AddressAndLengthFormatIdentifier" synonym:
			else if (inputParameterName.equals("Param_AddreAndLengtFormaIdent")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if
			}

			// "RoutineControlEraseMemoryLengthFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RoutiContrEraseMemorLengtFormaIdent") ||
					 inputParameterName.equals("IPA_RoutiContrEraseMemorLengtFormaIdent")) {
				// Get parameter value:
				try {
					// The format identifiers are required to be readable. On failure the value
					// named in the log is assigned, but the read stops with 1.
					LFID_EM = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+LFID_EM);
					}
				}
				catch (Exception e) {
					LFID_EM = 0;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+LFID_EM+".");
					logThrowable(e);
					return 1;
				}
			}

			// "RoutineControlEraseMemoryAddressFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RoutiContrEraseMemorAddreFormaIdent") ||
					 inputParameterName.equals("IPA_RoutiContrEraseMemorAddreFormaIdent")) {
				// Get parameter value:
				try {
					AFID_EM = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+AFID_EM);
					}
				}
				catch (Exception e) {
					AFID_EM = 1;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+AFID_EM+".");
					logThrowable(e);
					return 1;
				}
			}

			// "RequestDownloadLengthFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RequeDownlLengtFormaIdent") ||
					 inputParameterName.equals("IPA_RequeDownlLengtFormaIdent")) {
				// Get parameter value:
				try {
					LFID_RD = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+LFID_RD);
					}
				}
				catch (Exception e) {
					LFID_RD = 4;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+LFID_RD+".");
					logThrowable(e);
					return 1;
				}
			}

			// "RequestDownloadAddressFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RequeDownlAddreFormaIdent") ||
					 inputParameterName.equals("IPA_RequeDownlAddreFormaIdent")) {
				// Get parameter value:
				try {
					AFID_RD = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+AFID_RD);
					}
				}
				catch (Exception e) {
					AFID_RD = 1;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+AFID_RD+".");
					logThrowable(e);
					return 1;
				}
			}

			// "RoutineControlCheckMemoryLengthFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RoutiContrCheckMemorLengtFormaIdent") ||
					 inputParameterName.equals("IPA_RoutiContrCheckMemorLengtFormaIdent")) {
				// Get parameter value:
				try {
					LFID_CM = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+LFID_CM);
					}
				}
				catch (Exception e) {
					LFID_CM = 0;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+LFID_CM+".");
					logThrowable(e);
					return 1;
				}
			}

			// "RoutineControlCheckMemoryAddressFormatIdentifier" synonyms:
			else if (inputParameterName.equals("Param_RoutiContrCheckMemorAddreFormaIdent") ||
					 inputParameterName.equals("IPA_RoutiContrCheckMemorAddreFormaIdent")) {
				// Get parameter value:
				try {
					AFID_CM = getParameterValueUint32AsByte(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+AFID_CM);
					}
				}
				catch (Exception e) {
					AFID_CM = 1;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+AFID_CM+".");
					logThrowable(e);
					return 1;
				}
			}


/** Step 3 - Advanced parameters: **/

			// "PartialFlashProgrammingEnabled":
			else if (inputParameterName.equals("IPA_PFLEnabl")) {
				// Get parameter value:
				try {
					// Boolean.valueOf gives true only for "true" in any letter case. Any other
					// text, including null, yields false.
					partialFlashProgrammingEnabled = Boolean.valueOf(getParameterValueAsString(inputParameter)).booleanValue();
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+String.valueOf(partialFlashProgrammingEnabled));
					}
				}
				catch (Exception e) {
					// The default is assigned and logged, but the read still ends with 1, so the
					// default only shows in the message.
					partialFlashProgrammingEnabled = Boolean.valueOf("TRUE").booleanValue();
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+"TRUE"+".");
					logThrowable(e);
					return 1;
				}
			}

			// PARAM-STRUCT: "RepairShopCodeOrTesterSerialNumber":
			else if (inputParameterName.equals("IPA_RepaiShopCodeOrTesteSeriaNumbe")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if

				// Determine completeness:
				if ( (!isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet || !isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet || !isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) &&
					 ( isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet || isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet || isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) ) {
					fatal(true, "RepairShopCodeOrTesterSerialNumber has been set incompletely!");
					return 2;
				}
			}

			// PARAM-STRUCT: "ProgrammingDate":
			else if (inputParameterName.equals("IPA_ProgrDate")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if

				// Determine completeness:
				if ( (!isInputParamProgrammingDateYearSet || !isInputParamProgrammingDateMonthSet || !isInputParamProgrammingDateDaySet) &&
				     ( isInputParamProgrammingDateYearSet || isInputParamProgrammingDateMonthSet || isInputParamProgrammingDateDaySet) ) {
					fatal(true, "Programming date has been set incompletely!");
					return 2;
				}
			}

			// "VWDeviceNumber":
			else if (inputParameterName.equals("Param_VWDevicNumbe")) {
				// Get parameter value:
				try {
					// A failure here is logged as fatal but does not return. Reading goes on with
					// the flag still false. The job then ends with 2 at the struct or top-level
					// completeness check, unless an IPA_ fallback supplies the value.
					vwDeviceNumber = (int)(getParameterValueUint32AsInteger(inputParameter));
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+vwDeviceNumber);
					}
					isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = true;
				}
				catch (Exception e) {
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "ImporterNumber":
			else if (inputParameterName.equals("Param_ImporNumbe")) {
				// Get parameter value:
				try {
					importerNumber = (short)(getParameterValueUint32AsShort(inputParameter));
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+importerNumber);
					}
					isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = true;
				}
				catch (Exception e) {
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "WorkshopNumber":
			else if (inputParameterName.equals("Param_WorksNumbe")) {
				// Get parameter value:
				try {
					workshopNumber = (int)(getParameterValueUint32AsInteger(inputParameter));
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+workshopNumber);
					}
					isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = true;
				}
				catch (Exception e) {
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "RepairShopCodeOrTesterSerialNumber" synonym:
			else if (inputParameterName.equals("Param_RepaiShopCodeOrTesteSeriaNumbe")) {
				// Not to be configured at this time!
			}

			// "ProgrammingDate" (Year):
			else if (inputParameterName.equals("Param_Year")) {
				// Get parameter value:
				try {
					// Date parts are optional. A failure only warns and leaves the flag false, so
					// the top-level step replaces the whole date from the calendar.
					year = (byte)(getParameterValueUint32AsByte(inputParameter));
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+year);
					}
					isInputParamProgrammingDateYearSet = true;
				}
				catch (Exception e) {
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "ProgrammingDate" (Month):
			else if (inputParameterName.equals("Param_Month")) {
				// Get parameter value:
				try {
					month = (byte)(getParameterValueUint32AsByte(inputParameter));
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+month);
					}
					isInputParamProgrammingDateMonthSet = true;
				}
				catch (Exception e) {
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "ProgrammingDate" (Day):
			else if (inputParameterName.equals("Param_Day")) {
				// Get parameter value:
				try {
					day = (byte)(getParameterValueUint32AsByte(inputParameter));
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+day);
					}
					isInputParamProgrammingDateDaySet = true;
				}
				catch (Exception e) {
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
					logThrowable(e);
				}
			}

			// "MaximumBlockSizeTransportLayer":
			else if (inputParameterName.equals("IPA_MaximBuffeSizeTransLayer")) {
				// Get parameter value:
				try {
					// This is the only numeric input read through the plain 32-bit getter and kept
					// as a long.
					maximumBlockSizeTransportLayer = (long)(getParameterValueUint32(inputParameter));
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+maximumBlockSizeTransportLayer);
					}
				}
				catch (Exception e) {
					maximumBlockSizeTransportLayer = 4095;
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+maximumBlockSizeTransportLayer+" bytes.");
					logThrowable(e);
				}
			}

			// "MaximumNumberOfTransferDataRepetitions":
			else if (inputParameterName.equals("IPA_MaximNumbeOfTransDataRepet")) {
				// Get parameter value:
				try {
					maximumNumberOfTransferDataRepetitions = (int)(getParameterValueUint32AsInteger(inputParameter));
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+maximumNumberOfTransferDataRepetitions);
					}
				}
				catch (Exception e) {
					maximumNumberOfTransferDataRepetitions = 50;
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+maximumNumberOfTransferDataRepetitions+".");
					logThrowable(e);
				}
			}

			// PARAM-STRUCT: "STminHandling":
			else if (inputParameterName.equals("IPA_STminHandl")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if
			}

			// PARAM-STRUCT: "STminHandling" synonym:
			else if (inputParameterName.equals("Param_STminHandl")) {

				// Get PARAM-STRUCT's parameters:
				try {
					nestedParameters = inputParameter.getParameters();
				} catch (MCDException mcde) {
					// Error getting nested parameters of job input parameter!
					fatal(true, "Error getting nested parameters of job input parameter \""+inputParameterName+"\".");
					logThrowable(mcde);
					return 1;
				} // end catch

				// Recursive call into structured parameter:
				jobStatus = readInputParameters(nestedParameters, inputParameterName);
				if (jobStatus != 0) {
					// Error reading nested parameters of job input parameter!
					// Job cannot continue processing!
					fatal(true, "Error reading PARAMs of structured INPUT-PARAM \""+inputParameterName+"\"!");
					return jobStatus;
				} // end if
			}

			// "ForceSTminLowerLimitAtJobStart" (BOOL) synonyms:
			else if (inputParameterName.equals("Param_ForceSTminLowerLimitAtJobStart") ||
					 inputParameterName.equals("IPA_ForceSTminLowerLimitAtJobStart")) {
				// Get parameter value:
				try {
					forceSTminLowerLimitAtJobStart = Boolean.valueOf(getParameterValueAsString(inputParameter)).booleanValue();
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+String.valueOf(forceSTminLowerLimitAtJobStart));
					}
				}
				catch (Exception e) {
					forceSTminLowerLimitAtJobStart = Boolean.valueOf("FALSE").booleanValue();
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+forceSTminLowerLimitAtJobStart+".");
					logThrowable(e);
					return 1;
				}
			}

			// "STminLowerLimit" synonyms:
			else if (inputParameterName.equals("Param_STminLowerLimit") ||
			         inputParameterName.equals("IPA_STminLowerLimit")) {
				// Get parameter value:
				try {
					// Unlike the upper limit, a failure here does not stop reading. The lower
					// limit stays 0.
					sTminLowerLimit = getParameterValueUint32AsInteger(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+sTminLowerLimit);
					}
				}
				catch (Exception e) {
					sTminLowerLimit = 0;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+sTminLowerLimit+".");
					logThrowable(e);
				}
			}

			// "STminUpperLimit" synonyms:
			else if (inputParameterName.equals("Param_STminUpperLimit") ||
					 inputParameterName.equals("IPA_STminUpperLimit")) {
				// Get parameter value:
				try {
					sTminUpperLimit = getParameterValueUint32AsInteger(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+sTminUpperLimit);
					}
				}
				catch (Exception e) {
					sTminUpperLimit = 2000;
					fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+sTminUpperLimit+".");
					logThrowable(e);
					return 1;
				}
			}

			// Erase delay:
			else if (inputParameterName.equals("IPA_EraseTime")) {
				// Get parameter value:
				try {
					// An input value replaces the -1 marker, so the top-level default of 80 then
					// no longer applies.
					bdmEraseDelay = getParameterValueUint32AsShort(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+bdmEraseDelay);
					}
				}
				catch (Exception e) {
					bdmEraseDelay = 80;
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+bdmEraseDelay+".");
					logThrowable(e);
				}
			}

			// Request separation time:
			else if (inputParameterName.equals("IPA_RequeTime")) {
				// Get parameter value:
				try {
					bdmRequestSeparationTime = getParameterValueUint32AsShort(inputParameter);
					if (logLevel >= 5) {
						debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+bdmRequestSeparationTime);
					}
				}
				catch (Exception e) {
					bdmRequestSeparationTime = 12;
					warn(true, "Error getting value of job input parameter \""+inputParameterName+"\" - defaulting to "+bdmRequestSeparationTime+".");
					logThrowable(e);
				}
			}


/** Step 4 - Fallback parameters: **/

			// "VWDeviceNumber":
			else if (inputParameterName.equals("IPA_VWDevicNumbe")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet == false) {
					// Get parameter value:
					try {
						// The IPA_ fallbacks only apply when the Param_ value has not been read
						// yet. If the IPA_ entry comes first, a later Param_ entry still
						// overwrites it, because the Param_ branches never check the flag. So the
						// Param_ value wins in either order. Unlike the Param_ branch, a failure
						// here stops the read with 1.
						vwDeviceNumber = (int)(getParameterValueUint32AsInteger(inputParameter));
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+vwDeviceNumber);
						}
						isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet = true;
					}
					catch (Exception e) {
						fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
						return 1;
					}
				}
			}

			// "ImporterNumber":
			else if (inputParameterName.equals("IPA_ImporNumbe")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet == false) {
					// Get parameter value:
					try {
						importerNumber = (short)(getParameterValueUint32AsShort(inputParameter));
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+importerNumber);
						}
						isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet = true;
					}
					catch (Exception e) {
						fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
						return 1;
					}
				}
			}

			// "WorkshopNumber":
			else if (inputParameterName.equals("IPA_WorksNumbe")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet == false) {
					// Get parameter value:
					try {
						workshopNumber = (int)(getParameterValueUint32AsInteger(inputParameter));
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+workshopNumber);
						}
						isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet = true;
					}
					catch (Exception e) {
						fatal(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
						return 1;
					}
				}
			}

			// "ProgrammingDate" (Year):
			else if (inputParameterName.equals("IPA_Year")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamProgrammingDateYearSet == false) {
					// Get parameter value:
					try {
						year = (byte)(getParameterValueUint32AsByte(inputParameter));
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+year);
						}
						isInputParamProgrammingDateYearSet = true;
					}
					catch (Exception e) {
						warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
					}
				}
			}

			// "ProgrammingDate" (Month):
			else if (inputParameterName.equals("IPA_Month")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamProgrammingDateMonthSet == false) {
					// Get parameter value:
					try {
						month = (byte)(getParameterValueUint32AsByte(inputParameter));
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+month);
						}
						isInputParamProgrammingDateMonthSet = true;
					}
					catch (Exception e) {
						warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
					}
				}
			}

			// "ProgrammingDate" (Day):
			else if (inputParameterName.equals("IPA_Day")) {
				// Only use value when no more verbose parameters were defined:
				if (isInputParamProgrammingDateDaySet == false) {
					// Get parameter value:
					try {
						day = (byte)(getParameterValueUint32AsByte(inputParameter));
						if (logLevel >= 5) {
							debug(true, "INPUT-PARAM \""+inputParameterName+"\" has value: "+day);
						}
						isInputParamProgrammingDateDaySet = true;
					}
					catch (Exception e) {
						warn(true, "Error getting value of job input parameter \""+inputParameterName+"\".");
						logThrowable(e);
					}
				}
			}

/** Unknown input parameter? **/
			else {
				// Unknown input parameter!
				return 2;
			} // end else

		} // end for (i)


/** Step 5 - Default unspecified values: **/

		// WARNING: Don't set default values in recursive call (would overwrite
		//          recently read values), but on top recursion level!
		if (wrappingParameterName == null) {

			// Check completeness of repair shop code or tester serial number:
			if ( (!isInputParamRepaiShopCodeOrTesteSeriaNumbeVwDeviceNumberSet || !isInputParamRepaiShopCodeOrTesteSeriaNumbeImporterNumberSet || !isInputParamRepaiShopCodeOrTesteSeriaNumbeWorkshopNumberSet) ) {
				// At top level all three numbers must be set by now, either through the Param_
				// entries inside the struct or through the IPA_ fallbacks. Otherwise the read
				// returns 2, so the field defaults for these three numbers never survive a read
				// that returns 0.
				fatal(true, "RepairShopCodeOrTesterSerialNumber has been set incompletely!");
				return 2;
			}

			// Complete or default programming date:
			if ( (!isInputParamProgrammingDateYearSet || !isInputParamProgrammingDateMonthSet || !isInputParamProgrammingDateDaySet) ) {
				// Set defaults from current calendar date:
				warn(true, "Programming date has been set incompletely!");
				// The static calendar is never assigned here. It has to be set before a top-level
				// read that lacks a full date, or this line throws a NullPointerException. All
				// three fields are replaced, even those that were given. YEAR minus 2000 gives a
				// two-digit year for years 2000 to 2099. MONTH is zero-based, so a MONTH of 2 is
				// stored as 3.
				year  = (byte)(calendar.get(Calendar.YEAR)-2000);
				month = (byte)(calendar.get(Calendar.MONTH)+1);
				day   = (byte)(calendar.get(Calendar.DAY_OF_MONTH));
				warn(true, "- Defaulting to current year : "+year);
				warn(true, "- Defaulting to current month: "+month);
				warn(true, "- Defaulting to current day  : "+day);
			}

			// Recover default values for unspecified parameters:
			if (bdmEraseDelay == -1) {
				bdmEraseDelay = 80;
			}
			if (bdmRequestSeparationTime == -1) {
				bdmRequestSeparationTime = 12;
			}
		}


/** Finally, return status: **/
		trace(true, "Leaving readInputParameters(...).");
		return currentJobStatus;

	} // end method readInputParameters(...)

} // End of class MCD3_FlashJobUDS.

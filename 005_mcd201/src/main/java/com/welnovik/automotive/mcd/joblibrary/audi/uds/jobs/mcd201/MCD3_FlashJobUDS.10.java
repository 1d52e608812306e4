package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDService;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;
import asam.d.MCDVariantIdentificationAndSelection;
import asam.job.FlashJobTemplate;

/**
 * UDS flash job. Builds the UDS diagnostic services and jobs used during flashing,
 * logs protocol parameters, and selects the format identifiers from the variant short name.
 */
public class MCD3_FlashJobUDS implements FlashJobTemplate {

    /** Indicates if the given interface is MCD 2.0002. */
    private boolean isMcd20002Interface = false;

    // Current job status.
    protected int jobStatus = -1;

    // Database flash session Name.
    protected String dbFlashSessionName = null;
    
    //
    // Format identifier definitions.
    //

    /** Implementation defined - Length format identifier definition - Ecu memory (EM). */
    protected byte LFID_EM;
    
    /** Implementation defined - Address format identifier definition - Ecu memory (EM). */
    protected byte AFID_EM;

    /** Implementation defined - Length format identifier definition - Flash drivers (RD). */
    protected byte LFID_RD;
    
    /** Implementation defined - Address format identifier definition - Flash drivers (RD). */
    protected byte AFID_RD;

    /** Implementation defined - Length format identifier definition - Codingmatrix (CM). */
    protected byte LFID_CM;
    
    /** Implementation defined - Address format identifier definition - Codingmatrix (CM). */
    protected byte AFID_CM;
    
    /** Implementation defined - Length parameter (byte or double byte) for Codingmatrix */
    protected short LI_CM = -1;        

    /** MCD Job <b>SinglJob_FlashPostProgr</b>. */
    protected MCDJob flashPostProgramming = null;

    /** MCD Job <b>SinglJob_FlashPreProgr</b>. */
    protected MCDJob flashPreProgramming = null;

    /** MCD Job <b>SinglJob_CheckOwnIdent</b>. */
    protected MCDJob checkOwnIdents = null;

    /** MCD Job <b>SinglJob_SecurAcces</b>. */
    protected MCDJob securityAccess = null;

    /** MCD Job <b>SinglJob_WriteFinge</b>. */
    protected MCDJob writeFingerprint = null;

    /** Stores the current start communication service. */
    protected MCDStartCommunication startCommunication = null;

    /** Stores the current stop communication service. */
    protected MCDStopCommunication stopCommunication = null;
    
    /**
     * Logs the given protocol parameter set. This is useful for
     * debugging values of protocol parameter sets.
     * @param pProtocolParameterSet Protocol parameter set to log
     * @throws MCDException MCD error occurred
     */
    protected void logProtocolParameterSet(MCDProtocolParameterSet pProtocolParameterSet) throws MCDException {

        // Logs only. The values in the set are refreshed from the interface as a side effect.
        MCDRequestParameters comParams     = null;
        long                numberOfComParams = 0;
        MCDRequestParameter comParam       = null;
        MCDValue            paramValue     = null;

        trace(true, "Entering logProtocolParameterSet(...).");

        // The values are fetched first so the log shows what the interface currently holds.
        pProtocolParameterSet.fetchValuesFromInterface();

        comParams = pProtocolParameterSet.getRequest().getRequestParameters();
        numberOfComParams = comParams.getCount();
        debug(true, "Found " + numberOfComParams + " protocolParameters" + " - current values are:");
        // Indices run from 0 to count - 1. An empty set logs only the header line.
        for(long i = 0; i < numberOfComParams; i++) {
            comParam = comParams.getItemByIndex(i);
            paramValue = comParam.getValue();
            debug(false, "- " + comParam.getShortName() + ": ");
            // Type codes 1, 3 and 14 are logged as strings, and 10, 11 and 13 through the matching
            // unsigned getters. Any other code logs a notice instead of a value.
            switch(paramValue.getDataType()) {
            case 1:
            case 14:
                debug(true, paramValue.getValueAsString());
                break;
            case 3:
                debug(true, paramValue.getValueAsString());
                break;
            case 10:
                debug(true, String.valueOf(paramValue.getUint16()));
                break;
            case 11:
                debug(true, String.valueOf(paramValue.getUint32()));
                break;
            case 13:
                debug(true, String.valueOf(paramValue.getUint8()));
                break;
            default:
                debug(true, "Data type of " + comParam.getShortName() + " is not (yet) interpreted!");
                break;
            }
        }

        trace(true, "Leaving logProtocolParameterSet(...).");
    }
    
    /**
     * Finds out what kind of ECU the current application layer is and
     * sets the LFID and AFID and LI_CM accordingly.
     * @param pVariantShortName ECU variant ShortName
     */
    protected void setALFIDbyShortName(String pVariantShortName) {

        trace(true, "Entering setALFIDbyShortName(...).");

        // The first matching prefix wins, and startsWith is case sensitive. A null name throws
        // NullPointerException.
        if( (pVariantShortName.startsWith("EV_ECM14L_"))||
            (pVariantShortName.startsWith("EV_ECM14TFS"))||
            (pVariantShortName.startsWith("EV_ECM14TSI"))||
            (pVariantShortName.startsWith("EV_ECM18TFS"))||
            (pVariantShortName.startsWith("EV_ECM18TSI"))||
            (pVariantShortName.startsWith("EV_ECM18L"))||
            (pVariantShortName.startsWith("EV_ECM20C7"))||
            (pVariantShortName.startsWith("EV_ECM20TFS"))||
            (pVariantShortName.startsWith("EV_ECM20STF"))||
            (pVariantShortName.startsWith("EV_ECM20AVS"))||
            (pVariantShortName.startsWith("EV_ECM20LAVS"))||
            (pVariantShortName.startsWith("EV_ECM20TDI"))||
            (pVariantShortName.startsWith("EV_ECM20LTDI"))||
            (pVariantShortName.startsWith("EV_ECM20BTD01"))||
            (pVariantShortName.startsWith("EV_ECM25MPI"))||
            (pVariantShortName.startsWith("EV_ECM25TDI"))||
            (pVariantShortName.startsWith("EV_ECM27LTDIA5"))||
            (pVariantShortName.startsWith("EV_ECM27TDI"))||
            (pVariantShortName.startsWith("EV_ECM30BIN"))||
            (pVariantShortName.startsWith("EV_ECM30LTDIA5_A"))||
            (pVariantShortName.startsWith("EV_ECM30QMP"))||
            (pVariantShortName.startsWith("EV_ECM30TDI"))||
            (pVariantShortName.startsWith("EV_ECM30TNF"))||
            (pVariantShortName.startsWith("EV_ECM30W36"))||
            (pVariantShortName.startsWith("EV_ECM30TSI"))||
            (pVariantShortName.startsWith("EV_ECM36FSI"))||
            (pVariantShortName.startsWith("EV_ECM42FSI"))||
            (pVariantShortName.startsWith("EV_ECM42HDZ"))||
            (pVariantShortName.startsWith("EV_ECM42TDI"))||
            (pVariantShortName.startsWith("EV_ECM142TDI"))||
            (pVariantShortName.startsWith("EV_ECM242TDI"))||
            (pVariantShortName.startsWith("EV_ECM40TFS"))||
            (pVariantShortName.startsWith("EV_ECM63FSI"))||
            (pVariantShortName.startsWith("EV_ECM68TMP"))) {

            // Coding matrix gets length identifier 0 here, so the > 0 guards in the request
            // builders skip its memory size. LI_CM is 2 in this branch and 4 for the airbag
            // variant below.
            LFID_EM = 0;
            AFID_EM = 1;
            LFID_RD = 3;
            AFID_RD = 1;
            LFID_CM = 0;
            AFID_CM = 1;
            LI_CM = 2;
            
        } else if ((pVariantShortName.startsWith("EV_Kombi"))||
                   (pVariantShortName.startsWith("BV_DashBoardUDS_"))) {
            
            // This branch leaves LI_CM untouched, so it keeps its previous value, which is -1 on a
            // fresh instance.
            LFID_EM = 4;
            AFID_EM = 4;
            LFID_RD = 4;
            AFID_RD = 4;
            LFID_CM = 0;
            AFID_CM = 4;
        
        } else if (pVariantShortName.startsWith("EV_AirbaVW10BPAVW250")) {
        	
            // Every identifier is 4 here, so none of the > 0 guards skips an address or a size.
            LFID_EM = 4;
            AFID_EM = 4;
            LFID_RD = 4;
            AFID_RD = 4;
            LFID_CM = 4;
            AFID_CM = 4;
            LI_CM = 4;
        	
        } else {
            // For an unknown variant only LI_CM is reset. The six format identifiers keep whatever
            // an earlier call set, or 0 if none did.
            LI_CM = -1;
        }
        
        trace(true, "Leaving setALFIDbyShortName(...).");
    }
    
    /**
     * Creates a StartCommunication service to establish a diagnostic connection
     * to the ECU.
     * @param pLogicalLink Logical link the service shall be created
     * @return StartCommunication service for establishing a diagnostic connection
     * @throws MCDException Error while interface call
     */
    protected MCDStartCommunication startCommunication(MCDLogicalLink pLogicalLink) throws MCDException {

        MCDStartCommunication startCommunicationTmp = null;

        trace(true, "Entering startCommunication(...).");

        // The type code picks the primitive to create. The cast throws ClassCastException if the
        // link returns a different kind.
        startCommunicationTmp = (MCDStartCommunication)pLogicalLink.createDiagComPrimitiveByType(1201);

        trace(true, "Leaving startCommunication(...).");

        return startCommunicationTmp;
    }

    /**
     * Creates a StopCommunication for disconnecting the diagnostic connection
     * to the ECU.
     * @param pLogicalLink Logical link the service shall be created
     * @return StopCommunication service for disconnecting the diagnostic connection
     * @throws MCDException Error while interface call
     */
    protected MCDStopCommunication stopCommunication(MCDLogicalLink pLogicalLink) throws MCDException {

        MCDStopCommunication stopCommunicationTmp = null;

        trace(true, "Entering stopCommunication(...).");

        // Created by type code like startCommunication, with the same cast rule.
        stopCommunicationTmp = (MCDStopCommunication)pLogicalLink.createDiagComPrimitiveByType(1202);

        trace(true, "Leaving stopCommunication(...).");

        return stopCommunicationTmp;
    }
    
    /**
     * Creates a VariantIdentificationAndSelection to identify the ECU and select
     * an appropriated ECU variant.
     * @param pLogicalLink Logical link the service shall be created
     * @return VariantIdentificationAndSelection service for ECU identification
     * @throws MCDException Error while interface call
     */
    protected MCDVariantIdentificationAndSelection variantIdentficationAndSelection(MCDLogicalLink pLogicalLink) throws MCDException {

        MCDVariantIdentificationAndSelection variantIdentficationAndSelection = null;

        trace(true, "Entering variantIdentficationAndSelection(...).");

        // Created by type code. The returned primitive must be a
        // MCDVariantIdentificationAndSelection or the cast fails.
        variantIdentficationAndSelection = (MCDVariantIdentificationAndSelection)pLogicalLink.createDiagComPrimitiveByType(1206);

        trace(true, "Leaving variantIdentficationAndSelection(...).");

        return variantIdentficationAndSelection;
    }
    
    /**
     * Creates an MCD service by its service short name.
     * @param pLogicalLink Logical link the service shall be created
     * @param pServiceShortName Service short name
     * @return MCD service
     * @throws MCDException MCD error occurred
     */
    protected MCDService createService(MCDLogicalLink pLogicalLink, String pServiceShortName) throws MCDException {

        MCDService service = null;
        
        // On failure the short name is logged, jobStatus is set to 1 and the same exception is
        // rethrown. This lets callers catch it and try another name.
        try {
            service = (MCDService)pLogicalLink.createDiagComPrimitiveByName(pServiceShortName);
        } catch (MCDException e) {
            debug(true, "Error creating service with SHORT-NAME: " + pServiceShortName);
            logThrowable(e);
            jobStatus = 1;
            throw e;
        }
        
        return service;
    }

    /**
     * Creates an MCD job by its single ECU job short name.
     * @param pLogicalLink Logical link the service shall be created
     * @param pJobShortName Single ECU job short name
     * @return MCD job
     */
    protected MCDSingleEcuJob createJob(MCDLogicalLink pLogicalLink, String pJobShortName) {

        MCDSingleEcuJob singleEcuJob = null;
        
        // Unlike createService, a failure here is only logged and null is returned. jobStatus is
        // left unchanged.
        try {
            singleEcuJob = (MCDSingleEcuJob)pLogicalLink.createDiagComPrimitiveByName(pJobShortName);        
        } catch (MCDException e) {
            debug(true, "Error creating single ECU job with SHORT-NAME: " + pJobShortName);
            logThrowable(e);
        }
        
        return singleEcuJob;
    }

    /**
     * Builds the required diagnostic service for a diagnostic session control.
     * @param pLogicalLink Logical link the service shall be created
     * @param pSuppressResponse Negative or positive suppress response
     * @param pDiagnosticSessionType Diagnostic session type
     * @param pUseFunctionalAddressing Negative or positive functional addressing
     * @throws MCDException Error while interface call
     * @return DiagnosticSessionControl
     */
    protected MCDService diagnosticSessionControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDiagnosticSessionType,
            boolean pUseFunctionalAddressing) throws MCDException {

        MCDService diagnosticSessionControl = null;

        trace(true, "Entering diagnosticSessionControl(...).");

        // Functional addressing selects the service with the FUNCT suffix. Both variants get the
        // same suppress bit and session type.
        if(pUseFunctionalAddressing) {
            // function addressing is used
            diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContrFUNCT");
        } else {
            diagnosticSessionControl = createService(pLogicalLink, "DiagnServi_DiagnSessiContr"); 
        }

        setSuppressPosRspMsgIndicationBit(diagnosticSessionControl, pSuppressResponse);
        setRequestParameterString(diagnosticSessionControl, "Param_DiagnSessiType", pDiagnosticSessionType);

        trace(true, "Leaving diagnosticSessionControl(...).");

        return diagnosticSessionControl;
    }

    /**
     * Builds the required diagnostic service for a routine control which checks the programming preconditions.
     * @param pLogicalLink Logical link the service shall be created
     * @throws MCDException Error while interface call
     * @return RoutineControl
     */
    protected MCDService routineControlCheckProgrammingPreconditions(MCDLogicalLink pLogicalLink) throws MCDException {

        MCDService routineControl = null;

        trace(true, "Entering routineControlCheckProgrammingPreconditions(...).");

        routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrCheckProgrPreco");

        trace(true, "Leaving routineControlCheckProgrammingPreconditions(...).");

        return routineControl;
    }

    /**
     * Builds the required diagnostic service for common service communication control.
     * @param pLogicalLink Logical link the service shall be created
     * @param pSuppressResponse Negative or positive suppress response
     * @param pControlType Control type
     * @param pCommunicationType Communication type
     * @param pSubnetNumber Subnet number
     * @throws MCDException Error while interface call
     * @return communicationControl
     */
    protected MCDService communicationControl(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse,
            String pControlType, String pCommunicationType, String pSubnetNumber) throws MCDException {

        MCDService communicationControl = null;

        trace(true, "Entering communicationControl(...).");

        // Control types are compared ignoring case. Any other text throws IllegalArgumentException
        // before a service is created, and a null control type throws NullPointerException.
        if(pControlType.equalsIgnoreCase("Enable Rx And Tx")) {
            communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndTxNormaCommuMessa");
        }
        else if(pControlType.equalsIgnoreCase("Enable Rx And Disable Tx")) {
            communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrEnablRxAndDisabTxNormaCommuMessa");
        }
        else if(pControlType.equalsIgnoreCase("Disable Rx And Enable Tx")) {
            communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndEnablTxNormaCommuMessa");
        }
        else if(pControlType.equalsIgnoreCase("Disable Rx And Tx")) {
            communicationControl = createService(pLogicalLink, "DiagnServi_CommuContrDisabRxAndTxNormaCommuMessa");
        }
        else {
            throw new IllegalArgumentException("Invalid controlType.");
        }

        setSuppressPosRspMsgIndicationBit(communicationControl, pSuppressResponse);
        // Communication type and subnet number go to two separate bit-range parameters of the same
        // request.
        setRequestParameterString(communicationControl, "Param_CommuTypeBits0To1", pCommunicationType);
        setRequestParameterString(communicationControl, "Param_CommuTypeBits4To7", pSubnetNumber);

        trace(true, "Leaving communicationControl(...).");

        return communicationControl;
    }

    /**
     * Builds the required diagnostic service for diagnostic trouble code (DTC) setting control.
     * @param pLogicalLink Logical link the service shall be created
     * @param pSuppressResponse Negative or positive suppress response
     * @param pDtcSettingType DTC setting type
     * @throws MCDException Error while interface call
     * @return ControlDTCSetting
     */
    protected MCDService controlDtcSetting(MCDLogicalLink pLogicalLink, Boolean pSuppressResponse, String pDtcSettingType) throws MCDException {

        MCDService controlDtcSetting = null;

        trace(true, "Entering controlDtcSetting(...).");

        // One service name serves every setting type. The type is chosen only by
        // Param_DTCSettiType.
        controlDtcSetting = createService(pLogicalLink, "DiagnServi_ContrDTCSetti");

        setSuppressPosRspMsgIndicationBit(controlDtcSetting, pSuppressResponse);
        setRequestParameterString(controlDtcSetting, "Param_DTCSettiType", pDtcSettingType);

        trace(true, "Leaving controlDtcSetting(...).");

        return controlDtcSetting;
    }

    /** MCD Job <b>SinglJob_FlashPostProgr</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @throws MCDException Error while interface call
     * @return flash post programming
     */
    protected MCDSingleEcuJob flashPostProgramming(MCDLogicalLink pLogicalLink, int pLogLevel) throws MCDException {

        MCDSingleEcuJob flashPostProgrammingTmp = null;

        trace(true, "Entering flashPostProgramming(...).");

        flashPostProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPostProgr");
        setRequestParameterUint32(flashPostProgrammingTmp, "IPA_LogLevel", pLogLevel);

        trace(true, "Leaving flashPostProgramming(...).");

        return flashPostProgrammingTmp;
    }

    /** MCD job <b>SinglJob_FlashPreProgr</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @throws MCDException Error while interface call
     * @return flash pre programming
     */
    protected MCDSingleEcuJob flashPreProgramming(MCDLogicalLink pLogicalLink, int pLogLevel) throws MCDException {

        MCDSingleEcuJob flashPreProgrammingTmp = null;

        trace(true, "Entering flashPreProgramming(...).");

        flashPreProgrammingTmp = createJob(pLogicalLink, "SinglJob_FlashPreProgr");
        setRequestParameterUint32(flashPreProgrammingTmp, "IPA_LogLevel", pLogLevel);

        trace(true, "Leaving flashPreProgramming(...).");

        return flashPreProgrammingTmp;
    }

    /** MCD job <b>SinglJob_CheckOwnIdent</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @return check own idents
     * @throws MCDException Error while interface call
     */
    protected MCDSingleEcuJob checkOwnIdents(MCDLogicalLink pLogicalLink, int pLogLevel, String pDbFlashSessionName) throws MCDException {

        MCDSingleEcuJob checkOwnIdentsTmp = null;

        trace(true, "Entering checkOwnIdents(...).");

        checkOwnIdentsTmp = createJob(pLogicalLink, "SinglJob_CheckOwnIdent");
        setRequestParameterUint32(checkOwnIdentsTmp, "IPA_LogLevel", pLogLevel);
        setRequestParameterString(checkOwnIdentsTmp, "IPA_FlashSessiName", dbFlashSessionName);

        trace(true, "Leaving checkOwnIdents(...).");

        return checkOwnIdentsTmp;
    }

    /** MCD job <b>SinglJob_SecurAcces</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @throws MCDException Error while interface call
     * @return security access
     */
    protected MCDSingleEcuJob securityAccess(MCDLogicalLink pLogicalLink, int pLogLevel, String pSecurityMethod, byte[] pSecurityAlgorithm) throws MCDException {

        MCDSingleEcuJob securityAccessTmp = null;

        trace(true, "Entering securityAccess(...).");

        securityAccessTmp = createJob(pLogicalLink, "SinglJob_SecurAcces");
        setRequestParameterUint32(securityAccessTmp, "IPA_LogLevel", pLogLevel);
        setRequestParameterString(securityAccessTmp, "IPA_SecurMetho", pSecurityMethod);
        // Without an algorithm, IPA_SecurAlgor is not set on the job.
        if(pSecurityAlgorithm != null) {
            setRequestParameterBytefield(securityAccessTmp, "IPA_SecurAlgor", pSecurityAlgorithm);
        }

        trace(true, "Leaving securityAccess(...).");

        return securityAccessTmp;
    }

    /** MCD job <b>SinglJob_WriteFinge</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @param pVwDeviceNumber VW device number
     * @param pImporterNumber Importer number
     * @param pYear Year
     * @param pMonth Month
     * @param pDay Day
     * @throws MCDException Error while interface call
     * @return write finger print
     */
    protected MCDSingleEcuJob writeFingerprint(MCDLogicalLink pLogicalLink, int pLogLevel, String pFingerprintType, long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber, byte pYear, byte pMonth, byte pDay) throws MCDException {

        MCDSingleEcuJob writeFingerprintTmp = null;

        trace(true, "Entering writeFingerprint(...).");

        writeFingerprintTmp = createJob(pLogicalLink, "SinglJob_WriteFinge");
        setRequestParameterUint32(writeFingerprintTmp, "IPA_LogLevel", pLogLevel);
        setRequestParameterString(writeFingerprintTmp, "IPA_FingeType", pFingerprintType);
        setRequestParameterUint32(writeFingerprintTmp, "Param_VWDevicNumbe", pVwDeviceNumber);
        setRequestParameterUint32(writeFingerprintTmp, "Param_ImporNumbe", pImporterNumber);
        setRequestParameterUint32(writeFingerprintTmp, "Param_WorksNumbe", pWorkshopNumber);
        // Year, month and day arrive as signed bytes and widen with sign, so a byte holding 200
        // reaches the setter as -56. The short importer number widens the same way.
        setRequestParameterUint32(writeFingerprintTmp, "Param_Year", pYear);
        setRequestParameterUint32(writeFingerprintTmp, "Param_Month", pMonth);
        setRequestParameterUint32(writeFingerprintTmp, "Param_Day", pDay);

        trace(true, "Leaving writeFingerprint(...).");

        return writeFingerprintTmp;
    }
    
    /** MCD job <b>SinglJob_StartCommu</b>.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLogLevel Log level
     * @param pVwDeviceNumber VW device number
     * @param pImporterNumber Importer number
     * @param pYear Year
     * @param pMonth Month
     * @param pDay Day
     * @throws MCDException Error while interface call
     * @return start communication
     */
    protected MCDSingleEcuJob startCommunication(MCDLogicalLink pLogicalLink, int pLogLevel, long pVwDeviceNumber, short pImporterNumber, long pWorkshopNumber, byte pYear, byte pMonth, byte pDay) throws MCDException {

        MCDSingleEcuJob startCommunicationTmp = null;

        trace(true, "Entering startCommunication(...).");

        // This overload builds the SinglJob_StartCommu job. The one-argument overload creates the
        // communication primitive by type code instead.
        startCommunicationTmp = createJob(pLogicalLink, "SinglJob_StartCommu");
        setRequestParameterUint32(startCommunicationTmp, "IPA_LogLevel", pLogLevel);
        setRequestParameterUint32(startCommunicationTmp, "Param_VWDevicNumbe", pVwDeviceNumber);
        setRequestParameterUint32(startCommunicationTmp, "Param_ImporNumbe", pImporterNumber);
        setRequestParameterUint32(startCommunicationTmp, "Param_WorksNumbe", pWorkshopNumber);
        // The same sign widening applies to the byte date fields and the short importer number as
        // in writeFingerprint.
        setRequestParameterUint32(startCommunicationTmp, "Param_Year", pYear);
        setRequestParameterUint32(startCommunicationTmp, "Param_Month", pMonth);
        setRequestParameterUint32(startCommunicationTmp, "Param_Day", pDay);

        trace(true, "Leaving startCommunication(...).");

        return startCommunicationTmp;
    }
    
    /**
     * Builds the required diagnostic service for a routine control which erases the memory.
     * @param pLogicalLink Logical link the service shall be created
     * @param pLengthFormatIdentifier Length format identifier definition
     * @param pAddressFormatIdentifier Address format identifier definition
     * @param pMemoryAddress Memory address
     * @param pMemorySize Memory size
     * @throws MCDException Error while interface call
     * @return RoutineControl
     */
    protected MCDService routineControlEraseMemory(MCDLogicalLink pLogicalLink, byte pLengthFormatIdentifier, byte pAddressFormatIdentifier, long pMemoryAddress, long pMemorySize) throws MCDException {

        MCDService routineControl = null;

        trace(true, "Entering routineControlEraseMemory(...).");

        if(isMcd20002Interface) {
            // On MCD 2.0002 only the default name is tried, and a missing service throws straight
            // to the caller.
            routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");
        } else {
            // Try the MCD 2.0001 service name first, fall back to the default name.
            try {
            	// On failure, createService logs the error and sets jobStatus to 1 before
            	// rethrowing. If this name is missing and the fallback below succeeds, jobStatus
            	// therefore stays 1.
            	routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemorMCD20001");
            } catch (MCDException mcde) {
            	// If the default name is missing as well, its MCDException goes to the caller.
            	routineControl = createService(pLogicalLink, "DiagnServi_RoutiContrEraseMemor");
            }
        }
        
        if(isMcd20002Interface) {
            // On the MCD 2.0002 interface the identifier is passed on multiplied by 8, while other
            // interfaces get it unchanged. For example, an identifier of 4 is set as 32. The cast
            // to byte wraps from 16 upward, so an identifier of 16 would be set as -128.
            setLengthFormatIdentifier(routineControl, (byte)(pLengthFormatIdentifier * 8));
        }
        else {
            setLengthFormatIdentifier(routineControl, pLengthFormatIdentifier);
        }
        
        if(isMcd20002Interface) {
            // Scaled the same way as the length identifier: 1 becomes 8 and 4 becomes 32.
            setAddressFormatIdentifier(routineControl, (byte)(pAddressFormatIdentifier * 8));
        }
        else {
            setAddressFormatIdentifier(routineControl, pAddressFormatIdentifier);
        }
        
        // Defend against wrong values.
        if(pAddressFormatIdentifier > 0) {
            setMemoryAddress(routineControl, long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
        }
        // With a length identifier of 0 no memory size is set. setALFIDbyShortName gives LFID_CM
        // that value for the ECM and Kombi variants.
        if(pLengthFormatIdentifier > 0) {
            setMemorySize(routineControl, long2ByteArray(pMemorySize, pLengthFormatIdentifier));
        }

        trace(true, "Leaving routineControlEraseMemory(...).");

        return routineControl;
    }

    /**
     * Builds the required diagnostic service for requesting the memory location and size which is used by the ECU.
     * @param pLogicalLink Logical link the service shall be created
     * @param pCompressionMethod Compression method
     * @param pEncryptionMethod Encryption method
     * @param pLengthFormatIdentifier Length format identifier definition
     * @param pAddressFormatIdentifier Address format identifier definition
     * @param pMemoryAddress Memory address
     * @param pMemorySize Memory size
     * @return RequestDownload
     * @throws MCDException Error while interface call
     */
    protected MCDService requestDownload(MCDLogicalLink pLogicalLink, String pCompressionMethod, String pEncryptionMethod, byte pLengthFormatIdentifier, byte pAddressFormatIdentifier, long pMemoryAddress, long pMemorySize) throws MCDException {
        
        MCDService requestDownload = null;

        trace(true, "Entering requestDownload(...).");

        if(isMcd20002Interface) {
            requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownl");
        } else {
            // Try the MCD 2.0001 service name first, fall back to the default name.
            try {
                // The same fallback as in routineControlEraseMemory applies, including jobStatus
                // staying 1 after a failed first attempt.
                requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownlMCD20001");
            } catch (MCDException mcde) {
                requestDownload = createService(pLogicalLink, "DiagnServi_RequeDownl");
            }
        }

        // Compression and encryption methods are passed through as text with no check here.
        setRequestParameterString(requestDownload, "Param_ComprMetho", pCompressionMethod);
        setRequestParameterString(requestDownload, "Param_EncryMetho", pEncryptionMethod);
        
        // Scaled by 8 on the MCD 2.0002 interface only, so 2 becomes 16. The cast wraps from 16
        // upward.
        if(isMcd20002Interface) {
            setLengthFormatIdentifier(requestDownload, (byte)(pLengthFormatIdentifier * 8));
        }
        else {
            setLengthFormatIdentifier(requestDownload, pLengthFormatIdentifier);
        }
        
        if(isMcd20002Interface) {
            setAddressFormatIdentifier(requestDownload, (byte)(pAddressFormatIdentifier * 8));
        }
        else {
            setAddressFormatIdentifier(requestDownload, pAddressFormatIdentifier);
        }
        
        // Defend against wrong values.
        if(pAddressFormatIdentifier > 0) {
            setMemoryAddress(requestDownload, long2ByteArray(pMemoryAddress, pAddressFormatIdentifier));
        }
        if(pLengthFormatIdentifier > 0) {
            setMemorySize(requestDownload, long2ByteArray(pMemorySize, pLengthFormatIdentifier));
        }

        trace(true, "Leaving requestDownload(...).");

        return requestDownload;
    }

    /**
     * Builds the required diagnostic service for transferring the data in segments.
     * @param pLogicalLink Logical link the service shall be created
     * @param pBlockSequenceCounter Block sequence counter
     * @param pTransferRequestParameterRecord Transfer request parameter record
     * @return TransferData
     * @throws MCDException Error while interface call
     */
    protected MCDService transferData(MCDLogicalLink pLogicalLink, byte pBlockSequenceCounter, byte[] pTransferRequestParameterRecord) throws MCDException {

        trace(true, "Entering transferData(...).");

        // A new service is created for each block. The counter byte and the record are passed
        // through as given.
        MCDService transferData = createService(pLogicalLink, "DiagnServi_TransData");

        setBlockSequenceCounter(transferData, pBlockSequenceCounter);
        setTransferRequestParameterRecord(transferData, pTransferRequestParameterRecord);

        trace(true, "Leaving transferData(...).");

        return transferData;
    }

    /**
     * Builds the required diagnostic service for finishing the data transfer explicitly.
     * @param pLogicalLink Logical link the service shall be created
     * @return RequestTransferExit
     * @throws MCDException Error while interface call
     */
    protected MCDService requestTransferExit(MCDLogicalLink pLogicalLink) throws MCDException {

        trace(true, "Entering requestTransferExit(...).");

        MCDService requestTransferExit = createService(pLogicalLink, "DiagnServi_RequeTransExit");

        trace(true, "Leaving requestTransferExit(...).");

        return requestTransferExit;
    }
}

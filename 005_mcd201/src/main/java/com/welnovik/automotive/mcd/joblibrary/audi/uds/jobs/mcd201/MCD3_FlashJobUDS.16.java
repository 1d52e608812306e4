package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDbFlashDataBlock;
import asam.d.MCDDbFlashSession;
import asam.d.MCDDbRequestParameter;
import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequest;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDService;
import asam.d.MCDValue;
import asam.job.FlashJobTemplate;

public class MCD3_FlashJobUDS 
    implements FlashJobTemplate
{

	/**
	 * -1 until a status is set. The bdm read and checksum methods return it unchanged on success.
	 */
	protected int jobStatus = -1;

	protected String dbLocationName;

	// BDM specific

	protected int[] bdmFlashPageChecksums = null;
	protected int[] bdmPartialChecksums = null;
    protected boolean[] bdmPageSuccessfullyFlashed = null;
	protected short bdmNumberOfFlashPages = 178;
	/**
	 * -1 means no page is selected. bdmHandleRoutineStatusCheckMemory indexes the page arrays with
	 * this value and decrements it, so it must point at a valid page while single-page checks run.
	 */
	protected short bdmCurrentFlashPage = -1;
	protected byte[] bdmFlashPageState = null;
	protected boolean[] bdmFlashPageIsEmpty = null;
	protected static final byte BDM_PARTIAL_CHECKSUMS;
	protected short[] bdmPartialChecksumStartPages = null;
	protected byte[] bdmPartialChecksumNumberOfPages = null;
	protected byte bdmCurrentPartialChecksum = 0;
    protected short bdmNumberOfRepeatedPages = 0;

	// services used by this job
	
	protected MCDService bdmRequestDownload = null;
	protected MCDService bdmTransferData = null;

	// binary flash data: [page][TD request][byte]
    protected byte[][][] binaryData = null;
    
	/**
	 * Reads flash data.
	 *  
	 * @param	MCDDbFlashSession	pDbFlashSession		The database flash session.
	 * @return  int the job status value (0: OK).
	 */
    protected int bdmReadFlashData(MCDDbFlashSession pDbFlashSession)
	{
		// On success the method returns jobStatus as it was on entry, so an earlier status passes
		// through. A return of 1 means the database data could not be read.
		int currentJobStatus = jobStatus;
        MCDDbFlashDataBlock dbFlashDataBlock;
        byte[] flashData;

		//
		// get binary data
		//
		try
		{
			// Only the first data block and its first segment are read, and any others in the
			// session are ignored.
			dbFlashDataBlock = pDbFlashSession.getDbDataBlocks().getItemByIndex(0);
		}
		catch (MCDException e)
		{
			error(true, "Error getting first (and only) DATABLOCK of SESSION.");
			logThrowable(e);
			return 1;
		}
		try
		{
            flashData = dbFlashDataBlock.getDbFlashSegments().getItemByIndex(0).
                            getBinaryData();
		}
		catch (MCDException e)
		{
			error(true, "Error getting binary data from DATABLOCK.");
			logThrowable(e);
			return 1;
		}

		debug(true, "got binary data - length = " +
						flashData.length);

		//
		// calculate number of flash pages
		//

		// divide flash data size by size of one page
		bdmNumberOfFlashPages = (short) (flashData.length/512);
		debug(true, "BDM_NUMBER_OF_FLASH_PAGES: " +
				bdmNumberOfFlashPages);

		// check if data size is divisible by size of one page
		if (flashData.length % 512 != 0)
		{
			bdmNumberOfFlashPages++;
		}

		//
		// create partial checksum arrays
		//
		bdmPartialChecksumStartPages = new short[BDM_PARTIAL_CHECKSUMS];
		bdmPartialChecksumNumberOfPages = new byte[BDM_PARTIAL_CHECKSUMS];
		short numberOfFlashPagesToCheck = bdmNumberOfFlashPages;
		short tmpNumberOfFlashPages = bdmNumberOfFlashPages;
		// Rounds the page count up so it divides evenly by the partial checksum count, one power
		// of two at a time. With the default 178 pages and four partial checksums: 178 is even,
		// 178 % 4 = 2, so 2 is added, giving 180.
		for (int i=1; (byte)Math.pow(2.0,i)<=BDM_PARTIAL_CHECKSUMS; i++)
		{
			if (tmpNumberOfFlashPages % (byte) Math.pow(2.0,i) != 0)
			{
				tmpNumberOfFlashPages = (short) (tmpNumberOfFlashPages+(byte)(Math.pow(2.0,i-1)));
			}
			debug(true, "tmpNumberOfFlashPages: " +
							tmpNumberOfFlashPages);
		}
		// Splits the rounded count into equal slices, and the last slice takes what remains of the
		// real pages. For 178 pages rounded to 180 with four slices, the starts are 0, 45, 90, 135
		// and the sizes are 45, 45, 45, 43.
		for (int i=0; i<BDM_PARTIAL_CHECKSUMS; i++)
		{
			bdmPartialChecksumStartPages[i] = 
				(short) (tmpNumberOfFlashPages/BDM_PARTIAL_CHECKSUMS*i);
			if (numberOfFlashPagesToCheck >=
				(tmpNumberOfFlashPages/BDM_PARTIAL_CHECKSUMS))
			{
				// Slice sizes are stored as bytes, so a slice of more than 127 pages would wrap to
				// a negative count.
				bdmPartialChecksumNumberOfPages[i] = 
					(byte) (tmpNumberOfFlashPages/BDM_PARTIAL_CHECKSUMS);
			}
			else
			{
				bdmPartialChecksumNumberOfPages[i] = 
					(byte) numberOfFlashPagesToCheck;
			}
			debug(true, "this.bdmPartialChecksumNumberOfPages[" +
							i + 
							"]: " +
							bdmPartialChecksumNumberOfPages[i]);
			numberOfFlashPagesToCheck = (short) 
				(numberOfFlashPagesToCheck - 
					(short) bdmPartialChecksumNumberOfPages[i]);
		}
		debug(true, "Number of partial checksums: " +
						BDM_PARTIAL_CHECKSUMS);
		// list the pages covered by each partial checksum
		for (int i=0; i<BDM_PARTIAL_CHECKSUMS; i++)
		{
			debug(true, "Partial checksum " +
							i +
							" checks pages " +
							bdmPartialChecksumStartPages[i] +
							"-" +
							(bdmPartialChecksumStartPages[i]+
								bdmPartialChecksumNumberOfPages[i]-1));
		}

		//
		// split binary data into TD requests
		//

		// one page of 512 bytes is split into TD requests of 4 bytes each
		int BDM_NUMBER_OF_TD_REQUESTS = 128;

		binaryData = new byte
				[bdmNumberOfFlashPages] // page
				[BDM_NUMBER_OF_TD_REQUESTS] // TD request
				[4]; // 32 bit/TD request

		bdmFlashPageIsEmpty = new boolean[bdmNumberOfFlashPages];

		debug(true, "created binaryData.");

		for (int i=0; i<bdmNumberOfFlashPages; i++)
		{
			bdmFlashPageIsEmpty[i] = true;
			for (int j=0; j<BDM_NUMBER_OF_TD_REQUESTS; j++)
				for (int k=0; k<4; k++)
				{
					// Page i, request j, byte k maps to image offset i*512 + j*4 + k, so page 1,
					// request 2, byte 3 is offset 523.
					int dataIndex = i*512+j*4+ k;
					// pad an incomplete last page with 0xFF
					binaryData[i][j][k]= dataIndex < flashData.length ?
								flashData[dataIndex] : (byte) 0xFF;
					if (binaryData[i][j][k] != (byte) 0xFF)
						bdmFlashPageIsEmpty[i] = false;
				}
		}

		debug(true, "filled binaryData.");

		// Drops the reference to the raw image, whose contents are now held in binaryData.
		flashData = null;
		dbFlashDataBlock = null;

		debug(true, "split binary data.");

		return currentJobStatus;
	}

	/**
	 * Calculates the checksums for all flash pages and the partial checksums.
	 *  
	 * @param	byte[][][]  pFlashData	The data on flash pages, sorted by page and by TransferData
	 * 									request: binData[$page][$tddata][$tddatabytenumber]
	 * @return  int the job status value (0: OK).
	 */
	protected int bdmCalculateChecksums(byte[][][] pFlashData)
	{
		int currentJobStatus = jobStatus;
		int partialChecksum = 0;

		bdmFlashPageChecksums = new int[bdmNumberOfFlashPages];
		bdmPartialChecksums = new int[BDM_PARTIAL_CHECKSUMS];

		for (int i=0; i<bdmNumberOfFlashPages; i++)
		{
			bdmFlashPageChecksums[i]=0;
			// Sums the page as 16-bit little-endian words: even byte positions are added as the
			// low byte and odd ones are shifted into the high byte. Bytes 0x34, 0x12 add 0x1234.
			// 256 words of at most 0xFFFF stay well inside an int.
			for (int j=0; j<128; j++)
				for (int k=0; k<4; k++)
				{
					if (k % 2 == 0)
						bdmFlashPageChecksums[i] += pFlashData[i][j][k]&0x000000FF;
					else
						bdmFlashPageChecksums[i] += (pFlashData[i][j][k]<<8)&0x0000FF00;
				}
			partialChecksum += bdmFlashPageChecksums[i];
			// Slice ends come from bdmPartialChecksumNumberOfPages, so bdmReadFlashData must have
			// run first. Only the first four slices are summed here, and the running sum restarts
			// after each slice end.
			if (i == bdmPartialChecksumNumberOfPages[0] - 1)
			{
				bdmPartialChecksums[0] = partialChecksum;
				debug(true, "bdmPartialChecksums[0] = " +
						Long.toHexString(bdmPartialChecksums[0]).toUpperCase());
				partialChecksum = 0;
			}
				
			else if (i == bdmPartialChecksumNumberOfPages[0] + 
							bdmPartialChecksumNumberOfPages[1] - 1)
			{
				bdmPartialChecksums[1] = partialChecksum;
				debug(true, "bdmPartialChecksums[1] = " +
						Long.toHexString(bdmPartialChecksums[1]).toUpperCase());
				partialChecksum = 0;
			}
			else if (i == bdmPartialChecksumNumberOfPages[0] + 
							bdmPartialChecksumNumberOfPages[1] + 
							bdmPartialChecksumNumberOfPages[2] - 1)
			{
				bdmPartialChecksums[2] = partialChecksum;
				debug(true, "bdmPartialChecksums[2] = " +
						Long.toHexString(bdmPartialChecksums[2]).toUpperCase());
				partialChecksum = 0;
			}
			else if (i == bdmPartialChecksumNumberOfPages[0] + 
							bdmPartialChecksumNumberOfPages[1] + 
							bdmPartialChecksumNumberOfPages[2] + 
							bdmPartialChecksumNumberOfPages[3] - 1)
			{
				bdmPartialChecksums[3] = partialChecksum;
				debug(true, "bdmPartialChecksums[3] = " +
						Long.toHexString(bdmPartialChecksums[3]).toUpperCase());
				partialChecksum = 0;
			}
		}
		return currentJobStatus;
	}

	/**
	 * Assign NAD via the MCD "DiagnServi_AssigNAD" service.
	 *  
	 * @param	MCDLogicalLink pLogicalLink			The logical link.
	 * @param	String	pLinSupplierId				LIN supplier id.
	 * @param	String	pLinFunctionId				LIN function id.
	 * @param	byte	pNewNAD							The new NAD.
	 * 
	 * @return  MCDService The AssignNAD service.
	 */
	protected static MCDService bdmAssignNAD(
						MCDLogicalLink pLogicalLink,
						final String pLinSupplierId,
						final String pLinFunctionId,
						final byte pNewNAD)
		throws MCDException
	{	
		MCDService assignNAD = null;
		
		assignNAD = (MCDService) (pLogicalLink.createDiagComPrimitiveByName("DiagnServi_AssigNAD")); // DC = createDiagCom
		
        // Set the parameters
        if(pLinSupplierId != null)
        {
	        MCDRequestParameter param_linSupplierId = assignNAD.getRequest().
                                        getRequestParameters().getItemByName("Param_LINSupplID");
	        MCDValue linSupplierId = param_linSupplierId.createValue();
	        linSupplierId.setValueAsString(pLinSupplierId);
	        param_linSupplierId.setValue(linSupplierId);
        }
        if(pLinFunctionId != null)
        {
            MCDRequestParameter requestParamLinFunctionId = assignNAD.getRequest().
                                        getRequestParameters().getItemByName("Param_LINFunctID");
            // Param_LINFunctID is a structure: its first member holds another structure, and the
            // value goes into that structure's member of the same name.
            MCDRequestParameters outerStructParams = requestParamLinFunctionId.getParameters();
            MCDRequestParameter outerStructParamLinFunctionId = outerStructParams.getItemByIndex(0);
            MCDRequestParameters innerStructParams = outerStructParamLinFunctionId.getParameters();
            MCDRequestParameter param_linFunctionId = innerStructParams.
                                        getItemByName("Param_LINFunctID");
            MCDValue linFunctionId = param_linFunctionId.createValue();
            linFunctionId.setValueAsString(pLinFunctionId);
            param_linFunctionId.setValue(linFunctionId);
                
        }
        // A NAD of 0 leaves Param_NewNAD untouched, so 0 cannot be sent as a new NAD through this
        // method. A null supplier or function id likewise leaves its parameter untouched.
        if(pNewNAD != 0)
        {
            MCDRequestParameter param_newNAD = assignNAD.getRequest().
                                            getRequestParameters().getItemByName("Param_NewNAD");
            MCDValue newNAD = param_newNAD.createValue();
            newNAD.setUint32(pNewNAD);
            param_newNAD.setValue(newNAD);
        }
            
        return assignNAD;
	}

	/**
	 * Converts a flash page number into the representation of this 
	 * number on the internal bus.
	 *  
	 * @param	int pFlashPageNumber	The flash page number.
	 * @return  short	the page index for the internal bus (page number plus 0x400)
	 */
	protected static short bdmGetPageIndexByNumber(int pFlashPageNumber)
	{
		// Page 5 becomes 0x405.
		return (short)	(0x400+pFlashPageNumber); // add offset

	}


	/**
	 * Prepare the MCD service creation for the "DiagnServi_RoutiContrEraseMemor" service.
	 *  
	 * @param	MCDLogicalLink pLogicalLink			The logical link.
	 * @param	short pIndexOfStartPage				The index of start page.
	 * @param	byte  pNumberOfPages				The number of pages.
	 * 
	 * @return  MCDService the "DiagnServi_RoutiContrEraseMemor" UDS-like service.
	 */
	protected MCDService bdmRoutineControlEraseMemory(
								MCDLogicalLink pLogicalLink,
								final short pIndexOfStartPage,
								final byte pNumberOfPages)
		throws MCDException
	{	
		MCDService routineControl = null;

		routineControl = (MCDService) (pLogicalLink.createDiagComPrimitiveByName("DiagnServi_RoutiContrEraseMemor")); // DC = createDiagCom
		bdmSetIndexOfStartPage(routineControl, pIndexOfStartPage); // page index
		bdmSetNumberOfPages(routineControl, pNumberOfPages); // # pages

		// With no page count and a location name starting with "EV_BDMLear", the parameter-based
		// request is overwritten by the fixed PDU below. dbLocationName must be set before this
		// branch runs.
		if (pNumberOfPages == 0) // no page count given
		{
			if (dbLocationName.startsWith("EV_BDMLear") )
			{	
				// enter a fixed request PDU
				MCDValue pdu = routineControl.getRequest().createValue();
				byte[] bytefield = { 0x01, (byte) 0xFF, 0x00 };
				pdu.setBytefield(bytefield);
				routineControl.getRequest().enterPDU(pdu);
			}
		}
		return routineControl;
	}


	/**
	 * Sets the index of start page in the EraseMemory HEX-formatted PDU.
	 *  
	 * @param	MCDRequest pRequest	The "RoutineControl EraseMemory" request.
	 * @param	MCDValue pValueRequestPdu	The PDU structure for the MCD value.
	 * @param	byte[] pRequestPdu	The byte array which contains the PDU data, 
	 * to be inserted into the MCD value structure.
	 * @param	short pIndexOfStartPage	The index of start page. 
	 * 
	 * @return  int the job status value; always 0
	 */
	protected int bdmRoutineControlEraseMemory(
						MCDRequest pRequest,
						MCDValue pValueRequestPdu,
						byte[] pRequestPdu,
						final short pIndexOfStartPage)
	{
		//set index
		pRequestPdu[2]=(byte)(pIndexOfStartPage & 0xFF); // lo byte
		// The index is written little-endian into bytes 2 and 3, so pRequestPdu needs at least
		// four bytes. Index 0x0405 gives 0x05 then 0x04. Errors in bdmSetRequestPduHex are logged
		// there, but this method returns 0 regardless.
		pRequestPdu[3]=(byte)((pIndexOfStartPage>>8)&0xFF); // hi byte

		bdmSetRequestPduHex(pRequest, pValueRequestPdu, pRequestPdu);
		return 0;
	}


	/**
	 * Sets the value of the RequestDownload HEX-formatted PDU.
	 *  
	 * @param	MCDRequest pRequest	The "RequestDownload" request.
	 * @param	MCDValue pValueRequestPdu	The PDU structure for the MCD value.
	 * @param	byte[] pRequestPdu	The byte array which contains the PDU data, 
	 * to be inserted into the MCD value structure.
	 * @param	short pIndexOfStartPage	The index of start page. 
	 * 
	 * @return  int the job status value; always 0
	 */
	protected int bdmRequestDownload(
						MCDRequest pRequest,
						MCDValue pValueRequestPdu,
						byte[] pRequestPdu,
						final short pIndexOfStartPage)
	{
		//set index
		pRequestPdu[0]=(byte)(pIndexOfStartPage & 0xFF); // lo byte
		// The index is written little-endian into bytes 0 and 1, so index 0x0405 gives 0x05 then
		// 0x04. Errors in bdmSetRequestPduHex are logged there, but this method returns 0
		// regardless.
		pRequestPdu[1]=(byte)((pIndexOfStartPage>>8)&0xFF); // hi byte

		// enter the PDU
		bdmSetRequestPduHex(pRequest, pValueRequestPdu, pRequestPdu);
		return 0;
	}


	/**
	 * Prepare the MCD service creation for the "DiagnServi_RoutiContrCheckMemor" service.
	 * 
	 * @param	MCDLogicalLink pLogicalLink			The logical link.
	 * @param	short pIndexOfStartPage				The index of start page.
	 * @param	byte  pNumberOfPages				The number of pages.
	 * 
	 * @return  MCDService the "DiagnServi_RoutiContrCheckMemor" UDS service.
	 */
	protected static MCDService bdmRoutineControlCheckMemory(
						MCDLogicalLink pLogicalLink,
						final short pIndexOfStartPage,
						final byte pNumberOfPages)
		throws MCDException
	{	
		MCDService routineControl = null;

		routineControl = (MCDService) (pLogicalLink.createDiagComPrimitiveByName("DiagnServi_RoutiContrCheckMemor")); // DC = createDiagCom
        
        bdmSetIndexOfStartPage(routineControl, pIndexOfStartPage); // page index
        bdmSetNumberOfPages(routineControl, pNumberOfPages); // # pages

		return routineControl;
	}


	/**
	 * Sets the value of the TransferData HEX-formatted PDU.
	 * 
	 * @param	MCDRequest pRequest	The "TransferData" request.
	 * @param	MCDValue pValueRequestPdu	The PDU structure for the MCD value.
	 * @param	byte[] pRequestPdu	The byte array which contains the PDU data, to be inserted into the MCD value structure.
	 * @param	byte[] pTransferRequestParameterRecord	The TD request (32 bit of flash data)
	 * 
	 * @return  int the job status value; always 0
	 */
	protected int bdmTransferData(
					MCDRequest pRequest,
					MCDValue pValueRequestPdu,
					byte[] pRequestPdu,
					byte[] pTransferRequestParameterRecord)
	{
		// insert flash data into TD request
		System.arraycopy(pTransferRequestParameterRecord, 0, pRequestPdu, 0, pRequestPdu.length);

		// The copy above takes pRequestPdu.length bytes. Extra record bytes are ignored, and a
		// shorter record throws IndexOutOfBoundsException before anything is entered.
		bdmSetRequestPduHex(pRequest, pValueRequestPdu, pRequestPdu);
		return 0;
	}

	/**
	 * Sets the parameter of the "page index".
	 * 
	 * @param	MCDService pService	The MCD service to be updated.
	 * @param	short pIndexOfStartPage	The page index.
	 * 
	 * @return  none
	 */
	protected static void bdmSetIndexOfStartPage(MCDService pService, final short pIndexOfStartPage)
		throws MCDException
	{	
		MCDRequestParameter param_indexOfStartPage = pService.getRequest().
									getRequestParameters().getItemByName("Param_IndexOfStartPage");
		MCDValue indexOfStartPage = param_indexOfStartPage.createValue();
		indexOfStartPage.setUint32(pIndexOfStartPage);
		param_indexOfStartPage.setValue(indexOfStartPage);
	}
    
	/**
	 * Sets the parameter of the "index of start page" of the "check memory" service.
	 * 
	 * @param	MCDRequestParameter parameterCheckMemoryIndexOfStartPage	The CheckMemory request parameter to be set.
	 * @param	MCDValue valueCheckMemoryIndexOfStartPage	The MCD value of the impacted parameter.
     * @param	short pIndexOfStartPage	The page index.
	 * 
	 * @return  none
	 */
	protected static void bdmSetIndexOfStartPageCheckMemory(
                MCDRequestParameter parameterCheckMemoryIndexOfStartPage,
                MCDValue valueCheckMemoryIndexOfStartPage,
				final short pIndexOfStartPage)
		throws MCDException
	{
	    valueCheckMemoryIndexOfStartPage.setUint32(pIndexOfStartPage);
		parameterCheckMemoryIndexOfStartPage.setValue(valueCheckMemoryIndexOfStartPage);
	}

	/**
	 * Sets the parameter of the "number of pages".
	 * 
	 * @param	MCDService pService	The service to be updated.
	 * @param	byte pNumberOfPages	number of pages.
	 * 
	 * @return  none
	 */
	protected static void bdmSetNumberOfPages(MCDService pService,final byte pNumberOfPages)
		throws MCDException
	{	
		MCDRequestParameter param_numberOfPages = pService.getRequest().
									getRequestParameters().getItemByName("Param_NumbeOfPages");
		MCDValue numberOfPages = param_numberOfPages.createValue();
		numberOfPages.setUint32(pNumberOfPages);
		param_numberOfPages.setValue(numberOfPages);
	}

	/**
	 * Sets the value of the PDU in HEX format.
	 * Called by 'bdmRequestDownload', 'bdmRoutineControlEraseMemory' and 'bdmTransferData'.
	 *  
	 * @param	MCDRequest pRequest	The service request.
	 * @param	MCDValue pValueRequestPdu	The PDU structure for the MCD value.
	 * @param	byte[]  pRequestPdu	The byte array which contains the PDU data, to be inserted into the MCD value structure.
	 * 
	 * @return  int the job status value: 0: OK - 1: error occur.
	 */
	protected int bdmSetRequestPduHex(MCDRequest pRequest, MCDValue pValueRequestPdu, byte[] pRequestPdu)
	{
			// The value is filled before it is entered. If filling fails, the request is left
			// without the new PDU and 1 is returned.
			try
			{
				pValueRequestPdu.setBytefield(pRequestPdu); // insert requestPdu
			}
			catch (MCDException e)
			{
				error(true, "Error setting requestPdu into MCD value object.");
				logThrowable(e);
				return 1;
			}
			try
			{
				pRequest.enterPDU(pValueRequestPdu); // enter requestPdu in request
			}
			catch (MCDException e)
			{
				error(true, "Error entering PDU into request.");
				logThrowable(e);
				return 1;
			}
			return 0; // no error occurred
	}

	/**
	 * Handles the response of the executed "RoutineControl" service (check memory).
	 * This function handles both kinds of check:
	 *   1. to check a single page
	 *   2. to check a partial checksum
	 * The difference is in the check for the number of checked pages.
	 *  
	 * @param	MCDRequestParameters pRequestParameters	The parameters of the request.
	 * @param	MCDResponse pResponse	The response information.
	 * @param	MCDResponseParameters pResponseParameters	The responses parameters.
	 * 
	 * @return  int the job status value: 0: OK - 1: error occurred.
	 */
	protected int bdmHandleRoutineStatusCheckMemory(MCDRequestParameters pRequestParameters,
													MCDResponse pResponse,
													MCDResponseParameters pResponseParameters)
	{
		int flashJobStatus = 0;
		short numberOfPages = 0;
		int partialChecksum = 0;
		int calculatedChecksum = 0;
		byte[] responseMessage = null;
		String responseMessageString = null;

		trace(true, "Entering bdmHandleRoutineStatusCheckMemory(...).");

		// get number of pages from request
		try
		{
			numberOfPages = (short) pRequestParameters.getItemByName("Param_NumbeOfPages").getValue().getUint32();
		}
		catch (MCDException e)
		{
			error(true, "Error getting number of pages of request (Param_NumbeOfPages).");
			logThrowable(e);
			return 1;
		}

		// get checksum from response
		try
		{
			calculatedChecksum = (int) pResponseParameters.getItemByName("Param_Check").getValue().getUint32();
		}
		catch (MCDException e)
		{
			error(true, "Error getting checksum (Param_Check).");
			logThrowable(e);
			return 1;
		}

		// A page count of 1 selects the single-page path, so a partial checksum slice of exactly
		// one page is also handled as a single-page check.
		if (numberOfPages == 1) // single page check
		{
			if (calculatedChecksum != bdmFlashPageChecksums[bdmCurrentFlashPage]) // check checksums
			{
				fatal(true, "The checksum verification failed " +
								"(expected: 0x" +
								Integer.toHexString(bdmFlashPageChecksums[bdmCurrentFlashPage]).toUpperCase() +
								" / received: 0x" +
								Integer.toHexString(calculatedChecksum).toUpperCase() +
								").");
				bdmPageSuccessfullyFlashed[bdmCurrentFlashPage] = false;
                bdmNumberOfRepeatedPages++;
			}
			else
			{
				debug(true, "The checksum verification succeeded (0x" +
								Integer.toHexString(bdmFlashPageChecksums[bdmCurrentFlashPage]).toUpperCase() +
								").");
                bdmPageSuccessfullyFlashed[bdmCurrentFlashPage] = true;
				bdmFlashPageState[bdmCurrentFlashPage] = 3;
				// Pages are verified from the highest index downward. On a mismatch the index
				// stays put, so the same page comes up again and bdmNumberOfRepeatedPages counts
				// the retry.
				bdmCurrentFlashPage--; // next flash page
			}
			// Progress runs from 5 to 95 percent. With 178 pages, after page 177 is verified the
			// index is 176, giving 90*2/178+5 = 6. Once the index reaches -1 it gives 90*179/178+5
			// = 95.
			setJobProgress(90*(bdmNumberOfFlashPages-bdmCurrentFlashPage)/bdmNumberOfFlashPages+5);
		}

		else // partial checksum check
		{
			if (calculatedChecksum != bdmPartialChecksums[bdmCurrentPartialChecksum]) // check checksums
			{
				fatal(true, "The partial checksum verification (" +
								partialChecksum +
								"/" +
								BDM_PARTIAL_CHECKSUMS +
								") failed " +
								"(expected: 0x" +
								Integer.toHexString(bdmPartialChecksums[bdmCurrentPartialChecksum]).toUpperCase() +
								" / received: 0x" +
								Integer.toHexString(calculatedChecksum) +
								").");
				// A failed partial check is recorded only in jobStatus, and the method still
				// returns 0 for it. bdmCurrentPartialChecksum advances only on a match, so the
				// same slice is compared next time.
				jobStatus = 9;
			}
			else
			{
				debug(true, "The partial checksum verification (" +
								partialChecksum +
								"/" +
								BDM_PARTIAL_CHECKSUMS +
								") succeeded (0x" +
								Integer.toHexString(bdmPartialChecksums[bdmCurrentPartialChecksum]).toUpperCase() +
								").");
				bdmCurrentPartialChecksum++;
			}
		}

		// check whether there are more response parameters
		try
		{
			responseMessage = pResponse.getResponseMessage().getBytefield(); 
		}
		catch(MCDException e)
		{
			error(true, "Error getting response message.");
			logThrowable(e);
			return 1;
		}
		// A longer response is only logged as a warning and does not change the returned status.
		if (responseMessage.length > 5) // longer than the expected 5 bytes
		{
			try
			{
				responseMessageString = pResponse.getResponseMessage().getValueAsString();
			}
			catch(MCDException e)
			{
				error(true, "Error getting response message as string.");
				logThrowable(e);
				return 1;
			}
			warn(true, "Unexpected additional response parameters: " +
							responseMessageString);
		}

		trace(true, "Leaving bdmHandleRoutineStatusCheckMemory(...).");

		return flashJobStatus;
	} // end bdmHandleRoutineStatusCheckMemory

	/**
	 * Loop over all request parameters of the service and list it to the destination.
	 * 
	 * @param	MCDRequestParameters pRequestParameters	The request parameters.
	 * 
	 * @return  int the job status value: 0: OK - 1: error occurred.
	 */
	protected int listRequestParameters(MCDRequestParameters pRequestParameters)
	{
		int flashJobStatus = 0;
		long numberOfRequestParameters = 0;
		MCDDbRequestParameter dbRequestParameter = null;

		trace(true, "Entering listRequestParameters(...).");

		try
		{
			numberOfRequestParameters = pRequestParameters.getCount();
		}
		catch (MCDException e)
		{
			error(true, "Error getting request parameters.");
			logThrowable(e);
			return 1;
		}
		// Stops at the first parameter that cannot be read and returns 1; parameters listed before
		// it remain logged.
		for (long i=0; i<numberOfRequestParameters; i++)
		{
			try
			{
				dbRequestParameter = 
                    (MCDDbRequestParameter) 
                    (pRequestParameters.getItemByIndex(i).getDbObject());
			}
			catch (MCDException e)
			{
				error(true, "Error getting database request parameter " +
						"with index " +
						i +
						".");
				logThrowable(e);
				return 1;
			}
			debug(true, "Parameter with index " +
							i);
			listDbParameter(dbRequestParameter);
		}

		trace(true, "Leaving listRequestParameters(...).");

		return flashJobStatus;
	}
    
	/**
	 * Loop over all response parameters of the service and list it to the destination.
	 * 
	 * @param	MCDResponseParameters pResponseParameters		The response parameters.
	 * 
	 * @return  int the job status value: 0: OK - 1: error occurred.
	 */
	protected int listResponseParameters(MCDResponseParameters pResponseParameters)
	{
		int flashJobStatus = 0;
		long numberOfResponseParameters = 0;
		MCDResponseParameter responseParameter = null;

		trace(true, "Entering listResponseParameters(...).");

		try
		{
			numberOfResponseParameters = pResponseParameters.getCount();
		}
		catch (MCDException e)
		{
			error(true, "Error getting response parameters.");
			logThrowable(e);
			return 1;
		}
		// Stops at the first parameter that cannot be read and returns 1; parameters listed before
		// it remain logged.
		for (long i=0; i<numberOfResponseParameters; i++)
		{
			try
			{
				responseParameter = pResponseParameters.getItemByIndex(i);
			}
			catch (MCDException e)
			{
				error(true, "Error getting database response parameter " +
						"with index " +
						i +
						".");
				logThrowable(e);
				return 1;
			}
			debug(true, "Parameter with index " +
							i);
			listResponseParameter(responseParameter);
		}

		trace(true, "Leaving listResponseParameters(...).");

		return flashJobStatus;
	}
    
	/**
	  * List one response parameter to the destination.
	  * Called by 'listResponseParameters'.
	  * 
	  * @param	MCDResponseParameter pResponseParameter	The response parameter.
	  * 
	  * @return  int the job status value; 0: OK - 1: error occurred.
	  */
	protected int listResponseParameter(MCDResponseParameter pResponseParameter)
	{
		int flashJobStatus = 0;

		String parameterName = null;
		int parameterType = -1;

		trace(true, "Entering listResponseParameter(...).");

		try
		{
			parameterName = pResponseParameter.getShortName();
		}
		catch (MCDException e)
		{
			error(true, "Error getting SHORT-NAME of database parameter.");
			logThrowable(e);
			return 1;
		}

		try
		{
			parameterType = pResponseParameter.getType();
		}
		catch (MCDException e)
		{
			error(true, "Error getting parameter type of database parameter.");
			logThrowable(e);
			return 1;
		}

		debug(true, "- parameter name: " +
						parameterName);
		debug(true, "- parameter type: " +
						decodeMcdDataType(parameterType));

		trace(true, "Leaving listResponseParameter(...).");

		return flashJobStatus;
	}


    
}

/*
 * Reads a gateway's ECU component list through one diagnostic service and writes one output
 * element per ECU into the job response. Each element holds the ECU's id, name, coded, present,
 * DTC and single-wire flags and five protocol flags. execute creates the result and response,
 * reads the yes/no input switches and calls readData. readData reads the allocation list first,
 * and its length sizes every other per-ECU array. Failing reads store a status in the shared
 * jobStatus and the first MCDError, then unwind as IllegalAccessException. The finally block
 * writes jobStatus into the response and sends the final result, whether or not reading succeeded.
 */
package com.jalsazo.audi.b8.jobs.mcd201;

import asam.d.MCDDbLocation;
import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDException;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResponse;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDResponses;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

public class MCD3_CompoListRead implements SingleEcuJobTemplate
{
	private static final boolean DEBUG = false;

	private static final String YES = "yes";

	private static final String NO = "no";

	/**
	 * Protocol flags in the field order ISOTP, TP20, TP16, KLine, Ether. Every defaulted row
	 * references this same array instance, so rows must never be modified in place.
	 */
	private static final String[] PROTOCOL_DEFAULT_STRINGS = new String[] { YES, YES, NO, NO, NO };

	/**
	 * Width of each protocol row, five with the current defaults.
	 */
	private static final int PROTOCOL_COUNT = PROTOCOL_DEFAULT_STRINGS.length;

	private PrintWriter m_outWriter;

	/**
	 * Each status is a pair of code and text: setStatus reads index 0 as an Integer code and index
	 * 1 as a String text.
	 */
	private final static Object[] JOB_SUCCESS = new Object[] { new Integer( 0 ),
			new String( "Job Completed Without Errors" ) };

	private final static Object[] ERROR_RETRIEVING_LIST = new Object[] { new Integer( 1 ),
			new String( "Error While Retrieving Component List Information" ) };

	private final static Object[] ERROR_DETERMINE_LIST = new Object[] { new Integer( 2 ),
			new String( "Could Not Determine Component List Information" ) };

	private final static Object[] ERROR_READING_ECU_DTCS = new Object[] { new Integer( 3 ),
			new String( "Could Not Read ECU dtcs" ) };

	private final static Object[] ERROR_ALLOCATION_LIST = new Object[] { new Integer( 4 ),
			new String( "Result Of Allocation List Contains Errors" ) };

	private final static Object[] ERROR_ECU_ALLOCATION = new Object[] { new Integer( 6 ),
			new String( "Could Not Read ECU allocation" ) };

	private final static Object[] ERROR_ECU_PRESENT = new Object[] { new Integer( 7 ),
			new String( "Could Not Read ECU present" ) };

	private final static Object[] ERROR_WRITE_COMPONENT_LIST = new Object[] { new Integer( 10 ),
			new String( "Write Component List Failed" ) };

	private final static Object[] ERROR_READ_DIAG_PROT = new Object[] { new Integer( 14 ),
			new String( "Could Not Read ECU DiagProt" ) };

	private final static Object[] ERROR_READ_SINGLEWIRE = new Object[] { new Integer( 15 ),
			new String( "Could Not Read ECU singlewire" ) };

	/**
	 * Shared by all read methods, which overwrite it before throwing IllegalAccessException;
	 * execute's catch for that exception keeps this specific status.
	 */
	private Object[] jobStatus = JOB_SUCCESS;

	/**
	 * Holds the first error recorded by setErrorObject; later errors do not replace it.
	 */
	private MCDError mcdError;

	protected MCDLogicalLink myMCDLogicalLink;

	/**
	 * Lazily filled class caches used by addResponse; being static, they are shared across
	 * instances.
	 */
	static Class cachedMCDResponsesClass;

	static Class cachedMCDDbLocationClass;

	static Class cachedBooleanClass;

	public MCD3_CompoListRead()
	{
	}

	@Override
	public void execute( MCDRequestParameters inputs, MCDJobApi jobHandler, MCDLogicalLink link,
			MCDSingleEcuJob apiJobObject ) throws MCDException
	{
		MCDResult jobResult = null;
		MCDResponse jobResponse = null;

		myMCDLogicalLink = link;

		try
		{
			// Runs before any reading. If it throws, jobResult and jobResponse stay null and the
			// status write in the finally block fails silently.
			Object[] resTemp = addResponse( apiJobObject, myMCDLogicalLink.getDbObject().getDbLocation() );
			jobResult = (MCDResult)resTemp[0];
			jobResponse = (MCDResponse)resTemp[1];

			// The list parameter that setDataToJobOutput appends one element to per ECU.
			MCDResponseParameter output = jobResponse.getResponseParameters().getItemByName(
					"OPA_CompoListOutpu" ).getParameters().getItemByName( "Param_CompoListECUResul" );

			// A switch is on only when its input text equals "yes" exactly. Any other text turns
			// it off, and only an MCDException while reading the input falls back to the default
			// true.
			boolean listFlag = getBooleanInput( inputs, "IPA_ReadCompoList", true );
			boolean presentFlag = getBooleanInput( inputs, "IPA_ReadCompoListPrese", true );
			boolean dtcsFlag = getBooleanInput( inputs, "IPA_ReadCompoListDtcs", true );
			boolean protFlag = getBooleanInput( inputs, "IPA_ReadCompoListDiagP", true );
			boolean swireFlag = getBooleanInput( inputs, "IPA_ReadCompoListSingl", true );

			readData( output, listFlag, presentFlag, dtcsFlag, protFlag, swireFlag );
			jobStatus = JOB_SUCCESS;
		}
		catch (IllegalAccessException ia)
		{
			// ignore; last jobstatus is still valid
		}
		catch (Exception err)
		{
			// Any other exception, for example the IllegalArgumentException from addResponse or a
			// runtime error while writing output, replaces the status.
			jobStatus = ERROR_DETERMINE_LIST;
		}
		finally
		{
			try
			{
				// Wrapped separately so that a failing status write cannot stop the final result
				// from being sent.
				setStatus( jobResponse, jobStatus );
			}
			catch (Exception dummy)
			{
			}

			try
			{
				jobHandler.sendFinalResult( jobResult );
			}
			catch (Exception dummy)
			{
			}
		}
	}

	/**
	 * Reads the gateway allocation list as entries of { ECU id (Long), ECU name (String) }.
	 */
	private ArrayList readAllocationList() throws IllegalAccessException
	{
		MCDResult result = null;
		ArrayList dataSet = new ArrayList( 9 );

		try
		{
			// externalError is false, so any service failure stores ERROR_ALLOCATION_LIST and
			// aborts the job; nothing else can be sized without this list.
			result = executeComponentList( "Gateway Component List allocation", ERROR_ALLOCATION_LIST, false );
			// Path Param_DataRecor, then Param_ECUIDs; each child entry describes one ECU.
			MCDResponseParameters params = result.getResponses().getItemByIndex( 0 ).getResponseParameters()
					.getItemByName( "Param_DataRecor" ).getParameters().getItemByName( "Param_ECUIDs" )
					.getParameters();

			long size = params.getCount();

			for (long k = 0; k < size; k++)
			{
				MCDResponseParameter param = params.getItemByIndex( k );
				MCDResponseParameters temps = param.getParameters();
				// Stored as { Long id, String name }; setDataToJobOutput casts the entries back in
				// this order.
				dataSet.add( new Object[] { new Long( temps.getItemByName( "Param_ECUID" ).getValue().getUint32() ),
						temps.getItemByName( "Param_ECUName" ).getValue().getUnicode2string() } );
			}

			return dataSet;
		}
		catch (IllegalAccessException xx)
		{
			throw xx;
		}
		catch (Exception ex)
		{
			// A failure while parsing the answer, rather than in the service, gets
			// ERROR_ECU_ALLOCATION.
			jobStatus = ERROR_ECU_ALLOCATION;
			setErrorObject( null, ex );
			throw new IllegalAccessException();
		}
	}

	/**
	 * Fills the protocol flags per ECU; uses the defaults if the service is missing or answers negatively.
	 */
	private void readProtocolls( String[][] dataSet ) throws IllegalAccessException
	{
		MCDResult result = null;

		try
		{
			// With externalError true, a missing service arrives as UnsupportedOperationException
			// and a negative answer as IllegalStateException; both fall back to defaults instead
			// of aborting.
			result = executeComponentList( "Gateway Component List DiagProt", ERROR_READ_DIAG_PROT, true );
		}
		catch (UnsupportedOperationException uoe)
		{
			for (int i = 0; i < dataSet.length; i++)
				dataSet[i] = PROTOCOL_DEFAULT_STRINGS;

			return;
		}
		catch (IllegalStateException ise)
		{
			for (int i = 0; i < dataSet.length; i++)
				dataSet[i] = PROTOCOL_DEFAULT_STRINGS;

			return;
		}
		catch (IllegalAccessException xx)
		{
			throw xx;
		}

		try
		{

			// Same record layout as the other lists, with the protocol entries under
			// Param_ECUsDiagP.
			MCDResponseParameters params = result.getResponses().getItemByIndex( 0 ).getResponseParameters()
					.getItemByName( "Param_DataRecor" ).getParameters().getItemByName( "Param_ECUsDiagP" )
					.getParameters();

			long count = 0;
			long size = params.getCount();

			for (; count < size; count++)
			{

				MCDResponseParameter param = params.getItemByIndex( count );
				MCDResponseParameters temps = param.getParameters();
				// This field order must match the protoSet indexes 0 to 4 used in
				// setDataToJobOutput.
				dataSet[(int)count] = new String[] { temps.getItemByName( "Param_ISOTP" ).getValue().getUnicode2string(),
						temps.getItemByName( "Param_TP20" ).getValue().getUnicode2string(),
						temps.getItemByName( "Param_TP16" ).getValue().getUnicode2string(),
						temps.getItemByName( "Param_KLine" ).getValue().getUnicode2string(),
						temps.getItemByName( "Param_Ether" ).getValue().getUnicode2string() };
				// Stops once every ECU slot is filled, so extra entries are ignored: with 3 ECUs
				// and 5 entries it returns after entry index 2.
				if (count + 1 >= dataSet.length)
					return;
			}
			// Fewer entries than ECUs leaves the rest defaulted: with 4 ECUs and 2 entries, rows 2
			// and 3 get PROTOCOL_DEFAULT_STRINGS.
			for (int i = (int)count; i < dataSet.length; i++)
				dataSet[i] = PROTOCOL_DEFAULT_STRINGS;
		}
		catch (Exception ex)
		{
			// Only parsing failures reach here, and they abort the job, unlike a missing or
			// negative service.
			jobStatus = ERROR_READ_DIAG_PROT;
			setErrorObject( null, ex );
			throw new IllegalAccessException();
		}
	}

	private void readData( MCDResponseParameter output, boolean listFlag, boolean presentFlag, boolean dtcsFlag,
			boolean protFlag, boolean swireFlag ) throws IllegalAccessException
	{
		// Must come first because allocation.size() sets the length of every array below; its
		// failure propagates and aborts readData.
		ArrayList allocation = readAllocationList();

		String[] componentList = null;

		// The coded and present lists pass null fallback texts, so their failures abort the job.
		// The DTC and single-wire lists pass texts and degrade to them instead.
		if (listFlag)
			readComponentValue( "Gateway Component List", "Param_ECUCoded", new String[] { "Param_ECUCodedBit7",
					"Param_ECUCodedBit6", "Param_ECUCodedBit5", "Param_ECUCodedBit4", "Param_ECUCodedBit3",
					"Param_ECUCodedBit2", "Param_ECUCodedBit1", "Param_ECUCodedBit0" },
					( componentList = new String[allocation.size()] ), ERROR_RETRIEVING_LIST, null, null, "unknown" );
		else
			componentList = fillStringArray( allocation.size(), "unknown" );

		String[] componentPresent = null;

		if (presentFlag)
			readComponentValue( "Gateway Component List present", "Param_ECUsPrese", new String[] {
					"Param_ECUPreseBit7", "Param_ECUPreseBit6", "Param_ECUPreseBit5", "Param_ECUPreseBit4",
					"Param_ECUPreseBit3", "Param_ECUPreseBit2", "Param_ECUPreseBit1", "Param_ECUPreseBit0" },
					( componentPresent = new String[allocation.size()] ), ERROR_ECU_PRESENT, null, null, "unknown" );
		else
			componentPresent = fillStringArray( allocation.size(), "unknown" );

		String[] componentDtcs = null;

		if (dtcsFlag)
			readComponentValue( "Gateway Component List dtc", "Param_ECUDtcs", new String[] { "Param_ECUDtcBit7",
					"Param_ECUDtcBit6", "Param_ECUDtcBit5", "Param_ECUDtcBit4", "Param_ECUDtcBit3",
					"Param_ECUDtcBit2", "Param_ECUDtcBit1", "Param_ECUDtcBit0" },
					( componentDtcs = new String[allocation.size()] ), ERROR_READING_ECU_DTCS, "not supported",
					"not available", "unknown" );
		else
			componentDtcs = fillStringArray( allocation.size(), "unknown" );

		String[] componentSingleWire = null;

		if (swireFlag)
			readComponentValue( "Gateway Component List singlewire", "Param_ECUsSingl", new String[] {
					"Param_ECUSinglBit7", "Param_ECUSinglBit6", "Param_ECUSinglBit5", "Param_ECUSinglBit4",
					"Param_ECUSinglBit3", "Param_ECUSinglBit2", "Param_ECUSinglBit1", "Param_ECUSinglBit0" },
					( componentSingleWire = new String[allocation.size()] ), ERROR_READ_SINGLEWIRE, "not supported",
					"not available", "unknown" );
		else
			componentSingleWire = fillStringArray( allocation.size(), "unknown" );

		String[][] protocolls = null;

		if (!protFlag)
		{
			// Rows allocated here are immediately replaced by the shared default array.
			protocolls = new String[allocation.size()][PROTOCOL_COUNT];
			for (int i = 0; i < protocolls.length; i++)
				protocolls[i] = PROTOCOL_DEFAULT_STRINGS;
		}
		else
			readProtocolls( protocolls = new String[allocation.size()][PROTOCOL_COUNT] );

		// All arrays are indexed by position in allocation, so index i always refers to the same
		// ECU.
		setDataToJobOutput( output, allocation, protocolls, componentList, componentPresent, componentDtcs,
				componentSingleWire );
	}

	private void setDataToJobOutput( MCDResponseParameter output, ArrayList allocation, String[][] protocolls,
			String[] componentList, String[] componentPresent, String[] componentDtcs, String[] componentSingleWire )
			throws IllegalAccessException
	{

		int count = 0;

		// count advances together with the iterator, so it is the index of the current allocation
		// entry in every array.
		for (Iterator iterator = allocation.iterator(); iterator.hasNext(); count++)
		{
			Object[] set = (Object[])iterator.next();
			try
			{

				long id = ( (Long)set[0] ).longValue();
				String name = (String)set[1];

				// Appends a new structure for this ECU to the output list.
				MCDResponseParameter current = output.getParameters().addElement();
				MCDResponseParameters params;
				MCDResponseParameter param;
				// Each field is handled the same way: its value is fetched, changed, and stored
				// back with setValue so that the change takes effect.
				MCDValue value;
				( value = ( param = ( params = current.getParameters() ).getItemByName( "Param_ECUName" ) )
						.getValue() ).setUnicode2string( name );
				param.setValue( value );
				( value = ( param = params.getItemByName( "Param_ECUID" ) ).getValue() ).setUint32( id );
				param.setValue( value );

				( value = ( param = params.getItemByName( "Param_ECUCoded" ) ).getValue() ).setUnicode2string( componentList[count] );
				param.setValue( value );

				( value = ( param = params.getItemByName( "Param_ECUPrese" ) ).getValue() )
						.setUnicode2string( componentPresent[count] );
				param.setValue( value );

				( value = ( param = params.getItemByName( "Param_ECUDtcs" ) ).getValue() ).setUnicode2string( componentDtcs[count] );
				param.setValue( value );

				( value = ( param = params.getItemByName( "Param_ECUSingl" ) ).getValue() )
						.setUnicode2string( componentSingleWire[count] );
				param.setValue( value );

				// Row layout is ISOTP, TP20, TP16, KLine, Ether, as filled by readProtocolls.
				String[] protoSet = protocolls[count];
				// From here on, params points to the nested protocol structure, so the lookups
				// below resolve inside it.
				params = params.getItemByName( "Param_ECUDiagP" ).getParameters();

				( value = ( param = params.getItemByName( "Param_ISOTP" ) ).getValue() ).setUnicode2string( protoSet[0] );
				param.setValue( value );

				( value = ( param = params.getItemByName( "Param_TP20" ) ).getValue() ).setUnicode2string( protoSet[1] );
				param.setValue( value );

				( value = ( param = params.getItemByName( "Param_TP16" ) ).getValue() ).setUnicode2string( protoSet[2] );
				param.setValue( value );

				( value = ( param = params.getItemByName( "Param_KLine" ) ).getValue() ).setUnicode2string( protoSet[3] );
				param.setValue( value );

				( value = ( param = params.getItemByName( "Param_Ether" ) ).getValue() ).setUnicode2string( protoSet[4] );
				param.setValue( value );
			}
			catch (MCDException ex)
			{
				// Only MCDException is mapped here. A cast or index error propagates to execute's
				// generic catch and yields ERROR_DETERMINE_LIST.
				jobStatus = ERROR_WRITE_COMPONENT_LIST;
				setErrorObject( null, ex );
				throw new IllegalAccessException();
			}
		}
	}

	private String[] fillStringArray( int size, String defaultValue )
	{
		// A size of 0 yields an empty array.
		String[] result = new String[size];

		for (int i = 0; i < result.length; i++)
			result[i] = defaultValue;

		return result;
	}

	/**
	 * Reads the bit fields of a component list DID into target. If both missingService and
	 * negativeService are given, a missing or failing service fills target with these texts
	 * instead of aborting the job.
	 */
	private void readComponentValue( String didName, String resultParam, String[] fieldParamNames, String[] target,
			Object[] failureState, String missingService, String negativeService, String unknown )
			throws IllegalAccessException
	{
		MCDResult result = null;
		int count = 0;
		boolean noException = false;

		try
		{
			// Decides both how executeComponentList reports a missing or negative service and
			// whether parsing errors fill target or abort.
			noException = missingService != null && negativeService != null;

			result = executeComponentList( didName, failureState, noException );
		}
		catch (UnsupportedOperationException uoe)
		{
			// Missing service: every slot gets missingService, e.g. "not supported".
			for (int i = 0; i < target.length; i++)
				target[i] = missingService;

			return;
		}
		catch (IllegalStateException ise)
		{
			// Negative answer: every slot gets negativeService, e.g. "not available".
			for (int i = 0; i < target.length; i++)
				target[i] = negativeService;

			return;
		}
		catch (IllegalAccessException xx)
		{
			throw xx;
		}

		try
		{

			// Path Param_DataRecor, then resultParam; each child entry holds the named bit fields.
			MCDResponseParameters params = result.getResponses().getItemByIndex( 0 ).getResponseParameters()
					.getItemByName( "Param_DataRecor" ).getParameters().getItemByName( resultParam ).getParameters();

			long size = params.getCount();
			// Flattens the entries, fieldParamNames.length values per entry in the given order
			// (Bit7 first), so entry 1, field index 2 lands in target[10].
			for (long k = 0; k < size; k++)
			{
				MCDResponseParameters temps = params.getItemByIndex( k ).getParameters();
				for (int i = 0; i < fieldParamNames.length; i++)
				{
					MCDResponseParameter temp = temps.getItemByName( fieldParamNames[i] );
					target[count] = temp.getValue().getUnicode2string();
					count++;
					// Stops when target is full. With 10 ECUs only two fields of the second entry
					// are read.
					if (count >= target.length)
						return;
				}

			}

			// A short answer fills the remaining slots with negativeService when fallback texts
			// are given, otherwise with the unknown text.
			for (int i = count; i < target.length; i++)
				target[i] = noException ? negativeService : unknown;
		}
		catch (Exception ex)
		{
			// Records the status and error even on the path that continues; with fallback texts,
			// the unread slots get negativeService and no exception leaves.
			jobStatus = failureState;
			setErrorObject( null, ex );

			if (noException)
			{
				for (int i = count; i < target.length; i++)
					target[i] = negativeService;

				return;
			}

			throw new IllegalAccessException();
		}
	}

	/**
	 * Executes the gateway component list service for the given DID. With externalError set, a
	 * missing service raises UnsupportedOperationException and a negative response
	 * IllegalStateException; otherwise the error state is stored and IllegalAccessException is thrown.
	 */
	private MCDResult executeComponentList( String didValue, Object[] errorState, boolean externalError )
			throws IllegalAccessException
	{
		MCDResult result = null;
		MCDDiagComPrimitive readList;
		try
		{
			// Failure to create the service by name is treated as "service missing".
			readList = myMCDLogicalLink
					.createDiagComPrimitiveByName( "DiagnServi_ReadDataByIdentGatewCompoList" );
		}
		catch (MCDException ex)
		{
			if (externalError)
				throw new UnsupportedOperationException();

			jobStatus = errorState;
			setErrorObject( null, ex );
			throw new IllegalAccessException();
		}
		try
		{

			// The record to read is chosen by writing didValue as text into Param_RecorDataIdent.
			MCDRequestParameters requests = readList.getRequest().getRequestParameters();
			MCDRequestParameter did;
			MCDValue value;
			( value = ( did = requests.getItemByName( "Param_RecorDataIdent" ) ).getValue() )
					.setUnicode2string( didValue );
			did.setValue( value );

			result = readList.executeSync();

			// Both a flagged error and a first response that is not in the expected state count as
			// a negative answer.
			if (result.hasError() || responseNotAcknowledged( result ))
			{
				if (externalError)
					throw new IllegalStateException();

				jobStatus = errorState;
				setErrorObject( result, null );
				throw new IllegalAccessException();
			}

			return result;
		}
		catch (IllegalAccessException xx)
		{
			// Rethrown unchanged so that the generic catch below does not overwrite the status
			// already stored.
			throw xx;
		}
		catch (IllegalStateException ise)
		{
			// Must reach the caller intact, because it selects the negativeService fallback there.
			throw ise;
		}
		catch (Exception ex)
		{
			// Any other failure, e.g. while setting the request parameter, aborts with errorState.
			jobStatus = errorState;
			setErrorObject( null, ex );
			throw new IllegalAccessException();
		}
	}

	private boolean getBooleanInput( MCDRequestParameters inputs, String inputParam, boolean defaultValue )
	{
		try
		{
			// Compared case-sensitively, so "Yes" or "YES" read as false.
			return YES.equals( inputs.getItemByName( inputParam ).getValue().getValueAsString() );
		}
		catch (MCDException mex)
		{

		}
		return defaultValue;
	}

	/**
	 * @return true unless the first response has the acknowledged state
	 */
	private boolean responseNotAcknowledged( MCDResult result )
	{
		try
		{
			MCDResponses responses;
			MCDResponse response;

			// Returns false only if responses exist, contain at least one entry, the first entry
			// is non-null and its state equals 26625; an MCDException counts as not acknowledged.
			return !( ( responses = result.getResponses() ) != null && responses.getCount() >= 1 &&
					( response = responses.getItemByIndex( 0 ) ) != null && response.getState() == 26625 );
		}
		catch (MCDException e)
		{
			return true;
		}
	}

	private void initDebugWriter() throws FileNotFoundException
	{
		// Opens a log file named after the class, overwriting any existing file, and writes a
		// header line.
		m_outWriter = new PrintWriter( new FileOutputStream( "c:\\" + getClass().getName() + ".log" ) );
		m_outWriter.println( "-------------\nlog activated\n-------------" );
	}

	private void printMCDResult( MCDResult result )
	{
	}

	private void printException( Exception exception )
	{
	}

	private void setStatus( MCDResponse jobResponse, Object[] objects )
	{
		MCDResponseParameters params = null;
		MCDResponseParameter param;
		MCDValue value;
		try
		{
			// Text and code are written in separate try blocks so that one failing does not skip
			// the other; with a null jobResponse both fail silently.
			params = jobResponse.getResponseParameters();
			param = params.getItemByName( "OPA_JobStatuInfor" );
			( value = param.getValue() ).setUnicode2string( (String)objects[1] );
			param.setValue( value );
		}
		catch (Exception ex)
		{
		}
		try
		{
			( value = ( param = params.getItemByName( "OPA_JobStatuCode" ) ).getValue() )
					.setUint32( ( (Integer)objects[0] ).longValue() );
			param.setValue( value );
		}
		catch (Exception ex)
		{
		}

	}

	/**
	 * Remembers the first error that occurred, taken from the result or from an MCDException/MCDError.
	 */
	private void setErrorObject( MCDResult result, Object obj )
	{
		// The first recorded error wins; later calls return at once.
		if (mcdError != null)
			return;

		try
		{
			// An error held by the result takes precedence over obj; an MCDException while reading
			// it falls through to obj.
			if (result != null && result.hasError())
			{
				mcdError = result.getError();

				return;
			}
		}
		catch (MCDException ex)
		{
		}

		MCDError error;

		// An MCDException without an embedded error leaves mcdError unset, so a later call can
		// still record one.
		if (obj instanceof MCDException)
		{
			if ((error = ( (MCDException)obj ).getError()) != null)
				mcdError = error;
		}
		else if (obj instanceof MCDError)
			mcdError = (MCDError)obj;
	}

	/**
	 * Creates the job result and adds a response to it, looking up the MCDResponses add method
	 * by reflection to support both the (MCDDbLocation, Boolean) and the (MCDDbLocation) variant.
	 *
	 * @return { MCDResult, MCDResponse }
	 */
	private Object[] addResponse( MCDSingleEcuJob singleEcuJob, MCDDbLocation dbLocation )
	{
		Object[] list = new Object[2];

		try
		{
			MCDResponses responses;
			Class mcdClass = cachedMCDResponsesClass != null ? cachedMCDResponsesClass :
					( cachedMCDResponsesClass = loadClass( "asam.d.MCDResponses" ) );
			// getMethods has no specified order, so the first method matching either shape wins.
			Method methods[] = mcdClass.getMethods();
			Method method;

			for (int i = 0; i < methods.length; i++)
			{
				MCDResult result;
				Class parameterList[] = ( method = methods[i] ).getParameterTypes();

				// Two-argument shape: the first parameter can take an MCDDbLocation and the second
				// is boolean or can take a Boolean.
				if (parameterList.length == 2 &&
						parameterList[0].isAssignableFrom( cachedMCDDbLocationClass != null ? cachedMCDDbLocationClass :
								( cachedMCDDbLocationClass = loadClass( "asam.d.MCDDbLocation" ) ) ) &&
						( parameterList[1] == Boolean.TYPE || parameterList[1].isAssignableFrom( cachedBooleanClass != null ? cachedBooleanClass :
								( cachedBooleanClass = loadClass( "java.lang.Boolean" ) ) ) ))
				{
					method.setAccessible( true );

					// The two branches create the result with different second arguments (0 here,
					// 49152 below), then return immediately.
					result = singleEcuJob.createResult( 1795, 0, "", 0, "", 0 );
					responses = result.getResponses();
					list[0] = result;
					// The value returned by the add method is taken as the job's MCDResponse.
					list[1] = method.invoke( responses, new Object[] { dbLocation, new Boolean( true ) } );

					return list;
				}
				else if (parameterList.length == 1 &&
						parameterList[0].isAssignableFrom( cachedMCDDbLocationClass != null ? cachedMCDDbLocationClass :
								( cachedMCDDbLocationClass = loadClass( "asam.d.MCDDbLocation" ) ) ))
				{
					method.setAccessible( true );
					result = singleEcuJob.createResult( 1795, 49152, "", 0, "", 0 );
					responses = result.getResponses();
					list[0] = result;
					list[1] = method.invoke( responses, new Object[] { dbLocation } );

					return list;
				}
			}
		}
		catch (Exception ex)
		{
			// Reflection failures are wrapped; execute's generic catch turns them into
			// ERROR_DETERMINE_LIST.
			throw new IllegalArgumentException(
					"Can not MCDResponse#add(..) method! " + ex.getMessage() );
		}

		// Reached when no method of either shape exists.
		throw new IllegalArgumentException( "Method MCDResponse#add(..) not found!" );
	}

	private void printRequest( MCDDiagComPrimitive service )
	{
	}

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, an Error. It escapes the catch
     * (Exception) blocks in addResponse and execute and leaves execute after its finally block
     * runs.
     */
    static Class loadClass(String arg)
    {
        try
        {
            return  Class.forName(arg);
        }
        catch(ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}

package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDException;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDRequestParameter;
import asam.d.MCDResponseParameter;
import asam.d.MCDResponseParameters;
import asam.d.MCDSingleEcuJob;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

/**
 * A single ECU job template with helpers that add job messages and assign request parameters
 * according to their MCD data type.
 */
public class MCD3_StartCommu implements SingleEcuJobTemplate
{
	protected MCDJobApi jobApi = null;

	protected MCDJob writeFingerprint = null;

	/*
	 * adds a job message to the collection of messages of this job
	 */
	protected int addJobMessage( MCDResponseParameters pJobMessages, String pMessageType, String pMessage )
	{
		MCDResponseParameter        respParam_jobMessage                  = null;
		MCDResponseParameters       respParams_messageWrapper             = null;
		MCDResponseParameters       respParams_messageMuxBranchElements   = null;
		MCDResponseParameters       respParams_messageMux                 = null;
		MCDResponseParameter        muxBranch                             = null;
		MCDResponseParameter        respParam_messageType                 = null;
		MCDResponseParameter        respParam_message                     = null;
		MCDValue                    value_messageType                     = null;
		MCDValue                    value_message                         = null;

		// This initial value is never logged, because a failing getType() returns before the debug
		// line.
		int messageDataType = 255;

		try
		{
			// The new element stays in pJobMessages even if a later step fails and returns 1, so a
			// failed call can leave a partly filled message behind.
			respParam_jobMessage      = pJobMessages.addElement();
		}
		catch( MCDException e )
		{
			fatal( true, "Error adding job message to collection of job messages." );
			logThrowable( e );
			return 1;
		}

		try
		{
			respParams_messageWrapper = respParam_jobMessage.getParameters();
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting parameters from job message wrapper." );
			logThrowable( e );
			return 1;
		}

		// part 1/2 - fill the messageType
		try
		{
			respParam_messageType       = getLastResponseParameterOfFieldByName( respParams_messageWrapper, "Param_MessaType" );
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting of nested output parameter Param_MessaType." );
			logThrowable( e );
			return 1;
		}

		try
		{
			// Uses the same data type code that the setter switch routes to setValueString.
			value_messageType           = jobApi.createValue( 14 );
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting MCD value of nested parameter Param_MessaType." );
			logThrowable( e );
			return 1;
		}

		try
		{
			value_messageType.setValueAsString( pMessageType );
		}
		catch( MCDException e )
		{
			fatal( true, "Error setting value of nested parameter Param_MessaType." );
			logThrowable( e );
			return 1;
		}

		try
		{
			respParam_messageType.setValue( value_messageType );
		}
		catch( MCDException e )
		{
			fatal( true, "Error setting MCD value of nested parameter Param_MessaType." );
			logThrowable( e );
			return 1;
		}

		// part 2/2 - fill the message according to its type
		try
		{
			respParam_message           = getLastResponseParameterOfFieldByName( respParams_messageWrapper, "Param_Messa" );
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting nested output parameter Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			respParams_messageMux       = respParam_message.getParameters();
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting nested parameters of multiplexer in Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			// The message type selects the multiplexer branch, so pMessageType must name a case
			// that exists in the multiplexer. It is also written unchanged into Param_MessaType
			// above, keeping the two consistent.
			muxBranch = respParams_messageMux.addMuxBranch( longName2ShortName( "Case_", pMessageType ) );
		}
		catch( MCDException e )
		{
			fatal( true, "Error adding branch to multiplexer in Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			respParams_messageMuxBranchElements = muxBranch.getParameters();
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting nested parameters of multiplexer branch of Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			// This rebinds respParam_message from the outer multiplexer parameter to the
			// same-named parameter inside the branch. Everything after this point writes to the
			// inner one.
			respParam_message = respParams_messageMuxBranchElements.getItemByName( "Param_Messa" );
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting nested parameter Param_Messa from multiplexer branch." );
			logThrowable( e );
			return 1;
		}

		try
		{
			value_message     = jobApi.createValue( 14 );
		}
		catch( MCDException e )
		{
			fatal( true, "Error getting MCD value of nested parameter Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			// The type is read only for the debug line. The message is always assigned as a
			// string, whatever type is reported.
			messageDataType = respParam_message.getType();
		}
		catch( MCDException e )
		{
			fatal( true, "Error determining MCD data type of nested output parameter Param_Messa." );
			logThrowable( e );
			return 1;
		}

		debug( true, "MCDDataType of message: " + decodeMcdDataType( messageDataType ) );

		try
		{
			value_message.setValueAsString( pMessage );
		}
		catch( MCDException e )
		{
			fatal( true, "Error setting value of nested parameter Param_Messa." );
			logThrowable( e );
			return 1;
		}

		try
		{
			respParam_message.setValue( value_message );
		}
		catch( MCDException e )
		{
			fatal( true, "Error setting MCD value of nested parameter Param_Messa." );
			logThrowable( e );
			return 1;
		}

		return 0;
	}

	/*
	 * creates the job SinglJob_WriteFinge and preassigns its parameters
	 */
	protected MCDSingleEcuJob writeFingerprint( MCDLogicalLink pLogicalLink, int pLogLevel, String pFingerprintType, long pVwDeviceNumber,
			short pImporterNumber, long pWorkshopNumber, byte pYear, byte pMonth, byte pDay )throws MCDException
	{
		MCDSingleEcuJob writeFingerprintTmp = null;

		//-------------------------------------------------------------------------------------------------------------
		trace( true, "Entering writeFingerprint(...)." );

		writeFingerprintTmp = createJob( pLogicalLink, "SinglJob_WriteFinge" );

		// Overload resolution picks the boxing: int gives Integer, long gives Long, short gives
		// Short and byte gives Byte, while the String goes straight to the Object version.
		// Changing a Java parameter type here changes which wrapper the setters see.
		setRequestParameter( writeFingerprintTmp, "IPA_LogLevel",            pLogLevel );
		setRequestParameter( writeFingerprintTmp, "IPA_FingeType",           pFingerprintType );
		setRequestParameter( writeFingerprintTmp, "Param_VWDevicNumbe",      pVwDeviceNumber );
		setRequestParameter( writeFingerprintTmp, "Param_ImporNumbe",        pImporterNumber );
		setRequestParameter( writeFingerprintTmp, "Param_WorksNumbe",        pWorkshopNumber );
		// A Byte is accepted by the numeric setters but rejected by the bit field and byte field
		// setters, which take only byte[] or String.
		setRequestParameter( writeFingerprintTmp, "Param_Year",              pYear );
		setRequestParameter( writeFingerprintTmp, "Param_Month",             pMonth );
		setRequestParameter( writeFingerprintTmp, "Param_Day",               pDay );

		trace( true, "Leaving writeFingerprint(...)." );
		//-------------------------------------------------------------------------------------------------------------

		return writeFingerprintTmp;
	}

	protected void setRequestParameter( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, byte pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameter(..., byte)." );

		setRequestParameter( pDiagComPrimitive, pRequestParameterName, new Byte( pValue ) );

		trace( true, "Leaving setRequestParameter(..., byte)." );
	}

	protected void setRequestParameter( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, short pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameter(..., short)." );

		setRequestParameter( pDiagComPrimitive, pRequestParameterName, new Short( pValue ) );

		trace( true, "Leaving setRequestParameter(..., short)." );
	}

	protected void setRequestParameter( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, int pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameter(..., int)." );

		setRequestParameter( pDiagComPrimitive, pRequestParameterName, new Integer( pValue ) );

		trace( true, "Leaving setRequestParameter(..., int)." );
	}

	protected void setRequestParameter( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, long pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameter(..., long)." );

		setRequestParameter( pDiagComPrimitive, pRequestParameterName, new Long( pValue ) );

		trace( true, "Leaving setRequestParameter(..., long)." );
	}

	/**
	 * Types in the first throw list are rejected as not directly assignable. The value is created
	 * from the parameter itself, so its data type matches the definition.
	 */
	protected void setRequestParameter( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, Object pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameter(...)." );

		MCDRequestParameter requestParameter  = getRequestParameter( pDiagComPrimitive, pRequestParameterName );
		MCDValue            value             = requestParameter.createValue();

		// The branch is chosen by the data type the parameter itself reports, not by the Java type
		// of pValue, so one boxed value can be widened, narrowed or parsed depending on the
		// parameter's definition.
		switch( value.getDataType() )
		{
			case 2:
				setValueBitField( value, pValue );
				break;
			case 19:
				setValueBoolean( value, pValue );
				break;
			case 15:
			case 16:
			case 17:
			case 18:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 255:
				throw new IllegalArgumentException( "Parameter of MCDDataType \"" +
					decodeMcdDataType( value.getDataType() ) + "\" is not directly assignable!" );
			case 3:
				setValueByteField( value, pValue );
				break;
			case 4:
				setValueFloat32( value, pValue );
				break;
			case 5:
				setValueFloat64( value, pValue );
				break;
			case 6:
				setValueInt16( value, pValue );
				break;
			case 7:
				setValueInt32( value, pValue );
				break;
			case 8:
				setValueInt64( value, pValue );
				break;
			case 9:
				setValueInt8( value, pValue );
				break;
			case 1:
			case 14:
				setValueString( value, pValue );
				break;
			case 10:
				setValueUint16( value, pValue );
				break;
			case 11:
				setValueUint32( value, pValue );
				break;
			case 12:
				setValueUint64( value, pValue );
				break;
			case 13:
				setValueUint8( value, pValue );
				break;
			default:
				// Any code not listed above ends here; for example, a data type of 26 gives the
				// message "0x1A".
				throw new IllegalArgumentException
					("Parameter has unknown MCDDataType: 0x" + Integer.toHexString( value.getDataType() ).toUpperCase() );
		}

		// Reached only after a setter succeeded, so a rejected type or conversion leaves the
		// request parameter unchanged.
		requestParameter.setValue( value );

		trace( true, "Leaving setRequestParameter(...)." );
	}

	/**
	 * Every scalar type is assigned through setValueAsString, so parsing is left to the MCD value.
	 * The reject list is the same one used by setRequestParameter(Object).
	 */
	protected void setRequestParameterFromString( MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName, String pValue )
		throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setRequestParameterFromString(...)." );

		MCDRequestParameter requestParameter  = getRequestParameter( pDiagComPrimitive, pRequestParameterName );
		MCDValue            value             = requestParameter.createValue();

		switch( value.getDataType() )
		{
			case 1:
			case 2:
			case 19:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 14:
			case 10:
			case 11:
			case 12:
			case 13:
				value.setValueAsString( pValue );
				requestParameter.setValue( value );
				break;
			case 15:
			case 16:
			case 17:
			case 18:
			case 20:
			case 21:
			case 22:
			case 23:
			case 24:
			case 25:
			case 255:
				throw new IllegalArgumentException( "Parameter of MCDDataType \"" +
					decodeMcdDataType( value.getDataType() ) + "\" is not directly assignable!" );
			default:
				throw new IllegalArgumentException
					("Parameter has unknown MCDDataType: 0x" + Integer.toHexString( value.getDataType() ).toUpperCase() );
		}

		trace( true, "Leaving setRequestParameterFromString(...)." );
	}

	// value setters
	private void setValueBitField( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueBitField(...)." );

		// Only a byte[] or a String is accepted, so a boxed Byte is rejected.
		if( pValue instanceof byte[] )
		{
			pMcdValue.setBitfield( (byte[])pValue );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_BITFIELD assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueBitField(...)." );
	}

	private void setValueBoolean( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueBoolean(...)." );

		// Only a Boolean or a String is accepted. Numbers such as 0 or 1 are rejected.
		if( pValue instanceof Boolean )
		{
			pMcdValue.setBoolean( ((Boolean)pValue).booleanValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_BOOLEAN assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueBoolean(...)." );
	}

	private void setValueByteField( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueByteField(...)." );

		if( pValue instanceof byte[] )
		{
			pMcdValue.setBytefield( (byte[])pValue );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_BYTEFIELD assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueByteField(...)." );
	}

	private void setValueFloat32( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueFloat32(...)." );

		if( pValue instanceof Float )
		{
			pMcdValue.setFloat32( ((Float)pValue).floatValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setFloat32( ((Double)pValue).floatValue() );
		}
		else if( pValue instanceof Long )
		{
			// Conversion to float rounds large longs; 16777217L becomes 16777216.0f. Likewise, a
			// Double loses precision.
			pMcdValue.setFloat32( ((Long)pValue).floatValue() );
		}
		else if( pValue instanceof Integer )
		{
			pMcdValue.setFloat32( ((Integer)pValue).floatValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setFloat32( ((Short)pValue).floatValue() );
		}
		else if( pValue instanceof Byte )
		{
			pMcdValue.setFloat32( ((Byte)pValue).floatValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_FLOAT32 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueFloat32(...)." );
	}

	private void setValueFloat64( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueFloat64(...)." );

		if( pValue instanceof Double )
		{
			pMcdValue.setFloat64( ((Double)pValue).doubleValue() );
		}
		else if( pValue instanceof Float )
		{
			pMcdValue.setFloat64( ((Float)pValue).doubleValue() );
		}
		else if( pValue instanceof Long )
		{
			// Longs above 2^53 are rounded, so 9007199254740993L becomes 9007199254740992.0.
			pMcdValue.setFloat64( ((Long)pValue).doubleValue() );
		}
		else if( pValue instanceof Integer )
		{
			pMcdValue.setFloat64( ((Integer)pValue).doubleValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setFloat64( ((Short)pValue).doubleValue() );
		}
		else if( pValue instanceof Byte )
		{
			pMcdValue.setFloat64( ((Byte)pValue).doubleValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_FLOAT64 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueFloat64(...)." );
	}

	private void setValueInt16( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueInt16(...)." );

		if( pValue instanceof Short )
		{
			pMcdValue.setInt16( ((Short)pValue).shortValue() );
		}
		else if( pValue instanceof Byte )
		{
			pMcdValue.setInt16( ((Byte)pValue).shortValue() );
		}
		else if( pValue instanceof Integer )
		{
			// Narrowing keeps only the low 16 bits; Integer 70000 becomes 4464.
			pMcdValue.setInt16( ((Integer)pValue).shortValue() );
		}
		else if( pValue instanceof Long )
		{
			pMcdValue.setInt16( ((Long)pValue).shortValue() );
		}
		else if( pValue instanceof Float )
		{
			// Fractions are truncated toward zero first, so 3.9f becomes 3. The result is then
			// narrowed to 16 bits, so 40000.0f becomes -25536.
			pMcdValue.setInt16( ((Float)pValue).shortValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setInt16( ((Double)pValue).shortValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_INT16 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueInt16(...)." );
	}

	private void setValueInt32( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueInt32(...)." );

		if( pValue instanceof Integer )
		{
			pMcdValue.setInt32( ((Integer)pValue).intValue() );
		}
		else if( pValue instanceof Byte )
		{
			pMcdValue.setInt32( ((Byte)pValue).intValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setInt32( ((Short)pValue).intValue() );
		}
		else if( pValue instanceof Long )
		{
			// Keeps only the low 32 bits. A Float or Double saturates at the int limits, and NaN
			// becomes 0.
			pMcdValue.setInt32( ((Long)pValue).intValue() );
		}
		else if( pValue instanceof Float )
		{
			pMcdValue.setInt32( ((Float)pValue).intValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setInt32( ((Double)pValue).intValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_INT32 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueInt32(...)." );
	}

	private void setValueInt64( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueByteField(...)." );

		if( pValue instanceof Long )
		{
			pMcdValue.setInt64( ((Long)pValue).longValue() );
		}
		else if( pValue instanceof Integer )
		{
			pMcdValue.setInt64( ((Integer)pValue).longValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setInt64( ((Short)pValue).longValue() );
		}
		else if( pValue instanceof Byte )
		{
			pMcdValue.setInt64( ((Byte)pValue).longValue() );
		}
		else if( pValue instanceof Float )
		{
			// Fractions are truncated toward zero; out-of-range values saturate at the long
			// limits.
			pMcdValue.setInt64( ((Float)pValue).longValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setInt64( ((Double)pValue).longValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_INT64 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueByteField(...)." );
	}

	private void setValueInt8( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueInt8(...)." );

		if( pValue instanceof Byte )
		{
			pMcdValue.setInt8( ((Byte)pValue).byteValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setInt8( ((Short)pValue).byteValue() );
		}
		else if( pValue instanceof Integer )
		{
			// Keeps only the low 8 bits; Integer 200 becomes -56.
			pMcdValue.setInt8( ((Integer)pValue).byteValue() );
		}
		else if( pValue instanceof Long )
		{
			pMcdValue.setInt8( ((Long)pValue).byteValue() );
		}
		else if( pValue instanceof Float )
		{
			pMcdValue.setInt8( ((Float)pValue).byteValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setInt8( ((Double)pValue).byteValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_INT8 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueInt8(...)." );
	}

	private void setValueUint16( MCDValue pMcdValue, Object pValue ) throws IllegalArgumentException, MCDException
	{
		trace( true, "Entering setValueUint16(...)." );

		if( pValue instanceof Integer )
		{
			pMcdValue.setUint16( ((Integer)pValue).intValue() );
		}
		else if( pValue instanceof Byte )
		{
			// Sign extension is kept: Byte -1 and Short -1 reach setUint16 as -1, not 255 or
			// 65535. Nothing here masks or range-checks the value.
			pMcdValue.setUint16( ((Byte)pValue).intValue() );
		}
		else if( pValue instanceof Short )
		{
			pMcdValue.setUint16( ((Short)pValue).intValue() );
		}
		else if( pValue instanceof Long )
		{
			// A Long is cut to its low 32 bits before it reaches setUint16.
			pMcdValue.setUint16( ((Long)pValue).intValue() );
		}
		else if( pValue instanceof Float )
		{
			pMcdValue.setUint16( ((Float)pValue).intValue() );
		}
		else if( pValue instanceof Double )
		{
			pMcdValue.setUint16( ((Double)pValue).intValue() );
		}
		else if( pValue instanceof String )
		{
			pMcdValue.setValueAsString( (String)pValue );
		}
		else
		{
			throw new IllegalArgumentException( "Invalid object type for eA_UINT16 assignment: " + pValue.getClass().getName() );
		}

		trace( true, "Leaving setValueUint16(...)." );
	}

}

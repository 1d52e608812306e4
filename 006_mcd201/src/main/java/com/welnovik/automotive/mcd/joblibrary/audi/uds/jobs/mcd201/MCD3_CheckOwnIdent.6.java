package com.welnovik.automotive.mcd.joblibrary.audi.uds.jobs.mcd201;

import asam.d.MCDDiagComPrimitive;
import asam.d.MCDError;
import asam.d.MCDErrors;
import asam.d.MCDException;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDRequestParameters;
import asam.d.MCDResult;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.StringTokenizer;

/**
 * Single-ECU job. The code shown here converts Java values into typed MCDValue fields, finds
 * request parameters by name, executes protocol parameter sets while logging their errors, and
 * builds short names from long names.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate
{
    // variables =============================================================
    private boolean                 isPduApiUsed      = false;
    /**
     * setRepeatRequestCounter passes this set as it is, so it must be assigned before that method
     * is called.
     */
    private MCDProtocolParameterSet protocolParameterSet = null;

    // methods ===============================================================

    /**
     * This methods sets a boolean value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueBoolean(MCDValue pMcdValue,
                                 Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueBoolean(...).");
        if (pValue instanceof Boolean)
        {
            // Only Boolean and String are accepted. Numbers such as 0 or 1 are rejected with
            // IllegalArgumentException.
            pMcdValue.setBoolean(((Boolean) pValue).booleanValue());
        }
        else if (pValue instanceof String)
        {
            // A String is handed to setValueAsString, so any parsing or range check is left to the
            // MCDValue. This is the same in every setValue method.
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            // A null pValue fails every instanceof test and reaches this branch. There getClass()
            // throws NullPointerException instead of IllegalArgumentException. The same holds for
            // every setValue method here.
            throw new IllegalArgumentException("Invalid object type for eA_BOOLEAN assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueBoolean(...).");
    }

    /**
     * This methods sets a byte field value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueByteField(MCDValue pMcdValue,
                                   Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueByteField(...).");
        if (pValue instanceof byte[])
        {
            // The array reference is passed to setBytefield directly.
            pMcdValue.setBytefield((byte[]) pValue);
        }
        else if (pValue instanceof String)
        {
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_BYTEFIELD assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueByteField(...).");
    }

    /**
     * This methods sets a 32-bit floating point value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueFloat32(MCDValue pMcdValue,
                                 Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueFloat32(...).");
        if (pValue instanceof Float)
        {
            // Double, Long and Integer may lose precision when rounded to float. For example,
            // Integer 16777217 becomes 16777216.0f.
            pMcdValue.setFloat32(((Float) pValue).floatValue());
        }
        else if (pValue instanceof Double)
        {
            pMcdValue.setFloat32(((Double) pValue).floatValue());
        }
        else if (pValue instanceof Long)
        {
            pMcdValue.setFloat32(((Long) pValue).floatValue());
        }
        else if (pValue instanceof Integer)
        {
            pMcdValue.setFloat32(((Integer) pValue).floatValue());
        }
        else if (pValue instanceof Short)
        {
            pMcdValue.setFloat32(((Short) pValue).floatValue());
        }
        else if (pValue instanceof Byte)
        {
            pMcdValue.setFloat32(((Byte) pValue).floatValue());
        }
        else if (pValue instanceof String)
        {
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_FLOAT32 assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueFloat32(...).");
    }

    /**
     * This methods sets a 64-bit floating point value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueFloat64(MCDValue pMcdValue,
                                 Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueFloat64(...).");
        if (pValue instanceof Double)
        {
            // Long values above 2^53 may lose precision when converted to double.
            pMcdValue.setFloat64(((Double) pValue).doubleValue());
        }
        else if (pValue instanceof Float)
        {
            pMcdValue.setFloat64(((Float) pValue).doubleValue());
        }
        else if (pValue instanceof Long)
        {
            pMcdValue.setFloat64(((Long) pValue).doubleValue());
        }
        else if (pValue instanceof Integer)
        {
            pMcdValue.setFloat64(((Integer) pValue).doubleValue());
        }
        else if (pValue instanceof Short)
        {
            pMcdValue.setFloat64(((Short) pValue).doubleValue());
        }
        else if (pValue instanceof Byte)
        {
            pMcdValue.setFloat64(((Byte) pValue).doubleValue());
        }
        else if (pValue instanceof String)
        {
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_FLOAT64 assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueFloat64(...).");
    }

    /**
     * This methods sets a signed 16-bit value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueInt16(MCDValue pMcdValue,
                               Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueInt16(...).");
        if (pValue instanceof Short)
        {
            pMcdValue.setInt16(((Short) pValue).shortValue());
        }
        else if (pValue instanceof Byte)
        {
            pMcdValue.setInt16(((Byte) pValue).shortValue());
        }
        else if (pValue instanceof Integer)
        {
            // Wider types are narrowed with Java's primitive conversions, which keep the low 16
            // bits. For example, Integer 70000 becomes 4464. Float and Double are first cut toward
            // zero, so 2.7 becomes 2.
            pMcdValue.setInt16(((Integer) pValue).shortValue());
        }
        else if (pValue instanceof Long)
        {
            pMcdValue.setInt16(((Long) pValue).shortValue());
        }
        else if (pValue instanceof Float)
        {
            pMcdValue.setInt16(((Float) pValue).shortValue());
        }
        else if (pValue instanceof Double)
        {
            pMcdValue.setInt16(((Double) pValue).shortValue());
        }
        else if (pValue instanceof String)
        {
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_INT16 assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueInt16(...).");
    }

    /**
     * This methods sets a signed 32-bit value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueInt32(MCDValue pMcdValue,
                               Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueInt32(...).");
        if (pValue instanceof Integer)
        {
            pMcdValue.setInt32(((Integer) pValue).intValue());
        }
        else if (pValue instanceof Byte)
        {
            pMcdValue.setInt32(((Byte) pValue).intValue());
        }
        else if (pValue instanceof Short)
        {
            pMcdValue.setInt32(((Short) pValue).intValue());
        }
        else if (pValue instanceof Long)
        {
            // A Long keeps only its low 32 bits, so 4294967297L becomes 1. Float and Double are
            // cut toward zero, and values out of range are clamped to the int limits.
            pMcdValue.setInt32(((Long) pValue).intValue());
        }
        else if (pValue instanceof Float)
        {
            pMcdValue.setInt32(((Float) pValue).intValue());
        }
        else if (pValue instanceof Double)
        {
            pMcdValue.setInt32(((Double) pValue).intValue());
        }
        else if (pValue instanceof String)
        {
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_INT32 assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueInt32(...).");
    }

    /**
     * This methods sets a signed 64-bit value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueInt64(MCDValue pMcdValue,
                               Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueByteField(...).");
        if (pValue instanceof Long)
        {
            pMcdValue.setInt64(((Long) pValue).longValue());
        }
        else if (pValue instanceof Integer)
        {
            pMcdValue.setInt64(((Integer) pValue).longValue());
        }
        else if (pValue instanceof Short)
        {
            pMcdValue.setInt64(((Short) pValue).longValue());
        }
        else if (pValue instanceof Byte)
        {
            pMcdValue.setInt64(((Byte) pValue).longValue());
        }
        else if (pValue instanceof Float)
        {
            // Float and Double are cut toward zero, so -2.7 becomes -2. Values beyond the long
            // range are clamped to Long.MIN_VALUE or Long.MAX_VALUE.
            pMcdValue.setInt64(((Float) pValue).longValue());
        }
        else if (pValue instanceof Double)
        {
            pMcdValue.setInt64(((Double) pValue).longValue());
        }
        else if (pValue instanceof String)
        {
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_INT64 assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueByteField(...).");
    }

    /**
     * This methods sets a signed 8-bit value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueInt8(MCDValue pMcdValue,
                              Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueInt8(...).");
        if (pValue instanceof Byte)
        {
            pMcdValue.setInt8(((Byte) pValue).byteValue());
        }
        else if (pValue instanceof Short)
        {
            pMcdValue.setInt8(((Short) pValue).byteValue());
        }
        else if (pValue instanceof Integer)
        {
            // Wider types keep only their low 8 bits, so Integer 200 becomes -56 and Integer 256
            // becomes 0.
            pMcdValue.setInt8(((Integer) pValue).byteValue());
        }
        else if (pValue instanceof Long)
        {
            pMcdValue.setInt8(((Long) pValue).byteValue());
        }
        else if (pValue instanceof Float)
        {
            pMcdValue.setInt8(((Float) pValue).byteValue());
        }
        else if (pValue instanceof Double)
        {
            pMcdValue.setInt8(((Double) pValue).byteValue());
        }
        else if (pValue instanceof String)
        {
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_INT8 assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueInt8(...).");
    }

    /**
     * This methods sets a unsigned 16-bit value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueUint16(MCDValue pMcdValue,
                                Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueUint16(...).");
        if (pValue instanceof Integer)
        {
            // Every numeric type is converted to int before setUint16. A Long keeps its low 32
            // bits, and Float and Double are cut toward zero.
            pMcdValue.setUint16(((Integer) pValue).intValue());
        }
        else if (pValue instanceof Byte)
        {
            pMcdValue.setUint16(((Byte) pValue).intValue());
        }
        else if (pValue instanceof Short)
        {
            pMcdValue.setUint16(((Short) pValue).intValue());
        }
        else if (pValue instanceof Long)
        {
            pMcdValue.setUint16(((Long) pValue).intValue());
        }
        else if (pValue instanceof Float)
        {
            pMcdValue.setUint16(((Float) pValue).intValue());
        }
        else if (pValue instanceof Double)
        {
            pMcdValue.setUint16(((Double) pValue).intValue());
        }
        else if (pValue instanceof String)
        {
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_UINT16 assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueUint16(...).");
    }

    /**
     * This methods sets a unsigned 32-bit value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueUint32(MCDValue pMcdValue,
                                Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueUint32(...).");
        if (pValue instanceof Long)
        {
            // Every numeric type is widened or converted to long before setUint32. Float and
            // Double are cut toward zero, so 5.9 becomes 5.
            pMcdValue.setUint32(((Long) pValue).longValue());
        }
        else if (pValue instanceof Integer)
        {
            pMcdValue.setUint32(((Integer) pValue).longValue());
        }
        else if (pValue instanceof Short)
        {
            pMcdValue.setUint32(((Short) pValue).longValue());
        }
        else if (pValue instanceof Byte)
        {
            pMcdValue.setUint32(((Byte) pValue).longValue());
        }
        else if (pValue instanceof Float)
        {
            pMcdValue.setUint32(((Float) pValue).longValue());
        }
        else if (pValue instanceof Double)
        {
            pMcdValue.setUint32(((Double) pValue).longValue());
        }
        else if (pValue instanceof String)
        {
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_UINT32 assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueUint32(...).");
    }

    /**
     * This methods sets a unsigned 64-bit value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueUint64(MCDValue pMcdValue,
                                Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueUint64(...).");
        if (pValue instanceof BigInteger)
        {
            pMcdValue.setUint64((BigInteger) pValue);
        }
        else if (pValue instanceof Long)
        {
            // BigInteger.valueOf keeps the sign of the long.
            pMcdValue.setUint64(BigInteger.valueOf(((Long) pValue).longValue()));
        }
        else if (pValue instanceof Integer)
        {
            pMcdValue.setUint64(BigInteger.valueOf(((Integer) pValue).longValue()));
        }
        else if (pValue instanceof Short)
        {
            pMcdValue.setUint64(BigInteger.valueOf(((Short) pValue).longValue()));
        }
        else if (pValue instanceof Byte)
        {
            pMcdValue.setUint64(BigInteger.valueOf(((Byte) pValue).longValue()));
        }
        else if (pValue instanceof Float)
        {
            // Drop the fraction; BigInteger cannot parse a decimal string directly
            pMcdValue.setUint64(new BigDecimal(((Float) pValue).toString()).toBigInteger());
        }
        else if (pValue instanceof Double)
        {
            // Going through toString lets BigDecimal parse exponent forms such as "1.0E20"
            // exactly. toBigInteger drops the fraction toward zero, so 3.9 becomes 3. For NaN or
            // Infinity the string is not a number, and the BigDecimal constructor throws
            // NumberFormatException.
            pMcdValue.setUint64(new BigDecimal(((Double) pValue).toString()).toBigInteger());
        }
        else if (pValue instanceof String)
        {
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_UINT64 assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueUint64(...).");
    }

    /**
     * This methods sets a unsigned 8-bit value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueUint8(MCDValue pMcdValue,
                               Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueUint8(...).");
        if (pValue instanceof Short)
        {
            // Every numeric type is converted to short before setUint8. Integer 70000 keeps its
            // low 16 bits and becomes 4464.
            pMcdValue.setUint8(((Short) pValue).shortValue());
        }
        else if (pValue instanceof Byte)
        {
            pMcdValue.setUint8(((Byte) pValue).shortValue());
        }
        else if (pValue instanceof Integer)
        {
            pMcdValue.setUint8(((Integer) pValue).shortValue());
        }
        else if (pValue instanceof Long)
        {
            pMcdValue.setUint8(((Long) pValue).shortValue());
        }
        else if (pValue instanceof Float)
        {
            pMcdValue.setUint8(((Float) pValue).shortValue());
        }
        else if (pValue instanceof Double)
        {
            pMcdValue.setUint8(((Double) pValue).shortValue());
        }
        else if (pValue instanceof String)
        {
            pMcdValue.setValueAsString((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_UINT8 assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueUint8(...).");
    }

    /**
     * This methods sets a unicode2string value into a MCDValue object
     * @param pMcdValue MCDValue object
     * @param pValue value to set
     * @throws IllegalArgumentException
     * @throws MCDException
     */
    private void setValueUnicode2String(MCDValue pMcdValue,
                                        Object   pValue)
        throws IllegalArgumentException, MCDException
    {
        trace(true, "Entering setValueUnicode2String(...).");
        if (pValue instanceof String)
        {
            // Only a String is accepted for this type.
            pMcdValue.setUnicode2string((String) pValue);
        }
        else
        {
            throw new IllegalArgumentException("Invalid object type for eA_UNICODE2STRING assignment: " + pValue.getClass().getName());
        }
        trace(true, "Leaving setValueUnicode2String(...).");
    }

    /**
     * This method returns the request parameter with the given name
     * @param pRequestParameters request parameters to parse
     * @param pRequestParameterName name of the request parameter to return
     * @return found request parameter or null if not found
     * @throws MCDException
     */
    private MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters,
                                                    String               pRequestParameterName)
        throws MCDException
    {
        trace(true, "Entering getRequestParameter(...).");
        MCDRequestParameter  requestParameter          = null;
        MCDRequestParameter  currentRequestParameter   = null;
        MCDRequestParameters requestSubParameters      = null;
        long                 numberOfRequestParameters = 0;

        try
        {
            requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
        }
        catch (MCDException e)
        {
            // Exceptions from getCount, getItemByIndex or getParameters inside this block are not
            // caught here and reach the caller. An empty parameter collection gives a count of
            // zero, and the method returns null.
            if (e.getError().getCode() == 49184)
            {
                // The request parameter may be part of a complex parameter type that contains
                // other parameters.
                // => Try to find the request parameter in every sub parameter.

                // Get the number of request parameters ...
                numberOfRequestParameters = pRequestParameters.getCount();

                for (long parameterNumber = 0; (parameterNumber < numberOfRequestParameters) && (requestParameter == null); parameterNumber++)
                {
                    // ... determine the current request parameter ...
                    currentRequestParameter = pRequestParameters.getItemByIndex(parameterNumber);

                    // ... and check if the current parameter contains sub parameter.
                    if (currentRequestParameter.getType() == 17)
                    {
                        // Parameter has sub parameters. So get and search these sub parameters
                        // recursively.
                        requestSubParameters = currentRequestParameter.getParameters();
                        // Only the error code 49184 from getItemByName leads into this search.
                        // Parameters whose type is 17 are searched recursively in index order, and
                        // the loop stops at the first match, so the match found first depth-first
                        // wins when a name occurs more than once. Any other error code is caught
                        // and not rethrown, so the caller gets null, the same as for a name that
                        // does not exist.
                        requestParameter     = getRequestParameter(requestSubParameters, pRequestParameterName);
                    }
                }
            }
        }

        trace(true, "Leaving getRequestParameter(...).");
        return requestParameter;
    }

    /**
     * This method returns the request parameter with the given name.
     * @param pDiagComPrimitive diagcom object of the job
     * @param pRequestParameterName name of the request parameter to retreive
     * @return found request parameter or null if not found
     * @throws MCDException
     */
    private MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive,
                                                    String              pRequestParameterName)
        throws MCDException
    {
        trace(true, "Entering getRequestParameter(...).");

        // Get the request parameter ...
        MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(), pRequestParameterName);

        trace(true, "Leaving getRequestParameter(...).");
        return requestParameter;
    }

    /**
     * This methods updates the protocol parameters of the given protocol parameter set.
     * @param pProtocolParameterSet protocol parameter set to update
     */
    private void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet)
    {
        // This method never throws. Every MCDException is logged and ends the method early, which
        // skips the later steps and the leaving trace. The order is fixed: execute the set, log
        // its errors, log its state, then check the result.
        MCDErrors errors            = null;
        long      numberOfErrors    = 0;
        MCDError  error             = null;
        MCDResult result            = null;
        int       diagComprimitiveState = 0;

        trace(true, "Entering updateProtocolParameters(...).");

        // Update the protocol parameters of the given protocol parameter set.
        try
        {
            // The errors and the state are read after executeSync, so they describe this
            // execution. If executeSync throws, nothing else is read.
            result = pProtocolParameterSet.executeSync();
        }
        catch (MCDException e)
        {
            error(true, "Error executing MCDProtocolParameterSet.");
            logThrowable(e);
            return;
        }

        try
        {
            errors = pProtocolParameterSet.getErrors();
            if (errors == null)
            {
                debug(true, "MCDProtocolParameterSet.getErrors() returned null!");
            }
            else
            {
                try
                {
                    numberOfErrors = errors.getCount();
                    debug(true, "Protocol parameter set has " + numberOfErrors + " errors.");

                    // If reading one item fails, the loop stops and the method returns. Errors
                    // after that index are not logged, and the state and result checks are
                    // skipped.
                    for (int i=0; i<numberOfErrors; i++)
                    {
                        try
                        {
                            error = errors.getItemByIndex(i);
                            logMcdError(error);
                        }
                        catch (MCDException e)
                        {
                            error(true, "Error determining number of errors of protocol parameter set.");
                            logThrowable(e);
                            return;
                        }
                    }
                }
                catch (MCDException e)
                {
                    error(true, "Error determining number of errors of protocol parameter set.");
                    logThrowable(e);
                    return;
                }
            }
        }
        catch (MCDException e)
        {
            error(true, "Error determining errors of protocol parameter set.");
            logThrowable(e);
            return;
        }

        try
        {
            diagComprimitiveState = pProtocolParameterSet.getState();
        }
        catch (MCDException e)
        {
            error(true, "Error determining comprimitive state of protocol parameter set.");
            logThrowable(e);
            return;
        }
        info(true, "Current state of protocol parameter set is: " + decodeMcdDiagComprimitiveState(diagComprimitiveState));

        // A non-null result with no error only logs success and the execution state. That state is
        // read through getResultState, and a failure there is logged and ends the method.
        if (result != null)
        {
            // The value true is only a starting value. hasError either overwrites it, or the catch
            // returns before it is used.
            boolean resultHasError = true;
            try
            {
                resultHasError = result.hasError();
            }
            catch (MCDException e)
            {
                error(true, "Error determining if result has an error.");
                logThrowable(e);
                return;
            }
            if (resultHasError)
            {
                error = null;
                debug(true, "Error updating protocol parameters: Result has error.");

                try
                {
                    error = result.getError();
                }
                catch (MCDException e)
                {
                    error(true, "Error getting error from result.");
                    logThrowable(e);
                    return;
                }
                logMcdError(error);
            }
            else
            {
                int executionState = -1;
                try
                {
                    executionState = result.getResultState().getExecutionState();
                }
                catch (MCDException e)
                {
                    error(true, "Error getting execution state from result state.");
                    logThrowable(e);
                    return;
                }
                debug(true, "Success updating protocol parameters.");
                debug(true, "ResultState of MCDProtocolParameterSet: " + decodeMcdExecutionState(executionState));
            }
        }
        else
        {
            // Result is null (DTS bug): log the errors of the protocol parameter set instead
            errors         = null;
            numberOfErrors = 0;
            error          = null;

            debug(true, "Error updating protocol parameters: Result is null. This is caused by a DTS bug.");

            try
            {
                errors = pProtocolParameterSet.getErrors();
            }
            catch (MCDException e)
            {
                error(true, "Error getting errors from MCDProtocolParameterSet.");
                logThrowable(e);
                return;
            }
            if (errors == null)
            {
                debug(true, "MCDProtocolParameterSet.getErrors() returned null!");
                return;
            }

            try
            {
                // The count bounds the loop below. If the count or any item cannot be read, the
                // method logs the failure and returns, so errors after that point are not logged.
                numberOfErrors = errors.getCount();
            }
            catch (MCDException e)
            {
                error(true, "Error determining number of errors of MCDProtocolParameterSet.");
                logThrowable(e);
                return;
            }

            for (long i = 0; i < numberOfErrors; i++)
            {
                try
                {
                    error = errors.getItemByIndex(i);
                }
                catch (MCDException e)
                {
                    error(true, "Error getting error with index " + i + " from MCDProtocolParameterSet.");
                    logThrowable(e);
                    return;
                }

                logMcdError(error);
            }
        }

        trace(true, "Leaving updateProtocolParameters(...).");
    }

    /**
     * This method sets the RepeatRequestCounter to the given value.
     * @param pNumberOfRepetitions number of repetitions to set.
     */
    private void setRepeatRequestCounter(long pNumberOfRepetitions)
    {
        trace(true, "Entering setRepeatRequestCounter(...).");

        // The protocol parameter name depends on isPduApiUsed. The debug line below is written in
        // both cases, without checking the outcome of the set call.
        if (isPduApiUsed)
        {
            setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", pNumberOfRepetitions);
        }
        else
        {
            setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", pNumberOfRepetitions);
        }
        debug(true, "RepeatRequestCounter set to: " + pNumberOfRepetitions);

        trace(true, "Leaving setRepeatRequestCounter(...).");
    }

    /**
     * This method shortens the given longName.
     * @param pPrefix prefix for short name
     * @param pLongname long name which should be shortened
     */
    private String longName2ShortName(String pPrefix,
                                      String pLongname)
    {
        // A null pLongname fails in the first replaceAll call, when indexOf is called on null.
        String result = pPrefix;
        String longName = pLongname;

        trace(true, "Entering longName2ShortName(...).");

        // process german umlauts
        longName = replaceAll(longName, "Ã¤", "ae"); // ä
        longName = replaceAll(longName, "Ã¼", "ue");  // ü
        longName = replaceAll(longName, "Ã¶", "oe");  // ö
        longName = replaceAll(longName, "Ã„", "Ae"); // Ä
        longName = replaceAll(longName, "Ãœ", "Ue");  // Ü
        longName = replaceAll(longName, "Ã–", "Oe");  // Ö
        longName = replaceAll(longName, "ÃŸ", "ss"); // ß

        // Every character outside A-Z, a-z, 0-9 and '_' becomes a space and so splits words.
        // Underscores are kept, so "A_B" stays one word. The seven replacements above run first,
        // so those two-character sequences turn into ASCII letters instead of being split into
        // spaces.
        for (int i=0; i < longName.length(); i++)
        {
            if (!((longName.charAt(i) >= 'A') && (longName.charAt(i) <= 'Z')) &&
                !((longName.charAt(i) >= 'a') && (longName.charAt(i) <= 'z')) &&
                !((longName.charAt(i) >= '0') && (longName.charAt(i) <= '9')) &&
                (!(longName.charAt(i) == '_')))
            {
                // String.replace swaps every occurrence of that character, not only the one at i.
                // The length of the string stays the same, so the index i stays valid.
                longName = longName.replace(longName.charAt(i), ' ');
            }
        }

        StringTokenizer st = new StringTokenizer(longName, " ");
        String[] words = new String[st.countTokens()];
        int wordLength = 0;

        for (int j=0; j < words.length; j++)
        {
            wordLength = 0;
            words[j] = st.nextToken();
            wordLength = words[j].length();

            // StringTokenizer skips runs of spaces, so the tokens counted above match the calls to
            // nextToken one for one.
            if (wordLength == 0)
            {
                continue;
            }

            // Each word adds at most five characters: its first letter in upper case and up to
            // four more, left as they are. Example: prefix "P" and long name "Engine speed-sensor
            // value" give "PEnginSpeedSensoValue". An empty long name, or one with only
            // separators, returns just the prefix.
            result += (words[j].substring(0, 1).toUpperCase());

            if (wordLength == 1)
            {
                continue;
            }

            // Words of up to five characters are copied whole after their first letter. Longer
            // words keep only characters 1 to 4, so "sensor" becomes "Senso".
            if (wordLength <= 5)
            {
                result += (words[j].substring(1));
            }
            else
            {
                result += (words[j].substring(1,5));
            }
        }

        trace(true, "Leaving longName2ShortName(...).");
        return result;
    }

    /**
     * This method replaces all occurrences of a string in a string.
     * @param pTarget the assembly of Characters in which the substrings should be replaced
     * @param pStringToReplace the string that should be replaced
     * @param pReplacementString the string with which the string should be replaced
     */
    private String replaceAll (String pTarget,
                                      String pStringToReplace,
                                      String pReplacementString )
    {
        String result = pTarget;
        int index = -1;

        trace(true, "Entering replaceAll(...).");

        // Each pass searches again from the start of the rebuilt string, so text produced by a
        // replacement is searched again. Example: replacing "ab" with "x" in "aabb" gives "axb"
        // and then "x".
        while ((index = result.indexOf(pStringToReplace)) != -1)
        {
            result = result.substring(0, index) + pReplacementString + result.substring(index + pStringToReplace.length(), result.length());
        }

        trace(true, "Leaving replaceAll(...).");

        return result;
    }
}

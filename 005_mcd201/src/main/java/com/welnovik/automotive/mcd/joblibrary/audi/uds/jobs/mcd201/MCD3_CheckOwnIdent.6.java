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
 * Single-ECU job with its own protocol parameter set. isPduApiUsed starts false, so
 * setRepeatRequestCounter writes the NumberOfErrorRepetitions parameter until the flag is set.
 */
public class MCD3_CheckOwnIdent implements SingleEcuJobTemplate {
    private boolean isPduApiUsed = false;
    private MCDProtocolParameterSet protocolParameterSet = null;

    /**
     * The setValue* helpers share one rule. A boxed number is converted with Java's primitive
     * conversion to the target width. A String goes unconverted to setValueAsString. Any other
     * type raises IllegalArgumentException. A null pValue fails every instanceof test and reaches
     * pValue.getClass(), so it throws NullPointerException instead.
     */
    private void setValueFloat32(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueFloat32(...).");
        if (pValue instanceof Float) {
            pMcdValue.setFloat32(((Float) pValue).floatValue());
        } else if (pValue instanceof Double) {
            // Double to float rounds, and magnitudes beyond float range become infinity: 1e40 is
            // stored as Infinity.
            pMcdValue.setFloat32(((Double) pValue).floatValue());
        } else if (pValue instanceof Long) {
            // A float holds only 24 bits of precision, so 16777217L is stored as 16777216.0.
            pMcdValue.setFloat32(((Long) pValue).floatValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setFloat32(((Integer) pValue).floatValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setFloat32(((Short) pValue).floatValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setFloat32(((Byte) pValue).floatValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_FLOAT32 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueFloat32(...).");
    }

    private void setValueFloat64(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueFloat64(...).");
        if (pValue instanceof Double) {
            pMcdValue.setFloat64(((Double) pValue).doubleValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setFloat64(((Float) pValue).doubleValue());
        } else if (pValue instanceof Long) {
            // A double holds 53 bits of precision, so longs above 2^53 may be rounded.
            pMcdValue.setFloat64(((Long) pValue).doubleValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setFloat64(((Integer) pValue).doubleValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setFloat64(((Short) pValue).doubleValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setFloat64(((Byte) pValue).doubleValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_FLOAT64 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueFloat64(...).");
    }

    private void setValueInt16(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueInt16(...).");
        if (pValue instanceof Short) {
            pMcdValue.setInt16(((Short) pValue).shortValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setInt16(((Byte) pValue).shortValue());
        } else if (pValue instanceof Integer) {
            // Narrowing keeps only the low 16 bits: 70000 becomes 4464.
            pMcdValue.setInt16(((Integer) pValue).shortValue());
        } else if (pValue instanceof Long) {
            pMcdValue.setInt16(((Long) pValue).shortValue());
        } else if (pValue instanceof Float) {
            // Float and Double go to int first (truncating toward zero, saturating, NaN to 0) and
            // then to short, so 40000.5f becomes 40000 and then -25536.
            pMcdValue.setInt16(((Float) pValue).shortValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setInt16(((Double) pValue).shortValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_INT16 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueInt16(...).");
    }

    private void setValueInt32(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueInt32(...).");
        if (pValue instanceof Integer) {
            pMcdValue.setInt32(((Integer) pValue).intValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setInt32(((Byte) pValue).intValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setInt32(((Short) pValue).intValue());
        } else if (pValue instanceof Long) {
            // Only the low 32 bits survive: 4294967297L becomes 1.
            pMcdValue.setInt32(((Long) pValue).intValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setInt32(((Float) pValue).intValue());
        } else if (pValue instanceof Double) {
            // Out-of-range doubles saturate: 1e10 becomes 2147483647.
            pMcdValue.setInt32(((Double) pValue).intValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_INT32 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueInt32(...).");
    }

    private void setValueInt64(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueByteField(...).");
        if (pValue instanceof Long) {
            pMcdValue.setInt64(((Long) pValue).longValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setInt64(((Integer) pValue).longValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setInt64(((Short) pValue).longValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setInt64(((Byte) pValue).longValue());
        } else if (pValue instanceof Float) {
            // Fractions are truncated, and out-of-range values saturate at Long.MAX_VALUE or
            // Long.MIN_VALUE.
            pMcdValue.setInt64(((Float) pValue).longValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setInt64(((Double) pValue).longValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_INT64 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueByteField(...).");
    }

    private void setValueInt8(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueInt8(...).");
        if (pValue instanceof Byte) {
            pMcdValue.setInt8(((Byte) pValue).byteValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setInt8(((Short) pValue).byteValue());
        } else if (pValue instanceof Integer) {
            // Only the low 8 bits are kept, so 200 becomes -56.
            pMcdValue.setInt8(((Integer) pValue).byteValue());
        } else if (pValue instanceof Long) {
            pMcdValue.setInt8(((Long) pValue).byteValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setInt8(((Float) pValue).byteValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setInt8(((Double) pValue).byteValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_INT8 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueInt8(...).");
    }

    private void setValueUint16(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueUint16(...).");
        if (pValue instanceof Integer) {
            pMcdValue.setUint16(((Integer) pValue).intValue());
        } else if (pValue instanceof Byte) {
            // Byte is sign-extended, so (byte) 0xFF arrives as -1, not 255. No unsigned range
            // check is made here.
            pMcdValue.setUint16(((Byte) pValue).intValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setUint16(((Short) pValue).intValue());
        } else if (pValue instanceof Long) {
            // Long is narrowed to int first: 4294967297L reaches setUint16 as 1.
            pMcdValue.setUint16(((Long) pValue).intValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setUint16(((Float) pValue).intValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setUint16(((Double) pValue).intValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_UINT16 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueUint16(...).");
    }

    private void setValueUint32(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueUint32(...).");
        if (pValue instanceof Long) {
            pMcdValue.setUint32(((Long) pValue).longValue());
        } else if (pValue instanceof Integer) {
            pMcdValue.setUint32(((Integer) pValue).longValue());
        } else if (pValue instanceof Short) {
            pMcdValue.setUint32(((Short) pValue).longValue());
        } else if (pValue instanceof Byte) {
            // Byte is sign-extended, so (byte) 0xFF becomes -1L, not 255L.
            pMcdValue.setUint32(((Byte) pValue).longValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setUint32(((Float) pValue).longValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setUint32(((Double) pValue).longValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_UINT32 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueUint32(...).");
    }

    private void setValueUint64(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueUint64(...).");
        if (pValue instanceof BigInteger) {
            pMcdValue.setUint64((BigInteger) pValue);
        } else if (pValue instanceof Long) {
            // Long is read as signed, so -1L becomes BigInteger -1, not 2^64-1.
            pMcdValue.setUint64(BigInteger.valueOf(((Long) pValue).longValue()));
        } else if (pValue instanceof Integer) {
            pMcdValue.setUint64(BigInteger.valueOf(((Integer) pValue).longValue()));
        } else if (pValue instanceof Short) {
            pMcdValue.setUint64(BigInteger.valueOf(((Short) pValue).longValue()));
        } else if (pValue instanceof Byte) {
            pMcdValue.setUint64(BigInteger.valueOf(((Byte) pValue).longValue()));
        } else if (pValue instanceof Float) {
            // Going through toString uses Java's decimal text of the value, not its exact binary
            // expansion. toBigInteger drops the fraction, so 2.75 gives 2 and 1.0E20 gives
            // 100000000000000000000. NaN and Infinity make the BigDecimal constructor throw
            // NumberFormatException.
            pMcdValue.setUint64(new BigDecimal(((Float) pValue).toString()).toBigInteger());
        } else if (pValue instanceof Double) {
            pMcdValue.setUint64(new BigDecimal(((Double) pValue).toString()).toBigInteger());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_UINT64 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueUint64(...).");
    }

    private void setValueUint8(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueUint8(...).");
        if (pValue instanceof Short) {
            pMcdValue.setUint8(((Short) pValue).shortValue());
        } else if (pValue instanceof Byte) {
            pMcdValue.setUint8(((Byte) pValue).shortValue());
        } else if (pValue instanceof Integer) {
            // setUint8 is given a short, so Integer 300 arrives as 300 and 70000 arrives as 4464.
            // No 0..255 check is made here.
            pMcdValue.setUint8(((Integer) pValue).shortValue());
        } else if (pValue instanceof Long) {
            pMcdValue.setUint8(((Long) pValue).shortValue());
        } else if (pValue instanceof Float) {
            pMcdValue.setUint8(((Float) pValue).shortValue());
        } else if (pValue instanceof Double) {
            pMcdValue.setUint8(((Double) pValue).shortValue());
        } else if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_UINT8 assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueUint8(...).");
    }

    private void setValueString(MCDValue pMcdValue, Object pValue) throws IllegalArgumentException, MCDException {
        trace(true, "Entering setValueString(...).");
        // Only a String is accepted; any Number is rejected.
        if (pValue instanceof String) {
            pMcdValue.setValueAsString((String) pValue);
        } else {
            throw new IllegalArgumentException(
                    new StringBuffer()
                            .append("Invalid object type for eA_UNICODE2STRING assignment: ")
                            .append(pValue.getClass().getName())
                            .toString());
        }
        trace(true, "Leaving setValueString(...).");
    }

    /**
     * Depth-first lookup by name. Only when getItemByName fails with error code 0xc020 are the
     * parameters of type 17 searched recursively. Any other MCDException from getItemByName is
     * swallowed. The result is null when nothing matches at any depth.
     */
    private MCDRequestParameter getRequestParameter(MCDRequestParameters pRequestParameters,
            String pRequestParameterName) throws MCDException {
        trace(true, "Entering getRequestParameter(...).");
        MCDRequestParameter requestParameter = null;
        MCDRequestParameter currentRequestParameter = null;
        MCDRequestParameters requestSubParameters = null;
        long numberOfRequestParameters = 0;
        try {
            requestParameter = pRequestParameters.getItemByName(pRequestParameterName);
        } catch (MCDException e) {
            // Not found on this level: search the sub parameters of structured parameters
            if (e.getError().getCode() == 0xc020) {
                numberOfRequestParameters = pRequestParameters.getCount();
                // The loop ends as soon as a sub-search returns a parameter, so the first match in
                // index order wins.
                for (long i = 0; (i < numberOfRequestParameters) && (requestParameter == null); i++) {
                    currentRequestParameter = pRequestParameters.getItemByIndex(i);
                    if (currentRequestParameter.getType() == 17) {
                        requestSubParameters = currentRequestParameter.getParameters();
                        requestParameter = getRequestParameter(requestSubParameters, pRequestParameterName);
                    }
                }
            }
        }
        trace(true, "Leaving getRequestParameter(...).");
        return requestParameter;
    }

    /**
     * Looks the name up in the primitive's request parameters, including nested ones.
     */
    private MCDRequestParameter getRequestParameter(MCDDiagComPrimitive pDiagComPrimitive, String pRequestParameterName)
            throws MCDException {
        trace(true, "Entering getRequestParameter(...).");
        MCDRequestParameter requestParameter = getRequestParameter(pDiagComPrimitive.getRequest().getRequestParameters(),
                pRequestParameterName);
        trace(true, "Leaving getRequestParameter(...).");
        return requestParameter;
    }

    /**
     * Runs the set synchronously and only logs the outcome. Each MCDException is logged and ends
     * the method early, so none reaches the caller and the "Leaving" trace is skipped.
     */
    private void updateProtocolParameters(MCDProtocolParameterSet pProtocolParameterSet) {
        MCDErrors errors = null;
        long numberOfErrors = 0;
        MCDError error = null;
        MCDResult result = null;
        int diagComprimitiveState = 0;
        trace(true, "Entering updateProtocolParameters(...).");
        try {
            result = pProtocolParameterSet.executeSync();
        } catch (MCDException e) {
            error(true, "Error executing MCDProtocolParameterSet.");
            logThrowable(e);
            return;
        }
        try {
            // The set's error list is logged before the result is inspected, whether or not result
            // is null.
            errors = pProtocolParameterSet.getErrors();
            if (errors == null) {
                debug(true, "MCDProtocolParameterSet.getErrors() returned null!");
            } else {
                try {
                    numberOfErrors = errors.getCount();
                    debug(true,
                            new StringBuffer()
                                    .append("Protocol parameter set has ")
                                    .append(numberOfErrors)
                                    .append(" errors.")
                                    .toString());
                    for (int i = 0; (i < numberOfErrors); i++) {
                        try {
                            error = errors.getItemByIndex(i);
                            logMcdError(error);
                        } catch (MCDException e) {
                            error(true, "Error determining number of errors of protocol parameter set.");
                            logThrowable(e);
                            return;
                        }
                    }
                } catch (MCDException e) {
                    error(true, "Error determining number of errors of protocol parameter set.");
                    logThrowable(e);
                    return;
                }
            }
        } catch (MCDException e) {
            error(true, "Error determining errors of protocol parameter set.");
            logThrowable(e);
            return;
        }
        try {
            diagComprimitiveState = pProtocolParameterSet.getState();
        } catch (MCDException e) {
            error(true, "Error determining comprimitive state of protocol parameter set.");
            logThrowable(e);
            return;
        }
        info(true,
                new StringBuffer()
                        .append("Current state of protocol parameter set is: ")
                        .append(decodeMcdDiagComprimitiveState(diagComprimitiveState))
                        .toString());
        if (result != null) {
            boolean resultHasError = true;
            try {
                resultHasError = result.hasError();
            } catch (MCDException e) {
                error(true, "Error determining if result has an error.");
                logThrowable(e);
                return;
            }
            if (resultHasError == true) {
                error = null;
                debug(true, "Error updating protocol parameters: Result has error.");
                try {
                    error = result.getError();
                } catch (Exception e) {
                    error(true, "Error getting error from result.");
                    logThrowable(e);
                    return;
                }
                logMcdError(error);
            } else {
                int executionState = -1;
                try {
                    executionState = result.getResultState().getExecutionState();
                } catch (MCDException e) {
                    error(true, "Error getting execution state from result state.");
                    logThrowable(e);
                    return;
                }
                debug(true, "Success updating protocol parameters.");
                debug(true,
                        new StringBuffer()
                                .append("ResultState of MCDProtocolParameterSet: ")
                                .append(decodeMcdExecutionState(executionState))
                                .toString());
            }
        } else {
            // With no result, the set's error list is read again and logged as the only
            // diagnostic. Entries already logged above therefore appear a second time.
            errors = null;
            numberOfErrors = 0;
            error = null;
            debug(true, "Error updating protocol parameters: Result is null. This is caused by a DTS bug.");
            try {
                errors = pProtocolParameterSet.getErrors();
            } catch (MCDException e) {
                error(true, "Error getting errors from MCDProtocolParameterSet.");
                logThrowable(e);
                return;
            }
            try {
                numberOfErrors = errors.getCount();
            } catch (MCDException e) {
                error(true, "Error determining number of errors of MCDProtocolParameterSet.");
                logThrowable(e);
                return;
            }
            for (long i = 0; (i < numberOfErrors); i++) {
                try {
                    error = errors.getItemByIndex(i);
                } catch (MCDException e) {
                    error(true,
                            new StringBuffer()
                                    .append("Error getting error with index ")
                                    .append(i)
                                    .append(" from MCDProtocolParameterSet.")
                                    .toString());
                    logThrowable(e);
                    return;
                }
                logMcdError(error);
            }
        }
        trace(true, "Leaving updateProtocolParameters(...).");
    }

    /**
     * Which parameter name is written depends on isPduApiUsed. The value goes to the
     * protocolParameterSet field.
     */
    private void setRepeatRequestCounter(long pNumberOfRepetitions) {
        trace(true, "Entering setRepeatRequestCounter(...).");
        if (isPduApiUsed == true) {
            setProtocolParameterValue(protocolParameterSet, "CP_RepeatReqCountApp", pNumberOfRepetitions);
        } else {
            setProtocolParameterValue(protocolParameterSet, "NumberOfErrorRepetitions", pNumberOfRepetitions);
        }
        debug(true,
                new StringBuffer().append("RepeatRequestCounter set to: ").append(pNumberOfRepetitions).toString());
        trace(true, "Leaving setRepeatRequestCounter(...).");
    }

    /**
     * Builds an identifier from pPrefix plus each word of pLongname. Each word adds its first
     * letter upper-cased and then up to four more characters unchanged, so at most five characters
     * per word. With prefix "P", "engine speed_max" gives "PEnginSpeed", and a word "rpm" adds
     * "Rpm". An empty or all-separator name returns pPrefix alone.
     */
    private String longName2ShortName(String pPrefix, String pLongname) {
        String result = pPrefix;
        String longName = pLongname;
        trace(true, "Entering longName2ShortName(...).");
        // These two-character sequences must be replaced before the character filter below.
        // Otherwise the filter would turn both characters into spaces and split the word.
        longName = replaceAll(longName, "\u00c3\u00a4", "ae");
        longName = replaceAll(longName, "\u00c3\u00bc", "ue");
        longName = replaceAll(longName, "\u00c3\u00b6", "oe");
        longName = replaceAll(longName, "\u00c3\u201e", "Ae");
        longName = replaceAll(longName, "\u00c3\u0153", "Ue");
        longName = replaceAll(longName, "\u00c3\u2013", "Oe");
        longName = replaceAll(longName, "\u00c3\u0178", "ss");
        for (int i = 0; i < longName.length(); i++) {
            // Keeps only A-Z, a-z, 0-9 and '_'; every other character becomes a word separator.
            if (((longName.charAt(i) >= 65) && (longName.charAt(i) <= 90)) ||
                    ((longName.charAt(i) >= 97) && (longName.charAt(i) <= 122)) ||
                    ((longName.charAt(i) >= 48) && (longName.charAt(i) <= 57)) || (longName.charAt(i) == 95)) {
            } else {
                // String.replace swaps every occurrence of this character, not just the one at i.
                // The length is unchanged, so the loop index stays valid.
                longName = longName.replace(longName.charAt(i), (char) 32);
            }
        }
        // StringTokenizer returns no empty tokens, so runs of spaces count as one separator.
        StringTokenizer st = new StringTokenizer(longName, " ");
        String[] words = new String[st.countTokens()];
        for (int i = 0; i < words.length; i++) {
            int wordLength = 0;
            words[i] = st.nextToken();
            wordLength = words[i].length();
            if (wordLength == 0) {
                continue;
            }
            // Only the first character is upper-cased; the rest keep their case.
            result = new StringBuffer().append(result).append(words[i].substring(0, 1).toUpperCase()).toString();
            if (wordLength == 1) {
                continue;
            }
            if (wordLength <= 5) {
                result = new StringBuffer().append(result).append(words[i].substring(1)).toString();
            } else {
                result = new StringBuffer().append(result).append(words[i].substring(1, 5)).toString();
            }
        }
        trace(true, "Leaving longName2ShortName(...).");
        return result;
    }

    /**
     * Rescans from the start after each replacement, so a match formed across the edges of an
     * inserted replacement is replaced too. pStringToReplace must be non-empty and must not occur
     * in pReplacementString, otherwise the loop never ends.
     */
    private String replaceAll(String pTarget, String pStringToReplace, String pReplacementString) {
        String result = pTarget;
        int index = -1;
        trace(true, "Entering replaceAll(...).");
        while ((index = result.indexOf(pStringToReplace)) != -1) {
            result = new StringBuffer()
                    .append(result.substring(0, index))
                    .append(pReplacementString)
                    .append(result.substring(index + pStringToReplace.length(), result.length()))
                    .toString();
        }
        trace(true, "Leaving replaceAll(...).");
        return result;
    }
}

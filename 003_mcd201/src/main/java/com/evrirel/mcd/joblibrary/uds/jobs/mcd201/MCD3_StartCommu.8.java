package com.evrirel.mcd.joblibrary.uds.jobs.mcd201;

import asam.d.MCDException;
import asam.d.MCDLogicalLink;
import asam.d.MCDProtocolParameterSet;
import asam.d.MCDRequestParameter;
import asam.d.MCDResult;
import asam.d.MCDStartCommunication;
import asam.d.MCDStopCommunication;
import asam.d.MCDValue;
import asam.job.SingleEcuJobTemplate;

/**
 * The startCommunication and stopCommunication helpers only return the primitives they create.
 * They never assign them to the fields of the same names, so a caller that wants the fields filled
 * must store the results itself.
 */
public class MCD3_StartCommu implements SingleEcuJobTemplate
{
    /*-------------------------------------------------------------------------------------------------------------
    	Protected Member Variables
    	-------------------------------------------------------------------------------------------------------------*/

    /**
     * The start communication to use for this job.
     */
    protected MCDStartCommunication startCommunication = null;

    /**
     * The stop communication to use for this job.
     */
    protected MCDStopCommunication stopCommunication = null;

    /*-------------------------------------------------------------------------------------------------------------
    	Protected Methods
    	-------------------------------------------------------------------------------------------------------------*/

    /**
     * Set a protocol parameter value.
     *
     * @param	pProtocolParameterSet	The protocol parameter set.
     *
     * @param	pComParamName			The communication parameter name.
     *
     * @param	pValue					The new value of the communication parameter.
     *
     * @return	Always null.
     */
    protected MCDResult setProtocolParameterValue( MCDProtocolParameterSet pProtocolParameterSet, String pComParamName, long pValue )
    {
        MCDRequestParameter comParam = null;
        MCDValue comParamValue = null;
        // This stays null on every path, both after a failure and after success. Callers cannot
        // tell from the return value whether the parameter was changed; only the logged messages
        // show it.
        MCDResult result = null;
        // -1 is never logged. Every failure before the debug message returns early, so by then
        // currentValue holds the value read from the interface.
        long currentValue = -1;

        // The leaving trace is written only when the method runs to its end. Each early return
        // below skips it, so a missing leaving trace marks an aborted call.
        this.trace( true, "Entering setProtocolParameterValue(...)." );

        try
        {
            // The set is refreshed from the interface before anything is read, so the value logged
            // below as the current one is the one the interface holds. If this fetch fails, the
            // method stops before touching the parameter.
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch ( MCDException e )
        {
            this.error( true, "Error fetching protocol parameter values from interface." );
            this.logThrowable( e );
            // Each step depends on the object obtained in the one before. Any failure therefore
            // ends the method at once, and the later steps, including the write, never run.
            return null;
        }

        try
        {
            // The parameter is looked up by its exact name among the request parameters of the
            // given set.
            comParam = pProtocolParameterSet.getRequest().getRequestParameters()
                    .getItemByName( pComParamName );
        }
        catch ( MCDException e )
        {
            this.error( true, "Error getting protocol parameter \"" + pComParamName + "\"." );
            this.logThrowable( e );
            return null;
        }

        try
        {
            comParamValue = comParam.getValue();
        }
        catch ( MCDException e )
        {
            // Reaching here means the name was found but its value could not be read. The logged
            // name tells which parameter it was.
            this.error( true, "Error getting value for protocol parameter \"" + pComParamName + "\"." );
            this.logThrowable( e );
            return null;
        }

        try
        {
            // The parameter is read as an unsigned 32-bit value, so it must be of a type getUint32
            // accepts. A long holds the full range of 0 to 4294967295, which a Java int cannot. A
            // type mismatch surfaces as an MCDException, and the method then leaves with null and
            // nothing changed.
            currentValue = comParamValue.getUint32();
        }
        catch ( MCDException e )
        {
            this.error( true, "Error getting current value of protocol parameter \"" + pComParamName + "\"." );
            this.logThrowable( e );
            return null;
        }

        // Old and new values are both printed as plain longs. An unsigned 32-bit value above
        // 2147483647 therefore shows as its true positive number, for example 4294967295.
        this.debug( true, "Setting value of protocol parameter \"" + pComParamName +
                "\" from " + currentValue + " to " + pValue + "." );

        try
        {
            // Both calls sit in one try block. If either throws, the method returns before
            // updateProtocolParameters runs, so no half-set value is pushed out.
            comParamValue.setUint32( pValue );
            comParam.setValue( comParamValue );
        }
        catch ( MCDException e )
        {
            // The logged target value is the requested one. Whether the parameter kept its old
            // value after this failure depends on which of the two calls threw.
            this.error( true, "Error setting value of protocol parameter \"" + pComParamName +
                    "\" to " + pValue + "." );
            this.logThrowable( e );
            return null;
        }

        // This runs only after the new value has been assigned to the parameter, because every
        // earlier failure has already returned.
        this.updateProtocolParameters( pProtocolParameterSet );
        try
        {
            // This second fetch reads back what the interface holds after the update. A failure
            // here is logged but does not abort, because the value has already been set and
            // pushed. The method still returns normally.
            pProtocolParameterSet.fetchValuesFromInterface();
        }
        catch ( MCDException e )
        {
            this.error( true, "Error fetching new protocol parameter values from interface." );
            this.logThrowable( e );
        }

        this.trace( true, "Leaving setProtocolParameterValue(...)." );

        return result;
    }

    /*-------------------------------------------------------------------------------------------------------------
    	Protected Static Methods
    	-------------------------------------------------------------------------------------------------------------*/

    /**
     * Convert a data type to string
     *
     * @param	pMcdDataType	The data type to convert.
     *
     * @return	Return the data type as string.
     */
    protected static String decodeMcdDataType( int pMcdDataType )
    {
        // Codes 1 to 26 and 255 are named. Any other value, such as 0 or 27 to 254, falls to the
        // default. The default returns a marker string carrying the raw number instead of
        // throwing, so the result can always be logged.
        switch ( pMcdDataType )
        {
        case 1:
            return "A_ASCIISTRING";
        case 2:
            return "A_BITFIELD";
        case 3:
            return "A_BYTEFIELD";
        case 4:
            return "A_FLOAT32";
        case 5:
            return "A_FLOAT64";
        case 6:
            return "A_INT16";
        case 7:
            return "A_INT32";
        case 8:
            return "A_INT64";
        case 9:
            return "A_INT8";
        case 10:
            return "A_UINT16";
        case 11:
            return "A_UINT32";
        case 12:
            return "A_UINT64";
        case 13:
            return "A_UINT8";
        case 14:
            return "A_UNICODE2STRING";
        case 15:
            return "FIELD";
        case 16:
            return "MULTIPLEXER";
        case 17:
            return "STRUCTURE";
        case 18:
            return "TEXTTABLE";
        case 19:
            return "A_BOOLEAN";
        case 20:
            return "DTC";
        case 21:
            return "ENVDATA";
        case 22:
            return "END_OF_PDU";
        case 23:
            return "TABLE";
        case 24:
            return "ENVDATADESC";
        case 25:
            return "KEY";
        case 26:
            return "LENGTHKEY";
        case 255:
            return "NO_TYPE";
        default:
            return "*** UNKNOWN MCDDataType ***: " + pMcdDataType;
        }
    }

    /**
     * Decode the diag com primitive state to string
     *
     * @param	pMcdDiagComPrimitiveState	The diag com primitive state to decode.
     *
     * @return	Return the diag com primitive state as string.
     */
    protected static String decodeMcdDiagComprimitiveState( int pMcdDiagComPrimitiveState )
    {
        // Only two states are named, 25089 and 25090. Every other value comes back as a marker
        // string with the raw number.
        switch ( pMcdDiagComPrimitiveState )
        {
        case 25089:
            return "IDLE";
        case 25090:
            return "PENDING";
        default:
            return "*** UNKNOWN MCDDiagComPrimitiveState ***: " + pMcdDiagComPrimitiveState;
        }
    }

    /**
     * Decode the execution state to string
     *
     * @param	pMcdExecutionState	The execution state to decode.
     *
     * @return	Return the execution state as string.
     */
    protected static String decodeMcdExecutionState( int pMcdExecutionState )
    {
        // The named codes run contiguously from 25345 to 25355. Values outside that range return
        // the marker string with the number appended.
        switch ( pMcdExecutionState )
        {
        case 25345:
            return "OK";
        case 25346:
            return "CANCELED_FROM_QUEUE";
        case 25347:
            return "CANCELED_DURING_EXECUTION";
        case 25348:
            return "FAILED";
        case 25349:
            return "REJECTED";
        case 25350:
            return "ALL_FAILED";
        case 25351:
            return "INVALID_RESPONSE";
        case 25352:
            return "ALL_INVALID_RESPONSE";
        case 25353:
            return "ALL_POSITIVE";
        case 25354:
            return "NEGATIVE";
        case 25355:
            return "ALL_NEGATIVE";
        default:
            return "*** UNKNOWN MCDExecutionState ***: " + pMcdExecutionState;
        }
    }

    /**
     * Decode the object type to string
     *
     * @param	pMcdObjectType	The object type to decode.
     *
     * @return	Return the object type as string.
     */
    protected static String decodeMcdObjectType( int pMcdObjectType )
    {
        // The table has gaps, such as 1039, 1045, 1046 and 1049 to 1050, and it has separate
        // blocks starting at 1088, 1120, 1152 and 3200. A value in a gap falls to the default and
        // is shown with its number. Cases 1201 and 1202 are the codes passed to
        // createDiagComPrimitiveByType below, so a change to either side must be made to both.
        switch ( pMcdObjectType )
        {
        case 1027:
            return "MCDCOLLECTION";
        case 1028:
            return "MCDCOMMUNICATIONEXCEPTION";
        case 1029:
            return "MCDDATABASEEXCEPTION";
        case 1030:
            return "MCDDBLOCATION";
        case 1031:
            return "MCDDBLOCATIONS";
        case 1032:
            return "MCDDBLOGICALLINK";
        case 1033:
            return "MCDDBLOGICALLINKS";
        case 1034:
            return "MCDDBPHYSICALVEHICLELINKORINTERFACE";
        case 1035:
            return "MCDDBPHYSICALVEHICLELINKORINTERFACES";
        case 1036:
            return "MCDDBPROJECT";
        case 1037:
            return "MCDDBPROJECTDESCRIPTION";
        case 1038:
            return "MCDDBPROJECTDESCRIPTIONS";
        case 1040:
            return "MCDDBVEHICLEINFORMATION";
        case 1041:
            return "MCDDBVEHICLEINFORMATIONS";
        case 1042:
            return "MCDERROR";
        case 1043:
            return "MCDEXCEPTION";
        case 1044:
            return "MCDLOGICALLINK";
        case 1047:
            return "MCDNAMEDCOLLECTION";
        case 1048:
            return "MCDNAMEDOBJECT";
        case 1051:
            return "MCDPARAMETERIZATIONEXCEPTION";
        case 1052:
            return "MCDPROGRAMVIOLATIONEXCEPTION";
        case 1053:
            return "MCDPROJECT";
        case 1054:
            return "MCDRESPONSE";
        case 1055:
            return "MCDRESPONSEPARAMETER";
        case 1056:
            return "MCDRESPONSEPARAMETERS";
        case 1057:
            return "MCDRESPONSES";
        case 1058:
            return "MCDRESULT";
        case 1059:
            return "MCDRESULTS";
        case 1060:
            return "MCDSHAREEXCEPTION";
        case 1061:
            return "MCDSYSTEM";
        case 1063:
            return "MCDSYSTEMEXCEPTION";
        case 1064:
            return "MCDVALUE";
        case 1065:
            return "MCDVALUES";
        case 1066:
            return "MCDVERSION";
        case 1067:
            return "MCDDBPROJECTCONFIGURATION";
        case 1088:
            return "MCDBUFFER";
        case 1090:
            return "MCDCOLLECTEDOBJECT";
        case 1091:
            return "MCDCOLLECTEDOBJECTS";
        case 1092:
            return "MCDCOLLECTOR";
        case 1093:
            return "MCDCOLLECTORDESCRIPTION";
        case 1095:
            return "MCDCOLLECTORS";
        case 1098:
            return "MCDDBMEASUREMENT";
        case 1099:
            return "MCDDBMEASUREMENTS";
        case 1101:
            return "MCDSCALARCOLLECTORDESCRIPTION";
        case 1102:
            return "MCDSTORAGE";
        case 1103:
            return "MCDSTORAGEAUSY";
        case 1104:
            return "MCDSTORAGEFILE";
        case 1105:
            return "MCDCURVECOLLECTORDESCRIPTION";
        case 1106:
            return "MCDMAPCOLLECTORDESCRIPTION";
        case 1120:
            return "MCDCHARACTERISTIC";
        case 1122:
            return "MCDCHARACTERISTICS";
        case 1123:
            return "MCDCURVECHARACTERISTIC";
        case 1124:
            return "MCDDBAXISDESCRIPTION";
        case 1126:
            return "MCDDBAXISPOINTS";
        case 1127:
            return "MCDDBAXISPTS";
        case 1128:
            return "MCDDBCHARACTERISTIC";
        case 1130:
            return "MCDDBMAPCHARACTERISTIC";
        case 1131:
            return "MCDDBCHARACTERISTICS";
        case 1132:
            return "MCDDBSCALARCHARACTERISTIC";
        case 1133:
            return "MCDDBCURVECHARACTERISTIC";
        case 1134:
            return "MCDMAPCHARACTERISTIC";
        case 1135:
            return "MCDMATRIXCHARACTERISTIC";
        case 1136:
            return "MCDSCALARCHARACTERISTIC";
        case 1137:
            return "MCDVECTORCHARACTERISTIC";
        case 1138:
            return "MCDVALUEARRAY";
        case 1139:
            return "MCDVALUEMATRIX";
        case 1140:
            return "MCDVALUECURVE";
        case 1141:
            return "MCDVALUEMAP";
        case 1152:
            return "MCDDBPARAMETERS";
        case 1154:
            return "MCDDBDIAGCOMPRIMITIVES";
        case 1156:
            return "MCDDBECUBASEVARIANT";
        case 1157:
            return "MCDDBECUBASEVARIANTS";
        case 1158:
            return "MCDDBECUVARIANT";
        case 1159:
            return "MCDDBECUVARIANTS";
        case 1160:
            return "MCDDBFUNCTIONALCLASS";
        case 1161:
            return "MCDDBFUNCTIONALCLASSES";
        case 1162:
            return "MCDDBFUNCTIONALGROUP";
        case 1163:
            return "MCDDBFUNCTIONALGROUPS";
        case 1167:
            return "MCDDBHEXSERVICE";
        case 1168:
            return "MCDDBMULTIPLEECUJOB";
        case 1170:
            return "MCDDBPROTOCOLPARAMETER";
        case 1171:
            return "MCDDBPROTOCOLPARAMETERSET";
        case 1172:
            return "MCDDBREQUESTPARAMETER";
        case 1173:
            return "MCDDBRESPONSE";
        case 1174:
            return "MCDDBRESPONSEPARAMETER";
        case 1175:
            return "MCDDBRESPONSEPARAMETERS";
        case 1176:
            return "MCDDBRESPONSES";
        case 1177:
            return "MCDDBSERVICE";
        case 1178:
            return "MCDDBSERVICES";
        case 1179:
            return "MCDDBSINGLEECUJOB";
        case 1180:
            return "MCDDBSTARTCOMMUNICATION";
        case 1181:
            return "MCDDBSTOPCOMMUNICATION";
        case 1182:
            return "MCDDBVARIANTIDENTIFICATION";
        case 1183:
            return "MCDDBVARIANTIDENTIFICATIONANDSELECTION";
        case 1184:
            return "MCDDBVEHICLECONNECTOR";
        case 1185:
            return "MCDDBVEHICLECONNECTORPIN";
        case 1186:
            return "MCDDBVEHICLECONNECTORPINS";
        case 1190:
            return "MCDHEXSERVICE";
        case 1191:
            return "MCDJOBAPI";
        case 1192:
            return "MCDMULTIPLEECUJOB";
        case 1193:
            return "MCDPROTOCOLPARAMETERSET";
        case 1194:
            return "MCDREQUESTPARAMETER";
        case 1195:
            return "MCDREQUESTPARAMETERS";
        case 1196:
            return "MCDRESULTSTATE";
        case 1197:
            return "MCDFLASHJOB";
        case 1198:
            return "MCDSERVICE";
        case 1200:
            return "MCDSINGLEECUJOB";
        case 1201:
            return "MCDSTARTCOMMUNICATION";
        case 1202:
            return "MCDSTOPCOMMUNICATION";
        case 1203:
            return "MCDTEXTTABLEELEMENT";
        case 1204:
            return "MCDTEXTTABLEELEMENTS";
        case 1205:
            return "MCDVARIANTIDENTIFICATION";
        case 1206:
            return "MCDVARIANTIDENTIFICATIONANDSELECTION";
        case 1207:
            return "MCDDBFLASHCHECKSUM";
        case 1208:
            return "MCDDBFLASHCHECKSUMS";
        case 1209:
            return "MCDDBFLASHDATA";
        case 1210:
            return "MCDDBFLASHDATABLOCK";
        case 1211:
            return "MCDDBFLASHDATABLOCKS";
        case 1212:
            return "MCDDBFLASHFILTER";
        case 1213:
            return "MCDDBFLASHFILTERS";
        case 1214:
            return "MCDDBFLASHIDENT";
        case 1215:
            return "MCDDBFLASHIDENTS";
        case 1216:
            return "MCDDBFLASHJOB";
        case 1217:
            return "MCDDBFLASHSECURITIES";
        case 1218:
            return "MCDDBFLASHSECURITY";
        case 1219:
            return "MCDDBFLASHSEGMENT";
        case 1220:
            return "MCDDBFLASHSEGMENTS";
        case 1221:
            return "MCDDBFLASHSESSION";
        case 1222:
            return "MCDDBFLASHSESSIONCLASS";
        case 1223:
            return "MCDDBFLASHSESSIONCLASSES";
        case 1224:
            return "MCDDBFLASHSESSIONS";
        case 1225:
            return "MCDDBVEHICLECONNECTORS";
        case 1226:
            return "MCDACCESSKEY";
        case 1227:
            return "MCDACCESSKEYS";
        case 1228:
            return "MCDDBDIAGTROUBLECODE";
        case 1229:
            return "MCDDBDIAGTROUBLECODES";
        case 1230:
            return "MCDERRORS";
        case 1232:
            return "MCDDBBINARIES";
        case 1233:
            return "MCDDBBINARY";
        case 1234:
            return "MCDDBCOMPUMETHOD";
        case 1235:
            return "MCDDBCOMPUMETHODS";
        case 1236:
            return "MCDDBCOMPUTAB";
        case 1237:
            return "MCDDBCOMPUTABS";
        case 1238:
            return "MCDDBCOMPUVTAB";
        case 1239:
            return "MCDDBCOMPUVTABRANGE";
        case 1240:
            return "MCDDBCOMPUVTABRANGES";
        case 1241:
            return "MCDDBCOMPUVTABS";
        case 1242:
            return "MCDDBFUNCTION";
        case 1243:
            return "MCDDBFUNCTIONS";
        case 1244:
            return "MCDDBGROUP";
        case 1245:
            return "MCDDBGROUPS";
        case 1246:
            return "MCDDBMODPAR";
        case 1247:
            return "MCDRATEINFO";
        case 1248:
            return "MCDRATEINFOS";
        case 1249:
            return "MCDDBTAB";
        case 1250:
            return "MCDDBTABS";
        case 1251:
            return "MCDDBUNIT";
        case 1252:
            return "MCDDBUNITS";
        case 1253:
            return "MCDDBVTAB";
        case 1254:
            return "MCDDBVTABRANGE";
        case 1255:
            return "MCDDBVTABRANGES";
        case 1256:
            return "MCDDBVTABS";
        case 1258:
            return "MCDLOGICALLINKS";
        case 1260:
            return "MCDTIMEDELAY";
        case 1263:
            return "MCDDBCOMPUTABBASE";
        case 3200:
            return "MCDDATAPRIMITIVE";
        case 3201:
            return "MCDDIAGSERVICE";
        case 3202:
            return "MCDDBDATAPRIMITIVE";
        case 3203:
            return "MCDDBDIAGSERVICE";
        case 3204:
            return "MCDCONTROLPRIMITIVE";
        case 3205:
            return "MCDDBCONTROLPRIMITIVE";
        case 3206:
            return "MCDDBDIAGVARIABLE";
        case 3207:
            return "MCDDBDIAGVARIABLES";
        case 3209:
            return "MCDDBREQUEST";
        case 3210:
            return "MCDREQUEST";
        case 3211:
            return "MCDDBECUMEM";
        case 3212:
            return "MCDDBECUMEMS";
        case 3213:
            return "MCDDBACCESSLEVEL";
        case 3214:
            return "MCDDBREQUESTPARAMETERS";
        case 3215:
            return "MCDDBDYNIDDEFINECOMPRIMITIVE";
        case 3216:
            return "MCDDBDYNIDREADCOMPRIMITIVE";
        case 3217:
            return "MCDDYNIDDEFINECOMPRIMITIVE";
        case 3218:
            return "MCDDYNIDREADCOMPRIMITIVE";
        case 3220:
            return "MCDDBDIAGSERVICES";
        case 3221:
            return "MCDDBCONTROLPRIMITIVES";
        case 3222:
            return "MCDDIAGCOMPRIMITIVES";
        case 3223:
            return "MCDINTERVAL";
        case 3224:
            return "MCDDBIDENTDESCRIPTION";
        case 3225:
            return "MCDDBPHYSICALMEMORY";
        case 3226:
            return "MCDDBPHYSICALMEMORIES";
        case 3227:
            return "MCDDBPHYSICALSEGMENT";
        case 3228:
            return "MCDDBPHYSICALSEGMENTS";
        case 3229:
            return "MCDDBJOBS";
        case 3230:
            return "MCDDBJOB";
        case 3231:
            return "MCDDBUNITGROUPS";
        case 3232:
            return "MCDDBUNITGROUP";
        case 3233:
            return "MCDJOB";
        case 3234:
            return "MCDDBDATAPRIMITIVES";
        case 3235:
            return "MCDDBECU";
        case 3236:
            return "A_ASCIISTRINGS";
        case 3237:
            return "MCDDBDYNIDCLEARCOMPRIMITIVE";
        case 3238:
            return "MCDDYNIDCLEARCOMPRIMITIVE";
        default:
            return "*** UNKNOWN MCDObjectType ***: " + pMcdObjectType;
        }
    }

    /**
     * Convert a result type to string
     *
     * @param	pMcdResultType	The result type to convert.
     *
     * @return	Return the result type as string.
     */
    protected static String decodeMcdResultType( int pMcdResultType )
    {
        // Only 1793 to 1795 are named. Other values return the marker string with the number.
        switch ( pMcdResultType )
        {
        case 1793:
            return "REQUEST";
        case 1794:
            return "REQUEST_AND_RESPONSE";
        case 1795:
            return "RESPONSE";
        default:
            return "*** UNKNOWN MCDResultType ***: " + pMcdResultType;
        }
    }

    /**
     * Convert a severity value to string
     *
     * @param	pMcdSeverity	The severity value to convert.
     *
     * @return	Return the severity value as string.
     */
    protected static String decodeMcdSeverity( int pMcdSeverity )
    {
        // Severities run from 2049 to 2053 in rising order. Values outside that range, including
        // 0, return the marker string with the number.
        switch ( pMcdSeverity )
        {
        case 2049:
            return "MESSAGE";
        case 2050:
            return "WARNING";
        case 2051:
            return "ERROR";
        case 2052:
            return "FATAL_ERROR";
        case 2053:
            return "TERMINATE";
        default:
            return "*** UNKNOWN MCDSeverity ***: " + pMcdSeverity;
        }
    }

    /**
     * Creates a start communication primitive on the given logical link.
     *
     * @param	pLogicalLink			The communication link.
     *
     * @return	Return the created start communication.
     *
     * @throws	MCDException			If the primitive cannot be created.
     */
    protected MCDStartCommunication startCommunication( MCDLogicalLink pLogicalLink ) throws MCDException
    {
        // The cast below throws a ClassCastException if the link returns an object of another
        // class. That exception is unchecked and propagates past the declared MCDException. The
        // type code must stay in step with the MCDSTARTCOMMUNICATION case in decodeMcdObjectType.
        MCDStartCommunication startCommunicationTmp = null;

        // The primitive is created on the link passed in and not cached. Each call yields a new
        // object, and a null link fails with a NullPointerException before any trace of leaving.
        this.trace( true, "Entering startCommunication(...)." );

        // 1201 is the object type of MCDSTARTCOMMUNICATION
        startCommunicationTmp = (MCDStartCommunication) pLogicalLink
                .createDiagComPrimitiveByType( 1201 );

        this.trace( true, "Leaving startCommunication(...)." );

        return startCommunicationTmp;
    }

    /**
     * Creates a stop communication primitive on the given logical link.
     *
     * @param	pLogicalLink			The communication link.
     *
     * @return	Return the created stop communication.
     *
     * @throws	MCDException			If the primitive cannot be created.
     */
    protected MCDStopCommunication stopCommunication( MCDLogicalLink pLogicalLink ) throws MCDException
    {
        // As in startCommunication, the cast can throw an unchecked ClassCastException. The type
        // code must match the MCDSTOPCOMMUNICATION case in decodeMcdObjectType.
        MCDStopCommunication stopCommunicationTmp = null;

        // As in startCommunication, each call creates a new primitive on the given link, and the
        // field stopCommunication is left as it was.
        this.trace( true, "Entering stopCommunication(...)." );

        // 1202 is the object type of MCDSTOPCOMMUNICATION
        stopCommunicationTmp = (MCDStopCommunication) pLogicalLink
                .createDiagComPrimitiveByType( 1202 );

        this.trace( true, "Leaving stopCommunication(...)." );

        return stopCommunicationTmp;
    }
}

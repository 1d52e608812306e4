/*
 * Simulated D-server (a stand-in of the host program): a job of the database. Executing it creates
 * the job's class, which the vehicle file names, calls execute(...) and returns the result the job
 * sent with sendFinalResult. A job with no class is answered by the simulated ECU like a service.
 */
package sim;

import asam.d.MCDException;
import asam.d.MCDFlashJob;
import asam.d.MCDJob;
import asam.d.MCDJobApi;
import asam.d.MCDLogicalLink;
import asam.d.MCDResult;
import asam.d.MCDSingleEcuJob;
import asam.job.FlashJobTemplate;
import asam.job.SingleEcuJobTemplate;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Job extends Primitive implements MCDSingleEcuJob, MCDFlashJob, MCDJobApi {
    /** The flash session a flash job runs on; the tester sets it. */
    DbObject flashSession;
    private MCDResult finalResult;
    /** What the job reported through setJobInfo, in order. */
    public final List<String> info = new ArrayList<String>();

    Job(Link pLink, JsonObject pDef) {
        super(pLink, pDef, 1200);
    }

    public MCDResult executeSync() throws MCDException {
        if (!def.has("class")) {
            return link.result(shortName(), (byte) 0, link.ecu.answer(shortName(), request.parameters),
                    request.parameters);
        }
        Object job;
        try {
            job = Class.forName(def.get("class").getAsString()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw Errors.exception(Errors.NOT_FOUND, "job class: " + e);
        }
        finalResult = null;
        if (job instanceof FlashJobTemplate) {
            ((FlashJobTemplate) job).execute(request.parameters, this, link, this, flashSession);
        } else {
            ((SingleEcuJobTemplate) job).execute(request.parameters, this, link, this);
        }
        if (finalResult == null) {
            return new Result(1795, shortName(), Errors.error(0xC001, "the job sent no final result", 0, "", 1), null);
        }
        return finalResult;
    }

    // MCDSingleEcuJob, MCDFlashJob

    public Result createResult(int pType, int pErrorCode, String pCodeDescription, int pVendorCode,
            String pVendorCodeDescription, int pSeverity) {
        return new Result(pType, shortName(),
                Errors.error(pErrorCode, pCodeDescription, pVendorCode, pVendorCodeDescription, pSeverity),
                def.get("outputs"));
    }

    public void releaseResult(MCDResult pResult) {
    }

    // MCDJobApi: the job's view of the D-server

    public void sendFinalResult(MCDResult pResult) {
        finalResult = pResult;
    }

    public Value createValue(int pDataType) {
        return new Value(pDataType);
    }

    public MCDException createException(int pExceptionType, int pErrorCode, String pCodeDescription,
            int pVendorCode, String pVendorCodeDescription, int pSeverity) {
        return new MCDException(Errors.error(pErrorCode, pCodeDescription, pVendorCode, pVendorCodeDescription, pSeverity));
    }

    public void setJobInfo(MCDLogicalLink pLink, MCDJob pJob, String pInfo) {
        info.add(pInfo);
    }

    public void setProgress(MCDLogicalLink pLink, MCDJob pJob, short pProgress) {
    }
}

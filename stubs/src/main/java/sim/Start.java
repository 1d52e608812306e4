/*
 * The start, the tester's part of the simulation: loads the vehicle file, opens the logical link,
 * sets the job's inputs, runs the job through the simulated D-server and prints the final result's
 * parameters and the simulated ECU's request log.
 *
 *   java -cp <all module classes> sim.Start <vehicle file> <job short name> [flash session] [NAME=VALUE ...]
 *
 * Nested inputs are named by their path, e.g. IPA_X.Param_Y=value; a number in the path is the
 * index of a field element (IPA_F.0.Param_Y=value).
 */
package sim;

import asam.d.MCDException;
import asam.d.MCDResponse;
import asam.d.MCDResult;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Start {
    public static void main(String[] pArgs) throws Exception {
        if (pArgs.length < 2) {
            System.err.println("usage: sim.Start <vehicle file> <job short name> [flash session] [NAME=VALUE ...]");
            System.exit(2);
        }
        String[] inputs = new String[pArgs.length - 2];
        System.arraycopy(pArgs, 2, inputs, 0, inputs.length);
        Run run = run(pArgs[0], pArgs[1], inputs);
        System.out.println("Final result of " + pArgs[1] + (run.result.hasError() ? " (error " + run.result.getError() + ")" : "") + ":");
        for (int i = 0; i < run.result.getResponses().getCount(); i++) {
            MCDResponse response = run.result.getResponses().getItemByIndex(i);
            print((Parameters) response.getResponseParameters(), "  ");
        }
        System.out.println("ECU request log:");
        for (String request : run.link.ecu.log) {
            System.out.println("  " + request);
        }
    }

    /** Runs the job pJob of the vehicle file pVehicleFile with the inputs NAME=VALUE (or a flash session). */
    public static Run run(String pVehicleFile, String pJob, String... pInputs) throws IOException, MCDException {
        JsonObject vehicle = JsonParser.parseString(
                new String(Files.readAllBytes(Paths.get(pVehicleFile)), StandardCharsets.UTF_8)).getAsJsonObject();
        Link link = new Link(vehicle);
        Job job = (Job) link.createDiagComPrimitiveByName(pJob);
        for (String input : pInputs) {
            int eq = input.indexOf('=');
            if (eq < 0) {
                job.flashSession = link.getDbLocation().getDbFlashSessions().getItemByName(input);
                continue;
            }
            Parameter p = null;
            for (String name : input.substring(0, eq).split("\\.")) {
                Parameters params = p == null ? job.getRequest().getRequestParameters() : p.getParameters();
                if (name.matches("\\d+")) {
                    int index = Integer.parseInt(name);
                    if (params.getCount() <= index) {
                        p.addParameters(index + 1 - params.getCount());
                    }
                    p = params.getItemByIndex(index);
                } else {
                    p = params.getItemByName(name);
                }
            }
            p.getValue().setValueAsString(input.substring(eq + 1));
        }
        return new Run(link, job, job.executeSync());
    }

    private static void print(Parameters pParams, String pIndent) {
        for (Parameter p : pParams.list) {
            if (p.getParameters().getCount() > 0 || p.getType() >= 15 && p.getType() <= 17) {
                System.out.println(pIndent + p.getShortName());
                print(p.getParameters(), pIndent + "  ");
            } else {
                System.out.println(pIndent + p.getShortName() + " = " + p.getValue());
            }
        }
    }

    /** A finished run: the link (with its ECU's log), the job and its final result. */
    public static class Run {
        public final Link link;
        public final Job job;
        public final MCDResult result;

        Run(Link pLink, Job pJob, MCDResult pResult) {
            link = pLink;
            job = pJob;
            result = pResult;
        }

        /** The text of the first response's parameter at the dotted path (numbers index elements). */
        public String get(String pPath) throws MCDException {
            Parameters params = (Parameters) result.getResponses().getItemByIndex(0).getResponseParameters();
            Parameter p = null;
            for (String name : pPath.split("\\.")) {
                params = p == null ? params : p.getParameters();
                p = name.matches("\\d+") ? params.getItemByIndex(Integer.parseInt(name)) : params.getItemByName(name);
            }
            return p.getValue().getValueAsString();
        }
    }
}

/*
 * Command line entry point that parses the step list once, installs the providers, then runs the
 * steps in file order over one shared list of integers. The first step that fails is logged and
 * ends the process with status 1, so later steps never run; a wrong argument count ends it with
 * status 2.
 */
package hec.metvue.commandline;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import hec.metvue.commandline.operators.Operator;
import hec.metvue.commandline.operators.a.GridReader;
import hec.metvue.commandline.operators.b.SpatialDataWriter;
import hec.metvue.commandline.operators.processors.AdjustTinZValue;
import hec.metvue.commandline.operators.processors.FillMissingData;
import hec.metvue.commandline.support.AppLogger;

import java.io.FileReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

/**
 * Runs a pipeline of operators from a JSON file: an array of objects, one a step, each naming its
 * operator under "Operator" (GridReader, AdjustTinZValue, FillMissingData, SpatialDataWriter); the
 * other keys are the operator's declaration. Every step works on the data the steps before it
 * read. The IO providers of the modules are registered first, as the application does on start.
 * Usage: OperatorPipeline pipeline.json
 */
public final class OperatorPipeline {

    private static final String OPERATOR_KEY = "Operator";
    /**
     * These are prototypes only: each step calls create on its match, so steps never share an
     * operator instance.
     */
    private static final Operator[] OPERATORS = {new GridReader(), new AdjustTinZValue(), new FillMissingData(), new SpatialDataWriter()};

    private OperatorPipeline() {
    }

    /**
     * Runs the installs of the TIN provider modules, which are on the class path, not modules of
     * their own.
     */
    public static void installProviders() {
        new hec.metvue.ioprovider.asciigrid.ProviderInstall().restored();
        new hec.metvue.ioprovider.xmrg.ProviderInstall().restored();
        new hec.metvue.ioprovider.prism.ProviderInstall().restored();
        new hec.metvue.ioprovider.geotiff.ProviderInstall().restored();
        new hec.metvue.ioprovider.multidataformat.ProviderInstall().restored();
        new hec.metvue.ioprovider.dssirregtin.ProviderInstall().restored();
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 1) {
            System.err.println("Usage: OperatorPipeline pipeline.json");
            System.exit(2);
        }
        JsonArray steps;
        try (Reader reader = new FileReader(args[0])) {
            // The file must hold a JSON array at its top; anything else throws before any provider
            // is installed.
            steps = JsonParser.parseReader(reader).getAsJsonArray();
        }
        installProviders();
        List<Integer> data = new ArrayList<>();
        for (JsonElement element : steps) {
            // Works on a copy, so removing the operator key leaves the parsed step untouched.
            JsonObject declaration = element.getAsJsonObject().deepCopy();
            String name = declaration.remove(OPERATOR_KEY).getAsString();
            Operator operator = null;
            for (Operator prototype : OPERATORS) {
                // The match on the simple class name ignores case, so "fillmissingdata" finds
                // FillMissingData; an unknown name leaves operator null.
                if (prototype.getClass().getSimpleName().equalsIgnoreCase(name)) {
                    operator = prototype.create();
                }
            }
            // Short-circuiting keeps the order: load runs only on an operator that was found, and
            // operate runs only after a successful load.
            if (operator == null || !operator.load(declaration) || !operator.operate(data)) {
                AppLogger.getLogger(OperatorPipeline.class).log(Level.SEVERE, "Step {0} failed.", name);
                System.exit(1);
            }
            AppLogger.getLogger(OperatorPipeline.class).log(Level.INFO, "Step {0} done.", name);
        }
    }
}

package com.evrirel.joblibrary.uds.mcd201;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

/** The shipped vehicle file, and variants of it (written to target/) for cases that need other ECU answers. */
final class Vehicle {
    static final String FILE = "../stubs/vehicle.json";

    private Vehicle() {
    }

    static String variant(String pName, Consumer<JsonObject> pChange) throws IOException {
        JsonObject vehicle = JsonParser.parseString(Files.readString(Path.of(FILE))).getAsJsonObject();
        pChange.accept(vehicle);
        Path file = Path.of("target", pName + ".json");
        Files.writeString(file, vehicle.toString());
        return file.toString();
    }
}

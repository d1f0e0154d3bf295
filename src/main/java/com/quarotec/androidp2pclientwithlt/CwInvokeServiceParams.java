package com.quarotec.androidp2pclientwithlt;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

/**
 * Builds {"args":{...},"identifier":...,"iotId":...} for a thing-model service call.
 */
public class CwInvokeServiceParams {
    private final JsonObject rootObject = new JsonObject();
    private final JsonObject argsObject = new JsonObject();

    public CwInvokeServiceParams() {
        rootObject.add("args", argsObject);
    }

    public void setIdentifier(String identifier) {
        rootObject.addProperty("identifier", identifier);
    }

    public void setIotId(String iotId) {
        rootObject.addProperty("iotId", iotId);
    }

    public void addArg(String key, Object value) {
        argsObject.add(key, new Gson().toJsonTree(value));
    }

    public String toJsonString() {
        return rootObject.toString();
    }
}

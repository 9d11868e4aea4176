package com.lorreno.opensdk.api.client;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;

/**
 * An open-API response: the HTTP code and message, and from the body
 * {"result": {"code", "msg", "data"}} the API's return code, message and, into the subclass's
 * public "data" field, the data.
 */
public class BaseResponse {
    private static final Gson GSON = new Gson();

    private int code;
    private String desc = "";
    private String body = "";
    private String apiRetCode = "";
    private String apiRetMsg = "";

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getApiRetCode() {
        return apiRetCode;
    }

    public String getApiRetMsg() {
        return apiRetMsg;
    }

    /** False when the body is not a result object. */
    public boolean parse(int apiId) {
        JsonObject result;
        try {
            result = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("result");
        } catch (RuntimeException e) {
            return false;
        }
        if (result == null || !result.has("code")) {
            return false;
        }
        apiRetCode = result.get("code").getAsString();
        apiRetMsg = result.has("msg") && !result.get("msg").isJsonNull() ? result.get("msg").getAsString() : "";
        JsonElement data = result.get("data");
        if (data != null && !data.isJsonNull()) {
            try {
                Field field = getClass().getField("data");
                field.set(this, GSON.fromJson(data, field.getGenericType()));
            } catch (NoSuchFieldException ignored) {
                // a response without data
            } catch (IllegalAccessException | RuntimeException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return code + " " + apiRetCode + " " + apiRetMsg;
    }
}

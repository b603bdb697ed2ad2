/*
 * Every response that sendReports builds sets exactly one of error and json.
 */
package net;

import org.json.JSONObject;

/**
 * The answer of an upload request: error is null on success, json holds the reply.
 */
public class ApiResponse {
    public String error;
    public JSONObject json;

    public ApiResponse(String error, JSONObject json) {
        this.error = error;
        this.json = json;
    }
}

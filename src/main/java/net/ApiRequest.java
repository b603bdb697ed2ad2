/*
 * Declares the callback through which sendReports delivers the single ApiResponse of each upload.
 */
package net;

/**
 * Holds the callback type of an upload request.
 */
public class ApiRequest {
    public interface Callback {
        void onCompleted(ApiResponse response);
    }
}

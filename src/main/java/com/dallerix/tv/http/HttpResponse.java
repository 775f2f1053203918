package com.dallerix.tv.http;

/**
 * Filled by HttpRequest from the OkHttp response: body text, status message and code.
 */
public class HttpResponse {
    private String result;
    private String status;
    /**
     * Stays 0 until setCode runs, and 0 is never a valid HTTP status.
     */
    private int code;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

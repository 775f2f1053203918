/*
 * Named integer HTTP status codes to compare with the numeric code that HttpRequest stores from
 * each response, for example OK for 200 or NotFound for 404.
 */
package com.dallerix.tv.http;

public class HttpStatus {
    public static final int OK = 200;
    public static final int Created = 201;
    public static final int NoContent = 204;
    public static final int BadRequest = 400;
    public static final int Unauthorized = 401;
    public static final int Forbidden = 403;
    public static final int NotFound = 404;
    public static final int NotAcceptable = 406;
    public static final int Conflict = 409;
    public static final int InternalServerError = 500;
    public static final int UnknownError = 460;
    public static final int Legal = 451;
}

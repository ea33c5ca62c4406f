/*
 * Apache HttpClient connection that keeps the default response parser but gives it MyLineParser.
 * Header lines that fail to parse are then kept under the name invalid instead of failing the
 * response. The buffer, factory and params pass through unchanged.
 */
package com.dortavel.decoration.http;

import org.apache.http.HttpResponseFactory;
import org.apache.http.impl.conn.DefaultClientConnection;
import org.apache.http.impl.conn.DefaultResponseParser;
import org.apache.http.io.HttpMessageParser;
import org.apache.http.io.SessionInputBuffer;
import org.apache.http.params.HttpParams;

public class MyClientConnection extends DefaultClientConnection {


    @Override
    protected HttpMessageParser createResponseParser(
            final SessionInputBuffer buffer,
            final HttpResponseFactory responseFactory, final HttpParams params) {
        return new DefaultResponseParser(buffer, new MyLineParser(),
                responseFactory, params);
    }

}

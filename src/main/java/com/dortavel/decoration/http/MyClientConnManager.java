/*
 * Apache HttpClient thread-safe connection manager whose one override hands out
 * MyClientConnectionOperator. As a result, the connections it opens are MyClientConnection
 * instances that use the lenient header parser.
 */
package com.dortavel.decoration.http;

import org.apache.http.conn.ClientConnectionOperator;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class MyClientConnManager extends ThreadSafeClientConnManager {


    public MyClientConnManager(HttpParams params,
                               SchemeRegistry schreg) {
        super(params, schreg);
    }

    @Override
    protected ClientConnectionOperator createConnectionOperator(
            SchemeRegistry sr) {
        return new MyClientConnectionOperator(sr);
    }
}

/*
 * Default connection operator whose createConnection returns MyClientConnection, linking
 * MyClientConnManager to the lenient response parser; scheme handling is inherited.
 */
package com.dortavel.decoration.http;

import org.apache.http.conn.OperatedClientConnection;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.conn.DefaultClientConnectionOperator;

public class MyClientConnectionOperator extends DefaultClientConnectionOperator {

    public MyClientConnectionOperator(SchemeRegistry schemes) {
        super(schemes);

    }

    @Override
    public OperatedClientConnection createConnection() {
        return new MyClientConnection();
    }



}

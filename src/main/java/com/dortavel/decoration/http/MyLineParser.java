/*
 * Header parser that falls back instead of throwing: when the standard parse fails, for example on
 * a line with no colon, the raw line becomes the value of a header named invalid.
 */
package com.dortavel.decoration.http;

import org.apache.http.Header;
import org.apache.http.ParseException;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicLineParser;
import org.apache.http.util.CharArrayBuffer;

public class MyLineParser extends BasicLineParser {

	
	@Override
	public Header parseHeader(CharArrayBuffer buffer) throws ParseException {
		Header h = null;
		try {
			h = super.parseHeader(buffer);
		} catch (Exception e) {
			
			h = new BasicHeader("invalid", buffer.toString());
		}
		return h;
	}
	
	
}

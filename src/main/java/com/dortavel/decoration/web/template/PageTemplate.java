/*
 * Minimal formatter contract: turn an HTML template into a filled page.
 */
package com.dortavel.decoration.web.template;

public interface PageTemplate extends DateFormats {
    String fillTemplate(String htmlTemplate);
}

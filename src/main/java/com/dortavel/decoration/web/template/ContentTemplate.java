package com.dortavel.decoration.web.template;

public interface ContentTemplate extends DateFormats {

}

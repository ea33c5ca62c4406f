package com.dortavel.decoration.web.template;

public interface HomepageHeadTemplate extends DateFormats {
}

package com.dortavel.decoration.circle.render;

import com.dortavel.decoration.web.template.DateFormats;

public interface ReplyTemplate extends DateFormats {
}

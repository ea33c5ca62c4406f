package com.dortavel.decoration.web.template;

public interface ReplyItemTemplate extends DateFormats {
}

package com.dortavel.decoration.web.template;

public interface HotReplyItemTemplate extends DateFormats {
}

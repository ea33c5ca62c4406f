// Stand-in for the Xiaomi push SDK (com.xiaomi.channel.commonutils): the log hook the app hands to it.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}

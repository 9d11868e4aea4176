package com.velvara.mobile.utility.log;

/**
 * The log levels of DHLog. DHLogConfiguration's WriteHandler takes a level's ordinal as a
 * message's what and writes its name into the line.
 */
public class DHLog {
    public enum LogType {
        VERBOSE, DEBUG, INFO, WARNNING, ERROR
    }
}

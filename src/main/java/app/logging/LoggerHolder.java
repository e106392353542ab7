/*
 * Process-wide singleton, built in the static initializer, holding one LoggerMapProvider. Every
 * caller of getInstance therefore shares the same logger cache; it also exposes that provider's
 * class name and a version string.
 */
package app.logging;

import app.log.LoggerProvider;

public class LoggerHolder {

    public  final static LoggerHolder instance;
    public static String version = "1.6.99";

    static {
        instance = new LoggerHolder();
    }

    public static LoggerHolder getInstance() {
        return instance;
    }

    public final static String factoryClassName = LoggerMapProvider.class.getName();

    public final LoggerProvider loggerFactory;

    public LoggerHolder() {
        loggerFactory = new LoggerMapProvider();
    }

    public LoggerProvider getLoggerFactory(){
        return loggerFactory;
    }

    public String getFactoryClassName(){
        return factoryClassName;
    }
}

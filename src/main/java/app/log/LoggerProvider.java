/*
 * Hands out a Logger for a given string key.
 */
package app.log;

/**
 * 获取Logger的接口
 */
public interface LoggerProvider {
    Logger getLogger(String str);
}

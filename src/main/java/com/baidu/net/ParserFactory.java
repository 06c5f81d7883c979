/*
 * Supplies a ResponseParser for a given response class.
 */
package com.baidu.net;

public interface ParserFactory {

    public <T> ResponseParser<T> createParser(Class<T> cls);

}

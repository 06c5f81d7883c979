/*
 * Not instantiable; CHARSET is looked up once, when the class loads.
 */
package com.baidu.common.helper;

import java.nio.charset.Charset;

/** Values shared across the app. */
public final class Constants {

    /** The charset of stored and sent text. */
    public static final Charset CHARSET = Charset.forName("UTF-8");

    private Constants() {
    }
}

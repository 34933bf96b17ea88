/*
 * The text encoding that responses are given when they name one: UTF-8.
 */
package common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class TextEncoding {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
}

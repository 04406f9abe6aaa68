/*
 * Marks objects that can render themselves as the text of one whole message.
 */
package com.milevan.message.assist;

public interface Sendable {

    /**
     * 转换成整条消息的文本表达形式
     */
    public String toMessage();

}

/*
 * A message made of a topic string and its JSON content, both fixed at construction.
 */
package org.pridatra.comm;

import org.json.JSONObject;

//
// 主题消息
//
public class APJsonMessage {
    public final String topic;
    public final JSONObject content;

    public APJsonMessage(String topic, JSONObject content) {
        this.topic = topic;
        this.content = content;
    }
}

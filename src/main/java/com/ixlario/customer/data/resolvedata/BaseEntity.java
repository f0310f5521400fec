/*
 * Holds the common status part of a server reply. The no-argument constructor and setters let
 * fastjson fill it as a nested status object, while the String constructor parses a whole reply by
 * hand and keeps its result as JSON text for the caller to parse again.
 */
package com.ixlario.customer.data.resolvedata;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 接口返回的公共部分：{"status":{"status_code":0,"status_reason":""},"result":...}
 * Also read by fastjson as the nested "status" object of a reply.
 */
public class BaseEntity {

    private int status_code;
    private String status_reason;
    private String result;

    public BaseEntity() {
    }

    public BaseEntity(String json) {
        JSONObject body = JSON.parseObject(json);
        JSONObject status = body.getJSONObject("status");
        // A reply without a status object leaves status_code at 0 and status_reason null.
        if (status != null) {
            status_code = status.getIntValue("status_code");
            status_reason = status.getString("status_reason");
        }
        Object value = body.get("result");
        // Any JSON value is turned back into text: {"a":1} stays {"a":1}, and a string result "ok"
        // becomes "\"ok\"" with its quotes. A missing or null result stays null.
        result = value == null ? null : JSON.toJSONString(value);
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    public String getStatus_reason() {
        return status_reason;
    }

    public void setStatus_reason(String status_reason) {
        this.status_reason = status_reason;
    }

    /** 原始的result JSON文本，没有则为null */
    public String getResult() {
        return result;
    }
}

/*
 * Receives the JPush tag-and-alias result for MainActivity; gotResult ignores the code, alias and
 * tag set.
 */
package com.ixlario.customer.activity;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

class JpushTagAliasCallback implements TagAliasCallback {
    final MainActivity activity;

    JpushTagAliasCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    public void gotResult(int i, String s, Set<String> set) {
    }
}

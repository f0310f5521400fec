// Stand-in for the chat SDK's error codes (com.easemob): the one that the connection listeners
// are given when the account has signed in on another device.
package com.easemob;

public class EMError {

    public static final int CONNECTION_CONFLICT = 1;
}

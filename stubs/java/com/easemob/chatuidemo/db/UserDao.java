// Stand-in for the chat UI demo's contact store (com.easemob.chatuidemo.db): the contacts are
// kept on the device, in memory, by user name; saving one again replaces it.
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.User;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserDao {

    /** The saved contacts by user name. */
    public static final Map<String, User> contacts = new ConcurrentHashMap<String, User>();

    public UserDao(Context context) {
    }

    public void saveContact(User user) {
        contacts.put(user.getUsername(), user);
    }
}

/*
 * Bean for one recommended designer: photo URL, real name, expertise text and integer user id.
 * realname and expert can be set but have no getters here, so only photo and user_id can be read
 * back.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 发现页推荐的一位设计师
 */
public class BasePersion {

    private String photo;
    private String realname;
    private String expert;
    private int user_id;

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setExpert(String expert) {
        this.expert = expert;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}

/*
 * Avatar upload reply, holding the common status and the new avatar URL.
 */
package com.ixlario.customer.data.resolvedata;

/**
 * 上传头像的返回：status与result.url（新头像地址）
 */
public class UploadPicReqEntity {

    public BaseEntity status;
    public Result result;

    public static class Result {
        public String url;
    }
}

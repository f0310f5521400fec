/*
 * Serializable holder for one project director's profile, used as the element type of the chiefman
 * list in DesignerInfoResEntity.Info.
 */
package com.ixlario.customer.data.resolvedata.DesignerInfo;

import java.io.Serializable;

/**
 * 项目总监
 */
public class Chiefman implements Serializable {
    public String quality;
    public String reason;
    public String user_id;
    public String nickname;
    public String headimg;
    public String area;
}

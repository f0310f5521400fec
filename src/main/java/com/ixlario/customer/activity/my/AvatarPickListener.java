/*
 * Gives EditUserInfoActivity the same camera and gallery launches and request codes as the base
 * listener.
 */
package com.ixlario.customer.activity.my;

import com.ixlario.customer.activity.AvatarSourceListener;

/**
 * 头像来源：与完善资料页相同（拍照或相册）
 */
class AvatarPickListener extends AvatarSourceListener {

	AvatarPickListener(EditUserInfoActivity activity) {
		super(activity);
	}
}

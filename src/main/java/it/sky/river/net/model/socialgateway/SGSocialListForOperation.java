/*
 * Login social list plus integer codes for comment-posting and like operations.
 */
package it.sky.river.net.model.socialgateway;

public class SGSocialListForOperation extends SGSocialListForLogin {

	public static final int POST_COMMENT_OPERATION = 1;
	public static final int LIKE_OPERATION = 2;
	
}

package com.belriria.jincaozhongyi.chat;

public class ChatMessage {
	/* 发送者名称 */
	public String nickName;
	/* 头像 */
	public int image;
	/* 发送者在房间中的唯一id */
	public int userID;
	/*消息内容*/
	public String chatMsg; 
}

package com.belriria.jincaozhongyi.bean;

/**
 * 订单评价 (one comment row: text and a score of 1 to 5 stars)
 */
public class CommentBean {

	private String content;

	private int score;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}

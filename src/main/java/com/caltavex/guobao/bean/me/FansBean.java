/*
 * Holds one user's id, nickname and avatar URL; userId is a boxed Integer, so it stays null when
 * absent instead of becoming 0.
 */
package com.caltavex.guobao.bean.me;

/** A user in the fans strip and the fans list. */
public class FansBean {
    private Integer userId;
    private String nickname;
    private String headImg;

    public Integer getUserId() { return userId; }
    public void setUserId(Integer userId) { this.userId = userId; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getHeadImg() { return headImg; }
    public void setHeadImg(String headImg) { this.headImg = headImg; }
}

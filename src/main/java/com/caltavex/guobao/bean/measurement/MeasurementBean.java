/*
 * Adds a post's fields to the feed row type; MeasurementAdapter casts feed items to this class to
 * read img, title, userName and countLike.
 */
package com.caltavex.guobao.bean.measurement;

/** A post in a feed: an image post ("img") or a video post ("video"). */
public class MeasurementBean extends BaseMeasurementBean {
    /**
     * id, userId and countLike are boxed Integers that stay null when absent. Unboxing a null one,
     * as in comparing countLike with an int, throws NullPointerException.
     */
    private Integer id;
    private Integer userId;
    private String userName;
    private String title;
    private String dynamicType;
    private String img;
    private String video;
    private Integer countLike;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public Integer getUserId() { return userId; }
    public void setUserId(Integer userId) { this.userId = userId; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDynamicType() { return dynamicType; }
    public void setDynamicType(String dynamicType) { this.dynamicType = dynamicType; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getVideo() { return video; }
    public void setVideo(String video) { this.video = video; }
    public Integer getCountLike() { return countLike; }
    public void setCountLike(Integer countLike) { this.countLike = countLike; }
}

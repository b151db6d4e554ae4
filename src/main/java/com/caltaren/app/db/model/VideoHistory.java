package com.caltaren.app.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * A video the user opened or bookmarked, keyed by the video id. The history list shows rows with
 * view set, the favourites list rows with favorite set, both newest modified_date first.
 */
@DatabaseTable(tableName = "video_history")
public class VideoHistory {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String title;

    @DatabaseField
    private String avatarPath;

    @DatabaseField
    private String ownerId;

    @DatabaseField
    private String videoLink;

    @DatabaseField
    private Date createdDate;

    @DatabaseField(columnName = "favorite")
    private boolean favorite;

    @DatabaseField(columnName = "view")
    private boolean view;

    @DatabaseField
    private int viewCount;

    @DatabaseField(columnName = "modified_date")
    private Date modifiedDate;

    public VideoHistory() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getVideoLink() {
        return videoLink;
    }

    public void setVideoLink(String videoLink) {
        this.videoLink = videoLink;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public boolean isFavorite() {
        return favorite;
    }

    /**
     * Also sets modifiedDate to now, so the row moves to the top of the favourites list.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        this.modifiedDate = new Date();
    }

    public boolean isView() {
        return view;
    }

    /**
     * Also sets modifiedDate to now, so the row moves to the top of the history list.
     */
    public void setView(boolean view) {
        this.view = view;
        this.modifiedDate = new Date();
    }

    public int getViewCount() {
        return viewCount;
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}

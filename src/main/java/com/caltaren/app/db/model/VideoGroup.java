/*
 * Holds one row of the video_group table, which ORMLite maps through the field annotations. The
 * no-argument constructor lets ORMLite build rows when it reads them, and the setters fill in a
 * row before it is stored.
 */
package com.caltaren.app.db.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A video source from the config (a channel or playlist, keyed by channelid), shown as a drawer
 * item under its menu group and as one channel of the home list.
 */
@DatabaseTable(tableName = "video_group")
public class VideoGroup {

    /**
     * The primary key. ORMLite's create fails when a row with the same id already exists.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String channelid;

    @DatabaseField
    private String name;

    @DatabaseField
    private String avatarPath;

    @DatabaseField(columnName = "ord")
    private int ord;

    @DatabaseField
    private String desc;

    /**
     * The column stores only the menu group's id. Because auto refresh is not requested, a row
     * read back gets a MenuGroup with only its id set until that object is refreshed.
     */
    @DatabaseField(foreign = true)
    private MenuGroup groupMenu;

    /**
     * ORMLite needs this no-argument constructor to build the rows it reads.
     */
    public VideoGroup() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    public int getOrd() {
        return ord;
    }

    public void setOrd(int ord) {
        this.ord = ord;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public MenuGroup getGroupMenu() {
        return groupMenu;
    }

    public void setGroupMenu(MenuGroup groupMenu) {
        this.groupMenu = groupMenu;
    }
}

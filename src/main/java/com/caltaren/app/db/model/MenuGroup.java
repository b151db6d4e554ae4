package com.caltaren.app.db.model;

import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A drawer menu group from the config. Its video groups are the VideoGroup rows whose groupMenu
 * points at it; the collection is filled only on rows read through a DAO.
 */
@DatabaseTable(tableName = "menu_group")
public class MenuGroup {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String name;

    @ForeignCollectionField(eager = false)
    private ForeignCollection<VideoGroup> videoGroups;

    public MenuGroup() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ForeignCollection<VideoGroup> getVideoGroups() {
        return videoGroups;
    }
}

package com.caltaren.app.services.domain;

import java.util.ArrayList;
import java.util.List;

/**
 * The remote config, parsed by Gson from the JSON the config server sends. The application starts
 * with an empty one, so its lists are never null.
 */
public class Config {

    /** The Data API key. */
    public String ytapi;
    public boolean showAdmob;
    public String admobInter;
    public String admobBanner;
    /** An interstitial is shown on every n-th video open. */
    public int admobInterCount;
    public String startAppId;
    /** When true, the stored video groups are deleted before the groups are synced. */
    public boolean resetData;
    public String shareLink;
    public String applicationId;
    public Notification notification;
    public List<Group> groups = new ArrayList<>();
    public List<Source> sources = new ArrayList<>();
    public List<Game> games = new ArrayList<>();

    public Config() {
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public Notification getNotification() {
        return notification;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<Source> getSources() {
        return sources;
    }

    public List<Game> getGames() {
        return games;
    }

    /**
     * A drawer menu group and its sources.
     */
    public static class Group {
        public String id;
        public String name;
        public List<Source> sources = new ArrayList<>();

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Source> getSources() {
            return sources;
        }
    }

    /**
     * A video source: key is the channel or playlist id that its video list asks for.
     */
    public static class Source {
        public String id;
        public String key;
        public String name;
        public String avatarLink;
        public String desc;

        public String getId() {
            return id;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }

        public String getAvatarLink() {
            return avatarLink;
        }

        public String getDesc() {
            return desc;
        }
    }

    /**
     * A game shown in the home screen's slider; a click opens its url.
     */
    public static class Game {
        public String name;
        public String avatar;
        public String url;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * The notification raised when the config brings a source that has no row yet.
     */
    public static class Notification {
        public String title;
        public String message;

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }
}

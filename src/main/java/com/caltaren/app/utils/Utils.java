/*
 * Static helpers used across the app: decoding JSON with Gson into null when it fails, checking
 * connectivity, opening a link, showing the no-network toast, posting the config notification, and
 * turning a fetched video into a history row. The methods are independent of one another and hold
 * no state; only showNotification uses the two constants, which tie its channel and its
 * notification id together.
 */
package com.caltaren.app.utils;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.caltaren.app.MainActivity_;
import com.caltaren.app.db.model.VideoHistory;
import com.caltaren.app.services.domain.Config;
import com.caltaren.app.services.youtube.entity.YTBVideoPageBean;
import com.caltaren.massage.R;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.Date;

public class Utils {

    /**
     * The same id names the channel created on Android 8 and later and the channel the builder
     * posts to; on those versions a notification whose channel was never created is not shown.
     */
    private static final String CHANNEL_ID = "config";
    /**
     * A fixed id means each new config notification replaces the one still showing instead of
     * adding another.
     */
    private static final int CONFIG_NOTIFICATION_ID = 1;

    /**
     * Returns null for null, empty or unparseable text.
     */
    public static <T> T fromJson(String json, Class<T> type) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no default network this is null, and the null check then reports offline; the tests
        // simulate offline by setting it to null.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the link in whatever app views it. A context that is not an activity (the
     * application) needs a new task.
     */
    public static void openLink(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void showNetworkError(Context context) {
        Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show();
    }

    /**
     * Posts the config's notification; a tap on it opens the main screen.
     */
    public static void showNotification(NotificationManager notificationManager, Context context, Config.Notification notification) {
        // Creating a channel whose id already exists leaves it in place, so repeating this on
        // every notification does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, MainActivity_.class);
        // If the main screen is already on the back stack, the activities above it are cleared
        // instead of stacking more screens on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // UPDATE_CURRENT reuses the single pending intent with request code 0 and refreshes its
        // extras; FLAG_IMMUTABLE exists only from API 23, hence the check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_movie_black_18dp)
                .setContentTitle(notification.getTitle())
                .setContentText(notification.getMessage())
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        notificationManager.notify(CONFIG_NOTIFICATION_ID, builder.build());
    }

    /**
     * The row that a video's first bookmark or first open stores: not viewed, not a favourite, no
     * views counted yet; createdDate is the video's publish time.
     */
    public static VideoHistory toVideoHistory(YTBVideoPageBean.YouTubeVideo video) {
        VideoHistory history = new VideoHistory();
        history.setId(video.getId());
        history.setTitle(video.snippet.title);
        history.setAvatarPath(video.getThumbnailsUrl());
        history.setOwnerId(video.snippet.channelId);
        history.setVideoLink("https://www.youtube.com/watch?v=" + video.getId());
        // The pattern's X accepts the ISO 8601 zone of the publish time, such as Z or +07:00.
        history.setCreatedDate(DateUtil.parseDate(video.snippet.publishedAt, "yyyy-MM-dd'T'HH:mm:ssX"));
        history.setViewCount(0);
        history.setFavorite(false);
        history.setView(false);
        // The modified date is the moment the row is built, while the created date is the publish
        // time set above.
        history.setModifiedDate(new Date());
        return history;
    }
}

/*
 * Schedules and posts local notifications. configure stores the application context used by the
 * static methods. createChannel registers a channel and remembers its id. show sets an alarm whose
 * broadcast returns to this receiver with the id, texts and that channel in its extras. onReceive
 * posts the notification only when the foreground flag saved by saveAppInForegroundState is false,
 * so an alarm that fires while the app is in front is dropped, not delayed.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

public class LocalNotification extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The flag defaults to true when nothing has been saved, so nothing is posted until the
        // app has recorded that it went to the background.
        if (isForeground(context))
            return;

        int id = intent.getIntExtra("notification_id", 0);
        String title = intent.getStringExtra("title");
        String text = intent.getStringExtra("text");
        String channelId = intent.getStringExtra("channel");

        // Tapping the notification opens the app's launch activity. Request code 0 with
        // FLAG_UPDATE_CURRENT makes all notifications share and refresh one PendingIntent.
        Intent resultIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setContentIntent(resultPendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setAutoCancel(true);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        // Posting with an id that is already showing replaces that notification.
        notificationManager.notify(id, builder.build());
    }

    public static boolean isForeground(Context context) {
        // The prefs file is named after the package p, and the key is "p.foreground".
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean(context.getPackageName() + ".foreground", true);
    }

    public static void saveAppInForegroundState(boolean isForeground) {
        // Throws IllegalStateException if configure has not run.
        Context context = getContext(context_);
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        prefs.edit().putBoolean(context.getPackageName() + ".foreground", isForeground).apply();
    }

    public static void configure(Context context) {
        // Keeps the application context, so the static field does not hold on to an activity.
        context_ = context.getApplicationContext();
    }

    private static Context context_;

    /**
     * The channel id from the most recent createChannel, which show embeds in each alarm. It stays
     * null until createChannel has run on API 26 or higher.
     */
    private static String lastChannelId;

    private static Context getContext(Context context) {
        if (context == null)
            throw new IllegalStateException("LocalNotification.configure() was not called");
        return context;
    }

    /**
     * Prefixes the package name, so id "daily" becomes "<package>.daily".
     */
    private static String channelId(Context context, String id) {
        return context.getPackageName() + "." + id;
    }

    public static void createChannel(String id) {
        Context context = getContext(context_);

        // Notification channels exist only from API 26. Below that, nothing is created and
        // lastChannelId is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Resources resources = context.getResources();
            String package_ = context.getPackageName();
            // Name and description come from optional string resources. getIdentifier returns 0
            // when a resource is missing, which gives "Notifications" and an empty description.
            int resourceNameId = resources.getIdentifier("local_notifications_channel_name", "string", package_);
            int resourceDescriptionId = resources.getIdentifier("local_notifications_channel_description", "string", package_);
            String name = resourceNameId == 0 ? "Notifications" : context.getString(resourceNameId);
            String description = resourceDescriptionId == 0 ? "" : context.getString(resourceDescriptionId);
            String channel_id = channelId(context, id);
            lastChannelId = channel_id;

            NotificationChannel channel = new NotificationChannel(channel_id, name, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(description);
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);

            if (notificationManager != null)
                notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * Schedules the broadcast that posts the notification time seconds from now, on the channel
     * that createChannel() made last. A new call with the same id replaces the pending one.
     */
    public static void show(String title, String text, int id, int time) {
        Context context = getContext(context_);
        Intent intent = new Intent(context, LocalNotification.class)
                .putExtra("notification_id", id)
                .putExtra("title", title)
                .putExtra("text", text)
                .putExtra("channel", lastChannelId);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
        AlarmManager alarmManager = context.getSystemService(AlarmManager.class);
        // Multiplying by 1000L does the arithmetic in long, so 86400 seconds becomes 86,400,000 ms
        // without int overflow. RTC_WAKEUP wakes the device at that wall-clock time, though the
        // system may defer a set() alarm.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + time * 1000L, pendingIntent);
    }

    private static int immutableFlag() {
        // Android 12 and later require every PendingIntent to declare mutability, and these
        // intents are never modified.
        return PendingIntent.FLAG_IMMUTABLE;
    }
}

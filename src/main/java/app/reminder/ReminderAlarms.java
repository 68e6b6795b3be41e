package app.reminder;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import zenriMex.MilaLor.LocalZest.R;

import java.util.Calendar;

/**
 * Sets and cancels the reminder alarms and posts the reminder notification. An alarm is a
 * broadcast to the given receiver class carrying the extras "requestCode" and "reminderName";
 * the request code tells one reminder's alarm from another's (100 lunch, 200 dinner, the
 * reminder id for the others).
 */
public class ReminderAlarms {

    private static final String CHANNEL_ID = "reminders";

    /**
     * reminderType "Daily" repeats every day; any other type ("Only Once") fires once. A time
     * already past today first fires tomorrow. kind (Lunch, Dinner, OtherReminder) only names the
     * caller's group and is not part of the alarm.
     */
    public static void scheduleAlarm(Context context, Class<?> receiver, int hour, int minute, String reminderType,
                                     String kind, int requestCode, String reminderName) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, receiver);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("reminderName", reminderName);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (reminderType.equalsIgnoreCase("Daily")) {
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    public static void cancelAlarm(Context context, Class<?> receiver, int requestCode) {
        Intent intent = new Intent(context, receiver);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }

    /**
     * Posts the reminder under requestCode as its notification id, so a reminder replaces its own
     * earlier notification. A tap opens target.
     */
    public static void showNotification(Context context, Class<?> target, String title, String message, int requestCode) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Reminders", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        Intent intent = new Intent(context, target);
        PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentTitle(title);
        builder.setContentText(message);
        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        builder.setAutoCancel(true);
        builder.setContentIntent(contentIntent);
        notificationManager.notify(requestCode, builder.build());
    }
}

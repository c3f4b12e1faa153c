/*
 * Builds and posts the game's push notification. showPushNotification takes the title and content
 * from string resources and passes them to showNotification. showNotification posts a notification
 * that brings GameActivity up when tapped. On Android O and later it first creates a
 * high-importance channel with no sound or vibration.
 */
package com.zalrilin.qile.view;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import com.zalrilin.qile.activity.GameActivity;
import com.zalrilin.qile.bean.AppConfig;
import com.zalrilin.qile.util.LogUtil;
import com.zalrilin.qile.util.ResourceUtil;

public class NotificationHelper {

    public static void showPushNotification(Context context){
        String title = ResourceUtil.getString(context, "push_title");
        String content = ResourceUtil.getString(context, "push_content");
        // Game type "2" uses a different content string. The title is also used as the ticker.
        if("2".equals(AppConfig.getInstance().gameType)) {
            content = ResourceUtil.getString(context, "push_content_xiyou");
        }
        showNotification(context,title,title,content);
    }

    /**
     * 显示推送消息
     *
     * @param ticker 提示文字
     * @param title 通知标题
     * @param content 内容字符
     */
    @SuppressLint("NewApi")
    public static void showNotification(
            Context context,String ticker,String title,String content
    ) {
        NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(context, GameActivity.class);
        //创建一个activity，点击通知便可进入
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP |
                Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Request code 0 with no flags, so every call gets the same PendingIntent for this intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);

        // Notification channels exist only from API 26, and a builder there needs a channel id.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("100", "qile", NotificationManager.IMPORTANCE_HIGH);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setShowBadge(true);
            mChannel.setSound(null, null);
            mChannel.enableVibration(false);
            // Creating a channel that already exists with the same id does nothing, so running
            // this for every notice has no further effect.
            nManager.createNotificationChannel(mChannel);

            Notification notification = new Notification.Builder(context, "100")
                    .setAutoCancel(true)//自动消失
                    .setTicker(ticker)//显示标题
                    .setContentTitle(title)//标题内容
                    .setContentText(content)//文本内容
                    .setContentIntent(pendingIntent)//点击进入游戏
                    .setSmallIcon(ResourceUtil.getDrawableId(context, "game_icon"))//小图标
                    .setWhen(System.currentTimeMillis())//通知时间
                    .setNumber(3)//数字
                    .build();

            // The id is fixed at 0, so each new notice replaces the previous one instead of piling
            // up.
            nManager.notify(0, notification);//显示通知
            LogUtil.log("PushNotificationView", "执行了NotificationChannel");
        }else{
            // Before O there is no channel, so the light, sound and vibration settings above do
            // not apply.
            Notification notification = new Notification.Builder(context)
                    .setAutoCancel(true)//自动消失
                    .setTicker(ticker)//显示标题
                    .setContentTitle(title)//标题内容
                    .setContentText(content)//文本内容
                    .setContentIntent(pendingIntent)//点击进入游戏
                    .setSmallIcon(ResourceUtil.getDrawableId(context, "game_icon"))//小图标
                    .setWhen(System.currentTimeMillis())//通知时间
                    .setNumber(3)//数字
                    .build();

            nManager.notify(0, notification);//显示通知
        }
    }

}

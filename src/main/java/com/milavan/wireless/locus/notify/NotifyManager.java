/*
 * Builds and posts the foreground-service notification for tracking. It is a custom RemoteViews
 * panel showing collection, location and report status together with the configured track and
 * report intervals. startForeground reads LocusParams from TrackingConfig to decide whether to go
 * foreground at all, and whether to show the detailed panel or an empty Notification. The panel
 * content comes from the NotifyStatusMessage persisted by NotifyStatusConfig, so whichever caller
 * stored that status last decides what is shown. Tapping the panel opens this app's system
 * settings page.
 */
package com.milavan.wireless.locus.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.milavan.wireless.locus.LocusParams;
import com.milavan.wireless.locus.R;
import com.milavan.wireless.locus.config.TrackingConfig;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NotifyManager {

	/**
	 * The builder routes the notification through this channel id on API 26 and up, where Android
	 * shows a notification only if its channel already exists.
	 */
	public static final String CHANNEL_ID = "LOCUS_PUSH_NOTIFICATION";
	public static final String CHANNEL_NAME = "轨迹服务";

	/**
	 * Shared formatter for the HH:mm time appended to success and failure lines.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	public static void startForeground(Service service, int notify_id) {

		if (service == null) {
			return;
		}

		LocusParams initParams = TrackingConfig.getInitParams(service);

		// With keep-alive disabled, this method never promotes the service to foreground.
		if (!initParams.isOpenNotificationKeepAlive()) {
			return;
		}

		if (initParams.isDisplayReportMessage()) {
			service.startForeground(notify_id, getServiceNotification(service));
		} else {
			// A bare Notification still satisfies startForeground while showing no status panel.
			service.startForeground(notify_id, new Notification());
		}
	}

	/**
	 * Returns an empty Notification when context is null or no status message is read. Otherwise
	 * it fills every row of the panel before building.
	 */
	private static Notification getServiceNotification(Context context) {

		if (context == null) {
			return new android.app.Notification();
		}

		// Both values are shown raw inside 开启(track,report), e.g. 开启(5000,30000) when they are
		// 5000 and 30000.
		long track = TrackingConfig.getTrackInterval(context);
		long report = TrackingConfig.getReportInterval(context);

		// 创建 Notification 的 Builder
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
		builder.setOngoing(true);
		// Ongoing means the user cannot swipe the entry away, and minimum priority keeps it low in
		// the shade.
		builder.setPriority(Notification.PRIORITY_MIN);
		if (Build.VERSION.SDK_INT >= 26) {
			builder.setChannelId(CHANNEL_ID);
		}

		RemoteViews notificationRemoteViews =
				new RemoteViews(context.getPackageName(), R.layout.layout_locus_notification_remoteviews);

		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		// The request code is the current time in milliseconds truncated to int.
		// FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take this intent's data.
		PendingIntent pendingIntent = PendingIntent
				.getActivity(context, (int) System.currentTimeMillis(),
						intent, flags);
		notificationRemoteViews.setOnClickPendingIntent(R.id.layout_locus_notification_remoteviews_root, pendingIntent);

		// The app's own icon serves as both the panel image and the status-bar small icon.
		int icon = context.getApplicationInfo().icon;
		notificationRemoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_icon, icon);
		builder.setSmallIcon(icon);

		notificationRemoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_name, getApplicationLabel(context));

		NotifyStatusMessage statusMessage = NotifyStatusConfig.getStartStatus(context);
		if (statusMessage == null) {
			return new android.app.Notification();
		}

		// 采集状态
		if (statusMessage.isStartTrack()) {
			notificationRemoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_start_img,
					R.drawable.icon_locus_notify_success);
			notificationRemoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_start_info, "开启(" + track + "," + report + ")");
		} else {
			notificationRemoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_start_img,
					R.drawable.icon_locus_notify_stop);
			notificationRemoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_start_info, "停止采集");
		}

		// 定位状态
		if (statusMessage.isStartTrack()) {
			if (!statusMessage.isLocationInit()) {
				notificationRemoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_track_img,
						R.drawable.icon_locus_notify_stop);
				notificationRemoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_track_info, "等待定位");
			} else {
				if (statusMessage.isLocationStatus()) {
					notificationRemoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_track_img,
							R.drawable.icon_locus_notify_success);
					notificationRemoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_track_info,
							"定位成功 " + timeFormat.format(new Date(statusMessage.getLocationTime())));
				} else {
					notificationRemoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_track_img,
							R.drawable.icon_locus_notify_error);
					notificationRemoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_track_info,
							"定位失败 " + statusMessage.getLocationError() + timeFormat.format(new Date(statusMessage.getLocationTime())));
				}
			}

			// 上报状态
			if (!statusMessage.isReportInit()) {
				notificationRemoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_report_img,
						R.drawable.icon_locus_notify_stop);
				notificationRemoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_report_info, "等待上报");
			} else {
				if (statusMessage.isReportStatus()) {
					notificationRemoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_report_img,
							R.drawable.icon_locus_notify_success);
					notificationRemoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_report_info,
							"上报成功 " + timeFormat.format(new Date(statusMessage.getReportTime())));
				} else {
					notificationRemoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_report_img,
							R.drawable.icon_locus_notify_error);
					notificationRemoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_report_info,
							"上报失败 " + statusMessage.getReportError() + timeFormat.format(new Date(statusMessage.getReportTime())));
				}
			}
		} else {
			// 定位状态
			notificationRemoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_track_img,
					R.drawable.icon_locus_notify_stop);
			// With tracking stopped, both rows show a stop state and the stored location and
			// report fields are ignored.
			notificationRemoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_track_info, "停止定位");

			// 上报状态
			notificationRemoteViews.setImageViewResource(R.id.layout_locus_notification_remoteviews_report_img,
					R.drawable.icon_locus_notify_stop);
			notificationRemoteViews.setTextViewText(R.id.layout_locus_notification_remoteviews_report_info, "停止上报");
		}

		// The same RemoteViews becomes the collapsed view and, on API 16 and up, also the expanded
		// view, replacing the builder's default layout.
		Notification notification = builder.build();
		if (Build.VERSION.SDK_INT >= 16) {
			notification.bigContentView = notificationRemoteViews;
		}
		notification.contentView = notificationRemoteViews;
		return notification;
	}

	private static CharSequence getApplicationLabel(Context context) {
		return context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
	}
}

// Stand-in for Beehive's video play report (not served by any registry): the record a player fills
// for the play statistics (their upload is not part of this build).
package com.alipay.mobile.beehive.video.statistics;

public class VideoReportEvent {
}

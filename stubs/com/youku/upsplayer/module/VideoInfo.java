// Stand-in for the UPS player SDK's video info answer (not served by any registry): the parts of a
// play-info answer the player service reads, under the SDK's scrambled getter names.
package com.youku.upsplayer.module;

public class VideoInfo {
    public Controller controller;
    public Stream[] streams;
    public Show show;
    public Fee fee;
    public Dvd dvd;
    public Trial trial;
    public User user;
    public Video video;
    public Pay pay;
    public AfterVideoInfo afterVideo;
    public Language[] languages;
    public Watermark[] watermarks;

    public Controller b() {
        return controller;
    }

    public Stream[] c() {
        return streams;
    }

    public Show d() {
        return show;
    }

    public Fee e() {
        return fee;
    }

    public Dvd f() {
        return dvd;
    }

    public Trial g() {
        return trial;
    }

    public User h() {
        return user;
    }

    public Video i() {
        return video;
    }

    public Pay j() {
        return pay;
    }

    public AfterVideoInfo l() {
        return afterVideo;
    }

    public void a(AfterVideoInfo afterVideoInfo) {
        this.afterVideo = afterVideoInfo;
    }

    public Language[] m() {
        return languages;
    }

    public Watermark[] p() {
        return watermarks;
    }

    @Override
    public String toString() {
        return "VideoInfo{video=" + video + ", streams=" + (streams == null ? 0 : streams.length) + "}";
    }
}

/*
 * Stand-in for the file uploader SDK: what the app tells it about its environment.
 */
package com.uploader.export;

public interface IUploaderDependency {

    /** 0 online, 1 pre-release, 2 daily. */
    int getEnvironment();

    String getAppKey();
}

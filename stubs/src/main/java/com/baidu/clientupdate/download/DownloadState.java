// Stand-in for the client update SDK (com.baidu.clientupdate): the states of a download.
package com.baidu.clientupdate.download;

public enum DownloadState {
    WAITING, DOWNLOADING, PAUSE, FAILED, CANCEL, FINISH, MEAGESTART, MEAGEEND
}

package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Stand-in for the expansion downloader library, written from this project's calls: the service as
 * a client sees it.
 */
public interface IDownloaderService {
    void onClientUpdated(Messenger clientMessenger);
}

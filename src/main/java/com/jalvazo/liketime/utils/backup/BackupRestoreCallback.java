/*
 * Lets a backup or restore task reach a Context and report its outcome when it finishes.
 */
package com.jalvazo.liketime.utils.backup;

import android.content.Context;

/**
 * 备份或恢复结束时在主线程回调，result 为是否成功。
 */
public abstract class BackupRestoreCallback {

    public abstract Context getContext();

    public abstract void hasFinished(boolean result);
}

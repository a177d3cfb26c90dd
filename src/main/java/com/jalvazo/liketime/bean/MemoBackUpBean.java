/*
 * Pairs a MemoUserBean with a backup file string through plain getters and setters; both stay null
 * until set, and nothing is copied or checked.
 */
package com.jalvazo.liketime.bean;

public class MemoBackUpBean {

    private MemoUserBean memoUser;
    private String backUpFile;

    public String getBackUpFile() {
        return backUpFile;
    }

    public MemoUserBean getMemoUser() {
        return memoUser;
    }

    public void setBackUpFile(String backUpFile) {
        this.backUpFile = backUpFile;
    }

    public void setMemoUser(MemoUserBean memoUser) {
        this.memoUser = memoUser;
    }
}

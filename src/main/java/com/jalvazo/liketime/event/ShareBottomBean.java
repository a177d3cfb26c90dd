package com.jalvazo.liketime.event;

/**
 * 分享图底部的一行（列表项）。
 */
public class ShareBottomBean {
}

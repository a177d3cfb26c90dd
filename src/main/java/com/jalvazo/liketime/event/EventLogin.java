package com.jalvazo.liketime.event;

/**
 * 登录状态已变化。
 */
public class EventLogin {
}

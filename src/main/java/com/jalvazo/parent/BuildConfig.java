package com.jalvazo.parent;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.jalvazo.parent";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "parentMyapp";
    public static final int VERSION_CODE = 100;
    public static final String VERSION_NAME = "v1.0.0";

    public static final boolean ENCRYPT_NET = false;
    public static final boolean KID_ENABLE = true;
    public static final boolean PARENT_ENABLE = false;

    public static final String CHANNEL_NAME = "应用宝";
    public static final boolean OUTER_NET = true;

    public static final String FLAVOR_channel = "myapp";
    public static final String FLAVOR_skin = "parent";
}

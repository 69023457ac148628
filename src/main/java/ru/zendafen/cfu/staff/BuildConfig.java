package ru.zendafen.cfu.staff;

public final class BuildConfig {
    public static final String API_BASE_URL = System.getProperty("cfu.api.base.url", "https://api.staff.example/");
    public static final String APPLICATION_ID = "ru.zendafen.cfu.staff";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final int VERSION_CODE = 9;
    public static final String VERSION_NAME = "0.3.6-legacy";
}

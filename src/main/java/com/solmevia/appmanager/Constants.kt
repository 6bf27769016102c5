/*
 * Shared keys for the app manager: database and table names, the install notification and its
 * channel, intent extras and actions, and log tags. Senders and receivers of intents must use the
 * same values, so they live in one place.
 */
package com.solmevia.appmanager

/**
 * These name stored data, so changing a value means data kept under the old name is no longer
 * found under the new one.
 */
internal const val DB_NAME = "app_manager.db"
internal const val DB_TABLE_INSTALL_META_INFO = "install_meta_info"
internal const val DB_TABLE_INSTALL_VERSION_INFO = "install_version_info"

/**
 * Posting another notification with the same ID replaces this one.
 */
internal const val NF_ONGOING_INSTALL_ID = 17

/**
 * Android keeps a channel's settings once it has been created, so changing channel settings
 * requires a different ID string.
 */
internal const val NF_FOREGROUND_SERVICE_CHANNEL_ID = "APP_INSTALL_SERVER_CHANNEL_V1"

/**
 * Extras and actions are scoped by package name to avoid clashing with other apps' intent strings.
 */
internal const val EXTRA_APP_ID = "com.solmevia.appmanager.EXTRA_APP_ID"
internal const val EXTRA_PACKAGE_NAME = "com.solmevia.appmanager.EXTRA_PACKAGE_NAME"
internal const val EXTRA_INSTALL_META_INFO = "com.solmevia.appmanager.EXTRA_INSTALL_META_INFO"
internal const val EXTRA_INSTALL_VERSION_INFO = "com.solmevia.appmanager.EXTRA_INSTALL_VERSION_INFO"
internal const val EXTRA_PRIORITY = "com.solmevia.appmanager.EXTRA_PRIORITY"
internal const val EXTRA_DOWNLOAD_FULL_SPEED = "com.solmevia.appmanager.EXTRA_DOWNLOAD_FULL_SPEED"
internal const val ACTION_INSTALL_PACKAGE = "com.solmevia.appmanager.INSTALL_PACKAGE"
internal const val ACTION_INSTALL_PAUSE = "com.solmevia.appmanager.INSTALL_PAUSE"
internal const val ACTION_INSTALL_RESUME = "com.solmevia.appmanager.INSTALL_RESUME"
internal const val ACTION_INSTALL_PAUSE_ALL = "com.solmevia.appmanager.INSTALL_PAUSE_ALL"
internal const val ACTION_INSTALL_RESUME_ALL = "com.solmevia.appmanager.INSTALL_RESUME_ALL"
internal const val ACTION_INSTALL_CANCEL = "com.solmevia.appmanager.INSTALL_CANCEL"
internal const val ACTION_INSTALL_RECEIVER = "com.solmevia.appmanager.INSTALL_STATUS_RECEIVER"

internal const val ACTION_UNINSTALL_PACKAGE = "com.solmevia.appmanager.UNINSTALL_PACKAGE"
internal const val ACTION_UNINSTALL_RECEIVER = "com.solmevia.appmanager.UNINSTALL_STATUS_RECEIVER"
internal const val ACTION_SILENT_UNINSTALL = "android.intent.SILENT_UNINSTALL_PACKAGE"
internal const val EXTRA_REMOVE_APP_CLONE = "EXTRA_REMOVE_APP_CLONE"
internal const val EXTRA_STATUS_RECEIVER = "EXTRA_STATUS_RECEIVER"

internal const val TAG_MANAGER_SERVICE = "Installer.AppManagerService"
internal const val TAG_CALLBACK_MANAGER = "Installer.CallbackManager"
internal const val TAG_INSTALL_CALL = "Installer.InstallCall"
internal const val TAG_UNINSTALL_CALL = "Installer.UninstallCall"
internal const val TAG_STATUS_RECEIVER = "Installer.StatusReceiver"

/**
 * Unlike the internal constants, these are public and visible outside this module.
 */
const val PACKAGE_INSTALLER = "com.android.packageinstaller"


const val GET_DEVICE_ID_FOR_UPDATE_SDK = "get_device_id_for_update_sdk"
const val GET_API_ENV_FOR_UPDATE_SDK = "get_api_env_for_update_sdk"

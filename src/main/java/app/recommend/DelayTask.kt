package app.recommend

/**
 * Does nothing but refresh the adult setting through AdultSettingManager.
 */
suspend fun DelayTask() {
    AdultSettingManager.fetchAdultSetting()
}

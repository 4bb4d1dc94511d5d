/*
 * Three constants; SettingsCheckbox carries one of them as its id.
 */
package com.selrevik.video.tv.bean

/** Which setting a checkbox row switches. */
enum class CheckId {
    TEST_HOST,
    CAT2,
    PLAYER_CORE,
}

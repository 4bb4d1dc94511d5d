package com.selrevik.video.tv.bean

/** A settings row with a checkbox; id tells which setting it switches. */
data class SettingsCheckbox(val id: CheckId)

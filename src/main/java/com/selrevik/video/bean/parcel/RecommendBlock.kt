package com.selrevik.video.bean.parcel

data class RecommendBlock(val title: String? = null, val rows: List<RecommendBlockItem> = emptyList())

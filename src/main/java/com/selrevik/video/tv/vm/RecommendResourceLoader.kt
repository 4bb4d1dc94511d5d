package com.selrevik.video.tv.vm

// The recommend page source, under the name RecommendResourceFlowFactory uses.
typealias RecommendResourceLoader = RecommendViewModel.ResourceSource

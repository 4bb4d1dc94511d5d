/*
 * Lists the pages whose visits are tracked, grouped by area, with NONE last; ordinals follow
 * declaration order, so inserting a constant shifts every later ordinal.
 */
package statistics

// 页面统计事件名称，用来标记需要统计的页面
enum class PageName {
    MAIN,
    MOVIE_ROOM,
    SPLASH,

    HOME_RECOMMEND,
    HOME_RECOMMEND_BANNER,
    HOME_OTHER,
    HOME_OTHER_BANNER,

    SEARCH,
    FILTER,
    DOWNLOAD_SERIES,
    DOWNLOAD_EP,
    DETAIL_RECOMMEND,

    FAVORITE,
    HISTORY,

    USER_PAGE,
    COMMENT_DETAIL,
    COMMENT_DIALOGUE,
    COMMENT,
    USER_MESSAGE,
    PROFILE_EDIT,

    DAILY_TASK,
    USER_MEDAL,

    SETTINGS,

    USER_FOLLOWERS,
    USER_FOLLOWING,

    MESSAGE_WISH,

    NONE,
}

package app.tv.ui2

enum class PageState {
    EMPTY,
    LOADING,
    CONTENT,
    RELOAD,
    ERROR,
    NONE,
}

/*
 * Enumerates page display states; retry click handlers set LOADING before retrying.
 */
package app.tv.ui

enum class PageState {
    EMPTY,
    LOADING,
    CONTENT,
    RELOAD,
    ERROR,
    NONE,
}

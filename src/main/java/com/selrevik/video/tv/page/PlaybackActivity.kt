/*
 * Opens a show's playback page and gives MovieFragment the show id and the Page the user came
 * from. Both values come from the intent on first creation and from saved state after recreation.
 * If either is missing, the activity logs and finishes.
 */
package com.selrevik.video.tv.page

import android.os.Bundle
import com.selrevik.video.statistics.Page
import com.selrevik.video.tv.iyf.R
import com.selrevik.video.tv.page.base.TvBaseActivity
import app.util.Logger
import statistics.PageName
import app.support.CompatHelper
import app.util.StringUtils

/**
 * Hosts [MovieFragment] for the show passed in the intent.
 */
class PlaybackActivity : TvBaseActivity() {
    override fun getPageType(): PageName {
        return PageName.MOVIE_ROOM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_play_back)
        // Read from the intent the first time and from the saved bundle after recreation.
        var movieId: String?
        var clickPage: Page?

        if (savedInstanceState == null) {
            movieId = intent?.getStringExtra("show_id_code")
        } else {
            movieId = CompatHelper.getStringCompat(savedInstanceState, "show_id_code")
        }

        if (savedInstanceState == null) {
            clickPage = intent?.getParcelableExtra<Page>("click_page")
        } else {
            clickPage = savedInstanceState.getParcelable<Page>("click_page")
        }

        // Both values are required. An id that StringUtils counts as empty, or a missing click
        // page, ends the activity.
        if (!StringUtils.isEmpty(movieId) && clickPage != null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, MovieFragment().apply {
                    arguments = Bundle().apply {
                        CompatHelper.putStringCompat(this, "show_id_code", movieId)
                        putParcelable("click_page", clickPage)
                    }
                })
                .commitAllowingStateLoss()
        } else {
            Logger.log("非法节目ID : $movieId == NULL, $clickPage == NULL.")
            finish()
        }
    }

    /**
     * The values come from the launching intent, so the same show is restored each time.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The keys onCreate reads back after recreation.
        CompatHelper.putStringCompat(outState, "show_id_code", intent?.getStringExtra("show_id_code"))
        outState.putParcelable("click_page", intent?.getParcelableExtra<Page>("click_page"))
    }
}

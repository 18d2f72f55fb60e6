/*
 * Draws the filter icon: the filter-off drawable while filterOn is true, and the plain filter
 * drawable otherwise.
 */
package com.zaldenia.flashcards.moderation.compose

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.zaldenia.flashcards.R

internal class FilterIcon(private val filterOn : Boolean) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // With an empty content description, accessibility services get no label for this icon.
        Icon(painter =
            if (filterOn) painterResource(R.drawable.ic_baseline_filter_list_off_24)
            else painterResource(R.drawable.ic_baseline_filter_list_24), contentDescription = "")
    }
}

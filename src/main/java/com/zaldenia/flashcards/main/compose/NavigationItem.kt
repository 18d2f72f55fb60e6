/*
 * Defines the four bottom-navigation destinations as singleton subclasses. Each one bundles a
 * route string, an unselected and a selected drawable, a title string resource and a tab
 * background color.
 */
package com.zaldenia.flashcards.main.compose

import androidx.compose.ui.graphics.Color
import com.zaldenia.flashcards.R
import com.zaldenia.flashcards.main.ui.theme.LightGreen
import com.zaldenia.flashcards.main.ui.theme.Tab2Color
import com.zaldenia.flashcards.main.ui.theme.Tab3Color
import com.zaldenia.flashcards.main.ui.theme.Tab4Color

/**
 * The properties are var, and each destination is a single object, so any reassignment of a field
 * is seen by every user of that destination.
 */
sealed class NavigationItem(
    var route: String,
    var icon: Int,
    var iconSelect: Int,
    var titleId: Int,
    var backgroundColor: Color){
    object Home : NavigationItem("home", R.drawable.ic_lamp_1_1, R.drawable.ic_lamp_2_1, R.string.the_study, LightGreen)
    object Collections : NavigationItem("collections", R.drawable.ic_playing_cards_2, R.drawable.ic_playing_cards, R.string.collections, Tab2Color)
    object Bloggers : NavigationItem("bloggers", R.drawable.ic_web_2, R.drawable.ic_web, R.string.bloggers, Tab3Color)
    object Profile : NavigationItem("profile", R.drawable.ic_user, R.drawable.ic_user_2, R.string.profile, Tab4Color)
}
